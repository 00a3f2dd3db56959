package com.fensarel.nwapp_hd.wh;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.fensarel.nwapp_hd.MyApplication;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseFragment;
import com.fensarel.nwapp_hd.bean.ChinaProvincesResponse;
import com.fensarel.nwapp_hd.bean.ChinaProvincesResponseNew;
import com.fensarel.nwapp_hd.bean.NMCRadarPre;
import com.fensarel.nwapp_hd.bean.WeatherDataNew;
import com.fensarel.nwapp_hd.bean.base.PageResult;
import com.fensarel.nwapp_hd.bean.station.BoundaryData;
import com.fensarel.nwapp_hd.bean.station.LatLon;
import com.fensarel.nwapp_hd.bean.tile.RadarResponse;
import com.fensarel.nwapp_hd.forecast.RadarInfoWinAdapter;
import com.fensarel.nwapp_hd.live.traffic.dialog.VirusPreStationHourDialog;
import com.fensarel.nwapp_hd.map.cluster.ClusterClickListener;
import com.fensarel.nwapp_hd.map.cluster.single.TextElementItem;
import com.fensarel.nwapp_hd.map.cluster.single.TextMarkerClusterOverlay;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.MonitorService;
import com.fensarel.nwapp_hd.net.api.TileService;
import com.fensarel.nwapp_hd.user.StaInfoBean;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.util.SpUtil;
import com.fensarel.nwapp_hd.util.ToastUtil;
import com.fensarel.nwapp_hd.util.Utils;
import com.fensarel.nwapp_hd.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp_hd.view.IndicatorSeekBar;
import com.fensarel.nwapp_hd.view.LoadingView;
import com.fensarel.nwapp_hd.view.VerticalSeekBar;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WHLiveRadarActivity extends BaseFragment {

    private static final String TAG = "LiveRadarActivity";

    private TextureMapView mapView;
    private AMap aMap;

    private UiSettings mUiSettings;
    //定位图标类定义
    private MyLocationStyle myLocationStyle = null;

    /**
     * Formats the full date and time in the title of mosaic frames. It is static, so every
     * instance of the fragment uses this one formatter.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
    /**
     * Formats the hour:minute labels that extracted and extractedWt pass to seekBarSingle.
     */
    private static SimpleDateFormat sdfnew = new SimpleDateFormat("HH:mm");

    private PlayerAssistor playerAssistor = null;
    private PlayerAssistor chinaplayerAssistor = null;

    /**
     * delayTime and sleepTime are passed unchanged to each PlayerAssistor.Option built in the
     * extract methods. isLoop is passed the same way and stays false in the code here.
     */
    private long delayTime = 500;
    private boolean isLoop = false;
    private long sleepTime = 1000;

    /**
     * Holds one slot per frame. The extract methods fill it with nulls, and each Glide target sets
     * its own slot when its image arrives. It is set to null when a new request starts or the
     * fragment is destroyed, and the playback buttons and onHiddenChanged test that null to tell
     * whether frames exist.
     */
    private List<Bitmap> bitmaps;
    private List<Bitmap> bitmapsChina;
    /**
     * The position the player shows, written by playFrame. Players built after a full load store a
     * frame index here, while players built from onLoadFailed store a percentage from 0 to 100.
     * The buttons and the map click read it as an index.
     */
    private int progress;
    /**
     * length is the frame count that sizes bitmaps and maps slot positions back to indices in url
     * and time. chinalength receives the mosaic count from requestData when that count is not
     * exactly 10.
     */
    private int chinaprogress, chinalength;
    private View v, v1;
    private View v1_single;
    /**
     * playFrame moves seekBarSingle, the bar with time labels, through setPro. seekBar receives
     * the percentage from setProWT.
     */
    private IndicatorSeekBar seekBar, seekBarSingle;
    private VerticalSeekBar seekBarzoom;
    private ImageView play_radar, play_radar_single;
    private RelativeLayout ll_single;
    private TextView tv1, tv2, tv3, tv4, tv5, tv6;
    private TextView tv1_single, tv2_single, tv3_single, tv4_single, tv5_single, tv6_single;
    private LinearLayout ll_wt_bg1;
    private TextView tvTitle, tv_refresh, tv_play, tv_next, tv_prev;

    private ProgressDialog dialog;
    /**
     * Name of the user's saved station, or empty. findByAreaName draws a red outline only when
     * this name contains one of seven listed place names.
     */
    private String mUserCity = "";
    /**
     * Counts the Glide loads that failed since the last player was built. Every target of both
     * extract methods shares it, and loadAll compares it with the number of empty slots.
     */
    private int failCount;
    private FrameLayout ivColor;
    /**
     * The radar ground overlay. It is added in extracted, replaced in extractedWt once its frames
     * are ready, removed when requestData starts again, and updated by each playFrame.
     */
    private GroundOverlay gol;
    /**
     * The pending mosaic-list request, kept so that onDestroy can cancel it.
     */
    private Call<PageResult<RadarResponse>> callback;
    private Polyline cityPolyLine, cityPolyLinehb;
    private BoundaryData autoStationCity;
    private List<List<LatLon>> cityBound;
    private List<Polyline> cityPolylines, cityPolylineshb;
    private List<Polyline> countyPolylines;
    private TextView tv_time;
    Bundle arguments;
    boolean hidden;

    StaInfoBean staInfoBean = null;
    String userStaInfo = null;

    /**
     * Mosaic entries from the last successful listRadar response. The map click uses its size to
     * tell which part of time holds mosaic times.
     */
    List<RadarResponse> content;
    /**
     * Bounds in the order minLat, minLon, maxLat, maxLon, read from the first mosaic entry.
     * latlonArrayWT holds the same order for the first forecast entry, and playFrame picks one of
     * the two by slot index.
     */
    private float[] latlonArray;
    private float[] latlonArrayWT;
    /**
     * Glide targets of the current load, kept so that onDestroy can call onDestroy on each one.
     */
    private List<SimpleTarget<Bitmap>> targets;
    private int length;
    /**
     * Parallel lists of image URLs and frame times for the current sequence. After requestDataNew,
     * they hold the forecast entries first, in reverse response order, followed by the mosaic
     * entries in response order.
     */
    ArrayList<String> url;
    ArrayList<Long> time;
    private LoadingView loadingView;
    /**
     * 是否显示加载框
     */
    boolean showLoadB = false;

    private TextMarkerClusterOverlay overlay; //聚合图层
    /**
     * Cluster radius passed to TextMarkerClusterOverlay in addMapStation.
     */
    private int clusterRadius = 30;
    /**
     * The selection marker placed by a map click. The play text control, refresh, previous, next
     * and the next map click all remove it.
     */
    private Marker marker;


    @Override
    public int getLayoutResourceId() {
        // Supplies the layout whose view ids initData looks up.
        return R.layout.activity_live_radar_wh;
    }

    /**
     * Runs when the fragment's view is ready. It reads the saved station, binds the controls, sets
     * up the map and starts drawing the boundaries. Radar data is not requested here;
     * onHiddenChanged and the refresh control request it.
     */
    @Override
    protected void initData(Bundle arguments) {
        super.initData(arguments);

        loadingView = new LoadingView(getContext());
        this.arguments = arguments;
        Log.e(TAG, "onCreate: 雷达");

        // The saved station is stored as JSON. An empty value, or a parse that gives null, leaves
        // mUserCity empty, and then findByAreaName draws nothing.
        userStaInfo = SpUtil.getUserStaInfo(getContext());
        if (TextUtils.isEmpty(userStaInfo)) {
            mUserCity = "";
        } else {
            staInfoBean = new Gson().fromJson(userStaInfo, StaInfoBean.class);
            if (staInfoBean != null) {
                mUserCity = staInfoBean.getName();
            } else {
                mUserCity = "";
            }
        }

        tv_time = (TextView) $(R.id.tv_time);
        v1_single = $(R.id.v1_single);
        ll_single = (RelativeLayout) $(R.id.ll_single);
        seekBar = (IndicatorSeekBar) $(R.id.seekBar_radar);
        seekBarSingle = (IndicatorSeekBar) $(R.id.seekBar_radar_single);
        play_radar = (ImageView) $(R.id.play_radar);
        play_radar_single = (ImageView) $(R.id.play_radar_single);
        tvTitle = (TextView) $(R.id.tv_title);
        seekBarzoom = (VerticalSeekBar) $(R.id.seekBar);
        v = $(R.id.v);
        tv1 = (TextView) $(R.id.tv1);
        tv2 = (TextView) $(R.id.tv2);
        tv3 = (TextView) $(R.id.tv3);
        tv4 = (TextView) $(R.id.tv4);
        tv5 = (TextView) $(R.id.tv5);
        tv6 = (TextView) $(R.id.tv6);

        tv1_single = (TextView) $(R.id.tv1_single);
        tv2_single = (TextView) $(R.id.tv2_single);
        tv3_single = (TextView) $(R.id.tv3_single);
        tv4_single = (TextView) $(R.id.tv4_single);
        tv5_single = (TextView) $(R.id.tv5_single);
        tv6_single = (TextView) $(R.id.tv6_single);
        ll_wt_bg1 = (LinearLayout) $(R.id.ll_wt_bg1);
        ivColor = (FrameLayout) $(R.id.iv_color);
        tv_refresh = (TextView) $(R.id.tv_refresh);
        tv_play = (TextView) $(R.id.tv_play);
        tv_prev = (TextView) $(R.id.tv_prev);
        tv_next = (TextView) $(R.id.tv_next);

        tv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until an extract method has created both the player and the frame
                // slots.
                if (playerAssistor == null || bitmaps == null) {
                    return;
                }
                if (playerAssistor.isPlaying()) {
                    playerAssistor.pause();
                } else {
                    // Before playing, the player goes back to the first frame if it is on the
                    // final slot or on slot 9 or 10. Each player built after a full load is placed
                    // on slot 9 by slide(9), and with 10 mosaic slots, slot 10 is the first
                    // forecast slot. Example: with 30 slots, a progress of 29, 9 or 10 calls
                    // first() and then play().
                    if (progress == bitmaps.size()-1  || progress==9 || progress==10) {
                        playerAssistor.first();
                    }
                    // The selection marker and its info window belong to one frame, so starting
                    // playback removes them.
                    if (marker != null) {
                        marker.remove();
                        marker=null;
                    }
                    playerAssistor.play();
                }
            }
        });
        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the frame count before the reload; requestData sets it again from the
                // response.
                length=0;
                if (marker != null) {
                    marker.remove();
                    marker=null;
                }
                // Reloads from the start of the chain. The page and size arguments are passed on,
                // but listRadar itself always asks for page 0 and 10 entries.
                requestData("CR", "hb", 0, 10, false);
            }
        });
        tv_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor == null) {
                    return;
                }

                // Stepping back stops at slot 0 with a toast instead of wrapping around.
                if (progress == 0) {
                    ToastUtil.showToast("第一张");
                } else {
                    if (marker != null) {
                        marker.remove();
                        marker=null;
                    }
                    playerAssistor.slide(progress - 1);
                }
            }
        });
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor == null || bitmaps == null) {
                    return;
                }
                // Stepping forward stops at the last slot with a toast, so next() is called only
                // when a later slot exists.
                if (progress == bitmaps.size() - 1) {
                    ToastUtil.showToast("最后一张");
                } else {
                    if (marker != null) {
                        marker.remove();
                        marker=null;
                    }
                    playerAssistor.next();
                }
            }
        });

        play_radar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor == null || bitmaps == null) {
                    return;
                }

                if (playerAssistor.isPlaying()) {
                    playerAssistor.pause();
                } else {
                    // This button compares progress with the last index, like the other two
                    // play controls.
                    if (progress == bitmaps.size() - 1) {
                        playerAssistor.first();
                    }
                    //播放按钮的点击
                    playerAssistor.play();
                }
            }
        });
        play_radar_single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor == null) {
                    return;
                }

                if (playerAssistor.isPlaying()) {
                    playerAssistor.pause();
                } else {
                    if (progress == bitmaps.size() - 1) {
                        playerAssistor.first();
                    }
                    //播放按钮的点击
                    playerAssistor.play();
                }
            }
        });


        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e("test", "seekBar" + progress);
                if (playerAssistor == null) {
                    return;
                }
                if (fromUser) {
                    // Maps the 0..20 seek range onto frames with index = round(progress × length /
                    // 20), where length comes from the player settings. Example: 30 frames and
                    // progress 7 give round(10.5) = 11. With 10 frames, progress 20 gives 10,
                    // which the full-load playFrame clamps to 9 if it receives it.
                    int index = (int) Math.round((double) progress * playerAssistor.getSettings().getLength() / 20.0);
                    Log.d(TAG, "onProgressChanged: " + index);
                    playerAssistor.slide(index);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seekBarSingle.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (playerAssistor == null) {
                    return;
                }
                if (fromUser) {
                    // Uses the same mapping as seekBar, so both bars address frames in the same
                    // way.
                    int index = (int) Math.round((double) progress * playerAssistor.getSettings().getLength() / 20.0);
                    Log.d(TAG, "onProgressChanged: " + index);
                    playerAssistor.slide(index);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        filterRadarStationListByCityCode();


        mapView = (TextureMapView) $(R.id.map);
        // The map view's lifecycle is forwarded by hand. This onCreate is matched by the onResume,
        // onPause, onSaveInstanceState and onDestroy overrides below.
        mapView.onCreate(arguments);

        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // Caps zoom at 13; the minimum is set to 3 further down.
        aMap.setMaxZoomLevel(13f);
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                Log.d(TAG, "onCameraChange: " + "地图的放大级别为: ==" + cameraPosition.zoom);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                float v = cameraPosition.zoom;
                Log.d(TAG, "onCameraChangeFinish: " + "放大的级别为: ==" + v);
                // The zoom slider starts at level 4, so its position is the whole zoom level minus
                // 4. Example: zoom 6.5 sets position 2.
                seekBarzoom.setProgress((int) v - 4);
                int seekBarProgress = seekBarzoom.getProgress();

            }
        });
        // Applies the shared map style first. The asset style data read below is then applied on
        // top with setCustomMapStyle.
        Utils.applyCustomMapStyle(aMap);
        mUiSettings = aMap.getUiSettings();//实例化UiSettings类对象
        mUiSettings.setRotateGesturesEnabled(false);
        mUiSettings.setTiltGesturesEnabled(false);
        mUiSettings.setMyLocationButtonEnabled(false);
        mUiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setCompassEnabled(false);
        //设置定位蓝点
        myLocationStyle = new MyLocationStyle();
        //只定位一次
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        // The location style is built, but the next call turns the location layer off, so no
        // position dot is drawn.
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));//设置图标
        aMap.setMyLocationEnabled(false);//关闭定位图层


        // Province lines are built on a worker thread and added through mapView.post, so they
        // appear after initData returns.
        showProvince();

        byte[] enDeCryDataStyle = null;
        byte[] enDeCryDataStyle_extra = null;
        InputStream styleIs = null;
        InputStream extraStyleIs = null;
        try {
            styleIs = getContext().getAssets().open("style.data");
            // Each asset is read into a buffer sized by available(). If opening or reading throws,
            // the stack trace is printed and the style options get whatever arrays were filled,
            // possibly null.
            enDeCryDataStyle = new byte[styleIs.available()];
            styleIs.read(enDeCryDataStyle);

            extraStyleIs = getContext().getAssets().open("style_extra.data");
            enDeCryDataStyle_extra = new byte[extraStyleIs.available()];
            extraStyleIs.read(enDeCryDataStyle_extra);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed whether or not reading succeeded.
            try {
                if (styleIs != null) {
                    styleIs.close();
                }
                if (extraStyleIs != null) {
                    extraStyleIs.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        CustomMapStyleOptions customMapStyleOptions = new CustomMapStyleOptions();
        customMapStyleOptions.setStyleData(enDeCryDataStyle);
        customMapStyleOptions.setStyleExtraData(enDeCryDataStyle_extra);
        aMap.setCustomMapStyle(customMapStyleOptions);

        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                Log.e("test", "onCameraChangeFinish:" + cameraPosition.zoom);
                seekBarzoom.setProgress((int) cameraPosition.zoom - 4);
                // County lines show from zoom 8 upward and hide below it. Example: zoom 7.9 hides
                // them and 8.0 shows them. The first call also starts building them.
                if (cameraPosition.zoom < 8) {
                    showCountyBoundary(false);
                } else {
                    showCountyBoundary(true);
                }
            }
        });
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Only one selection marker exists at a time.
                if (marker!=null){
                    marker.remove();
                    marker=null;
                }

                // Pausing keeps the frame under the marker on screen while the point forecast is
                // fetched.
                if (playerAssistor!=null&&playerAssistor.isPlaying()){
                    playerAssistor.pause();
                }

                Log.e("test",latLng.latitude+"   "+latLng.longitude);
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_select_location))
                        .position(latLng);
                marker = aMap.addMarker(markerOption);



                // With no frames, or with a progress outside the time list, there is no frame time
                // to query, so only the marker is placed.
                if (time == null || content == null || progress >= time.size()) {
                    return;
                }
                // Turns the on-screen position into a time index counted from the end: i =
                // time.size() − 1 − progress. Indices from time.size() − content.size() upward are
                // mosaic times, stored in UTC and sent as they are. Lower indices are forecast
                // times, which are converted from Beijing time to UTC. Example: with 30 times and
                // 10 mosaic entries, progress 9 gives i = 20 (mosaic, sent as is) and progress 10
                // gives i = 19 (forecast, converted).
                if (time.size()-1-progress >= time.size()-content.size()) {
                    requestRadarPre(latLng.latitude,latLng.longitude, time.get(time.size()-1-progress));
                }else {
                    requestRadarPre(latLng.latitude,latLng.longitude, DateUtils.bjToUtc(time.get(time.size()-1-progress)));
                }
            }
        });

        findByAreaName(mUserCity);

        // Replaces the colour legend with the reflectivity card each time initData runs.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_pre_dbz, ivColor, false);
        ivColor.removeAllViews();
        ivColor.addView(view);
        aMap.setMinZoomLevel(3.0f);
        // Clears any map status limits so panning is not restricted.
        aMap.setMapStatusLimits(null);

        // Both outline layers are built in the background; their lines appear once the posted adds
        // run.
        showCityBoundary(true);
        showCity(true);

        // Opening view: zoom 6.5, centred on 31° N, 112.3° E.
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(6.5f);
        aMap.moveCamera(cameraUpdate);
        LatLng displayLatLng = new LatLng(31, 112.3);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(displayLatLng));
        // Twenty seek steps, matching the divisor of 20 used in the seek listeners and in
        // playFrame.
        seekBarSingle.setMax(20);
        mapView.setVisibility(View.VISIBLE);
    }

    /**
     * Asks for the point forecast at the clicked location for one frame time. If the marker still
     * exists and readings come back, it shows them in the marker's info window. The caller passes
     * the time as epoch milliseconds already converted to UTC.
     */
    private void requestRadarPre(double lat, double lon, Long time) {
        // Only the latest click's query stays active. The previous call is cancelled, so a late
        // reply cannot open a window for an older point.
        if (radarPreCall != null) {
            radarPreCall.cancel();
        }
        String tim = DateUtils.format(time, "yyyy-MM-dd HH:mm:ss");
        Log.e("test", tim);

        // Longitude is passed first, then latitude, each as its decimal string, followed by the
        // formatted time.
        Call<List<NMCRadarPre>> listCall = RetrofitUtil.getService(MonitorService.class).getNMCRadarPre(
                lon + "", lat + "", tim);
        radarPreCall = listCall;

        Log.e("test", listCall.request().url().toString());
        listCall.enqueue(new DefaultCallBack<List<NMCRadarPre>>() {
            @Override
            protected void onSuccess(List<NMCRadarPre> readings) {
                // A frame change may have removed the marker while the call was pending, and an
                // empty list also shows nothing.
                if (marker!=null && readings != null && readings.size()>0) {
                    // The adapter receives the marker's screen position and the time label's
                    // height so it can place its window.
                    android.graphics.Point point = aMap.getProjection().toScreenLocation(marker.getPosition());
                    int measuredHeight = tv_time.getMeasuredHeight();
                    RadarInfoWinAdapter infoWinAdapter = new RadarInfoWinAdapter(getContext(), readings, point, measuredHeight);
                    aMap.setInfoWindowAdapter(infoWinAdapter);
                    marker.showInfoWindow();
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();

            }
        });
    }

    /**
     * Hiding the fragment stops playback. Showing it again loads the radar only when no frame
     * slots exist, which is the case before the first load and after any new request has started.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {//顶层Fragment发生了变化
        super.onHiddenChanged(hidden);

        Log.e("test", "onHiddenChanged" + hidden);

        this.hidden = hidden;

        if (hidden){
            if (playerAssistor!=null&&playerAssistor.isPlaying()){
                playerAssistor.stop();
            }
        }else{
            if (bitmaps==null){
                requestData("CR",  "hb",0, 10,false);
            }
        }
    }

    /**
     * 显示县级城市的数据
     */
    private void showCountyBoundary(boolean isShow) {
        // The first call builds the county lines on a worker thread and adds them on the main
        // thread, with the visibility requested at that moment. Later calls only toggle
        // visibility on the lines already built.
        if (countyPolylines != null && countyPolylines.size() > 0) {
            // Once the lines are built, each call only changes their visibility.
            for (Polyline countyPolyline : countyPolylines) {
                countyPolyline.setVisible(isShow);
            }
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Locks on the fragment so that two builder threads cannot both pass the null
                    // check.
                    synchronized (WHLiveRadarActivity.this) {
                    // Checked again inside the thread, so a build that has already started is
                    // not repeated.
                    if (countyPolylines == null) {
                        // This list is assigned to countyPolylines before the posted adds have
                        // run, so it fills up on the main thread afterwards. Until then, the outer
                        // size check sees it as empty.
                        List<Polyline> lines = new ArrayList<Polyline>();
                        BoundaryData stationCounty = MyApplication.getAutoStationCounty();
                        // Each entry of the bound list is one outline, turned into a 2-pixel black
                        // polyline.
                        List<List<LatLon>> bounds = stationCounty.getBound();
                        for (int i = 0; i < bounds.size(); i++) {
                            List<LatLon> bound = bounds.get(i);
                            List<LatLng> latlon = new ArrayList<LatLng>();
                            for (int j = 0; j < bound.size(); j++) {
                                LatLon latLon = bound.get(j);
                                latlon.add(new LatLng(latLon.getLat(), latLon.getLon()));
                            }
                            PolylineOptions polylineOptions = new PolylineOptions()
                                    .width(2)
                                    .addAll(latlon)
                                    .color(Color.BLACK);
                            mapView.post(new Runnable() {
                                @Override
                                public void run() {
                                    Polyline polyline = aMap.addPolyline(polylineOptions);
                                    //设置边界走向的显示与隐藏
                                    polyline.setVisible(isShow);
                                    lines.add(polyline);
                                }
                            });
                        }
                        countyPolylines = lines;
                    }
                    }
                }
            }).start();
        }
    }

    /**
     * 通过城市名称获取城市边界【名称赋值】
     */
    private void findByAreaName(String areaName) {
        //获取接口类类对象
        MonitorService serviceAms =
                RetrofitUtil.getService(MonitorService.class);
        //获取Response
        Call<FindArea> call = serviceAms.findByAreaNameNew(areaName);
        // Asks for the outline of the named area and draws it in red, but only for the listed
        // place names and only if the first feature lies in an area whose adcode starts with 42.
        Log.e("test", call.request().url().toString());
        call.enqueue(new Callback<FindArea>() {
            @Override
            public void onResponse(Call<FindArea> call, Response<FindArea> response) {
                // A null body or an empty feature list ends quietly; a failed call is ignored as
                // well.
                FindArea findArea = response.body();
                if (findArea == null) {
                    return;
                }
                List<FindArea.Features> data = findArea.getFeatures();
                if (data == null || data.isEmpty()) {
                    return;
                }
                // Draws only when the station name contains one of seven listed place names; an
                // empty name draws nothing.
                if (!mUserCity.isEmpty()) {
                    if (!mUserCity.contains("江夏")
                            && !mUserCity.contains("潜江")
                            && !mUserCity.contains("武汉")
                            && !mUserCity.contains("鄂州")
                            && !mUserCity.contains("咸宁")
                            && !mUserCity.contains("荆门")
                            && !mUserCity.contains("黄陂")
                    ) {
                        return;
                    }
                } else {
                    return;
                }
                FindArea.Features features = data.get(0);

                // 是否湖北省的
                if (!("" + features.getProperties().getAdcode()).startsWith("42")) {
                    return;
                }

                // Coordinates nest as polygons, rings, points and [longitude, latitude] pairs.
                // Only the first ring of each polygon, its outer boundary, is drawn, and each pair
                // is swapped into LatLng(lat, lon).
                List<List<List<List<Double>>>> coordinates = features.getGeometry().getCoordinates();
                if (coordinates != null && coordinates.size() > 0) {
                    LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
                    for (List<List<List<Double>>> polygon : coordinates) {
                        PolylineOptions polygonOptions = new PolylineOptions();
                        List<List<Double>> doubles = polygon.get(0);
                        for (int i = 0; i < doubles.size(); i++) {
                            List<Double> point = doubles.get(i);
                            Double v = point.get(1);
                            Double v1 = point.get(0);
                            polygonOptions.add(new LatLng(v, v1));
                        }
                        // Width is 8 for one listed name and 3 for all the others.
                        polygonOptions.width(mUserCity.contains("潜江") ? 8 : 3);
                        polygonOptions.color(Color.RED);
                        aMap.addPolyline(polygonOptions);
                    }
                }
            }

            @Override
            public void onFailure(Call<FindArea> call, Throwable t) {

            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
        Log.e("test", "onStart: ");
    }


    /**
     * 创建一个LatLngBounds对象，用于描述边界范围
     */
    private LatLngBounds getRadarBound(float minlat, float minlon, float maxlat, float maxlon) {
        // Arguments arrive in latlonArray order: minLat, minLon, maxLat, maxLon.
        LatLngBounds latLngBounds = new LatLngBounds(
                new LatLng(minlat, minlon),  // 西南
                new LatLng(maxlat, maxlon)); // 东北
        return latLngBounds;
    }

    /**
     * The pending point-forecast call, kept so the next map click can cancel it.
     */
    private Call<List<NMCRadarPre>> radarPreCall;

    @Override
    public void onPause() {
        super.onPause();
        // Forwarded so the map view pauses and resumes together with the fragment.
        mapView.onPause();
        Log.e("test", "WHLiveRadarActivity：onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        Log.e("test", "WHLiveRadarActivity：onResume");

    }

    /**
     * Starts a full reload: it clears the current sequence, removes the overlay, stops the player
     * and fetches the mosaic list for the region. On success it fills url and time, starts the
     * mosaic image loads through extracted and chains requestDataNew for the forecast frames. The
     * request itself always asks for page 0 and 10 entries; page and size are only passed on to
     * requestDataNew.
     */
    private void requestData(String image_type, String region, int page, int size, boolean loadWt) {
        // url and time are null before the first success. After that they are cleared in place
        // here and replaced by new lists in onResponse.
        if (url != null) {
            length = 0;
            url.clear();
            time.clear();
        }
        // Setting bitmaps to null marks that no frames exist until an extract method builds new
        // slots.
        bitmaps = null;

        if (gol != null) {
            gol.remove();
        }
        if (playerAssistor != null) {
            playerAssistor.stop();
        }
        // The first call shows no loading view; every later call shows it.
        if (showLoadB) {
            loadingView.showLoading();
        } else {
            showLoadB = true;
        }
        callback = RetrofitUtil.getService(TileService.class).listRadar(image_type, "", region, 0,
                10);
        Log.e("test", callback.request().url().toString());
        callback.enqueue(new Callback<PageResult<RadarResponse>>() {
            @Override
            public void onResponse(Call<PageResult<RadarResponse>> call, Response<PageResult<RadarResponse>> response) {
                if (response.isSuccessful()) {
                    PageResult<RadarResponse> body = response.body();
                    content = body.getContent();
                    url = new ArrayList<>();
                    time = new ArrayList<>();
                    for (RadarResponse radar : content) {
                        url.add(radar.getImageUrl());
                        time.add(radar.getDt());
                    }
                    // Only a page of exactly 10 entries sets length, and extracted loads no image
                    // unless length is at least 10. Any other count goes to chinalength, and
                    // length keeps its earlier value.
                    if (content.size() == 10) {
                        length = content.size();
                    } else {
                        chinalength = content.size();
                    }
                    // extracted starts the mosaic image loads at once. requestDataNew then reloads
                    // them together with the forecast frames.
                    extracted(url, time, null, content);

                    // The forecast request starts from the first mosaic time, so it is skipped
                    // when the page is empty.
                    if (!url.isEmpty()) {
                        requestDataNew(image_type, page, size, true, content);
                    }
                }
                // The loading view closes whether or not the response was successful.
                loadingView.dismiss();
            }

            @Override
            public void onFailure(Call<PageResult<RadarResponse>> call, Throwable t) {
                loadingView.dismiss();
                // A cancelled call, such as the one onDestroy cancels, ends without a toast.
                if (!call.isCanceled()) {
                    ToastUtil.showToast("数据加载失败");
                }
            }
        });
    }


    /////////////////////////////////////////////////////////新的雨量站点
    private void requestStation() {
        // Fetches station readings with the arguments PRE_1h and 1,2, and shows the response's
        // time description in tv2.
        Call<WeatherDataNew> weatherData = RetrofitUtil.getService(MonitorService.class).getWeatherData("PRE_1h", "1,2", false, null);
        Log.e("test", weatherData.request().url().toString());
        weatherData.enqueue(new DefaultCallBack<WeatherDataNew>() {
            @Override
            protected void onSuccess(WeatherDataNew weatherData) {
                tv2.setText(weatherData.getTimeDesc());
                weatherData.getDataJcList();
            }

            @Override
            protected void onComplete() {
                super.onComplete();

            }
        });
    }

    /**
     * Rebuilds the station cluster layer from a list of readings. The previous overlay is
     * destroyed, each station above 10 becomes a text item coloured by getPreColor, and the items
     * are clustered with clusterRadius.
     */
    private void addMapStation(List<WeatherDataNew.DataJcList> dataStations) {
        if (overlay!=null){
            overlay.onDestroy();
        }
        //最大值数据集
        BigDecimal bigDecimal = null;
        WeatherDataNew.DataJcList max = null;
        // max ends as the station with the largest non-zero value, and bigDecimal as the sum of
        // the positive values. Both stay null when every value is zero.
        for (WeatherDataNew.DataJcList dataStation : dataStations) {
            if (max == null && dataStation.getVal() != 0) {
                max = dataStation;
            } else if (dataStation.getVal() != 0) {
                if (max.getVal() < dataStation.getVal()) {
                    max = dataStation;
                }
            }
            if (dataStation.getVal() != 0 && dataStation.getVal() > 0) {
                if (bigDecimal == null) {
                    bigDecimal = new BigDecimal(dataStation.getVal());
                } else {
                    bigDecimal = bigDecimal.add(new BigDecimal(dataStation.getVal()));
                }
            }
        }

        /*****************聚合方式*************************/


        List<TextElementItem> cItems = new ArrayList<>();
        for (WeatherDataNew.DataJcList dataStation : dataStations) {
            String level = dataStation.getLevel();
            String type = dataStation.getType();
            String value = dataStation.getVal() + "";
            boolean isLoc = false;

            // Only values above 10 are shown. Type 1 items carry the tag 1, other items at level
            // 19 carry the tag 19, and the rest use the constructor without a tag. Example: a type
            // 2 station at level 19 with 12.5 becomes an item tagged 19, coloured for the 10 to 20
            // band.
            if (dataStation.getVal() > 10) {
                if ("1".equals(type)) {
                    cItems.add(new TextElementItem(dataStation, value, "1", false, isLoc, getPreColor(dataStation.getVal())));
                } else {
                    if ("19".equals(level)) {
                        cItems.add(new TextElementItem(dataStation, value, "19", false, isLoc, getPreColor(dataStation.getVal())));
                    } else {
                        cItems.add(new TextElementItem(dataStation, value, false, getPreColor(dataStation.getVal())));
                    }
                }
            }
        }
        overlay = new TextMarkerClusterOverlay(aMap, cItems,
                clusterRadius, getContext(), "");
        overlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextElementItem> textElementItems) {
            }
        });
    }

    /**
     * Opens the hourly station dialog for one station, passing the station as a Serializable
     * together with the type and its display name. It needs getActivity() to be non-null, so it
     * works only while the fragment is attached.
     */
    public void showVirusPreHourDialog(WeatherDataNew.DataJcList dataJCList, String type, String typeNamm) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", dataJCList);
        bundle.putString("type", type);
        bundle.putString("typeName", typeNamm);
        VirusPreStationHourDialog infoWinFragment = new VirusPreStationHourDialog();
        infoWinFragment.setArguments(bundle);
        infoWinFragment.show(getActivity().getSupportFragmentManager(), "anytimeElementContentDialog");
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////

    private void setPro(int process) {
        // Moves the labelled seek bar to a frame index.
        seekBarSingle.setProgress(process);
    }

    private void setProWT(int process) {
        // Moves seekBar to the given value, which the onLoadFailed players pass as a percentage.
        seekBar.setProgress(process);
    }

    /**
     * Fetches up to 20 extrapolated forecast frames starting 8 hours after the first mosaic time,
     * or from the current time when there is no mosaic, and merges them with the mosaic sequence.
     * requestData calls it with loadwt true, so length grows by the forecast count and the
     * forecast entries go in front of url and time before extractedWt runs. With loadwt false it
     * replaces the sequence with the forecast frames and then calls requestData.
     */
    private void requestDataNew(String image_type, int page, int size, boolean loadwt, List<RadarResponse> content) {
        // Drops the slots that extracted started, so that extractedWt reloads the mosaic and
        // forecast frames together.
        bitmaps = null;
        if (playerAssistor != null) {
            playerAssistor.stop();
        }
        Call<RadarNewResponse> radarNewResponseCall = RetrofitUtil.getService(TileService.class)
                .weatherMapInitPageNew(content.isEmpty()?(System.currentTimeMillis()+""):DateUtils.addHours(content.get(0).getDt(), 8)+"",
                        "SWAN-NMC",
                        "REF_FST", 0, 20);
        Log.e("test", radarNewResponseCall.request().url().toString());
        radarNewResponseCall.enqueue(new Callback<RadarNewResponse>() {
            @Override
            public void onResponse(Call<RadarNewResponse> call, Response<RadarNewResponse> response) {
                if (response.isSuccessful()) {
                    RadarNewResponse radarNewResponse = response.body();
                    RadarNewResponse.Result result = radarNewResponse.getResult();
                    if (result!=null && result.getContent()!=null) {

                        List<RadarNewResponse.Content> contentNew1 = result.getContent();
                        if (loadwt == true) {
                            // Example: 10 mosaic entries plus 20 forecast entries give length 30.
                            length += result.getContent().size();
                        }else {
                            length =contentNew1.size();
                        }

                        if (loadwt == false) {
                            url = new ArrayList<>();
                            time = new ArrayList<>();
                            for (RadarNewResponse.Content conte : contentNew1) {
                                url.add(conte.getFileurl());
                                //把名字时间点字符串转为时间戳
                                String filepath = conte.getFilepath();
                                // The frame time comes from the 12 characters before the first dot
                                // in the file path. They are parsed as yyyyMMddHHmm and moved back
                                // 8 hours. A path without a dot, or with fewer than 12 characters
                                // before it, makes substring throw.
                                String substring = filepath.substring(filepath.indexOf(".") - 12, filepath.indexOf("."));
                                time.add(DateUtils.addHours(DateUtils.parseLongDate(substring, "yyyyMMddHHmm"), -8));
                            }
                        } else {
                            if (loadwt == true) {
                                for (RadarNewResponse.Content conte : contentNew1) {
                                    // Each entry is inserted at index 0, so the forecast block
                                    // ends up in reverse response order, ahead of the mosaic
                                    // block. Example: forecasts f0..f19 and mosaics m0..m9 give
                                    // [f19..f0, m0..m9].
                                    url.add(0, conte.getFileurl());
                                    time.add(0, conte.getForecastTimeDate());
                                }
                                extractedWt(url, time, contentNew1, content);
                            } else {
                                url = new ArrayList<>();
                                time = new ArrayList<>();
                                for (RadarNewResponse.Content conte : contentNew1) {
                                    url.add(conte.getFileurl());
                                    //把名字时间点字符串转为时间戳
                                    String filepath = conte.getFilepath();
                                    String substring = filepath.substring(filepath.indexOf(".") - 12, filepath.indexOf("."));
                                    time.add(DateUtils.addHours(DateUtils.parseLongDate(substring, "yyyyMMddHHmm"), -8));
                                }
                                extractedWt(url, time, contentNew1, content);
                            }
                        }

                    }
                }


                // Only the loadwt false path chains back to requestData, after success and failure
                // alike.
                if (loadwt == false) {
                    requestData(image_type, "", page, size, true);
                }
            }

            @Override
            public void onFailure(Call<RadarNewResponse> call, Throwable t) {
                if (loadwt == false) {
                    requestData(image_type, "", page, size, true);
                }
            }
        });
    }

    /***雷达拼图与外推图片加载****/
    private void extractedWt(ArrayList<String> urls, ArrayList<Long> times, List<RadarNewResponse.Content> contentNew, List<RadarResponse> responses) {

        // Loads the mosaic and forecast frames together and builds the player over them. Slot i is
        // loaded from urls[length − 1 − i]. With [f19..f0, m0..m9], this puts m9..m0 in slots 0 to
        // 9 and f0..f19 in slots 10 to 29. playFrame relies on this order to treat slots below
        // responses.size() as mosaic frames.
        Log.e("test", "MinZoomLevel:" + aMap.getMinZoomLevel());
        Log.e("test", urls.size() + "   " + responses.size());

        List<String> timeLabels = new ArrayList<>();
        for (int i = 0; i < times.size(); i++) {
            // The first contentNew.size() times are forecast times (epoch ms), the rest mosaic times (UTC).
            timeLabels.add(sdfnew.format(new Date(i < contentNew.size() ? times.get(i) : DateUtils.utcToBj(times.get(i)))));
        }

        // With at least 21 times, six tick labels are taken from every fourth entry, counting from
        // the end. Example: 30 times use indices 29, 25, 21, 17, 13 and 9, which are slots 0, 4,
        // 8, 12, 16 and 20.
        if (times.size() >= 21) {
            tv1_single.setText(timeLabels.get(times.size() - 1));
            tv2_single.setText(timeLabels.get(times.size() - 5));
            tv3_single.setText(timeLabels.get(times.size() - 9));
            tv4_single.setText(timeLabels.get(times.size() - 13));
            tv5_single.setText(timeLabels.get(times.size() - 17));
            tv6_single.setText(timeLabels.get(times.size() - 21));
        }
        // Reversed so the label order follows slot order, with slot 0 first.
        Collections.reverse(timeLabels);
        seekBarSingle.setData(timeLabels);

        // Nothing loads when length is 0 or when the fragment has no context.
        if (length != 0) {
            if (getContext() != null) {
                Log.d(TAG, "onResponse: " + length);

                targets = new ArrayList<>();

                // Every slot starts as null. loadAll counts a null slot as still pending unless a
                // failure accounts for it.
                bitmaps = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    bitmaps.add(null);
                }
                latlonArray = new float[]{Float.parseFloat(responses.get(0).getLatMin()), Float.parseFloat(responses.get(0).getLonMin()),
                        Float.parseFloat(responses.get(0).getLatMax()), Float.parseFloat(responses.get(0).getLonMax())};
                // Reading contentNew.get(0) needs at least one forecast entry at this point.
                latlonArrayWT = new float[]{Float.parseFloat(contentNew.get(0).getLatMin()), Float.parseFloat(contentNew.get(0).getLonMin()),
                        Float.parseFloat(contentNew.get(0).getLatMax()), Float.parseFloat(contentNew.get(0).getLonMax())};

                GroundOverlayOptions goo = new GroundOverlayOptions();
                goo.positionFromBounds(getRadarBound(latlonArray[0], latlonArray[1], latlonArray[2], latlonArray[3]))
                        .transparency(0.3f);
                // Images load only when there are more than 20 slots; for example, 10 mosaic
                // frames need at least 11 forecast frames.
                if (bitmaps.size() > 20) {
                    for (int i = 0; i < length; i++) {
                        int finalI = i;

                        Log.e("test", "ImageUrl: " + urls.get(length - 1 - i));

                        // Each target writes only its own slot, finalI, so the order in which
                        // loads finish does not matter.
                        SimpleTarget<Bitmap> t = new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                Log.e("test", "湖北图片加载成功");
                                try {
                                    bitmaps.set(finalI, resource);
                                } catch (Exception e) {
                                }

                                // Only the load that completes the set, counting both loaded and
                                // failed slots, builds the player.
                                if (loadAll()) {
                                    //此处判断有没有加载之前的图层。如果有的话，先删除之前图层，再加图层。
                                    if (gol != null) {
                                        gol.remove();
                                        // The new overlay starts at the mosaic bounds held in goo;
                                        // playFrame moves it to the forecast bounds when needed.
                                        gol = aMap.addGroundOverlay(goo);
                                    }

                                    // Screen x of v1_single, read once here. playFrame captures it
                                    // as the left edge of the progress bar v.
                                    int[] location = new int[2];
                                    // 获取在整个屏幕内的绝对坐标
                                    v1_single.getLocationOnScreen(location);//得到的x值就是距离屏幕左侧的距离
                                    Log.e("test", location[0] + "左边位置");
                                    tvTitle.setVisibility(View.VISIBLE);
                                    failCount = 0;

                                    try {
                                        // Slots whose load failed stay null, so the time and
                                        // bounds lookups in playFrame keep the original slot
                                        // positions.

                                        PlayerAssistor.Option option = new PlayerAssistor.Option(bitmaps.size());
                                        option.setAutoStart(false);
                                        option.setLoop(isLoop);
                                        option.setDelay(delayTime);
                                        option.setSleep(sleepTime);
                                        playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {

                                            @Override
                                            public void playFrame(int index) {
                                                //更新动画
                                                float width = ll_wt_bg1.getMeasuredWidth();
                                                //这个是控件的实际长度，与seekbar像素密度有关
                                                width = new BigDecimal(width).multiply(new BigDecimal(100))
                                                        .divide(new BigDecimal(20), 4, RoundingMode.UP).floatValue();
                                                // Progress bar geometry: w = measured width × 100 /
                                                // 20, rounded up to 4 places, and then v.width = x +
                                                // w × step / 100 − 20 dp, where a step of 20 is
                                                // drawn as 19. Example: a width of 400 px gives w =
                                                // 2000, and index 5 gives x + 100 px − 20 dp.
                                                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                                                Log.e("test", location[0] + "   " + width + "   index" + index);

                                                layoutParams.width = location[0] + new BigDecimal(width).multiply(new BigDecimal((index == 20 ? 19 : index)))
                                                        .divide(new BigDecimal(100))
                                                        .intValue() - DisplayUtil.dip2px(getContext(), 20);
                                                v.setLayoutParams(layoutParams);
                                                // playFrame can run after requestData has set
                                                // bitmaps to null; this check skips the frame in
                                                // that case.
                                                if (index >= 0 && bitmaps != null) {
                                                    Log.e("test", index + "");
                                                    if (bitmaps.size() <= index) {
                                                        // Clamps to the last frame when the seek
                                                        // mapping overshoots.
                                                        index = bitmaps.size() - 1;
                                                    }
                                                    // A slot whose load failed leaves the previous image
                                                    // on the overlay.
                                                    if (bitmaps.get(index) != null) gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps.get(index)));
                                                    // Slots below the mosaic count use the mosaic
                                                    // bounds; later slots use the forecast bounds.
                                                    if (index < responses.size()) {
                                                        gol.setPositionFromBounds(getRadarBound(latlonArray[0], latlonArray[1], latlonArray[2], latlonArray[3]));
                                                    }else {
                                                        gol.setPositionFromBounds(getRadarBound(latlonArrayWT[0], latlonArrayWT[1], latlonArrayWT[2], latlonArrayWT[3]));
                                                    }
                                                    // progress holds the slot index, which the buttons
                                                    // and the map click read.
                                                    progress = index;
                                                    setPro(index);

                                                    // index1 turns the slot back into its position in
                                                    // times and urls. Example: with length 30, slot 9
                                                    // gives 20, a mosaic time, and slot 10 gives 19, the
                                                    // first forecast time.
                                                    int index1=length - 1 -index;
                                                    //设置文字
                                                    if (index>=responses.size()){
                                                        if (overlay!=null){
                                                            overlay.onDestroy();
                                                        }
                                                        // Forecast titles format the time directly, while
                                                        // mosaic titles first convert it from UTC.
                                                        tvTitle.setText("雷达外推(组合反射率)："+DateUtils.format(times.get(length - 1 - index),"yyyy年MM月dd日HH时mm分"));
                                                    }else {
                                                        try {
                                                            // Removes the cluster layer when the response at
                                                            // position 19 − index is missing or has no station
                                                            // list. Any exception thrown by the lookup is
                                                            // swallowed.
                                                            if (responses==null || responses.size()<=19-index || responses.get(19-index).getSurfDataJcList()==null){
                                                                if (overlay != null) {
                                                                    overlay.onDestroy();
                                                                }
                                                            }
                                                        }catch (Exception exception){

                                                        }
                                                        tvTitle.setText("雷达拼图(组合反射率)：" + sdf.format(new Date(DateUtils.utcToBj(times.get(length - 1 - index)))));
                                                    }

                                                    tvTitle.setVisibility(View.VISIBLE);

                                                    // The time label uses the same slot-to-list mapping
                                                    // and converts from UTC only for mosaic slots.
                                                    tv_time.setText(DateUtils.format(index >= responses.size() ? times.get(index1) : DateUtils.utcToBj(times.get(index1)), "HH:mm"));


                                                }
                                            }
                                        };
                                        // Shows slot 9, which holds the first entry of the mosaic
                                        // response. Playback does not start, because autoStart is
                                        // false.
                                        playerAssistor.slide(9);

                                    } catch (Exception e) {
                                        Log.e("test", "异常：" + e.getMessage());
                                        e.printStackTrace();

                                    }

                                }
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                try {
                                    // Each failure raises the shared count, so the set can
                                    // complete even when some slots stay null.
                                    failCount++;

                                    if (loadAll()) {
                                        //此处判断有没有加载之前的图层。如果有的话，先删除之前图层，再加图层。
                                        if (gol != null) {
                                            gol.remove();
                                            gol = aMap.addGroundOverlay(goo);
                                        }

                                        failCount = 0;
                                        if (dialog != null) dialog.dismiss();
                                        try {
                                            // Failed slots are dropped, so later frames shift down
                                            // and slot positions no longer match times or bounds.
                                            // This player therefore only swaps images and reports
                                            // a percentage.
                                            bitmaps.removeAll(Collections.singleton(null));

                                            PlayerAssistor.Option option = new PlayerAssistor.Option(bitmaps.size());
                                            option.setAutoStart(false);
                                            option.setLoop(isLoop);
                                            option.setDelay(delayTime);
                                            option.setSleep(sleepTime);
                                            Log.d(TAG, "onResourceReady: " + bitmaps.size());
                                            Log.d(TAG, "onResourceReady: " + length);
                                            playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                                @Override
                                                public void playFrame(int index) {
                                                    // Reaching past the end of the compacted list stops
                                                    // playback.
                                                    if (index >= bitmaps.size()) {
                                                        playerAssistor.stop();
                                                        return;
                                                    }
                                                    if (index >= 0 && bitmaps != null && bitmaps.get(index) != null) {
                                                        gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps.get(index)));
                                                        // Example: with 28 frames, index 14 gives round(1400
                                                        // / 28) = 50.
                                                        progress = (int) Math.round(index * 100.0 / bitmaps.size());

                                                        setProWT(progress);
                                                    }
                                                }
                                            };
                                            // Starts on the last compacted frame.
                                            playerAssistor.last();

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }

                            // Counts the non-null slots among the first length entries.
                            private int getCachedCount(List<Bitmap> bitmaps, int length) {
                                int count = 0;
                                for (int i = 0; i < length; i++) {
                                    if (bitmaps.get(i) != null) {
                                        count++;
                                    }
                                }
                                return count;
                            }

                            // Returns true once a failure accounts for every null slot. Example:
                            // 30 slots with 27 loaded and 3 failed give nullCount 3 and failCount
                            // 3. With no failures, it is true only when all slots are filled.
                            private boolean loadAll() {
                                if (bitmaps == null) return false;
                                int nullCount = 0;
                                for (int i = 0; i < bitmaps.size(); i++) {
                                    if (bitmaps.get(i) == null) {
                                        nullCount++;
                                    }
                                }
                                return failCount == nullCount;
                            }
                        };
                        targets.add(t);
                        // Each target is kept in targets for onDestroy. Glide.with(this) ties the
                        // request to this fragment's lifecycle, and DiskCacheStrategy.ALL lets a
                        // reload of the same URL come from the disk cache.
                        Glide.with(this).asBitmap().load(urls.get(length - 1 - i))
                                .diskCacheStrategy(DiskCacheStrategy.ALL).into(t);
                    }
                }
            }
        }
    }


    /***雷达拼图图片加载**/
    private void extracted(ArrayList<String> urls, ArrayList<Long> times, List<RadarNewResponse.Content> oldContent, List<RadarResponse> content) {
        // Loads the mosaic frames on their own. Slot i takes urls[length − 1 − i], so with mosaics
        // m0..m9, slot 0 holds m9 and slot 9 holds m0. Loading needs a length of at least 10, and
        // requestData sets length only when there are exactly 10 entries. This method also adds a
        // new ground overlay at the mosaic bounds for the player to draw on.
        Log.e("test", "MinZoomLevel:" + aMap.getMinZoomLevel());
        Log.e("test", urls.size() + "   " + content.size());

        List<String> timeLabels = new ArrayList<>();
        for (Long x : times) {
            // Mosaic times are UTC and are shown in Beijing time.
            timeLabels.add(sdfnew.format(new Date(DateUtils.utcToBj(x))));
        }
        Collections.reverse(timeLabels);
        seekBarSingle.setData(timeLabels);
        if (length != 0) {
            if (getContext() != null) {
                Log.d(TAG, "onResponse: " + length);

                targets = new ArrayList<>();

                bitmaps = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    bitmaps.add(null);
                }
                latlonArray = new float[]{Float.parseFloat(content.get(0).getLatMin()), Float.parseFloat(content.get(0).getLonMin()),
                        Float.parseFloat(content.get(0).getLatMax()), Float.parseFloat(content.get(0).getLonMax())};
                GroundOverlayOptions goo = new GroundOverlayOptions();
                goo.positionFromBounds(getRadarBound(latlonArray[0], latlonArray[1], latlonArray[2], latlonArray[3]))
                        .transparency(0.3f);
                // A new overlay is added on each call; requestData removes the previous one before
                // it calls again.
                gol = aMap.addGroundOverlay(goo);
                if (bitmaps.size() >= 10) {
                    for (int i = 0; i < length; i++) {
                        int finalI = i;

                        Log.e("test", "ImageUrl: " + urls.get(length - 1 - i));
                        SimpleTarget<Bitmap> t = new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                Log.e("test", "湖北图片加载成功");
                                try {
                                    bitmaps.set(finalI, resource);
                                } catch (Exception e) {
                                }

                                // Unlike in extractedWt, the overlay is not replaced here; the
                                // player draws on the one added above.
                                if (loadAll()) {
                                    int[] location = new int[2];
                                    // 获取在整个屏幕内的绝对坐标
                                    v1_single.getLocationOnScreen(location);//得到的x值就是距离屏幕左侧的距离
                                    Log.e("test", location[0] + "左边位置");
                                    tvTitle.setVisibility(View.VISIBLE);
                                    failCount = 0;

                                    try {
                                        PlayerAssistor.Option option = new PlayerAssistor.Option(bitmaps.size());
                                        option.setAutoStart(false);
                                        option.setLoop(isLoop);
                                        option.setDelay(delayTime);
                                        option.setSleep(sleepTime);
                                        playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {

                                            @Override
                                            public void playFrame(int index) {
                                                //更新动画
                                                float width = ll_wt_bg1.getMeasuredWidth();
                                                //这个是控件的实际长度，与seekbar像素密度有关
                                                width = new BigDecimal(width).multiply(new BigDecimal(100))
                                                        .divide(new BigDecimal(20), 4, RoundingMode.UP).floatValue();
                                                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                                                Log.e("test", location[0] + "   " + width + "   index" + index);

                                                // Same progress bar geometry as in extractedWt.
                                                layoutParams.width = location[0] + new BigDecimal(width).multiply(new BigDecimal((index == 20 ? 19 : index)))
                                                        .divide(new BigDecimal(100))
                                                        .intValue() - DisplayUtil.dip2px(getContext(), 20);
                                                v.setLayoutParams(layoutParams);

                                                if (index >= 0 && bitmaps != null) {
                                                    Log.e("test", index + "");
                                                    if (bitmaps.size() <= index) {
                                                        index = bitmaps.size() - 1;
                                                    }
                                                    if (bitmaps.get(index) != null) gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps.get(index)));
                                                    if (index < content.size()) {
                                                        gol.setPositionFromBounds(getRadarBound(latlonArray[0], latlonArray[1], latlonArray[2], latlonArray[3]));
                                                    } else {
                                                        gol.setPositionFromBounds(getRadarBound(latlonArrayWT[0], latlonArrayWT[1], latlonArrayWT[2], latlonArrayWT[3]));
                                                    }
                                                    progress = index;
                                                    setPro(index);

                                                    int index1 =  length - 1 -index;
                                                    //设置文字
                                                    if (index>=content.size()){
                                                        if (overlay!=null){
                                                            overlay.onDestroy();
                                                        }
                                                        tvTitle.setText("雷达外推(组合反射率)："+DateUtils.format(times.get( length - 1 - index),"yyyy年MM月dd日HH时mm分"));
                                                    }else {
                                                        try {
                                                            if (content==null || content.size()<=19-index || content.get(19-index).getSurfDataJcList()==null){
                                                                if (overlay != null) {
                                                                    overlay.onDestroy();
                                                                }
                                                            }
                                                        }catch (Exception exception){

                                                        }
                                                        tvTitle.setText("雷达拼图(组合反射率)：" + sdf.format(new Date(DateUtils.utcToBj(times.get(length - 1 - index)))));
                                                    }
                                                    tvTitle.setVisibility(View.VISIBLE);

                                                    // All slots here are mosaic times, so the label
                                                    // always converts from UTC.
                                                    tv_time.setText(DateUtils.format(DateUtils.utcToBj(times.get(index1)), "HH:mm"));
                                                }
                                            }
                                        };
                                        // Shows slot 9, the first mosaic entry, without starting
                                        // playback.
                                        playerAssistor.slide(9);

                                    } catch (Exception e) {
                                        Log.e("test", "异常：" + e.getMessage());
                                        e.printStackTrace();

                                    }

                                }
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                try {
                                    failCount++;

                                    if (loadAll()) {
                                        // No overlay is replaced here; the compacted player draws
                                        // on the overlay added above.
                                        failCount = 0;
                                        if (dialog != null) dialog.dismiss();
                                        try {
                                            // Failed slots are dropped before the player is sized,
                                            // as in extractedWt.
                                            bitmaps.removeAll(Collections.singleton(null));

                                            PlayerAssistor.Option option = new PlayerAssistor.Option(bitmaps.size());
                                            option.setAutoStart(false);
                                            option.setLoop(isLoop);
                                            option.setDelay(delayTime);
                                            option.setSleep(sleepTime);
                                            Log.d(TAG, "onResourceReady: " + bitmaps.size());
                                            Log.d(TAG, "onResourceReady: " + length);
                                            playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                                @Override
                                                public void playFrame(int index) {
                                                    if (index >= bitmaps.size()) {
                                                        playerAssistor.stop();
                                                        return;
                                                    }

                                                    if (index >= 0 && bitmaps != null && bitmaps.get(index) != null) {
                                                        gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps.get(index)));
                                                        progress = (int) Math.round(index * 100.0 / bitmaps.size());
                                                        setProWT(progress);
                                                    }
                                                }
                                            };
                                            playerAssistor.last();

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }

                            private int getCachedCount(List<Bitmap> bitmaps, int length) {
                                int count = 0;
                                for (int i = 0; i < length; i++) {
                                    if (bitmaps.get(i) != null) {
                                        count++;
                                    }
                                }
                                return count;
                            }

                            private boolean loadAll() {
                                if (bitmaps == null) return false;
                                int nullCount = 0;
                                for (int i = 0; i < bitmaps.size(); i++) {
                                    if (bitmaps.get(i) == null) {
                                        nullCount++;
                                    }
                                }

                                return failCount == nullCount;
                            }
                        };
                        targets.add(t);
                        // Requests start in slot order but can finish in any order.
                        Glide.with(this).asBitmap().load(urls.get(length - 1 - i)).diskCacheStrategy(DiskCacheStrategy.ALL).into(t);
                    }
                }
            }
        }
    }


    /**
     * 显示地级城市的边界
     *
     * @param isShow
     */
    private void showCityBoundary(boolean isShow) {
        // City lines are built once on a worker thread, and added on the main thread, at zIndex 40.
        // That puts them above the grey province lines at 30 and below the lines from showCity at
        // 50.
        if (isShow) {
            if (cityPolylines == null || cityPolylines.size() == 0) {
                // The list is created before the builder starts, and the posted adds fill it
                // later. Until they run, another call with true still finds it empty and starts
                // another builder.
                cityPolylines = new ArrayList<Polyline>();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        autoStationCity = MyApplication.getAutoStationCity();
                        // autoStationCity and cityBound are written by the builder thread and kept
                        // in fields.
                        cityBound = autoStationCity.getBound();
                        for (int i = 0; i < cityBound.size(); i++) {
                            List<LatLon> bound = cityBound.get(i);
                            List<LatLng> latlon = new ArrayList<LatLng>();
                            for (int j = 0; j < bound.size(); j++) {
                                LatLon latLon = bound.get(j);
                                latlon.add(new LatLng(latLon.getLat(), latLon.getLon()));
                            }
                            PolylineOptions polylineOptions = new PolylineOptions()
                                    .width(3)
                                    .zIndex(40)
                                    .addAll(latlon)
                                    .color(Color.BLACK);
                            mapView.post(new Runnable() {
                                @Override
                                public void run() {
                                    cityPolyLine = aMap.addPolyline(polylineOptions);
                                    cityPolylines.add(cityPolyLine);
                                }
                            });
                        }

                    }
                }).start();
            } else {
                // Once the lines exist, showing only makes them visible again.
                if (cityPolylines != null && cityPolylines.size() > 0) {
                    for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                        Polyline countyPolyline = cityPolylines.get(i);
                        countyPolyline.setVisible(isShow);
                    }
                }
            }
        } else {
            if (cityPolylines != null && cityPolylines.size() > 0) {
                for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                    Polyline countyPolyline = cityPolylines.get(i);
                    countyPolyline.setVisible(isShow);
                }
            }
        }
    }

    /**
     * Builds, shows or hides the heavy black outlines from MyApplication.getAutoStation(), all on
     * a worker thread. The first show builds one 2.5 dp black line at zIndex 50 for the outer ring
     * of each polygon and posts each add to the main thread.
     */
    private void showCity(final boolean isShow) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    if (cityPolylineshb == null || cityPolylineshb.size() == 0) {
                        cityPolylineshb = new ArrayList<Polyline>();
                        List<ChinaProvincesResponse.FeaturesBean> features = MyApplication.getAutoStation().getFeatures(); // 全国省级边界数据



                        for (ChinaProvincesResponse.FeaturesBean feature : features) {
                            List<List<List<List<Double>>>> coordinates = feature.getGeometry().getCoordinates();
                            for (List<List<List<Double>>> polygon : coordinates) {
                                PolylineOptions polygonOptions = new PolylineOptions();
                                List<List<Double>> doubles;
                                doubles = polygon.get(0); //只要外环
                                for (int i = 0; i < doubles.size(); i++) {
                                    List<Double> point = doubles.get(i);
                                    // Points are [longitude, latitude] pairs, swapped into
                                    // LatLng(lat, lon).
                                    Double v = point.get(1);
                                    Double v1 = point.get(0);
                                    polygonOptions.add(new LatLng(v, v1));
                                }
                                // Width is converted from dp to pixels, so the lines keep the same
                                // thickness across screen densities.
                                polygonOptions.width(DisplayUtil.dip2px(getContext(), 2.5f));
                                polygonOptions.color(Color.BLACK);
                                polygonOptions.zIndex(50f);
                                mapView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        cityPolyLinehb = aMap.addPolyline(polygonOptions);
                                        cityPolylineshb.add(cityPolyLinehb);
                                    }
                                });
                            }
                        }
                    } else {
                        // Later shows post the visibility change to the main thread instead of
                        // building again.
                        if (cityPolylineshb != null && cityPolylineshb.size() > 0) {
                            mapView.post(new Runnable() {
                                @Override
                                public void run() {
                                    for (int i = cityPolylineshb.size() - 1; i >= 0; i--) {
                                        Polyline countyPolyline = cityPolylineshb.get(i);
                                        countyPolyline.setVisible(isShow);
                                    }
                                }
                            });
                        }
                    }
                } else {
                    if (cityPolylineshb != null && cityPolylineshb.size() > 0) {
                        for (int i = cityPolylineshb.size() - 1; i >= 0; i--) {
                            Polyline countyPolyline = cityPolylineshb.get(i);
                            countyPolyline.setVisible(isShow);
                        }
                    }
                }
            }
        }).start();

    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("test", "onStop: ");
        // Playback stops when the fragment stops. Frames and player are kept, so a later play
        // continues over the same frames.
        if (playerAssistor != null) {
            if (playerAssistor.isPlaying())
                playerAssistor.stop();
        }

    }


    /**
     * Tears down in this order: the map view, each Glide target, the pending mosaic request, then
     * the frame slots. A Glide result that arrives afterwards finds bitmaps null and builds no
     * player.
     */
    @Override
    public void onDestroy() {
        //销毁地图SDK地图对象
        mapView.onDestroy();

        if (targets != null) {
            for (SimpleTarget<Bitmap> s :
                    targets) {
                s.onDestroy();
            }
        }
        if (callback != null) {
            callback.cancel();
        }

        bitmaps=null;
        super.onDestroy();
    }


    /************************************全国地图绘图********************************************************/
    /**
     * 绘制全国省级界线
     */
    private void showProvince() {
        // Draws the grey province lines once, on a worker thread. All rings of a feature are
        // appended into a single polyline, so the end of one ring joins the start of the next.
        // Lines are 1 dp wide at zIndex 30, below the city lines at 40 and the outlines at 50, and
        // are added on the main thread. They are not kept in a field, so nothing here hides or
        // removes them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<ChinaProvincesResponseNew.FeaturesBean> features = MyApplication.getAutoStationList().getFeatures(); // 全国省级边界数据
                for (ChinaProvincesResponseNew.FeaturesBean feature : features) {
                    List<List<List<Double>>> coordinates = feature.getGeometry().getCoordinates();

                    PolylineOptions polygonOptions = new PolylineOptions();
                    for (List<List<Double>> geometry : coordinates) {
                        for (int j = 0; j < geometry.size(); j++) {
                            List<Double> doubles11 = geometry.get(j);
                            Double LAT1 = doubles11.get(1);
                            Double LON1 = doubles11.get(0);
                            polygonOptions.add(new LatLng(LAT1, LON1));
                        }
                    }
                    polygonOptions.width(DisplayUtil.dip2px(getContext(), 1f));


                    polygonOptions.color(Color.parseColor("#C8C8C9"));
                    polygonOptions.zIndex(30);

                    mapView.post(new Runnable() {
                        @Override
                        public void run() {
                            aMap.addPolyline(polygonOptions);
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Forwards the saved state to the map view, to pair with its onCreate in initData.
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState: 执行吗");
    }


    private void filterRadarStationListByCityCode() {
    }


    /**
     * Maps a precipitation value to a colour band. The lower bounds 0.1, 2, 6, 10, 20 and 50 are
     * inclusive, and values under 0.1 return an empty string. Example: 12.3 falls in [10, 20) and
     * gets #0404EB.
     */
    private String getPreColor(float precipitation) {
        String color = "";
        if (precipitation >= 0.1 && precipitation < 2.0) {
            color = "#A7F197";
        } else if (precipitation >= 2.0 && precipitation < 6.0) {
            color = "#34A906";
        } else if (precipitation >= 6.0 && precipitation < 10.0) {
            color = "#5EB7F9";
        } else if (precipitation >= 10.0 && precipitation < 20.0) {
            color = "#0404EB";
        } else if (precipitation >= 20.0 && precipitation < 50.0) {
            color = "#FF00FB";
        } else if (precipitation>=50){
            color = "#810040";
        }
        return color;
    }


    /**
     * Keeps the play controls' text and icons in step with the player. Playing shows the pause
     * label and icon on all three controls, pausing or stopping shows the play ones, and the other
     * callbacks do nothing.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        @Override
        public void onLoadSuceess() {

        }

        @Override
        public void onFirst() {
        }

        @Override
        public void onLast() {
        }

        @Override
        public void onPrev() {
        }

        @Override
        public void onNext() {
        }


        @Override
        public void onPlay() {
            tv_play.setText("暂停");
            play_radar.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wuhan_pause));
            play_radar_single.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wuhan_pause));
        }

        @Override
        public void onPause() {
            tv_play.setText("播放");
            play_radar.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wuhan_play));
            play_radar_single.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wuhan_play));
        }

        @Override
        public void onStop() {
            tv_play.setText("播放");
            play_radar.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wuhan_play));
            play_radar_single.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wuhan_play));

        }

        @Override
        public void onSlide(int progress) {
        }


        @Override
        public void onFrame(int index) {
        }
    }
}
