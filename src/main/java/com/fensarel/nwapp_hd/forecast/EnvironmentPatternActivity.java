/*
 * Shows an air-quality forecast as colour-coded point markers on an AMap map, one pollutant at a
 * time, with a legend card and a collapsible bottom panel. requestFirstData fetches one
 * publication date for the selected model type; the reply maps date to forecast hour to points and
 * is cached in tableResult, with its hours sorted into timeList. requestData only redraws from
 * that cache for the hour in etTime2 and the checked pollutant, and addToMap turns each point into
 * a marker whose icon is picked by value band. Date changes (dialog, prev, next, type tab) fetch
 * again, while hour and pollutant changes never touch the network.
 */
package com.fensarel.nwapp_hd.forecast;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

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
import com.fensarel.nwapp_hd.bean.forecast.HbtPattern;
import com.fensarel.nwapp_hd.live.traffic.EnvironmentPatternTableActivity;
import com.fensarel.nwapp_hd.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_hd.live.traffic.dialog.EnvironmentPatternDialog;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.Services;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.Formator;
import com.fensarel.nwapp_hd.util.Utils;
import com.fensarel.nwapp_hd.view.CustomRadioButton;
import com.fensarel.nwapp_hd.view.LoadingView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 环境气象模式
 */
public class EnvironmentPatternActivity extends BaseToolBarActivity {

    /**
     * Needs every lifecycle call forwarded to it (onCreate in initView, the rest at the bottom of
     * the class) or the map does not draw or release its resources.
     */
    private MapView mapView;
    /**
     * Fetched once in initView; cleared before every redraw so markers from the previous hour or
     * pollutant do not pile up.
     */
    private AMap aMap;
    private RadioGroup elementTab;
    private RadioGroup typeTab;
    //要素
    private String element = "PM2.5";
    /**
     * Model type sent with the request and handed to the table screen and the detail dialog; the
     * typeTab listener sets it to "camq" or "cmax".
     */
    private String type = "camq";
    /**
     * Shows the publication date as "yyyy-MM-dd"; prevTime and nextTime step from its text, and
     * showMakerInfo passes it on.
     */
    private EditText etTime;
    /**
     * Date sent to the server. It stays empty until the user picks or steps a date, so the first
     * request carries an empty string.
     */
    private String pubTime = "";
    /**
     * Latest publication date returned by the server. It is the upper bound for nextTime.
     */
    private String latestTime = "";
    private Button btnTable;
    /**
     * Shows the forecast hour as "yyyy-MM-dd HH"; its text is the key looked up in tableResult, so
     * any value written here must use exactly that pattern.
     */
    private EditText etTime2;
    /**
     * Forecast hour to points for the current publication date. Null until the first successful
     * reply, then replaced on each reply.
     */
    private Map<String, List<HbtPattern>> tableResult;
    /**
     * Keys of tableResult in ascending order; rebuilt, possibly empty, on every successful reply.
     */
    private List<String> timeList;
    /**
     * Last entry of timeList and the upper bound for nextTime2. Null until a reply with data
     * arrives, and left unchanged by a reply without data.
     */
    private String latestTime2;

    private LoadingView loadingView;
    /**
     * Holds the one legend card; each redraw removes the old card before adding the one for the
     * current pollutant.
     */
    private FrameLayout ivColor;
    /**
     * Bottom sheet whose state is mirrored by the arrow image in ivPanel.
     */
    private BottomSheetBehavior behavior;
    private ImageView ivPanel;

