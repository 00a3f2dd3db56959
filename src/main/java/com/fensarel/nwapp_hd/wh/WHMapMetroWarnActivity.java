/*
 * Shows weather warning signals and disaster alerts on an AMap map, with a list and statistics
 * beside it, as a fragment whose map, views and listeners are wired once in initView. Each reload
 * goes through requestData. It starts the banner request, clears the map and redraws the boundary
 * outlines, then fetches the warning signals, filters them by the type and level chosen in
 * WarnTypeDialog, and marks them on the map. Only after that response does findWarnDisaterMake
 * fetch the alerts, draw their markers and area polygons, append them to tempNew and fill the list
 * newest first. The fields startTime, nowTime, typeStr, levelStr and timeCheckIndex carry the
 * filter between the dialog, the radio groups and these requests, and tempNew is shared with the
 * rg_warn list filter.
 */
package com.fensarel.nwapp_hd.wh;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.fensarel.nwapp_hd.MyApplication;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.WarnTypeDialog;
import com.fensarel.nwapp_hd.adapter.WarnStatisticsAdapter;
import com.fensarel.nwapp_hd.base.BaseFragment;
import com.fensarel.nwapp_hd.bean.ChinaProvincesResponse;
import com.fensarel.nwapp_hd.bean.ChinaProvincesResponseNew;
import com.fensarel.nwapp_hd.bean.Geometry;
import com.fensarel.nwapp_hd.bean.Geometrys;
import com.fensarel.nwapp_hd.bean.product.MetroWarnReponse;
import com.fensarel.nwapp_hd.bean.station.LatLon;
import com.fensarel.nwapp_hd.forecast.InfoWinAdapter;
import com.fensarel.nwapp_hd.hd.act.MetroDisaterDetailActivity;
import com.fensarel.nwapp_hd.hd.act.MetroWarnDetailActivity;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.ForecastService;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.util.Util;
import com.fensarel.nwapp_hd.util.Utils;
import com.fensarel.nwapp_hd.util.WarningPicUtil;
import com.fensarel.nwapp_hd.view.ShadowLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class WHMapMetroWarnActivity extends BaseFragment implements View.OnClickListener {

    private ShadowLayout sl;
    private TextureMapView mapView;
    private AMap aMap;
    /**
     * When it is non-null and has a non-empty station number, addToMap opens the info window of
     * the marker whose first signal carries the same station number, as a pre-selection.
     */
    private MetroWarnReponse metro;
    /**
     * End of the query window in epoch milliseconds. initView and every rg_time change set it to
     * the current time, and the WarnTypeDialog callback replaces it with the user's choice.
     * getProvinceWarn also uses it as the end of the banner range.
     */
    private long nowTime;
    /**
     * Start of the query window, 24 hours before nowTime unless the dialog chose otherwise. It
     * only reaches the signal query when timeCheckIndex is not 0.
     */
    private long startTime;
    /**
     * The marker whose info window was opened last, by a tap or by the pre-selection in addToMap.
     * It is kept so that a tap on empty map can hide that window.
     */
    private Marker oldMarker;
    private NestedScrollView scrollView;
    private TextView warn_count;
    private TextView disaster_count;
    private RecyclerView rvView;
    private LinearLayout tbWarn;
    private TextView tvNowtime;
    private TextView screen;
    /**
     * Every signal of the last successful signal response, unfiltered. The statistics adapters are
     * built from it, so the statistics ignore the type and level filter.
     */
    private List<MetroWarnReponse> validWarnList;
    /**
     * Copy of validWarnList that the type filter reads. When both filters are "全部", it becomes
     * tempNew itself, so alerts appended to tempNew also land in it.
     */
    private List<MetroWarnReponse> warnList;
    /**
     * The filtered signals followed by the alerts from findWarnDisaterMake, as the list shows
     * them. The rg_warn filter reads it and does nothing while it is still null, before the first
     * signal response.
     */
    private List<MetroWarnReponse> tempNew;
    private RecyclerView rv_statistics;
    private RecyclerView rv_statistics_disaster;
    private RadioGroup rg_time;
    private RadioGroup rg_warn;
    private LinearLayout ll;
    private NoticeViewWHNew warnView;
    /**
     * Null means the county lines are not built. A list means they are built or a build is
     * running, and the build thread compares its own list to this field by identity to know
     * whether it is still current.
     */
    private List<Polyline> countyPolylines;
    /** Whether the county lines are wanted; lines still being added take it. */
    private boolean countyShow;
    /**
     * MyWarnAdapter draws rows whose content equals one of these two strings as header rows:
     * color2 background, white text, and no time lines.
     */
    private String VALIDCONTENT="有效预警";
    private String INVALIDCONTENT="过期预警";

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_map_metro_warn_wh;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // super.initData runs first. initView then wires the map and views, and checking the first
        // rg_time button at its end starts the first load.
        super.initData(savedInstanceState);
        initParms();
        initView(savedInstanceState);
    }

    protected void initParms() {

    }

    private MyLocationStyle myLocationStyle = null;
    /**
     * The steps run in a fixed order. The map view gets onCreate before getMap, the style and
     * listeners are set, and the rg_time listener is registered before its first button is
     * checked, because that check triggers the first requestData.
     */
    protected void initView(Bundle savedInstanceState) {
        mapView =  $(R.id.map_view);
        sl =  $(R.id.sl);
        rv_statistics = $(R.id.rv_statistics);
        warnView = $(R.id.warn_view);
        rv_statistics_disaster = $(R.id.rv_statistics_disaster);
        rg_time = $(R.id.rg_time);
        rv_statistics.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_statistics_disaster.setLayoutManager(new LinearLayoutManager(getContext()));
        // The map view needs the host's create call with the saved state before its map is used.
        // The lifecycle overrides below pass on resume, pause and destroy.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // The initial query window is the 24 hours up to now, both bounds in epoch milliseconds.
        nowTime = System.currentTimeMillis();
        startTime = DateUtils.addHours(nowTime, -24);

        Utils.applyCustomMapStyle(aMap);
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);//禁止通过手势旋转地图
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setLogoBottomMargin(-150);

        myLocationStyle = new MyLocationStyle();
        // LOCATION_TYPE_SHOW locates once and shows the position with the icon below, without
        // moving the camera to it.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));
        aMap.setMyLocationStyle(myLocationStyle);

        // Both asset files are read whole into arrays sized by available(). If an open or read
        // throws, the stack trace is printed and any array not yet allocated stays null; it is
        // then handed to the style options as it is.
        InputStream inputStream = null;
        InputStream inputStream_extra = null;
        byte[] datas = null;
        byte[] extra = null;
        try {
            inputStream = getContext().getAssets().open("style.data");
            datas = new byte[inputStream.available()];
            inputStream.read(datas);

            inputStream_extra = getContext().getAssets().open("style_extra.data");
            extra = new byte[inputStream_extra.available()];
            inputStream_extra.read(extra);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (inputStream_extra != null) {
                    inputStream_extra.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        CustomMapStyleOptions styleOptions = new CustomMapStyleOptions();
        styleOptions.setStyleData(datas);
        styleOptions.setStyleExtraData(extra);
        aMap.setCustomMapStyle(styleOptions);
        // My-location display is switched on after the location style is set above, so the
        // position appears with the ic_user_position icon.
        aMap.setMyLocationEnabled(true);
        rg_warn = $(R.id.rg_warn);
        tbWarn = $(R.id.tb_warn);
        scrollView = $(R.id.scrollView);
        tvNowtime = $(R.id.tv_now_time);
        warn_count = $(R.id.warn_count);
        disaster_count = $(R.id.disaster_count);
        rvView = $(R.id.rv_view);
        rvView.setLayoutManager(new LinearLayoutManager(getContext()));
        screen = $(R.id.screen);
        ll=$(R.id.ll);
        // Pads the top of ll by the status bar height so its content starts below the bar.
        ll.setPadding(0, Util.getStatusBarHeight(getContext()),0,0);
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            // Zoom 8 is the county threshold. A camera that settles at 7.9 hides the county lines
            // and one at 8.0 shows them, the same rule requestData applies after a reload.
            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                Log.e("test", "onCameraChangeFinish:" + cameraPosition.zoom);
                if (cameraPosition.zoom < 8f) {
                    showCountyBoundary(false);
                } else {
                    showCountyBoundary(true);
                }
            }
        });
        // The start zoom of 6.5 is below 8, so the county lines begin hidden. The camera is then
        // centered on latitude 32.00, longitude 112.30.
        CameraUpdate cameraupdate = CameraUpdateFactory.zoomTo(6.5f);
        aMap.moveCamera(cameraupdate);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(32.00, 112.30)));
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                List<MetroWarnReponse> metroWarnList = (List<MetroWarnReponse>) marker.getObject();
                InfoWinAdapter infoWinAdapter = new InfoWinAdapter(getContext(), metroWarnList);
                aMap.setInfoWindowAdapter(infoWinAdapter);
                marker.showInfoWindow();
                WHMapMetroWarnActivity.this.oldMarker = marker;
                return true;
            }
        });
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    scrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }

            }
        });

        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on empty map closes the info window opened last. The field still keeps
                // that marker afterwards.
                if (oldMarker != null) {
                    oldMarker.hideInfoWindow();
                }
            }
        });
        screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WarnTypeDialog warnTypeDialog = new WarnTypeDialog();
                warnTypeDialog.setTime(startTime, nowTime);
                warnTypeDialog.setType(typeStr, levelStr);
                warnTypeDialog.setOnClickListener(new WarnTypeDialog.OnClickListener() {
                    @Override
                    public void onClick(long startTime, long nowTime, String typeStr, String levelStr) {
                        WHMapMetroWarnActivity.this.startTime = startTime;
                        WHMapMetroWarnActivity.this.nowTime = nowTime;
                        WHMapMetroWarnActivity.this.typeStr = typeStr;
                        WHMapMetroWarnActivity.this.levelStr = levelStr;
                        requestData();
                    }
                });
                warnTypeDialog.show(getActivity().getSupportFragmentManager(), "arriveStationDialog");
            }
        });

        rg_time.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                View radioButton = group.findViewById(checkedId);
                timeCheckIndex = group.indexOfChild(radioButton);
                nowTime = System.currentTimeMillis();
                startTime = DateUtils.addHours(nowTime, -24);
                requestData();
            }
        });
        ((RadioButton) rg_time.getChildAt(0)).setChecked(true);
        ((RadioButton) rg_warn.getChildAt(0)).setChecked(true);
        rg_warn.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Rebuilds the list from tempNew without a new request. Entries with publishTime 0
                // are treated as signals and the rest as alerts; tv_warn_county keeps entries
                // whose pid is "83". MyWarnAdapter sorts the list it gets in place, so tv_all
                // reorders tempNew itself.
                if (tempNew != null) {
                    switch (checkedId) {
                        case R.id.tv_all:
                            rvView.setAdapter(new MyWarnAdapter(tempNew));
                            break;
                        case R.id.tv_warn_all:
                            List<MetroWarnReponse> collect = new ArrayList<>();
                            for (MetroWarnReponse metroWarnReponse : tempNew) {
                                if (metroWarnReponse.getPublishTime() == 0) {
                                    collect.add(metroWarnReponse);
                                }
                            }
                            rvView.setAdapter(new MyWarnAdapter(collect));
                            break;
                        case R.id.tv_disaster_all:
                            List<MetroWarnReponse> disaster = new ArrayList<>();
                            for (MetroWarnReponse metroWarnReponse : tempNew) {
                                if (metroWarnReponse.getPublishTime() != 0) {
                                    disaster.add(metroWarnReponse);
                                }
                            }
                            rvView.setAdapter(new MyWarnAdapter(disaster));
                            break;
                        case R.id.tv_warn_county:
                            List<MetroWarnReponse> normal = new ArrayList<>();
                            for (MetroWarnReponse metroWarnReponse : tempNew) {
                                if ("83".equals(metroWarnReponse.getPid())) {
                                    normal.add(metroWarnReponse);
                                }
                            }
                            rvView.setAdapter(new MyWarnAdapter(normal));
                            break;
                    }
                }

            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads every time the fragment becomes visible again after being hidden. Hiding it
        // starts no request.
        if (!hidden) {
            requestData();
        }
    }

    private LatLngBounds getRadarBound(float lat, float lon, float levelLat, float levelLon) {
        // The first pair becomes the southwest corner of the bounds and the second pair the
        // northeast corner, in that order.
        LatLng southwest = new LatLng(lat, lon);
        LatLng northeast = new LatLng(levelLat, levelLon);
        LatLngBounds bounds = new LatLngBounds(southwest, northeast);
        return bounds;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view does not follow the fragment lifecycle by itself, so each of these
        // overrides passes the call on after the fragment's own handling.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Handles only the iv_panel view: each call flips tbWarn between VISIBLE and GONE. Any
        // other id is ignored.
        int id = v.getId();
        if (id == R.id.iv_panel) {
            if (tbWarn.getVisibility() == View.VISIBLE) {
                tbWarn.setVisibility(View.GONE);
            } else {
                tbWarn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Index of the checked rg_time child. The rg_time listener sets it, and it decides which query
     * each request makes.
     */
    private int timeCheckIndex;
    /**
     * "全部" turns the type filter off. Any other value keeps only signals whose getWarntype equals
     * it exactly, and levelStr works the same way on getWarnclass.
     */
    String typeStr = "全部";
    String levelStr = "全部";

    private void requestData() {
        // The banner request runs on its own, with no ordering against the signal request below.
        // Only the alert request waits, because it starts from the signal callback.
        getProvinceWarn();
        // clear() removes every marker, polyline and polygon, including the boundary lines. That
        // is why the province, city and district outlines are drawn again just below on every
        // reload. The county lines go with them and are built again.
        aMap.clear();
        countyPolylines = null;
        showCountyBoundary(aMap.getCameraPosition().zoom >= 8f);

        // Placeholders while the requests run: statistics with zero counts and an empty list, so
        // the previous reload's numbers and rows are not left on screen. validWarnList still holds
        // the previous response at this point.
        rv_statistics.setAdapter(new WarnStatisticsAdapter(getContext(), validWarnList, "warn",0,0,0));
        rv_statistics_disaster.setAdapter(new WarnStatisticsAdapter(getContext(), new ArrayList<MetroWarnReponse>(), "disaster",0,0,0));
        rvView.setAdapter(new MyWarnAdapter(new ArrayList<MetroWarnReponse>()));
        // When rb_24 is checked, the header shows the last 24 hours, 86,400,000 ms back from the
        // current clock; otherwise it shows the current time alone. It reads the clock, not
        // startTime or nowTime, so a window chosen in the dialog does not appear here.
        long time = System.currentTimeMillis();
        if (rg_time.getCheckedRadioButtonId() == R.id.rb_24) {
            tvNowtime.setText(DateUtils.format(time - 24 * 60 * 60 * 1000, "yyyy年MM月dd日HH时mm分") + " - " + DateUtils.format(time, "MM月dd日HH时mm分"));
        } else {
            tvNowtime.setText(DateUtils.format(time, "yyyy年MM月dd日HH时mm分"));
        }
        // The outlines are rebuilt on worker threads and added through mapView.post, so they may
        // appear after the markers. Their z-indexes keep the layer order: gray lines at 30, dashed
        // lines at 40, thick black lines at 50.
        showProvince();
        showCityBoundary();
        showCity();
        Log.e("test", startTime + "   " + nowTime);
        // The query window is the one the filter chose; a change of rg_time resets it to the
        // last 24 hours.
        String startTimeStr = DateUtils.format(startTime, "yyyyMMddHHmmss");
        String endTime = DateUtils.format(nowTime, "yyyyMMddHHmmss");

        Call<List<MetroWarnReponse>> warnData;
        // With timeCheckIndex 0 both time bounds are null; otherwise the window, formatted as
        // yyyyMMddHHmmss, goes with the request.
        if (timeCheckIndex == 0) {
            warnData = RetrofitUtil.getService(ForecastService.class).getWarnData(null, null, "", "", "", true);
        } else {
            warnData = RetrofitUtil.getService(ForecastService.class).getWarnData(startTimeStr, endTime, "", "", "", true);
        }

        Log.e("test", warnData.request().url().toString());
        warnData.enqueue(new DefaultCallBack<List<MetroWarnReponse>>() {
            @Override
            protected void onSuccess(List<MetroWarnReponse> data) {
                // Builds the list in two filter passes, type and then level. For example, typeStr
                // "暴雨" with levelStr "全部" leaves in warnNew only the entries whose getWarntype is
                // "暴雨", and tempNew becomes that same list object. A null body gives empty lists
                // and a count of 0.
                validWarnList = new ArrayList<>();
                warnList = new ArrayList<>();
                if (data != null) {
                    DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
                    for (int i = 0; i < data.size(); i++) {
                        MetroWarnReponse metroWarnReponse = data.get(i);
                        validWarnList.add(metroWarnReponse);
                    }
                }
                warnList.addAll(validWarnList);
                List<MetroWarnReponse> warnNew = new ArrayList<>();
                if (!typeStr.equals("全部")) {
                    if (!warnList.isEmpty()) {
                        for (MetroWarnReponse metroWarnReponse:warnList){
                            if (metroWarnReponse.getWarntype().equals(typeStr)){
                                warnNew.add(metroWarnReponse);
                            }
                        }
                    }
                }else {
                    warnNew=warnList;
                }
                tempNew = new ArrayList<>();
                if (!levelStr.equals("全部")) {
                    if (!warnNew.isEmpty()) {
                        for (MetroWarnReponse metroWarnReponse:warnNew){
                            if (metroWarnReponse.getWarnclass().equals(levelStr)){
                                tempNew.add(metroWarnReponse);
                            }
                        }
                    }
                }else {
                    tempNew = warnNew;
                }
                // Markers are drawn only for a non-empty list; aMap.clear in requestData has
                // already removed the old ones.
                if (tempNew.size() > 0) {
                    addToMap(tempNew);
                }
                // The count covers the filtered signals only. The alerts are added to tempNew
                // later and counted in their own label.
                warn_count.setText("预警信号(市县): " + tempNew.size() + " 个");
                // The alert request starts only here, after the signals arrived, because its
                // results are appended to tempNew. If the signal request fails, this reload makes
                // no alert request.
                findWarnDisaterMake(tempNew);
            }

            @Override
            protected void onFail(Call<List<MetroWarnReponse>> call, Throwable t) {
                super.onFail(call, t);
                // On failure the count reads 0 and the list keeps the empty adapter set by
                // requestData.
                warn_count.setText("预警信号(市县): 0 个");
            }
        });

    }

    private void getProvinceWarn() {
        // The local startTime shadows the field, so the banner range never uses the query window's
        // start.
        long time = System.currentTimeMillis();
        // The banner covers three days: 3*24*60*60*1000 = 259,200,000 ms before now. The end bound
        // reads the nowTime field: the filter's end, or the time rg_time last changed.
        String startTime = DateUtils.format(time - 3 * 24 * 60 * 60 * 1000, "yyyyMMddHHmmss");
        String endTime = DateUtils.format(nowTime, "yyyyMMddHHmmss");
        Call<List<MetroWarnReponse>> provinceWarn = RetrofitUtil.getService(ForecastService.class).getProvinceWarn(startTime,  endTime);
        Log.e("test",provinceWarn.request().url().toString());
        provinceWarn.enqueue(new DefaultCallBack<List<MetroWarnReponse>>() {
            @Override
            protected void onSuccess(List<MetroWarnReponse> data) {
                // When there are entries, they go to warnView, a tap on one opens
                // MetroWarnDetailActivity with that entry, and flipping starts only with two or
                // more entries. An empty body or a failed request hides sl.
                if (data != null && data.size() > 0) {
                    warnView.addNoticeNew(data);
                    warnView.setOnWarnClickListener(new NoticeViewWHNew.OnWarnClickListener() {
                        @Override
                        public void onWarnClick(MetroWarnReponse data) {
                            Intent intent = new Intent(getContext(), MetroWarnDetailActivity.class);
                            intent.putExtra("metroData",data);
                            startActivity(intent);
                        }
                    });
                    if (data.size() > 1) {
                        warnView.startFlipping();
                    }
                    sl.setVisibility(View.VISIBLE);
                } else {
                    sl.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onFail(Call<List<MetroWarnReponse>> call, Throwable t) {
                super.onFail(call, t);
                sl.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Once the lines exist or are being built, only their visibility changes. On the first call
     * they are built on a background thread and added on the main thread, set to the visibility
     * last asked for. Lines of a build that a reload has dropped are not added.
     */
    private void showCountyBoundary(boolean isShow) {
        // Stored before anything else, so lines that the build adds later pick up the most recent
        // request rather than the one that started the build.
        countyShow = isShow;
        if (countyPolylines != null) {
            for (Polyline polyline : countyPolylines) {
                polyline.setVisible(isShow);
            }
        }else {
            // The list is created and stored on the calling thread before the worker starts. A
            // second call made while the build runs therefore finds it non-null and only changes
            // visibility.
            List<Polyline> lines = countyPolylines = new ArrayList<>();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Reading the boundaries and building the options happen on the worker. Each
                    // inner list of points becomes one black 2-pixel polyline, added on the main
                    // thread through mapView.post.
                    List<List<LatLon>> bound = MyApplication.getAutoStationCounty().getBound();
                    for (int i = 0; i < bound.size(); i++) {
                        List<LatLon> latLons = bound.get(i);
                        List<LatLng> list = new ArrayList<>();
                        for (int j = 0; j < latLons.size(); j++) {
                            list.add(new LatLng(latLons.get(j).getLat(), latLons.get(j).getLon()));
                        }
                        PolylineOptions options = new PolylineOptions().width(2).addAll(list).color(0xff000000);
                        mapView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Example: a reload comes while build A's posts are queued.
                                // requestData sets the field to null, and showCountyBoundary
                                // starts build B with a new list. A's queued posts still hold list
                                // A, fail this check and add nothing, while B's posts match and
                                // add their lines.
                                if (lines != countyPolylines) {
                                    return;
                                }
                                Polyline polyline = aMap.addPolyline(options);
                                // countyShow is read when the post runs, so a zoom change during
                                // the build applies to lines added afterwards. Lines already added
                                // were switched by the loop at the top of this method.
                                polyline.setVisible(countyShow);
                                lines.add(polyline);
                            }
                        });
                    }
                }
            }).start();
        }
    }

    private void findWarnDisaterMake(List<MetroWarnReponse> tempNew) {
        // The period is "current" when timeCheckIndex is 0 and "24h" otherwise. The query window
        // fields are not sent, and the parameter is the tempNew list of the signal response that
        // triggered this call.
        Call<List<MetroWarnReponse>> listCall = RetrofitUtil.getService(ForecastService.class).findWarnDisaterMake(timeCheckIndex == 0 ? "current" : "24h");
        Log.e("test", listCall.request().url().toString());
        listCall.enqueue(new DefaultCallBack<List<MetroWarnReponse>>() {
            @Override
            protected void onSuccess(List<MetroWarnReponse> data) {
                if (data != null && data.size() > 0) {
                    // The statistics are first rebuilt with the alert count alone, then again
                    // after the loop with the red and orange counts.
                    rv_statistics.setAdapter(new WarnStatisticsAdapter(getContext(), validWarnList, "warn", data.size(),0,0));
                    List<MetroWarnReponse> valid = new ArrayList<>();
                    int redCount = 0;
                    int orangeCount = 0;
                    // Counts alerts by level: red and orange are counted, while yellow, blue and
                    // any other level are not. Example: levels red, orange, orange, yellow give
                    // redCount 1 and orangeCount 2, so the label shows 3 while data.size() is 4.
                    for (MetroWarnReponse metroWarnReponse : data) {
                        //将筛选掉过期的预警数据
                        long endTime = metroWarnReponse.getEndTime();
                        if ("红色".equals(metroWarnReponse.getWarnLevel())) {
                            redCount++;
                        } else if ("橙色".equals(metroWarnReponse.getWarnLevel())) {
                            orangeCount++;
                        } else if (!"黄色".equals(metroWarnReponse.getWarnLevel())) {
                            "蓝色".equals(metroWarnReponse.getWarnLevel());
                        }
                        long time = System.currentTimeMillis();
                        long remaining = endTime - time;
                        if (remaining >= 0) {
                            valid.add(metroWarnReponse);
                        }
                    }
                    // Area polygons come from per-area-code GeoJSON requests, and markers are one
                    // per department and area pair. The alerts are then appended so the list and
                    // the rg_warn filter see both kinds.
                    addToMapDisater(data);
                    addToMapDis(data);
                    tempNew.addAll(data);
                    rv_statistics_disaster.setAdapter(new WarnStatisticsAdapter(getContext(), data, "disaster", data.size(),0,0));
                    rv_statistics.setAdapter(new WarnStatisticsAdapter(getContext(), validWarnList, "warn", data.size(),redCount,orangeCount));
                    disaster_count.setText("临灾警报(乡镇): " + (redCount + orangeCount) + " 个");
                } else {
                    disaster_count.setText("临灾警报(乡镇): 0 个");
                    rv_statistics.setAdapter(new WarnStatisticsAdapter(getContext(), validWarnList, "warn", 0,0,0));
                }
                // Sorts newest first, because the comparator compares o2 with o1. Entries with
                // publishTime 0 use their ftime parsed as yyyy-MM-dd HH:mm:ss. Example: time 1,000
                // for o1 and 2,000 for o2 give Long.compare(2000, 1000) = 1, so o2 comes first.
                Collections.sort(tempNew, new Comparator<MetroWarnReponse>() {
                    @Override
                    public int compare(MetroWarnReponse o1, MetroWarnReponse o2) {
                        long publishTime1 = o2.getPublishTime();
                        if (publishTime1 == 0){
                            publishTime1 = DateUtils.parseLongDate(o2.getFtime(), "yyyy-MM-dd HH:mm:ss");
                        }
                        long publishTime2 = o1.getPublishTime();
                        if (publishTime2 == 0){
                            publishTime2 = DateUtils.parseLongDate(o1.getFtime(), "yyyy-MM-dd HH:mm:ss");
                        }
                        return Long.compare(publishTime1, publishTime2);
                    }
                });
                // MyWarnAdapter sorts the same list again by its own key, ptime when present,
                // before showing it.
                rvView.setAdapter(new MyWarnAdapter(tempNew));
            }

            @Override
            protected void onFail(Call<List<MetroWarnReponse>> call, Throwable t) {
                super.onFail(call, t);
                // Without alerts the list still shows the filtered signals newest first, and the
                // statistics show zero alert counts.
                disaster_count.setText("临灾警报(乡镇): 0 个");
                Collections.sort(tempNew, new Comparator<MetroWarnReponse>() {
                    @Override
                    public int compare(MetroWarnReponse o1, MetroWarnReponse o2) {
                        long publishTime1 = o2.getPublishTime();
                        if (publishTime1 == 0){
                            publishTime1 = DateUtils.parseLongDate(o2.getFtime(), "yyyy-MM-dd HH:mm:ss");
                        }
                        long publishTime2 = o1.getPublishTime();
                        if (publishTime2 == 0){
                            publishTime2 = DateUtils.parseLongDate(o1.getFtime(), "yyyy-MM-dd HH:mm:ss");
                        }
                        return Long.compare(publishTime1, publishTime2);
                    }
                });
                rvView.setAdapter(new MyWarnAdapter(tempNew));
                rv_statistics.setAdapter(new WarnStatisticsAdapter(getContext(), validWarnList, "warn", 0,0,0));
            }
        });
    }

    private void showCityBoundary() {
        // Each point list from getAutoStationCity becomes a dashed black 3-pixel polyline at
        // z-index 40. The lines are not kept in a field, so only aMap.clear removes them, which is
        // why requestData redraws them after each clear.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<List<LatLon>> bound = MyApplication.getAutoStationCity().getBound();
                for (int i = 0; i < bound.size(); i++) {
                    List<LatLon> latLons = bound.get(i);
                    List<LatLng> list = new ArrayList<>();
                    for (int j = 0; j < latLons.size(); j++) {
                        list.add(new LatLng(latLons.get(j).getLat(), latLons.get(j).getLon()));
                    }
                    PolylineOptions options = new PolylineOptions().width(3).addAll(list).zIndex(40).setDottedLine(true).color(0xff000000);
                    mapView.post(new Runnable() {
                        @Override
                        public void run() {
                            aMap.addPolyline(options);
                        }
                    });
                }

            }
        }).start();

    }

    private void showCity() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each feature's coordinates hold a list of polygons. Only the first ring of each
                // polygon is drawn, as its own black line at z-index 50, above the other outlines.
                ChinaProvincesResponse autoStation = MyApplication.getAutoStation();
                List<ChinaProvincesResponse.FeaturesBean> provincesList = autoStation.getFeatures();
                for (ChinaProvincesResponse.FeaturesBean provincesBean : provincesList) {
                    List<List<List<List<Double>>>> coordinates = provincesBean.getGeometry().getCoordinates();
                    for (List<List<List<Double>>> provincespLatLngs : coordinates) {
                        PolylineOptions options = new PolylineOptions();
                        List<List<Double>> coordinate = provincespLatLngs.get(0);
                        for (int j = 0; j < coordinate.size(); j++) {
                            List<Double> latLngs = coordinate.get(j);
                            // Points are stored longitude first, as in GeoJSON, so index 1 is the
                            // latitude and index 0 the longitude. showProvince and addToMapDisater
                            // read them in the same order.
                            Double lat = latLngs.get(1);
                            Double lng = latLngs.get(0);
                            options.add(new LatLng(lat, lng));
                        }
                        // dip2px converts 2.5 dp into pixels for this screen's density, so the
                        // line width looks the same across screens.
                        options.width(DisplayUtil.dip2px(getContext(), 2.5F));
                        options.color(0xff000000);
                        options.zIndex(50);
                        mapView.post(new Runnable() {
                            @Override
                            public void run() {
                                Polyline polyline = aMap.addPolyline(options);
                            }
                        });
                    }
                }
            }
        }).start();
    }

    private void showProvince() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ChinaProvincesResponseNew autoStationLists = MyApplication.getAutoStationList();
                List<ChinaProvincesResponseNew.FeaturesBean> provincesList = autoStationLists.getFeatures();
                for (ChinaProvincesResponseNew.FeaturesBean provincesBean : provincesList) {
                    List<List<List<Double>>> coordinates = provincesBean.getGeometry().getCoordinates();
                    PolylineOptions options = new PolylineOptions();
                    for (List<List<Double>> provincespLatLngs : coordinates) {
                        for (int j = 0; j < provincespLatLngs.size(); j++) {
                            List<Double> latLngs = provincespLatLngs.get(j);
                            Double lat = latLngs.get(1);
                            Double lng = latLngs.get(0);
                            options.add(new LatLng(lat, lng));
                        }

                    }
                    options.width(DisplayUtil.dip2px(getContext(), 1.0F));
                    options.color(Color.parseColor("#C8C8C9"));
                    options.zIndex(30);
                    mapView.post(new Runnable() {
                        @Override
                        public void run() {
                            Polyline polyline = aMap.addPolyline(options);
                        }
                    });
                }
            }
        }).start();
    }

    private void addToMap(List<MetroWarnReponse> response) {
        // Groups signals by issuing department so each department gets one marker. Example: three
        // signals with the same getPdepart give one marker at the first one's position, with an
        // icon from its type and class, a badge "3", and all three as the marker object for the
        // info window. A null department is a valid HashMap key and forms its own group.
        if (response != null && response.size() > 0) {
            Map<String, List<MetroWarnReponse>> map = new HashMap<>();
            for (MetroWarnReponse metroWarnResponse : response) {
                String pdepart = metroWarnResponse.getPdepart();
                if (map.containsKey(pdepart)) {
                    map.get(pdepart).add(metroWarnResponse);
                } else {
                    List<MetroWarnReponse> list = new ArrayList<>();
                    list.add(metroWarnResponse);
                    map.put(pdepart, list);
                }
            }
            for (String key : map.keySet()) {
                List<MetroWarnReponse> list = map.get(key);
                MetroWarnReponse metroWarnResponse = list.get(0);

                String stationNum = metroWarnResponse.getStationNum();
                // The icon key is type plus class plus "预警", and the same string is also the
                // marker title.
                int warningPic = WarningPicUtil.getWarningPic(metroWarnResponse.getWarntype() + metroWarnResponse.getWarnclass() + "预警");
                MarkerOptions markerOption = new MarkerOptions()
                        .position(new LatLng(metroWarnResponse.getLatitude(), metroWarnResponse.getLongitude()))
                        .title(metroWarnResponse.getWarntype() + metroWarnResponse.getWarnclass() + "预警")
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromView(getMarkerView(warningPic, list.size())));

                markerOption.infoWindowEnable(true);
                Marker marker = aMap.addMarker(markerOption);
                marker.setObject(list);
                // Opens the pre-selected station's window at once. Since the map has a single info
                // window adapter, the adapter is replaced with one for this group first.
                if (metro != null) {
                    String stationNum1 = metro.getStationNum();
                    if (!TextUtils.isEmpty(stationNum1)) {
                        if (stationNum1.equals(stationNum)) {
                            InfoWinAdapter infoWinAdapter = new InfoWinAdapter(getContext(), list);
                            aMap.setInfoWindowAdapter(infoWinAdapter);
                            marker.showInfoWindow();
                            oldMarker = marker;
                        }
                    }
                }
            }
        }
    }

    private View getMarkerView(int warningPic, int count) {
        // The view is inflated without a parent and turned into a bitmap by
        // BitmapDescriptorFactory.fromView. The badge shows only for groups larger than one: a
        // count of 1 hides it, and 2 shows "2".
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_warn, null);
        ImageView ivWarn = inflate.findViewById(R.id.iv_warn);
        TextView tvcount = inflate.findViewById(R.id.count);
        ivWarn.setImageResource(warningPic);
        if (count > 1) {
            tvcount.setText(count + "");
            tvcount.setVisibility(View.VISIBLE);
        } else {
            tvcount.setVisibility(View.GONE);
        }
        return inflate;
    }

    private void addToMapDis(List<MetroWarnReponse> response) {
        if (response != null && response.size() > 0) {
            // Groups alerts by department name joined to target area name, so alerts for the same
            // department and area share one marker, placed at the newest alert's getLat/getLon.
            Map<String, List<MetroWarnReponse>> map = new HashMap<>();
            for (MetroWarnReponse metroWarnResponse : response) {
                String pdepart = metroWarnResponse.getDepartmentName() + metroWarnResponse.getTargetAreaName();
                if (map.containsKey(pdepart)) {
                    map.get(pdepart).add(metroWarnResponse);
                } else {
                    List<MetroWarnReponse> list = new ArrayList<>();
                    list.add(metroWarnResponse);
                    map.put(pdepart, list);
                }
            }
            for (String key : map.keySet()) {
                List<MetroWarnReponse> list = map.get(key);
                Collections.sort(list, new Comparator<MetroWarnReponse>() {
                    @Override
                    public int compare(MetroWarnReponse o1, MetroWarnReponse o2) {
                        // Orders newest first by whole minutes, dividing the millisecond
                        // difference by 60,000. Example: publish times 90,000 ms apart give 1,
                        // while times under 60,000 ms apart give 0 and count as equal, keeping
                        // their input order because the sort is stable.
                        return (int) ((o2.getPublishTime() - o1.getPublishTime()) / 60 / 1000);
                    }
                });
                MetroWarnReponse metroWarnResponse = list.get(0);
                metroWarnResponse.getDepartmentId();
                metroWarnResponse.getDepartmentAreaCode();
                // The icon is red only for the level "红色"; every other level gets the orange one.
                MarkerOptions markerOption = new MarkerOptions()
                        .position(new LatLng(metroWarnResponse.getLat(), metroWarnResponse.getLon()))
                        .title(metroWarnResponse.getWarntype() + metroWarnResponse.getWarnclass() + "预警")
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromResource("红色".equals(metroWarnResponse.getWarnLevel())?R.mipmap.ic_disater_red:R.mipmap.ic_disater_orange));
                markerOption.infoWindowEnable(true);
                Marker marker = aMap.addMarker(markerOption);
                marker.setObject(list);
            }
        }
    }

    private Polygon polygonImg;
    private List<Polygon> polygonImgs;
    private void addToMapDisater(List<MetroWarnReponse> response) {

        // Polygons from the previous call are removed first and the list is reused. aMap.clear in
        // requestData also takes them off the map.
        if (polygonImgs == null){
            polygonImgs = new ArrayList<>();
        }else {
            for (Polygon polygonImg : polygonImgs) {
                if (polygonImg != null){
                    polygonImg.remove();
                }
            }
            polygonImgs.clear();
        }
        for (MetroWarnReponse metroWarnResponse : response) {
            String areaCodeStr = metroWarnResponse.getTargetAreaCode();
            // Target area codes are split on commas and empty pieces are skipped, so "A,,B" makes
            // two requests, for A and B. Each code is its own request, and polygons are added from
            // the callbacks in whatever order the responses come back.
            String[] areaCodeArr = areaCodeStr.split(",");
            for (String areaCode : areaCodeArr) {
                if (!TextUtils.isEmpty(areaCode)) {
                    Call<JSONObject> call = RetrofitUtil.getServiceNoApi(ForecastService.class).geojsonDuty(areaCode);
                    Log.e("test",call.request().url().toString());
                    call.enqueue(new DefaultCallBack<JSONObject>() {
                        @Override
                        protected void onSuccess(JSONObject data) {
                            try {
                                // Each feature's geometry is read by type: "Polygon" gives a list
                                // of rings, and anything else is read as a MultiPolygon's list of
                                // polygons of rings. Every ring becomes one filled polygon, orange
                                // #FF7A00 for "橙色" and red #FF0000 otherwise, with a blue 3-pixel
                                // border. Each is recorded in polygonImgs so the next call can
                                // remove it.
                                JSONArray features = data.getJSONArray("features");
                                for (int j = 0; j < features.size(); j++) {
                                    JSONObject jsonObject = features.getJSONObject(j);
                                    JSONObject geometry = jsonObject.getJSONObject("geometry");
                                    String type = geometry.getString("type");
                                    Log.e("test",type);
                                    if (type.equals("Polygon")) {
                                        Gson gson = new Gson();
                                        // The fastjson geometry is written back to text and parsed
                                        // by Gson into Geometry, whose coordinates are three lists
                                        // deep.
                                        Geometry geometry1 = gson.fromJson(geometry.toJSONString(), Geometry.class);
                                        List<List<List<Double>>> coordinates = geometry1.getCoordinates();
                                        for (List<List<Double>> coordinate : coordinates) {
                                            PolygonOptions polygonOption = new PolygonOptions();
                                            List<LatLng> coordinateNew = new ArrayList<>();
                                            for (int k = 0; k < coordinate.size(); k++) {
                                                List<Double> latList = coordinate.get(k);
                                                Double lat = latList.get(1);
                                                Double lon = latList.get(0);
                                                coordinateNew.add(new LatLng(lat, lon, false));
                                            }
                                            polygonOption.addAll(coordinateNew);
                                            polygonOption.fillColor(Color.parseColor("橙色".equals(metroWarnResponse.getWarnLevel())?"#FF7A00":"#FF0000"));
                                            polygonOption.strokeColor(Color.BLUE);
                                            polygonOption.strokeWidth(3);
                                            polygonImg = aMap.addPolygon(polygonOption);
                                            polygonImgs.add(polygonImg);
                                        }
                                    } else {
                                        //MultiPolygon
                                        Gson gson = new Gson();
                                        Geometrys geometry1 = gson.fromJson(geometry.toJSONString(), Geometrys.class);
                                        List<List<List<List<Double>>>> coordinatess = geometry1.getCoordinates();
                                        for (List<List<List<Double>>> coordinateList : coordinatess) {
                                            for (List<List<Double>> coordinate : coordinateList) {
                                                PolygonOptions polygonOption = new PolygonOptions();
                                                List<LatLng> coordinateNew = new ArrayList<>();
                                                for (int k = 0; k < coordinate.size(); k++) {
                                                    List<Double> latList = coordinate.get(k);
                                                    Double lat = latList.get(1);
                                                    Double lon = latList.get(0);
                                                    coordinateNew.add(new LatLng(lat, lon, false));
                                                }
                                                polygonOption.addAll(coordinateNew);
                                                polygonOption.fillColor(Color.parseColor("橙色".equals(metroWarnResponse.getWarnLevel())?"#FF7A00":"#FF0000"));
                                                polygonOption.strokeColor(Color.BLUE);
                                                polygonOption.strokeWidth(3);
                                                polygonImg = aMap.addPolygon(polygonOption);
                                                polygonImgs.add(polygonImg);

                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // A parse error in one response is logged. Polygons already added
                                // from that response stay on the map and in polygonImgs.
                                Log.e("test", "geojsonDuty parse failed", e);
                            }
                        }
                    });

                }
            }
        }
    }

    /**
     * As an inner class it reaches the fragment's resources, context and startActivity. A new
     * adapter is created for every list change and keeps the list it is given.
     */
    class MyWarnAdapter extends RecyclerView.Adapter<MyHolder> {
        private List<MetroWarnReponse> list;

        public MyWarnAdapter(List<MetroWarnReponse> list) {
            //将list排序
            Collections.sort(list, new Comparator<MetroWarnReponse>() {
                @Override
                public int compare(MetroWarnReponse o1, MetroWarnReponse o2) {
                    long publishTime1 = o2.getPtime() == null ? o2.getPublishTime() :DateUtils.parseLongDate(o2.getPtime(), "yyyy-MM-dd HH:mm:ss");
                    long publishTime2 = o1.getPtime() == null ? o1.getPublishTime() : DateUtils.parseLongDate(o1.getPtime(), "yyyy-MM-dd HH:mm:ss");
                    return Long.compare(publishTime1, publishTime2);
                }
            });
            this.list = list;
        }

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.metro_warn_rv_item_wh, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            // A row is one of three kinds: a header when the content equals VALIDCONTENT or
            // INVALIDCONTENT, a signal when ftime is non-empty, and an alert otherwise. The header
            // check comes first, so a header never reaches the ftime test.
            MetroWarnReponse metroWarnReponse = list.get(position);
            String warnContent = metroWarnReponse.getContent();
            if (VALIDCONTENT.equals(warnContent)
                    || INVALIDCONTENT.equals(warnContent)) {
                holder.clRoot.setBackgroundColor(getResources().getColor(R.color.color2));
                holder.tvWarn.setTextColor(getResources().getColor(R.color.white));
                holder.tvWarnTime.setVisibility(View.GONE);
                holder.tvGoTime.setVisibility(View.GONE);
                holder.tvWarn.setText(warnContent);
            } else {
                String ftimeText = metroWarnReponse.getFtime();
                if (!TextUtils.isEmpty(ftimeText)){
                    String ptime = metroWarnReponse.getPtime();
                    long ftime = DateUtils.parseLongDate(ftimeText, "yyyy-MM-dd HH:mm:ss");
                    long currentTimeMillis = new Date().getTime();
                    // The signal counts as valid while ftime is now or later. One hour ahead gives
                    // remaining = 3,600,000 and "有效"; one second past gives -1,000 and "过期".
                    long remaining = ftime - currentTimeMillis;
                    if (remaining >= 0) {
                        holder.tvValid.setText("有效");
                        holder.tvValid.setBackground(getResources().getDrawable(R.drawable.bg_item_warn_y));
                    } else {
                        holder.tvValid.setText("过期");
                        holder.tvValid.setBackground(getResources().getDrawable(R.drawable.bg_item_warn_n));
                    }
                    String warntype = metroWarnReponse.getWarntype();// 暴雨
                    String level = metroWarnReponse.getWarnclass();// 黄色
                    String pdepart = metroWarnReponse.getPdepart();
                    metroWarnReponse.getEffect_area();
                    // Title prefix: two departments get fixed short names, names containing "神农架"
                    // or "梁子湖" use that name, and any other department uses its first two
                    // characters. Example: "东西湖区气象台" gives "东西湖" followed by type and level.
                    if (metroWarnReponse.getPdepart().equals("武汉经济技术开发区气象台") || metroWarnReponse.getPdepart().equals("东西湖区气象台")) {
                        if (metroWarnReponse.getPdepart().equals("武汉经济技术开发区气象台")) {
                            holder.tvWarn.setText("经开" + warntype + level);
                        } else {
                            holder.tvWarn.setText("东西湖" + warntype + level);
                        }
                    } else if (metroWarnReponse.getPdepart().contains("神农架")) {
                        holder.tvWarn.setText("神农架" +  warntype + level);
                    } else if (metroWarnReponse.getPdepart().contains("梁子湖")) {
                        holder.tvWarn.setText("梁子湖" +  warntype + level);
                    } else {
                        holder.tvWarn.setText(metroWarnReponse.getPdepart().substring(0, 2) + warntype + level);
                    }
                    int warningPic = WarningPicUtil.getWarningPic(warntype + level + "预警");


                    holder.ivWarn.setImageResource(warningPic);
                    // Signal rows show the time line; tvGoTime is filled with the duration but
                    // kept GONE.
                    holder.tvWarnTime.setVisibility(View.VISIBLE);

                    // Joins the department, a space, the raw ptime text and the release status,
                    // with no separator before the status.
                    holder.tvWarnTime.setText(pdepart + " " + ptime + metroWarnReponse.getReleaseStatus());
                    holder.tvGoTime.setVisibility(View.GONE);
                    holder.tvGoTime.setText("持续时间" + metroWarnReponse.getHour_future() + "小时");
                    holder.clRoot.setBackgroundColor(getResources().getColor(R.color.white));
                    holder.tvWarn.setTextColor(getResources().getColor(R.color.gray0));
                    holder.clRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), MetroWarnDetailActivity.class);
                            intent.putExtra("metroData", metroWarnReponse);
                            startActivity(intent);
                        }
                    });
                }else {
                    // Alert rows have no ftime, so validity comes from endTime: an alert counts as
                    // valid while endTime is now or later, the same test the signal rows use.
                    long endTime = metroWarnReponse.getEndTime();
                    String publishTime = DateUtils.format(metroWarnReponse.getPublishTime(), "yyyy-MM-dd HH:mm:ss");
                    long time = System.currentTimeMillis();
                    long remaining = endTime - time;
                    if (remaining >= 0) {
                        holder.tvValid.setText("有效");
                        holder.tvValid.setBackground(getResources().getDrawable(R.drawable.bg_item_warn_y));
                    } else {
                        holder.tvValid.setText("过期");
                        holder.tvValid.setBackground(getResources().getDrawable(R.drawable.bg_item_warn_n));
                    }
                    String departmentName = metroWarnReponse.getDepartmentName();//临灾 应急发布
                    holder.tvWarn.setText(metroWarnReponse.getTargetAreaName() + metroWarnReponse.getWarnType() + metroWarnReponse.getWarnLevel() + "临灾警报");
                    // The list icon is orange only for "橙色" and red for every other level.
                    if ("橙色".equals(metroWarnReponse.getWarnLevel())){
                        holder.ivWarn.setImageResource(R.mipmap.ic_disater_orange);
                    }else {
                        holder.ivWarn.setImageResource(R.mipmap.ic_disater_red);
                    }

                    holder.tvWarnTime.setText(departmentName + " " + publishTime + metroWarnReponse.getReleaseStatus());
                    holder.clRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), MetroDisaterDetailActivity.class);
                            intent.putExtra("metroData", metroWarnReponse);
                            startActivity(intent);
                        }
                    });
                }
            }


        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows.
            return list == null ? 0 : list.size();
        }

        @Override
        public int getItemViewType(int position) {
            // All rows share the default view type; the three row kinds differ only in what
            // onBindViewHolder sets.
            return super.getItemViewType(position);
        }
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private ImageView ivWarn;
        private TextView tvWarn;
        private TextView tvWarnTime;
        private TextView tvGoTime;
        private TextView tvValid;
        private RelativeLayout clRoot;

        public MyHolder(@NonNull View itemView) {
            // Looks up the row views once per holder. For the assignment to clRoot to hold at
            // runtime, cl_root in metro_warn_rv_item_wh must be a RelativeLayout.
            super(itemView);
            ivWarn = itemView.findViewById(R.id.iv_warn);
            tvWarn = itemView.findViewById(R.id.tv_warn_title);
            tvWarnTime = itemView.findViewById(R.id.tv_warn_time);
            clRoot = itemView.findViewById(R.id.cl_root);
            tvGoTime = itemView.findViewById(R.id.tv_go_time);
            tvValid = itemView.findViewById(R.id.tv_valid);

        }
    }


}
