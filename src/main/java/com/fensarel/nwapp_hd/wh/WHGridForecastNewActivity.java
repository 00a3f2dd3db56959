/*
 * Shows a gridded forecast on an AMap map as a contour image in a ground overlay and, when numbers
 * are switched on, as per-cell value labels or wind arrows. requestTime fetches the newest issue
 * time and builds both the ruler labels and the parallel timeFormat list. Picking a ruler tick
 * sets element, intervaltime and validtime and calls requestData, which fetches a file path and
 * time index and then calls requestGridData. requestGridData posts a fixed box, a grid gap and a
 * colour table to two services, and addGridValue turns the value reply into map objects off the UI
 * thread. Fields such as element, timeFormatstr, topIndex and markerClears carry state between
 * these steps, and markerClears lets value replies that arrive after a newer clear be dropped.
 */
package com.fensarel.nwapp_hd.wh;

import android.content.pm.ActivityInfo;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.fensarel.nwapp_hd.bean.FindAreaByLatLon;
import com.fensarel.nwapp_hd.bean.ImageResponse;
import com.fensarel.nwapp_hd.bean.numberForecast.ForecastFhourBean;
import com.fensarel.nwapp_hd.bean.numberForecast.ForecastNewDataBean;
import com.fensarel.nwapp_hd.bean.numberForecast.GridForecastBean;
import com.fensarel.nwapp_hd.bean.numberForecast.GridForecastDialogResponse;
import com.fensarel.nwapp_hd.bean.numberForecast.GridValueResponse;
import com.fensarel.nwapp_hd.bean.numberForecast.WindGridValueResponse;
import com.fensarel.nwapp_hd.bean.station.LatLon;
import com.fensarel.nwapp_hd.bean.live.AutoStationUtil;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.ForecastService;
import com.fensarel.nwapp_hd.net.api.MonitorService;
import com.fensarel.nwapp_hd.net.api.TileService;
import com.fensarel.nwapp_hd.number_forecast.GridForecastDialog;
import com.fensarel.nwapp_hd.number_forecast.NumberForecastTimeDialog;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.util.SpUtil;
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
import retrofit2.Callback;
import retrofit2.Response;

public class WHGridForecastNewActivity extends AppCompatActivity implements NumberForecastTimeDialog.NumberForecastTimeDialogListener {
    private static final String TAG = "GridForecastActivity";
    private LinearLayout colorcard;
    private LinearLayout ll;
    private NiceSpinner sp_type_new;
    private ImageView iv_type;
    private TextView tvNew;
    private EditText etTime;
    private Spinner spType, spFhour;
    private MapView mapView;
    private ImageView ivMyPosition;
    private ImageView iv_location;
    private ImageView cbLocation;
    private AMap aMap;
    /**
     * Mirrors whether the my-location dot is shown; cbLocation flips it and pushes it into
     * myLocationStyle.
     */
    private boolean showLocation = true;
    private MyLocationStyle myLocationStyle = null;
    /**
     * Holds every marker put on the map by addGridValue plus the 鄂州 label marker from the camera
     * listener; clearRainMarker empties it, and showRainMarker treats an empty list as "nothing
     * loaded yet".
     */
    private List<Marker> polygonMarkerList;
    // Counts clearRainMarker calls: numbers asked for before the latest clear are not drawn.
    private int markerClears;
    private ImageView ivPlus;
    private ImageView ivMinus;
    private TextView tvTilte, prev, next;
    private ImageView prev_ruler, next_ruler;
    ScrollRulerLayout scrollRulerLayout;
    private BubbleSeekBar bubbleSeekBar;
    //网格显示分辨率
    private float zoom;
    private Marker eZhouMarker;
    /**
     * Position of the 鄂州 text label that onCameraChangeFinish re-creates at zoom 6 to 9.
     */
    private LatLng eZhou = new LatLng(30.4, 114.88);
    private RadioGroup rgArea;
    private RadioButton tv_city;
    private RadioButton tv_province;
    private TextView tv_num;
    private ImageView img_iv;
    private LinearLayout showImg;
    private Polygon polygonImg;
    private List<Polygon> polygonImgs;
    private ImageView ivNext;
    private ImageView ivPrev;
    private boolean isChecked = true;

    private List<Polyline> searchPolylines;

    /**
     * The one contour-image overlay on the map; each newly loaded image destroys the previous one
     * and takes its place, and clearRainImg removes it from the map.
     */
    private GroundOverlay colorMapOverlay;
    // element 实际传的参数
    private String element = "ER01";
    /**
     * typeArr feeds spType, areaValues is indexed by areaIndex in requestTime, and typeArrNew is
     * what sp_type_new shows; the ruler callback swaps typeArrNew between a three-entry list and a
     * four-entry list.
     */
    private String[] typeArr, areaArr, areaValues, typeArrNew;
    /**
     * Valid times as "yyyy-MM-dd HH:mm:ss", 47 entries built in requestTime: hours 1 to 24, then
     * 27 to 69 in steps of 3, then 72, then 96 to 240 in steps of 24; ruler index i maps to
     * timeFormat[i - 8].
     */
    private List<String> timeFormat = new ArrayList();
    /**
     * Currently selected valid time taken from timeFormat; it stays empty until the first
     * requestTime reply and is reused by the area, element and marker-click handlers and by
     * showGridDialog.
     */
    private String timeFormatstr = "";
    /**
     * Hour of the issue time; requestTime picks one of two ruler label lists by whether it equals
     * "20".
     */
    private String hh;

    /**
     * The sxTimes of the last requestData reply with "000" entries removed; ivNext stops at its
     * last position.
     */
    private List<String> fhourList;

    //区域选择 0-武汉区域 1-湖北区域
    private List<String> areaStr = Arrays.asList("BCWH", "BCWH");
    /**
     * Grid spacing sent as xGap and yGap, indexed by seek bar progress minus one, so progress must
     * stay within 1 to 5; requestGridData replaces the array when the zoom is below 8.5.
     */
    private double[] gapArr = {0.5, 0.29, 0.25, 0.125, 0};
    /**
     * 0 for the city button and 1 for the province button; it indexes areaStr and areaValues,
     * which hold the same string at both positions.
     */
    private int areaIndex = 0;
    /**
     * Set by the ruler band together with validtime: "1" and "72" for hourly ticks, "3" and "240"
     * for three-hourly ticks, "24" and "240" for daily ticks.
     */
    private String intervaltime = "1";
    private String validtime = "72";

    private String filepath;
    /**
     * Issue time in milliseconds after requestTime's future-time adjustment; timeFormat entries
     * and the dialog's hour offset are measured from it.
     */
    private long qbTimeL;
    private TextView tv_select_time;
    LoadingView promptDialog;
    /**
     * When -1, the next sp_type_new or spType selection callback stores the index instead of
     * requesting data, so a programmatic reset of the spinner does not start a second load.
     */
    private int defaultValue = 0;
    /**
     * Whether the value layer is wanted; only when true does requestGridData ask for numbers.
     */
    boolean isShowText = false;
    /**
     * Ruler index chosen last; it starts at 3, inside the hourly band, and is compared against 31
     * and 47 to tell whether a new tick crosses into or out of the daily band.
     */
    private int topIndex = 3;
    private float maxLat = 33.4f;
    private float maxLon = 116.25f;
    private float minLat = 28.9f;
    private float minLon = 108.25f;
    /**
     * This box is what requestData copies into latitude, longitude, latitude2 and longitude2 on
     * every call, so it is the area actually requested and framed.
     */
    private float hbmaxLat = 33.4f;
    private float hbmaxLon = 116.25f;
    private float hbminLat = 28.9f;
    private float hbminLon = 108.25f;


    private float ezmaxLat = 30.7f;
    private float ezmaxLon = 115.2f;
    private float ezminLat = 29.9f;
    private float ezminLon = 114.4f;

    private float yxmaxLat = 33.35f;
    private float yxmaxLon = 110.75f;
    private float yxminLat = 32.75f;
    private float yxminLon = 109.35f;

    private float symaxLat = 33.45f;
    private float symaxLon = 111.65f;
    private float syminLat = 31.45f;
    private float syminLon = 109.35f;

    private float dbmaxLat = 31.5f;
    private float dbmaxLon = 112.4f;
    private float dbminLat = 30.8f;
    private float dbminLon = 111.8f;

    private float jmmaxLat = 31.65f;
    private float jmmaxLon = 113.55f;
    private float jmminLat = 30.35f;
    private float jmminLon = 111.8f;

    String titleStr = "";
    /**
     * Time index from the last requestData reply, or -1 after a failed request; several buttons
     * pass it straight to requestGridData.
     */
    int timeInde = -1;
    String areaType = null;
    /**
     * Naming is crossed: latitude holds the maximum latitude and latitude2 the minimum, while
     * longitude holds the minimum longitude and longitude2 the maximum, as requestData assigns
     * them.
     */
    float latitude = 0.0f;
    float longitude = 0.0f;
    float latitude2 = 0.0f;
    float longitude2 = 0.0f;
    private List<Polyline> dbPolylines = new ArrayList<>();