    public EnvironmentPatternActivity() {
        super(R.layout.activity_environment_pattern,R.string.title_activity_pattern_environment);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        loadingView = new LoadingView(this);
        mapView = findViewById(R.id.map_view);
        // The saved state must reach the MapView before getMap is called on it.
        mapView.onCreate(savedInstanceState);
        // aMap is a fresh field on a new instance, so this setup runs on every initView. It keeps
        // the location button, turns off rotation and the compass, and hides the location
        // indicator.
        if (aMap == null) {
            //实例化地图
            aMap = mapView.getMap();
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setMyLocationButtonEnabled(true);
            uiSettings.setRotateGesturesEnabled(false);
            uiSettings.setCompassEnabled(false);
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.showMyLocation(false);
            myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.setMyLocationEnabled(true);
        }

        elementTab = findViewById(R.id.element_tab);
        typeTab = findViewById(R.id.type_tab);
        etTime = findViewById(R.id.time_value);
        etTime2 = findViewById(R.id.time_value2);
        btnTable = findViewById(R.id.btn_table);
        ivColor = $(R.id.iv_color);
        // The PM2.5 card is the starting legend; requestFirstData and addToMap replace it later.
        View markerView = LayoutInflater.from(this).inflate(R.layout.colorcard_live_pm251,ivColor,false);
        ivColor.addView(markerView);
        // Starts at zoom level 6 over a fixed centre point; these are two separate camera moves,
        // zoom first, then position.
        CameraUpdate update = CameraUpdateFactory.zoomTo(6f);
        aMap.moveCamera(update);
        LatLng latLng = new LatLng(31.04, 112.50);
        update = CameraUpdateFactory.changeLatLng(latLng);
        aMap.moveCamera(update);
        ivPanel = $(R.id.iv_panel);
        behavior = BottomSheetBehavior.from(findViewById(R.id.ll_toggle_bar));
        // The sheet starts expanded; the callback below keeps the arrow in step when the user
        // drags it, and states other than collapsed and expanded leave the arrow as it is.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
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
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        // First load: pubTime is empty and type is "camq", so the server decides which date comes
        // back.
        requestFirstData();

    }

    /**
     * 第一次请求数据时,选择发布时间
     */
    private void requestFirstData() {
        loadingView.showLoading();
        // Requires a checked button in elementTab: getCheckedRadioButtonId returns -1 otherwise,
        // findViewById returns null and reading its text throws.
        CustomRadioButton rb = findViewById(elementTab.getCheckedRadioButtonId());
        element = rb.getText().toString();
        // Map and legend are reset before the request goes out, so the map stays empty while
        // loading and also stays empty when the reply has no data.
        aMap.clear();
        View markerView = LayoutInflater.from(this).inflate(R.layout.colorcard_live_pm251,ivColor,false);
        ivColor.removeAllViews();
        ivColor.addView(markerView);
        // The reply is shaped as publication date to forecast hour to the list of points for that
        // hour.
        Services.getForecastService().getEnvironmentPattern(pubTime, type)
                .enqueue(new DefaultCallBack<Map<String, Map<String, List<HbtPattern>>>>() {
                    @Override
                    protected void onSuccess(Map<String, Map<String, List<HbtPattern>>> data) {
                        if (data != null) {
                            // Every key overwrites etTime and tableResult, so with several
                            // publication dates the one the iterator returns last is kept.
                            // latestTime only moves forward to the newest date seen.
                            Iterator<String> keyIt = data.keySet().iterator();
                            while (keyIt.hasNext()) {
                                //字符串 yyyy-MM-dd
                                String timeStr = keyIt.next();
                                etTime.setText(timeStr);
                                if (latestTime.compareTo(timeStr) < 0) {
                                    latestTime = timeStr;
                                }
                                tableResult = data.get(timeStr);
                            }
                            // With no data, timeList is emptied, but tableResult may be null or an
                            // empty map; requestData, nextTime2 and the table button each guard
                            // against both cases.
                            if (tableResult == null || tableResult.size() == 0) {
                                timeList = new ArrayList<>();
                                showToast("无数据!");
                            } else {
                                timeList = new ArrayList<>();
                                // Keys are sorted as plain strings. Because "yyyy-MM-dd HH" has a
                                // fixed width, text order is time order, so "... 09" sorts before
                                // "... 10".
                                Object[] objects = tableResult.keySet().toArray();
                                Arrays.sort(objects, new Comparator<Object>() {
                                    @Override
                                    public int compare(Object o, Object t1) {
                                        return ((String) o).compareTo((String) t1);
                                    }
                                });
                                int length = objects.length;
                                for (int i = 0; i < length; i++) {
                                    String timeOfTable = (String) objects[i];
                                    timeList.add(timeOfTable);
                                }
                                latestTime2 = timeList.get(timeList.size() - 1);

                                // After each fetch the earliest forecast hour is selected and
                                // drawn, whatever hour was shown before.
                                String timeStr = timeList.get(0);
                                etTime2.setText(timeStr);
                                List<HbtPattern> hbtPatterns = tableResult.get(timeStr);
                                // The subtitle shows the selected hour rewritten from "yyyy-MM-dd
                                // HH" into the Chinese year, month, day and hour form.
                                setSubtitle("预报时间:"+DateUtils.reformat(timeStr,"yyyy-MM-dd HH","yyyy年MM月dd日HH时"));
                                addToMap(hbtPatterns, element);
                            }
                        }
                    }

                    @Override
                    protected void onComplete() {
                        // Dismisses the spinner shown at the top of requestFirstData.
                        loadingView.dismiss();
                        super.onComplete();
                    }
                });
    }

