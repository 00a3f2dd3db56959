/*
 * Shows a daily forecast for the coordinates passed in the launching intent. initView reads lat,
 * lon, cityName and num from the extras. Both initData and pull-to-refresh call loadData, which
 * requests the daily grid forecast; loadDailyGridData then filters the days and feeds them to the
 * WeatherView chart. Selecting a chart item updates the description text through setWeatherText
 * and sets the background from that day's weather code.
 */
package com.fensarel.nwapp_hd;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.forecast.MessageDay;
import com.fensarel.nwapp_hd.cache.DefaultCity;
import com.fensarel.nwapp_hd.cache.LocationCache;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.Services;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.Utils;
import com.fensarel.nwapp_hd.util.WeatherUtils;
import com.fensarel.nwapp_hd.view.WeatherView;
import com.fensarel.nwapp_hd.view.identified.bean.ForecastDayWeather;

import java.util.List;

public class WeatherActivity extends BaseToolBarActivity {
    private static final String TAG = "WeatherActivity";

    SwipeRefreshLayout refreshLayout;
    WeatherView dailyWeather;
    TextView dailyDescTv;
    TextView dailyNoData;
    TextView updateTimeTv;
    TextView dailyLocationTv;
    /**
     * Read once from the intent extras in initView and reused on every refresh.
     */
    private float lat;
    private float lon;
    private String cityName;

    public WeatherActivity() {
        super(R.layout.activity_weather, R.string.title_activity_weather);
    }

