/*
 * Shows air-quality forecast sites as colour-graded markers on an AMap map, with a spinner of
 * forecast dates, a date field with previous and next buttons, a guide/final tab and a collapsible
 * bottom panel. initView builds the map and views and then calls requestFirstData; setListener
 * wires the controls and uses aMap, spTime and btnTable, so it relies on initView having assigned
 * them. Both request methods fetch by pubTime and type, keep the date-to-sites map in tableResult
 * and its sorted keys in timeList, fill the spinner and draw the earliest date through addToMap.
 * Tab changes go through requestFirstData, which also records latestTime as the upper bound for
 * nextTime, while date picks and prev/next go through requestData. Marker taps open a detail
 * dialog from the HbtForecast stored on each marker, and the table button hands tableResult to a
 * table screen.
 */
package com.fensarel.nwapp_hd.forecast;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.forecast.HbtForecast;
import com.fensarel.nwapp_hd.live.traffic.EnvironmentForecastTableActivity;
import com.fensarel.nwapp_hd.live.traffic.dialog.EnvironmentInfoDialog;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.Services;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.util.Formator;
import com.fensarel.nwapp_hd.view.LoadingView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.angmarch.views.NiceSpinner;

/**
 * 环境空气预报界面
 */
public class EnvironmentForecastActivity extends BaseToolBarActivity {

    private EditText etTime;
    private RadioGroup elementTab;
    private Button btnTable;
    private FrameLayout ivColor;
    /**
     * Publication date sent with each request; empty on first load and after a tab change,
     * otherwise a yyyy-MM-dd string from the picker or prev/next.
     */
    private String pubTime = "";
    /**
     * Publication key of the last response handled by requestFirstData; requestData leaves it
     * unchanged, so nextTime's bound only moves when the tab is switched.
     */
    private String latestTime = "";
    /**
     * Keys of tableResult sorted ascending; backs the spinner adapter, so a spinner position
     * indexes straight into it. Null while no data is shown, which makes the spinner handler do
     * nothing.
     */
    private List<String> timeList;
    /**
     * Forecast date mapped to that date's sites, from the last successful response; also the
     * payload of the table screen.
     */
    private Map<String, List<HbtForecast>> tableResult;
    private LoadingView loadingView;
    private AMap aMap;
    private MapView mapView;
    private NiceSpinner spTime;
    //小面板
    private BottomSheetBehavior behavior;
    private ImageView ivPanel;
    /**
     * Forecast kind sent to the service, switched between "guide" and "final" by the tab.
     */
    private String type = "guide";
    public EnvironmentForecastActivity() {
        super(R.layout.activity_environment_forecast, R.string.title_activity_forecast_environment);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        loadingView = new LoadingView(this);
        mapView = (MapView) findViewById(R.id.map_view);
        // MapView needs its lifecycle forwarded, starting here, before getMap returns a usable
        // map; onResume, onPause and onDestroy below continue this.
        mapView.onCreate(savedInstanceState);
        // aMap is still null on the first initView, so the map settings are applied only once.
        if (aMap == null) {
            aMap = mapView.getMap();
            //定位按钮
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setMyLocationButtonEnabled(true);
            uiSettings.setRotateGesturesEnabled(false);
            uiSettings.setCompassEnabled(false);
            //开启定位
            MyLocationStyle locationStyle = new MyLocationStyle();
            // The own-location dot is hidden, and the single-locate mode is used.
            locationStyle.showMyLocation(false);
            locationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
            aMap.setMyLocationStyle(locationStyle);
            aMap.setMyLocationEnabled(true);
        }
        spTime = (NiceSpinner) findViewById(R.id.sp_time);
        elementTab = (RadioGroup) findViewById(R.id.element_tab);
        etTime = (EditText) findViewById(R.id.time_value);
        btnTable = (Button) findViewById(R.id.btn_table);
        ivColor = (FrameLayout) $(R.id.iv_color);
        // Inflated with attachToRoot false and then added by hand, so the legend takes its layout
        // params from ivColor.
        View view = LayoutInflater.from(this).inflate(R.layout.colorcard_live_aqi, ivColor, false);
        ivColor.addView(view);
        //地图初始化
        CameraUpdate cu = CameraUpdateFactory.zoomTo(6);
        aMap.moveCamera(cu);
        LatLng latLng = new LatLng(31.04, 112.5);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        //小面板初始化
        ivPanel = (ImageView) $(R.id.iv_panel);
        View bottomSheet = findViewById(R.id.ll_toggle_bar);
        behavior = BottomSheetBehavior.from(bottomSheet);
        // The panel starts expanded, matching the down-arrow icon the callback sets for that
        // state.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        ivPanel.setImageResource(R.mipmap.panel_up);
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        ivPanel.setImageResource(R.mipmap.panel_down);
                        break;
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
        requestFirstData();

    }

