package com.fensarel.nwapp_hd.live.traffic;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;
import com.baidu.speech.EventListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.live.DsStationBean;
import com.fensarel.nwapp_hd.util.AssetsDatabaseManager;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.view.CustomRadioButton;
import com.fensarel.nwapp_hd.view.LoadingView;
import com.fensarel.nwapp_hd.view.VerticalSeekBar;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.angmarch.views.NiceSpinner;

/**
 * 自动站
 */
public class AutoStationActivity extends BaseToolBarActivity implements AMap.OnMapLoadedListener, EventListener {
    private AMap aMap;
    private MapView mMapView;
    private VerticalSeekBar seekBar;
    private TextView tvZoom;
    private String[] areaArr = {"湖北省"};
    private String[] stationArr = {"国家站", "考核站", "区域站"};
    private String[] timeArr = {"单时次", "任意时次"};
    private String[] hourArr = {"小时"};
    private String[] rainOverlayArr = {"10", "18", "20", "28", "39", "43", "56"};
    private List<Polygon> polygonList;
    private List<Marker> polygonMarkerList;
    private Marker eZhouMarker, jingShanMarker;
    private LatLng eZhou = new LatLng(30.400000, 114.880000);// 鄂州市
    private LatLng jingShan = new LatLng(31.022400, 113.110740);// 京山市
    private SQLiteDatabase db;
    private List<DsStationBean> minuteArriveList;
    LoadingView promptDialog;
    private NiceSpinner spAreaTab, spStationTab, spTimeTab, spHourTab, spRainOverlayTab;
    private EditText etSingleTimeValue, etTimeValueStart, etTimeValueEnd;
    private Button btnAnyTimeQuery;
    private LinearLayout llSingleTime, llStartAndEndTime, llSearch,
            llRainOverlay, llSingleElement, llIcons, llQuality;
    private RadioGroup anyTimeElementTab, showTypeTab, rgShowAreaTypeTab;
    private CustomRadioButton crAnytimesnow, anyTimePreButton, rbAnyTimeEvgBig, rbAnyTimeRainlay;
    private ImageView ivStationQuery, ivStationXj, ivStationRadar, ivShowWeatherCode,
            ivSearch, ivClear, prev, next, ivTableRank, ivMyPosition;
    private FrameLayout ivColor;
    private CheckBox cbStationName, cbStationNum, showColorCardCheckBox, cbOk, cbColorCardOk,
            cbSuspicious, cbError, cbPanel;
    private TextView tvRadarTitle, tvRainOverlay;
    private TextView tvPre, tvTemp, tvPress, tvHum, tvVis, tvWind, tvSnow;
    private CustomRadioButton showColorMapBtn;
    private AutoCompleteTextView autoCompleteTextView;
    private List<Polyline> searchPolylines;
    private List<Polyline> cityPolylines;
    private List<Polyline> cjlyPolylines;
    private List<Polyline> countyPolylines;
    private MyLocationStyle myLocationStyle = null;
    private String area;

    private ViewGroup layoutColorCard;
    private boolean isTianTai = false;
    private Map<String, String> elementTextMap;
    private String flag;

