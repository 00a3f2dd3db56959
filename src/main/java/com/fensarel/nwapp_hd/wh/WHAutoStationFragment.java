/*
 * Shows weather-station observations on an AMap map, with summary panels, in five modes held in
 * checkIndex: precipitation (0), water levels (1), temperature (2), wind (3) and air quality (4).
 * EventBus messages set checkIndex and the panel visibility, then call getWeatherData. That method
 * clears the current markers and colour layer, cancels the pending weather and environment calls,
 * and starts the Retrofit request for the mode. Each success callback passes its list to
 * addStationToMap, checkWater or addEnvironmentToMap, which count stations per value band and
 * build a clustering overlay. Boundary and river lines are parsed on background threads and added
 * through mMapView.post.
 */
package com.fensarel.nwapp_hd.wh;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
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
import com.fensarel.nwapp_hd.bean.ChinaProvincesResponseNews;
import com.fensarel.nwapp_hd.bean.WaterBean;
import com.fensarel.nwapp_hd.bean.WeatherDataNew;
import com.fensarel.nwapp_hd.bean.WhPreColor;
import com.fensarel.nwapp_hd.bean.live.AutoStationUtil;
import com.fensarel.nwapp_hd.bean.live.HbtData;
import com.fensarel.nwapp_hd.bean.live.HbtExchange;
import com.fensarel.nwapp_hd.bean.station.BoundaryData;
import com.fensarel.nwapp_hd.bean.station.LatLon;
import com.fensarel.nwapp_hd.bean.user.UserEntity;
import com.fensarel.nwapp_hd.forecast.StationAqiAdapter;
import com.fensarel.nwapp_hd.forecast.StationWaterAdapter;
import com.fensarel.nwapp_hd.forecast.StationWinAdapter;
import com.fensarel.nwapp_hd.live.traffic.dialog.VirusPreStationHourDialog;
import com.fensarel.nwapp_hd.map.cluster.ClusterClickListener;
import com.fensarel.nwapp_hd.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_hd.map.cluster.ClusterWaterOverlay;
import com.fensarel.nwapp_hd.map.cluster.single.ElementItem;
import com.fensarel.nwapp_hd.map.cluster.single.TextElementItem;
import com.fensarel.nwapp_hd.map.cluster.single.TextMarkerClusterOverlay;
import com.fensarel.nwapp_hd.map.cluster.single.WaterClusterOverlay;
import com.fensarel.nwapp_hd.map.cluster.single.WaterElementItem;
import com.fensarel.nwapp_hd.map.cluster.single.wind.WindClusterOverlay;
import com.fensarel.nwapp_hd.map.cluster.single.wind.WindElementItem;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.ForecastService;
import com.fensarel.nwapp_hd.net.api.MonitorService;
import com.fensarel.nwapp_hd.user.StaInfoBean;
import com.fensarel.nwapp_hd.user.message.MessageEvent;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.util.KtUtil;
import com.fensarel.nwapp_hd.util.SpUtil;
import com.fensarel.nwapp_hd.util.Util;
import com.fensarel.nwapp_hd.util.Utils;
import com.fensarel.nwapp_hd.view.LoadingView;
import com.fensarel.nwapp_hd.view.ShadowLayout;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.angmarch.views.NiceSpinner;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class WHAutoStationFragment extends BaseFragment {

    /**
     * Cluster radius in dp, converted with DisplayUtil.dip2px, for the text and wind overlays.
     * When showTop is on, 0 is passed instead.
     */
    private int clusterRadius = 30;
    /**
     * Cluster radius in dp for the water overlay. checkWater uses it only when more than 20 items
     * are shown and passes 0 otherwise.
     */
    private int clusterWaterRadius = 40;
    private List<Marker> markerList;
    /**
     * Marker whose info window was opened by the last cluster click. A map click hides that
     * window, so only one window needs tracking.
     */
    private Marker oldMarker;
    private AMap aMap;
    private MapView mMapView;
    /**
     * Overlay for the precipitation, temperature, wind or air-quality markers. It is replaced by
     * each build, and clearStation destroys it before new markers are drawn.
     */
    private ClusterOverlay markerOverlay;
    /**
     * Water-level overlay built by checkWater. clearStation destroys it together with
     * markerOverlay, so leaving the water mode also removes these markers.
     */
    private ClusterWaterOverlay markerWaterOverlay;
    private Map<String, String> elementTextMap;
    /**
     * Lines built by showRiver, one per feature of MyApplication.getRiver(). It stays null until
     * the first show, which tells showRiver whether to build or only toggle.
     */
    private List<Polyline> rivier;
    /** Whether the smaller river lines are wanted; lines still being added take it. */
    private boolean riverShow;
    /**
     * Lines built by showRivers, one per line string of each MyApplication.getRivers() feature. It
     * is null until the first show and is filled on the main thread.
     */
    private List<Polyline> riviers;
    /** Whether the river lines are wanted; lines still being added take it. */
    private boolean riversShow;
    /**
     * Red outline lines added by getCityLine. They are removed before a new outline is drawn and
     * by clearSearchLines when the whole-area view is chosen.
     */
    private List<Polyline> searchPolylines;
    private List<Polyline> cityPolylines;
    /**
     * Filled polygons from the vector form of the precipitation colour layer. clearColorStation
     * removes them and empties the list before each new request.
     */
    private List<Polygon> polygonList;
    /**
     * Defaults to "42". initData replaces it with the stored station's admin code, shortened by
     * its last two characters in most cases.
     */
    String adCode = "42";
    /**
     * Admin code of the stored user. It decides whether an outline is fetched, whether ll_hb is
     * shown, and whether a region is sent with the weather and colour requests.
     */
    private String adminCode;
    /**
     * Untrimmed admin code from the stored station info, kept before adCode is shortened.
     */
    String adCodeOrigin = "";
    private NiceSpinner spHourTab, spRainOverlayTab;
    private String[] hourArr = {"小时", "5分钟"};
    private String[] rainOverlayArr = {"10", "18", "20", "28", "39", "43", "56"};
    /**
     * Element types sent for precipitation, indexed by preCheckIndex. The order must match the
     * children of rg_pre and the period tables in getPreColor, setColor and addStationToMap, where
     * 0–2 share one table and 3, 4 and 5 each have their own.
     */
    private String[] preArr = {"R2020", "R0808", "PRE_24h", "PRE_12h", "PRE_6h", "PRE_3h", "PRE_1h",};
    /**
     * Wind element types, indexed by windCheckIndex, which is the position of the checked child in
     * rg_wind.
     */
    private String[] windArr = {"WIN_S_Avg_10mi", "WIN_S_Inst_Max", "WIN_S_Inst_Max_24"};
    private RadioButton tv_city, tv_province, tv_ly;
    private RadioGroup rg_pre, rg_water, rg_wind;
    private RadioGroup llSingleElement;
    private RadioButton tvPre;
    private ShadowLayout sl_tab;
    private ViewGroup layoutColorCard;
    private ImageView iv_image;
    private TextView tv2;
    private TextView tv_statistics_pre1, tv_statistics_pre2, tv_statistics_pre3, tv_statistics_pre5, tv_statistics_pre6, tv_statistics_pre7, tv_statistics_pre8, tv_statistics_pre9, tv_statistics_pre10, tv_statistics_pre11, tv_statistics_pre12, tv_statistics_pre13, tv_statistics_pre14, tv_statistics_pre15, tv_statistics_pre16;
    private TextView tv_statistics_temp1, tv_statistics_temp2, tv_statistics_temp3, tv_statistics_temp4, tv_statistics_temp5, tv_statistics_temp6, tv_statistics_temp7, tv_statistics_temp8,
            tv_statistics_temp9, tv_statistics_temp10, tv_statistics_temp11, tv_statistics_temp12, tv_statistics_temp13, tv_statistics_temp14, tv_statistics_temp15, tv_statistics_temp16;
    private TextView tv_statistics_wind1, tv_statistics_wind2, tv_statistics_wind3, tv_statistics_wind4, tv_statistics_wind5, tv_statistics_wind6, tv_statistics_wind7, tv_statistics_wind8,
            tv_statistics_wind9, tv_statistics_wind10, tv_statistics_wind11, tv_statistics_wind12, tv_statistics_wind13;
    private TextView tv_statistics_environment1, tv_statistics_environment2, tv_statistics_environment3, tv_statistics_environment4, tv_statistics_environment5, tv_statistics_environment6, tv_statistics_environment7,
            tv_statistics_environment15, tv_statistics_environment8, tv_statistics_environment9, tv_statistics_environment10, tv_statistics_environment11, tv_statistics_environment12, tv_statistics_environment13,
            tv_statistics_environment16, tv_statistics_environment14;
    private LinearLayout ll_statistics_pre, ll_statistics_water, ll_statistics_temp, ll_statistics_wind, ll_statistics_environment;
    private TextView tv_statistics_pre1_station, tv_statistics_temp1_station, tv_statistics_temp2_station;
    private TextView tv_statistics_environment1_station, tv_statistics_environment2_station;
    private LinearLayout ll_tab, ll_water_tab, ll_regimen;
    private ImageView iv_statistics, iv_water1, iv_water2, iv_water3;
    private TextView water_value1, water_value2, water_value3, csx;
    private TextView water_station_name, water_xxsw, water_dqsw, water_bxx, water_zkr, water_sx, water_hl, water_time_title, water_hl_title, water_bxx_title;
    private TextView water_time;
    LoadingView promptDialog;
    /**
     * Indexes into the radio groups. preCheckIndex starts at 6 to match the child checked in
     * initData and the initial elementType "PRE_1h". checkIndex 0 starts in precipitation mode.
     */
    private int windCheckIndex = 0, waterCheckIndex = 0, preCheckIndex = 6, checkIndex = 0;
    private TextView tv_title;
    private LinearLayout ll_zb, ll_top, ll_hb;
    private ImageView iv_zb, iv_top, iv_hb;
    private Polyline cityPolyLine;
    /**
     * Toggle states. showzb is sent as a request parameter. showTop disables clustering and caps
     * markers at 100. showHb drops the region from requests.
     */
    private boolean showzb = false, showTop = false, showHb = false;
    /**
     * Boundary data read by showCityBoundary's background thread; only that thread writes these
     * fields.
     */
    private List<List<LatLon>> cityBound;
    private BoundaryData autoStationCity;
    /**
     * Ground overlay holding the precipitation colour image. It is destroyed and recreated each
     * time a new bitmap arrives, and clearColorStation destroys it before a reload.
     */
    private GroundOverlay colorMapOverlay;
    /**
     * 定位蓝点控制
     */
    private MyLocationStyle myLocationStyle = null;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e("test", "onAttach: ");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("test", "onCreate: ");
    }

    /**
     * Registers for EventBus on every view creation. onDestroyView unregisters, so the two calls
     * stay paired across view recreation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("test", "onCreateView: ");
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Stored station info is JSON parsed into StaInfoBean. If the name is empty, or does not
        // contain the checked substring, the last two characters of the code are dropped, e.g.
        // "123456" becomes "1234"; adCodeOrigin keeps the full code.
        String staInfo = SpUtil.getUserStaInfo(getContext());
        if (!TextUtils.isEmpty(staInfo)) {
            StaInfoBean staInfoBean = new Gson().fromJson(staInfo, StaInfoBean.class);
            adCode = staInfoBean.getAdmincode();
            adCity = staInfoBean.getName();
            adCodeOrigin = adCode;
            if (!TextUtils.isEmpty(adCode)) {
                if (TextUtils.isEmpty(adCity)) {
                    adCode = adCode.substring(0, adCode.length() - 2);
                } else {
                    if (adCity.indexOf("潜江") == -1)
                        adCode = adCode.substring(0, adCode.length() - 2);
                }
            }
        }
        markerList = new ArrayList<>();
        List<String> list = new ArrayList<>();
        list.add(adCity);
        list.add("湖北省");
        list.add("长江流域");
        polygonList = new ArrayList<>();
        mMapView = (MapView) $(R.id.mv_autostation);
        ll_statistics_pre = (LinearLayout) $(R.id.ll_statistics_pre);
        ll_statistics_water = (LinearLayout) $(R.id.ll_statistics_water);
        ll_statistics_temp = (LinearLayout) $(R.id.ll_statistics_temp);
        ll_statistics_wind = (LinearLayout) $(R.id.ll_statistics_wind);
        ll_statistics_environment = (LinearLayout) $(R.id.ll_statistics_environment);

        tv_statistics_pre1_station = (TextView) $(R.id.tv_statistics_pre1_station);
        tv_statistics_temp1_station = (TextView) $(R.id.tv_statistics_temp1_station);
        tv_statistics_temp2_station = (TextView) $(R.id.tv_statistics_temp2_station);
        tv_statistics_pre1 = (TextView) $(R.id.tv_statistics_pre1);
        tv_statistics_pre2 = (TextView) $(R.id.tv_statistics_pre2);
        tv_statistics_pre3 = (TextView) $(R.id.tv_statistics_pre3);
        water_value1 = (TextView) $(R.id.water_value1);
        water_value2 = (TextView) $(R.id.water_value2);
        water_value3 = (TextView) $(R.id.water_value3);
        csx = (TextView) $(R.id.csx);
        tv_statistics_pre5 = (TextView) $(R.id.tv_statistics_pre5);
        tv_statistics_pre6 = (TextView) $(R.id.tv_statistics_pre6);
        tv_statistics_pre7 = (TextView) $(R.id.tv_statistics_pre7);
        tv_statistics_pre8 = (TextView) $(R.id.tv_statistics_pre8);
        tv_statistics_pre9 = (TextView) $(R.id.tv_statistics_pre9);
        tv_statistics_pre10 = (TextView) $(R.id.tv_statistics_pre10);
        tv_statistics_pre11 = (TextView) $(R.id.tv_statistics_pre11);
        tv_statistics_pre12 = (TextView) $(R.id.tv_statistics_pre12);
        tv_statistics_pre13 = (TextView) $(R.id.tv_statistics_pre13);
        tv_statistics_pre14 = (TextView) $(R.id.tv_statistics_pre14);
        tv_statistics_pre15 = (TextView) $(R.id.tv_statistics_pre15);
        tv_statistics_pre16 = (TextView) $(R.id.tv_statistics_pre16);
        tv_statistics_temp1 = (TextView) $(R.id.tv_statistics_temp1);
        tv_statistics_temp2 = (TextView) $(R.id.tv_statistics_temp2);
        tv_statistics_temp3 = (TextView) $(R.id.tv_statistics_temp3);
        tv_statistics_temp4 = (TextView) $(R.id.tv_statistics_temp4);
        tv_statistics_temp5 = (TextView) $(R.id.tv_statistics_temp5);
        tv_statistics_temp6 = (TextView) $(R.id.tv_statistics_temp6);
        tv_statistics_temp7 = (TextView) $(R.id.tv_statistics_temp7);
        tv_statistics_temp8 = (TextView) $(R.id.tv_statistics_temp8);
        tv_statistics_temp9 = (TextView) $(R.id.tv_statistics_temp9);
        tv_statistics_temp10 = (TextView) $(R.id.tv_statistics_temp10);
        tv_statistics_temp11 = (TextView) $(R.id.tv_statistics_temp11);
        tv_statistics_temp12 = (TextView) $(R.id.tv_statistics_temp12);
        tv_statistics_temp13 = (TextView) $(R.id.tv_statistics_temp13);
        tv_statistics_temp14 = (TextView) $(R.id.tv_statistics_temp14);
        tv_statistics_temp15 = (TextView) $(R.id.tv_statistics_temp15);
        tv_statistics_temp16 = (TextView) $(R.id.tv_statistics_temp16);
        tv_statistics_wind1 = (TextView) $(R.id.tv_statistics_wind1);
        tv_statistics_wind2 = (TextView) $(R.id.tv_statistics_wind2);
        tv_statistics_wind3 = (TextView) $(R.id.tv_statistics_wind3);
        tv_statistics_wind4 = (TextView) $(R.id.tv_statistics_wind4);
        tv_statistics_wind5 = (TextView) $(R.id.tv_statistics_wind5);
        tv_statistics_wind6 = (TextView) $(R.id.tv_statistics_wind6);
        tv_statistics_wind7 = (TextView) $(R.id.tv_statistics_wind7);
        tv_statistics_wind8 = (TextView) $(R.id.tv_statistics_wind8);
        tv_statistics_wind9 = (TextView) $(R.id.tv_statistics_wind9);
        tv_statistics_wind10 = (TextView) $(R.id.tv_statistics_wind10);
        tv_statistics_wind11 = (TextView) $(R.id.tv_statistics_wind11);
        tv_statistics_wind12 = (TextView) $(R.id.tv_statistics_wind12);
        tv_statistics_wind13 = (TextView) $(R.id.tv_statistics_wind13);

        tv_statistics_environment1_station = (TextView) $(R.id.tv_statistics_environment1_station);
        tv_statistics_environment2_station = (TextView) $(R.id.tv_statistics_environment2_station);
        tv_statistics_environment1 = (TextView) $(R.id.tv_statistics_environment1);
        tv_statistics_environment2 = (TextView) $(R.id.tv_statistics_environment2);
        tv_statistics_environment3 = (TextView) $(R.id.tv_statistics_environment3);
        tv_statistics_environment4 = (TextView) $(R.id.tv_statistics_environment4);
        tv_statistics_environment5 = (TextView) $(R.id.tv_statistics_environment5);
        tv_statistics_environment6 = (TextView) $(R.id.tv_statistics_environment6);
        tv_statistics_environment7 = (TextView) $(R.id.tv_statistics_environment7);
        tv_statistics_environment15 = (TextView) $(R.id.tv_statistics_environment15);
        tv_statistics_environment8 = (TextView) $(R.id.tv_statistics_environment8);
        tv_statistics_environment9 = (TextView) $(R.id.tv_statistics_environment9);
        tv_statistics_environment10 = (TextView) $(R.id.tv_statistics_environment10);
        tv_statistics_environment11 = (TextView) $(R.id.tv_statistics_environment11);
        tv_statistics_environment12 = (TextView) $(R.id.tv_statistics_environment12);
        tv_statistics_environment13 = (TextView) $(R.id.tv_statistics_environment13);
        tv_statistics_environment16 = (TextView) $(R.id.tv_statistics_environment16);
        tv_statistics_environment14 = (TextView) $(R.id.tv_statistics_environment14);
        water_station_name = (TextView) $(R.id.water_station_name);
        water_xxsw = (TextView) $(R.id.water_xxsw);
        water_dqsw = (TextView) $(R.id.water_dqsw);
        water_bxx = (TextView) $(R.id.water_bxx);
        water_zkr = (TextView) $(R.id.water_zkr);
        water_sx = (TextView) $(R.id.water_sx);
        water_hl = (TextView) $(R.id.water_hl);
        iv_water1 = (ImageView) $(R.id.iv_water1);
        iv_water2 = (ImageView) $(R.id.iv_water2);
        iv_water3 = (ImageView) $(R.id.iv_water3);
        water_time_title = (TextView) $(R.id.water_time_title);
        water_hl_title = (TextView) $(R.id.water_hl_title);
        water_bxx_title = (TextView) $(R.id.water_bxx_title);
        water_time = (TextView) $(R.id.water_time);

        rg_pre = (RadioGroup) $(R.id.rg_pre);
        rg_water = (RadioGroup) $(R.id.rg_water);
        ((RadioButton) rg_pre.getChildAt(6)).setChecked(true);
        // The default child is checked before the listener is attached, so that initial check does
        // not start a request. The checked child's index becomes preCheckIndex, and getWeatherData
        // then reloads markers, legend and colour layer for that period.
        rg_pre.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Log.e("test", "onCheckedChanged");
                RadioButton tv = group.findViewById(checkedId);
                preCheckIndex = group.indexOfChild(tv);
                getWeatherData();
            }
        });
        rg_wind = (RadioGroup) $(R.id.rg_wind);
        ((RadioButton) rg_wind.getChildAt(0)).setChecked(true);
        // Same pattern as rg_pre: the first child is checked without a reload, and later changes
        // set windCheckIndex, which picks the element type from windArr.
        rg_wind.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton tv = group.findViewById(checkedId);
                windCheckIndex = group.indexOfChild(tv);
                getWeatherData();
            }
        });
        ((RadioButton) rg_water.getChildAt(0)).setChecked(true);
        // Switching water tabs makes no request. checkWater refilters the cached waterDataList,
        // and the legend label and three icons are picked per tab index. Index 0 and 2 use one
        // label, and 1 and 3 the other.
        rg_water.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton tv = group.findViewById(checkedId);
                waterCheckIndex = group.indexOfChild(tv);
                clearStation();
                checkWater();
                if (waterCheckIndex == 0) {
                    csx.setText("超汛限");
                    iv_water1.setImageResource(R.mipmap.ic_water1);
                    iv_water2.setImageResource(R.mipmap.ic_water2);
                    iv_water3.setImageResource(R.mipmap.ic_water3);
                } else if (waterCheckIndex == 1) {
                    csx.setText("超警戒");
                    iv_water1.setImageResource(R.mipmap.ic_water7);
                    iv_water2.setImageResource(R.mipmap.ic_water8);
                    iv_water3.setImageResource(R.mipmap.ic_water9);
                } else if (waterCheckIndex == 2) {
                    csx.setText("超汛限");
                    iv_water1.setImageResource(R.mipmap.ic_water4);
                    iv_water2.setImageResource(R.mipmap.ic_water5);
                    iv_water3.setImageResource(R.mipmap.ic_water6);
                } else if (waterCheckIndex == 3) {
                    csx.setText("超警戒");
                    iv_water1.setImageResource(R.mipmap.ic_water10);
                    iv_water2.setImageResource(R.mipmap.ic_water11);
                    iv_water3.setImageResource(R.mipmap.ic_water12);
                }
            }
        });
        // MapView.onCreate has to run before getMap and before any layer is added. onResume,
        // onPause and onDestroyView forward the rest of the lifecycle.
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));//设置小蓝点的图标
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);//设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false。
        // Province outlines are parsed on a background thread and posted to the map, so they
        // appear once parsing ends while setup goes on.
        showProvince();
        InputStream isAssets = null;
        InputStream isAssets2 = null;
        byte[] extraStyle = null;
        byte[] data = null;
        // Both style assets are read whole into byte arrays. If opening or reading throws, the
        // trace is printed and the arrays stay null, and they are still passed to
        // CustomMapStyleOptions below.
        try {
            //通过AssetManager获取assets目录下的style文件的InputStream对象
            isAssets = getContext().getAssets().open("style.data");
            //一次性取出InputStream中所有的字节码数据
            data = new byte[isAssets.available()];
            isAssets.read(data);

            isAssets2 = getContext().getAssets().open("style_extra.data");
            extraStyle = new byte[isAssets2.available()];
            isAssets2.read(extraStyle);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            //释放流对象
            try {
                if (isAssets != null)
                    isAssets.close();
                if (isAssets2 != null)
                    isAssets2.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // 通过地图对象setCustomMapStyle() 改变地图的样式
        CustomMapStyleOptions styleOptions = new CustomMapStyleOptions();
        styleOptions.setStyleData(data);
        styleOptions.setStyleExtraData(extraStyle);
        aMap.setCustomMapStyle(styleOptions);

        // Limits zoom to 4–14, and rotation, tilt, compass and zoom buttons are turned off, so the
        // map only pans and zooms.
        aMap.setMaxZoomLevel(14f);
        aMap.setMinZoomLevel(4f);
        UiSettings uiSettings = aMap.getUiSettings();
        aMap.getUiSettings().setCompassEnabled(false);
        // 设置是否可触发旋转地图手势
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        // 设置是否可触发倾斜手势
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        uiSettings.setCompassEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);//设置缩放按钮不显示
        // Tapping the map outside a marker hides the last opened info window; oldMarker is set in
        // every cluster click listener.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (oldMarker != null) {
                    oldMarker.hideInfoWindow();
                }
            }
        });
        // Initial view: zoom 6.5 centred on (31, 112.3). The ll_hb toggle and the "regimen" event
        // restore the same camera.
        CameraUpdate cu = CameraUpdateFactory.zoomTo(6.5f);
        aMap.moveCamera(cu);
        CameraUpdate position1 = CameraUpdateFactory.changeLatLng(new LatLng(31, 112.3));
        aMap.moveCamera(position1);
        DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH");
        elementTextMap = new HashMap<>();
        elementTextMap.put("pre", "降水");
        elementTextMap.put("temp", "气温");
        elementTextMap.put("prs", "气压");
        elementTextMap.put("hum", "湿度");
        elementTextMap.put("vis", "能见度");
        elementTextMap.put("wind", "风");
        elementTextMap.put("comprehensive", "综合判识");
        elementTextMap.put("other", "其他");
        searchPolylines = new ArrayList<>();
        cityPolylines = new ArrayList<>();
        tv2 = (TextView) $(R.id.tv2);
        tv_title = (TextView) $(R.id.tv_title);
        //要素
        llSingleElement = (RadioGroup) $(R.id.ll_single_element);
        ((RadioButton) llSingleElement.getChildAt(0)).setChecked(true);
        tvPre = (RadioButton) $(R.id.tv_pre);

        tvPre.setSelected(true);
        sl_tab = (ShadowLayout) $(R.id.sl_tab);
        tv_city = (RadioButton) $(R.id.tv_city);
        tv_province = (RadioButton) $(R.id.tv_province);
        tv_ly = (RadioButton) $(R.id.tv_ly);
        // setCompoundDrawables draws nothing unless bounds are set, so each selector drawable gets
        // a 20dp square before being placed above its button text.
        Drawable drawable2 = getResources().getDrawable(R.drawable.tv_wh_grid_forecast_city_select);
        drawable2.setBounds(0, 0, DisplayUtil.dip2px(getContext(), 20), DisplayUtil.dip2px(getContext(), 20));
        tv_city.setCompoundDrawables(null, drawable2, null, null);
        Drawable drawable3 = getResources().getDrawable(R.drawable.tv_wh_grid_forecast_province_select);
        drawable3.setBounds(0, 0, DisplayUtil.dip2px(getContext(), 20), DisplayUtil.dip2px(getContext(), 20));
        tv_province.setCompoundDrawables(null, drawable3, null, null);
        Drawable drawable = getResources().getDrawable(R.drawable.tv_wh_grid_forecast_ly_select);
        drawable.setBounds(0, 0, DisplayUtil.dip2px(getContext(), 20), DisplayUtil.dip2px(getContext(), 20));
        tv_ly.setCompoundDrawables(null, drawable, null, null);
        spHourTab = (NiceSpinner) $(R.id.sp_hour_tab);
        ll_regimen = (LinearLayout) $(R.id.ll_regimen);
        spRainOverlayTab = (NiceSpinner) $(R.id.sp_rain_overlay_tab);
        spHourTab.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.spinner_item, hourArr));
        spRainOverlayTab.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.spinner_item, rainOverlayArr));
        layoutColorCard = (ViewGroup) $(R.id.layout_colorcard_new);
        iv_image = (ImageView) $(R.id.iv_image);
        ll_tab = (LinearLayout) $(R.id.ll_tab);
        ll_water_tab = (LinearLayout) $(R.id.ll_water_tab);
        iv_statistics = (ImageView) $(R.id.iv_statistics);
        ll_zb = (LinearLayout) $(R.id.ll_zb);
        iv_zb = (ImageView) $(R.id.iv_zb);
        ll_top = (LinearLayout) $(R.id.ll_top);
        iv_top = (ImageView) $(R.id.iv_top);

        ll_hb = (LinearLayout) $(R.id.ll_hb);
        iv_hb = (ImageView) $(R.id.iv_hb);
        // userEntity is read once here. Without it ll_hb stays hidden. For a logged-in user whose
        // code is not "420000" the outline is fetched, and a code ending in "00" also shows ll_hb
        // and ll_zb with the city-style icon.
        userEntity = SpUtil.getUserEntity(getContext());
        Log.e("test", "获取用户信息");
        if (userEntity == null) {
            ll_hb.setVisibility(View.GONE);
        } else {
            adminCode = userEntity.getAdminCode();
            if (adminCode != null && SpUtil.isLogin(getContext()) && !adminCode.equals("420000")) {
                getCityLine();
                if (adminCode.endsWith("00")) {
                    ll_hb.setVisibility(View.VISIBLE);
                    ll_zb.setVisibility(View.VISIBLE);
                    iv_zb.setImageResource(R.mipmap.ic_nor_city_zb);
                } else {
                    ll_hb.setVisibility(View.GONE);
                }
            } else {
                ll_hb.setVisibility(View.GONE);
            }
        }
        // Flips showzb and reloads. Turning it on also turns showHb off and resets its icon. The
        // icon variant depends on whether adminCode ends in "00", under the same login check as in
        // setup.
        ll_zb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showzb) {
                    if (adminCode != null && SpUtil.isLogin(getContext()) && !adminCode.equals("420000")) {
                        if (adminCode.endsWith("00"))
                            iv_zb.setImageResource(R.mipmap.ic_nor_city_zb);
                        else
                            iv_zb.setImageResource(R.mipmap.ic_nor_zb);
                    } else {
                        iv_zb.setImageResource(R.mipmap.ic_nor_zb);
                    }
                } else {
                    iv_hb.setImageResource(R.mipmap.ic_nor_hb);
                    showHb = false;
                    if (adminCode != null && SpUtil.isLogin(getContext()) && !adminCode.equals("420000")) {
                        if (adminCode.endsWith("00"))
                            iv_zb.setImageResource(R.mipmap.ic_select_city_zb);
                        else
                            iv_zb.setImageResource(R.mipmap.ic_select_zb);
                    } else {
                        iv_zb.setImageResource(R.mipmap.ic_select_zb);
                    }
                }
                showzb = !showzb;
                getWeatherData();
            }
        });
        // Opens the water list on the tab that is currently selected, passing waterCheckIndex as
        // "index".
        ll_water_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(getContext(), WaterListActivity.class);
                mainIntent.putExtra("index", waterCheckIndex);
                startActivity(mainIntent);
            }
        });
        // Turning showHb on removes the outline and resets the camera and the zb icon. Turning it
        // off fetches the outline again. Both paths clear showzb and reload, and requests carry
        // adminCode only while showHb is off.
        ll_hb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (showHb) {
                    getCityLine();
                    iv_hb.setImageResource(R.mipmap.ic_nor_hb);
                } else {
                    clearSearchLines();
                    CameraUpdate cu = CameraUpdateFactory.zoomTo(6.5f);
                    aMap.moveCamera(cu);
                    CameraUpdate position1 = CameraUpdateFactory.changeLatLng(new LatLng(31, 112.3));
                    aMap.moveCamera(position1);
                    if (adminCode != null && SpUtil.isLogin(getContext()) && !adminCode.equals("420000")) {
                        if (adminCode.endsWith("00"))
                            iv_zb.setImageResource(R.mipmap.ic_nor_city_zb);
                        else
                            iv_zb.setImageResource(R.mipmap.ic_nor_zb);
                    } else {
                        iv_zb.setImageResource(R.mipmap.ic_nor_zb);
                    }
                    iv_hb.setImageResource(R.mipmap.ic_select_hb);

                }
                showHb = !showHb;
                showzb = false;
                getWeatherData();
            }
        });
        // Redraws from the cached dataJcList2 without a new request; the flip of showTop changes
        // the cluster radius and the 100-marker cap in addStationToMap.
        ll_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showTop) {
                    iv_top.setImageResource(R.mipmap.ic_nor_top);
                } else {
                    iv_top.setImageResource(R.mipmap.ic_select_top);
                }
                showTop = !showTop;
                clearStation();
                addStationToMap(dataJcList2);
            }
        });
        // Opens the statistics screen with fixed arguments: index 0 and the province name as
        // "type".
        iv_statistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(getContext(), StatisticsActivity.class);
                mainIntent.putExtra("index", 0);
                mainIntent.putExtra("type", "湖北省");
                startActivity(mainIntent);
            }
        });
        // First load for the default precipitation mode; city boundaries and polygon outlines are
        // then built on their own threads.
        getWeatherData();

        showCityBoundary();
        showCity();


    }

    /**
     * Requests the outline for adminCode. On success, it is drawn on the main thread in red at
     * zIndex 51, above the city lines at 50, and fits the camera to it with 50px padding.
     */
    private void getCityLine() {
        Call<FindArea> call = RetrofitUtil.getServiceNoApi(ForecastService.class).geojson(adminCode);
        Log.e("test", call.request().url().toString());
        call.enqueue(new DefaultCallBack<FindArea>() {
            @Override
            protected void onSuccess(FindArea result) {
                // The reply is handled inside mMapView.post, so the outline swap and camera move
                // run on the view's thread. A reply with no features leaves the previous outline
                // in place.
                mMapView.post(new Runnable() {
                    @Override
                    public void run() {
                        List<FindArea.Features> list = result.getFeatures();
                        if (list != null && !list.isEmpty()) {
                            if (searchPolylines != null) {
                                for (Polyline search : searchPolylines) {
                                    search.remove();
                                }
                                searchPolylines.clear();
                            }
                            // Only the first feature is drawn. For each polygon only its first
                            // ring is used, and GeoJSON stores [lon, lat], so index 1 is the
                            // latitude.
                            FindArea.Features data = list.get(0);
                            List<List<List<List<Double>>>> lineCoordinates = data.getGeometry().getCoordinates();
                            if (lineCoordinates != null && lineCoordinates.size() > 0) {
                                LatLngBounds.Builder builder2 = new LatLngBounds.Builder();
                                for (List<List<List<Double>>> lineCoordinate : lineCoordinates) {
                                    PolylineOptions options = new PolylineOptions();
                                    List<List<Double>> lineCoordinate2 = lineCoordinate.get(0);
                                    for (int i = 0; i < lineCoordinate2.size(); i++) {
                                        List<Double> latLon = lineCoordinate2.get(i);
                                        Double lat = latLon.get(1);
                                        Double lon = latLon.get(0);
                                        options.add(new LatLng(lat, lon));
                                    }
                                    options.width(5f);
                                    options.color(Color.RED);
                                    options.zIndex(51f);
                                    Polyline line = aMap.addPolyline(options);
                                    searchPolylines.add(line);
                                }
                                // If the latitude span is larger than the longitude span, each
                                // longitude edge is pushed out by zjxLen = xLen - yLen / 2.
                                // Example: lat 30–32, lon 113–114 gives xLen 2, yLen 1, zjxLen
                                // 1.5, so the bound covers lon 111.5–115.5.
                                FindArea.Properties property = data.getProperties();
                                double xLen = property.getMaxLat() - property.getMinLat();
                                double yLen = property.getMaxLon() - property.getMinLon();
                                LatLngBounds radarBound;
                                if (xLen > yLen) {
                                    double zjxLen = xLen - yLen / 2;
                                    radarBound = getRadarBound(property.getMinLat(), property.getMinLon() - zjxLen, property.getMaxLat(), property.getMaxLon() + zjxLen);
                                } else {
                                    radarBound = getRadarBound(property.getMinLat(), property.getMinLon(), property.getMaxLat(), property.getMaxLon());
                                }
                                CameraUpdate mCameraUpdate = CameraUpdateFactory.newLatLngBounds(radarBound, 50);
                                aMap.animateCamera(mCameraUpdate);
                            }

                        }

                    }
                });
            }
        });
    }

    /**
     * Removes the outline polylines from the map and empties the list, so a later getCityLine
     * starts from nothing.
     */
    private void clearSearchLines() {
        for (Polyline polyline : searchPolylines) {
            polyline.remove();
        }
        searchPolylines.clear();
    }

    /**
     * Callers pass (minLat, minLon, maxLat, maxLon), so the corners are south-west = (minLat,
     * minLon) and north-east = (maxLat, maxLon).
     */
    private LatLngBounds getRadarBound(double minLat, double minLon, double maxLat, double maxLon) {
        LatLng southWestLatLng = new LatLng(minLat, minLon);
        LatLng northEastLatLng = new LatLng(maxLat, maxLon);
        LatLngBounds bounds = new LatLngBounds(southWestLatLng, northEastLatLng);
        return bounds;
    }

    private List<Polyline> countyPolylines;

    /**
     * Once countyPolylines holds lines, this only sets their visibility. Otherwise a thread builds
     * one black 2px line per ring from MyApplication.getAutoStationCounty() and gives each the
     * requested visibility. The thread checks the list again before building.
     */
    private void showCountyBoundary(boolean isShow) {
        if (countyPolylines != null && countyPolylines.size() > 0) {
            for (Polyline polyline : countyPolylines) {
                polyline.setVisible(isShow);
            }
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (countyPolylines == null || countyPolylines.size() == 0) {
                        countyPolylines = new ArrayList<>();
                        BoundaryData autoStationCity = MyApplication.getAutoStationCounty();
                        List<List<LatLon>> cityBound = autoStationCity.getBound();
                        for (int i = 0; i < cityBound.size(); i++) {
                            List<LatLon> pointList = cityBound.get(i);
                            List<LatLng> latLngList = new ArrayList<>();
                            for (int j = 0; j < pointList.size(); j++) {
                                latLngList.add(new LatLng(pointList.get(j).getLat(), pointList.get(j).getLon()));
                            }
                            PolylineOptions polylineOptions = new PolylineOptions().width(2).addAll(latLngList).color(Color.BLACK);
                            Polyline polyLine = aMap.addPolyline(polylineOptions);
                            polyLine.setVisible(isShow);
                            countyPolylines.add(polyLine);
                        }
                    }

                }
            }).start();
        }
    }

    /**
     * A fragment shown again after being hidden reloads the current mode, so the data reflects the
     * time it becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("test", "WHAutoStationFragment:onHiddenChanged");
        if (!hidden) {
            getWeatherData();
        }

    }

    String adCity = "";
    /**
     * Last started station request. It is kept so the next getWeatherData can cancel it before a
     * reply for an old mode or period arrives.
     */
    private Call<WeatherDataNew> weatherData;
    private Call<HbtData> environmentDataCall;
    private Call<WaterBean> waterData;
    /**
     * Last water reply, kept so a water tab switch can refilter it without another request.
     */
    private List<WaterBean.Data> waterDataList;

    /**
     * Shows the loading image, clears markers and colour layer, and swaps the legend before any
     * request, so nothing from the old mode stays during loading. It then branches on checkIndex:
     * 4 for air quality, 1 for water, others for station values plus, for precipitation, a colour
     * layer.
     */
    public void getWeatherData() {
        iv_image.setVisibility(View.VISIBLE);
        Context context = getContext();
        Drawable apng = KtUtil.getApng(context);
        // The APNG loading animation is loaded without memory or disk cache; each request's
        // onComplete hides iv_image again.
        Glide.with(context).load(apng)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_image);
        clearStation();
        clearColorStation();
        setColor();
        if (weatherData != null) {
            weatherData.cancel();
        }
        if (environmentDataCall != null) {
            environmentDataCall.cancel();
        }

        // Air-quality mode: the reply time is reformatted to FORMAT_YMDH_CN for tv2, and the list
        // is kept in hbtExchangeList before it is drawn.
        if (checkIndex == 4) {
            environmentDataCall = RetrofitUtil.getService(MonitorService.class).getEnvironmentData("", "hour");
            Log.e("test", environmentDataCall.request().url().toString());
            environmentDataCall.enqueue(new DefaultCallBack<HbtData>() {
                @Override
                protected void onSuccess(HbtData result) {
                    Log.e("test", "onSuccess");
                    tv2.setText(DateUtils.reformat(result.getDatetime(), "yyyy-MM-dd HH:mm:ss", FORMAT_YMDH_CN));
                    hbtExchangeList = result.getArriveList();
                    addEnvironmentToMap(result.getDatetime(), hbtExchangeList);
                }

                @Override
                protected void onComplete() {
                    super.onComplete();
                    iv_image.setVisibility(View.GONE);
                    clearColorStation();
                }


            });
        } else {
            // elementType is set for precipitation, temperature and wind. Water mode leaves it
            // unchanged, as its request takes no element.
            if (checkIndex == 0) {
                elementType = preArr[preCheckIndex];
            } else if (checkIndex == 2) {
                elementType = "TEM";
            } else if (checkIndex == 3) {
                elementType = windArr[windCheckIndex];
            }
            if (checkIndex == 1) {
                waterData = RetrofitUtil.getService(MonitorService.class).waterQueryData();
                Log.e("test", waterData.request().url().toString());
                waterData.enqueue(new DefaultCallBack<WaterBean>() {
                    @Override
                    protected void onSuccess(WaterBean result) {
                        Log.e("test", "onSuccess");
                        if (result!=null&&result.getData() != null && result.getData().size() > 0){
                            // checkIndex is checked again because the user can change mode before
                            // the reply arrives; a late water reply then draws nothing.
                            if(checkIndex==1) {
                                tv_title.setVisibility(View.VISIBLE);
                                tv_title.setText("水情监测: " + result.getDateStr());
                                waterDataList = result.getData();
                                checkWater();
                            }
                        }

                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        iv_image.setVisibility(View.GONE);
                        clearColorStation();
                    }

                });
            } else {
                // The region argument is adminCode only when it is not "420000", ends in "00" and
                // showHb is off; in every other case null is sent and the request is not narrowed
                // by region.
                Call<WeatherDataNew> weatherData = RetrofitUtil.getService(MonitorService.class).getWeatherData(elementType, "1,2", showzb,(adminCode!=null&&!adminCode.equals("420000")&&!showHb&& adminCode.endsWith("00"))?adminCode:null);
                Log.e("test", weatherData.request().url().toString());
                // The local variable is what the callback uses; the field only lets the next
                // getWeatherData cancel this call.
                this.weatherData = weatherData;
                weatherData.enqueue(new DefaultCallBack<WeatherDataNew>() {
                    @Override
                    protected void onSuccess(WeatherDataNew result) {
                        tv2.setText(result.getTimeDesc());
                        // Clears again on success, because an ll_top redraw may have drawn an
                        // overlay from older data while this request was in flight.
                        clearStation();
                        // Cached so the ll_top toggle can redraw without a request.
                        dataJcList2 = result.getDataJcList();
                        addStationToMap(dataJcList2);
                        Log.e("test", dataJcList2.size() + "站点size");
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        iv_image.setVisibility(View.GONE);
                    }

                    @Override
                    protected void onFail(Call<WeatherDataNew> call, Throwable t) {
                        super.onFail(call, t);
                        Log.e("test", "onFail");
                        tv2.setText("");
                    }
                });

                // Only precipitation has a colour layer. The previous colour request is cancelled,
                // and the region form of the call, with "hb" and showzb last, is used under the
                // same condition as the station request.
                if (checkIndex == 0) {
                    if (weatherDataColor != null) {
                        weatherDataColor.cancel();
                    }
                    if (adminCode != null && !adminCode.equals("420000")&&!showHb&& adminCode.endsWith("00")) {
                        weatherDataColor = RetrofitUtil.getService(MonitorService.class).getWeatherDataColor("hb", elementType, "1,2", true, adminCode, showzb);
                    } else {
                        weatherDataColor = RetrofitUtil.getService(MonitorService.class).getWeatherDataColor(elementType, "1,2", showzb, null);
                    }
                    Log.e("test", weatherDataColor.request().url().toString());
                    weatherDataColor.enqueue(new DefaultCallBack<WhPreColor>() {
                        @Override
                        protected void onSuccess(WhPreColor result) {
                            // A reply with a URL is drawn as one image over bounds from
                            // AutoStationUtil. Without a URL, the featureCollection polygons are
                            // drawn instead, and checkIndex must still be 0 in both cases.
                            if (checkIndex == 0 && result != null) {
                                if (!TextUtils.isEmpty(result.getUrl())) {
                                    // zIndex 10 keeps the image under the boundary lines at 30–51,
                                    // and transparency 0.3 lets the base map show through.
                                    GroundOverlayOptions goo = new GroundOverlayOptions()
                                            .zIndex(10)
                                            .positionFromBounds(AutoStationUtil.getColorMapBound(areaType, result.getMinLat(), result.getMinLon(), result.getMaxLat(), result.getMaxLon()))
                                            .transparency(0.3f);
                                    try {
                                        Glide.with(context)
                                                .asBitmap()
                                                .load(result.getUrl())
                                                .into(new SimpleTarget<Bitmap>() {
                                                    @Override
                                                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                                        Log.e("test", "色斑图加载成功");
                                                        // The old overlay is destroyed only when the new
                                                        // bitmap is ready, so the map is not left without a
                                                        // layer while the image downloads. The image is set
                                                        // only if the mode is still precipitation.
                                                        if (colorMapOverlay != null) {
                                                            colorMapOverlay.destroy();
                                                        }
                                                        colorMapOverlay = aMap.addGroundOverlay(goo);
                                                        if (colorMapOverlay != null&&checkIndex == 0) {
                                                            colorMapOverlay.setImage(BitmapDescriptorFactory.fromBitmap(bitmap));
                                                        }
                                                    }
                                                });
                                    } catch (Exception e) {

                                    }
                                } else {
                                    try {
                                        WhPreColor.FeatureCollection featureCollection = result.getFeatureCollection();
                                        if (featureCollection != null) {
                                            List<WhPreColor.Features> list = featureCollection.getFeatures();
                                            if (list != null && list.size() > 0) {
                                                for (WhPreColor.Features feature : list) {
                                                    List<List<List<Double>>> coordinates = feature.getGeometry().getCoordinates();
                                                    for (List<List<Double>> coordinate : coordinates) {
                                                        String fillColor = feature.getProperties().getFillColor();
                                                        // Polygons whose colour contains "#ffffff" are
                                                        // skipped. A 7-character "#RRGGBB" becomes
                                                        // "#FFRRGGBB" with full alpha, e.g. "#34A906"
                                                        // becomes "#FF34A906", before Color.parseColor sets
                                                        // fill and stroke.
                                                        if (fillColor.indexOf("#ffffff") != -1) {
                                                            continue;
                                                        }
                                                        if (fillColor.length() == 7) {
                                                            fillColor = "#FF" + fillColor.substring(1, fillColor.length());
                                                        }
                                                        PolygonOptions polygonOptions = new PolygonOptions();
                                                        List<LatLng> latLngs = new ArrayList<>();
                                                        for (List<Double> doubles : coordinate) {
                                                            Double lat = doubles.get(1);
                                                            Double lon = doubles.get(0);
                                                            latLngs.add(new LatLng(lat, lon, false));
                                                        }
                                                        polygonOptions.addAll(latLngs);
                                                        polygonOptions.fillColor(Color.parseColor(fillColor));
                                                        polygonOptions.strokeColor(Color.parseColor(fillColor));
                                                        polygonOptions.strokeWidth(1f);
                                                        Polygon polygon = aMap.addPolygon(polygonOptions);
                                                        polygonList.add(polygon);
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        }

                        @Override
                        protected void onComplete() {
                            super.onComplete();
                        }
                    });
                }
            }

        }


    }

    /**
     * Filters waterDataList by tab: tab 0 keeps type 1, tab 1 type 5, tab 2 types 2 or 3, tab 3
     * type 4. A null difference counts as no value, one of 0 or less as below the limit, and a
     * positive one as over. Example: "0" is below and "0.3" is over.
     */
    private void checkWater() {
        List<WaterElementItem> waterElementItems = new ArrayList<>();
        if (waterDataList != null && !waterDataList.isEmpty()) {
            int belowCount = 0, overCount = 0, noValueCount = 0;
            for (WaterBean.Data data : waterDataList) {
                if (waterCheckIndex == 0 && data.getReservoirType() == 1) {
                    if (data.getReservoirBzc() == null) {
                        noValueCount = noValueCount + 1;
                    } else if (Float.parseFloat(data.getReservoirBzc()) <= 0) {
                        belowCount = belowCount + 1;
                    } else {
                        overCount = overCount + 1;
                    }
                    waterElementItems.add(new WaterElementItem(data, data.getStationType()));
                } else if (waterCheckIndex == 1 && data.getReservoirType() == 5) {
                    if (data.getRiverBzc() == null) {
                        noValueCount = noValueCount + 1;
                    } else if (Float.parseFloat(data.getRiverBzc()) <= 0) {
                        belowCount = belowCount + 1;
                    } else {
                        overCount = overCount + 1;
                    }
                    waterElementItems.add(new WaterElementItem(data, data.getStationType()));
                } else if (waterCheckIndex == 2 && (data.getReservoirType() == 2 || data.getReservoirType() == 3)) {
                    if (data.getReservoirBzc() == null) {
                        noValueCount = noValueCount + 1;
                    } else if (Float.parseFloat(data.getReservoirBzc()) <= 0) {
                        belowCount = belowCount + 1;
                    } else {
                        overCount = overCount + 1;
                    }
                    waterElementItems.add(new WaterElementItem(data, data.getStationType()));
                } else if (waterCheckIndex == 3 && data.getReservoirType() == 4) {
                    if (data.getRiverBzc() == null) {
                        noValueCount = noValueCount + 1;
                    } else if (Float.parseFloat(data.getRiverBzc()) <= 0) {
                        belowCount = belowCount + 1;
                    } else {
                        overCount = overCount + 1;
                    }
                    waterElementItems.add(new WaterElementItem(data, data.getStationType()));
                }
            }
            // The three counts fill the legend. When waterDataList is null or empty this block is
            // skipped, so the previous counts stay on screen.
            water_value1.setText(belowCount + "站");
            water_value2.setText(overCount + "站");
            water_value3.setText(noValueCount + "站");
            Log.e("test", waterElementItems.size() + "水库条目");
            // 按超出值从大到小排序，无值的排在最后
            Collections.sort(waterElementItems, new Comparator<WaterElementItem>() {
                @Override
                public int compare(WaterElementItem o1, WaterElementItem o2) {
                    // The sort key is getRiverBzc for tabs 1 and 3 and getReservoirBzc otherwise.
                    // It is scaled by 100 and
                    // truncated to int, then sorted in descending order. Example: "1.234" becomes
                    // 123, "-0.5" becomes -50, and null becomes -99999, so stations without a
                    // value go last. A value that does not parse as a float throws out of the
                    // comparator.
                    boolean river = waterCheckIndex == 1 || waterCheckIndex == 3;
                    String s1 = river ? o1.getWaterBean().getRiverBzc() : o1.getWaterBean().getReservoirBzc();
                    String s2 = river ? o2.getWaterBean().getRiverBzc() : o2.getWaterBean().getReservoirBzc();
                    int v1 = s1 == null ? -99999 : (int) (Float.parseFloat(s1) * 100);
                    int v2 = s2 == null ? -99999 : (int) (Float.parseFloat(s2) * 100);
                    return v2 - v1;
                }
            });
            // Clustering is used only when more than 20 stations pass the filter; with 20 or fewer
            // each station keeps its own marker.
            WaterClusterOverlay clusterOverlay = new WaterClusterOverlay(aMap, waterElementItems,
                    waterElementItems.size() > 20 ? DisplayUtil.dip2px(getContext(), clusterWaterRadius) : 0, getContext());
            clusterOverlay.setOnClusterClickListener(new ClusterClickListener<WaterElementItem>() {
                @Override
                public void onClick(Marker marker, List<WaterElementItem> clusterItems) {
                    // A click shows the first station of the cluster, which after the sort is the
                    // one with the largest difference in that cluster's list.
                    WaterBean.Data waterBean = clusterItems.get(0).getWaterBean();
                    int height = sl_tab.getMeasuredHeight();
                    Log.e("test", waterBean.toString());
                    Point point = aMap.getProjection().toScreenLocation(marker.getPosition());
                    StationWaterAdapter adapter = new StationWaterAdapter(getContext(), waterBean, point);
                    aMap.setInfoWindowAdapter(adapter);
                    marker.showInfoWindow();
                    oldMarker = marker;
                }
            });
            markerWaterOverlay = clusterOverlay;
        }
    }

    private void addStationToMap(List<WeatherDataNew.DataJcList> dataJcList) {
        try {
            // Labels and blank counts for the current mode are written first, so a null or empty
            // list still leaves the panel reset instead of showing the previous numbers.
            if (checkIndex == 0) {
                tv_statistics_pre1.setText("");
                tv_statistics_pre1_station.setText("");
                tv_statistics_pre2.setText("");
                tv_statistics_pre3.setText("");
                tv_statistics_pre5.setText("0.1~9.9");
                tv_statistics_pre11.setText("");
                tv_statistics_pre6.setText("10~24.9");
                tv_statistics_pre12.setText("");
                tv_statistics_pre7.setText("25~49.9");
                tv_statistics_pre13.setText("");
                tv_statistics_pre8.setText("50~99.9");
                tv_statistics_pre14.setText("");
                tv_statistics_pre9.setText("100~249.9");
                tv_statistics_pre15.setText("");
                tv_statistics_pre10.setText("≥250");
                tv_statistics_pre16.setText("");
            } else if (checkIndex == 2) {
                tv_statistics_temp1_station.setText("");
                tv_statistics_temp2_station.setText("");
                tv_statistics_temp1.setText("℃");
                tv_statistics_temp2.setText("℃");
                tv_statistics_temp3.setText("0以下");
                tv_statistics_temp9.setText("");
                tv_statistics_temp4.setText("0~10");
                tv_statistics_temp10.setText("");
                tv_statistics_temp5.setText("10~20");
                tv_statistics_temp11.setText("");
                tv_statistics_temp6.setText("20~28");
                tv_statistics_temp12.setText("");
                tv_statistics_temp7.setText("28~35");
                tv_statistics_temp13.setText("");
                tv_statistics_temp15.setText("35以上");
                tv_statistics_temp16.setText("");
                tv_statistics_temp8.setText("合计");
                tv_statistics_temp14.setText("");
            } else if (checkIndex == 3) {
                tv_statistics_wind1.setText("(m/s)");
                tv_statistics_wind2.setText("4级以下");
                tv_statistics_wind3.setText("4-6级");
                tv_statistics_wind4.setText("7-8级");
                tv_statistics_wind5.setText("9-10级");
                tv_statistics_wind6.setText("11级以上");
                tv_statistics_wind7.setText("合计");
                tv_statistics_wind8.setText("");
                tv_statistics_wind9.setText("");
                tv_statistics_wind10.setText("");
                tv_statistics_wind11.setText("");
                tv_statistics_wind12.setText("");
                tv_statistics_wind13.setText("");
            }
            if (dataJcList == null || dataJcList.size() == 0) {
                return;
            } else if (checkIndex == 0) {
                // Sorts in descending order of value. The sort has to run before the
                // top-100 cut below so that cut keeps the largest totals.
                Collections.sort(dataJcList, new Comparator<WeatherDataNew.DataJcList>() {
                    @Override
                    public int compare(WeatherDataNew.DataJcList o1, WeatherDataNew.DataJcList o2) {
                        return Float.compare(o2.getVal(), o1.getVal());
                    }
                });
                // Maximum: level "15" entries and zero values are skipped. Because && binds before
                // ||, the test is (no max yet and val non-zero) or (val non-zero and larger), so
                // after the descending sort the first such entry is the maximum.
                BigDecimal totalPre = null;
                int d1 = 0, d2 = 0, d3 = 0, d4 = 0, d5 = 0, d6 = 0;
                WeatherDataNew.DataJcList maxDataJcList = null;
                for (WeatherDataNew.DataJcList data : dataJcList) {
                    if (TextUtils.isEmpty(data.getLevel()) || !data.getLevel().equals("15")) {
                        if (maxDataJcList == null && data.getVal() != 0 || data.getVal() != 0 && maxDataJcList.getVal() < data.getVal()) {
                            maxDataJcList = data;
                        }
                    }
                    // The total adds only positive values, but the average divides by the whole
                    // list size. Example: values 4, 0 and 2 give 6 / 3 = 2.0, shown as "2.0毫米". An
                    // average that rounds to 0.0 is shown as "0".
                    if (data.getVal() != 0 && data.getVal() > 0) {
                        if (totalPre == null) {
                            totalPre = new BigDecimal(data.getVal());
                        } else {
                            totalPre = totalPre.add(new BigDecimal(data.getVal()));
                        }
                    }
                    // Band limits depend on the period: indexes 0–2 use the 24-hour table, 3 the
                    // 12-hour, 4 the 6-hour, 5 the 3-hour, and anything else the 1-hour. Values
                    // below 0.1 fall in no band. Example: 7 in the 1-hour table counts in d3 (6 to
                    // under 10).
                    if (preCheckIndex == 0 || preCheckIndex == 1 || preCheckIndex == 2) {
                        if (data.getVal() >= 0.1 && data.getVal() < 10) {
                            //小雨
                            d1 = d1 + 1;
                        } else if (data.getVal() >= 10 && data.getVal() < 25) {
                            //中雨
                            d2 = d2 + 1;
                        } else if (data.getVal() >= 25 && data.getVal() < 50) {
                            //大雨
                            d3 = d3 + 1;
                        } else if (data.getVal() >= 50 && data.getVal() < 100) {
                            //暴雨
                            d4 = d4 + 1;
                        } else if (data.getVal() >= 100 && data.getVal() < 250) {
                            //大暴雨
                            d5 = d5 + 1;
                        } else if (data.getVal() >= 250) {
                            //特大暴雨
                            d6 = d6 + 1;
                        }
                    } else {
                        if (preCheckIndex == 3) {
                            //12
                            if (data.getVal() >= 0.1 && data.getVal() < 5) {
                                //小雨
                                d1 = d1 + 1;
                            } else if (data.getVal() >= 5 && data.getVal() < 15) {
                                //中雨
                                d2 = d2 + 1;
                            } else if (data.getVal() >= 15 && data.getVal() < 30) {
                                //大雨
                                d3 = d3 + 1;
                            } else if (data.getVal() >= 30 && data.getVal() < 70) {
                                //暴雨
                                d4 = d4 + 1;
                            } else if (data.getVal() >= 70 && data.getVal() < 140) {
                                //大暴雨
                                d5 = d5 + 1;
                            } else if (data.getVal() >= 140) {
                                //特大暴雨
                                d6 = d6 + 1;
                            }
                        } else if (preCheckIndex == 4) {
                            //6
                            if (data.getVal() >= 0.1 && data.getVal() < 4) {
                                //小雨
                                d1 = d1 + 1;
                            } else if (data.getVal() >= 4 && data.getVal() < 13) {
                                //中雨
                                d2 = d2 + 1;
                            } else if (data.getVal() >= 13 && data.getVal() < 25) {
                                //大雨
                                d3 = d3 + 1;
                            } else if (data.getVal() >= 25 && data.getVal() < 60) {
                                //暴雨
                                d4 = d4 + 1;
                            } else if (data.getVal() >= 60 && data.getVal() < 120) {
                                //大暴雨
                                d5 = d5 + 1;
                            } else if (data.getVal() >= 120) {
                                //特大暴雨
                                d6 = d6 + 1;
                            }
                        } else if (preCheckIndex == 5) {
                            //3
                            if (data.getVal() >= 0.1 && data.getVal() < 3) {
                                //小雨
                                d1 = d1 + 1;
                            } else if (data.getVal() >= 3 && data.getVal() < 10) {
                                //中雨
                                d2 = d2 + 1;
                            } else if (data.getVal() >= 10 && data.getVal() < 20) {
                                //大雨
                                d3 = d3 + 1;
                            } else if (data.getVal() >= 20 && data.getVal() < 50) {
                                //暴雨
                                d4 = d4 + 1;
                            } else if (data.getVal() >= 50 && data.getVal() < 70) {
                                //大暴雨
                                d5 = d5 + 1;
                            } else if (data.getVal() >= 70) {
                                //特大暴雨
                                d6 = d6 + 1;
                            }
                        } else {
                            //1
                            if (data.getVal() >= 0.1 && data.getVal() < 2) {
                                //小雨
                                d1 = d1 + 1;
                            } else if (data.getVal() >= 2 && data.getVal() < 6) {
                                //中雨
                                d2 = d2 + 1;
                            } else if (data.getVal() >= 6 && data.getVal() < 10) {
                                //大雨
                                d3 = d3 + 1;
                            } else if (data.getVal() >= 10 && data.getVal() < 20) {
                                //暴雨
                                d4 = d4 + 1;
                            } else if (data.getVal() >= 20 && data.getVal() < 50) {
                                //大暴雨
                                d5 = d5 + 1;
                            } else if (data.getVal() >= 50) {
                                //特大暴雨
                                d6 = d6 + 1;
                            }
                        }
                    }
                }
                if (maxDataJcList != null) {
                    tv_statistics_pre1.setText(Util.splitAndRound(maxDataJcList.getVal(), 1) + "毫米");
                    tv_statistics_pre1_station.setText(maxDataJcList.getCounty() + maxDataJcList.getName());
                }
                if (totalPre != null) {
                    float v = totalPre.divide(new BigDecimal(dataJcList.size()), 1, RoundingMode.HALF_UP).floatValue();
                    String result = v + "";
                    if (result.equals("0.0"))
                        result = "0";
                    tv_statistics_pre2.setText(result + "毫米");
                }
                // The station count is the sum of the six bands, so stations below 0.1 are left
                // out of it.
                tv_statistics_pre3.setText((d1 + d2 + d3 + d4 + d5 + d6) + "站");
                // The labels repeat the limits used for counting and in getPreColor, written with
                // one decimal below the next limit; a change to one table has to be made in all
                // three places.
                if (preCheckIndex == 0 || preCheckIndex == 1 || preCheckIndex == 2) {
                    tv_statistics_pre5.setText("0.1~9.9");
                    tv_statistics_pre11.setText(d1 + "站");
                    tv_statistics_pre6.setText("10~24.9");
                    tv_statistics_pre12.setText(d2 + "站");
                    tv_statistics_pre7.setText("25~49.9");
                    tv_statistics_pre13.setText(d3 + "站");
                    tv_statistics_pre8.setText("50~99.9");
                    tv_statistics_pre14.setText(d4 + "站");
                    tv_statistics_pre9.setText("100~249.9");
                    tv_statistics_pre15.setText(d5 + "站");
                    tv_statistics_pre10.setText("≥250");
                    tv_statistics_pre16.setText(d6 + "站");
                } else {
                    if (preCheckIndex == 3) {
                        tv_statistics_pre5.setText("0.1~4.9");
                        tv_statistics_pre11.setText(d1 + "站");
                        tv_statistics_pre6.setText("5~14.9");
                        tv_statistics_pre12.setText(d2 + "站");
                        tv_statistics_pre7.setText("15~29.9");
                        tv_statistics_pre13.setText(d3 + "站");
                        tv_statistics_pre8.setText("30~69.9");
                        tv_statistics_pre14.setText(d4 + "站");
                        tv_statistics_pre9.setText("70~139.9");
                        tv_statistics_pre15.setText(d5 + "站");
                        tv_statistics_pre10.setText("≥140");
                        tv_statistics_pre16.setText(d6 + "站");
                    } else if (preCheckIndex == 4) {
                        tv_statistics_pre5.setText("0.1~3.9");
                        tv_statistics_pre11.setText(d1 + "站");
                        tv_statistics_pre6.setText("4~12.9");
                        tv_statistics_pre12.setText(d2 + "站");
                        tv_statistics_pre7.setText("13~24.9");
                        tv_statistics_pre13.setText(d3 + "站");
                        tv_statistics_pre8.setText("25~59.9");
                        tv_statistics_pre14.setText(d4 + "站");
                        tv_statistics_pre9.setText("60~119.9");
                        tv_statistics_pre15.setText(d5 + "站");
                        tv_statistics_pre10.setText("≥120");
                        tv_statistics_pre16.setText(d6 + "站");
                    } else if (preCheckIndex == 5) {
                        tv_statistics_pre5.setText("0.1~2.9");
                        tv_statistics_pre11.setText(d1 + "站");
                        tv_statistics_pre6.setText("3~9.9");
                        tv_statistics_pre12.setText(d2 + "站");
                        tv_statistics_pre7.setText("10~19.9");
                        tv_statistics_pre13.setText(d3 + "站");
                        tv_statistics_pre8.setText("20~49.9");
                        tv_statistics_pre14.setText(d4 + "站");
                        tv_statistics_pre9.setText("50~69.9");
                        tv_statistics_pre15.setText(d5 + "站");
                        tv_statistics_pre10.setText("≥70");
                        tv_statistics_pre16.setText(d6 + "站");
                    } else {
                        tv_statistics_pre5.setText("0.1~1.9");
                        tv_statistics_pre11.setText(d1 + "站");
                        tv_statistics_pre6.setText("2~5.9");
                        tv_statistics_pre12.setText(d2 + "站");
                        tv_statistics_pre7.setText("6~9.9");
                        tv_statistics_pre13.setText(d3 + "站");
                        tv_statistics_pre8.setText("10~19.9");
                        tv_statistics_pre14.setText(d4 + "站");
                        tv_statistics_pre9.setText("20~49.9");
                        tv_statistics_pre15.setText(d5 + "站");
                        tv_statistics_pre10.setText("≥50");
                        tv_statistics_pre16.setText(d6 + "站");
                    }
                }

                // Only positive values get a marker. Type "1" and level "19" entries use the
                // constructor that takes that code and false; the rest use the short form, and all
                // take their colour from getPreColor.
                List<TextElementItem> textElementItems = new ArrayList<>();
                for (int i = 0; i < dataJcList.size(); i++) {
                    WeatherDataNew.DataJcList weatherDataNew = dataJcList.get(i);
                    String level = weatherDataNew.getLevel();
                    String type = weatherDataNew.getType();
                    String val = weatherDataNew.getVal() + "";
                    if (weatherDataNew.getVal() > 0) {
                        if ("1".equals(type))
                            textElementItems.add(new TextElementItem(weatherDataNew, val, "1", false, isShowName, getPreColor(weatherDataNew.getVal())));
                        else if ("19".equals(level))
                            textElementItems.add(new TextElementItem(weatherDataNew, val, "19", false, isShowName, getPreColor(weatherDataNew.getVal())));
                        else {
                            textElementItems.add(new TextElementItem(weatherDataNew, val, isShowName, getPreColor(weatherDataNew.getVal())));
                        }
                    }

                }
                // With showTop on, at most 100 markers remain. subList returns a view of the first
                // 100 of the sorted list.
                if (showTop) {
                    if (textElementItems.size() > 100) {
                        textElementItems = textElementItems.subList(0, 100);
                    }
                }
                TextMarkerClusterOverlay clusterOverlay = new TextMarkerClusterOverlay(aMap, textElementItems,
                        DisplayUtil.dip2px(getContext(), showTop ? 0 : clusterRadius),
                        getContext(), elementType);
                clusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        WeatherDataNew.DataJcList dataJcList = clusterItems.get(0).getDataJcList();
                        clusterItems.get(0).getData();
                        String tag = "";
                        // The info-window heading follows preCheckIndex in the same order as
                        // preArr, from the 20-20 window at 0 to the past hour at 6.
                        switch (preCheckIndex) {
                            case 0:
                                tag = "20-20";
                                break;
                            case 1:
                                tag = "08-08";
                                break;
                            case 2:
                                tag = "过去24小时降水";
                                break;
                            case 3:
                                tag = "过去12小时降水";
                                break;
                            case 4:
                                tag = "过去6小时降水";
                                break;
                            case 5:
                                tag = "过去3小时降水";
                                break;
                            case 6:
                                tag = "过去1小时降水";
                                break;
                        }
                        Point point = aMap.getProjection().toScreenLocation(marker.getPosition());
                        // The tab bar height is passed to the adapter together with the marker's
                        // screen point.
                        int height = ll_tab.getMeasuredHeight();
                        StationWinAdapter adapter = new StationWinAdapter(getContext(), dataJcList, "pre", tag, point, height);
                        aMap.setInfoWindowAdapter(adapter);
                        marker.showInfoWindow();
                        oldMarker = marker;
                    }
                });
                markerOverlay = clusterOverlay;

            } else if (checkIndex == 2) {
                // Temperature bands: below 0, 0–10, 10–20, 20–28, 28–35 and 35 or more, with each
                // lower limit inclusive. Example: 28.0 counts in d5. Every station gets a marker
                // here, including values of 0 or less.
                double zt = 0;
                List<TextElementItem> textElementItems = new ArrayList<>();
                int d1 = 0, d2 = 0, d3 = 0, d4 = 0, d5 = 0, d6 = 0;
                for (int i = 0; i < dataJcList.size(); i++) {
                    WeatherDataNew.DataJcList weatherDataNew = dataJcList.get(i);
                    if (weatherDataNew.getVal() < 999 && zt < weatherDataNew.getVal()) {
                        zt = weatherDataNew.getVal();
                    }
                    if (weatherDataNew.getVal() < 0) {
                        d1 = d1 + 1;
                    } else if (weatherDataNew.getVal() >= 0 && weatherDataNew.getVal() < 10) {
                        d2 = d2 + 1;
                    } else if (weatherDataNew.getVal() >= 10 && weatherDataNew.getVal() < 20) {
                        d3 = d3 + 1;
                    } else if (weatherDataNew.getVal() >= 20 && weatherDataNew.getVal() < 28) {
                        d4 = d4 + 1;
                    } else if (weatherDataNew.getVal() >= 28 && weatherDataNew.getVal() < 35) {
                        d5 = d5 + 1;
                    } else if (weatherDataNew.getVal() >= 35) {
                        d6 = d6 + 1;
                    }
                    String type = weatherDataNew.getType();
                    String val = weatherDataNew.getVal() + "";
                    String level = weatherDataNew.getLevel();
                    if ("1".equals(type))
                        textElementItems.add(new TextElementItem(weatherDataNew, val, "1", false, isShowName, getTempColor(weatherDataNew.getVal()), false));
                    else if ("19".equals(level))
                        textElementItems.add(new TextElementItem(weatherDataNew, val, "19", false, isShowName, getTempColor(weatherDataNew.getVal())));
                    else {
                        textElementItems.add(new TextElementItem(weatherDataNew, val, isShowName, getTempColor(weatherDataNew.getVal())));
                    }

                }
                // maxData is the first entry and minData the last entry whose level is not "15",
                // taken in list order. They equal the highest and lowest values only when
                // dataJcList arrives in descending order; this branch does not sort it.
                WeatherDataNew.DataJcList maxData = null;
                for (WeatherDataNew.DataJcList data : dataJcList) {
                    if (TextUtils.isEmpty(data.getLevel()) || !data.getLevel().equals("15")) {
                        if (maxData == null) {
                            maxData = data;
                        }
                    }
                }
                WeatherDataNew.DataJcList minData = null;
                for (int i = dataJcList.size() - 1; i >= 0; i--) {
                    WeatherDataNew.DataJcList data = dataJcList.get(i);
                    if (!TextUtils.isEmpty(data.getLevel()) && data.getLevel().equals("15")) {
                        continue;
                    }
                    minData = data;
                    break;
                }
                tv_statistics_temp1_station.setText(maxData.getCounty() + maxData.getName());
                tv_statistics_temp2_station.setText(minData.getCounty() + minData.getName());
                tv_statistics_temp1.setText(maxData.getVal() + "℃");
                tv_statistics_temp2.setText(minData.getVal() + "℃");
                tv_statistics_temp3.setText("0以下");
                tv_statistics_temp9.setText(d1 + "站");
                tv_statistics_temp4.setText("0~10");
                tv_statistics_temp10.setText(d2 + "站");
                tv_statistics_temp5.setText("10~20");
                tv_statistics_temp11.setText(d3 + "站");
                tv_statistics_temp6.setText("20~28");
                tv_statistics_temp12.setText(d4 + "站");
                tv_statistics_temp7.setText("28~35");
                tv_statistics_temp13.setText(d5 + "站");
                tv_statistics_temp15.setText("35以上");
                tv_statistics_temp16.setText(d6 + "站");
                tv_statistics_temp8.setText("合计");
                tv_statistics_temp14.setText(dataJcList.size() + "站");
                // The 100 cap keeps the first 100 in list order. The sort then orders by numeric
                // type, smallest first, so a type that is not an integer makes parseInt throw into
                // the outer catch.
                if (showTop) {
                    if (textElementItems.size() > 100) {
                        textElementItems = textElementItems.subList(0, 100);
                    }
                }
                Collections.sort(textElementItems, new Comparator<TextElementItem>() {
                    @Override
                    public int compare(TextElementItem o1, TextElementItem o2) {
                        return Integer.parseInt(o1.getType()) - Integer.parseInt(o2.getType());
                    }
                });
                TextMarkerClusterOverlay clusterOverlay = new TextMarkerClusterOverlay(aMap, textElementItems, DisplayUtil.dip2px(getContext(), showTop ? 0 : clusterRadius), getContext(), elementType);

                clusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        Point point = aMap.getProjection().toScreenLocation(marker.getPosition());
                        WeatherDataNew.DataJcList dataJcList = clusterItems.get(0).getDataJcList();
                        int height = ll_tab.getMeasuredHeight();
                        StationWinAdapter adapter = new StationWinAdapter(getContext(), dataJcList, "temp", "当前气温", point, height);
                        aMap.setInfoWindowAdapter(adapter);
                        marker.showInfoWindow();
                        oldMarker = marker;
                    }
                });
                markerOverlay = clusterOverlay;

            } else if (checkIndex == 3) {
                // Wind bands in m/s: up to 5.4, to 13.8, to 20.7, to 28.4, and above, matching the
                // level labels. Example: 14.0 counts in d3. Calm stations are counted but get no
                // marker, as only speeds above 0 are added.
                List<WindElementItem> windElementItems = new ArrayList<>();
                int d1 = 0, d2 = 0, d3 = 0, d4 = 0, d5 = 0;
                WeatherDataNew.DataJcList maxDingz = null;
                for (WeatherDataNew.DataJcList data : dataJcList) {
                    if (TextUtils.isEmpty(data.getLevel()) || !data.getLevel().equals("15")) {
                        // Speeds of 100 or more are never taken as the maximum. Level "15"
                        // entries are never considered.
                        if (data.getWindSpeed() < 100 && (maxDingz == null || maxDingz.getWindSpeed() < data.getWindSpeed())) {
                            maxDingz = data;
                        }
                    }
                    if (data.getWindSpeed() <= 5.4f) {
                        d1 = d1 + 1;
                    } else if (data.getWindSpeed() > 5.4f && data.getWindSpeed() <= 13.8f) {
                        d2 = d2 + 1;
                    } else if (data.getWindSpeed() > 13.8f && data.getWindSpeed() <= 20.7f) {
                        d3 = d3 + 1;
                    } else if (data.getWindSpeed() > 20.7f && data.getWindSpeed() <= 28.4f) {
                        d4 = d4 + 1;
                    } else if (data.getWindSpeed() > 28.4f) {
                        d5 = d5 + 1;
                    }
                    if (data.getWindSpeed() > 0)
                        windElementItems.add(new WindElementItem(data, data.getWindSpeed(), data.getWindDirection()));
                }
                // The headline names the county and station, the level text from
                // Utils.windSpeedToLevelStrNew, and the speed in m/s. It is left unchanged when no
                // entry qualifies.
                if (maxDingz != null) {
                    tv_statistics_wind1.setText(maxDingz.getCounty() + maxDingz.getName() + Utils.windSpeedToLevelStrNew(maxDingz.getWindSpeed()) + "(" + maxDingz.getWindSpeed() + "m/s)");
                }
                tv_statistics_wind2.setText("4级以下");
                tv_statistics_wind3.setText("4-6级");
                tv_statistics_wind4.setText("7-8级");
                tv_statistics_wind5.setText("9-10级");
                tv_statistics_wind6.setText("11级以上");
                tv_statistics_wind7.setText("合计");
                tv_statistics_wind8.setText(d1 + "站");
                tv_statistics_wind9.setText(d2 + "站");
                tv_statistics_wind10.setText(d3 + "站");
                tv_statistics_wind11.setText(d4 + "站");
                tv_statistics_wind12.setText(d5 + "站");
                tv_statistics_wind13.setText((d1 + d2 + d3 + d4 + d5) + "站");
                // Wind items are not sorted, so with showTop the 100 kept are the first 100 in the
                // order the server sent.
                if (showTop) {
                    if (windElementItems.size() > 100) {
                        windElementItems = windElementItems.subList(0, 100);
                    }
                }
                WindClusterOverlay clusterOverlay = new WindClusterOverlay(aMap, windElementItems, DisplayUtil.dip2px(getContext(), showTop ? 0 : clusterRadius), getContext(), isShowName);

                clusterOverlay.setOnClusterClickListener(new ClusterClickListener<WindElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<WindElementItem> clusterItems) {

                        Point point = aMap.getProjection().toScreenLocation(marker.getPosition());
                        ElementItem dataJcList = clusterItems.get(0);
                        int height = ll_tab.getMeasuredHeight();
                        StationWinAdapter adapter = new StationWinAdapter(getContext(), dataJcList, "wind", point, height);
                        aMap.setInfoWindowAdapter(adapter);
                        marker.showInfoWindow();
                        oldMarker = marker;
                    }
                });
                markerOverlay = clusterOverlay;

            }
        } catch (Exception e) {

        }


    }

    private List<HbtExchange> hbtExchangeList;

    private void addEnvironmentToMap(String str, List<HbtExchange> hbtExchanges) {
        try {
            if (checkIndex == 4) {
                tv_statistics_environment3.setText("0~50");
                tv_statistics_environment4.setText("50~100");
                tv_statistics_environment5.setText("100~150");
                tv_statistics_environment6.setText("150~200");
                tv_statistics_environment7.setText("200~300");
                tv_statistics_environment15.setText("300以上");
                tv_statistics_environment8.setText("合计");

            }
            if (hbtExchanges == null || hbtExchanges.size() == 0) {
                return;
            } else if (checkIndex == 4) {
                List<HbtExchange> list = new ArrayList<>();
                // Entries with a null AQI or one of 999999 or more are dropped first. The filtered
                // list replaces hbtExchanges below, so markers and counts use the same stations.
                List<HbtExchange> hbts = hbtExchanges.stream().filter(i -> (i.getAqi() != null && i.getAqi() < 999999)).collect(Collectors.toList());
                int d1 = 0, d2 = 0, d3 = 0, d4 = 0, d5 = 0, d6 = 0;
                HbtExchange maxHbt = null, minHbt = null;
                for (HbtExchange hbtExchange : hbts) {
                    if (hbtExchange.getAqi() == null || hbtExchange.getAqi() == 999999) {
                        continue;
                    }
                    // Max and min start at the first entry and change only on strictly larger or
                    // smaller values, so on ties the earlier station is shown.
                    if (maxHbt == null) {
                        maxHbt = hbtExchange;
                    }
                    if (minHbt == null) {
                        minHbt = hbtExchange;
                    }
                    if (hbtExchange.getAqi() > maxHbt.getAqi()) {
                        maxHbt = hbtExchange;
                    }
                    if (hbtExchange.getAqi() < minHbt.getAqi()) {
                        minHbt = hbtExchange;
                    }

                    // AQI bands: up to 50, 100, 150, 200, 300, then above 300 and below 9999.
                    // Example: 101 counts in d3. A value from 9999 up to 999998 is in no band but
                    // is still drawn, so the total can be below the marker count.
                    if (hbtExchange.getAqi() <= 50) {
                        d1 = d1 + 1;
                    } else if (hbtExchange.getAqi() > 50 && hbtExchange.getAqi() <= 100) {
                        d2 = d2 + 1;
                    } else if (hbtExchange.getAqi() > 100 && hbtExchange.getAqi() <= 150) {
                        d3 = d3 + 1;
                    } else if (hbtExchange.getAqi() > 150 && hbtExchange.getAqi() <= 200) {
                        d4 = d4 + 1;
                    } else if (hbtExchange.getAqi() > 200 && hbtExchange.getAqi() <= 300) {
                        d5 = d5 + 1;
                    } else if (hbtExchange.getAqi() > 300 && hbtExchange.getAqi() < 9999) {
                        d6 = d6 + 1;
                    }
                }
                tv_statistics_environment1_station.setText(maxHbt.getName());
                tv_statistics_environment2_station.setText(minHbt.getName());
                tv_statistics_environment1.setText(Utils.deleteZero(maxHbt.getAqi()));
                tv_statistics_environment2.setText(Utils.deleteZero(minHbt.getAqi()));
                tv_statistics_environment9.setText(d1 + "站");
                tv_statistics_environment10.setText(d2 + "站");
                tv_statistics_environment11.setText(d3 + "站");
                tv_statistics_environment12.setText(d4 + "站");
                tv_statistics_environment13.setText(d5 + "站");
                tv_statistics_environment16.setText(d6 + "站");
                tv_statistics_environment14.setText((d1 + d2 + d3 + d4 + d5 + d6) + "站");
                hbtExchanges = hbts;
            }
            if (hbtExchanges != null && hbtExchanges.size() != 0 && checkIndex == 4) {
                List<TextElementItem> textElementItems = new ArrayList<>();
                for (int i = 0; i < hbtExchanges.size(); i++) {
                    HbtExchange hbtExchange = hbtExchanges.get(i);
                    String val = "" + Utils.deleteZero(hbtExchange.getAqi());
                    textElementItems.add(new TextElementItem(hbtExchange, val, isShowName, getAqiColor(hbtExchange, str, "AQI")));
                }
                // Air-quality markers use the same cluster radius rule as the other modes; the
                // click shows the first station of the cluster in a StationAqiAdapter window.
                TextMarkerClusterOverlay clusterOverlay = new TextMarkerClusterOverlay(aMap, textElementItems, DisplayUtil.dip2px(getContext(), showTop ? 0 : clusterRadius), getContext(), elementType);

                clusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        HbtExchange hbtExchange = clusterItems.get(0).getHbtExchange();
                        int height = sl_tab.getMeasuredHeight();
                        Log.e("test", hbtExchange.toString());
                        Point point = aMap.getProjection().toScreenLocation(marker.getPosition());
                        StationAqiAdapter adapter = new StationAqiAdapter(getContext(), hbtExchange, point);
                        aMap.setInfoWindowAdapter(adapter);
                        marker.showInfoWindow();
                        oldMarker = marker;

                    }
                });
                markerOverlay = clusterOverlay;

            }
        } catch (Exception e) {

        }
    }

    /**
     * AMap's MapView needs onResume and onPause forwarded to keep its rendering in step with the
     * fragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("test", "WHAutoStationFragment:onResume");
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    /**
     * Picks the legend layout for the mode. For precipitation it uses the same period grouping as
     * getPreColor. Water mode matches no branch, so layoutId stays 0 and the card is hidden.
     */
    private void setColor() {
        int layoutId = 0;
        if (checkIndex == 0) {
            //降水
            if (preCheckIndex == 0 || preCheckIndex == 1 || preCheckIndex == 2) {
                layoutId = R.layout.colorcard_pre_wh_24;
            } else if (preCheckIndex == 3) {
                layoutId = R.layout.colorcard_pre_wh_12;
            } else if (preCheckIndex == 4) {
                layoutId = R.layout.colorcard_pre_wh_6;
            } else if (preCheckIndex == 5) {
                layoutId = R.layout.colorcard_pre_wh_3;
            } else {
                layoutId = R.layout.colorcard_pre_wh_1;
            }
        } else if (checkIndex == 2) {
            layoutId = R.layout.colorcard_temp_wh;
        } else if (checkIndex == 3) {
            layoutId = R.layout.colorcard_wind_wh;
        } else if (checkIndex == 4) {
            layoutId = R.layout.colorcard_aqi_wh;
        }
        if (layoutId != 0) {
            // The layout is inflated without attaching, and the old legend is removed before it is
            // added, so the container holds one card at a time.
            View view = LayoutInflater.from(getContext()).inflate(layoutId, layoutColorCard, false);
            Log.e("test", "addView");
            layoutColorCard.removeAllViews();
            layoutColorCard.addView(view);
            layoutColorCard.setVisibility(View.VISIBLE);
        } else {
            layoutColorCard.setVisibility(View.GONE);
        }
    }

    /**
     * Read once in initData; the event handlers take adminCode from this object, so a login after
     * setup is not seen here.
     */
    private UserEntity userEntity;

    @Subscribe
    public void onMessageEvent(MessageEvent msg) {
        // Precipitation: without a stored user only ll_zb shows. For a logged-in user with a code
        // other than "420000", the outline is fetched again unless showHb is on, and ll_hb shows
        // only for codes ending in "00". Rivers are hidden and the precipitation panels shown.
        if (msg.getAction().equals("pre")) {
            if (userEntity == null) {
                ll_hb.setVisibility(View.GONE);
                ll_zb.setVisibility(View.VISIBLE);
            } else {
                adminCode = userEntity.getAdminCode();
                if (adminCode != null && SpUtil.isLogin(getContext()) && !adminCode.equals("420000")) {
                    if (!showHb)
                        getCityLine();
                    if (adminCode.endsWith("00")) {
                        ll_hb.setVisibility(View.VISIBLE);
                        ll_zb.setVisibility(View.VISIBLE);
                    } else {
                        ll_hb.setVisibility(View.GONE);
                        ll_zb.setVisibility(View.VISIBLE);
                    }
                } else {
                    ll_hb.setVisibility(View.GONE);
                    ll_zb.setVisibility(View.VISIBLE);
                }
            }
            showRivers(false);
            showRiver(false);
            iv_statistics.setVisibility(View.VISIBLE);
            checkIndex = 0;
            getWeatherData();
            sl_tab.setVisibility(View.VISIBLE);
            ll_top.setVisibility(View.VISIBLE);
            ll_statistics_pre.setVisibility(View.VISIBLE);
            ll_statistics_temp.setVisibility(View.GONE);
            tv_title.setVisibility(View.GONE);
            ll_statistics_wind.setVisibility(View.GONE);
            rg_pre.setVisibility(View.VISIBLE);
            rg_water.setVisibility(View.GONE);
            ll_water_tab.setVisibility(View.GONE);
            rg_wind.setVisibility(View.GONE);
            ll_regimen.setVisibility(View.GONE);
            ll_statistics_water.setVisibility(View.GONE);
            ll_statistics_environment.setVisibility(View.GONE);
            Log.e("test", "切换到降水");
        } else if (msg.getAction().equals("regimen")) {
            // Water mode resets the camera, removes the outline, shows both river layers, and
            // hides the toggles and the other panels. getWeatherData then requests the water data.
            CameraUpdate cu = CameraUpdateFactory.zoomTo(6.5f);
            aMap.moveCamera(cu);
            CameraUpdate position1 = CameraUpdateFactory.changeLatLng(new LatLng(31, 112.3));
            aMap.moveCamera(position1);
            clearSearchLines();
            iv_statistics.setVisibility(View.GONE);
            checkIndex = 1;
            showRivers(true);
            showRiver(true);
            rg_pre.setVisibility(View.GONE);
            ll_zb.setVisibility(View.GONE);
            ll_hb.setVisibility(View.GONE);
            ll_top.setVisibility(View.GONE);
            rg_wind.setVisibility(View.GONE);
            sl_tab.setVisibility(View.GONE);
            ll_regimen.setVisibility(View.VISIBLE);
            rg_water.setVisibility(View.VISIBLE);
            ll_water_tab.setVisibility(View.VISIBLE);
            ll_statistics_pre.setVisibility(View.GONE);
            ll_statistics_temp.setVisibility(View.GONE);
            ll_statistics_water.setVisibility(View.GONE);
            ll_statistics_wind.setVisibility(View.GONE);
            ll_statistics_environment.setVisibility(View.GONE);
            getWeatherData();
        } else if (msg.getAction().equals("temp")) {
            // Temperature uses the same user and outline rules as precipitation, then shows the
            // temperature panel and the top toggle.
            if (userEntity == null) {
                ll_hb.setVisibility(View.GONE);
                ll_zb.setVisibility(View.VISIBLE);
            } else {
                adminCode = userEntity.getAdminCode();
                if (adminCode != null && SpUtil.isLogin(getContext()) && !adminCode.equals("420000")) {
                    if (!showHb)
                        getCityLine();
                    if (adminCode.endsWith("00")) {
                        ll_hb.setVisibility(View.VISIBLE);
                        ll_zb.setVisibility(View.VISIBLE);
                    } else {
                        ll_hb.setVisibility(View.GONE);
                        ll_zb.setVisibility(View.VISIBLE);
                    }
                } else {
                    ll_hb.setVisibility(View.GONE);
                    ll_zb.setVisibility(View.VISIBLE);
                }
            }
            showRivers(false);
            showRiver(false);
            iv_statistics.setVisibility(View.GONE);
            checkIndex = 2;
            rg_pre.setVisibility(View.GONE);
            ll_top.setVisibility(View.VISIBLE);
            rg_wind.setVisibility(View.GONE);
            rg_water.setVisibility(View.GONE);
            ll_water_tab.setVisibility(View.GONE);
            sl_tab.setVisibility(View.VISIBLE);
            ll_statistics_pre.setVisibility(View.GONE);
            tv_title.setVisibility(View.GONE);
            ll_statistics_temp.setVisibility(View.VISIBLE);
            ll_regimen.setVisibility(View.GONE);
            ll_statistics_water.setVisibility(View.GONE);
            ll_statistics_wind.setVisibility(View.GONE);
            ll_statistics_environment.setVisibility(View.GONE);
            getWeatherData();
        } else if (msg.getAction().equals("environment")) {
            // Air quality hides both region toggles and the top toggle. It never fetches the
            // outline, and the region parameter is not sent in this mode.
            ll_hb.setVisibility(View.GONE);
            ll_zb.setVisibility(View.GONE);
            showRivers(false);
            showRiver(false);
            iv_statistics.setVisibility(View.GONE);
            checkIndex = 4;
            rg_pre.setVisibility(View.GONE);
            ll_top.setVisibility(View.GONE);
            rg_wind.setVisibility(View.GONE);
            rg_water.setVisibility(View.GONE);
            ll_water_tab.setVisibility(View.GONE);
            sl_tab.setVisibility(View.VISIBLE);
            ll_statistics_pre.setVisibility(View.GONE);
            tv_title.setVisibility(View.GONE);
            ll_statistics_temp.setVisibility(View.GONE);
            ll_regimen.setVisibility(View.GONE);
            ll_statistics_water.setVisibility(View.GONE);
            ll_statistics_wind.setVisibility(View.GONE);
            ll_statistics_environment.setVisibility(View.VISIBLE);
            getWeatherData();
        } else if (msg.getAction().equals("wind")) {
            // Wind uses the same user and outline rules as precipitation and shows rg_wind, whose
            // index picks the element type.
            if (userEntity == null) {
                ll_hb.setVisibility(View.GONE);
                ll_zb.setVisibility(View.VISIBLE);
            } else {
                adminCode = userEntity.getAdminCode();
                if (adminCode != null && SpUtil.isLogin(getContext()) && !adminCode.equals("420000")) {
                    if (!showHb)
                        getCityLine();
                    if (adminCode.endsWith("00")) {
                        ll_hb.setVisibility(View.VISIBLE);
                        ll_zb.setVisibility(View.VISIBLE);
                    } else {
                        ll_hb.setVisibility(View.GONE);
                        ll_zb.setVisibility(View.VISIBLE);
                    }
                } else {
                    ll_hb.setVisibility(View.GONE);
                    ll_zb.setVisibility(View.VISIBLE);
                }
            }
            showRivers(false);
            showRiver(false);
            iv_statistics.setVisibility(View.GONE);
            checkIndex = 3;
            rg_pre.setVisibility(View.GONE);
            rg_water.setVisibility(View.GONE);
            ll_water_tab.setVisibility(View.GONE);
            ll_top.setVisibility(View.VISIBLE);
            rg_wind.setVisibility(View.VISIBLE);
            sl_tab.setVisibility(View.VISIBLE);
            getWeatherData();
            ll_statistics_pre.setVisibility(View.GONE);
            tv_title.setVisibility(View.GONE);
            ll_statistics_temp.setVisibility(View.GONE);
            ll_regimen.setVisibility(View.GONE);
            ll_statistics_water.setVisibility(View.GONE);
            ll_statistics_wind.setVisibility(View.VISIBLE);
            ll_statistics_environment.setVisibility(View.GONE);
            Log.e("test", "切换到风");
        }
    }

    /**
     * Destroys the MapView and unregisters, matching the registration in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("test", "onStart: ");
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.live_fragment_autostation_wh;
    }

    /**
     * Builds the city boundaries on a background thread from the application data; the lines are
     * added on the main thread. cityPolyLine ends up holding only the last line.
     */
    private void showCityBoundary() {
        cityPolylines = new ArrayList<>();
        if (cityPolylines.size() == 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    autoStationCity = MyApplication.getAutoStationCity();
                    cityBound = autoStationCity.getBound();
                    for (int i = 0; i < cityBound.size(); i++) {
                        List<LatLon> pointList = cityBound.get(i);
                        List<LatLng> latLngList = new ArrayList<>();
                        for (int j = 0; j < pointList.size(); j++) {
                            latLngList.add(new LatLng(pointList.get(j).getLat(), pointList.get(j).getLon()));
                        }
                        PolylineOptions polylineOptions = new PolylineOptions().width(3).addAll(latLngList).color(Color.BLACK);
                        mMapView.post(new Runnable() {
                            @Override
                            public void run() {
                                cityPolyLine = aMap.addPolyline(polylineOptions);
                                cityPolylines.add(cityPolyLine);
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * Draws every non-null feature of MyApplication.getAutoStation(), one black 2.5dp line per
     * polygon from its first ring, at zIndex 50 under the red outline. The lines are not stored,
     * so nothing in this class removes them.
     */
    private void showCity() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<ChinaProvincesResponse.FeaturesBean> features = MyApplication.getAutoStation().getFeatures();
                for (ChinaProvincesResponse.FeaturesBean fb : features) {
                    if (fb == null)
                        continue;
                    List<List<List<List<Double>>>> coordinates = fb.getGeometry().getCoordinates();
                    for (List<List<List<Double>>> countyLatLonList : coordinates) {
                        PolylineOptions options = new PolylineOptions();
                        List<List<Double>> latLonDouble = countyLatLonList.get(0);
                        for (int j = 0; j < latLonDouble.size(); j++) {
                            List<Double> latLon = latLonDouble.get(j);
                            Double lat = latLon.get(1);
                            Double lon = latLon.get(0);
                            options.add(new LatLng(lat, lon));
                        }
                        options.width(DisplayUtil.dip2px(getContext(), 2.5f));
                        options.color(Color.BLACK);
                        options.zIndex(50);
                        mMapView.post(new Runnable() {
                            @Override
                            public void run() {
                                aMap.addPolyline(options);
                            }
                        });

                    }
                }
            }
        }).start();
    }

    /**
     * Inflates a marker view and writes the value rounded to a whole number, e.g. 12.6 gives "13",
     * only when it is above 0 and below 9999; otherwise the layout's own text stays.
     */
    protected View getMyView(int resourceId, double val) {
        View layout = getLayoutInflater().inflate(resourceId, null);
        TextView tv_marker_value = (TextView) layout.findViewById(R.id.tv_marker_value);
        if (val > 0 && val < 9999) {
            tv_marker_value.setText("" + String.format("%1$.0f", val));
        }
        return layout;
    }

    /**
     * AQI colour with the same limits as the panel bands. A value above 9999 gets an empty string.
     * Only the AQI is read; the other two arguments are not used.
     */
    private String getAqiColor(HbtExchange hbtExchange, String strArriveTime, String hjType) {
        String markColor = "";
        if (hbtExchange.getAqi() <= 50) {
            markColor = "#A7F197";
        } else if (hbtExchange.getAqi() > 50 && hbtExchange.getAqi() <= 100) {
            markColor = "#34A906";
        } else if (hbtExchange.getAqi() > 100 && hbtExchange.getAqi() <= 150) {
            markColor = "#5EB7F9";
        } else if (hbtExchange.getAqi() > 150 && hbtExchange.getAqi() <= 200) {
            markColor = "#0404EB";
        } else if (hbtExchange.getAqi() > 200 && hbtExchange.getAqi() <= 300) {
            markColor = "#FF00FB";
        } else if (hbtExchange.getAqi() > 300 && hbtExchange.getAqi() <= 9999) {
            markColor = "#810040";
        }
        return markColor;
    }

    /**
     * Same as getMyView, but the value goes through Utils.deleteZero instead of being rounded.
     */
    protected View getMyView2(int resourceId, double val) {
        View layout = getLayoutInflater().inflate(resourceId, null);
        TextView tv_marker_value = (TextView) layout.findViewById(R.id.tv_marker_value);
        if (val > 0 && val < 9999) {
            tv_marker_value.setText(Utils.deleteZero(val + ""));
        }
        return layout;
    }

    /**
     * Marker colour for a precipitation value, with the same per-period limits as the counts in
     * addStationToMap. A value below 0.1 gets an empty string; addStationToMap only passes values
     * above 0.
     */
    private String getPreColor(float val) {
        String preColor = "";
        if (preCheckIndex == 0 || preCheckIndex == 1 || preCheckIndex == 2) {
            if (val >= 0.1 && val < 10) {
                //小雨
                preColor = "#A7F197";
            } else if (val >= 10 && val < 25) {
                //中雨
                preColor = "#34A906";
            } else if (val >= 25 && val < 50) {
                //大雨
                preColor = "#5EB7F9";
            } else if (val >= 50 && val < 100) {
                //暴雨
                preColor = "#0404EB";
            } else if (val >= 100 && val < 250) {
                //大暴雨
                preColor = "#FF00FB";
            } else if (val >= 250) {
                //特大暴雨
                preColor = "#810040";
            }
        } else {
            if (preCheckIndex == 3) {
                //12
                if (val >= 0.1 && val < 5) {
                    //小雨
                    preColor = "#A7F197";
                } else if (val >= 5 && val < 15) {
                    //中雨
                    preColor = "#34A906";
                } else if (val >= 15 && val < 30) {
                    //大雨
                    preColor = "#5EB7F9";
                } else if (val >= 30 && val < 70) {
                    //暴雨
                    preColor = "#0404EB";
                } else if (val >= 70 && val < 140) {
                    //大暴雨
                    preColor = "#FF00FB";
                } else if (val >= 140) {
                    //特大暴雨
                    preColor = "#810040";
                }
            } else if (preCheckIndex == 4) {
                //6
                if (val >= 0.1 && val < 4) {
                    //小雨
                    preColor = "#A7F197";
                } else if (val >= 4 && val < 13) {
                    //中雨
                    preColor = "#34A906";
                } else if (val >= 13 && val < 25) {
                    //大雨
                    preColor = "#5EB7F9";
                } else if (val >= 25 && val < 60) {
                    //暴雨
                    preColor = "#0404EB";
                } else if (val >= 60 && val < 120) {
                    //大暴雨
                    preColor = "#FF00FB";
                } else if (val >= 120) {
                    //特大暴雨
                    preColor = "#810040";
                }
            } else if (preCheckIndex == 5) {
                //3
                if (val >= 0.1 && val < 3) {
                    //小雨
                    preColor = "#A7F197";
                } else if (val >= 3 && val < 10) {
                    //中雨
                    preColor = "#34A906";
                } else if (val >= 10 && val < 20) {
                    //大雨
                    preColor = "#5EB7F9";
                } else if (val >= 20 && val < 50) {
                    //暴雨
                    preColor = "#0404EB";
                } else if (val >= 50 && val < 70) {
                    //大暴雨
                    preColor = "#FF00FB";
                } else if (val >= 70) {
                    //特大暴雨
                    preColor = "#810040";
                }
            } else {
                //1
                if (val >= 0.1 && val < 2) {
                    //小雨
                    preColor = "#A7F197";
                } else if (val >= 2 && val < 6) {
                    //中雨
                    preColor = "#34A906";
                } else if (val >= 6 && val < 10) {
                    //大雨
                    preColor = "#5EB7F9";
                } else if (val >= 10 && val < 20) {
                    //暴雨
                    preColor = "#0404EB";
                } else if (val >= 20 && val < 50) {
                    //大暴雨
                    preColor = "#FF00FB";
                } else if (val >= 50) {
                    //特大暴雨
                    preColor = "#810040";
                }
            }
        }
        return preColor;
    }


    /**
     * Output pattern used when the air-quality reply time is shown in tv2.
     */
    public static final String FORMAT_YMDH_CN = "yyyy年MM月dd日HH时";// 年月日时

    /**
     * Passes the station, element type and its name in the bundle under "surfData", "type" and
     * "typeName" and shows the dialog with the fragment manager.
     */
    public void showVirusPreHourDialog(WeatherDataNew.DataJcList dataJcList, String elementType, String elementTypeName) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", dataJcList);
        bundle.putString("type", elementType);
        bundle.putString("typeName", elementTypeName);
        VirusPreStationHourDialog virusPreTodayHourDialog = new VirusPreStationHourDialog();
        virusPreTodayHourDialog.setArguments(bundle);
        virusPreTodayHourDialog.show(getFragmentManager(), "anytimeElementContentDialog");
    }


    /**
     * Destroys both marker overlays; the fields keep their objects until the next build replaces
     * them.
     */
    public void clearStation() {
        if (markerOverlay != null) {
            markerOverlay.onDestroy();
        }
        if (markerWaterOverlay != null) {
            markerWaterOverlay.onDestroy();
        }
    }

    /**
     * Grey 1dp lines at zIndex 30 from MyApplication.getAutoStationList(). All rings of a feature
     * go into one polyline in order, and each line is added through mMapView.post.
     */
    private void showProvince() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<ChinaProvincesResponseNew.FeaturesBean> features = MyApplication.getAutoStationList().getFeatures();
                for (ChinaProvincesResponseNew.FeaturesBean featuresBean : features) {
                    List<List<List<Double>>> latLonList = featuresBean.getGeometry().getCoordinates();
                    PolylineOptions options = new PolylineOptions();
                    for (int k = 0; k < latLonList.size(); k++) {
                        List<List<Double>> coordinates = latLonList.get(k);
                        for (int j = 0; j < coordinates.size(); j++) {
                            List<Double> latLon = coordinates.get(j);
                            Double lat = latLon.get(1);
                            Double lon = latLon.get(0);
                            options.add(new LatLng(lat, lon));
                        }
                    }
                    options.width(DisplayUtil.dip2px(getContext(), 1));
                    options.color(Color.parseColor("#C8C8C9"));
                    options.zIndex(30);
                    mMapView.post(new Runnable() {
                        @Override
                        public void run() {
                            aMap.addPolyline(options);
                        }
                    });

                }
            }
        }).start();
    }

    /**
     * The first show builds the lines on a background thread, and later calls only toggle
     * visibility; the lines are added and toggled on the main thread, which also decides, so a
     * second call while the lines are still being built only sets the visibility they take.
     * Hiding before anything is built does nothing. Lines with Shape_Leng above 5 are drawn wider.
     */
    private void showRivers(boolean isShow) {
        riversShow = isShow;
        if (riviers != null) {
            for (int i = riviers.size() - 1; i >= 0; i--) {
                riviers.get(i).setVisible(isShow);
            }
            return;
        }
        if (!isShow) {
            return;
        }
        riviers = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<ChinaProvincesResponseNew.FeaturesBean> features = MyApplication.getRivers().getFeatures();
                for (ChinaProvincesResponseNew.FeaturesBean featuresBean : features) {
                    if (featuresBean == null)
                        continue;
                    List<List<List<Double>>> lines = featuresBean.getGeometry().getCoordinates();
                    for (List<List<Double>> coordinates : lines) {
                        PolylineOptions options = new PolylineOptions();
                        for (int k = 0; k < coordinates.size(); k++) {
                            List<Double> latLonList = coordinates.get(k);
                            Double lat = latLonList.get(1);
                            Double lon = latLonList.get(0);
                            options.add(new LatLng(lat, lon));
                        }
                        if (featuresBean.getProperties().getShape_Leng() > 5)
                            options.width(DisplayUtil.dip2px(getContext(), 1.5f));
                        else
                            options.width(DisplayUtil.dip2px(getContext(), 1f));
                        options.color(Color.parseColor("#B8DBFF"));
                        options.zIndex(30);
                        mMapView.post(new Runnable() {
                            @Override
                            public void run() {
                                Polyline polyline = aMap.addPolyline(options);
                                polyline.setVisible(riversShow);
                                riviers.add(polyline);
                            }
                        });
                    }

                }
            }
        }).start();
    }

    /**
     * Area key passed to AutoStationUtil.getColorMapBound when placing the colour image.
     */
    private String areaType = "hb";
    /**
     * Starts as "PRE_1h", which matches preCheckIndex 6. Changed only in getWeatherData, and kept
     * while in water or air-quality mode.
     */
    private String elementType = "PRE_1h";
    private boolean isShowName;//判断显示单站名称还是值

    /**
     * Same build-once, then toggle, pattern as showRivers, but each feature of
     * MyApplication.getRiver() holds one flat coordinate list and becomes one polyline. Lines
     * whose Shape_Leng is above 5 are drawn 1.5dp wide.
     */
    private void showRiver(boolean isShow) {
        riverShow = isShow;
        if (rivier != null) {
            for (int i = rivier.size() - 1; i >= 0; i--) {
                rivier.get(i).setVisible(isShow);
            }
            return;
        }
        if (!isShow) {
            return;
        }
        rivier = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<ChinaProvincesResponseNews.FeaturesBean> features = MyApplication.getRiver().getFeatures();
                for (ChinaProvincesResponseNews.FeaturesBean featuresBean : features) {
                    if (featuresBean == null)
                        continue;
                    List<List<Double>> coordinates = featuresBean.getGeometry().getCoordinates();
                    PolylineOptions options = new PolylineOptions();
                    for (int k = 0; k < coordinates.size(); k++) {
                        List<Double> latLonList = coordinates.get(k);
                        Double lat = latLonList.get(1);
                        Double lon = latLonList.get(0);
                        options.add(new LatLng(lat, lon));
                    }
                    if (featuresBean.getProperties().getShape_Leng() > 5)
                        options.width(DisplayUtil.dip2px(getContext(), 1.5f));
                    else
                        options.width(DisplayUtil.dip2px(getContext(), 1f));
                    options.color(Color.parseColor("#B8DBFF"));
                    options.zIndex(30);
                    mMapView.post(new Runnable() {
                        @Override
                        public void run() {
                            Polyline polyline = aMap.addPolyline(options);
                            polyline.setVisible(riverShow);
                            rivier.add(polyline);
                        }
                    });

                }
            }
        }).start();
    }

    /**
     * Removes the colour image overlay and every colour polygon. getWeatherData and the
     * air-quality and water onComplete callbacks call it, so no colour layer stays outside
     * precipitation mode.
     */
    public void clearColorStation() {
        if (colorMapOverlay != null) {
            colorMapOverlay.destroy();
        }
        if (polygonList != null && polygonList.size() > 0) {
            for (Polygon polygon : polygonList) {
                polygon.remove();
            }
            polygonList.clear();
        }
    }

    /**
     * Temperature colour with the same limits as the counting in addStationToMap. A value of 100
     * or more returns an empty string, while it is still counted in the top band.
     */
    private String getTempColor(float val) {
        String tempColor = "";
        if (val < 0) {
            tempColor = "#0184FE";
        } else if (val >= 0 && val < 10) {
            tempColor = "#8CFFF8";
        } else if (val >= 10 && val < 20) {
            tempColor = "#45D800";
        } else if (val >= 20 && val < 28) {
            tempColor = "#FFD400";
        } else if (val >= 28 && val < 35) {
            tempColor = "#EF7000";
        } else if (val >= 35 && val < 100) {
            tempColor = "#800000";
        }
        return tempColor;
    }

    /**
     * Pending colour-layer request, cancelled before each new precipitation load so a late reply
     * for an older period is not drawn.
     */
    private Call<WhPreColor> weatherDataColor;
    /**
     * Last station list from the weather reply, reused by the ll_top toggle. The precipitation
     * branch sorts it in place.
     */
    private List<WeatherDataNew.DataJcList> dataJcList2;
}
