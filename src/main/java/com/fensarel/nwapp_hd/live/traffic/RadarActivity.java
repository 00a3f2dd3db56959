/*
 * Shows animated weather radar imagery on an AMap map, either as a province-wide mosaic product or
 * as one station's product, chosen in a side drawer. A search calls requestData, which swaps the
 * legend card and clears the old overlay and player. It then asks TileService for a page of frames
 * and downloads every frame image through Glide into the bitmaps array. Only when all frames are
 * present does it build a PlayerAssistor, whose playFrame pushes each bitmap into a ground overlay
 * sized from lonlatMap. The drawer listeners write shared fields (region, indices, heightStr,
 * degreeStr, SIZE, delayTime, sleepTime, isLoop) that the next request or the running player
 * reads, and the selection is saved and replayed through requestData when the activity is
 * recreated.
 */
package com.fensarel.nwapp_hd.live.traffic;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.drawerlayout.widget.DrawerLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fensarel.nwapp_hd.MyApplication;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.base.PageResult;
import com.fensarel.nwapp_hd.bean.station.BoundaryData;
import com.fensarel.nwapp_hd.bean.station.LatLon;
import com.fensarel.nwapp_hd.bean.tile.RadarResponse;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.TileService;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.MyCollectionUtil;
import com.fensarel.nwapp_hd.util.ToastUtil;
import com.fensarel.nwapp_hd.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp_hd.view.MultiLineRadioGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps its state in fields because the drawer listeners, the network and image callbacks and the
 * player all read and write the same values, all on the main thread.
 */
public class RadarActivity extends AppCompatActivity {
    /**
     * Null until the first complete set of frames has loaded; every playback control checks for
     * null, so it does nothing before then.
     */
    private PlayerAssistor playerAssistor = null;
    private FrameLayout ivColor;
    private RadioGroup pageTab;
    /**
     * Taken from mapView in onCreate; requestData, the location toggle and the boundary drawing
     * all assume it is already set.
     */
    private AMap aMap;
    private Polyline cityPolyLine;
    private LinearLayout llDivider;
    private Switch playerLoopSwitch;
    /**
     * One red outline per boundary ring, filled by showCityBoundary.
     */
    private List<Polyline> cityPolylines;
    private ImageView cbLocation,iv_location;
    private List<List<LatLon>>  cityBound;
    private BoundaryData autoStationCity;
    private MapView mapView;
    private UiSettings mUiSettings;
    private AppCompatSpinner spinnerHeightList,spDegree,spStation  ;
    private FloatingActionButton ivBack,btnMenu;
    private RadioGroup radarProduct,dividerTab,speedTab;
    private MultiLineRadioGroup rgRadarNameTab,rgSingleRadarTab;
    /**
     * title is the map heading built on search and used as the screenshot name; tvTitle shows the
     * timestamp of the frame on screen; tvProgress shows the frame counter.
     */
    private TextView title, tvTitle, tvProgress;
    private Button btnPlay,btnSearch;
    private SeekBar seekBar;
    /**
     * Frame images for the current request, indexed by playback position; requestData replaces the
     * array on each load so that late Glide callbacks can tell their load was superseded.
     */
    private Bitmap[] bitmaps;
    /**
     * At most one progress dialog at a time; the next response dismisses the previous one before
     * creating a new dialog.
     */
    private ProgressDialog dialog;
    private List<SimpleTarget<Bitmap>> targets;
    /**
     * Runs parallel to stations: the spinner shows stationNames[i] while requests and lonlatMap
     * use stations[i], so both arrays must keep the same order and the same length, nine each.
     */
    private String[] stationNames = new String[]{"武汉站", "宜昌站", "恩施站", "十堰站", "随州站", "神农架站", "荆州站", "襄阳站", "黄冈站"};
    private String[] stations = new String[]{"Z9270", "Z9717", "Z9718", "Z9719", "Z9722", "Z9060","Z9716", "Z9710",  "Z9713"};
    /**
     * Indexed by singleRadarIndex, which rgSingleRadarTab sets from 0 to 4 in this same order;
     * requestData also uses these codes to pick the legend card.
     */
    private String[] radarSigleArray = new String[]{"CR_PUB", "VIL_PUB", "R_PUB","V_PUB", "SRM_PUB"};
    /**
     * Indexed by radarIndex, which rgRadarNameTab sets from 0 to 4 in this order.
     */
    private String[] radarArray = new String[]{"CR", "MCR", "R3D", "QPE", "ET"};
    /**
     * Elevation choices for spDegree; position 0, "0.5", is the value the single-station handlers
     * reset to.
     */
    private String[] heightDegree = new String[]{"0.5", "1.5", "2.4", "3.4"};
    /**
     * Heights for spinnerHeightList; index 5 is "3.0", which both the initial spinner selection
     * and the R3D branch use as the default.
     */
    private String[] heightArray = new String[]{"0.5", "1.0", "1.5", "2.0", "2.5", "3.0", "3.5", "4.0","4.5", "5.0", "5.5", "6.0", "7.0", "8.0", "9.0", "10.0","12.0", "14.0", "15.5", "17.0", "19.0"};
    private LinearLayout llRadarName,llSingleStationRadar;
    /**
     * SIZE is the page size sent with each request and pageTab overwrites it; PAGE stays 0, so
     * every request asks for the first page.
     */
    private int SIZE = 10, PAGE = 0, stationIndex=0,radarIndex=0,singleRadarIndex=0;
    /**
     * Formats the Beijing-time frame timestamp shown in tvTitle; it is static, so all instances
     * share it.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
    /**
     * progress is the seek-bar percentage of the frame on screen, frameIndex is its zero-based
     * position and length is the frame count of the latest successful response; the prev, next and
     * play handlers compare against these.
     */
    private int progress,length,frameIndex;
    /**
     * region is the fileName sent to the server and the lonlatMap key: "hb" for the mosaic or a
     * station code in single-station mode. An empty heightStr or degreeStr means the product takes
     * no height or elevation.
     */
    private String radarName = "组合反射率",heightStr="",degreeStr="",region = "hb";
    /**
     * Starting values for the player's delay and sleep; they are copied into each new
     * PlayerAssistor.Option and replaced by the speed and divider tabs.
     */
    private long delayTime = 500,sleepTime = 1000;
    /**
     * Maps each request region to {swLat, swLng, neLat, neLng}, the order getRadarBound expects.
     * requestData looks up fileName here, so every value sent as region needs an entry.
     */
    private static Map<String, float[]> lonlatMap = new HashMap<>();
    // 雷达图层
    private GroundOverlay gol;
    /**
     * The latest radar-list request, kept so that cancelling the progress dialog or destroying the
     * activity can cancel it.
     */
    private Call<PageResult<RadarResponse>> callback;
    /**
     * isLoop mirrors playerLoopSwitch, so a player created later starts with the current loop
     * setting; showLocation tracks the location-marker toggle.
     */
    private boolean isLoop = false,showLocation=true;
    private static final String TAG = "RadarActivity";
    /**
     * Bundle keys; onSaveInstanceState writes at most one of the two flags, depending on which
     * product is checked.
     */
    private static final String IS_RADAR_PRODUCT = "isRadarProduct";
    private static final String IS_SINGLE_RADAR = "isSingleRadar";
    private static final String SINGLE_RADAR_INDEX = "singleRadarIndex";
    private LinearLayout llHeightDegree,llHeightOption;
    /**
     * One style object is kept and edited in place, then set on the map again each time the
     * location toggle changes.
     */
    private MyLocationStyle myLocationStyle = null;

