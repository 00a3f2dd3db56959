/*
 * Shows gridded forecasts for a lat/lon box on an AMap view, picked with a time ruler and an
 * element spinner. setListener ends by calling requestTime, which fetches the newest forecast
 * time, fills the ruler with 63 labels and timeFormat with 47 valid times, and hooks a ruler
 * listener that reads timeFormat[i - 8] for item i and picks an hourly, 3-hourly or daily band.
 * requestData then gets a file path and time index, and requestGridData posts the clamped visible
 * box for a contour image and, when numbers are on, grid values that addGridValue draws off the
 * main thread. markerClears lets only the newest grid reach the map.
 */
package com.fensarel.nwapp_hd.number_forecast;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.VisibleRegion;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.fensarel.nwapp_hd.MyApplication;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.adapter.CommonSpinnerAdapter;
import com.fensarel.nwapp_hd.adapter.GridForecastElementAdapter;
import com.fensarel.nwapp_hd.bean.ImageResponse;
import com.fensarel.nwapp_hd.bean.numberForecast.ForecastFhourBean;
import com.fensarel.nwapp_hd.bean.numberForecast.ForecastNewDataBean;
import com.fensarel.nwapp_hd.bean.numberForecast.GridValueResponse;
import com.fensarel.nwapp_hd.bean.numberForecast.WindGridValueResponse;
import com.fensarel.nwapp_hd.bean.station.LatLon;
import com.fensarel.nwapp_hd.bean.live.AutoStationUtil;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.ForecastService;
import com.fensarel.nwapp_hd.net.api.TileService;
import com.fensarel.nwapp_hd.user.StaInfoBean;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.util.ToastUtil;
import com.fensarel.nwapp_hd.util.Util;
import com.fensarel.nwapp_hd.util.Utils;
import com.fensarel.nwapp_hd.util.WarningPicUtil;
import com.fensarel.nwapp_hd.view.LoadingView;
import com.fensarel.nwapp_hd.view.ruler.RulerView;
import com.fensarel.nwapp_hd.view.ruler.ScrollRulerLayout;
import com.xw.repo.BubbleSeekBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.angmarch.views.NiceSpinner;

import retrofit2.Call;

public class GridForecastNewActivity extends AppCompatActivity implements NumberForecastTimeDialog.NumberForecastTimeDialogListener {


    private static final String TAG = "GridForecastActivity";

    private MapView mapView;

    private LinearLayout ll;
    private AMap aMap;
    private ImageView cbLocation;
    private ImageView iv_location;
    private LinearLayout showImg;
    private ImageView img_iv;
    /**
     * Set to -1 just before the element list is swapped. The next selection callback of
     * sp_type_new or spType then stores its position here and returns before sending a request;
     * sp_type_new still updates element and title first. It starts at 0, so the first callbacks
     * are not skipped.
     */
    private int defaultValue = 0;
    /**
     * Border polylines built once by showCityBoundary and afterwards only shown or hidden; null
     * until the first call with true.
     */
    private List<Polyline> cityPolylines;
    private boolean isChecked = true;
    /**
     * Whether the my-location dot is shown; flipped by the cbLocation button.
     */
    private boolean showLocation = true;
    private MyLocationStyle myLocationStyle = null;
    private ImageView ivMyPosition;
    /**
     * Markers that clearRainMarker removes: the value labels and wind arrows from addGridValue,
     * and the city label added on camera changes.
     */
    private List<Marker> polygonMarkerList;
    // Counts clearRainMarker calls: a grid asked for before the latest clear is not drawn.
    private int markerClears;
    /**
     * Filled polygons from the features branch of addGridValue; removed together with the markers
     * by clearRainMarker.
     */
    private List<Polygon> polygonImgs;
    /**
     * Only the most recently added polygon; each one is also kept in polygonImgs.
     */
    private Polygon polygonImg;
    /**
     * The single contour-image overlay. It is replaced after each image load and removed by
     * clearRainImg, which leaves the reference set.
     */
    private GroundOverlay colorMapOverlay;

    /**
     * Position of the city label that the camera listener draws between zoom 6 and 9.
     */
    private LatLng eZhou = new LatLng(30.4, 114.88);
    private Marker eZhouMarker;
    private List<Polyline> searchPolylines;
    private BubbleSeekBar bubbleSeekBar;
    private ImageView ivPlus;
    private ImageView ivMinus;
    private Spinner spFhour;
    private TextView tv_num;
    private Spinner spType;
    /**
     * Element code sent with every request and used to pick thresholds, colors, color card and
     * value conversion. The ruler listener and the sp_type_new listener set it to TMP, TMAX, TMIN,
     * ER01, ER03, ER24 or EDA10.
     */
    private String element = "TMP";
    /**
     * Valid times as "yyyy-MM-dd HH:mm:ss", each an offset from the newest forecast time; ruler
     * item i reads entry i - 8.
     */
    private List<String> timeFormat = new ArrayList<>();
    /**
     * The valid time last picked on the ruler, reused when the element changes or showRainMarker
     * re-requests.
     */
    private String timeFormatstr = "";
    /**
     * Forecast-hour labels for spFhour with every "000" entry removed; ivNext reads its size to
     * stop at the last entry.
     */
    private List<String> fhourList;
    private TextView tvTilte;

    private RadioButton tv_city;
    private RadioButton tv_province;
    private RadioGroup rgArea;
    /**
     * Same codes in the same order as areaValues; requestData reads this list and requestTime
     * reads the array, both at areaIndex.
     */
    private List<String> areaStr = Arrays.asList("BFWH", "BCWH");


    /**
     * Replaced in requestGridData by one of two tables chosen from the current zoom.
     */
    private double[] gapArr = {0.5, 0.29, 0.25, 0.125, 0.0};
    private ImageView iv_type;
    private String filepath;
    private NiceSpinner sp_type_new;
    private String[] typeArr;
    private String[] typeArrNew;
    private String[] areaArr;
    private String[] areaValues;
    /**
     * Index 1 selects "BCWH" in both areaStr and areaValues.
     */
    private int areaIndex = 1;
    private TextView tvNew;
    private TextView prev;
    private TextView next;
    private EditText etTime;
    private TextView tv_select_time;
    private ImageView ivPrev;
    private ImageView ivNext;
    LoadingView promptDialog;

    ScrollRulerLayout rulerView;

    private String intervaltime = "1";//时间分辨率
    private String validtime = "72";//时效
    /**
     * Starts at 3, inside the hourly band, so the first ruler callback swaps the element list only
     * if it lands on item 47 or later.
     */
    private int topIndex = 3;//刻度尺选择的值
    // 请求格点数据的经纬度范围
    private double maxLat = 33.4;
    /**
     * requestGridData cuts the map's visible region to this box, 28.9 to 33.4 latitude and 108.25
     * to 116.25 longitude, before asking for data.
     */
    private double maxLon = 116.25;
    private double minLat = 28.9;
    private double minLon = 108.25;
    private ImageView prev_ruler;
    private ImageView next_ruler;
    private LinearLayout colorcard;


    private StaInfoBean staInfoBean;
    /**
     * Hour of day ("HH") of the newest forecast time; it picks the ruler layout and stays null
     * until requestTime succeeds.
     */
    private String hh;