    @Override
    protected void initView(Bundle state) {
        super.initView(state);
        setToolBarBgColor(0);
        refreshLayout=(SwipeRefreshLayout) $(R.id.refresh);
        dailyWeather=(WeatherView) $(R.id.chart_daily_weather);
        dailyDescTv= (TextView) $(R.id.tv_daily_desc);
        dailyLocationTv= (TextView) $(R.id.tv_daily_location);
        updateTimeTv=(TextView) $(R.id.tv_update_time);
        dailyNoData=(TextView) $(R.id.tv_daily_nodata);
        dailyNoData.setVisibility(View.INVISIBLE);
        // getExtras is used without a null check, so the activity must be started with an extras
        // bundle.
        Bundle extras = getIntent().getExtras();
        lat = extras.getFloat("lat");
        lon = extras.getFloat("lon");
        cityName = extras.getString("cityName");
        // num reads as 0 when the extra is absent, which takes the branch below.
        int num = extras.getInt("num");
        Log.d("WeatherActivity","lat: "+lat+",lon"+lon);
        // Only when num is 0 does the location label show the cached located city with the
        // coordinates. Other values leave it unset here until a station-sourced response arrives.
        if(num==0){
            DefaultCity city = LocationCache.getLocationCity();
            if (city != null) {
                // This local shadows the cityName field, so the label uses the cached city while
                // the field keeps the intent's value.
                String cityName = city.getCityName();
                dailyLocationTv.setText(String.format(getResources().getString(R.string.location_latlon_desc), cityName, lon, lat));
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();

        // 下拉刷新组件初始化
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light);
        // The first load happens here, turning the refresh indicator on straight away.
        loadData();

    }

    @Override
    protected void setListener() {
        super.setListener();
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadData();
            }
        });
        dailyWeather.setOnItemSelectListener(new WeatherView.OnItemSelectListener() {
            @Override
            public void onItemSelect(int index, ForecastDayWeather dayItem) {
                setWeatherText(dayItem);
                // The background changes only when the day has a weather record; the text is
                // updated either way.
                if (dayItem.getWeatherDay() != null) {
                    Utils.setGSBackgroudByWeatherCode(WeatherActivity.this, dayItem.getWeatherDay().getWeatherDayCode());
                }
            }
        });
    }

    public void setWeatherText(ForecastDayWeather weatherData) {
        long time = weatherData.getDt();
        // The offset counts days from now to the item's time. -1 gives the "yesterday" label and 0
        // gives "today"; any other value, such as 1 or 5, falls back to the weekday name.
        int dayOffset = DateUtils.calcDaysInterval(System.currentTimeMillis(), time);
        String dayStr = "";
        if (dayOffset == -1) {
            dayStr = "昨天";
        } else if (dayOffset == 0) {
            dayStr = "今天";
        } else {
            dayStr = DateUtils.getDayOfWeek(time);
        }
        // Without a day record, the shorter format shows only the day label and the min/max
        // temperatures.
        if (weatherData.getWeatherDay() != null) {
            int dayWeatherCode = weatherData.getWeatherDay().getWeatherDayCode();
            int nightWeatherCode = weatherData.getWeatherDay().getWeatherNightCode();
            String dayWeatherText = WeatherUtils.cvtWeatherCode2Text(dayWeatherCode);
            String nightWeatherText = WeatherUtils.cvtWeatherCode2Text(nightWeatherCode);
            dailyDescTv.setText(String.format(getResources().getString(R.string.daily_desc), dayStr, dayWeatherText, nightWeatherText, weatherData.getMain().getTemp_min(), weatherData.getMain().getTemp_max()));
        } else {
            dailyDescTv.setText(String.format(getResources().getString(R.string.noweather_daily_desc), dayStr, weatherData.getMain().getTemp_min(), weatherData.getMain().getTemp_max()));
        }
    }

    public void loadData(){
        // The indicator is turned on for each request and turned off again in onComplete.
        refreshLayout.setRefreshing(true);
        Services.getForecastService().dailyGrid(lat,lon).enqueue(new DefaultCallBack<MessageDay>() {

            @Override
            protected void onSuccess(MessageDay data) {
                // Only station-sourced responses replace the location label, pairing the intent's
                // city name with the station name.
                if ("station".equals(data.getDataSource())) {
                    dailyLocationTv.setText(String.format(getResources().getString(R.string.location_station_desc), cityName, data.getName()));
                }
                loadDailyGridData(data);
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    public void loadDailyGridData( MessageDay data) {
        // The no-data label is shown first and hidden only at the very end, so every early return
        // leaves it visible.
        dailyNoData.setVisibility(View.VISIBLE);
        if (data == null) {
            return;
        }
        String updateTime = data.getUpdateTime();
        if (!TextUtils.isEmpty(updateTime)) {
            // The server time carries seconds and is shown again as a minute-precision stamp.
            long time = DateUtils.parseLongDate(updateTime, "yyyy-MM-dd HH:mm:ss");
            updateTimeTv.setText(DateUtils.format(time, "yyyy年MM月dd日 HH:mm更新"));
        }
        List<ForecastDayWeather> datas = data.getList();
        if (datas == null || datas.size() == 0) {
            return;
        }
        //0推算的数据不显示
        ForecastDayWeather zeroData = datas.get(0);
        // A first day whose max or min temperature exceeds 99 is dropped; a temp_max of "999", for
        // example, removes it. If it was the only day, the next check returns with the no-data
        // label still shown.
        if (Float.parseFloat(zeroData.getMain().getTemp_max()) > 99 ||Float.parseFloat(zeroData.getMain().getTemp_min()) > 99 ) {
            datas.remove(0);
        }
        if(datas.size() == 0){
            return;
        }
        dailyWeather.setData(datas);
        // Defaults to the first day when none falls on today, for example when all days are in the
        // future. The loop stops at the first day whose offset is 0.
        int selinx = 0;
        for (int i = 0; i < datas.size(); i++) {
            ForecastDayWeather item = datas.get(i);
            int dayOffset = DateUtils.calcDaysInterval(System.currentTimeMillis(), item.getDt());
            if (dayOffset == 0) {
                selinx = i;
                break;
            }
        }
        dailyWeather.selectItem(selinx);
        dailyNoData.setVisibility(View.INVISIBLE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