    private BottomSheetBehavior behavior;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The flag is restored from the saved state under the key "pre", and only when there is a
        // saved state.
        if (savedInstanceState != null) flag = savedInstanceState.getString("pre");
        polygonList = new ArrayList<Polygon>();
        polygonMarkerList = new ArrayList<Marker>();
        mMapView = findViewById(R.id.mv_autostation);
        // The MapView must receive onCreate with the saved state before getMap is used, or the map
        // is not initialized.
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }

        // The seek bar arithmetic and the label margin in onCameraChangeFinish assume these limits
        // of 4 and 14; changing them shifts the zoom-to-progress mapping.
        aMap.setMaxZoomLevel(14);
        aMap.setMinZoomLevel(4);

        seekBar = (VerticalSeekBar) findViewById(R.id.seekBar);
        tvZoom = (TextView) findViewById(R.id.tv_zoom);         //tvZoom 显示缩放级别刻度

        aMap.getUiSettings().setCompassEnabled(false);          //指南针
        aMap.getUiSettings().setZoomControlsEnabled(false);     //缩放按钮
        aMap.getUiSettings().setRotateGesturesEnabled(false);   //旋转手势
        aMap.getUiSettings().setTiltGesturesEnabled(false);     //倾斜手势
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);

        //设置定位蓝点
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(0);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));
        aMap.setMyLocationStyle(myLocationStyle); //设置定位蓝点的Style
        aMap.setMyLocationEnabled(true); // 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。

        // 地图加载完成监听
        aMap.setOnMapLoadedListener(this);

        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

                float zoom = cameraPosition.zoom;
                Log.d("AutoStationActivity", "onCameraChange: 地图的放大级别为: ==" + zoom);

                // This listener fires repeatedly while the camera moves. The old label is removed
                // before a new one is added, so only one marker exists at a time. Outside the 6 to
                // 8 range the marker is only hidden; entering the range again removes it and adds
                // a fresh, visible one.
                if (zoom >= 6 && zoom < 8) {
                    if (eZhouMarker != null) {
                        eZhouMarker.remove();
                    }
                    TextView textView = new TextView(AutoStationActivity.this);
                    textView.setText("鄂州");
                    textView.setTextColor(Color.rgb(49, 48, 48));
                    MarkerOptions options = new MarkerOptions();
                    options.icon(BitmapDescriptorFactory.fromView(textView)).position(eZhou);
                    eZhouMarker = aMap.addMarker(options);
                } else {
                    if (eZhouMarker != null) {
                        eZhouMarker.setVisible(false);
                    }
                }

                // Same pattern as the label above, but this label stays visible over a wider
                // range, from zoom 6 up to but not including 11.
                if (zoom >= 6 && zoom < 11) {
                    if (jingShanMarker != null) {
                        jingShanMarker.remove();
                    }
                    TextView textView = new TextView(AutoStationActivity.this);
                    textView.setText("京山");
                    textView.setTextColor(Color.rgb(49, 48, 48));
                    MarkerOptions options = new MarkerOptions();
                    options.icon(BitmapDescriptorFactory.fromView(textView)).position(jingShan);
                    jingShanMarker = aMap.addMarker(options);
                } else {
                    if (jingShanMarker != null) {
                        jingShanMarker.setVisible(false);
                    }
                }
            }

            @Override
            public void onCameraChangeFinish(CameraPosition position) {

                float zoom = position.zoom;
                Log.d("AutoStationActivity", "onCameraChangeFinish: 放大的级别为: ==" + zoom);

                // Progress is the zoom minus the minimum zoom of 4, so the zoom range of 4 to 14
                // maps to progress 0 to 10. The cast truncates, so a zoom of 6.7 gives progress 2.
                // The label shows progress plus one, so zoom 4 reads "1" and zoom 14 reads "11".
                seekBar.setProgress(((int) zoom - 4));
                int progress = seekBar.getProgress();
                tvZoom.setText(progress + 1 + "");
                if (zoom >= 10) {
                    // 刻度位置最多按 9 级计算
                    zoom = 9;
                }
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();
                // The top margin is (8 - (zoom - 3)) * 10 dp. Zoom 4 gives 70 dp and zoom 9 gives
                // 20 dp. Because zoom is clamped to 9 from level 10 upward, the label stops moving
                // at 20 dp and the margin never drops below that.
                layoutParams.setMargins(DisplayUtil.dip2px(AutoStationActivity.this, 3),
                        DisplayUtil.dip2px(AutoStationActivity.this, (8 - ((int) zoom - 3)) * 10), 0, 0);
                tvZoom.setLayoutParams(layoutParams);
            }
        });

        // The time is read once so the single-time field, the range end and the range start all
        // derive from the same instant.
        long nowMillis = System.currentTimeMillis();
        String now = DateUtils.format(nowMillis, "yyyy-MM-dd HH");
        // Maps element keys to the labels shown for them.
        elementTextMap = new HashMap<>();
        elementTextMap.put("pre", "降水");
        elementTextMap.put("temp", "气温");
        elementTextMap.put("prs", "气压");
        elementTextMap.put("hum", "湿度");
        elementTextMap.put("vis", "能见度");
        elementTextMap.put("wind", "风");
        elementTextMap.put("comprehensive", "综合判识");
        elementTextMap.put("other", "其他");

        promptDialog = new LoadingView(this);

        searchPolylines = new ArrayList<Polyline>();
        cityPolylines = new ArrayList<Polyline>();
        cjlyPolylines = new ArrayList<Polyline>();
        countyPolylines = new ArrayList<Polyline>();
        minuteArriveList = new ArrayList<DsStationBean>();

        ivStationQuery = $(R.id.iv_station_query);
        ivStationRadar = findViewById(R.id.iv_station_radar);
        // The radar icon starts disabled and tinted gray.
        ivStationRadar.setEnabled(false);
        ivStationRadar.setColorFilter(getResources().getColor(R.color.Agray0));

        etSingleTimeValue = $(R.id.time_value);
        etTimeValueStart = $(R.id.et_time_value_start);
        etTimeValueEnd = $(R.id.et_time_value_end);
        anyTimeElementTab = $(R.id.anytime_element_tab);

        prev = $(R.id.prev);
        next = $(R.id.next);
        ivStationXj = findViewById(R.id.iv_station_xj);
        tvRadarTitle = findViewById(R.id.tv_radar_title);

        rgShowAreaTypeTab = findViewById(R.id.rg_area_show_type_tab);
        llSingleElement = findViewById(R.id.ll_single_element);

        ivSearch = findViewById(R.id.iv_station_search);
        tvPre = findViewById(R.id.tv_pre);
        tvPre.setSelected(true);
        tvTemp = findViewById(R.id.tv_temp);
        tvPress = findViewById(R.id.tv_press);
        tvHum = findViewById(R.id.tv_hum);
        tvVis = findViewById(R.id.tv_vis);
        tvWind = findViewById(R.id.tv_wind);
        tvSnow = findViewById(R.id.tv_snow);
        tvRainOverlay = findViewById(R.id.tv_rain_overlay);

        rbAnyTimeEvgBig = findViewById(R.id.any_time_evpBig);
        rbAnyTimeRainlay = findViewById(R.id.any_time_rainlay);

        spAreaTab = findViewById(R.id.sp_area_tab);
        spStationTab = findViewById(R.id.sp_station_tab);
        spTimeTab = findViewById(R.id.sp_time_tab);
        spHourTab = findViewById(R.id.sp_hour_tab);

        cbOk = findViewById(R.id.cb_ok);
        cbColorCardOk = findViewById(R.id.cb_colorcard_ok);
        cbSuspicious = findViewById(R.id.cb_suspicious);
        cbError = findViewById(R.id.cb_error);
        llQuality = findViewById(R.id.ll_quality);

        // 雷达 色块图
        ivColor = findViewById(R.id.iv_color);
        llIcons = findViewById(R.id.ll_icons);
        cbPanel = findViewById(R.id.cb_panel);

        // 降水叠加
        spRainOverlayTab = findViewById(R.id.sp_rain_overlay_tab);
        llRainOverlay = findViewById(R.id.ll_rain_overlay);

        // 雷达图例 --- init
        View colorcardDbzLayout = LayoutInflater.from(this).inflate(R.layout.colorcard_dbz, ivColor, false);
        ivColor.addView(colorcardDbzLayout);

        // When area is non-empty or isTianTai is true, stationArr is replaced so the station
        // spinner offers only the national stations.
        if (TextUtils.isEmpty(area) && !isTianTai) {
            spStationTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, stationArr));
        } else {
            // 只可以查看国家站
            stationArr = new String[]{"国家站"};
            spStationTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, stationArr));
        }

        spTimeTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, timeArr));
        spHourTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hourArr));
        spRainOverlayTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, rainOverlayArr));

        // 时间设置
        etTimeValueStart.setText(DateUtils.format(DateUtils.addHours(nowMillis, -23), "yyyy-MM-dd HH"));
        etTimeValueEnd.setText(now);
        etSingleTimeValue.setText(now);

        llSingleTime = $(R.id.ll_single_time);
        llStartAndEndTime = $(R.id.ll_time_end_start);
        btnAnyTimeQuery = $(R.id.btn_anytime_query);

        anyTimePreButton = $(R.id.anytime_pre);
        crAnytimesnow = $(R.id.any_time_snow);
        ivShowWeatherCode = $(R.id.iv_show_weather_code);


        showTypeTab = $(R.id.rg_show_type);
        showColorMapBtn = $(R.id.show_colormap);
        layoutColorCard = $(R.id.layout_colorcard);
        showColorCardCheckBox = $(R.id.check_colorcard);

        ivClear = $(R.id.iv_clear);
        autoCompleteTextView = $(R.id.auto_complete_tv);
        llSearch = $(R.id.ll_search);

        ivTableRank = $(R.id.iv_table_rank);
        // The rank and search icons also start disabled, and search is tinted gray like the radar
        // icon.
        ivTableRank.setEnabled(false);
        ivSearch.setEnabled(false);
        ivSearch.setColorFilter(getResources().getColor(R.color.Agray0));

        cbStationName = findViewById(R.id.cb_station_name);
        cbStationNum = findViewById(R.id.cb_station_num);

        // BottomSheetBehavior.from throws if this view is not a child of a CoordinatorLayout with
        // a bottom sheet behavior.
        behavior = BottomSheetBehavior.from(findViewById(R.id.ll_toggle_bar));
        ivMyPosition = findViewById(R.id.iv_my_position);

        ivTableRank.setVisibility(View.VISIBLE);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        // 初始化子要素下拉框和语音识别
        initSubelementSpinner();
        initRecognize();

        // A non-empty area swaps the area list to the basin entry and shows the rain overlay
        // label; otherwise the default province list is kept and the label is hidden.
        if (!TextUtils.isEmpty(area)) {
            areaArr = new String[]{"长江流域"};
            tvRainOverlay.setVisibility(View.VISIBLE);
            spAreaTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, areaArr));
            isShowRadarIcon();
        } else {
            tvRainOverlay.setVisibility(View.GONE);
            spAreaTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, areaArr));
        }

        //初始化db对象
        AssetsDatabaseManager.initManager(getApplication());
        AssetsDatabaseManager mg = AssetsDatabaseManager.getManager();
        db = mg.getDatabase("city_new.db");
    }

}