    /**
     * Lets the layout run under a transparent status bar with dark icons from Lollipop on;
     * initView pads the action bar by the status bar height to make room for it.
     */
    private void setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }
    }
    /**
     * Views must be bound by initView before setListener, which reads the buttons and ends by
     * starting requestTime; initData does nothing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar();
        setContentView(R.layout.activity_grid_forecast_wh_new);
        initView(savedInstanceState);
        setListener();
        initData();
    }


    /**
     * Binds the views and sets up the map: no tilt, rotate or zoom buttons, zoom kept between 3
     * and 11, a location dot with a custom icon, and a start camera that depends on orientation.
     */
    public void initView(Bundle savedInstanceState) {
        ll = (LinearLayout) findViewById(R.id.action_bar);
        ll.setPadding(0, Util.getStatusBarHeight(this), 0, 0);
        etTime = (EditText) findViewById(R.id.et_time_value);
        mapView = (MapView) findViewById(R.id.map_view);
        // MapView needs its lifecycle onCreate with the saved state before getMap is used; the
        // other lifecycle calls are forwarded near the end of the class.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        promptDialog = new LoadingView(this);

        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        aMap.setMaxZoomLevel(11);
        aMap.setMinZoomLevel(3);
        polygonMarkerList = new ArrayList<>();
        polygonImgs = new ArrayList<>();
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW_NO_CENTER);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        // Portrait zooms to 6.1 around 31 N 112.5 E; landscape only recenters to 31 N 116 E and
        // keeps the map's default zoom.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            aMap.moveCamera(CameraUpdateFactory.zoomTo(6.1f));
            LatLng latLng = new LatLng(31.00f, 112.5f);
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        } else {
            //横屏
            LatLng latLng1 = new LatLng(31, 116);
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng1));

        }
        tvNew=findViewById(R.id.tv_new);


        prev = findViewById(R.id.prev);
        next = findViewById(R.id.next);
        tv_select_time = findViewById(R.id.tv_select_time);
        ivNext = findViewById(R.id.iv_next);
        ivPrev = findViewById(R.id.iv_prev);
        ivMyPosition = findViewById(R.id.iv_my_position);
        spFhour = findViewById(R.id.sp_fhour);
        spType = findViewById(R.id.sp_type);
        rgArea = findViewById(R.id.rg_area);
        tv_city=findViewById(R.id.tv_city);
        tv_province=findViewById(R.id.tv_province);

        // Each radio button gets a 20 dp square top icon; setBounds comes first because
        // setCompoundDrawables draws the drawable with the bounds it already has.
        Drawable drawable=getResources().getDrawable(R.drawable.tv_wh_grid_forecast_city_select);
        drawable.setBounds(0,0,DisplayUtil.dip2px(this,20),DisplayUtil.dip2px(this,20));
        tv_city.setCompoundDrawables(null,drawable,null,null);

        Drawable drawable1=getResources().getDrawable(R.drawable.tv_wh_grid_forecast_province_select);
        drawable1.setBounds(0,0,DisplayUtil.dip2px(this,20),DisplayUtil.dip2px(this,20));
        tv_province.setCompoundDrawables(null,drawable1,null,null);


        sp_type_new = findViewById(R.id.sp_type_new);
        iv_type = findViewById(R.id.iv_type);
        bubbleSeekBar = findViewById(R.id.bubble_seek_bar);
        // setListener later moves the progress to 4.
        bubbleSeekBar.setProgress(2);
        ivPlus = findViewById(R.id.iv_plus);
        ivMinus = findViewById(R.id.iv_minus);
        tvTilte = findViewById(R.id.tv_tilte);

        TextView tv_title = findViewById(R.id.tv_title);
        // The screen title comes from the "title" extra of the starting intent.
        tv_title.setText(getIntent().getStringExtra("title"));
        prev_ruler = findViewById(R.id.prev_ruler);
        next_ruler = findViewById(R.id.next_ruler);
        colorcard = findViewById(R.id.colorcard);
        rulerView=findViewById(R.id.ruler_view);
    }


    /**
     * 最新时次
     */
    private void requestTime() {
        // Area code comes from areaValues at areaIndex, which is "BCWH" with the default index 1.
        String areaType = areaValues[areaIndex];

        // Asks for the newest forecast time of the current element and time resolution; everything
        // below runs only on a non-null result.
        Call<ForecastNewDataBean> call = RetrofitUtil.getService(TileService.class).getNewestForecastTime(element, intervaltime, areaType);
        Log.e("test", call.request().url().toString());
        call.enqueue(new DefaultCallBack<ForecastNewDataBean>() {

            @Override
            protected void onSuccess(ForecastNewDataBean data) {
                if (data != null) {
                    String result = data.getResult();
                    // An empty result only shows a toast; the ruler, timeFormat and map are left
                    // as they were.
                    if (TextUtils.isEmpty(result)) {
                        ToastUtil.showToast("获取最新时次数据失败");
                    } else {
                        // ymd is the newest forecast time in "yyyy-MM-dd HH:mm:ss"; it fills
                        // etTime and is sent as the issue time by every requestData this ruler
                        // triggers.
                        long times = DateUtils.parseLongDate(result, "yyyy-MM-dd HH:mm:ss");
                        String ymd = DateUtils.format(times, "yyyy-MM-dd HH:mm:ss");
                        Log.e("test", "ymd:" + ymd);
                        //刻度尺赋值
                        hh = DateUtils.format(times, "HH");
                        // Day of month of the next day, used as the day-change label inside the
                        // first 32 ruler slots.
                        String day=DateUtils.addDaysFormat(times,1,"dd");
                        etTime.setText(ymd);
                        // Cleared so a second press of the newest-time button rebuilds the 47
                        // times instead of appending to them.
                        timeFormat.clear();
                        List<String> hours;
                        // Both layouts have 32 hourly slots, 15 three-hourly slots and, after the
                        // loop below, 16 day labels: 63 in all. In each, index 8 holds the default
                        // label, "21时" when hh is "20" and "09时" otherwise, and item 8 reads
                        // timeFormat[0], one hour after the forecast time.
                        if (hh.equals("20")){
                            hours = new ArrayList<>(Arrays.asList("13时", "14时", "15时", "16时", "17时", "18时", "19时", "20时", "21时", "22时", "23时", day + "日",
                                    "01时", "02时", "03时", "04时", "05时", "06时", "07时", "08时", "09时", "10时", "11时", "12时", "13时", "14时", "15时", "16时", "17时", "18时", "19时", day + "日",
                                    "23时", "02时", "05时", "08时", "11时", "14时", "17时", "20时", "23时", "02时", "05时", "08时", "11时", "14时", "17时"));
                        }else {
                            hours = new ArrayList<>(Arrays.asList("01时", "02时", "03时", "04时", "05时", "06时", "07时", "08时", "09时", "10时", "11时", "12时", "13时", "14时", "15时", "16时", "17时", "18时", "19时", "20时", "21时", "22时", "23时", day + "日",
                                    "01时", "02时", "03时", "04时", "05时", "06时", "07时", day + "日", "11时", "14时", "17时", "20时", "23时", "02时", "05时", "08时", "11时", "14时", "17时", "20时", "23时",  "02时", "05时"));
                        }
                        // Adds 16 day-of-month labels starting three days on, at ruler indices 47
                        // to 62.
                        for (int i = 0; i < 16; i++) {
                            String day2 = DateUtils.addDaysFormat(times, i+3, "dd");
                            hours.add(day2+"日");
                        }
                        // 47 valid times: indices 0 to 23 are 1 to 24 hours on, 24 to 39 are 27 to
                        // 72 hours in 3-hour steps, 40 to 46 are 96 to 240 hours in 24-hour steps.
                        // Ruler item i reads index i - 8, so item 8 is +1 h, item 31 is +24 h,
                        // item 39 is +48 h and item 47 is +72 h.
                        timeFormat.add(DateUtils.addHoursFormat(times, 1, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(times, 2, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(times, 3, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(times, 4, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(times, 5, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(times, 6, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(times, 7, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(times, 8, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(times, 9, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(times, 10, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(times, 11, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(times, 12, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(times, 13, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(times, 14, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(times, 15, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(times, 16, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(times, 17, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(times, 18, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(times, 19, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(times, 20, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(times, 21, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(times, 22, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(times, 23, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(times, 24, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(times, 27, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(times, 30, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(times, 33, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(times, 36, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(times, 39, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(times, 42, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(times, 45, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(times, 48, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(times, 51, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(times, 54, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(times, 57, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(times, 60, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(times, 63, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(times, 66, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(times, 69, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(times, 72, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(times, 96, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(times, 120, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(times, 144, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(times, 168, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(times, 192, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(times, 216, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(times, 240, "yyyy-MM-dd HH:mm:ss"));
                        rulerView.setScope(hours);
                        // This local rulerView is the inner RulerView of the layout field, which
                        // is reached through GridForecastNewActivity.this below.
                        RulerView rulerView = GridForecastNewActivity.this.rulerView.getmRulerView();
                        // Both default labels sit at index 8, the slot that reads timeFormat[0].
                        if (hh.equals("20")){
                            GridForecastNewActivity.this.rulerView.setCurrentItem("21时");
                            rulerView.setDefalut("21时");
                        }else {
                            GridForecastNewActivity.this.rulerView.setCurrentItem("09时");
                            rulerView.setDefalut("09时");
                        }
                        GridForecastNewActivity.this.rulerView.setOnSelectItem(new ScrollRulerLayout.OnSelectItem() {
                            // Runs on each ruler pick. Items below 31 form the hourly band, 31 to
                            // 46 the 3-hourly band, 47 and up the daily band; each band sets
                            // intervaltime, validtime, the precipitation code and the title, then
                            // requests data for timeFormat[item - 8].
                            @Override
                            public void onItem(int item) {
                                Log.e("test", hours.get(item) + "");
                                Log.e("test", "index" + item);
                                Log.e("test", "index" + GridForecastNewActivity.this.timeFormat.get(item - 8));
                                // Items 8 to 30 read timeFormat 0 to 22, which are 1 to 23 hours
                                // on.
                                if (item < 31) {//短临时次
                                    // The precipitation code follows the band. This runs before
                                    // the list reset below, which overrides element with TMP when
                                    // coming back from the daily band.
                                    if (typeArrNew[sp_type_new.getSelectedIndex()].equals("降水")) {
                                        element = "ER01";
                                    }

                                    // topIndex still holds the previous item here, so this fires
                                    // only when leaving the daily band: the three-element list
                                    // comes back with index 0 chosen, and defaultValue = -1 makes
                                    // a selection callback from this reset return before
                                    // requesting.
                                    if (topIndex >= 47) {
                                        defaultValue = -1;
                                        typeArrNew = new String[]{"气温", "降水", "风"};
                                        sp_type_new.setAdapter(new GridForecastElementAdapter(GridForecastNewActivity.this, Arrays.asList(typeArrNew)));
                                        sp_type_new.setSelectedIndex(0);
                                        element = "TMP";
                                    }

                                    // Hourly fields are requested with resolution 1 and valid
                                    // range 72.
                                    intervaltime = "1";//时间分辨率
                                    validtime = "72";//时效
                                    // The hourly title is a single time in "MM月dd日HH时" form, with
                                    // no '-'.
                                    titleStr = DateUtils.reformat(GridForecastNewActivity.this.timeFormat.get(item - 8), "yyyy-MM-dd HH:mm:ss", "MM月dd日HH时");
                                    tvTilte.setText(typeArrNew[sp_type_new.getSelectedIndex()] + " " + titleStr);

                                } else if (item < 47) {//逐3小时
                                    if (typeArrNew[sp_type_new.getSelectedIndex()].equals("降水")) {
                                        element = "ER03";
                                    }

                                    if (topIndex >= 47) {
                                        defaultValue = -1;
                                        typeArrNew = new String[]{"气温", "降水", "风"};
                                        sp_type_new.setAdapter(new GridForecastElementAdapter(GridForecastNewActivity.this, Arrays.asList(typeArrNew)));
                                        sp_type_new.setSelectedIndex(0);
                                        element = "TMP";
                                    }

                                    // 3-hourly fields use resolution 3 and valid range 240.
                                    intervaltime = "3";
                                    validtime = "240";
                                    String s = GridForecastNewActivity.this.timeFormat.get(item - 8);
                                    // titleStr becomes "start-end": the picked time, then the
                                    // result of the reformat overload given 3.
                                    titleStr = DateUtils.reformat(s, "yyyy-MM-dd HH:mm:ss", "MM月dd日HH时") + "-" + DateUtils.reformat(GridForecastNewActivity.this.timeFormat.get(item - 8), "yyyy-MM-dd HH:mm:ss", "MM月dd日HH时", 3);
                                    if (typeArrNew[sp_type_new.getSelectedIndex()].equals("降水")) {
                                        tvTilte.setText(typeArrNew[sp_type_new.getSelectedIndex()] + " " + titleStr);
                                    } else {
                                        // Non-precipitation fields show only the part after the
                                        // last '-', the end time; precipitation shows the whole
                                        // span.
                                        tvTilte.setText(typeArrNew[sp_type_new.getSelectedIndex()] + " " + titleStr.substring(titleStr.lastIndexOf("-") + 1, titleStr.length()));
                                    }


                                } else {
                                    if (typeArrNew[sp_type_new.getSelectedIndex()].equals("降水")) {
                                        element = "ER24";
                                    }
                                    // Entering the daily band from either lower band swaps in the
                                    // four-element list with TMAX first; defaultValue = -1 marks
                                    // the selection callback that may follow.
                                    if (topIndex < 47) {
                                        defaultValue = -1;
                                        typeArrNew = new String[]{"最高温", "最低温", "降水", "风"};
                                        sp_type_new.setAdapter(new GridForecastElementAdapter(GridForecastNewActivity.this, Arrays.asList(typeArrNew)));
                                        sp_type_new.setSelectedIndex(0);
                                        element = "TMAX";
                                    }

                                    intervaltime = "24";
                                    validtime = "240";
                                    // The daily title joins with '~', so lastIndexOf("-") is -1
                                    // below and the substring keeps the whole span.
                                    titleStr = DateUtils.reformat(GridForecastNewActivity.this.timeFormat.get(item - 8), "yyyy-MM-dd HH:mm:ss", "MM月dd日HH时") + "~" + DateUtils.reformat(GridForecastNewActivity.this.timeFormat.get(item - 8), "yyyy-MM-dd HH:mm:ss", "MM月dd日HH时", 24);
                                    if (typeArrNew[sp_type_new.getSelectedIndex()].equals("降水")) {
                                        tvTilte.setText(typeArrNew[sp_type_new.getSelectedIndex()] + " " + titleStr);
                                    } else {
                                        tvTilte.setText(typeArrNew[sp_type_new.getSelectedIndex()] + " " + titleStr.substring(titleStr.lastIndexOf("-") + 1, titleStr.length()));
                                    }

                                }

                                // Kept for the element spinner and showRainMarker, which reuse the
                                // last picked time.
                                timeFormatstr = GridForecastNewActivity.this.timeFormat.get(item - 8);
                                Log.e("test", "selectIndex" + item + timeFormatstr);
                                String substring = timeFormatstr.substring(5, 16);
                                // substring(5, 16) of "yyyy-MM-dd HH:mm:ss" is "MM-dd HH:mm". The
                                // time's own year is put back before parsing, so the weekday
                                // labels are those of the shown date.
                                long previousDay = DateUtils.addDays(DateUtils.parseLongDate(timeFormatstr.substring(0, 5) + substring, "yyyy-MM-dd HH:mm"), -1);
                                long nextDay = DateUtils.addDays(DateUtils.parseLongDate(timeFormatstr.substring(0, 5) + substring, "yyyy-MM-dd HH:mm"), 1);
                                String dayBefore = DateUtils.format(previousDay, "dd");
                                String dayAfter = DateUtils.format(nextDay, "dd");
                                // The day buttons show weekday and day of month of the days before
                                // and after the picked time.
                                prev.setText(DateUtils.getDayOfWeek(previousDay)+"\n"+dayBefore);
                                next.setText(DateUtils.getDayOfWeek(nextDay)+"\n"+dayAfter);
                                tv_select_time.setText(substring);
                                // The issue time ymd is the one captured when the ruler was
                                // filled, not the current etTime text.
                                requestData(ymd, GridForecastNewActivity.this.timeFormat.get(item - 8));
                                // Updated only after the request, so the band checks above always
                                // compare against the previous pick.
                                topIndex = item;

                            }
                        });

                        // Initial state without waiting for a ruler callback: timeFormat[0], one
                        // hour after the forecast time, matching the default slot at index 8.
                        timeFormatstr = GridForecastNewActivity.this.timeFormat.get(0);
                        String substring = timeFormatstr.substring(5, 16);
                        long previousDay = DateUtils.addHours(DateUtils.parseLongDate(timeFormatstr.substring(0, 5) + substring, "yyyy-MM-dd HH:mm"), -1*24);
                        long nextDay = DateUtils.addDays(DateUtils.parseLongDate(timeFormatstr.substring(0, 5) + substring, "yyyy-MM-dd HH:mm"), 1);
                        String dayBefore = DateUtils.format(previousDay, "dd");
                        String dayAfter = DateUtils.format(nextDay, "dd");
                        prev.setText(DateUtils.getDayOfWeek(previousDay)+"\n"+dayBefore);
                        next.setText(DateUtils.getDayOfWeek(nextDay)+"\n"+dayAfter);
                        tv_select_time.setText(substring);
                        // Hourly-style title for the first time; element stays as it was.
                        titleStr = DateUtils.reformat(GridForecastNewActivity.this.timeFormat.get(0), "yyyy-MM-dd HH:mm:ss", "MM月dd日HH时");
                        tvTilte.setText(typeArrNew[sp_type_new.getSelectedIndex()] + " " + titleStr);
                        requestData(ymd, GridForecastNewActivity.this.timeFormat.get(0));

                    }

                }

            }

        });
    }

    /**
     * Asks for the grid file path, the forecast-hour list and the time index for one valid time,
     * then hands the index to requestGridData. dateTime is the issue time and format the valid
     * time, both "yyyy-MM-dd HH:mm:ss".
     */
    private void requestData(String dateTime, String format) {
        // Clears old layers first; the loading view shown next is dismissed by the callbacks that
        // requestGridData starts, or in onFail here.
        clearMapAll();
        promptDialog.showLoading();
        String areaType = areaStr.get(areaIndex);


        Call<ForecastFhourBean> call = RetrofitUtil.getService(TileService.class).getGridFilePathAndTimeIndex(areaType, element, format, intervaltime, dateTime, validtime);
        Log.e("test", call.request().url().toString());
        call.enqueue(new DefaultCallBack<ForecastFhourBean>() {
            @Override
            protected void onSuccess(ForecastFhourBean data) {
                if (data != null) {
                    Log.e("test", data.getFilepath() + "");
                    List<String> timess = data.getSxTimes();
                    // Walks backwards so removing a "000" entry does not shift entries still to be
                    // checked.
                    for (int i = timess.size() - 1; i >= 0; i--) {
                        if (timess.get(i).equals("000")) {
                            timess.remove(i);
                        }

                    }
                    // filepath and timeInde are read by every later requestGridData, including the
                    // ones from spFhour and the arrow buttons.
                    filepath = data.getFilepath();
                    fhourList = timess;
                    // The forecast-hour spinner gets a fresh adapter and goes back to its first
                    // entry.
                    spFhour.setAdapter(new CommonSpinnerAdapter(GridForecastNewActivity.this, fhourList));
                    spFhour.setSelection(0);
                    timeInde = data.getTimeIndex();
                    requestGridData(data.getTimeIndex());
                    // The color card follows element: the three temperature codes share one
                    // layout, each precipitation code and wind have their own, and any other code
                    // leaves the card empty.
                    colorcard.removeAllViews();
                    if (element.equals("TMAX") || element.equals("TMIN") || element.equals("TMP")) {
                        View view = LayoutInflater.from(GridForecastNewActivity.this).inflate(R.layout.colorcard_wh_temp, null, false);
                        colorcard.addView(view);
                    } else if (element.equals("ER01")) {
                        View view = LayoutInflater.from(GridForecastNewActivity.this).inflate(R.layout.colorcard_wh_grid_, null, false);
                        colorcard.addView(view);
                    } else if (element.equals("ER03")) {
                        View view = LayoutInflater.from(GridForecastNewActivity.this).inflate(R.layout.colorcard_wh_grid_03, null, false);
                        colorcard.addView(view);
                    } else if (element.equals("ER24")) {
                        View view = LayoutInflater.from(GridForecastNewActivity.this).inflate(R.layout.colorcard_wh_grid_24, null, false);
                        colorcard.addView(view);
                    } else if (element.equals("EDA10")) {
                        View view = LayoutInflater.from(GridForecastNewActivity.this).inflate(R.layout.colorcard_wh_wind, null, false);
                        colorcard.addView(view);
                    }
                }

            }

            // On failure timeInde becomes -1, and later grid requests send that index.
            @Override
            protected void onFail(Call<ForecastFhourBean> call, Throwable t) {
                super.onFail(call, t);
                promptDialog.dismiss();
                timeInde = -1;
            }
        });
    }

    /**
     * Drops both the value layer and the contour image.
     */
    public void clearMapAll() {
        clearRainMarker();
        clearRainImg();
    }

    /**
     * Removes every marker and polygon from the map and from their lists and bumps markerClears,
     * so a grid still being built for an earlier request is discarded in addGridValue.
     */
    public void clearRainMarker() {
        Log.e("test", polygonMarkerList.size() + "size");
        markerClears++;
        if (polygonMarkerList != null && polygonMarkerList.size() > 0) {
            // Iterates from the end so removals do not skip items; null entries stay in the list.
            for (int i = polygonMarkerList.size() - 1; i >= 0; i--) {
                Marker marker = polygonMarkerList.get(i);
                if (marker != null) {
                    marker.remove();
                    polygonMarkerList.remove(marker);
                }
            }
        }

        if (polygonImgs != null && polygonImgs.size() > 0) {
            for (int i = polygonImgs.size() - 1; i >= 0; i--) {
                Polygon polygon = polygonImgs.get(i);
                if (polygon != null) {
                    polygon.remove();
                    polygonImgs.remove(polygon);
                }
            }
        }
    }

    /**
     * Removes the contour overlay from the map; the field keeps pointing at it, and the next image
     * load destroys it before adding a new one.
     */
    public void clearRainImg() {
        if (colorMapOverlay != null) colorMapOverlay.remove();
    }

    /**
     * With markers present it only toggles their visibility; with none, it runs a full requestData
     * for the current issue and valid times.
     */
    public void showRainMarker(boolean show) {
        Log.e("test", polygonMarkerList.size() + "size");
        if (polygonMarkerList != null && !polygonMarkerList.isEmpty()) {
            if (polygonMarkerList != null && polygonMarkerList.size() > 0) {
                for (int i = polygonMarkerList.size() - 1; i >= 0; i--) {
                    Marker marker = polygonMarkerList.get(i);
                    if (marker != null) {
                        marker.setVisible(show);
                    }
                }
            }
        } else {
            requestData(etTime.getText().toString(), timeFormatstr);
        }
    }

    /**
     * 申请等值面信息
     */
    private void requestGridData(int timeIndex) {
        // Requests the contour image and, when isShowText is on, the grid values for one time
        // index. It clears the map first, then captures markerClears so this call's values are
        // drawn only if no other clear follows.
        clearMapAll();
        final int clears = markerClears;
        // zoom is 0 until the first camera change finishes, so early calls take the first table.
        if (zoom <= 7.5) {
            gapArr = new double[]{1, 0.5, 0.25, 0.125, 0.125};
        } else if (zoom > 7.5 && zoom < 8.5) {
            gapArr = new double[]{1, 0.5, 0.25, 0.125, 0.0625};
        }

        // farLeft gives the north and west edges, nearRight the south and east edges of what the
        // map shows.
        VisibleRegion visiblebounds = aMap.getProjection().getVisibleRegion(); // 获取可视区域
        LatLng farLeft = visiblebounds.farLeft; // 可视区域的左上角
        LatLng nearRight = visiblebounds.nearRight; // 可视区域的右下角

        // 可视区域限制在格点数据范围内
        double maxLat = farLeft.latitude;
        double minLon = farLeft.longitude;
        double minLat = nearRight.latitude;
        double maxLon = nearRight.longitude;
        // Each edge is cut to the data box: a view from 35 N, 105 E down to 25 N, 120 E becomes
        // 33.4 N, 108.25 E to 28.9 N, 116.25 E.
        if (maxLat > this.maxLat) {
            maxLat = this.maxLat;
        }

        if (minLon < this.minLon) {
            minLon = this.minLon;
        }

        if (minLat < this.minLat) {
            minLat = this.minLat;
        }

        if (maxLon > this.maxLon) {
            maxLon = this.maxLon;
        }
        Log.d("GridForecastActivity", "setOnCheckedChangeListener: northeast经纬度范围 latitude" + maxLat + ", longitude" + minLon);
        Log.d("GridForecastActivity", "setOnCheckedChangeListener: southwest经纬度范围 latitude" + minLat + ", longitude" + maxLon);
        // Grid step 0.25 in both directions, the file path and time index from requestData, and
        // area "hb" go into one JSON body.
        Map<String, String> map = new HashMap<>();
        map.put("minLon", minLon + "");
        map.put("maxLon", maxLon + "");
        map.put("minLat", minLat + "");
        map.put("maxLat", maxLat + "");
        map.put("xGap", "0.25");
        map.put("yGap", "0.25");
        map.put("filePath", filepath);
        map.put("timeIndex", timeIndex + "");
        map.put("areaType", "hb");
        Gson gson = new Gson();
        String formmap = gson.toJson(map);


        // The numbers request is serialized before values and colors are added, so it carries only
        // box, step, file, index and area.
        if (isShowText) {

            RequestBody body = RequestBody.create(MediaType.parse("Content-Type: application/json;charset=UTF-8"), formmap);

            Call<GridValueResponse> call = RetrofitUtil.getService(TileService.class).forecastDataTailor(body);
            Log.e("test", call.request().url() + "");
            Log.e("test", formmap);
            call.enqueue(new DefaultCallBack<GridValueResponse>() {


                @Override
                protected void onSuccess(GridValueResponse data) {
                    Log.e("test", data + "");
                    if (data != null) {
                        // clears travels with the result so addGridValue can tell whether a newer
                        // clear has happened.
                        addGridValue(data, clears);
                    }
                }

                @Override
                protected void onComplete() {
                    super.onComplete();
                    promptDialog.dismiss();
                }
            });

        }
        // getColor and getColors add the element's thresholds and colors for the contour image.
        map.put("values", getColor());
        map.put("colors", getColors());
        String formmapJT = gson.toJson(map);
        RequestBody body1 = RequestBody.create(MediaType.parse("Content-Type: application/json;charset=UTF-8"), formmapJT);


        Log.e("test", formmapJT);
        // The image request is sent whether or not numbers are on.
        Call<ImageResponse> contourPicCall = RetrofitUtil.getService(ForecastService.class).gridTailorCoutourPic(body1);
        Log.e("test", contourPicCall.request().url().toString());
        contourPicCall.enqueue(new DefaultCallBack<ImageResponse>() {

            @Override
            protected void onSuccess(ImageResponse data) {
                if (data != null) {
                    // The overlay is placed on the bounds the server returns, not on the requested
                    // box, and drawn with transparency 0.14.
                    final GroundOverlayOptions groundOverlayOptions = new GroundOverlayOptions()
                            .positionFromBounds(getColorMapBound(data.getMinLat(), data.getMinLon(), data.getMaxLat(), data.getMaxLon()))
                            .transparency(0.14f);
                    // Glide fetches the image URL as a bitmap; the overlay is created only when
                    // the bitmap is ready, on the main thread.
                    Glide.with(GridForecastNewActivity.this)
                            .asBitmap()
                            .load(data.getUrl())
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                    Log.d(TAG, "色斑图加载成功");
                                    // Destroys the previous overlay before adding the new one, so
                                    // image loads replace rather than stack.
                                    if (colorMapOverlay != null) colorMapOverlay.destroy();
                                    colorMapOverlay = aMap.addGroundOverlay(groundOverlayOptions);
                                    colorMapOverlay.setImage(BitmapDescriptorFactory.fromBitmap(bitmap));
                                }
                            });
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                promptDialog.dismiss();
            }
        });




    }

    /**
     * LatLngBounds takes the south-west corner first and the north-east corner second.
     */
    private LatLngBounds getColorMapBound(Double minLat, Double minLon, Double maxLat, Double maxLon) {
        return new LatLngBounds(new LatLng(minLat, minLon), new LatLng(maxLat, maxLon));
    }


    /**
     * Returns the comma-separated class thresholds sent as "values" for the contour image; null
     * for any code not listed.
     */
    public String getColor() {
        if (element.equals("TMP")) {
            return "-20,-16,-12,-8,-4,0,4,8,12,16,20,24,28,32,36,40,44,48";
        } else if (element.equals("VIS")) {//能见度
            return "0.05,0.1,0.2,0.5,0.75,1,7.5,10";
        } else if (element.equals("ERH")) {//相对湿度
            return "10,20,30,40,50,60,70,80,90";
        } else if (element.equals("ER01")) {//降水

            return "0.1,1.6,7,15,40,50";
        } else if (element.equals("ER03")) {//降水
            return "0.1,3,10,20,50,70";
        } else if (element.equals("ER24")) {//降水
            return "0.1,10,25,50,100,250";
        }
        else if (element.equals("TMAX")) {
            return "-20,-16,-12,-8,-4,0,4,8,12,16,20,24,28,32,36,40,44,48";
        } else if (element.equals("TMIN")) {
            return "-20,-16,-12,-8,-4,0,4,8,12,16,20,24,28,32,36,40,44,48";
        } else if (element.equals("EDA10")) {
            return "3.4,5.5,8.0,10.8,13.9,17.2,20.8,24.5,28.5,32.7,37.0,41.5,46.2,51.0,56.1";
        }
        return null;
    }

    /**
     * Comma-separated colors sent as "colors". Each list here has one entry more than the matching
     * getColor list, for example 19 temperature colors for 18 thresholds and 16 wind colors for
     * 15, so the two methods must change together.
     */
    public String getColors() {
        if (element.equals("TMP")) {
            return "#85B9FB,#6CC7ED,#72E1E7,#ABF7EB,#CBFBEF,#ECFCC6,#F7F9D1,#FAEFA7,#FADE7A,#F8C063,#F59B46,#F58522,#FA6B28,#E9501C,#F04121,#F61319,#DE0015,#CB0034,#AF002B";
        } else if (element.equals("VIS")) {//能见度
            return "#702400,#9900FF,#FF0000,#FD5402,#FFAC4D,#FFFD00,#7AFB32,#A2CEE1,#FFFFFF";
        } else if (element.equals("ERH")) {//相对湿度
            return "#97E9AD,#99D3CB,#9BBDE9,#6A9DE1,#3A7EDB,#2A5CC3,#1C3AA9,#102C91,#061E78,#000E50";
        } else if (element.equals("ER01")) {//降水

            return "#FFFFFF,#A7F197,#34A906,#5EB7F9,#0404EB,#FF00FB,#810040";
        } else if (element.equals("ER03")) {//降水
            return "#FFFFFF,#A7F197,#34A906,#5EB7F9,#0404EB,#FF00FB,#810040";
        } else if (element.equals("ER24")) {//降水
            return "#FFFFFF,#A7F197,#34A906,#5EB7F9,#0404EB,#FF00FB,#810040";
        }
        else if (element.equals("TMAX")) {
            return "#85B9FB,#6CC7ED,#72E1E7,#ABF7EB,#CBFBEF,#ECFCC6,#F7F9D1,#FAEFA7,#FADE7A,#F8C063,#F59B46,#F58522,#FA6B28,#E9501C,#F04121,#F61319,#DE0015,#CB0034,#AF002B";
        } else if (element.equals("TMIN")) {
            return "#85B9FB,#6CC7ED,#72E1E7,#ABF7EB,#CBFBEF,#ECFCC6,#F7F9D1,#FAEFA7,#FADE7A,#F8C063,#F59B46,#F58522,#FA6B28,#E9501C,#F04121,#F61319,#DE0015,#CB0034,#AF002B";
        } else if (element.equals("EDA10")) {//风
            return "#ffffff,#cdc9fc,#8cedfe,#4a4cfe,#3c54d8,#3bb15d,#a1e33c,#e1f535,#fdde35,#fd9f37,#fe5b3a,#f62e37,#c8121f,#7c1018,#e432fc,#f653fe";
        }
        return null;
    }


    private void addGridValue(GridValueResponse result, int clears) {
        // The grid is built on a worker thread; the markers and polygons are added to the map, and
        // to polygonMarkerList and polygonImgs, on the main thread, unless the markers were cleared
        // again since the grid was asked for (clears is markerClears then).
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Options are collected off the main thread and handed to the map only in the
                // runOnUiThread block at the end.
                List<MarkerOptions> markerOptionsList = new ArrayList<>();
                List<PolygonOptions> polygonOptionsList = new ArrayList<>();
                if (result != null) {
                    WindGridValueResponse result_DATA = result.getResult();
                    if (result_DATA != null) {
                        // The grid's south-west corner; row i and column j sit i yGap steps north
                        // and j xGap steps east of it.
                        double minLat_new = result_DATA.getMinLat();
                        double minLon_new = result_DATA.getMinLon();

                        double xGap = result_DATA.getxGap();
                        double yGap = result_DATA.getyGap();
                        Projection mProjection = aMap.getProjection();
                        VisibleRegion mVisibleRegion = mProjection.getVisibleRegion();
                        List<List<Double>> datass = result_DATA.getData();
                        if (result_DATA != null && result_DATA.getData() != null) {
                            // With minLat 28.9 and yGap 0.25, row 2 is at latitude 29.4.
                            for (int i = 0; i < datass.size(); i++) {
                                double lat = minLat_new + yGap * i;

                                List<Double> x_list = datass.get(i);
                                for (int j = 0; j < x_list.size(); j++) {
                                    double lon = minLon_new + xGap * j;
                                    Double d = x_list.get(j);
                                    double value = 0.0;
                                    // A null cell is taken as 0, which for precipitation means it
                                    // gets no marker.
                                    if (d != null) {
                                        // Codes containing "TM" (TMP, TMAX, TMIN) arrive in kelvin
                                        // and are rounded: 300.15 becomes 27.
                                        if (element.indexOf("TM") != -1) {
                                            value = Math.round(d - 273.15);//K转摄氏度
                                        } else if (element.indexOf("VIS") != -1) {
                                            // Visibility is divided by 1000 and not rounded.
                                            value = d / 1000;
                                        } else {
                                            // Every other value, precipitation included, is
                                            // rounded to a whole number.
                                            value = Math.round(d);
                                        }
                                    }

                                    LatLng latLng = new LatLng(lat, lon, false);
                                    MarkerOptions markerOption = new MarkerOptions();
                                    markerOption.position(latLng);
                                    TextView label = new TextView(GridForecastNewActivity.this);
                                    label.setPadding(25, 25, 25, 25);
                                    // The 0.1 test runs on the rounded value, so a raw 0.4 rounds
                                    // to 0 and is skipped while 0.6 rounds to 1 and gets a label;
                                    // in effect raw values below 0.5 are dropped.
                                    if (element.indexOf("ER01") != -1 ||
                                            element.indexOf("ER03") != -1
                                            || element.indexOf("ER24") != -1) {
                                        if (value <= 0.1) {
                                            // 无降水的格点不显示
                                            label.setTextColor(Color.WHITE);
                                            continue;
                                        } else if (value <= 1.6) {
                                            label.setTextColor(Color.parseColor("#333333"));
                                        } else if (value <= 7) {
                                            label.setTextColor(Color.parseColor("#333333"));
                                        } else if (value <= 15) {
                                            label.setTextColor(Color.parseColor("#333333"));
                                        } else if (value <= 40) {
                                            label.setTextColor(Color.parseColor("#333333"));
                                        } else if (value <= 50) {
                                            label.setTextColor(Color.parseColor("#333333"));
                                        } else {
                                            label.setTextColor(Color.parseColor("#333333"));
                                        }
                                    } else {
                                        if (element.indexOf("TM") != -1) {
                                            if (value <= -20) {
                                                label.setTextColor(Color.parseColor("#333333"));
                                            } else if (value <= -16) {
                                                label.setTextColor(Color.parseColor("#333333"));
                                            } else if (value <= -12) {
                                                label.setTextColor(Color.parseColor("#333333"));
                                            } else if (value <= -8) {
                                                label.setTextColor(Color.parseColor("#333333"));
                                            } else if (value <= -4) {
                                                label.setTextColor(Color.parseColor("#333333"));
                                            } else if (value <= 0) {
                                                label.setTextColor(Color.parseColor("#333333"));
                                            } else if (value <= 4) {
                                                label.setTextColor(Color.parseColor("#333333"));
                                            } else if (value <= 8) {
                                                label.setTextColor(Color.parseColor("#333333"));
                                            } else if (value <= 12) {
                                                label.setTextColor(Color.parseColor("#333333"));
                                            } else if (value <= 16) {
                                                label.setTextColor(Color.parseColor("#333333"));
                                            } else if (value <= 20) {
                                                label.setTextColor(Color.parseColor("#333333"));
                                            } else if (value <= 24) {
                                                label.setTextColor(Color.parseColor("#333333"));
                                            } else if (value <= 28) {
                                                label.setTextColor(Color.parseColor("#333333"));
                                            } else if (value <= 32) {
                                                label.setTextColor(Color.parseColor("#333333"));
                                            } else if (value <= 36) {
                                                label.setTextColor(Color.parseColor("#333333"));
                                            } else if (value <= 40) {
                                                label.setTextColor(Color.parseColor("#333333"));
                                            } else if (value <= 44) {
                                                label.setTextColor(Color.parseColor("#333333"));
                                            } else if (value <= 48) {
                                                label.setTextColor(Color.parseColor("#333333"));
                                            } else {
                                                label.setTextColor(Color.parseColor("#333333"));
                                            }
                                        } else if (element.indexOf("VIS") != -1) {//能见度
                                            if (value <= 0.05) {
                                                label.setTextColor(Color.parseColor("#333333"));
                                            } else if (value <= 0.1) {
                                                label.setTextColor(Color.parseColor("#333333"));
                                            } else if (value <= 0.2) {
                                                label.setTextColor(Color.parseColor("#333333"));
                                            } else if (value <= 0.5) {
                                                label.setTextColor(Color.parseColor("#333333"));
                                            } else if (value <= 0.75) {
                                                label.setTextColor(Color.parseColor("#333333"));
                                            } else if (value <= 1) {
                                                label.setTextColor(Color.parseColor("#333333"));
                                            } else if (value <= 7.5) {
                                                label.setTextColor(Color.parseColor("#333333"));
                                            } else if (value <= 10) {
                                                label.setTextColor(Color.parseColor("#333333"));
                                            } else {
                                                label.setTextColor(Color.WHITE);
                                            }
                                        } else if (element.indexOf("ERH") != -1) {//相对湿度
                                            if (value <= 10) {
                                                label.setTextColor(Color.parseColor("#333333"));
                                            } else if (value <= 20) {
                                                label.setTextColor(Color.parseColor("#333333"));
                                            } else if (value <= 30) {
                                                label.setTextColor(Color.parseColor("#333333"));
                                            } else if (value <= 40) {
                                                label.setTextColor(Color.parseColor("#333333"));
                                            } else if (value <= 50) {
                                                label.setTextColor(Color.parseColor("#333333"));
                                            } else if (value <= 60) {
                                                label.setTextColor(Color.parseColor("#333333"));
                                            } else if (value <= 70) {
                                                label.setTextColor(Color.parseColor("#333333"));
                                            } else if (value <= 80) {
                                                label.setTextColor(Color.parseColor("#333333"));
                                            } else if (value <= 90) {
                                                label.setTextColor(Color.parseColor("#333333"));
                                            } else {
                                                label.setTextColor(Color.parseColor("#333333"));
                                            }
                                        } else {
                                            label.setTextColor(Color.parseColor("#333333"));
                                        }

                                    }
                                    // Visibility keeps its fraction from the division and is
                                    // formatted with deleteZeroNew; the others use deleteZero.
                                    if (element.contains("VIS")) {//能见度

                                        String value1 = Utils.deleteZeroNew(value);
                                        Log.e("test", value1);
                                        label.setText(value1);
                                    } else {
                                        label.setText(Utils.deleteZero(value));
                                    }

                                    label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                                    // The TextView is rendered into the marker icon; zIndex 10
                                    // draws the numbers above items with a lower zIndex.
                                    markerOption.icon(BitmapDescriptorFactory.fromView(label));
                                    markerOption.zIndex(10);
                                    markerOptionsList.add(markerOption);


                                }
                            }
                        } else {
                            // When the response has no data matrix, filled contour features are
                            // drawn instead.
                            if (result_DATA.getFeatures() != null && result_DATA.getFeatures().size() > 0) {
                                List<WindGridValueResponse.Features> features = result_DATA.getFeatures();
                                for (WindGridValueResponse.Features feature : features) {
                                    String fillColor = feature.getProperties().fillColor;

                                    boolean no_data = false;
                                    // For precipitation, any feature whose color contains
                                    // "#ffffff" is skipped.
                                    if (fillColor.indexOf("#ffffff") != -1 && (element.equals("ER01") || element.equals("ER03") || element.equals("ER24"))) {
                                        no_data = true;
                                    }
                                    if (!no_data) {
                                        // A 7-character "#RRGGBB" gets full alpha: "#12ABEF"
                                        // becomes "#FF12ABEF"; other lengths are parsed as they
                                        // come.
                                        if (fillColor.length() == 7) {
                                            //#RRGGBB 需要改为 #AARRGGBB
                                            fillColor = "#FF" + fillColor.substring(1, fillColor.length());
                                        }

                                        // Each feature holds a list of point lists; every point
                                        // list becomes its own polygon.
                                        List<List<List<Double>>> list = feature.getGeometry().getCoordinates();
                                        for (List<List<Double>> listss : list) {


                                            PolygonOptions options = new PolygonOptions();
                                            List<LatLng> lanLngs = new ArrayList<>();
                                            for (int i = 0; i < listss.size(); i++) {
                                                List<Double> latlon = listss.get(i);
                                                // Points come as [longitude, latitude], so index 1
                                                // is the latitude.
                                                Double x = latlon.get(1);
                                                Double y = latlon.get(0);
                                                LatLng latLng = new LatLng(x, y, false);
                                                lanLngs.add(latLng);
                                            }
                                            options.addAll(lanLngs);
                                            options.fillColor(Color.parseColor(fillColor));
                                            options.strokeWidth(0f);
                                            // Draw order comes from AutoStationUtil.getZindex
                                            // applied to the fill color.
                                            options.zIndex(AutoStationUtil.getZindex(fillColor));
                                            polygonOptionsList.add(options);
                                        }
                                    }

                                }
                            } else {

                                // With neither a data matrix nor features, only the wind code
                                // draws anything: speed and direction grids of the same shape give
                                // one arrow per cell.
                                if (element.indexOf("EDA10") != -1) {

                                    List<List<Double>> direct = result_DATA.getDirect();
                                    List<List<Double>> speed = result_DATA.getSpeed();
                                    double minLat_new1 = result_DATA.getMinLat();
                                    double minLon_new1 = result_DATA.getMinLon();

                                    double xGap1 = result_DATA.getxGap();
                                    double yGap1 = result_DATA.getyGap();
                                    Projection mProjection1 = aMap.getProjection();
                                    VisibleRegion mVisibleRegion1 = mProjection1.getVisibleRegion();

                                    for (int i = 0; i < speed.size(); i++) {
                                        double lat = minLat_new1 + yGap1 * i;

                                        List<Double> speeds = speed.get(i);
                                        List<Double> directs = direct.get(i);
                                        for (int j = 0; j < speeds.size(); j++) {

                                            Double speedValue = speeds.get(j);
                                            Double directValue = directs.get(j);
                                            // Cells with a null, negative or above-999 speed or
                                            // direction are skipped.
                                            if (speedValue == null || speedValue < 0 || speedValue > 999
                                                    || directValue == null || directValue < 0 || directValue > 999) {
                                                continue;
                                            }
                                            double lon = minLon_new1 + xGap1 * j;
                                            LatLng latLng = new LatLng(lat, lon, false);
                                            // Only cells inside the map's visible region get an
                                            // arrow.
                                            if (mVisibleRegion1.latLngBounds.contains(latLng)) {
                                                MarkerOptions markerOption = new MarkerOptions();
                                                markerOption.position(latLng);
                                                ImageView view = new ImageView(GridForecastNewActivity.this);
                                                // The icon is chosen from half the speed, rounded:
                                                // 7.3 gives 3.65, which rounds to 4, so
                                                // WarningPicUtil.getWindPic gets "4".
                                                view.setImageResource(WarningPicUtil.getWindPic(Math.round(speedValue / 2) + ""));
                                                // The arrow image is turned by the direction value
                                                // in degrees and tinted black.
                                                view.setRotation(directValue.floatValue());
                                                view.setColorFilter(Color.BLACK);
                                                markerOption.icon(BitmapDescriptorFactory.fromView(view));
                                                markerOptionsList.add(markerOption);
                                            }
                                        }
                                    }


                                }

                            }
                        }
                    }

                }
                // Map objects and the lists that track them are only touched on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A clear since this request (markerClears no longer equals clears) drops
                        // the whole result, so an older, slower response cannot land on top of a
                        // newer one.
                        if (clears != markerClears) {
                            return;
                        }
                        // Added markers and polygons go into the lists that clearRainMarker
                        // empties.
                        for (MarkerOptions markerOption : markerOptionsList) {
                            Marker marker = aMap.addMarker(markerOption);
                            polygonMarkerList.add(marker);
                        }
                        for (PolygonOptions options : polygonOptionsList) {
                            polygonImg = aMap.addPolygon(options);
                            polygonImgs.add(polygonImg);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Registers every listener, fills the area, element and spinner arrays, and ends with
     * requestTime; it reads views bound in initView, so it must run after it.
     */
    public void setListener() {
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hh is null until requestTime succeeds; the ruler is still empty then and does
                // not move. Both branches currently compute the same steps.
                if ("20".equals(hh)){
                    RulerView rulerView = GridForecastNewActivity.this.rulerView.getmRulerView();
                    // prev goes back to the start of the current day: items up to 31 return to 8,
                    // 32 to 39 return to 31, 40 to 47 return to 39, and later items move one step.
                    // From item 35 the step is 4, landing on 31.
                    int currentIndex = rulerView.getCurrentIndex();
                    Log.e("test", "currentIndex:" + currentIndex);
                    if (currentIndex <= 31) {
                        int step = currentIndex - 8;
                        rulerView.prev(step);
                    } else if (currentIndex > 31 && currentIndex <= 39) {
                        int step = currentIndex - 31;
                        rulerView.prev(step);
                    } else if (currentIndex > 39&&currentIndex<48) {
                        int step = currentIndex - 39;
                        rulerView.prev(step);
                    } else if (currentIndex >= 48) {
                        int step = 1;
                        rulerView.prev(step);
                    }
                }else {
                    RulerView rulerView = GridForecastNewActivity.this.rulerView.getmRulerView();
                    int currentIndex = rulerView.getCurrentIndex();
                    Log.e("test", "currentIndex:" + currentIndex);
                    if (currentIndex <= 31) {
                        int step = currentIndex - 8;
                        rulerView.prev(step);
                    } else if (currentIndex > 31 && currentIndex <= 39) {
                        int step = currentIndex - 31;
                        rulerView.prev(step);
                    } else if (currentIndex > 39&&currentIndex<48) {
                        int step = currentIndex - 39;
                        rulerView.prev(step);
                    } else if (currentIndex >= 48) {
                        int step = 1;
                        rulerView.prev(step);
                    }
                }

            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("20".equals(hh)){
                    RulerView rulerView = GridForecastNewActivity.this.rulerView.getmRulerView();
                    int currentIndex = rulerView.getCurrentIndex();
                    Log.e("test", "currentIndex:" + currentIndex);
                    // next jumps to the first day mark above the current item: 31 (+24 h), 39 (+48
                    // h) or 47 (+72 h); from 47 on it moves one step. From item 20 the step is 11.
                    if (currentIndex < 31) {
                        int step = 31 - currentIndex;
                        rulerView.next(step);
                    } else if (currentIndex < 39) {
                        int step = 39 - currentIndex;
                        rulerView.next(step);
                    } else if (currentIndex < 47) {
                        int step = 47 - currentIndex;
                        rulerView.next(step);
                    } else if (currentIndex >= 47) {
                        int step = 1;
                        rulerView.next(step);
                    }
                }else {
                    RulerView rulerView = GridForecastNewActivity.this.rulerView.getmRulerView();
                    int currentIndex = rulerView.getCurrentIndex();
                    Log.e("test", "currentIndex:" + currentIndex);
                    if (currentIndex < 31) {
                        int step = 31 - currentIndex;
                        rulerView.next(step);
                    } else if (currentIndex < 39) {
                        int step = 39 - currentIndex;
                        rulerView.next(step);
                    } else if (currentIndex < 47) {
                        int step = 47 - currentIndex;
                        rulerView.next(step);
                    } else if (currentIndex >= 47) {
                        int step = 1;
                        rulerView.next(step);
                    }
                }
            }
        });
        prev_ruler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The small ruler arrows always move one slot.
                int step = 1;
                rulerView.getmRulerView().prev(step);
            }
        });
        next_ruler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int step = 1;
                rulerView.getmRulerView().next(step);
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GridForecastNewActivity.this.finish();
            }
        });
        cbLocation = (ImageView) findViewById(R.id.cb_show_location);
        iv_location = (ImageView) findViewById(R.id.iv_location);
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides or shows the location dot through MyLocationStyle and the matching
                // iv_location icon, then sets the style on the map again.
                if (showLocation) {
                    iv_location.setVisibility(View.GONE);
                    showLocation = false;
                    myLocationStyle.showMyLocation(showLocation);
                    aMap.setMyLocationStyle(myLocationStyle);
                } else {
                    iv_location.setVisibility(View.VISIBLE);
                    showLocation = true;
                    myLocationStyle.showMyLocation(showLocation);
                    aMap.setMyLocationStyle(myLocationStyle);
                }
            }
        });
        showImg = (LinearLayout) findViewById(R.id.show_img);
        img_iv = (ImageView) findViewById(R.id.img_iv);
        tv_num = (TextView) findViewById(R.id.tv_num);
        showImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning numbers off clears markers and polygons and bumps markerClears, so a
                // grid in flight is dropped; turning them on runs requestGridData with the stored
                // timeInde, which also reloads the contour image.
                if (isShowText) {
                    isShowText = !isShowText;
                    clearRainMarker();
                    img_iv.setImageDrawable(GridForecastNewActivity.this.getResources().getDrawable(R.mipmap.ic_wh_show_num_nor));
                    tv_num.setTextColor(Color.parseColor("#333333"));
                } else {
                    isShowText = !isShowText;
                    img_iv.setImageDrawable(GridForecastNewActivity.this.getResources().getDrawable(R.mipmap.ic_wh_show_num_pre));
                    tv_num.setTextColor(Color.parseColor("#3686FF"));
                    requestGridData(timeInde);
                }
            }
        });
        ivMyPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Zooms to 6 and recenters to the same points as the start camera for the current
                // orientation.
                CameraUpdate zoom = CameraUpdateFactory.zoomTo(6.0f);
                aMap.moveCamera(zoom);
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    //竖屏
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.00f, 112.5f)));

                } else {
                    //横屏
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31, 116)));

                }
            }
        });
        spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // defaultValue is shared with sp_type_new: a -1 left there is consumed by
                // whichever spinner reports first.
                if (defaultValue == -1) {
                    //获取spinner初值时
                    defaultValue = position;
                    return;
                }
                tvTilte.setTextColor(Color.parseColor("#333333"));
                if (isChecked) {
                    element.equals("ER01");
                }

                String text = etTime.getText().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spFhour.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any forecast-hour pick re-requests the grid with the stored timeInde.
                requestGridData(timeInde);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ivMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int progress = bubbleSeekBar.getProgress();
                Log.d(TAG, "onClick:ivMinus " + progress);
                // Progress stays at 1 or above; the upper limit comes from the seek bar's max.
                if (progress > 1) {
                    progress--;
                    bubbleSeekBar.setProgress(progress);
                }
            }
        });
        ivPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int progress = bubbleSeekBar.getProgress();
                Log.d(TAG, "onClick:ivPlus " + progress);
                if (progress < bubbleSeekBar.getMax()) {
                    progress++;
                    bubbleSeekBar.setProgress(progress);
                }
            }
        });

        bubbleSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {

            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                Log.d(TAG, "onProgressChanged: " + progress);
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                Log.d(TAG, "getProgressOnFinally: ");
                String text = etTime.getText().toString();
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
            }
        });

        // Tapping the time field opens the date dialog; its result comes back through getTimeData.
        etTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeDialog();
            }
        });
        tvNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the newest forecast time, rebuilding the ruler and the time list.
                requestTime();
            }
        });
        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps spFhour back one entry and re-requests; at the first entry nothing
                // happens.
                int index = spFhour.getSelectedItemPosition();
                if (index == 0) {
                    return;
                } else {
                    spFhour.setSelection(--index);
                    requestGridData(timeInde);
                }

            }
        });
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty list the spinner reports position -1 and size - 1 is also -1, so
                // the click does nothing.
                int index = spFhour.getSelectedItemPosition();
                if (index == fhourList.size() - 1) {
                    return;
                } else {
                    spFhour.setSelection(++index);
                    requestGridData(timeInde);
                }
            }
        });


        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                Log.d(TAG, "onCameraChange: 地图的放大级别为: ==" + cameraPosition.zoom);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // The last settled zoom is stored for the gap table in requestGridData.
                zoom = cameraPosition.zoom;
                // Between zoom 6 and 9 the city label is rebuilt after every camera move, a little
                // darker from 8 up; outside that range it is hidden.
                if (zoom >= 8 && zoom <= 9) {
                    if (eZhouMarker != null) {
                        eZhouMarker.remove();
                    }
                    TextView label = new TextView(GridForecastNewActivity.this);
                    label.setText("鄂州");
                    label.setTextColor(Color.rgb(49, 48, 48));
                    MarkerOptions markerOption = new MarkerOptions();
                    markerOption.icon(BitmapDescriptorFactory.fromView(label)).position(eZhou);
                    eZhouMarker = aMap.addMarker(markerOption);
                    // The label goes into polygonMarkerList, so clearRainMarker also removes it
                    // whenever the value layer is cleared.
                    polygonMarkerList.add(eZhouMarker);
                } else if (zoom >= 6 && zoom < 8) {
                    if (eZhouMarker != null) {
                        eZhouMarker.remove();
                    }
                    TextView label = new TextView(GridForecastNewActivity.this);
                    label.setText("鄂州");
                    label.setTextColor(Color.rgb(66, 66, 66));
                    MarkerOptions markerOption = new MarkerOptions();
                    markerOption.icon(BitmapDescriptorFactory.fromView(label)).position(eZhou);
                    eZhouMarker = aMap.addMarker(markerOption);
                    polygonMarkerList.add(eZhouMarker);
                } else if (eZhouMarker != null) {
                    eZhouMarker.setVisible(false);
                }
                Log.d(TAG, "onCameraChangeFinish: 放大的级别为: ==" + zoom);
            }
        });

        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                LatLng position = marker.getOptions().getPosition();
                double lat = position.latitude;
                double lon = position.longitude;
                // Returning true marks the click as handled by this listener.
                return true;

            }
        });


        // Area codes in the same order as areaStr; requestTime reads them at areaIndex.
        areaValues = new String[]{
                "BFWH",
                "BCWH"

        };
        typeArr = new String[]{"1小时降水",
                "气温",
                "风速风向"};
        areaArr = new String[]{
                "武汉市",
                "湖北省"

        };

        sp_type_new.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // An element pick clears the map, sets element, icon and title for the new label,
                // then re-requests unless defaultValue marks the pick as a list reset.
                clearMapAll();
                String s = typeArrNew[position];
                Log.e("test", "spinner:" + s);
                switch (s) {
                    case "气温":
                        iv_type.setImageDrawable(GridForecastNewActivity.this.getResources().getDrawable(R.mipmap.ic_wh_grid_temp));
                        // In the hourly band titleStr holds no '-', so it shows whole; in the
                        // 3-hourly band only the end time shows.
                        tvTilte.setText(typeArrNew[sp_type_new.getSelectedIndex()] + " " + titleStr.substring(titleStr.lastIndexOf("-") + 1, titleStr.length()));
                        element = "TMP";
                        showImg.setVisibility(View.VISIBLE);
                        break;
                    case "降水":
                        iv_type.setImageDrawable(GridForecastNewActivity.this.getResources().getDrawable(R.mipmap.ic_wh_grid_pre));
                        // Precipitation shows titleStr whole from item 31 on, and the single time
                        // below it.
                        if (topIndex >= 31) {
                            tvTilte.setText(typeArrNew[sp_type_new.getSelectedIndex()] + " " + titleStr);
                        } else {
                            tvTilte.setText(typeArrNew[sp_type_new.getSelectedIndex()] + " " + titleStr.substring(titleStr.lastIndexOf("-") + 1, titleStr.length()));
                        }

                        // Choosing precipitation sets the code of the current ruler band: below 31
                        // ER01, below 47 ER03, otherwise ER24.
                        if (topIndex < 31) {
                            element = "ER01";
                        } else if (topIndex < 47) {
                            element = "ER03";
                        } else {
                            element = "ER24";
                        }
                        showImg.setVisibility(View.VISIBLE);
                        break;
                    case "风":
                        iv_type.setImageDrawable(GridForecastNewActivity.this.getResources().getDrawable(R.mipmap.ic_wh_grid_wind));
                        tvTilte.setText(typeArrNew[sp_type_new.getSelectedIndex()] + " " + titleStr.substring(titleStr.lastIndexOf("-") + 1, titleStr.length()));
                        element = "EDA10";
                        showImg.setVisibility(View.VISIBLE);
                        break;
                    case "最高温":
                        iv_type.setImageDrawable(GridForecastNewActivity.this.getResources().getDrawable(R.mipmap.ic_main_temp_max_pre));
                        tvTilte.setText(typeArrNew[sp_type_new.getSelectedIndex()] + " " + titleStr.substring(titleStr.lastIndexOf("-") + 1, titleStr.length()));
                        element = "TMAX";
                        showImg.setVisibility(View.VISIBLE);
                        break;
                    case "最低温":
                        iv_type.setImageDrawable(GridForecastNewActivity.this.getResources().getDrawable(R.mipmap.ic_main_temp_min_pre));
                        tvTilte.setText(typeArrNew[sp_type_new.getSelectedIndex()] + " " + titleStr.substring(titleStr.lastIndexOf("-") + 1, titleStr.length()));
                        element = "TMIN";
                        showImg.setVisibility(View.VISIBLE);
                        break;


                }
                tvTilte.setTextColor(Color.parseColor("#333333"));
                if (defaultValue == -1) {
                    //获取spinner初值时
                    defaultValue = position;
                    return;
                }

                String text = etTime.getText().toString();
                // Re-requests with the etTime text as issue time and the last picked valid time;
                // etTime holds just a date if it was last set through getTimeData.
                requestData(text, timeFormatstr);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        searchPolylines = new ArrayList<>();
        // spType starts on index 0; sp_type_new starts with the three-element list, as the hourly
        // band expects.
        spType.setAdapter(new GridForecastElementAdapter(GridForecastNewActivity.this, Arrays.asList(typeArr)));
        spType.setSelection(0);
        typeArrNew=new String[]{"气温", "降水", "风"};
        sp_type_new.setAdapter(new CommonSpinnerAdapter(GridForecastNewActivity.this, Arrays.asList(typeArrNew)));
        sp_type_new.setSelectedIndex(0);
        // Sets the seek bar to 4 once its listener is attached.
        bubbleSeekBar.setProgress(4);
        fhourList = new ArrayList<>();
        // Starts the first load; the ruler, titles and map fill in when it returns.
        requestTime();
    }

    /**
     * Time part of the title, built by the ruler listener; empty until the first newest-time
     * result, so element picks before that show only the label.
     */
    String titleStr="";

    /**
     * Draws the city border from MyApplication.getAutoStationCity() in red, 3 wide, on a worker
     * thread the first time it is shown, then only changes the visibility of the cached polylines.
     */
    private void showCityBoundary(boolean show) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (show) {
                    if (cityPolylines == null || cityPolylines.size() == 0) {
                        cityPolylines = new ArrayList<>();
                        List<List<LatLon>> bound = MyApplication.getAutoStationCity().getBound();

                        for (int i = 0; i < bound.size(); i++) {
                            List<LatLon> latLons = bound.get(i);
                            List<LatLng> latLngs = new ArrayList<>();
                            for (int j = 0; j < latLons.size(); j++) {
                                LatLng latLng = new LatLng(latLons.get(j).getLat(), latLons.get(j).getLon());
                                latLngs.add(latLng);
                            }
                            PolylineOptions options = new PolylineOptions()
                                    .width(3)
                                    .addAll(latLngs)
                                    .color(Color.RED);
                            Polyline polyline = aMap.addPolyline(options);
                            cityPolylines.add(polyline);
                        }
                    } else {
                        if (cityPolylines != null && cityPolylines.size() > 0) {
                            for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                                Polyline polyline = cityPolylines.get(i);
                                polyline.setVisible(show);
                            }
                        }
                    }
                } else {
                    if (cityPolylines != null && cityPolylines.size() > 0) {
                        for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                            Polyline polyline = cityPolylines.get(i);
                            polyline.setVisible(show);
                        }
                    }
                }
            }
        }).start();
    }


    /**
     * Called by the date dialog. The picked date is parsed as its midnight, so today passes and
     * any later day is refused with a toast; an accepted date only replaces the etTime text and
     * sends no request.
     */
    @Override
    public void getTimeData(String strDate) {
        Log.d(TAG, "getTimeData: " + strDate);
        long currentTimeLong = System.currentTimeMillis();
        long dateLong = DateUtils.parseLongDate(strDate, "yyyy-MM-dd");
        if (dateLong > currentTimeLong) {
            ToastUtil.showToast("所选时间不能超过当前时间");
            return;
        }

        etTime.setText(strDate);

    }


    /**
     * The MapView follows the activity lifecycle through these forwarded calls.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Map content is cleared before the MapView itself is destroyed.
        aMap.clear();
        mapView.onDestroy();

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Opens the date dialog seeded with the date part of etTime: "yyyy-MM-dd HH:mm:ss" splits at
     * the space into "yyyy-MM-dd".
     */
    public void showTimeDialog() {
        NumberForecastTimeDialog timeDialog = new NumberForecastTimeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("dateTime", etTime.getText().toString().split(" ")[0]);
        timeDialog.setArguments(bundle);
        timeDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * Has no body; the data load starts from requestTime at the end of setListener.
     */
    public void initData() {

    }

    /**
     * Time index from the last requestData; -1 before the first success and after a failed
     * request.
     */
    int timeInde = -1;
    /**
     * Last settled zoom level, 0 until the first camera change finishes.
     */
    private float zoom;
    /**
     * Whether value labels are requested and drawn; off at start, so only the contour image loads
     * first.
     */
    boolean isShowText = false;
}
