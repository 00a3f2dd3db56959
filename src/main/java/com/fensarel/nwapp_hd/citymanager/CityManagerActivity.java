package com.fensarel.nwapp_hd.citymanager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.db.City;
import com.fensarel.nwapp_hd.cache.DefaultCity;
import com.fensarel.nwapp_hd.cache.LocationCache;
import com.fensarel.nwapp_hd.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市管理: the saved cities (the located one, "自动定位", first). Choosing a city makes it the
 * default city and returns RESULT_OK; choosing the located one returns RESULT_RELOCATE (10), on
 * which the caller locates again. Cities are added through AddCityActivity or SelectCityActivity
 * and deleted here.
 */
public class CityManagerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Result code for "locate again" (the callers' onActivityResult match 10).
     */
    public static final int RESULT_RELOCATE = 10;
    private static final String LOCATION_CITY = "自动定位";
    private static final int REQUEST_ADD_CITY = 1;
    private static final int REQUEST_SELECT_CITY = 2;

    private LinearLayout ll_head;
    private final List<CityManage> mCityList = new ArrayList<>();
    private CityManageAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_manager);
        ll_head = findViewById(R.id.ll_head);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_add_city).setOnClickListener(this);
        findViewById(R.id.tv_select_city).setOnClickListener(this);
        ListView lvCity = findViewById(R.id.lv_city);
        mAdapter = new CityManageAdapter();
        lvCity.setAdapter(mAdapter);
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chooseCity(mCityList.get(position));
            }
        });
        // 设置背景图片
        Util.setGSBackgroundByCurrentWeather(this);
        loadCities();
    }

    public void setBackGround(Drawable drawable) {
        ll_head.setBackgroundDrawable(drawable);
    }

    /**
     * Reloads the list: the saved cities, led by the located one (a new unsaved "自动定位" entry
     * when none is saved).
     */
    private void loadCities() {
        mCityList.clear();
        CityManage location = null;
        for (CityManage city : WeatherDBOperate.getInstance().loadCityManages()) {
            if (LOCATION_CITY.equals(city.getCityName())) {
                location = city;
            } else {
                mCityList.add(city);
            }
        }
        if (location == null) {
            location = new CityManage();
            location.setCityName(LOCATION_CITY);
            location.setLocationCity(LOCATION_CITY);
        }
        mCityList.add(0, location);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The chosen city becomes the default one (ACache and SpUtil). The located one asks the caller
     * to locate again.
     */
    private void chooseCity(CityManage city) {
        LocationCache.put(city);
        LocationCache.putDefault(city);
        setResult(LOCATION_CITY.equals(city.getCityName()) ? RESULT_RELOCATE : Activity.RESULT_OK);
        finish();
    }

    /**
     * Deleting the default city makes the located one the default, and the caller locates again.
     */
    private void deleteCity(CityManage city) {
        WeatherDBOperate.getInstance().deleteCityManage(city);
        CityManage defaultCity = LocationCache.getCityManagerDefault();
        if (defaultCity != null && TextUtils.equals(defaultCity.getCityName(), city.getCityName())) {
            LocationCache.put(mCityList.get(0));
            LocationCache.putDefault(mCityList.get(0));
            setResult(RESULT_RELOCATE);
        }
        loadCities();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add_city:
                startActivityForResult(new Intent(this, AddCityActivity.class), REQUEST_ADD_CITY);
                break;
            case R.id.tv_select_city:
                startActivityForResult(new Intent(this, SelectCityActivity.class), REQUEST_SELECT_CITY);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        CityManage cityManage = new CityManage();
        if (requestCode == REQUEST_ADD_CITY) {
            IsLocationModel model = (IsLocationModel) data.getSerializableExtra("city_name");
            CityLatlngBean bean = model.getCity();
            if (model.isLocation()) {
                cityManage.setCityName(LOCATION_CITY);
                cityManage.setLocationCity(LOCATION_CITY);
            } else {
                // No area code is kept: the home tab looks a chosen city's code up by its position
                // when it has none (with one, it would load nothing for it at the next start).
                cityManage.setCityName(bean.getCounty());
                // Only the province pages give an area code; the other pages list Hubei's cities.
                cityManage.setHubei(bean.getAdCode() == null || bean.getAdCode().startsWith("42"));
            }
            cityManage.setLat(Double.parseDouble(bean.getLat()));
            cityManage.setLon(Double.parseDouble(bean.getLon()));
        } else if (requestCode == REQUEST_SELECT_CITY) {
            City city = (City) data.getSerializableExtra("city_name");
            cityManage.setCityName(city.getCity());
            cityManage.setLat(city.getLat());
            cityManage.setLon(city.getLon());
            cityManage.setHubei("湖北".equals(city.getProvince()));
        } else {
            return;
        }
        WeatherDBOperate.getInstance().saveCityManage(cityManage);
        loadCities();
    }

    /**
     * One row per city: its name and an action (重新定位 for the located one, 删除 for the others).
     */
    private class CityManageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mCityList.size();
        }

        @Override
        public Object getItem(int position) {
            return mCityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(CityManagerActivity.this).inflate(R.layout.item_city_manager, parent, false);
            }
            final CityManage city = mCityList.get(position);
            TextView tvName = convertView.findViewById(R.id.tv_city_name);
            TextView tvAction = convertView.findViewById(R.id.tv_city_action);
            if (position == 0) {
                DefaultCity located = LocationCache.getLocationCity();
                tvName.setText(located != null && !TextUtils.isEmpty(located.getCityName())
                        ? LOCATION_CITY + "：" + located.getCityName() : LOCATION_CITY);
                tvAction.setText("重新定位");
                tvAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseCity(city);
                    }
                });
            } else {
                tvName.setText(city.getCityName());
                tvAction.setText("删除");
                tvAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteCity(city);
                    }
                });
            }
            return convertView;
        }
    }
}