    /**
     * 显示所选时刻的数据
     */
    private void requestData() {
        // Redraws from the cache only, with no network call; it reads both tabs so the title names
        // the current model and pollutant.
        CustomRadioButton rb = findViewById(elementTab.getCheckedRadioButtonId());
        element = rb.getText().toString();
        rb = findViewById(typeTab.getCheckedRadioButtonId());
        String typeName = rb.getText().toString();
        aMap.clear();
        String time = etTime2.getText().toString();
        // The null check covers a tap on the hour controls before any reply has been stored.
        List<HbtPattern> hbtPatterns = tableResult != null ? tableResult.get(time) : null;
        if (hbtPatterns != null && hbtPatterns.size() > 0) {
            //设置标题
            if ("CO".equals(element)) {
                setTitle("湖北省" + typeName + "(" + element + " mg/m³)");
            } else {
                setTitle("湖北省" + typeName + "(" + element + " μg/m³)");
            }
            addToMap(hbtPatterns, element);
        } else {
            // The map was already cleared above, so an hour with no data leaves an empty map
            // behind the toast.
            showToast("无该时刻数据!");
        }
    }

    /**
     * The caller must pass a non-null list, since size() is called at once. Each point becomes one
     * marker centred on its coordinates, and the legend is only swapped when there is at least one
     * point.
     */
    private void addToMap(List<HbtPattern> hbtPatterns, String element) {
        if (hbtPatterns.size() > 0) {
            for (int i = 0; i < hbtPatterns.size(); i++) {
                HbtPattern pattern = hbtPatterns.get(i);
                LatLng latLng = new LatLng(pattern.getLat().doubleValue(), pattern.getLon().doubleValue());
                MarkerOptions options = new MarkerOptions();
                options.position(latLng).anchor(0.5f, 0.5f);
                // Each pollutant has its own six value bands, mapped to icon layouts cawn1 to
                // cawn6. For example, PM2.5 = 120 falls in 100 to 150 and uses cawn3, while PM10 =
                // 120 falls in 50 to 150 and uses cawn2.
                if ("PM2.5".equals(element)) {
                    View markerView = LayoutInflater.from(this).inflate(R.layout.colorcard_live_pm251, ivColor, false);
                    // The legend is re-inflated on every loop pass; the card that ends up in
                    // ivColor is the one for this pollutant.
                    ivColor.removeAllViews();
                    ivColor.addView(markerView);
                    double pm2d5 = pattern.getPm2d5();
                    if (pm2d5 >= 0 && pm2d5 < 50) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn1, pm2d5)));
                    } else if (pm2d5 >= 50 && pm2d5 < 100) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn2, pm2d5)));

                    } else if (pm2d5 >= 100 && pm2d5 < 150) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn3, pm2d5)));

                    } else if (pm2d5 >= 150 && pm2d5 < 200) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn4, pm2d5)));
                    } else if (pm2d5 >= 200 && pm2d5 < 300) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn5, pm2d5)));
                    } else if (pm2d5 >= 300 && pm2d5 < 9999) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn6, pm2d5)));
                    }
                } else if ("PM10".equals(element)) {
                    View markerView = LayoutInflater.from(this).inflate(R.layout.colorcard_live_pm10, ivColor, false);
                    ivColor.removeAllViews();
                    ivColor.addView(markerView);
                    double pm10 = pattern.getPm10();
                    if (pm10 >= 0 && pm10 < 50) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn1, pm10)));
                    } else if (pm10 >= 50 && pm10 < 150) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn2, pm10)));

                    } else if (pm10 >= 150 && pm10 < 250) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn3, pm10)));

                    } else if (pm10 >= 250 && pm10 < 350) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn4, pm10)));
                    } else if (pm10 >= 350 && pm10 < 420) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn5, pm10)));
                    } else if (pm10 >= 420 && pm10 <= 9999) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn6, pm10)));
                    }
                } else if ("SO2".equals(element)) {
                    View markerView = LayoutInflater.from(this).inflate(R.layout.colorcard_live_so2, ivColor, false);
                    ivColor.removeAllViews();
                    ivColor.addView(markerView);
                    double so2 = pattern.getSo2();
                    if (so2 >= 0 && so2 < 50) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn1, so2)));
                    } else if (so2 >= 50 && so2 < 150) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn2, so2)));

                    } else if (so2 >= 150 && so2 < 475) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn3, so2)));

                    } else if (so2 >= 475 && so2 < 800) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn4, so2)));
                    } else if (so2 >= 800 && so2 < 1600) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn5, so2)));
                    } else if (so2 >= 1600 && so2 <= 9999) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn6, so2)));
                    }
                } else if ("NO2".equals(element)) {
                    View markerView = LayoutInflater.from(this).inflate(R.layout.colorcard_live_no2, ivColor, false);
                    ivColor.removeAllViews();
                    ivColor.addView(markerView);
                    double no2 = pattern.getNo2();
                    if (no2 >= 0 && no2 < 40) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn1, no2)));
                    } else if (no2 >= 40 && no2 < 80) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn2, no2)));

                    } else if (no2 >= 80 && no2 < 180) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn3, no2)));

                    } else if (no2 >= 180 && no2 < 280) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn4, no2)));
                    } else if (no2 >= 280 && no2 < 565) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn5, no2)));
                    } else if (no2 >= 565 && no2 <= 9999) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn6, no2)));
                    }
                } else if ("CO".equals(element)) {
                    // CO bands use far smaller limits (2, 4, 14, 24, 36) than the other
                    // pollutants; for example, CO = 5 lands in the 4 to 14 band and uses cawn3.
                    View markerView = LayoutInflater.from(this).inflate(R.layout.colorcard_live_co, ivColor, false);
                    ivColor.removeAllViews();
                    ivColor.addView(markerView);
                    double co = pattern.getCo();
                    if (co >= 0 && co < 2) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn1, co)));
                    } else if (co >= 2 && co < 4) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn2, co)));

                    } else if (co >= 4 && co < 14) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn3, co)));

                    } else if (co >= 14 && co < 24) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn4, co)));
                    } else if (co >= 24 && co < 36) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn5, co)));
                    } else if (co >= 36 && co <= 9999) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn6, co)));
                    }
                } else if ("O3".equals(element)) {
                    View markerView = LayoutInflater.from(this).inflate(R.layout.colorcard_live_o3, ivColor, false);
                    ivColor.removeAllViews();
                    ivColor.addView(markerView);
                    double o3 = pattern.getO3();
                    if (o3 >= 0 && o3 < 35) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn1, o3)));
                    } else if (o3 >= 35 && o3 < 75) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn2, o3)));

                    } else if (o3 >= 75 && o3 < 115) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn3, o3)));

                    } else if (o3 >= 115 && o3 < 150) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn4, o3)));
                    } else if (o3 >= 150 && o3 < 250) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn5, o3)));
                    } else if (o3 >= 250 && o3 <= 9999) {
                        options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn6, o3)));
                    }
                }
                Marker marker = aMap.addMarker(options);
                // The point is attached to the marker so the marker click listener can read it
                // back and show its details.
                marker.setObject(pattern);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.prev2:
                prevTime2();
                break;
            case R.id.next2:
                nextTime2();
                break;
            case R.id.prev:
                prevTime();
                break;
            case R.id.next:
                nextTime();
                break;
            // Opens the table screen for the currently shown hour only. If the cache exists but
            // that hour has no points, the tap does nothing.
            case R.id.btn_table:
                if (tableResult != null && tableResult.size() > 0) {
                    String time = etTime2.getText().toString();
                    List<HbtPattern> hbtPatterns = tableResult.get(time);
                    if (hbtPatterns != null && hbtPatterns.size() > 0) {
                        Intent intent = new Intent(EnvironmentPatternActivity.this, EnvironmentPatternTableActivity.class);
                        Bundle bundle = new Bundle();
                        // The cast needs the list object to be Serializable;
                        // Bundle.putSerializable cannot take it otherwise and the cast throws
                        // ClassCastException.
                        bundle.putSerializable("environment", (Serializable) hbtPatterns);
                        bundle.putString("time", etTime2.getText().toString());
                        bundle.putString("type", type);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else {
                    showToast("没有相关预报数据!");
                }
                break;
            case R.id.time_value:
                // A date picked in the dialog becomes pubTime and is fetched at once. Unlike
                // nextTime, it is not checked against latestTime.
                showDayTimeDialog(etTime.getText().toString(), new ForecastTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String time) {
                        etTime.setText(time);
                        pubTime = time;
                        requestFirstData();
                    }
                });
                break;
            case R.id.time_value2:
                showTimeDialog(etTime2.getText().toString(), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        // The dialog returns epoch milliseconds; formatting them back to
                        // "yyyy-MM-dd HH" turns them into a tableResult key, and the redraw uses
                        // the cache only.
                        etTime2.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                        requestData();
                    }
                });
                break;
            case R.id.togglebar:
                // Sets the arrow directly as well as through the sheet callback, so the arrow is
                // right even before the state-change callback fires.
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
     * 选择小时形式的时间
     */
    public void showTimeDialog(String curDateTime, AutoStationTimeDialog.OnConfirmListener listener) {
        AutoStationTimeDialog dialog = new AutoStationTimeDialog();
        // The dialog takes its starting value as milliseconds, so the "yyyy-MM-dd HH" text is
        // parsed first. The day dialog below takes the date string as it is.
        long time = DateUtils.parseLongDate(curDateTime, "yyyy-MM-dd HH");
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", time);
        dialog.setArguments(bundle);
        dialog.setConfirmListener(listener);
        dialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * 选择天的时间
     */
    public void showDayTimeDialog(String curDateTime, ForecastTimeDialog.OnConfirmListener listener) {
        ForecastTimeDialog dialog = new ForecastTimeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("dateTime", curDateTime);
        dialog.setArguments(bundle);
        dialog.setConfirmListener(listener);
        dialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * 后一天
     */
    public void nextTime() {
        // Each forward step triggers a new network fetch through requestFirstData.
        String time = Formator.getTimeStrByAmount(etTime.getText().toString(), "yyyy-MM-dd", "yyyy-MM-dd", 1, 6);
        // Fixed-width "yyyy-MM-dd" strings compare in date order. Stepping forward stops at the
        // newest date the server returned; prevTime has no such bound.
        if (latestTime.compareTo(time) >= 0) {
            etTime.setText(time);
            pubTime = time;
            requestFirstData();
        } else {
            showToast("已是最新数据!");
        }
    }

    /**
     * 后一小时
     */
    public void nextTime2() {
        String time = Formator.getTimeStrByAmount(etTime2.getText().toString(), "yyyy-MM-dd HH", "yyyy-MM-dd HH", 1, 11);
        // A null latestTime2, meaning no reply with data yet, blocks stepping forward. There is no
        // lower bound when stepping back: an hour before the first key reaches requestData and
        // ends in its "no data" toast.
        if (latestTime2 != null && latestTime2.compareTo(time) >= 0) {
            etTime2.setText(time);
            requestData();
        } else {
            showToast("已是最新数据!");
        }
    }

    /**
     * 前一天
     */
    public void prevTime() {
        // No lower bound is checked; every step back sends another request, even for dates the
        // server may not have.
        String time = Formator.getTimeStrByAmount(etTime.getText().toString(), "yyyy-MM-dd", "yyyy-MM-dd", -1, 6);
        etTime.setText(time);
        pubTime = time;
        requestFirstData();
    }

    /**
     * 前一小时
     */
    public void prevTime2() {
        String time = Formator.getTimeStrByAmount(etTime2.getText().toString(), "yyyy-MM-dd HH", "yyyy-MM-dd HH", -1, 11);
        etTime2.setText(time);
        requestData();
    }

    @Override
    protected void setListener() {
        super.setListener();
        $(R.id.togglebar).setOnClickListener(this);
        $(R.id.next).setOnClickListener(this);
        $(R.id.next2).setOnClickListener(this);
        $(R.id.prev).setOnClickListener(this);
        $(R.id.prev2).setOnClickListener(this);
        btnTable.setOnClickListener(this);
        etTime.setOnClickListener(this);
        etTime2.setOnClickListener(this);
        typeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Switching model type resets the title and fetches again for the current pubTime.
                // requestFirstData then reads element again from elementTab.
                switch (checkedId) {
                    case R.id.rb_camq:
                        type = "camq";
                        setTitle("湖北省WRF_CAMQ模式(PM25 μg/m³)");
                        break;
                    case R.id.rb_cmax:
                        type = "cmax";
                        setTitle("湖北省WRF_CMAX模式(PM25 μg/m³)");
                        break;
                }
                element = "PM2.5";
                requestFirstData();
            }
        });
        elementTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Changing pollutant only redraws the cached hour; no request is made.
                requestData();
            }
        });
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The object was set in addToMap, so every marker added there carries its
                // HbtPattern.
                HbtPattern hbtPattern = (HbtPattern) marker.getObject();
                showMakerInfo(hbtPattern);
                // Returning true tells the map the click was handled, so its default marker
                // handling is skipped.
                return true;
            }
        });
    }

    public void showMakerInfo(HbtPattern hbtPattern) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("staInfoEntity", hbtPattern);
        // The dialog receives the publication date from etTime, not the forecast hour in etTime2.
        bundle.putString("time", etTime.getText().toString());
        bundle.putString("type", type);
        EnvironmentPatternDialog dialog = new EnvironmentPatternDialog();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "lackAutoStationDialog");
    }

    //封装我的方法  生成icon
    protected View getMyView(int layoutid, double value) {
        // Inflated without a parent, because the view is only turned into a bitmap for the marker
        // icon.
        View tv = getLayoutInflater().inflate(layoutid, null);
        TextView textView = (TextView) tv.findViewById(R.id.tv_marker_value);
        // The value is written only when it lies strictly between 0 and 9999, so a value of 0
        // leaves the label as the layout defines it. For example, 12.34 is formatted to "12.3"
        // with one decimal and then passed through Utils.deleteZero; String.format uses the
        // default locale, which decides the decimal separator.
        if (value > 0 && value < 9999) {
            String deleteZero = Utils.deleteZero("" + String.format("%1$.1f", value));
            textView.setText(deleteZero);
        }
        return tv;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map's resume, pause, save and destroy callbacks follow the activity's, each after
        // the matching super call.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

}