    /**
     * 首次请求环境预报数据
     */
    private void requestFirstData() {
        loadingView.showLoading();
        // Removes the markers of the previous date before the new response arrives, so an empty or
        // failed response leaves the map blank.
        aMap.clear();
        Services.getForecastService().getEnvironmentForecast(pubTime,type).enqueue(new DefaultCallBack<Map<String, Map<String, List<HbtForecast>>>>() {
            @Override
            protected void onSuccess(Map<String, Map<String, List<HbtForecast>>> envMap) {
                if (envMap != null) {
                    tableResult = null;
                    timeList = null;
                    // The outer map is keyed by publication time; each pass overwrites etTime,
                    // latestTime and tableResult, so the last key iterated wins.
                    for (String key : envMap.keySet()) {
                        etTime.setText(key);
                        latestTime= key;
                        tableResult=envMap.get(key);
                    }
                    // With no sites the spinner gets one blank item and timeList stays null, so
                    // its selection handler draws nothing.
                    if (tableResult == null || tableResult.size() == 0) {
                        spTime.setAdapter(new ArrayAdapter<>(EnvironmentForecastActivity.this,
                                android.R.layout.simple_list_item_1, new String[]{""}));
                        showToast("无数据!");
                        return;
                    }
                    timeList = new ArrayList<>();
                    // Keys are sorted as plain strings; zero-padded yyyy-MM-dd values of equal
                    // length sort in calendar order, so index 0 is the earliest forecast date.
                    Object[] objs = tableResult.keySet().toArray();
                    Arrays.sort(objs, new Comparator<Object>() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            String time1 = (String) o1;
                            String time2 = (String) o2;
                            return time1.compareTo(time2);
                        }
                    });
                    for (Object obj : objs) {
                        String key = (String) obj;
                        timeList.add(key);
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(EnvironmentForecastActivity.this,
                            android.R.layout.simple_list_item_1, timeList);
                    spTime.setAdapter(adapter);
                    // The earliest date is drawn first, and the subtitle shows it reformatted from
                    // yyyy-MM-dd to the 年月日 form.
                    List<HbtForecast> forecastList = tableResult.get(timeList.get(0));
                    setSubtitle("预报时间:" + DateUtils.reformat(timeList.get(0),"yyyy-MM-dd","yyyy年MM月dd日"));
                    addToMap(forecastList);
                }
            }

            @Override
            protected void onComplete() {
                // Hides the loading view once the callback reports completion.
                loadingView.dismiss();
                super.onComplete();
            }
        });
    }

    /**
     * add to map
     */
    private void addToMap(List<HbtForecast> forecastList) {
        // An empty list adds nothing; each site becomes one marker.
        if (forecastList.size() > 0) {
            for (int i = 0; i < forecastList.size(); i++) {
                HbtForecast hbtForecast = forecastList.get(i);
                int colorId, colorId_to;
                // aqiLevel must be two integers joined by "~"; a missing second part or a
                // non-number throws here and stops the loop.
                String[] aqi = hbtForecast.getAqiLevel().split("~");
                int aqi0 = Integer.parseInt(aqi[0]);
                int aqi1 = Integer.parseInt(aqi[1]);
                // Maps the low end to a colour band: 0–50 cawn_1, 51–100 cawn_2, 101–150 cawn_3,
                // 151–200 cawn_4, 201–300 cawn_5, 301–9998 cawn_6, and anything else falls back to
                // cawn_1. For "60~120", 60 gives cawn_2.
                if (aqi0 >= 0 && aqi0 <= 50)
                    colorId = R.color.cawn_1;
                else if (aqi0 > 50 && aqi0 <= 100)
                    colorId = R.color.cawn_2;
                else if (aqi0 > 100 && aqi0 <= 150)
                    colorId = R.color.cawn_3;
                else if (aqi0 > 150 && aqi0 <= 200)
                    colorId = R.color.cawn_4;
                else if (aqi0 > 200 && aqi0 <= 300)
                    colorId = R.color.cawn_5;
                else if (aqi0 > 300 && aqi0 < 9999)
                    colorId = R.color.cawn_6;
                else colorId = R.color.cawn_1;
                // Same bands for the high end; for "60~120", 120 gives cawn_3, so that marker
                // fades left to right from cawn_2 to cawn_3.
                if (aqi1 >= 0 && aqi1 <= 50)
                    colorId_to = R.color.cawn_1;
                else if (aqi1 > 50 && aqi1 <= 100)
                    colorId_to = R.color.cawn_2;
                else if (aqi1 > 100 && aqi1 <= 150)
                    colorId_to = R.color.cawn_3;
                else if (aqi1 > 150 && aqi1 <= 200)
                    colorId_to = R.color.cawn_4;
                else if (aqi1 > 200 && aqi1 <= 300)
                    colorId_to = R.color.cawn_5;
                else if (aqi1 > 300 && aqi1 < 9999)
                    colorId_to = R.color.cawn_6;
                else colorId_to = R.color.cawn_1;
                LatLng forecastLatlng = new LatLng(hbtForecast.getLat(), hbtForecast.getLon());
                MarkerOptions optionStation = new MarkerOptions();
                optionStation.position(forecastLatlng).anchor(0.5f, 0.5f);
                ImageView imageView = new ImageView(this);
                // A 10dp square view with 8dp padding and a 5dp corner radius, rendered into the
                // marker bitmap by fromView.
                imageView.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.dip2px(this, 10), DisplayUtil.dip2px(this, 10)));
                GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{getResources().getColor(colorId), getResources().getColor(colorId_to)});
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setCornerRadius(DisplayUtil.dip2px(this, 5));
                imageView.setBackgroundDrawable(drawable);
                imageView.setPadding(DisplayUtil.dip2px(this, 8), DisplayUtil.dip2px(this, 8), DisplayUtil.dip2px(this, 8), DisplayUtil.dip2px(this, 8));
                optionStation.icon(BitmapDescriptorFactory.fromView(imageView));
                Marker marker = aMap.addMarker(optionStation);
                // The site travels with the marker so the click listener can read it back without
                // a lookup.
                marker.setObject(hbtForecast);
            }
        }
    }

    /**
     * 请求环境预报数据
     */
    private void requestData() {
        loadingView.showLoading();
        aMap.clear();
        // Same flow as requestFirstData, except that latestTime is not updated.
        Services.getForecastService().getEnvironmentForecast(pubTime,type).enqueue(new DefaultCallBack<Map<String, Map<String, List<HbtForecast>>>>() {
            @Override
            protected void onSuccess(Map<String, Map<String, List<HbtForecast>>> envMap) {
                if (envMap != null) {
                    tableResult = null;
                    timeList = null;
                    for (String key : envMap.keySet()) {
                        etTime.setText(key);
                        tableResult=envMap.get(key);
                    }
                    if (tableResult == null || tableResult.size() == 0) {
                        spTime.setAdapter(new ArrayAdapter<>(EnvironmentForecastActivity.this,
                                android.R.layout.simple_list_item_1, new String[]{""}));
                        showToast("无数据!");
                        return;
                    }
                    timeList = new ArrayList<>();
                    Object[] objs = tableResult.keySet().toArray();
                    Arrays.sort(objs, new Comparator<Object>() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            String time1 = (String) o1;
                            String time2 = (String) o2;
                            return time1.compareTo(time2);
                        }
                    });
                    for (Object obj : objs) {
                        String key = (String) obj;
                        timeList.add(key);
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(EnvironmentForecastActivity.this,
                            android.R.layout.simple_list_item_1, timeList);
                    spTime.setAdapter(adapter);
                    List<HbtForecast> forecastList = tableResult.get(timeList.get(0));
                    setSubtitle("预报时间:" + DateUtils.reformat(timeList.get(0),"yyyy-MM-dd","yyyy年MM月dd日"));
                    addToMap(forecastList);
                }
            }

            @Override
            protected void onComplete() {
                loadingView.dismiss();
                super.onComplete();
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.prev:
                prevTime();
                break;
            case R.id.next:
                nextTime();
                break;
            case R.id.time_value:
                // The dialog opens on the date now in etTime; on confirm the chosen date becomes
                // pubTime and is fetched.
                showDayTimeDialog(etTime.getText().toString(),
                        new ForecastTimeDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm(String dateTime) {
                                etTime.setText(dateTime);
                                pubTime = dateTime;
                                requestData();
                            }
                        });
                break;
            case R.id.btn_table:
                // The table screen opens only when the last response had sites; otherwise a toast
                // is shown.
                if (tableResult != null && tableResult.size() > 0) {
                    Intent intent = new Intent(this, EnvironmentForecastTableActivity.class);
                    Bundle bundle = new Bundle();
                    // The cast requires the map instance returned by the service to be
                    // Serializable, or it throws ClassCastException.
                    bundle.putSerializable("environment", (Serializable) tableResult);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    showToast("没有相关预报数据!");
                }
                break;
            case R.id.togglebar:
                // Any state other than expanded, such as collapsed or mid-drag, is treated as
                // closed and expands the panel.
                if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    ivPanel.setImageResource(R.mipmap.panel_up);
                } else {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    ivPanel.setImageResource(R.mipmap.panel_down);
                }
                break;

        }
    }

    /**
     * Passes the date under "dateTime", which the dialog splits on "-" into year, month and day,
     * so it must be yyyy-MM-dd.
     */
    public void showDayTimeDialog(String dateTime, ForecastTimeDialog.OnConfirmListener confirmListener) {
        ForecastTimeDialog dialog = new ForecastTimeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("dateTime", dateTime);
        dialog.setArguments(bundle);
        dialog.setConfirmListener(confirmListener);
        dialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * Asks Formator for the yyyy-MM-dd string with amount 1 from the shown date and fetches it
     * only if it is not after latestTime.
     */
    public void nextTime() {
        String dateTime = Formator.getTimeStrByAmount(etTime.getText().toString(), "yyyy-MM-dd", "yyyy-MM-dd",
                1, 6);
        // String comparison works as date order here because both sides are zero-padded
        // yyyy-MM-dd; an equal date is still allowed.
        if (latestTime.compareTo(dateTime) >= 0) {//不能超出最近的时间
            etTime.setText(dateTime);
            pubTime = dateTime;
            requestData();
        } else showToast("已是最新数据!");
    }

    /**
     * Same step with amount -1, and no lower bound, so every click refetches.
     */
    public void prevTime() {
        String dateTime = Formator.getTimeStrByAmount(etTime.getText().toString(), "yyyy-MM-dd", "yyyy-MM-dd",
                -1, 6);
        etTime.setText(dateTime);
        pubTime = dateTime;
        requestData();
    }

    @Override
    protected void setListener() {
        super.setListener();
        $(R.id.togglebar).setOnClickListener(this);
        $(R.id.next).setOnClickListener(this);
        $(R.id.prev).setOnClickListener(this);
        btnTable.setOnClickListener(this);
        etTime.setOnClickListener(this);
        // Each tab sets the title and type, then clears pubTime so the request is made as on first
        // load and latestTime is refreshed.
        elementTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_final:
                        setTitle("湖北省空气质量最终预报");
                        type="final";
                        pubTime="";
                        requestFirstData();
                        break;
                    case R.id.rb_guide:
                        setTitle("湖北省空气质量指导预报");
                        type="guide";
                        pubTime="";
                        requestFirstData();
                        break;
                }

            }
        });
        spTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes timeList because timeList is the list behind the spinner's
                // adapter.
                if (timeList != null && timeList.size() > 0) {
                    String time = timeList.get(position);
                    List<HbtForecast> forecastList = tableResult.get(time);
                    setSubtitle("预报时间:" + DateUtils.reformat(time,"yyyy-MM-dd","yyyy年MM月dd日"));
                    // Clears the markers of the previous date before drawing the newly selected
                    // one.
                    aMap.clear();
                    addToMap(forecastList);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                HbtForecast hbtForecast = (HbtForecast) marker.getObject();
                showLackMakerInfo(hbtForecast);
                // Returning true consumes the click, so AMap's default marker handling is skipped
                // in favour of the dialog.
                return true;
            }
        });
    }

    /**
     * Passes the site to the detail dialog under "staInfoEntity".
     */
    public void showLackMakerInfo(HbtForecast entity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("staInfoEntity", entity);
        EnvironmentInfoDialog dialog = new EnvironmentInfoDialog();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "lackAutoStationDialog");
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The map is destroyed before super.onDestroy so its resources are released while the
        // activity is still alive.
        mapView.onDestroy();
        super.onDestroy();
    }
}