    static {
        // Example: the mosaic bounds place the overlay between latitudes 26.996548 and 34.999320
        // and between longitudes 107.004030 and 117.005660.
        lonlatMap.put("hb", new float[]{26.996548f,107.004030f,34.999320f,117.005660f});
        lonlatMap.put("Z9270", new float[]{28.448612f,111.987530f,32.578910f,116.788284f});
        lonlatMap.put("Z9717", new float[]{28.658590f,108.957280f,32.788975f,113.76198f});
        lonlatMap.put("Z9718", new float[]{28.218412f,106.869820f,32.348675f,111.652780f});
        lonlatMap.put("Z9719", new float[]{30.531466f,108.298410f,34.661938f,113.209340f});
        lonlatMap.put("Z9722", new float[]{29.649263f,110.965140f,33.779480f,115.825440f});
        lonlatMap.put("Z9060", new float[]{29.543120f,107.919200f,33.673473f,112.768050f});
        lonlatMap.put("Z9716", new float[]{28.283610f,109.760735f,32.413754f,114.544310f});
        lonlatMap.put("Z9710", new float[]{30.132383f,109.777855f,34.262550f,114.667460f});
        lonlatMap.put("Z9713", new float[]{29.326162f,112.971610f,33.456406f,117.818570f});

    }
    /**
     * Builds the views and listeners before the map, configures the map, then fires the first
     * request, so requestData can rely on ivColor, aMap and the other fields existing. With no
     * saved state it loads the default mosaic product (radarIndex 0, empty height, region "hb");
     * with saved state it reloads whichever mode was saved.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏显示
        setContentView(R.layout.live_activity_radar);
        initView();
        setListener();
        mapView = findViewById(R.id.map);
        // MapView needs the activity's lifecycle calls; onResume, onPause, onDestroy and
        // onSaveInstanceState below forward the rest.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // Disables rotation, tilt and the built-in buttons, so the map only pans and zooms over
        // the fixed overlay.
        mUiSettings = aMap.getUiSettings();
        mUiSettings.setRotateGesturesEnabled(false);
        mUiSettings.setTiltGesturesEnabled(false);
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示，非必需设置。
        mUiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);// 设置地图logo显示在左下方
        // 5.7 is the province-wide zoom; search uses the same value for the mosaic and 6.6 for a
        // single station.
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(5.7f);
        aMap.moveCamera(cameraUpdate);
        aMap.showBuildings(false);
        aMap.getUiSettings().setCompassEnabled(false);
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));//设置小蓝点的图标，参考类MyLocationStyle
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        // Initial centre only; requestData recentres on the overlay once data arrives.
        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(31.090000, 112.600000)));
        if(savedInstanceState !=null){
            // The locals shadow the key constants, so this.IS_RADAR_PRODUCT reads the key while
            // the local holds the stored flag; a missing flag reads as false.
            boolean IS_RADAR_PRODUCT = savedInstanceState.getBoolean(this.IS_RADAR_PRODUCT,false);
            boolean IS_SINGLE_RADAR = savedInstanceState.getBoolean(this.IS_SINGLE_RADAR,false);
            if(IS_RADAR_PRODUCT){
                radarIndex = savedInstanceState.getInt("radarIndex", 0);
                heightStr = savedInstanceState.getString("heightStr", "");
                region = savedInstanceState.getString("region", "hb");
                // region falls back to "hb" when absent, which keeps the lonlatMap lookup valid.
                requestData(radarArray[radarIndex], heightStr, region, PAGE, SIZE);
            }else if(IS_SINGLE_RADAR){
                singleRadarIndex = savedInstanceState.getInt("singleRadarIndex",0);
                heightStr = savedInstanceState.getString("heightStr", "");
                degreeStr = savedInstanceState.getString("degreeStr", "");
                stationIndex = savedInstanceState.getInt("stationIndex",0);
                // In this mode the station code comes from stationIndex, because region is not
                // saved here; if neither flag is set, no request is made.
                requestData(radarSigleArray[singleRadarIndex], degreeStr, stations[stationIndex], PAGE, SIZE);
            }
        }else{
            requestData(radarArray[radarIndex], heightStr, region, PAGE, SIZE);
        }
        // The boundary lines are independent of the radar overlay, and requestData never removes
        // them.
        showCityBoundary();
    }

    /**
     * Only looks up views and installs the default reflectivity legend card; it must run before
     * setListener, which attaches handlers to these fields.
     */
    protected void initView() {
        playerLoopSwitch=findViewById(R.id.player_loop_switch);
        ivBack = findViewById(R.id.iv_back);
        btnMenu = findViewById(R.id.btn_menu);
        llHeightDegree=findViewById(R.id.ll_height_degree);
        spDegree=findViewById(R.id.spinner_height_degree_list);
        seekBar=findViewById(R.id.seekBar_radar);
        btnPlay=findViewById(R.id.btn_play_radar);
        tvTitle = findViewById(R.id.tv_title);
        title = findViewById(R.id.title);
        spinnerHeightList = findViewById(R.id.spinner_height_list);
        rgRadarNameTab = findViewById(R.id.rg_radar_name);
        llHeightOption=findViewById(R.id.ll_height_option);
        title.setText("湖北省雷达拼图(组合反射率)");
        drawerMenu=findViewById(R.id.drawer_menu);
        speedTab=findViewById(R.id.speed_tab);
        ivPrev=findViewById(R.id.iv_previous);
        ivNext=findViewById(R.id.iv_next);
        llDivider=findViewById(R.id.ll_divider);
        dividerTab=findViewById(R.id.divider_tab);
        pageTab=findViewById(R.id.page_tab);
        btnSearch=findViewById(R.id.btn_search);
        ivColor=findViewById(R.id.iv_color);
        radarProduct=findViewById(R.id.rg_radar_product);
        rgSingleRadarTab=findViewById(R.id.rg_radar_single);
        llSingleStationRadar=findViewById(R.id.ll_single_station_radar);
        llRadarName=findViewById(R.id.ll_radar_name);
        spStation=findViewById(R.id.sp_station);
        tvProgress=findViewById(R.id.tv_progress);




        // attachToRoot is false so the card can be added explicitly after clearing the container;
        // requestData replaces it the same way.
        View view = LayoutInflater.from(this).inflate(R.layout.colorcard_dbz, ivColor, false);
        ivColor.removeAllViews();
        ivColor.addView(view);
    }