    /**
     * On API 21 and later, lets the layout draw under a transparent status bar with dark status
     * icons; initView then pads ll by the status bar height so content starts below it.
     */
    private void setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }
    }

    /**
     * Order matters here: the status bar flags go on before the content view, initView must run
     * before setListener because the listeners use the views it finds, and setListener ends by
     * calling requestTime, which starts all data loading.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtil.getUserStaInfo(WHGridForecastNewActivity.this);
        setLightStatusBar();
        setContentView(R.layout.activity_grid_forecast_wh_new);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initView(savedInstanceState);
        setListener();
        initData();
    }

    /**
     * Finds the views and sets up the map; mapView.onCreate must receive the saved state before
     * getMap is used, and the other lifecycle overrides forward to the same MapView.
     */
    public void initView(Bundle savedInstanceState) {
        ll = findViewById(R.id.ll);
        ll.setPadding(0, Util.getStatusBarHeight(this), 0, 0);
        etTime = findViewById(R.id.et_time_value);
        mapView = (MapView) findViewById(R.id.map_view);
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        promptDialog = new LoadingView(this);
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        // Zoom is clamped to 3 through 11, and tilt, rotate and the built-in zoom buttons are off
        // because ivPlus and ivMinus change grid density rather than the map zoom.
        aMap.setMaxZoomLevel(11.f);
        aMap.setMinZoomLevel(3.f);

        // 初始化图层集合
        polygonMarkerList = new ArrayList<>();
        polygonImgs = new ArrayList<>();

        myLocationStyle = new MyLocationStyle();
        // Follow-without-centre keeps the location dot updating without pulling the camera away
        // from the forecast area.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW_NO_CENTER);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.ic_user_position));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        // The initial centre longitude depends on orientation: 112.5 in portrait and 116.0
        // otherwise; ivMyPosition repeats the same choice.
        if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.0, 112.5)));

        } else {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.0, 116.0)));
        }
        tvNew = findViewById(R.id.tv_new);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("智能预报");
        prev = findViewById(R.id.prev);
        next = findViewById(R.id.next);
        tv_select_time = findViewById(R.id.tv_select_time);
        ivNext = findViewById(R.id.iv_next);
        ivPrev = findViewById(R.id.iv_prev);
        ivMyPosition = findViewById(R.id.iv_my_position);
        spFhour = findViewById(R.id.sp_fhour);
        spType = findViewById(R.id.sp_type);
        rgArea = findViewById(R.id.rg_area);
        tv_city = findViewById(R.id.tv_city);
        tv_province = findViewById(R.id.tv_province);
        // setCompoundDrawables draws a drawable with the bounds it already has, so each icon gets
        // explicit 20dp bounds before being placed above the button text.
        Drawable topDrawable = getResources().getDrawable(R.drawable.tv_wh_grid_forecast_city_select);
        Drawable bottomDrawable = getResources().getDrawable(R.drawable.tv_wh_grid_forecast_province_select);
        // 调节图标的大小
        topDrawable.setBounds(0, 0, DisplayUtil.dip2px(this, 20), DisplayUtil.dip2px(this, 20));
        // 添加到TextView
        tv_city.setCompoundDrawables(null, topDrawable, null, null);
        // 调节图标的大小
        bottomDrawable.setBounds(0, 0, DisplayUtil.dip2px(this, 20), DisplayUtil.dip2px(this, 20));
        // 添加到TextView
        tv_province.setCompoundDrawables(null, bottomDrawable, null, null);
        sp_type_new = findViewById(R.id.sp_type_new);
        iv_type = findViewById(R.id.iv_type);
        bubbleSeekBar = findViewById(R.id.bubble_seek_bar);
        ivPlus = findViewById(R.id.iv_plus);
        ivMinus = findViewById(R.id.iv_minus);
        tvTilte = findViewById(R.id.tv_title_show);
        prev_ruler = findViewById(R.id.prev_ruler);
        next_ruler = findViewById(R.id.next_ruler);
        SpUtil.getUserStaInfo(this);
        colorcard = findViewById(R.id.colorcard);
        scrollRulerLayout = findViewById(R.id.ruler_view);
    }

    /**
     * Fetches the newest issue time for the current element, intervaltime and area, then rebuilds
     * the ruler and selects a starting tick; this is called from setListener and from tvNew, and
     * every later data request depends on the qbTimeL, hh, timeFormat and timeFormatstr it sets.
     */
    private void requestTime() {
        Call<ForecastNewDataBean> call = RetrofitUtil.getService(TileService.class).getNewestForecastTime(element, intervaltime, areaValues[areaIndex]);
        Log.e("test", call.request().url().toString());
        call.enqueue(new DefaultCallBack<ForecastNewDataBean>() {
            @Override
            protected void onSuccess(ForecastNewDataBean bean) {
                String result = null;
                if (bean != null) {
                    result = bean.getResult();
                    // An empty result only shows a toast; the ruler, timeFormat and etTime keep
                    // their previous contents.
                    if (TextUtils.isEmpty(result)) {
                        ToastUtil.showToast("获取最新时次数据失败");
                    } else {
                        qbTimeL = DateUtils.parseLongDate(result, "yyyy-MM-dd HH:mm:ss");
                        String ymd = DateUtils.format(qbTimeL, "yyyy-MM-dd HH:mm:ss");
                        Log.e("test", "ymd:" + ymd);
                        hh = DateUtils.format(qbTimeL, "HH");
                        // An issue time later than the device clock is moved back 12 hours and hh
                        // is flipped; for example, an issue time of 20:00 that lies in the future
                        // becomes 08:00 of the same day, with hh set to "08".
                        if (qbTimeL > System.currentTimeMillis()) {
                            if (hh.equals("20")) {
                                hh = "08";
                            } else {
                                hh = "20";
                            }
                            qbTimeL = DateUtils.parseLongDate(DateUtils.addHoursFormat(qbTimeL, -12, "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");
                            ymd = DateUtils.addHoursFormat(DateUtils.parseLongDate(ymd, "yyyy-MM-dd HH:mm:ss"), -12, "yyyy-MM-dd HH:mm:ss");
                        }
                        // Day of month of the day after the issue time, used for the day-change
                        // labels inside the ruler scope.
                        String ymd1 = DateUtils.addDaysFormat(qbTimeL, 1, "dd");
                        etTime.setText(ymd);
                        timeFormat.clear();

                        // Ruler labels: both lists hold 47 entries whose positions line up with
                        // timeFormat shifted by 8, and 16 day labels are appended below, giving 63
                        // ticks in all.
                        List<String> timeScope = null;
                        if (hh.equals("20")) {
                            timeScope = new ArrayList<>(Arrays.asList("13时", "14时", "15时", "16时", "17时", "18时", "19时", "20时", "21时", "22时", "23时",
                                    ymd1 + "日", "01时", "02时", "03时", "04时", "05时", "06时", "07时", "08时", "09时", "10时", "11时", "12时", "13时", "14时", "15时", "16时"
                                    , "17时", "18时", "19时", ymd1 + "日", "23时", "02时", "05时", "08时", "11时", "14时", "17时", "20时", "23时",
                                    "02时", "05时", "08时", "11时", "14时", "17时"));
                        } else {
                            timeScope = new ArrayList<>(Arrays.asList("01时", "02时", "03时", "04时", "05时", "06时", "07时", "08时", "09时", "10时", "11时", "12时",
                                    "13时", "14时", "15时", "16时", "17时", "18时", "19时", "20时", "21时", "22时", "23时", ymd1 + "日", "01时", "02时", "03时", "04时", "05时", "06时", "07时",
                                    ymd1 + "日", "11时", "14时", "17时", "20时", "23时", "02时", "05时", "08时", "11时", "14时", "17时", "20时", "23时", "02时", "05时"));
                        }
                        // Appends day labels for 3 through 18 days after the issue time.
                        for (int j = 0; j < 16; j++) {
                            timeScope.add(DateUtils.addDaysFormat(qbTimeL, j + 3, "dd") + "日");
                        }
                        // Hourly valid times, issue time plus 1 to 24 hours; these are
                        // timeFormat[0] to timeFormat[23], shown at ruler ticks 8 to 31.
                        timeFormat.add(DateUtils.addHoursFormat(qbTimeL, 1, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(qbTimeL, 2, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(qbTimeL, 3, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(qbTimeL, 4, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(qbTimeL, 5, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(qbTimeL, 6, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(qbTimeL, 7, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(qbTimeL, 8, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(qbTimeL, 9, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(qbTimeL, 10, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(qbTimeL, 11, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(qbTimeL, 12, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(qbTimeL, 13, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(qbTimeL, 14, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(qbTimeL, 15, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(qbTimeL, 16, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(qbTimeL, 17, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(qbTimeL, 18, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(qbTimeL, 19, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(qbTimeL, 20, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(qbTimeL, 21, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(qbTimeL, 22, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(qbTimeL, 23, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(qbTimeL, 24, "yyyy-MM-dd HH:mm:ss"));

                        // Three-hourly valid times from 27 to 69 hours; these fill timeFormat[24]
                        // to timeFormat[38].
                        timeFormat.add(DateUtils.addHoursFormat(qbTimeL, 27, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(qbTimeL, 30, "yyyy-MM-dd HH:mm:ss"));

                        timeFormat.add(DateUtils.addHoursFormat(qbTimeL, 33, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(qbTimeL, 36, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(qbTimeL, 39, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(qbTimeL, 42, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(qbTimeL, 45, "yyyy-MM-dd HH:mm:ss"));

                        timeFormat.add(DateUtils.addHoursFormat(qbTimeL, 48, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(qbTimeL, 51, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(qbTimeL, 54, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(qbTimeL, 57, "yyyy-MM-dd HH:mm:ss"));

                        timeFormat.add(DateUtils.addHoursFormat(qbTimeL, 60, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(qbTimeL, 63, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(qbTimeL, 66, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(qbTimeL, 69, "yyyy-MM-dd HH:mm:ss"));

                        // timeFormat[39] is 72 hours, and the daily entries that follow, 96 to 240
                        // hours, fill indices 40 to 46, so the last reachable ruler tick is 54.
                        timeFormat.add(DateUtils.addHoursFormat(qbTimeL, 72, "yyyy-MM-dd HH:mm:ss"));

                        timeFormat.add(DateUtils.addHoursFormat(qbTimeL, 96, "yyyy-MM-dd HH:mm:ss"));

                        timeFormat.add(DateUtils.addHoursFormat(qbTimeL, 120, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(qbTimeL, 144, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(qbTimeL, 168, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(qbTimeL, 192, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(qbTimeL, 216, "yyyy-MM-dd HH:mm:ss"));
                        timeFormat.add(DateUtils.addHoursFormat(qbTimeL, 240, "yyyy-MM-dd HH:mm:ss"));
                        // setScope replaces the ruler ticks with timeScope, so each tick index
                        // from here on matches the label at the same position.
                        scrollRulerLayout.setScope(timeScope);
                        RulerView mRulerView = scrollRulerLayout.getmRulerView();
                        String finalYmd = ymd;
                        List<String> finalTimeScope = timeScope;
                        // Starting tick is the first label equal to the hour one hour from now;
                        // for example, at 10:30 with hh "08" the label "11时" is found at index 10,
                        // which maps to timeFormat[2], issue time plus 3 hours. Not found (-1) or
                        // any index below 8 is raised to 8.
                        String startHour = DateUtils.addHoursFormat(System.currentTimeMillis(), 1, "HH时");
                        int indexHour = timeScope.indexOf(startHour);
                        if (indexHour < 8) {
                            indexHour = 8;
                        }
                        // 前8个刻度不可选，timeFormat 从第8个刻度开始对应
                        mRulerView.setMinIndex(8, indexHour);

                        scrollRulerLayout.setCurrentItem(indexHour);
                        mRulerView.setDefalut(startHour);
                        // Runs whenever a tick is selected; the band of selectIndex (below 31, 31
                        // to 46, or 47 and up) sets the precipitation element, interval and title,
                        // then the map is reloaded for timeFormat[selectIndex - 8].
                        scrollRulerLayout.setOnSelectItem(new ScrollRulerLayout.OnSelectItem() {

                            @Override
                            public void onItem(int selectIndex) {
                                Log.e("test", "" + finalTimeScope.get(selectIndex));
                                Log.e("test", "index" + selectIndex);
                                Log.e("test", "index" + timeFormat.get(selectIndex - 8));
                                // Hourly band, ticks 8 to 30; for 降水 the element becomes ER01.
                                if (selectIndex < 31) {
                                    if (typeArrNew[sp_type_new.getSelectedIndex()].equals("降水")) {
                                        element = "ER01";
                                    }
                                    // Leaving the daily band restores the three-entry element list
                                    // and resets the selection to 降水; defaultValue -1 makes the
                                    // spinner's next callback only record the index.
                                    if (topIndex >= 47) {
                                        defaultValue = -1;
                                        typeArrNew = new String[]{"降水", "气温", "风"};
                                        sp_type_new.setAdapter(new GridForecastElementAdapter(WHGridForecastNewActivity.this, Arrays.asList(typeArrNew)));
                                        sp_type_new.setSelectedIndex(0);
                                        element = "ER01";
                                    }
                                    intervaltime = "1";
                                    validtime = "72";
                                    titleStr = DateUtils.reformat(timeFormat.get(selectIndex - 8), "yyyy-MM-dd HH:mm:ss", "MM月dd日HH时");
                                    tvTilte.setText(typeArrNew[sp_type_new.getSelectedIndex()] + " " + titleStr);
                                } else if (selectIndex < 47) {
                                    if (typeArrNew[sp_type_new.getSelectedIndex()].equals("降水")) {
                                        element = "ER03";
                                    }
                                    if (topIndex >= 47) {
                                        defaultValue = -1;
                                        typeArrNew = new String[]{"降水", "气温", "风"};
                                        sp_type_new.setAdapter(new GridForecastElementAdapter(WHGridForecastNewActivity.this, Arrays.asList(typeArrNew)));
                                        sp_type_new.setSelectedIndex(0);
                                        element = "ER03";
                                    }
                                    intervaltime = "3";
                                    validtime = "240";
                                    String start = timeFormat.get(selectIndex - 8);
                                    // The title joins the start time and an end time formatted
                                    // from the same value with an extra argument 3, separated by
                                    // "-".
                                    titleStr = DateUtils.reformat(start, "yyyy-MM-dd HH:mm:ss", "MM月dd日HH时") + "-" + DateUtils.reformat(timeFormat.get(selectIndex - 8), "yyyy-MM-dd HH:mm:ss", "MM月dd日HH时", 3);
                                    if (typeArrNew[sp_type_new.getSelectedIndex()].equals("降水")) {
                                        tvTilte.setText(typeArrNew[sp_type_new.getSelectedIndex()] + " " + titleStr);
                                    } else {
                                        // For elements other than 降水 only the part after the last
                                        // "-" is shown, that is the end time.
                                        tvTilte.setText(typeArrNew[sp_type_new.getSelectedIndex()] + " " + titleStr.substring(titleStr.lastIndexOf("-") + 1, titleStr.length()));
                                    }
                                } else {
                                    // Entering the daily band swaps in the four-entry list that
                                    // includes 最高温 and 最低温, and resets the element to ER24 for 降水.
                                    if (topIndex < 47) {
                                        defaultValue = -1;
                                        typeArrNew = new String[]{"降水", "最高温", "最低温", "风"};
                                        sp_type_new.setAdapter(new GridForecastElementAdapter(WHGridForecastNewActivity.this, Arrays.asList(typeArrNew)));
                                        sp_type_new.setSelectedIndex(0);
                                        element = "ER24";
                                    }
                                    intervaltime = "24";
                                    validtime = "240";
                                    // Daily titles use "~" as the separator, so the
                                    // lastIndexOf("-") below returns -1 and substring(0) keeps the
                                    // whole title for every element.
                                    titleStr = DateUtils.reformat(timeFormat.get(selectIndex - 8), "yyyy-MM-dd HH:mm:ss", "MM月dd日HH时") + "~" + DateUtils.reformat(timeFormat.get(selectIndex - 8), "yyyy-MM-dd HH:mm:ss", "MM月dd日HH时", 24);
                                    if (typeArrNew[sp_type_new.getSelectedIndex()].equals("降水")) {
                                        tvTilte.setText(typeArrNew[sp_type_new.getSelectedIndex()] + " " + titleStr);
                                    } else {
                                        tvTilte.setText(typeArrNew[sp_type_new.getSelectedIndex()] + " " + titleStr.substring(titleStr.lastIndexOf("-") + 1, titleStr.length()));
                                    }
                                }
                                // substring(5, 16) of "yyyy-MM-dd HH:mm:ss" gives "MM-dd HH:mm";
                                // it is re-joined with "yyyy-" to parse the time, and prev and
                                // next then show the weekday and day of month one day before and
                                // one day after.
                                timeFormatstr = timeFormat.get(selectIndex - 8);
                                Log.e("test", "selectIndex" + selectIndex + timeFormatstr);
                                String day = timeFormatstr.substring(5, 16);
                                long timemillis = DateUtils.parseLongDate(timeFormatstr.substring(0, 5) + day, "yyyy-MM-dd HH:mm");
                                long dd1 = DateUtils.addDays(timemillis, -1);
                                long dd2 = DateUtils.addDays(timemillis, 1);
                                String rq1 = DateUtils.format(dd1, "dd");
                                String rq2 = DateUtils.format(dd2, "dd");
                                prev.setText(DateUtils.getDayOfWeek(dd1) + "\n" + rq1);
                                next.setText(DateUtils.getDayOfWeek(dd2) + "\n" + rq2);
                                tv_select_time.setText(day);
                                // dataTime is the issue time captured when the ruler was built,
                                // not etTime's current text.
                                requestData(finalYmd, timeFormat.get(selectIndex - 8));
                                // Updated last so that the band checks above compare against the
                                // previously selected tick.
                                topIndex = selectIndex;
                            }
                        });
                        // Same title and day-label setup as onItem, done once for the starting
                        // tick without changing element or intervaltime.
                        timeFormatstr = timeFormat.get(indexHour - 8);
                        String day = timeFormatstr.substring(5, 16);
                        long timemillis = DateUtils.parseLongDate(timeFormatstr.substring(0, 5) + day, "yyyy-MM-dd HH:mm");
                        long dd1 = DateUtils.addHours(timemillis, -24);
                        long dd2 = DateUtils.addDays(timemillis, 1);
                        String rq1 = DateUtils.format(dd1, "dd");
                        String rq2 = DateUtils.format(dd2, "dd");
                        prev.setText(DateUtils.getDayOfWeek(dd1) + "\n" + rq1);
                        next.setText(DateUtils.getDayOfWeek(dd2) + "\n" + rq2);
                        tv_select_time.setText(day);
                        titleStr = DateUtils.reformat(timeFormat.get(indexHour - 8), "yyyy-MM-dd HH:mm:ss", "MM月dd日HH时");
                        tvTilte.setText(typeArrNew[sp_type_new.getSelectedIndex()] + " " + titleStr);
                        // Scrolls the ruler to the starting tick, and the first map load for it
                        // follows.
                        mRulerView.scrollIndex(indexHour);
                        requestData(ymd, timeFormat.get(indexHour - 8));
                    }
                }
            }
        });
    }

    /**
     * Requests the file path and time index for one valid time, then hands off to requestGridData;
     * the map is cleared first so layers from the previous time never stay on screen while the new
     * ones load.
     */
    private void requestData(String dataTime, String fcTime) {
        // The requested box is always the hb box and areaType is always "hb", whatever areaIndex
        // holds.
        longitude = this.hbminLon;
        longitude2 = this.hbmaxLon;
        latitude2 = this.hbminLat;
        latitude = this.hbmaxLat;
        areaType = "hb";
        clearMapAll();
        promptDialog.showLoading();
        // 获取文件路径 根据当前时间 获取预报数据 及 时间站点
        String area = areaStr.get(areaIndex);
        Call<ForecastFhourBean> call = RetrofitUtil.getService(TileService.class).getGridFilePathAndTimeIndex(area, element, fcTime, intervaltime, dataTime, validtime);
        Log.e("test", call.request().url().toString());
        call.enqueue(new DefaultCallBack<ForecastFhourBean>() {
            @Override
            protected void onSuccess(ForecastFhourBean bean) {
                // 时间轴数据
                if (bean != null) {
                    Log.e("test", bean.getFilepath() + "");
                    List<String> sxTimes = bean.getSxTimes();

                    // 去除000时次
                    for (int i = sxTimes.size() - 1; i >= 0; i--) {
                        if (sxTimes.get(i).equals("000")) {
                            sxTimes.remove(i);
                        }
                    }
                    filepath = bean.getFilepath();
                    fhourList = sxTimes;
                    // Replacing the adapter and selecting position 0 can also deliver a spFhour
                    // selection, whose listener calls requestGridData with timeInde.
                    spFhour.setAdapter(new CommonSpinnerAdapter(WHGridForecastNewActivity.this, fhourList));
                    spFhour.setSelection(0);
                    // timeInde is stored before requestGridData so later button presses reuse the
                    // same index.
                    timeInde = bean.getTimeIndex();
                    requestGridData(bean.getTimeIndex());
                    // The legend is swapped to match element; any element outside the listed
                    // branches leaves the legend empty.
                    colorcard.removeAllViews();
                    if (element.equals("TMAX") || element.equals("TMIN") || element.equals("TMP")) {
                        colorcard.addView(LayoutInflater.from(WHGridForecastNewActivity.this).inflate(R.layout.colorcard_wh_temp, null, false));
                    } else if (element.equals("ER01")) {
                        colorcard.addView(LayoutInflater.from(WHGridForecastNewActivity.this).inflate(R.layout.colorcard_wh_grid_, null, false));
                    } else if (element.equals("ER03")) {
                        colorcard.addView(LayoutInflater.from(WHGridForecastNewActivity.this).inflate(R.layout.colorcard_wh_grid_03, null, false));
                    } else if (element.equals("ER24")) {
                        colorcard.addView(LayoutInflater.from(WHGridForecastNewActivity.this).inflate(R.layout.colorcard_wh_grid_24, null, false));
                    } else if (element.equals("EDA10")) {
                        colorcard.addView(LayoutInflater.from(WHGridForecastNewActivity.this).inflate(R.layout.colorcard_wh_wind, null, false));
                    }
                }
            }

            @Override
            protected void onFail(Call<ForecastFhourBean> call, Throwable t) {
                super.onFail(call, t);
                promptDialog.dismiss();
                timeInde = -1;
            }
        });
    }

    /**
     * Removes both the value layer and the contour overlay.
     */
    public void clearMapAll() {
        clearRainMarker();
        clearRainImg();
    }


    //清空气象要素 面图层数据
    public void clearRainMarker() {
        Log.e("test", polygonMarkerList.size() + "size");
        // Every clear bumps this counter; addGridValue compares it with the value captured when
        // its request was sent and drops any reply taken before a later clear.
        markerClears++;
        if (polygonMarkerList != null && polygonMarkerList.size() > 0) {
            // Iterates backwards because each marker is removed from the list inside the loop; the
            // 鄂州 label marker is in this list and is removed too.
            for (int i = polygonMarkerList.size() - 1; i >= 0; i--) {
                Marker intemarker = polygonMarkerList.get(i);
                if (intemarker != null) {
                    intemarker.remove();
                    polygonMarkerList.remove(intemarker);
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
     * Removes the overlay from the map but keeps the field pointing at it; the next loaded image
     * destroys that object and replaces the field.
     */
    public void clearRainImg() {
        if (colorMapOverlay != null) {
            colorMapOverlay.remove();//清掉色块
        }
    }

    /**
     * With no markers loaded it reloads the current time through requestData; otherwise it only
     * changes marker visibility without a network call.
     */
    public void showRainMarker(boolean isShow) {
        Log.e("test", polygonMarkerList.size() + "size");
        if (polygonMarkerList == null || polygonMarkerList.isEmpty()) {
            // 再次请求数据
            requestData(etTime.getText().toString(), timeFormatstr);
        } else {
            if (polygonMarkerList != null && polygonMarkerList.size() > 0) {
                for (int i = polygonMarkerList.size() - 1; i >= 0; i--) {
                    Marker intemarker = polygonMarkerList.get(i);
                    if (intemarker != null) {
                        intemarker.setVisible(isShow);
                    }
                }
            }
        }
    }

    /**
     * Sends two requests for the same grid: values for labels when isShowText is true, and a
     * contour image always; both use the box copied by requestData, the gap chosen by zoom and
     * seek bar, filepath, and the timeIndex passed in.
     */
    private void requestGridData(int timeIndex) {
        // 清除网格数据
        clearMapAll();
        // Taken after clearMapAll has bumped the counter, so it matches only until the next clear.
        final int clears = markerClears;
        float zoom = this.zoom;
        // Zoom at or below 7.5 makes steps 4 and 5 both 0.125 degrees; between 7.5 and 8.5 step 5
        // becomes 0.0625; at 8.5 or above the previous array is kept. zoom is 0 until the first
        // camera change finishes, so the first branch applies at start.
        if (zoom <= 7.5f) {
            gapArr = new double[]{1.0f, 0.5f, 0.25f, 0.125, 0.125};
        } else if (zoom > 7.5f && zoom < 8.5) {
            gapArr = new double[]{1.0f, 0.5f, 0.25f, 0.125, 0.0625};
        }
        Projection mProjection = aMap.getProjection();
        VisibleRegion visibleRegion = mProjection.getVisibleRegion();
        LatLng southwest = visibleRegion.farLeft;
        LatLng northeast = visibleRegion.nearRight;
        Log.d(TAG, "setOnCheckedChangeListener: northeast经纬度范围 latitude" + latitude + ", longitude" + longitude);
        Log.d(TAG, "setOnCheckedChangeListener: southwest经纬度范围 latitude" + latitude2 + ", longitude" + longitude2);
        // minLon and maxLat take longitude and latitude, maxLon and minLat take longitude2 and
        // latitude2, matching the crossed naming set in requestData; with the hb box this sends
        // 108.25 to 116.25 and 28.9 to 33.4.
        Map<String, String> map = new HashMap<>();
        map.put("minLon", longitude + "");
        map.put("maxLon", longitude2 + "");
        map.put("minLat", latitude2 + "");
        map.put("maxLat", latitude + "");
        // Progress 4 picks gapArr[3], 0.125 degrees under either zoom array; progress 3, set for
        // the province button, picks 0.25.
        map.put("xGap", gapArr[bubbleSeekBar.getProgress() - 1] + "");
        map.put("yGap", gapArr[bubbleSeekBar.getProgress() - 1] + "");
        map.put("filePath", filepath);
        map.put("timeIndex", timeIndex + "");
        map.put("areaType", areaType);
        Gson gson = new Gson();
        String jsonStr = gson.toJson(map);
        // The value request is serialised before "values" and "colors" are added below, so only
        // the image request carries the colour table.
        if (isShowText) {
            MediaType MEDIA_TYPE = MediaType.parse("Content-Type: application/json;charset=UTF-8");
            //创建请求体
            RequestBody body = RequestBody.create(MEDIA_TYPE, jsonStr);
            Call<GridValueResponse> callNum = RetrofitUtil.getService(TileService.class).forecastDataTailor(body);
            Log.e("test", callNum.request().url().toString());
            Log.e("test", jsonStr);
            callNum.enqueue(new DefaultCallBack<GridValueResponse>() {
                @Override
                protected void onSuccess(GridValueResponse response) {
                    Log.e("test", response + "");
                    if (response != null) {
                        // clears travels with the reply so addGridValue can tell whether the map
                        // was cleared again in the meantime.
                        addGridValue(response, clears);
                    }
                }

                @Override
                protected void onComplete() {
                    super.onComplete();
                    promptDialog.dismiss();
                }
            });
        }
        // getColor supplies the class limits and getColors the fill colours for the current
        // element; both return null for an element they do not list.
        map.put("values", getColor());
        map.put("colors", getColors());
        String jsonStrNew = gson.toJson(map);


        MediaType MEDIA_TYPE = MediaType.parse("Content-Type: application/json;charset=UTF-8");
        //创建请求体
        RequestBody body = RequestBody.create(MEDIA_TYPE, jsonStrNew);
        Log.e("test", jsonStrNew);
        Call<ImageResponse> call = RetrofitUtil.getService(ForecastService.class).gridTailorCoutourNew(body);
        Log.e("test", call.request().url().toString());
        call.enqueue(new DefaultCallBack<ImageResponse>() {
            @Override
            protected void onSuccess(ImageResponse response) {
                // The overlay covers the bounds the image service returns, drawn at transparency
                // 0.14.
                GroundOverlayOptions pictureOverlayOptions = new GroundOverlayOptions()
                        .positionFromBounds(getColorMapBound(response.getMinLat(), response.getMinLon(),
                                response.getMaxLat(), response.getMaxLon())).transparency(0.14f);//透明度
                // The image reply is not checked against markerClears; each image that finishes
                // loading replaces whatever overlay is present at that moment.
                Glide.with(WHGridForecastNewActivity.this).asBitmap().load(response.getUrl()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Log.d(TAG, "色斑图加载成功");
                        if (colorMapOverlay != null) {
                            colorMapOverlay.destroy();//清掉之前的色块
                        }
                        colorMapOverlay = aMap.addGroundOverlay(pictureOverlayOptions);
                        colorMapOverlay.setImage(BitmapDescriptorFactory.fromBitmap(resource));
                    }
                });
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                promptDialog.dismiss();
            }
        });
    }

    /**
     * Southwest corner from the minimums and northeast corner from the maximums.
     */
    private LatLngBounds getColorMapBound(Double minLat, Double minLon, Double maxLat, Double maxLon) {
        return new LatLngBounds(new LatLng(minLat, minLon), new LatLng(maxLat, maxLon));
    }

    /**
     * Class limits for the contour image as a comma list; each list has one entry fewer than the
     * matching getColors list, for example six limits and seven colours for ER01, so n limits
     * split values into n + 1 classes.
     */
    public String getColor() {
        if (element.equals("TMP")) {
            return "-20,-16,-12,-8,-4,0,4,8,12,16,20,24,28,32,36,40,44,48";
        } else if (element.equals("VIS")) {
            return "0.05,0.1,0.2,0.5,0.75,1,7.5,10";
        } else if (element.equals("ERH")) {
            return "10,20,30,40,50,60,70,80,90";
        } else if (element.equals("ER01")) {
            return "0.1,1.6,7,15,40,50";
        } else if (element.equals("ER03")) {
            return "0.1,3,10,20,50,70";
        } else if (element.equals("ER24")) {
            return "0.1,10,25,50,100,250";
        } else if (element.equals("TMAX")) {
            return "-20,-16,-12,-8,-4,0,4,8,12,16,20,24,28,32,36,40,44,48";
        } else if (element.equals("TMIN")) {
            return "-20,-16,-12,-8,-4,0,4,8,12,16,20,24,28,32,36,40,44,48";
        } else if (element.equals("EDA10")) {
            return "3.4,5.5,8.0,10.8,13.9,17.2,20.8,24.5,28.5,32.7,37.0,41.5,46.2,51.0,56.1";
        }
        return null;
    }

    /**
     * Fill colours matching getColor: 19 for TMP, TMAX and TMIN, 9 for VIS, 10 for ERH, 7 for each
     * precipitation element and 16 for EDA10.
     */
    public String getColors() {
        if (element.equals("TMP")) {
            return "#85B9FB,#6CC7ED,#72E1E7,#ABF7EB,#CBFBEF,#ECFCC6,#F7F9D1,#FAEFA7,#FADE7A,#F8C063,#F59B46,#F58522,#FA6B28,#E9501C,#F04121,#F61319,#DE0015,#CB0034,#AF002B";
        } else if (element.equals("VIS")) {
            return "#702400,#9900FF,#FF0000,#FD5402,#FFAC4D,#FFFD00,#7AFB32,#A2CEE1,#FFFFFF";
        } else if (element.equals("ERH")) {
            return "#97E9AD,#99D3CB,#9BBDE9,#6A9DE1,#3A7EDB,#2A5CC3,#1C3AA9,#102C91,#061E78,#000E50";
        } else if (element.equals("ER01")) {
            return "#FFFFFF,#A7F197,#34A906,#5EB7F9,#0404EB,#FF00FB,#810040";
        } else if (element.equals("ER03")) {
            return "#FFFFFF,#A7F197,#34A906,#5EB7F9,#0404EB,#FF00FB,#810040";
        } else if (element.equals("ER24")) {
            return "#FFFFFF,#A7F197,#34A906,#5EB7F9,#0404EB,#FF00FB,#810040";
        } else if (element.equals("TMAX")) {
            return "#85B9FB,#6CC7ED,#72E1E7,#ABF7EB,#CBFBEF,#ECFCC6,#F7F9D1,#FAEFA7,#FADE7A,#F8C063,#F59B46,#F58522,#FA6B28,#E9501C,#F04121,#F61319,#DE0015,#CB0034,#AF002B";
        } else if (element.equals("TMIN")) {
            return "#85B9FB,#6CC7ED,#72E1E7,#ABF7EB,#CBFBEF,#ECFCC6,#F7F9D1,#FAEFA7,#FADE7A,#F8C063,#F59B46,#F58522,#FA6B28,#E9501C,#F04121,#F61319,#DE0015,#CB0034,#AF002B";
        } else if (element.equals("EDA10")) {
            return "#ffffff,#cdc9fc,#8cedfe,#4a4cfe,#3c54d8,#3bb15d,#a1e33c,#e1f535,#fdde35,#fd9f37,#fe5b3a,#f62e37,#c8121f,#7c1018,#e432fc,#f653fe";
        }
        return null;
    }

    /**
     * Builds map layers from a numbers response on a new thread and adds them to the map on the
     * main thread, unless the markers were cleared again since the numbers were asked for (clears
     * is markerClears then). Three shapes are handled in order: a data matrix becomes text
     * markers; otherwise contour features become polygons; otherwise, for EDA10, the direction and
     * speed matrices become wind markers.
     */
    private void addGridValue(final GridValueResponse result, final int clears) {
        // Marker and polygon options are built on a new thread, and only adding them to aMap
        // happens inside runOnUiThread below.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<MarkerOptions> markerOptionsList = new ArrayList<>();
                List<PolygonOptions> polygonOptionsList = new ArrayList<>();

                if (result != null) {
                    WindGridValueResponse result1 = result.getResult();
                    if (result1 != null) {
                        double minLat = result1.getMinLat();
                        double minLon = result1.getMinLon();
                        double xGap = result1.getxGap();
                        double yGap = result1.getyGap();
                        Projection mProjection = aMap.getProjection();
                        VisibleRegion visibleRegion = mProjection.getVisibleRegion();
                        List<List<Double>> datas = result1.getData();
                        if (result1 != null && result1.getData() != null) {
                            for (int i = 0; i < datas.size(); i++) {
                                // Row i sits at minLat + i * yGap and column j at minLon + j *
                                // xGap; with minLat 28.9, minLon 108.25 and a 0.125 gap, cell (2,
                                // 3) lands at 29.15, 108.625.
                                double lat = minLat + i * yGap;
                                List<Double> datas2 = datas.get(i);
                                for (int j = 0; j < datas2.size(); j++) {
                                    Double aDouble = datas2.get(j);
                                    double showNum = 0;
                                    if (aDouble != null) {
                                        // Elements containing "TM" are converted from kelvin and
                                        // rounded, for example 293.4 becomes 20; VIS is divided by
                                        // 1000, so 7500 becomes 7.5; precipitation stays
                                        // unrounded; anything else is rounded; a null cell becomes
                                        // 0.
                                        if (element.indexOf("TM") != -1) {
                                            showNum = Math.round(aDouble - 273.15);
                                        } else if (element.indexOf("VIS") != -1) {
                                            showNum = aDouble / 1000;
                                        } else if (element.indexOf("ER01") != -1 || element.indexOf("ER03") != -1 || element.indexOf("ER24") != -1) {
                                            showNum = aDouble;
                                        } else {
                                            showNum = Math.round(aDouble);
                                        }
                                    } else {
                                        showNum = 0;
                                    }
                                    LatLng latLng = new LatLng(lat, minLon + xGap * j, false);
                                    MarkerOptions markeroption = new MarkerOptions();
                                    markeroption.position(latLng);
                                    TextView textView = new TextView(WHGridForecastNewActivity.this);
                                    textView.setPadding(25, 25, 25, 25);
                                    // Precipitation elements are coloured in the else branch,
                                    // where cells below 0.1 are skipped entirely; for the others
                                    // the colour comes from the element's bands, and only VIS
                                    // above 10 gets white text.
                                    if (element.indexOf("ER01") == -1 && element.indexOf("ER03") == -1 && element.indexOf("ER24") == -1) {
                                        if (element.indexOf("TM") != -1) {
                                            if (showNum <= -20) {
                                                textView.setTextColor(Color.parseColor("#333333"));
                                            } else if (showNum <= -16) {
                                                textView.setTextColor(Color.parseColor("#333333"));
                                            } else if (showNum <= -12) {
                                                textView.setTextColor(Color.parseColor("#333333"));
                                            } else if (showNum <= -8) {
                                                textView.setTextColor(Color.parseColor("#333333"));
                                            } else if (showNum <= -4) {
                                                textView.setTextColor(Color.parseColor("#333333"));
                                            } else if (showNum <= 0) {
                                                textView.setTextColor(Color.parseColor("#333333"));
                                            } else if (showNum <= 4) {
                                                textView.setTextColor(Color.parseColor("#333333"));
                                            } else if (showNum <= 8) {
                                                textView.setTextColor(Color.parseColor("#333333"));
                                            } else if (showNum <= 12) {
                                                textView.setTextColor(Color.parseColor("#333333"));
                                            } else if (showNum <= 16) {
                                                textView.setTextColor(Color.parseColor("#333333"));
                                            } else if (showNum <= 20) {
                                                textView.setTextColor(Color.parseColor("#333333"));
                                            } else if (showNum <= 24) {
                                                textView.setTextColor(Color.parseColor("#333333"));
                                            } else if (showNum <= 28) {
                                                textView.setTextColor(Color.parseColor("#333333"));
                                            } else if (showNum <= 32) {
                                                textView.setTextColor(Color.parseColor("#333333"));
                                            } else if (showNum <= 36) {
                                                textView.setTextColor(Color.parseColor("#333333"));
                                            } else if (showNum <= 40) {
                                                textView.setTextColor(Color.parseColor("#333333"));
                                            } else if (showNum <= 44) {
                                                textView.setTextColor(Color.parseColor("#333333"));
                                            } else if (showNum <= 48) {
                                                textView.setTextColor(Color.parseColor("#333333"));
                                            } else {
                                                textView.setTextColor(Color.parseColor("#333333"));
                                            }
                                        } else if (element.indexOf("VIS") != -1) {
                                            if (showNum <= 0.05) {
                                                textView.setTextColor(Color.parseColor("#333333"));
                                            } else if (showNum <= 0.1) {
                                                textView.setTextColor(Color.parseColor("#333333"));
                                            } else if (showNum <= 0.2) {
                                                textView.setTextColor(Color.parseColor("#333333"));
                                            } else if (showNum <= 0.5) {
                                                textView.setTextColor(Color.parseColor("#333333"));
                                            } else if (showNum <= 0.75) {
                                                textView.setTextColor(Color.parseColor("#333333"));
                                            } else if (showNum <= 1) {
                                                textView.setTextColor(Color.parseColor("#333333"));
                                            } else if (showNum <= 7.5) {
                                                textView.setTextColor(Color.parseColor("#333333"));
                                            } else if (showNum <= 10) {
                                                textView.setTextColor(Color.parseColor("#333333"));
                                            } else {
                                                textView.setTextColor(Color.parseColor("#ffffff"));
                                            }
                                        } else if (element.indexOf("ERH") != -1) {
                                            if (showNum <= 10) {
                                                textView.setTextColor(Color.parseColor("#333333"));
                                            } else if (showNum <= 20) {
                                                textView.setTextColor(Color.parseColor("#333333"));
                                            } else if (showNum <= 30) {
                                                textView.setTextColor(Color.parseColor("#333333"));
                                            } else if (showNum <= 40) {
                                                textView.setTextColor(Color.parseColor("#333333"));
                                            } else if (showNum <= 50) {
                                                textView.setTextColor(Color.parseColor("#333333"));
                                            } else if (showNum <= 60) {
                                                textView.setTextColor(Color.parseColor("#333333"));
                                            } else if (showNum <= 70) {
                                                textView.setTextColor(Color.parseColor("#333333"));
                                            } else if (showNum <= 80) {
                                                textView.setTextColor(Color.parseColor("#333333"));
                                            } else if (showNum <= 90) {
                                                textView.setTextColor(Color.parseColor("#333333"));
                                            } else {
                                                textView.setTextColor(Color.parseColor("#333333"));
                                            }
                                        } else {
                                            textView.setTextColor(Color.parseColor("#333333"));
                                        }
                                    } else {
                                        // A skipped cell adds no marker, so dry cells leave no
                                        // label on the map.
                                        if (showNum < 0.1) {
                                            // 无降水的格点不显示
                                            textView.setTextColor(Color.parseColor("#ffffff"));
                                            continue;
                                        } else if (showNum <= 1.6) {
                                            textView.setTextColor(Color.parseColor("#333333"));
                                        } else if (showNum <= 7) {
                                            textView.setTextColor(Color.parseColor("#333333"));
                                        } else if (showNum <= 15) {
                                            textView.setTextColor(Color.parseColor("#333333"));
                                        } else if (showNum <= 40) {
                                            textView.setTextColor(Color.parseColor("#333333"));
                                        } else if (showNum <= 50) {
                                            textView.setTextColor(Color.parseColor("#333333"));
                                        } else {
                                            textView.setTextColor(Color.parseColor("#333333"));
                                        }
                                    }
                                    // VIS values go through deleteZeroNew and all others through
                                    // deleteZero, which format the number for the label.
                                    if (element.contains("VIS")) {
                                        String num = Utils.deleteZeroNew(showNum);
                                        Log.e("test", num);
                                        textView.setText(num);
                                    } else {
                                        textView.setText(Utils.deleteZero(showNum));
                                    }
                                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
                                    // fromView turns the TextView into a bitmap icon; zIndex 10
                                    // keeps the labels above the contour polygons.
                                    markeroption.icon(BitmapDescriptorFactory.fromView(textView));
                                    markeroption.zIndex(10.0f);
                                    markerOptionsList.add(markeroption);
                                }
                            }
                        } else {
                            // Reached only when the reply has no data matrix; each feature's rings
                            // become filled polygons with no border.
                            if (result1.getFeatures() != null && result1.getFeatures().size() > 0) {
                                List<WindGridValueResponse.Features> features = result1.getFeatures();
                                for (WindGridValueResponse.Features feature1 : features) {
                                    String fillColor = feature1.getProperties().fillColor;
                                    // White-filled features are skipped for the three
                                    // precipitation elements, so no-rain areas are left uncovered.
                                    if (fillColor.indexOf("#ffffff") != -1 && (element.equals("ER01") || element.equals("ER03") || element.equals("ER24"))) {
                                        continue;
                                    }
                                    // A seven-character colour gets "FF" after "#", for example
                                    // "#34A906" becomes "#FF34A906", an opaque ARGB value that
                                    // parseColor and getZindex receive.
                                    if (fillColor.length() == 7) {
                                        fillColor = "#FF" + fillColor.substring(1, fillColor.length());
                                    }
                                    List<List<List<Double>>> litss = feature1.getGeometry().getCoordinates();
                                    for (List<List<Double>> lits : litss) {
                                        PolygonOptions polygonOption = new PolygonOptions();
                                        List<LatLng> latLnglist = new ArrayList<>();
                                        // Each point is read as [longitude, latitude], so index 1
                                        // gives the latitude.
                                        for (int k = 0; k < lits.size(); k++) {
                                            List<Double> list = lits.get(k);
                                            Double lat = list.get(1);
                                            Double lon = list.get(0);
                                            LatLng latLng = new LatLng(lat, lon, false);
                                            latLnglist.add(latLng);
                                        }
                                        polygonOption.addAll(latLnglist);
                                        polygonOption.fillColor(Color.parseColor(fillColor));
                                        polygonOption.strokeWidth(0f); //设置多边形的边框粗细
                                        polygonOption.zIndex(AutoStationUtil.getZindex(fillColor));
                                        polygonOptionsList.add(polygonOption);

                                    }
                                }

                            } else if (element.indexOf("EDA10") != -1) {
                                List<List<Double>> directionRows = result1.getDirect();
                                List<List<Double>> speedRows = result1.getSpeed();
                                double minLat1 = result1.getMinLat();
                                double minLon1 = result1.getMinLon();
                                double xGap2 = result1.getxGap();
                                double yGap2 = result1.getyGap();
                                Projection mProjection1 = aMap.getProjection();
                                VisibleRegion visibleRegion1 = mProjection1.getVisibleRegion();
                                for (int i = 0; i < speedRows.size(); i++) {
                                    double lat = minLat1 + i * yGap2;
                                    List<Double> datas2 = speedRows.get(i);
                                    List<Double> directYList = directionRows.get(i);
                                    for (int j = 0; j < datas2.size(); j++) {
                                        Double speedDouble = datas2.get(j);
                                        Double directY = directYList.get(j);
                                        Double speeds = 0d;
                                        // Cells with a missing, negative or above-999 speed or
                                        // direction are skipped.
                                        if (speedDouble == null || speedDouble < 0 || speedDouble > 999 || directY == null || directY < 0 || directY > 999) {
                                            continue;
                                        }
                                        if (speedDouble != null) {
                                            speeds = speedDouble;
                                        }
                                        Double directs = directY != null ? directY : 0;
                                        LatLng latLng = new LatLng(lat, minLon1 + xGap2 * j, false);
                                        // Only cells inside the region visible at build time get
                                        // an arrow, so panning afterwards does not add more until
                                        // the next request.
                                        if (visibleRegion1.latLngBounds.contains(latLng)) {
                                            MarkerOptions markeroption = new MarkerOptions();
                                            markeroption.position(latLng);
                                            ImageView imgView = new ImageView(WHGridForecastNewActivity.this);
                                            int id = 0;
                                            // The icon is chosen from half the speed, rounded; for
                                            // example 7.3 gives 3.65, which rounds to 4, and "4"
                                            // is passed to getWindPic.
                                            id = WarningPicUtil.getWindPic(Math.round(speeds / 2) + "");
                                            imgView.setImageResource(id);
                                            // The arrow image is rotated by the direction value in
                                            // degrees and tinted black.
                                            imgView.setRotation((float) (double) directs);
                                            imgView.setColorFilter(Color.BLACK);//过滤颜色为黑色
                                            markeroption.icon(BitmapDescriptorFactory.fromView(imgView));
                                            markerOptionsList.add(markeroption);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Drops a stale reply: if the request went out when markerClears was 5 and
                        // the user then changed element, requestData's clear made it 6 and these
                        // objects are never added.
                        if (clears != markerClears) {
                            return;
                        }
                        for (MarkerOptions markeroption : markerOptionsList) {
                            Marker intemarker = aMap.addMarker(markeroption);
                            polygonMarkerList.add(intemarker);
                        }
                        for (PolygonOptions polygonOption : polygonOptionsList) {
                            polygonImg = aMap.addPolygon(polygonOption);
                            polygonImgs.add(polygonImg);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Wires every control and finishes by filling the spinners, selecting the first area button
     * and calling requestTime; the element arrays must exist before requestTime's reply reads
     * typeArrNew.
     */
    public void setListener() {
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Day-back button: at or below tick 31 it calls prev with the distance to tick 8,
                // from 32 to 39 the distance to 31, from 40 to 47 the distance to 39, and from 48
                // up it calls prev(1); both branches of the hh check use the same steps.
                if ("20".equals(hh)) {
                    RulerView mRulerView = scrollRulerLayout.getmRulerView();
                    int currentIndex = mRulerView.getCurrentIndex();
                    Log.e("test", "currentIndex:" + currentIndex);
                    if (currentIndex <= 31) {
                        mRulerView.prev(currentIndex - 8);
                    } else if (currentIndex > 31 && currentIndex <= 39) {
                        mRulerView.prev(currentIndex - 31);
                    } else if (currentIndex > 39 && currentIndex < 48) {
                        mRulerView.prev(currentIndex - 39);
                    } else if (currentIndex >= 48) {
                        mRulerView.prev(1);
                    }

                } else {
                    RulerView mRulerView = scrollRulerLayout.getmRulerView();
                    int currentIndex = mRulerView.getCurrentIndex();
                    Log.e("test", "currentIndex:" + currentIndex);
                    if (currentIndex <= 31) {
                        mRulerView.prev(currentIndex - 8);
                    } else if (currentIndex > 31 && currentIndex <= 39) {
                        mRulerView.prev(currentIndex - 31);
                    } else if (currentIndex > 39 && currentIndex < 48) {
                        mRulerView.prev(currentIndex - 39);
                    } else if (currentIndex >= 48) {
                        mRulerView.prev(1);

                    }
                }
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Day-forward button: it calls next with the distance to the next band start, 31,
                // 39 or 47, and next(1) once at 47 or beyond; for example at tick 20 it calls
                // next(11).
                if ("20".equals(hh)) {
                    RulerView mRulerView = scrollRulerLayout.getmRulerView();
                    int currentIndex = mRulerView.getCurrentIndex();
                    Log.e("test", "currentIndex:" + currentIndex);
                    if (currentIndex < 31) {
                        mRulerView.next(31 - currentIndex);
                    } else if (currentIndex < 39) {
                        mRulerView.next(39 - currentIndex);
                    } else if (currentIndex < 47) {
                        mRulerView.next(47 - currentIndex);
                    } else if (currentIndex >= 47) {
                        mRulerView.next(1);
                    }
                } else {
                    RulerView mRulerView = scrollRulerLayout.getmRulerView();
                    int currentIndex = mRulerView.getCurrentIndex();
                    Log.e("test", "currentIndex:" + currentIndex);
                    if (currentIndex < 31) {
                        mRulerView.next(31 - currentIndex);
                    } else if (currentIndex < 39) {
                        mRulerView.next(39 - currentIndex);
                    } else if (currentIndex < 47) {
                        mRulerView.next(47 - currentIndex);
                    } else if (currentIndex >= 47) {
                        mRulerView.next(1);
                    }
                }
            }
        });
        // These two arrows step the ruler one tick; the ruler's selection callback then does the
        // loading.
        prev_ruler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RulerView mRulerView = scrollRulerLayout.getmRulerView();
                mRulerView.prev(1);
            }
        });
        next_ruler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RulerView mRulerView = scrollRulerLayout.getmRulerView();
                mRulerView.next(1);
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        cbLocation = findViewById(R.id.cb_show_location);
        iv_location = findViewById(R.id.iv_location);
        // Toggles the location dot and its indicator icon together, pushing the changed style back
        // into aMap each time.
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // City sets areaIndex 0 and grid step 4, hides the city boundary lines and clears search
        // outlines; province sets areaIndex 1 and step 3; both then reload the current time.
        rgArea.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.tv_city:
                        //市级区域
                        areaIndex = 0;
                        bubbleSeekBar.setProgress(4);
                        showCityBoundary(false);
                        clearSearchPolyLines();
                        break;
                    case R.id.tv_province:
                        //省级区域
                        areaIndex = 1;
                        bubbleSeekBar.setProgress(3);
                        break;
                }
                // 绘制色斑图
                clearMapAll();
                String dataTime = etTime.getText().toString();
                requestData(dataTime, timeFormatstr);
                // requestData has already copied the hb box into the four fields, so the camera
                // frames 28.9 to 33.4 N and 108.25 to 116.25 E with no padding.
                CameraUpdate mCameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(getRadarBound(latitude2, longitude, latitude, longitude2), 0, 0, 0, 0);
                aMap.moveCamera(mCameraUpdate);
            }
        });
        showImg = findViewById(R.id.show_img);
        img_iv = findViewById(R.id.img_iv);
        tv_num = findViewById(R.id.tv_num);
        // Turning numbers off clears the value layer, which also bumps markerClears so a value
        // reply still on its way is discarded; turning them on reloads both the image and the
        // values for timeInde.
        showImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowText) {
                    isShowText = !isShowText;
                    clearRainMarker();
                    img_iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_show_num_nor));
                    tv_num.setTextColor(Color.parseColor("#333333"));
                } else {
                    isShowText = !isShowText;
                    img_iv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_show_num_pre));
                    tv_num.setTextColor(Color.parseColor("#3686FF"));
                    requestGridData(timeInde);
                }
            }
        });
        // Zooms to level 6 and then centres on the same orientation-dependent point used at start.
        ivMyPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CameraUpdate mCameraUpdate = CameraUpdateFactory.zoomTo(6);
                aMap.moveCamera(mCameraUpdate);
                if (getResources().getConfiguration().orientation ==
                        Configuration.ORIENTATION_PORTRAIT) {
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.0, 112.5)));

                } else {
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.0, 116.0)));
                }
            }
        });

        // When defaultValue is -1 this only stores the index; otherwise it resets the title colour
        // and returns without issuing any request.
        spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (defaultValue == -1) {
                    defaultValue = i;
                } else {
                    tvTilte.setTextColor(Color.parseColor("#333333"));
                    if (isChecked) {
                        String type = element;
                        if (!type.equals("ER01")) {
                            return;
                        }
                    }
                    String dataTime = etTime.getText().toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Reloads the grid for timeInde; the spinner position itself is not sent with the request.
        spFhour.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // 请求网格预报
                requestGridData(timeInde);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Keeps progress within 1 to getMax; the new step only affects the gap used by the next
        // requestGridData call.
        ivMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int progress = bubbleSeekBar.getProgress();
                Log.d(TAG, "onClick:ivMinus " + progress);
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
        // Progress changes are only logged here, so moving the seek bar does not reload the map by
        // itself.
        bubbleSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {
                Log.d(TAG, "onProgressChanged: " + i);
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int i, float v) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int i, float v, boolean b) {
                Log.d(TAG, "getProgressOnFinally: ");
                String dataTime = etTime.getText().toString();
            }
        });

        etTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeDialog();
            }
        });
        tvNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestTime();
            }
        });
        // ivPrev and ivNext move the spFhour selection by one within its range, then reload the
        // grid for timeInde.
        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = spFhour.getSelectedItemPosition();
                if (i == 0) {
                    return;
                }
                --i;
                spFhour.setSelection(i);
                requestGridData(timeInde);
            }
        });
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = spFhour.getSelectedItemPosition();
                if (i == fhourList.size() - 1) {
                    return;
                }
                ++i;
                spFhour.setSelection(i);
                requestGridData(timeInde);
            }
        });


        // 地图缩放事件
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                Log.d(TAG, "onCameraChange: 地图的放大级别为: ==" + cameraPosition.zoom);
            }

            // Stores the finished zoom for requestGridData's gap choice, and re-creates the 鄂州
            // label in a darker or lighter grey for zooms 8 to 9 or 6 to below 8, hiding it at
            // other zooms.
            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                zoom = cameraPosition.zoom;
                //绘制标注
                if (zoom >= 8 && zoom <= 9) {
                    if (eZhouMarker != null) {
                        eZhouMarker.remove();//先清除之前的标注
                    }
                    TextView textView = new TextView(WHGridForecastNewActivity.this);
                    textView.setText("鄂州");
                    textView.setTextColor(Color.rgb(49, 48, 48));
                    MarkerOptions markeroption = new MarkerOptions();
                    markeroption.icon(BitmapDescriptorFactory.fromView(textView)).position(eZhou);
                    eZhouMarker = aMap.addMarker(markeroption);
                    // Added to polygonMarkerList, so the next clearRainMarker removes the label
                    // along with the value markers.
                    polygonMarkerList.add(eZhouMarker);
                } else if (zoom >= 6 && zoom < 8) {
                    if (eZhouMarker != null) {
                        eZhouMarker.remove();//先清除之前的标注
                    }
                    TextView textView = new TextView(WHGridForecastNewActivity.this);
                    textView.setText("鄂州");
                    textView.setTextColor(Color.rgb(66, 66, 66));
                    MarkerOptions markeroption = new MarkerOptions();
                    markeroption.icon(BitmapDescriptorFactory.fromView(textView)).position(eZhou);
                    eZhouMarker = aMap.addMarker(markeroption);
                    polygonMarkerList.add(eZhouMarker);
                } else {
                    if (eZhouMarker != null) {
                        eZhouMarker.setVisible(false);
                    }
                }
                Log.d(TAG, "onCameraChangeFinish: 放大的级别为: ==" + zoom);
            }
        });
        // 点击marker查询所在区域
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            // Tapping any marker looks up the province, city and district for its position, then
            // asks allOneHourGrid for the point forecast at timeFormatstr and opens the dialog
            // with the first list entry.
            @Override
            public boolean onMarkerClick(final Marker marker) {
                MarkerOptions markerOptions = marker.getOptions();
                LatLng latLng = markerOptions.getPosition();
                double latitude = latLng.latitude;
                double longitude = latLng.longitude;

                Call<FindAreaByLatLon> call = RetrofitUtil.getService(MonitorService.class).findByLatAndLon(latitude + "", longitude + "");
                Log.e("test", call.request().url().toString());
                call.enqueue(new Callback<FindAreaByLatLon>() {
                    @Override
                    public void onResponse(Call<FindAreaByLatLon> call, Response<FindAreaByLatLon> response) {
                        FindAreaByLatLon body = response.body();
                        if (body != null) {
                            String province = body.getProvince();
                            String city = body.getCity();
                            String district = body.getDistrict();
                            String dataTime = etTime.getText().toString();
                            RetrofitUtil.getService(TileService.class).allOneHourGrid(timeFormatstr, latitude, longitude).enqueue(new DefaultCallBack<GridForecastDialogResponse>() {
                                @Override
                                protected void onSuccess(GridForecastDialogResponse data) {
                                    if (data != null && data.getList() != null && !data.getList().isEmpty()) {
                                        showGridDialog(data.getList().get(0), province + city + district, latitude, longitude);
                                    }
                                }
                            });
                        } else {
                            ToastUtil.showToast("检索位置失败 ");

                        }
                    }

                    @Override
                    public void onFailure(Call<FindAreaByLatLon> call, Throwable t) {
                    }
                });
                // Returning true tells AMap this listener has handled the click.
                return true;
            }
        });

        // Both area values are the same string, so areaIndex does not change the area sent by
        // requestTime.
        areaValues = new String[]{"BCWH", "BCWH"};
        typeArr = new String[]{"1小时降水", "气温", "风速风向"};
        areaArr = new String[]{"武汉市", "湖北省"};
        // Changing the element clears the map, sets element from the label and the current ruler
        // band, updates the icon and title, and reloads unless defaultValue marks a programmatic
        // reset.
        sp_type_new.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                clearMapAll();
                // 当前选择的要素
                String spinner = typeArrNew[i];
                Log.e("test", "spinner:" + spinner);
                switch (spinner) {
                    case "降水":
                        iv_type.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_grid_pre));
                        // From tick 31 on the full title is shown; below 31 the part after the
                        // last "-" is shown, which for an hourly title without "-" is the whole
                        // title.
                        if (topIndex >= 31) {
                            tvTilte.setText(typeArrNew[sp_type_new.getSelectedIndex()] + " " + titleStr);
                        } else {
                            tvTilte.setText(typeArrNew[sp_type_new.getSelectedIndex()] + " " + titleStr.substring(titleStr.lastIndexOf("-") + 1, titleStr.length()));
                        }
                        // Precipitation is ER01, ER03 or ER24 depending on whether topIndex is
                        // below 31, below 47, or 47 and up.
                        if (topIndex < 31) {
                            element = "ER01";
                        } else if (topIndex < 47) {
                            element = "ER03";
                        } else {
                            element = "ER24";
                        }
                        showImg.setVisibility(View.VISIBLE);
                        break;
                    case "最高温":
                        iv_type.setImageDrawable(getResources().getDrawable(R.mipmap.ic_main_temp_max_pre));
                        tvTilte.setText(typeArrNew[sp_type_new.getSelectedIndex()] + " " + titleStr.substring(titleStr.lastIndexOf("-") + 1, titleStr.length()));
                        element = "TMAX";
                        showImg.setVisibility(View.VISIBLE);
                        break;
                    case "气温":
                        iv_type.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_grid_temp));
                        tvTilte.setText(typeArrNew[sp_type_new.getSelectedIndex()] + " " + titleStr.substring(titleStr.lastIndexOf("-") + 1, titleStr.length()));
                        element = "TMP";
                        showImg.setVisibility(View.VISIBLE);
                        break;
                    case "最低温":
                        iv_type.setImageDrawable(getResources().getDrawable(R.mipmap.ic_main_temp_min_pre));
                        tvTilte.setText(typeArrNew[sp_type_new.getSelectedIndex()] + " " + titleStr.substring(titleStr.lastIndexOf("-") + 1, titleStr.length()));
                        element = "TMIN";
                        showImg.setVisibility(View.VISIBLE);
                        break;
                    case "风":
                        iv_type.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wh_grid_wind));
                        tvTilte.setText(typeArrNew[sp_type_new.getSelectedIndex()] + " " + titleStr.substring(titleStr.lastIndexOf("-") + 1, titleStr.length()));
                        element = "EDA10";
                        showImg.setVisibility(View.VISIBLE);
                        break;
                }
                tvTilte.setTextColor(Color.parseColor("#333333"));
                // 恢复初始值
                if (defaultValue == -1) {
                    // The reset case only stores the index, so the element change done by the
                    // ruler callback is loaded by that callback's own requestData.
                    defaultValue = i;
                } else {
                    String dataTime = etTime.getText().toString();
                    requestData(dataTime, timeFormatstr);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        // Initial state; if checking the first area button changes the group's selection, the area
        // listener above runs as well.
        searchPolylines = new ArrayList<>();
        spType.setAdapter(new GridForecastElementAdapter(this, Arrays.asList(typeArr)));
        spType.setSelection(0);
        typeArrNew = new String[]{"降水", "气温", "风"};
        sp_type_new.setAdapter(new CommonSpinnerAdapter(this, Arrays.asList(typeArrNew)));
        sp_type_new.setSelectedIndex(0);
        RadioButton radioButton = (RadioButton) rgArea.getChildAt(0);//通过第一个getChildAt获取RadioGroup中的RadioButton
        radioButton.setChecked(true);
        bubbleSeekBar.setProgress(4);
        fhourList = new ArrayList<>();
        // Starts the load chain of issue time, then ruler, then requestData, then requestGridData.
        requestTime();
    }

    //按区域名称查询
    private void findByAreaName(final String areaName) {
        // 用户输入行政区 展示对应的区域红色边框
        Call<FindArea> call = RetrofitUtil.getService(MonitorService.class).findByAreaNameNew(areaName);
        // Looks up an area by name and outlines it in red, replacing any earlier search outline.
        Log.e("test", call.request().url().toString());
        call.enqueue(new Callback<FindArea>() {
            @Override
            public void onResponse(Call<FindArea> call, Response<FindArea> response) {
                FindArea findArea = response.body();
                final List<FindArea.Features> features = findArea.getFeatures();
                if (features == null || features.isEmpty()) {
                    return;
                }
                if (searchPolylines != null) {
                    for (Polyline polyline : searchPolylines) {
                        polyline.remove();
                    }
                    searchPolylines.clear();

                }
                // Only the first feature is drawn; adcodes not starting with "42" stop here with a
                // toast and the old outlines already removed.
                FindArea.Features feature = features.get(0);
                String adCode = feature.getProperties().getAdcode() + "";
                // 判断是否在湖北区域内
                if (!adCode.startsWith("42")) {
                    ToastUtil.showToast("暂时只能查询湖北省内的站点数据！");
                    return;
                }

                // The first ring of each polygon is drawn as a red polyline of width 5 and kept in
                // searchPolylines for clearSearchPolyLines.
                List<List<List<List<Double>>>> coordinates = feature.getGeometry().getCoordinates();
                if (coordinates != null && coordinates.size() > 0) {
                    LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
                    for (List<List<List<Double>>> coordinate : coordinates) {
                        PolylineOptions polylineOption = new PolylineOptions();
                        List<LatLng> latLnglist = new ArrayList<>();
                        List<List<Double>> list = coordinate.get(0);
                        for (int k = 0; k < list.size(); k++) {
                            List<Double> list1 = list.get(k);
                            Double lat = list1.get(1);
                            Double lon = list1.get(0);
                            latLnglist.add(new LatLng(lat, lon));
                        }
                        polylineOption.width(5);
                        polylineOption.color(Color.RED);
                        Polyline polyline = aMap.addPolyline(polylineOption.addAll(latLnglist));
                        searchPolylines.add(polyline);
                    }
                    // The camera is then animated with newLatLngBounds from boundsBuilder and 50
                    // px padding.
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 50);
                    aMap.animateCamera(cameraUpdate);
                }
            }

            @Override
            public void onFailure(Call<FindArea> call, Throwable t) {

            }
        });
    }

    /**
     * Arguments are southwest then northeast; the area handler passes latitude2, longitude,
     * latitude and longitude2 to match the crossed naming.
     */
    private LatLngBounds getRadarBound(float minLat, float minLon, float maxLat, float maxLon) {
        return new LatLngBounds(new LatLng(minLat, minLon), new LatLng(maxLat, maxLon));
    }

    /**
     * On a new thread, showing reuses the existing lines if they exist and otherwise builds them
     * once from MyApplication's city bounds as red width-3 polylines; hiding only makes existing
     * lines invisible.
     */
    private void showCityBoundary(final boolean isShow) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    if (cityPolylines != null && cityPolylines.size() != 0) {
                        if (cityPolylines != null && cityPolylines.size() > 0) {
                            for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                                Polyline line = cityPolylines.get(i);
                                line.setVisible(isShow);
                            }
                        }
                        return;
                    }
                    cityPolylines = new ArrayList<>();
                    List<List<LatLon>> polygonOptions = MyApplication.getAutoStationCity().getBound();
                    for (int i = 0; i < polygonOptions.size(); i++) {
                        List<LatLon> latLonList = polygonOptions.get(i);
                        List<LatLng> latLngList = new ArrayList<>();
                        for (int j = 0; j < latLonList.size(); j++) {
                            LatLng latLng = new LatLng(latLonList.get(j).getLat(), latLonList.get(j).getLon());
                            latLngList.add(latLng);
                        }
                        PolylineOptions options = new PolylineOptions()
                                .width(3)
                                .addAll(latLngList)
                                .color(0xffff0000);
                        Polyline polyline = aMap.addPolyline(options);
                        cityPolylines.add(polyline);
                    }
                } else {

                    if (cityPolylines != null && cityPolylines.size() > 0) {
                        for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                            Polyline line = cityPolylines.get(i);
                            line.setVisible(isShow);
                        }
                    }
                }
            }
        }).start();

    }

    /**
     * Created on the first show request and reused after that; it stays null until then, which the
     * hide path checks.
     */
    private List<Polyline> cityPolylines;

    public void initData() {

    }

    /**
     * Callback from NumberForecastTimeDialog: a date parsed as "yyyy-MM-dd" later than now is
     * rejected with a toast; otherwise etTime is set to the date alone, without a time part.
     */
    @Override
    public void getTimeData(String timeData) {
        Log.d(TAG, "getTimeData: " + timeData);

        // 判断时间 时间不能大于当前时间
        long currentTime = System.currentTimeMillis();
        long selectedTimeMillis = DateUtils.parseLongDate(timeData, "yyyy-MM-dd");
        if (selectedTimeMillis > currentTime) {
            ToastUtil.showToast("所选时间不能超过当前时间");
            return;
        }
        etTime.setText(timeData);
    }

    /**
     * The AMap MapView needs the activity's resume, pause, destroy and save-state calls forwarded
     * to it.
     */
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

    /**
     * Map objects are cleared before the MapView itself is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        aMap.clear();
        mapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Passes the date part of etTime as "dateTime". The dialog answers through getTimeData.
     */
    public void showTimeDialog() {
        NumberForecastTimeDialog dialog = new NumberForecastTimeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("dateTime", etTime.getText().toString().split(" ")[0]);
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "editTimeDialog");
    }


    /**
     * Removes the red search outlines drawn by findByAreaName and empties their list.
     */
    private void clearSearchPolyLines() {
        for (Polyline polyline : searchPolylines) {
            polyline.remove();
        }
        searchPolylines.clear();
    }

    /**
     * Opens the point-forecast dialog with the bean, the joined address, the coordinates,
     * intervaltime and the hour offset of the selected time from the issue time.
     */
    private void showGridDialog(GridForecastBean bean, String address, double lat, double lon) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("observeData", bean);
        bundle.putString("address", address);
        bundle.putDouble("lat", lat);
        bundle.putDouble("lon", lon);
        // Whole hours from qbTimeL to timeFormatstr by integer division; for an issue time of
        // 08:00 and a selected time of 11:00 the same day, this gives "3".
        bundle.putString("time", (DateUtils.parseLongDate(timeFormatstr, "yyyy-MM-dd HH:mm:ss") - qbTimeL) / 3600000 + "");
        bundle.putString("intervaltime", intervaltime);
        GridForecastDialog dialog = new GridForecastDialog();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "arriveStationDialog");
    }
}