    /**
     * Wires the drawer and player controls. Most selection handlers only update fields; nothing is
     * fetched until btnSearch reads those fields and calls requestData.
     */
    protected void setListener() {
        findViewById(R.id.tv_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves a screenshot of the map, named with the current heading text.
                MyCollectionUtil.saveMapScreenShot(RadarActivity.this, aMap,  title.getText().toString());
            }
        });

        cbLocation = findViewById(R.id.cb_show_location);
        iv_location = findViewById(R.id.iv_location);
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles both the icon and the map's location marker; the style must be set on
                // aMap again for the change to show.
                if(showLocation){
                    iv_location.setVisibility(View.GONE);
                    showLocation = false;
                    myLocationStyle.showMyLocation(showLocation);
                    aMap.setMyLocationStyle(myLocationStyle);
                }else{
                    iv_location.setVisibility(View.VISIBLE);
                    showLocation = true;
                    myLocationStyle.showMyLocation(showLocation);
                    aMap.setMyLocationStyle(myLocationStyle);
                }
            }
        });

        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playerAssistor != null) {
                    if (playerAssistor.isPlaying()) {
                        playerAssistor.pause();
                    } else {
                        // When paused on the final frame, play would have nowhere to advance, so
                        // the player is rewound to the first frame before playing.
                        if (frameIndex == length - 1) {
                            playerAssistor.first();
                        }
                        playerAssistor.play();
                    }
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (playerAssistor != null) {
                    if (fromUser) {
                        // Maps a 0–100 seek position to a frame index: with 10 frames, progress 47
                        // gives round(4.7) = 5. Only user drags move the player; progress set by
                        // playFrame arrives with fromUser false and is ignored, which prevents a
                        // feedback loop.
                        int pos =(int) Math.round((double) progress * playerAssistor.getSettings().getLength() / 100.0);
                        Log.d(TAG, "onProgressChanged: "+pos);
                        playerAssistor.slide(pos);

                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Switching mode only sets region and swaps which product group is visible; no request is
        // made until search. In single-station mode, region becomes the selected station's code.
        radarProduct.setOnCheckedChangeListener((group, checkedId) -> {
            if(checkedId==R.id.rb_radar){
                region="hb";
                llRadarName.setVisibility(View.VISIBLE);
                llSingleStationRadar.setVisibility(View.GONE);
                RadioButton radioButton = findViewById(rgRadarNameTab.getCheckedRadioButtonId());
                String radarName=radioButton.getText().toString();

            }else if(checkedId==R.id.rb_single_radar){
                region=stations[stationIndex];
                llRadarName.setVisibility(View.GONE);
                llSingleStationRadar.setVisibility(View.VISIBLE);
                RadioButton radioButton = findViewById(rgSingleRadarTab.getCheckedRadioButtonId());
                String radarName=radioButton.getText().toString();

            }

        });

        // Sets singleRadarIndex and the elevation for the chosen single-station product. The first
        // two products take no elevation, so degreeStr is cleared and the row hidden. The other
        // three reset the elevation spinner and degreeStr to "0.5" so that the two agree.
        rgSingleRadarTab.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton radioButton = findViewById(checkedId);
            radarName = radioButton.getText().toString();
            switch (checkedId) {
                case R.id.rb_radar_CR_PUB:
                    singleRadarIndex = 0;
                    degreeStr = "";
                    llHeightDegree.setVisibility(View.GONE);

                    break;
                case R.id.rb_radar_VIL_PUB:
                    singleRadarIndex = 1;
                    degreeStr = "";
                    llHeightDegree.setVisibility(View.GONE);
                    break;
                case R.id.rb_radar_R_PUB:
                    singleRadarIndex = 2;
                    spDegree.setSelection(0);
                    degreeStr = "0.5";
                    llHeightDegree.setVisibility(View.VISIBLE);

                    break;
                case R.id.rb_radar_V_PUB:
                    singleRadarIndex = 3;
                    spDegree.setSelection(0);
                    degreeStr = "0.5";
                    llHeightDegree.setVisibility(View.VISIBLE);
                    break;
                case R.id.rb_radar_SRM_PUB:
                    singleRadarIndex = 4;
                    spDegree.setSelection(0);
                    degreeStr = "0.5";
                    llHeightDegree.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

        });
        // Sets radarIndex and heightStr for the chosen mosaic product. Only R3D shows the height
        // row and gets heightArray[5], "3.0", as its height; the other products send an empty
        // height.
        rgRadarNameTab.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton rb = findViewById(checkedId);
            radarName = rb.getText().toString();
            switch (checkedId) {
                case R.id.rb_radar_CR:
                    llHeightOption.setVisibility(View.GONE);
                    heightStr="";
                    radarIndex = 0;
                    break;
                case R.id.rb_radar_MCR:
                    llHeightOption.setVisibility(View.GONE);
                    heightStr="";
                    radarIndex = 1;
                    break;
                case R.id.rb_radar_R3D:
                    llHeightOption.setVisibility(View.VISIBLE);
                    radarIndex = 2;
                    heightStr=heightArray[5];
                    break;
                case R.id.rb_radar_QPE:
                    llHeightOption.setVisibility(View.GONE);
                    heightStr="";
                    radarIndex = 3;
                    break;
                case R.id.rb_radar_ET:
                    llHeightOption.setVisibility(View.GONE);
                    radarIndex = 4;
                    heightStr="";
                    break;
                default:
                    break;
            }
        });
        // Each adapter wraps one of the fixed arrays, so a spinner position indexes that same
        // array directly.
        ArrayAdapter<String> heidhtAapter  = new ArrayAdapter<>(this,R.layout.spinner_list_item, heightArray);
        ArrayAdapter<String> stationAapter  = new ArrayAdapter<>(this,R.layout.spinner_list_item, stationNames);
        ArrayAdapter<String> spDegreeAdapter = new ArrayAdapter<>(this,R.layout.spinner_list_item,heightDegree);
        spDegree.setAdapter(spDegreeAdapter);
        spDegree.setSelection(0);
        // Writes the chosen elevation straight into degreeStr, which only single-station requests
        // send.
        spDegree.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                degreeStr= heightDegree[position];
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spStation.setAdapter(stationAapter);
        spStation.setSelection(0);
        spinnerHeightList.setAdapter(heidhtAapter);
        // Position 5 matches the "3.0" default that the R3D branch sets.
        spinnerHeightList.setSelection(5);
        spinnerHeightList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                heightStr= heightArray[position];
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spStation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps stationIndex, and in single-station mode region, in step with the
                // selected station.
                if(radarProduct.getCheckedRadioButtonId()==R.id.rb_single_radar){
                    region=stations[position];
                }
                stationIndex=position;

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The radio button's tag holds the delay as a numeric string, which Long.parseLong
        // requires. A running player gets the new delay at once, and later players read it from
        // delayTime.
        speedTab.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton radioButton = findViewById(checkedId);
            String sleepStr = (String) radioButton.getTag();
            delayTime = Long.parseLong(sleepStr);
            // 重置图片延迟播放时间，统一管理
            if (playerAssistor != null) {
                playerAssistor.getSettings().setDelay(delayTime);
            }
        });
        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playerAssistor != null) {
                    // Uses the seek percentage progress, which playFrame sets to 0 on the first
                    // frame, to refuse stepping back.
                    if (progress == 0) {
                        ToastUtil.showToast("第一张");
                    } else {
                        playerAssistor.prev();
                    }
                }
            }
        });
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playerAssistor != null) {
                    // Refuses to step past frameIndex = length - 1, the final loaded frame.
                    if (frameIndex >= length - 1) {
                        ToastUtil.showToast("最后一张");
                    } else {
                        playerAssistor.next();
                    }
                }
            }
        });
        // Parses the tag the same way as speedTab, here for the sleep value; the row holding this
        // tab is visible only while looping is on.
        dividerTab.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton radioButton = findViewById(checkedId);
            String sleepStr = (String) radioButton.getTag();
            sleepTime = Long.parseLong(sleepStr);
            if (playerAssistor != null) {
                playerAssistor.getSettings().setSleep(sleepTime);
            }
        });

        pageTab.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton button = findViewById(checkedId);
            // The new page size applies from the next search; tags must be integer strings.
            SIZE = Integer.parseInt((String) button.getTag());
        });

        // Hides the frame-step buttons and the menu button while the drawer is open, and restores
        // them when it closes.
        drawerMenu.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                ivNext.setVisibility(View.GONE);
                ivPrev.setVisibility(View.INVISIBLE);
                btnMenu.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                ivNext.setVisibility(View.VISIBLE);
                ivPrev.setVisibility(View.VISIBLE);
                btnMenu.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String productName=((RadioButton) findViewById(radarProduct.getCheckedRadioButtonId())).getText().toString();
                // Mosaic search: zooms out, requests with the mosaic arrays, and builds the
                // heading from the product and, when a height is set, that height plus a kilometre
                // suffix, for example "3.0KM".
                if(radarProduct.getCheckedRadioButtonId()==R.id.rb_radar){
                    CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(5.7f);
                    aMap.moveCamera(cameraUpdate);
                    String radarName = ((RadioButton) findViewById(rgRadarNameTab.getCheckedRadioButtonId())).getText().toString();
                    requestData(radarArray[radarIndex], heightStr, region, PAGE, SIZE);
                    if(TextUtils.isEmpty(heightStr)){
                        title.setText("湖北省" + productName+ "("+radarName + heightStr + ")");
                    }else {
                        title.setText("湖北省" + productName + "(" + radarName +heightStr+ "KM)" );
                    }
                }
                else if(radarProduct.getCheckedRadioButtonId()==R.id.rb_single_radar){
                    // Single-station search zooms in to 6.6 and uses region, which the station
                    // spinner keeps equal to stations[stationIndex] in this mode.
                    CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(6.6f);
                    aMap.moveCamera(cameraUpdate);
                    String stationName=stationNames[stationIndex];
                    String radarName = ((RadioButton) findViewById(rgSingleRadarTab.getCheckedRadioButtonId())).getText().toString();
                    requestData(radarSigleArray[singleRadarIndex], degreeStr, region, PAGE, SIZE);
                    if(TextUtils.isEmpty(degreeStr)){
                        title.setText(stationName+productName + "("+radarName + degreeStr + ")");
                    }else {
                        title.setText(stationName + productName +"("+radarName + degreeStr + "度)" );
                    }
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 5 is the value of Gravity.RIGHT, passed the same way for the check, the close
                // and the open.
                if(drawerMenu.isDrawerVisible(5)){
                    drawerMenu.closeDrawer(5);
                }
                else {
                    drawerMenu.openDrawer(5);
                }
            }
        });
        // Stores the loop flag for future players, applies it to the current one, and shows the
        // divider row only while looping.
        playerLoopSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                isLoop = isChecked;
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setLoop(isChecked);
                }
                if (isChecked) {
                    llDivider.setVisibility(View.VISIBLE);
                } else {
                    llDivider.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * 根据经纬度范围生成雷达图层边界
     */
    private LatLngBounds getRadarBound(float swLat, float swLng, float neLat, float neLon) {
        // Arguments run south-west first, then north-east, matching the order of the lonlatMap
        // arrays.
        LatLngBounds mBounds = new LatLngBounds(new LatLng(swLat, swLng), new LatLng(neLat, neLon));
        return mBounds;
    }

    /**
     * 请求后台获取雷达图片
     * @param radar 雷达产品
     * @param elevation 高度或仰角
     * @param fileName 区域或站号
     * @param PAGE 页码
     * @param SIZE 每页数量
     */
    private void requestData(String radar, String elevation, String fileName, int PAGE, int SIZE) {
        // Chooses the legend card by product code: the three mosaic reflectivity products share
        // one card, and each other code group has its own.
        View view = null;
        if ("CR".equals(radar) || "MCR".equals(radar) || "R3D".equals(radar)) {
            view = LayoutInflater.from(this).inflate(R.layout.colorcard_dbz, ivColor, false);
        } else if ("QPE".equals(radar)) {
            view = LayoutInflater.from(this).inflate(R.layout.colorcard_mm, ivColor, false);
        } else if ("ET".equals(radar)) {
            view = LayoutInflater.from(this).inflate(R.layout.colorcard_wave, ivColor, false);
        } else if("CR_PUB".equals(radar) ||"R_PUB".equals(radar)){
            view = LayoutInflater.from(this).inflate(R.layout.colorcard_dbz1, ivColor, false);
        }else if("VIL_PUB".equals(radar)){
            view = LayoutInflater.from(this).inflate(R.layout.colorcard_kg, ivColor, false);
        }else if("V_PUB".equals(radar) ||"SRM_PUB".equals(radar)){
            view = LayoutInflater.from(this).inflate(R.layout.colorcard_speed1, ivColor, false);
        }
        ivColor.removeAllViews();
        ivColor.addView(view);
        // Clearing bitmaps and removing the overlay before the new request means any Glide
        // callback from an earlier load sees a different array and drops its frame.
        bitmaps = null;
        if ( gol != null) {
            gol.remove();
        }
        // 清理上一次播放
        if (playerAssistor != null) {
            // Stopping the old player keeps it from drawing into the overlay while new frames
            // load; the step buttons stay hidden until the new player pauses or stops.
            playerAssistor.stop();
            ivPrev.setVisibility(View.GONE);
            ivNext.setVisibility(View.GONE);
        }
        // 获取数据
        callback = RetrofitUtil.getService(TileService.class)
                .listRadar(radar, elevation, fileName, PAGE, SIZE);
        // Retrofit's enqueue delivers these callbacks on the Android main thread, so they update
        // views and fields directly.
        callback.enqueue(new Callback<PageResult<RadarResponse>>() {
            @Override
            public void onResponse(Call<PageResult<RadarResponse>> call, Response<PageResult<RadarResponse>> response) {
                if (response.isSuccessful()) {
                    PageResult<RadarResponse> radar = response.body();
                    // length is a field, so a response replaces it immediately; the prev and next
                    // checks and the closures below all share it.
                    length = radar.getContent().size();

                    if (length != 0) {
                        Log.d(TAG, "onResponse: "+length);
                        if (dialog != null) dialog.dismiss();
                        dialog = new ProgressDialog(RadarActivity.this);
                        // 图形样式进度条
                        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        dialog.setMessage("数据加载中...");
                        // The maximum equals the frame count, so setProgress can be given the raw
                        // number of loaded frames.
                        dialog.setMax(length);
                        // Cancelling the dialog abandons loading: it cancels the request, drops
                        // the frames and closes the activity.
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                if(targets!=null){
                                    for (SimpleTarget<Bitmap> imageViewSimpleTarget : targets) {
                                    }
                                }
                                // 取消http请求
                                if (callback != null) {
                                    callback.cancel();
                                }
                                bitmaps = null;
                                dialogInterface.dismiss();
                                finish();
                            }
                        });
                        // 显示进度条
                        dialog.show();

                        // 缓存图片
                        targets = new ArrayList<>();
                        bitmaps = new Bitmap[length];
                        // loadingFrames pins this request's array; each image callback compares it
                        // with the current bitmaps field to ignore results from a superseded
                        // request.
                        final Bitmap[] loadingFrames = bitmaps;
                        // Overlay bounds come from the region key; for "hb" the camera centre
                        // becomes ((26.996548 + 34.999320) / 2, (107.004030 + 117.005660) / 2) =
                        // (30.997934, 112.004845).
                        float[] latlon = lonlatMap.get(fileName);
                        // Transparency 0 makes the overlay fully opaque; it has no image until
                        // playFrame sets one.
                        GroundOverlayOptions overlayOptions = new GroundOverlayOptions().positionFromBounds(getRadarBound(latlon[0],latlon[1],latlon[2],latlon[3])).transparency(0.0f);
                        gol = aMap.addGroundOverlay(overlayOptions);
                        //放置在地图中心
                        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng((latlon[0]+latlon[2])/2, (latlon[1]+latlon[3])/2)));
                        // Frames are filled in reverse list order: frame i loads content element
                        // length-1-i, so with 10 items frame 0 is element 9 and frame 9 is element
                        // 0. playFrame reads the timestamp through the same mapping.
                        for (int i = 0; i < length; i++) {
                            Log.d(TAG, "ImageUrl: "+radar.getContent().get(length-1-i).getImageUrl());
                            final int finalI = i;
                            SimpleTarget<Bitmap> imageViewSimpleTarget = Glide.with(RadarActivity.this)
                                    .asBitmap()
                                    .load(radar.getContent().get(length-1-i).getImageUrl())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            if (bitmaps != loadingFrames) {
                                                return;
                                            }
                                            // Images can arrive in any order, so each one stores
                                            // into its own slot, and progress is the count of
                                            // filled slots rather than a running increment.
                                            bitmaps[finalI] = resource;
                                            dialog.setProgress(getCachedCount(bitmaps, length));
                                            // A player is created only once every slot is filled;
                                            // a failed image leaves its slot null, so no player is
                                            // built for that request.
                                            if (loadAll()) {
                                                dialog.dismiss();
                                                try {
                                                    // The option copies the current loop, delay and
                                                    // sleep fields; with autoStart false the player
                                                    // waits for the play button.
                                                    PlayerAssistor.Option option = new PlayerAssistor.Option(length);
                                                    option.setAutoStart(false);
                                                    option.setLoop(isLoop);
                                                    option.setDelay(delayTime);
                                                    option.setSleep(sleepTime);
                                                    Log.d(TAG, "onResourceReady: " + bitmaps.length);
                                                    Log.d(TAG, "onResourceReady: " + length);
                                                    // 创建播放器
                                                    playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                                        @Override
                                                        public void playFrame(int position) {
                                                            if (position >= length) {
                                                                playerAssistor.stop();
                                                            } else {
                                                                if (position >= 0) {
                                                                    if (bitmaps != null && bitmaps[position] != null) {
                                                                        gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps[position]));
                                                                        frameIndex = position;
                                                                        progress = (int) (Math.round(position * 100.0 / length));
                                                                        seekBar.setProgress(progress);
                                                                        tvProgress.setText((position + 1) + "/" + length);
                                                                        // The item's time goes through DateUtils.utcToBj
                                                                        // before formatting and is labelled BJT.
                                                                        tvTitle.setText(sdf.format(new Date(DateUtils.utcToBj(radar.getContent().get(length-1-position).getDt())))+" BJT");
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    };
                                                    // Shows the last frame first and leaves the player
                                                    // paused there.
                                                    playerAssistor.last();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onLoadFailed(Drawable errorDrawable) {
                                            // Logs the URL of the frame that failed; its slot
                                            // stays empty.
                                            Log.e("test", "final:ImageUrl: "+radar.getContent().get(length-1-finalI).getImageUrl());
                                            super.onLoadFailed(errorDrawable);
                                        }

                                        /**
                                         * 获取已经缓存成功的个数
                                         *
                                         * @param bmps 图片数组
                                         * @param length 统计的数量
                                         * @return 已缓存的个数
                                         */
                                        private int getCachedCount(Bitmap[] bmps, int length) {
                                            // Counts only the first length entries, which is the
                                            // whole array because it was created with that size.
                                            int count = 0;
                                            for (int i = 0; i < length; i++) {
                                                if (bmps[i] != null) {
                                                    count++;
                                                }
                                            }
                                            return count;
                                        }

                                        private boolean loadAll() {
                                            // Reads the bitmaps field, not loadingFrames; the
                                            // check at the top of onResourceReady has already
                                            // confirmed they are the same array.
                                            for (int i = 0; i < length; i++) {
                                                if (bitmaps[i] == null) {
                                                    return false;
                                                }
                                            }
                                            return true;
                                        }
                                    });
                            targets.add(imageViewSimpleTarget);
                        }

                    } else {
                        // An empty page shows the no-data toast with radarName, the label of the
                        // last product radio button picked; the previous overlay has already been
                        // removed.
                        ToastUtil.showToast(radarName + "暂无数据");
                    }
                } else {
                    ToastUtil.showToast(radarName + "暂无数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<RadarResponse>> call, Throwable t) {
                // Calls cancelled from the dialog or onDestroy stay silent; any other failure
                // shows the no-data toast.
                if (!call.isCanceled()) {
                    ToastUtil.showToast(radarName + "暂无数据");
                }
            }
        });
    }
    /**
     * Reflects player state in the play button icon and the step buttons, which are visible only
     * while paused or stopped.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        @Override
        public void onSlide(int position) {

        }

        @Override
        public void onPlay() {
            btnPlay.setBackgroundResource(android.R.drawable.ic_media_pause);
            ivPrev.setVisibility(View.GONE);
            ivNext.setVisibility(View.GONE);
        }

        @Override
        public void onPause() {
            btnPlay.setBackgroundResource(android.R.drawable.ic_media_play);
            ivPrev.setVisibility(View.VISIBLE);
            ivNext.setVisibility(View.VISIBLE);
        }

        @Override
        public void onNext() {

        }

        @Override
        public void onPrev() {

        }

        @Override
        public void onFrame(int position) {

        }

        @Override
        public void onStop() {
            btnPlay.setBackgroundResource(android.R.drawable.ic_media_play);
            ivPrev.setVisibility(View.VISIBLE);
            ivNext.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadSuceess() {

        }

        @Override
        public void onFirst() {

        }

        @Override
        public void onLast() {

        }
    }

    /**
     * Bound in initView like the other views, even though it is declared here.
     */
    private DrawerLayout drawerMenu;
    private ImageView ivPrev, ivNext;

    /**
     * Draws each boundary ring from the application's station-city data as a red polyline 3 pixels
     * wide; the list is created anew on each call.
     */
    private void showCityBoundary() {
        cityPolylines = new ArrayList<>();
        if (cityPolylines.size() == 0) {
            autoStationCity = MyApplication.getAutoStationCity();
            cityBound = autoStationCity.getBound();
            for (int i = 0; i < cityBound.size(); i++) {
                List<LatLon> bound = cityBound.get(i);
                List<LatLng> latlngs = new ArrayList<>();
                for (int j = 0; j < bound.size(); j++) {
                    latlngs.add(new LatLng(bound.get(j).getLat(), bound.get(j).getLon()));
                }
                PolylineOptions bluePolyOptions = new PolylineOptions().width(3).addAll(latlngs).color(Color.RED);
                cityPolyLine = aMap.addPolyline(bluePolyOptions);
                cityPolylines.add(cityPolyLine);
            }
        }
    }

    /**
     * Stops playback when the activity leaves the screen; the frames and overlay are kept.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
        if (playerAssistor != null) {
            if (playerAssistor.isPlaying()) {
                playerAssistor.stop();
            }
        }
    }

    /**
     * Forwards destruction to the MapView, cancels any pending request so its callback stays
     * silent, and dismisses the dialog.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        if (targets != null) {
            for (SimpleTarget<Bitmap> target : targets) {
            }
        }

        if (callback != null) {
            callback.cancel();
        }
        if (dialog != null) dialog.dismiss();
        bitmaps = null;

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Forwarded so the map resumes rendering with the activity; onPause mirrors it.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }
    /**
     * Saves only the fields each mode needs to rebuild its request in onCreate, and mapView writes
     * its own state into the same bundle. Mosaic mode saves region, while single-station mode
     * saves stationIndex instead.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
         mapView.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState: 执行吗");
       if(radarProduct.getCheckedRadioButtonId()==R.id.rb_radar){
           outState.putBoolean(IS_RADAR_PRODUCT,true);
           outState.putInt("radarIndex",radarIndex);
           outState.putString("heightStr",heightStr);
           outState.putString("region",region);
       }else if(radarProduct.getCheckedRadioButtonId()==R.id.rb_single_radar){
           outState.putBoolean(IS_SINGLE_RADAR,true);
           outState.putInt("singleRadarIndex",singleRadarIndex);
           outState.putInt("stationIndex",stationIndex);
           outState.putString("degreeStr",degreeStr);
       }

    }
}
