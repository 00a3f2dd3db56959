/*
 * Shows weather radar images as an animated ground overlay on an AMap map, either as a regional
 * mosaic (region "hb") or for one of nine radar stations, with red boundary lines drawn over the
 * map. The drawer's tabs and spinners only update fields such as radarIndex, singleRadarIndex,
 * heightStr, degreeStr, region and SIZE. Apart from the first request made in onCreate, nothing is
 * fetched until the search button calls requestData, which asks TileService for one page of image
 * records. Each image is then loaded through Glide into a slot list, and once every slot has
 * either loaded or failed a PlayerAssistor is built whose playFrame swaps the overlay image, the
 * seek bar position and the time label. The seek bar, the play button and the speed, loop and
 * interval tabs drive that player, and every new request first stops and clears what the previous
 * one left on the map.
 */
package com.fensarel.nwapp_hd.hd.act;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.fensarel.nwapp_hd.view.IndicatorSeekBar;
import com.fensarel.nwapp_hd.view.MultiLineRadioGroup;
import com.fensarel.nwapp_hd.view.StrokeTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the screen state in fields shared by the drawer listeners, the network and image callbacks
 * and the player, so the order in which those callbacks run decides what each field holds when it
 * is read.
 */
public class LiveRadarActivity extends AppCompatActivity {
    private static final String TAG = "LiveRadarActivity";
    private CheckBox cbLocation;
    private MapView mapView;
    private AMap aMap;
    private FloatingActionButton ivBack;
    private FloatingActionButton btnMenu;
    private RadioGroup speedTab;
    private RadioGroup pageTab;
    private LinearLayout llDivider;
    private RadioGroup dividerTab;
    private DrawerLayout drawerMenu;
    private Button btnSearch;
    private FrameLayout ivColor;
    private TextView tvTitle;
    private TextView title;
    private Polyline cityPolyLine;
    private List<Polyline> cityPolylines;
    private List<List<LatLon>> cityBound;
    private BoundaryData autoStationCity;
    private LinearLayout llHeightDegree;
    private LinearLayout llHeightOption;
    private AppCompatSpinner spinnerHeightList;
    private AppCompatSpinner spDegree;
    private AppCompatSpinner spStation;
    private List<Bitmap> bitmaps;
    private com.fensarel.nwapp_hd.util.playerutil.PlayerAssistor playerAssistor = null;
    private RelativeLayout ll_single;
    private TextView tv1_single;
    private TextView tv2_single;
    private TextView tv3_single;
    private TextView tv4_single;
    private TextView tv5_single;
    private TextView tv6_single;
    private IndicatorSeekBar seekBarSingle;
    private ImageView play_radar_single;
    private int progress;
    private List<SimpleTarget<Bitmap>> targets;
    private String radarName = "组合反射率";
    private RadioGroup radarProduct;
    private MultiLineRadioGroup rgSingleRadarTab;
    private LinearLayout llSingleStationRadar;
    private LinearLayout llRadarName;
    private MultiLineRadioGroup rgRadarNameTab;
    private Switch playerLoopSwitch;

    /**
     * Parallel to stations: the same index gives the spinner label here and the station code sent
     * as region, and stationIndex indexes both arrays.
     */
    private String[] stationNames = new String[]{"武汉站", "宜昌站", "恩施站", "十堰站", "随州站", "神农架站", "荆州站", "襄阳站", "黄冈站"};
    private String[] stations = new String[]{"Z9270", "Z9717", "Z9718", "Z9719", "Z9722", "Z9060", "Z9716", "Z9710", "Z9713"};
    /**
     * Indexed by singleRadarIndex, 0 to 4, which the rgSingleRadarTab cases set in this same
     * order; the chosen code also picks the colour card in requestData.
     */
    private String[] radarSigleArray = new String[]{"CR_PUB", "VIL_PUB", "R_PUB", "V_PUB", "SRM_PUB"};
    /**
     * Indexed by radarIndex; entries 0 and 1 are both CR, so the initial radarIndex of 1 and the
     * CR and MCR tabs, which set 0, all send the same code.
     */
    private String[] radarArray = new String[]{"CR", "CR", "R3D", "QPE", "ET"};
    /**
     * Elevation choices for spDegree; its listener copies the selected entry into degreeStr.
     */
    private String[] heightDegree = new String[]{"0.5", "1.5", "2.4", "3.4"};
    /**
     * Height choices for spinnerHeightList; index 5, which is 3.0, is both the spinner's initial
     * selection and the value the R3D tab writes into heightStr.
     */
    private String[] heightArray = new String[]{"0.5", "1.0", "1.5", "2.0", "2.5", "3.0", "3.5", "4.0", "4.5", "5.0", "5.5", "6.0", "7.0", "8.0", "9.0", "10.0", "12.0", "14.0", "15.5", "17.0", "19.0"};
    /**
     * Record count of the last non-empty response; it sizes the slot list and the progress dialog
     * and is used to mirror frame index k to response position length-1-k.
     */
    private int length;
    /**
     * Latest Retrofit call, kept so that cancelling the progress dialog or destroying the activity
     * can cancel it.
     */
    private Call<PageResult<RadarResponse>> callback;
    /**
     * Page size sent with each request, 11 by default and replaced by the tag of the checked page
     * tab.
     */
    private int SIZE = 11;
    /**
     * Not reassigned anywhere in this class, so every request sends page 0.
     */
    private int PAGE = 0;
    private int stationIndex = 0;
    /**
     * Starts at 1, which selects CR in radarArray and matches the initial title and colour card
     * set in initView.
     */
    private int radarIndex = 1;
    private int singleRadarIndex = 0;
    /**
     * An empty heightStr or degreeStr makes the search title leave off the unit suffix; the string
     * is still passed to the request unchanged.
     */
    private String heightStr = "";
    private String degreeStr = "";
    /**
     * Sent as the request's region: "hb" for the mosaic or a code from stations for single-station
     * products.
     */
    private String region = "hb";
    private UiSettings mUiSettings;
    /**
     * The one ground overlay every frame is drawn into; requestData removes it and showLoadedRadar
     * adds a new one for each response that has records.
     */
    private GroundOverlay gol;
    /**
     * Frame delay and loop interval seed each new player's Option; when the speed or interval tab
     * changes, a running player is also updated directly.
     */
    private long delayTime = 500L;
    private boolean isLoop = false;
    private long sleepTime = 1000;
    private MyLocationStyle myLocationStyle=null;
    private StrokeTextView tvTime;
    /**
     * Image URLs and timestamps in response order; frames are loaded and shown in the reverse
     * order, so frame k comes from position length-1-k.
     */
    ArrayList<String> url;
    ArrayList<Long> time;
    /**
     * sdf formats the full date and time shown per frame in tvTime; sdfnew gives the short HH:mm
     * labels under the seek bar.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
    private static SimpleDateFormat sdfnew = new SimpleDateFormat("HH:mm");
    private String ldwtTime;
    private ProgressDialog dialog;
    /**
     * Image loads that failed in the current request; requestData resets it, and loadAll compares
     * it with the number of empty slots to decide when loading is finished.
     */
    private int failCount;
    /**
     * Bundle keys shared by onSaveInstanceState and onCreate; the other keys are written as string
     * literals in both methods, so a renamed key has to change in both.
     */
    private static final String IS_RADAR_PRODUCT = "isRadarProduct";
    private static final String IS_SINGLE_RADAR = "isSingleRadar";
    private static final String SINGLE_RADAR_INDEX ="singleRadarIndex";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before setContentView, because Android rejects window features requested
        // after the content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setLightStatusBar();
        setContentView(R.layout.activity_live_radar);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // initView comes first because setListener registers listeners on the views it looks up.
        initView();
        setListener();
        //初始化
        mapView = (MapView) findViewById(R.id.map);
        //显示地图
        mapView.onCreate(savedInstanceState);
        // The MapView has already received onCreate with the saved state, which AMap needs before
        // getMap returns a usable map.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        mUiSettings = aMap.getUiSettings();
        // Rotation, tilt, the location button, the compass and the zoom buttons are all switched
        // off, leaving pan and pinch zoom.
        mUiSettings.setRotateGesturesEnabled(false);
        mUiSettings.setTiltGesturesEnabled(false);
        //隐藏定位按钮
        mUiSettings.setMyLocationButtonEnabled(false);
        //logo位置
        mUiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
        mUiSettings.setCompassEnabled(false);
        mUiSettings.setZoomControlsEnabled(false);//使地图上的＋－按钮不显示
        myLocationStyle = new MyLocationStyle();
        // Shows the user's position with the app's own marker icon; setMyLocationEnabled below
        // turns the location layer on.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        aMap.setMyLocationEnabled(true);
        // Zoom 5.7 centred near 31.09 N, 112.60 E; the mosaic search moves the camera back to this
        // zoom.
        CameraUpdate cu = CameraUpdateFactory.zoomTo(5.7f);
        aMap.moveCamera(cu);
        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(31.09, 112.60)));
        // On recreation the request is rebuilt from whichever mode was saved; a bundle with
        // neither flag set makes no request at all.
        if (savedInstanceState!=null){
            boolean isRadarProduct = savedInstanceState.getBoolean(IS_RADAR_PRODUCT,false);
            boolean isSingleRadar = savedInstanceState.getBoolean(IS_SINGLE_RADAR,false);
            if (isRadarProduct){
                //如果选中的是组合反射率产品,则请求组合反射率数据,否则去获取单站雷达数据
                radarIndex = savedInstanceState.getInt("radarIndex",0);
                // The mosaic restore reads the saved height and region, which onSaveInstanceState
                // writes only in this mode.
                heightStr = savedInstanceState.getString("heightStr","");
                region = savedInstanceState.getString("region","hb");
                requestData(radarArray[radarIndex],heightStr,region,PAGE, SIZE);
            }else if (isSingleRadar){
                // The single-station restore sends the degree string in the height slot and the
                // saved station's code as region, as the search button does; heightStr is not
                // saved in this mode, so it falls back to empty.
                singleRadarIndex=savedInstanceState.getInt(SINGLE_RADAR_INDEX,0);
                heightStr=savedInstanceState.getString("heightStr","");
                degreeStr=savedInstanceState.getString("degreeStr","");
                stationIndex=savedInstanceState.getInt("stationIndex",0);
                requestData(radarSigleArray[singleRadarIndex], degreeStr, stations[stationIndex], PAGE, SIZE);
            }
        }else {
            // First launch requests the default CR mosaic with no height for the "hb" region.
            requestData(radarArray[radarIndex], heightStr, region, PAGE, SIZE);
        }
        // Boundary lines are loaded independently of the radar request and do not wait for it.
        showCityBoundary();

    }

    private void setLightStatusBar() {
        // setStatusBarColor only exists from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            // LAYOUT_FULLSCREEN lets the map draw under the transparent status bar, and
            // LIGHT_STATUS_BAR asks for dark status icons over it.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }
    }

    protected void initView() {
        playerLoopSwitch = (Switch) findViewById(R.id.player_loop_switch);
        ivBack = (FloatingActionButton) findViewById(R.id.iv_back);
        btnMenu = (FloatingActionButton) findViewById(R.id.btn_menu);
        llHeightDegree = (LinearLayout) findViewById(R.id.ll_height_degree);
        spDegree = (AppCompatSpinner) findViewById(R.id.spinner_height_degree_list);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        title = (TextView) findViewById(R.id.title);
        spinnerHeightList = (AppCompatSpinner) findViewById(R.id.spinner_height_list);
        rgRadarNameTab = (MultiLineRadioGroup) findViewById(R.id.rg_radar_name);
        llHeightOption = (LinearLayout) findViewById(R.id.ll_height_option);
        // This title and the colour card added at the end of initView match the default CR mosaic
        // that onCreate requests.
        title.setText("湖北省雷达拼图(组合反射率)");
        drawerMenu = (DrawerLayout) findViewById(R.id.drawer_menu);
        //播放速度
        speedTab = (RadioGroup) findViewById(R.id.speed_tab);
        ll_single = (RelativeLayout) findViewById(R.id.ll_single);
        tv1_single = (TextView) findViewById(R.id.tv1_single);
        tv2_single = (TextView) findViewById(R.id.tv2_single);
        tv3_single = (TextView) findViewById(R.id.tv3_single);
        tv4_single = (TextView) findViewById(R.id.tv4_single);
        tv5_single = (TextView) findViewById(R.id.tv5_single);
        tv6_single = (TextView) findViewById(R.id.tv6_single);
        seekBarSingle = (IndicatorSeekBar) findViewById(R.id.seekBar_radar_single);
        seekBarSingle.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (playerAssistor != null){
                    // Only user drags move the player; the setProgress calls made from playFrame
                    // arrive with fromUser false, so they never call slide back into the player.
                    if (fromUser){
                        // Treats progress as a share of 100 of the player's length: with 11
                        // frames, progress 50 gives round(5.5) = 6.
                        int position = (int) Math.round(((double) progress* playerAssistor.getSettings().getLength()/100));
                        Log.d(TAG, "onProgressChanged: "+position);
                        playerAssistor.slide(position);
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
        play_radar_single = (ImageView) findViewById(R.id.play_radar_single);
        llDivider = (LinearLayout) findViewById(R.id.ll_divider);
        //循环播放间隔时长
        dividerTab = (RadioGroup) findViewById(R.id.divider_tab);
        //页面数量
        pageTab = (RadioGroup) findViewById(R.id.page_tab);
        btnSearch = (Button) findViewById(R.id.btn_search);
        ivColor = (FrameLayout) findViewById(R.id.iv_color);
        radarProduct = (RadioGroup) findViewById(R.id.rg_radar_product);
        rgSingleRadarTab = (MultiLineRadioGroup) findViewById(R.id.rg_radar_single);
        llSingleStationRadar = (LinearLayout) findViewById(R.id.ll_single_station_radar);
        llRadarName = (LinearLayout) findViewById(R.id.ll_radar_name);
        spStation = (AppCompatSpinner) findViewById(R.id.sp_station);
        tvTime = (StrokeTextView) findViewById(R.id.time);

        // Inflated with attachToRoot false and added by hand so the container holds exactly one
        // colour card; requestData swaps it the same way.
        View view = LayoutInflater.from(this).inflate(R.layout.colorcard_dbz_new, ivColor, false);
        ivColor.removeAllViews();
        ivColor.addView(view);
    }


    protected void setListener() {
        findViewById(R.id.tv_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves a screenshot of the map, named after the current title text.
                MyCollectionUtil.saveMapScreenShot(LiveRadarActivity.this, aMap, title.getText().toString());
            }
        });

        play_radar_single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a player exists and frames are held.
                if (playerAssistor != null && bitmaps != null){
                    if (playerAssistor.isPlaying()){
                        playerAssistor.pause();
                    }else {
                        // progress is written by playFrame; when progress/10 equals the last frame
                        // index, playback restarts from the first frame instead of resuming at the
                        // end. With 11 frames, the last frame in the onResourceReady player gives
                        // round(10*110/11) = 100, and 100/10 = 10.
                        if (progress/10 ==bitmaps.size()-1){
                            playerAssistor.first();
                        }
                        playerAssistor.play();
                    }
                }
            }
        });

        radarProduct.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching product only sets region and which option panel is visible; nothing is
                // requested until the search button is pressed.
                if (checkedId == R.id.rb_radar) {
                    region = "hb";
                    llRadarName.setVisibility(View.VISIBLE);
                    llSingleStationRadar.setVisibility(View.GONE);
                    ((RadioButton) findViewById(rgRadarNameTab.getCheckedRadioButtonId())).getText().toString();
                } else if (checkedId == R.id.rb_single_radar) {
                    // Single-station mode reuses the station last chosen in spStation.
                    region = stations[stationIndex];
                    llRadarName.setVisibility(View.GONE);
                    llSingleStationRadar.setVisibility(View.VISIBLE);
                    ((RadioButton) findViewById(rgSingleRadarTab.getCheckedRadioButtonId())).getText().toString();
                }
            }
        });

        rgSingleRadarTab.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup radioGroup, int id) {
                RadioButton btn = findViewById(id);
                // radarName is what the no-data toasts show.
                radarName = btn.getText().toString();
                // Cases set singleRadarIndex in the order of radarSigleArray. The two products
                // without an elevation clear degreeStr and hide the elevation row; the other three
                // reset the spinner to its first entry and degreeStr to 0.5 so the two agree.
                switch (id) {
                    case R.id.rb_radar_CR_PUB://组合反射率
                        singleRadarIndex = 0;
                        degreeStr = "";
                        llHeightDegree.setVisibility(View.GONE);
                        break;
                    case R.id.rb_radar_VIL_PUB://累积液态水含量
                        singleRadarIndex = 1;
                        degreeStr = "";
                        llHeightDegree.setVisibility(View.GONE);
                        break;
                    case R.id.rb_radar_R_PUB://基本反射率
                        singleRadarIndex = 2;
                        spDegree.setSelection(0);
                        degreeStr = "0.5";
                        llHeightDegree.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_radar_V_PUB://基本速度
                        singleRadarIndex = 3;
                        spDegree.setSelection(0);
                        degreeStr = "0.5";
                        llHeightDegree.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_radar_SRM_PUB://风暴相对径向速度
                        singleRadarIndex = 4;
                        spDegree.setSelection(0);
                        degreeStr = "0.5";
                        llHeightDegree.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        rgRadarNameTab.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup radioGroup, int id) {
                RadioButton btn = findViewById(id);
                radarName = btn.getText().toString();
                // Every case except R3D hides the height row and clears heightStr; R3D shows it
                // and starts at 3.0. QPE, ET and R3D map to positions 3, 4 and 2 of radarArray,
                // while CR and MCR both map to 0.
                switch (id) {
                    case R.id.rb_radar_QPE:
                        llHeightOption.setVisibility(View.GONE);
                        radarIndex = 3;
                        heightStr = "";
                        break;
                    case R.id.rb_radar_MCR:
                        llHeightOption.setVisibility(View.GONE);
                        radarIndex = 0;
                        heightStr = "";
                        break;
                    case R.id.rb_radar_CR:
                        llHeightOption.setVisibility(View.GONE);
                        radarIndex = 0;
                        heightStr = "";
                        break;
                    case R.id.rb_radar_ET:
                        llHeightOption.setVisibility(View.GONE);
                        radarIndex = 4;
                        heightStr = "";
                        break;
                    case R.id.rb_radar_R3D:
                        llHeightOption.setVisibility(View.VISIBLE);
                        radarIndex = 2;
                        heightStr = heightArray[5];
                        break;
                }
            }
        });

        // Each adapter shows its array as is, so a spinner position indexes straight into
        // heightArray, stationNames or heightDegree.
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, R.layout.spinner_list_item, heightArray);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_list_item, stationNames);
        ArrayAdapter<String> degreeAdapter = new ArrayAdapter<String>(this, R.layout.spinner_list_item, heightDegree);
        spDegree.setAdapter(degreeAdapter);
        spDegree.setSelection(0);
        spDegree.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                degreeStr = heightDegree[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spStation.setAdapter(adapter);
        spStation.setSelection(0);
        spinnerHeightList.setAdapter(adapter1);
        // Position 5 matches the 3.0 height the R3D tab writes into heightStr.
        spinnerHeightList.setSelection(5);
        spinnerHeightList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                heightStr = heightArray[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spStation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps stationIndex and region in step for the next single-station search and for
                // the saved state.
                region = stations[position];
                stationIndex = position;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        speedTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton button = findViewById(checkedId);
                // Each speed button carries its delay as a numeric string tag; Long.parseLong
                // throws NumberFormatException if a tag is not a number.
                String tag = (String) button.getTag();
                delayTime = Long.parseLong(tag);
                if (playerAssistor != null){
                    // A running player picks up the new delay at once; later players get it from
                    // delayTime.
                    playerAssistor.getSettings().setDelay(delayTime);
                }
            }
        });

        dividerTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton button = findViewById(checkedId);
                String tag = (String) button.getTag();
                // The interval button's tag is parsed the same way and stored for later players as
                // well as pushed into a running one.
                sleepTime = Long.parseLong(tag);
                if (playerAssistor != null){
                    playerAssistor.getSettings().setSleep(sleepTime);
                }
            }
        });

        pageTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton button = findViewById(checkedId);
                String tag = (String) button.getTag();
                // Page size for the next search only; results already loaded are not changed. The
                // six time labels are only all filled with a size of at least 11.
                SIZE = Integer.parseInt(tag);
            }
        });

        drawerMenu.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // The menu button is hidden while the drawer is open and shown again once it
                // closes.
                btnMenu.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                btnMenu.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // productName is the label of the checked product tab and goes into the title.
                String productName = ((RadioButton) findViewById(radarProduct.getCheckedRadioButtonId())).getText().toString();
                if (radarProduct.getCheckedRadioButtonId() == R.id.rb_radar) {
                    //设置缩放级别
                    CameraUpdate cu = CameraUpdateFactory.zoomTo(5.7f);
                    // The mosaic search returns to the 5.7 zoom set in onCreate but leaves the
                    // camera centre where the user put it.
                    aMap.moveCamera(cu);
                    String pName = ((RadioButton) findViewById(rgRadarNameTab.getCheckedRadioButtonId())).getText().toString();
                    // Sent before the title is rebuilt, both using the current heightStr. For a
                    // height of 3.0 the title ends with the product label and 3.0KM inside
                    // parentheses; with no height the parentheses hold only the label.
                    requestData(radarArray[radarIndex], heightStr, region, PAGE, SIZE);
                    if (TextUtils.isEmpty(heightStr)) {
                        title.setText("湖北省" + productName + "(" + pName + heightStr + ")");

                    } else {
                        title.setText("湖北省" + productName + "(" + pName + heightStr + "KM)");
                    }
                } else if (radarProduct.getCheckedRadioButtonId() == R.id.rb_single_radar) {
                    // Single stations use a closer zoom of 6.6, again without moving the camera
                    // centre.
                    CameraUpdate cu = CameraUpdateFactory.zoomTo(6.6f);
                    aMap.moveCamera(cu);
                    String stationName = stationNames[stationIndex];
                    String pName = ((RadioButton) findViewById(rgSingleRadarTab.getCheckedRadioButtonId())).getText().toString();
                    // degreeStr goes in the height slot of the request; a degree of 0.5 gives a
                    // title ending in 0.5 followed by the degree sign text.
                    requestData(radarSigleArray[singleRadarIndex], degreeStr, region, PAGE, SIZE);
                    if (TextUtils.isEmpty(degreeStr)) {
                        title.setText("" + stationName + productName + "(" + pName + degreeStr + ")");
                    } else {
                        title.setText("" + stationName + productName + "(" + pName + degreeStr + "度)");
                    }
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the drawer that opens from the right edge.
                if (drawerMenu.isDrawerVisible(Gravity.RIGHT)) {
                    drawerMenu.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerMenu.openDrawer(Gravity.RIGHT);
                }
            }
        });
        playerLoopSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isLoop seeds the next player's Option and a running player is updated directly;
                // the interval row is shown only while looping is on.
                isLoop = isChecked;
                if (playerAssistor!=null){
                    playerAssistor.getSettings().setLoop(isChecked);
                }
                if (isChecked){
                    llDivider.setVisibility(View.VISIBLE);
                }else {
                    llDivider.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Lat_min and Lon_min form the south-west corner and Lat_max and Lon_max the north-east
     * corner, the order LatLngBounds takes.
     */
    private LatLngBounds getRadarBound(float Lat_min, float Lon_min, float Lat_max, float Lon_max) {
        LatLngBounds bounds = new LatLngBounds(
                new LatLng(Lat_min, Lon_min), new LatLng(Lat_max, Lon_max));
        return bounds;
    }


    /**
     * Shows the colour card for code, tears down what the previous request left, then fetches a
     * page of image records. heightStr carries the height for mosaic products and the elevation
     * for single-station ones, and region carries "hb" or a station code.
     */
    private void requestData(String code, final String heightStr, String region, int page, int size) {
        View view = null;
        // Each branch picks the legend for the product's values; the codes tested are those in
        // radarArray and radarSigleArray.
        if ("CR".equals(code) || "MCR".equals(code) || "R3D".equals(code)) {
            view = LayoutInflater.from(this).inflate(R.layout.colorcard_dbz_new, ivColor, false);
        } else if ("QPE".equals(code)) {
            view = LayoutInflater.from(this).inflate(R.layout.colorcard_mm, ivColor, false);
        } else if ("ET".equals(code)) {
            view = LayoutInflater.from(this).inflate(R.layout.colorcard_wave, ivColor, false);
        } else if ("CR_PUB".equals(code) || "R_PUB".equals(code)) {
            view = LayoutInflater.from(this).inflate(R.layout.colorcard_dbz1_new, ivColor, false);
        } else if ("VIL_PUB".equals(code)) {
            view = LayoutInflater.from(this).inflate(R.layout.colorcard_kg, ivColor, false);
        } else if ("V_PUB".equals(code) || "SRM_PUB".equals(code)) {
            view = LayoutInflater.from(this).inflate(R.layout.colorcard_speed1, ivColor, false);
        }

        ivColor.removeAllViews();
        ivColor.addView(view);

        // Clearing the old Glide targets, removing the overlay and stopping the player here means
        // the map shows nothing from the previous request while the new one is in flight.
        bitmaps = null;
        failCount = 0;
        if (targets != null) {
            for (SimpleTarget<Bitmap> target : targets) {
                Glide.with(this).clear(target);
            }
        }
        if (gol != null) {
            gol.remove();
        }
        if (playerAssistor != null) {
            playerAssistor.stop();
        }
        // The local call shadows the field; the field copy is the one the dialog's cancel listener
        // and onDestroy cancel.
        Call<PageResult<RadarResponse>> callback = RetrofitUtil.getService(TileService.class).listRadar(code, heightStr, region, page, size);
        this.callback = callback;
        callback.enqueue(new Callback<PageResult<RadarResponse>>() {
            @Override
            public void onResponse(Call<PageResult<RadarResponse>> call, Response<PageResult<RadarResponse>> response) {
                // A failed HTTP status and an empty page both end in the same no-data toast, and
                // the map stays without an overlay because the old one was removed above.
                if (response.isSuccessful()) {
                    List<RadarResponse> radarItems = response.body().getContent();
                    length = radarItems.size();
                    if (!radarItems.isEmpty()) {
                        // Only the first record's date string is parsed, shifted by eight hours
                        // and kept in ldwtTime.
                        RadarResponse maxRadar = radarItems.get(0);
                        Date date = DateUtils.parseDate(maxRadar.getDtStr(), "yyyy-MM-dd HH:mm:ss");
                        Date dateHour = DateUtils.addHours(date, 8);
                        ldwtTime = dateHour + "";
                        url = new ArrayList<>();
                        time = new ArrayList<>();
                        // Both lists keep the response order; showLoadedRadar does the reversing.
                        for (RadarResponse res : radarItems) {
                            url.add(res.getImageUrl());
                            time.add(res.getDt());
                        }
                        showLoadedRadar(url, time, radarItems);
                    } else {
                        ToastUtil.showToast(radarName + "暂无数据");
                    }
                } else {
                    ToastUtil.showToast(radarName + "暂无数据");
                }

            }

            // Fills the time axis, then loads every image into a fixed slot list behind a progress
            // dialog and builds the player once every load has finished.
            private void showLoadedRadar(ArrayList<String> url, ArrayList<Long> time, List<RadarResponse> radarItems) {
                ll_single.setVisibility(View.VISIBLE);
                // The six axis labels take every second timestamp from the end: indices size-1,
                // size-3 and so on down to size-11. A label whose index falls before the first
                // item is left empty.
                tv1_single.setText(axisLabel(time, 1));
                tv2_single.setText(axisLabel(time, 3));
                tv3_single.setText(axisLabel(time, 5));
                tv4_single.setText(axisLabel(time, 7));
                tv5_single.setText(axisLabel(time, 9));
                tv6_single.setText(axisLabel(time, 11));
                // The seek bar gets its HH:mm labels in the reverse of response order, which is
                // frame order.
                List<String> timeList = new ArrayList<>();
                for (Long tim : time) {
                    timeList.add(sdfnew.format(new Date(DateUtils.utcToBj(tim))));
                }
                Collections.reverse(timeList);
                seekBarSingle.setData(timeList);
                if (length != 0) {
                    Log.d(TAG, "onResponse: " + length);
                    dialog = new ProgressDialog(LiveRadarActivity.this);
                    dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    dialog.setMessage("数据加载中...");
                    dialog.setMax(length);
                    // Cancelling notifies each target, cancels the stored call and sets bitmaps to
                    // null, so loadAll returns false from then on and no player is built for this
                    // request.
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (targets!=null){
                                for (SimpleTarget<Bitmap> target : targets) {
                                    target.onDestroy();
                                }
                            }
                            if (LiveRadarActivity.this.callback!=null){
                                LiveRadarActivity.this.callback.cancel();
                            }
                            bitmaps = null;
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    // Pre-filling with null gives one slot per record, so loads can finish in any
                    // order and each sets its own slot; a slot still null is either pending or
                    // failed.
                    targets = new ArrayList<>();
                    bitmaps = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        bitmaps.add(null);
                    }
                    // The overlay bounds come from the first record only, so every frame is drawn
                    // into the same rectangle at 0.3 transparency.
                    float Lat_min = Float.parseFloat(radarItems.get(0).getLatMin());
                    float Lon_min = Float.parseFloat(radarItems.get(0).getLonMin());
                    float Lat_max = Float.parseFloat(radarItems.get(0).getLatMax());
                    float Lon_max = Float.parseFloat(radarItems.get(0).getLonMax());
                    GroundOverlayOptions options = new GroundOverlayOptions().positionFromBounds(getRadarBound(Lat_min, Lon_min, Lat_max, Lon_max))
                            .transparency(0.3f);
                    gol = aMap.addGroundOverlay(options);
                    // Frame i loads the URL at response position length-1-i, reversing the
                    // response order.
                    for (int i = 0; i < length; i++) {
                        Log.d(TAG, "ImageUrl: " + url.get(length - 1 - i));
                        // Final copy of i so the callback writes into its own slot.
                        final int finalI;
                        finalI = i;
                        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // The try also covers a bitmaps list set to null by cancel or
                                // onDestroy; the update is then dropped.
                                try {
                                    bitmaps.set(finalI, resource);
                                    // Dialog progress counts filled slots, so with 11 records and
                                    // 7 loaded it shows 7 of 11 whatever order they arrived in.
                                    dialog.setProgress(getCachedCount(bitmaps, length));
                                } catch (Exception e) {
                                }
                                // Both the success and the failure callback check loadAll, so
                                // whichever load settles last builds the player; the set-up that
                                // follows also appears in onLoadFailed, so a change to it belongs
                                // in both places.
                                if (loadAll()) {
                                    failCount=0;
                                    dialog.dismiss();
                                    try {
                                        // frameTimes is built before the empty slots are removed
                                        // so each kept frame keeps its own time: with 5 slots
                                        // where slot 2 failed, frames 0 to 3 get the times at
                                        // response positions 4, 3, 1 and 0.
                                        final List<Long> frameTimes = new ArrayList<>();
                                        for (int k = 0; k < bitmaps.size(); k++) {
                                            if (bitmaps.get(k) != null) {
                                                frameTimes.add(time.get(length - 1 - k));
                                            }
                                        }
                                        // removeAll with a singleton null drops every empty slot,
                                        // leaving only loaded frames, and the player is sized to
                                        // what remains.
                                        bitmaps.removeAll(Collections.singleton(null));
                                        PlayerAssistor.Option option = new PlayerAssistor.Option(bitmaps.size());
                                        // Auto start is off and the current loop, delay and
                                        // interval settings are copied in, so the tabs' latest
                                        // choices apply to the new player.
                                        option.setAutoStart(false);
                                        option.setLoop(isLoop);
                                        option.setDelay(delayTime);
                                        option.setSleep(sleepTime);
                                        Log.d(TAG, "onResourceReady: "+bitmaps.size());
                                        Log.d(TAG, "onResourceReady: "+length);
                                        playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                            @Override
                                            public void playFrame(int index) {
                                                // An index past the last frame stops the player;
                                                // negative indices, a null list and null entries
                                                // draw nothing.
                                                if (index >= bitmaps.size()) {
                                                    playerAssistor.stop();
                                                } else {
                                                    if (index >= 0) {
                                                        if (bitmaps != null){
                                                            if (bitmaps.get(index) != null){
                                                                gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps.get(index)));
                                                                // Maps the frame index to the seek bar: with 11
                                                                // frames, index 5 gives round(5*110/11) = 50.
                                                                progress = (int) Math.round((double) index*110/bitmaps.size());
                                                                setPro(progress);
                                                                // frameTimes holds the loaded frames' timestamps in
                                                                // frame order, so a dropped frame does not shift
                                                                // the times of the frames after it.
                                                                tvTime.setText(sdf.format(new Date(DateUtils.utcToBj(frameTimes.get(index)))) + " BJT");
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        };
                                        // last() is the only call made on the new player here;
                                        // starting playback is left to the play button.
                                        playerAssistor.last();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // Counts filled slots among the first size entries; only the progress
                            // dialog uses it.
                            private int getCachedCount(List<Bitmap> bitmaps, int size) {
                                int count = 0;
                                for (int i = 0; i < size; i++) {
                                    if (bitmaps.get(i) != null) {
                                        count++;
                                    }
                                }
                                return count;
                            }

                            // Loading is settled when the number of empty slots equals the number
                            // of failures. With 11 slots, 9 loaded and 2 failed, both counts are 2
                            // and it returns true; with 8 loaded, 2 failed and 1 pending, 3 empty
                            // slots against 2 failures gives false.
                            private boolean loadAll() {
                                // A null list after cancel or destroy means no player is built.
                                if (bitmaps == null) {
                                    return false;
                                }
                                int count = 0;
                                for (int i = 0; i < bitmaps.size(); i++) {
                                    if (bitmaps.get(i) == null) {
                                        count++;
                                    }
                                }
                                return failCount == count;
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                // A failure leaves its slot null and is counted, so loading also
                                // finishes when the last outstanding image fails.
                                failCount++;
                                if (loadAll()) {
                                    failCount =0;
                                    dialog.dismiss();
                                    try {
                                        final List<Long> frameTimes = new ArrayList<>();
                                        for (int k = 0; k < bitmaps.size(); k++) {
                                            if (bitmaps.get(k) != null) {
                                                frameTimes.add(time.get(length - 1 - k));
                                            }
                                        }
                                        bitmaps.removeAll(Collections.singleton(null));
                                        PlayerAssistor.Option option = new PlayerAssistor.Option(bitmaps.size());
                                        option.setAutoStart(false);
                                        option.setLoop(isLoop);
                                        option.setDelay(delayTime);
                                        option.setSleep(sleepTime);
                                        Log.d(TAG, "onResourceReady: "+bitmaps.size());
                                        Log.d(TAG, "onResourceReady: "+length);
                                        playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                            @Override
                                            public void playFrame(int index) {
                                                if (index >= bitmaps.size()) {
                                                    playerAssistor.stop();
                                                } else {
                                                    if (index >= 0) {
                                                        if (bitmaps != null){
                                                            if (bitmaps.get(index) != null){
                                                                gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps.get(index)));
                                                                progress = (int) Math.round((double) index*100/bitmaps.size());
                                                                setPro(progress);
                                                                tvTime.setText(sdf.format(new Date(DateUtils.utcToBj(frameTimes.get(index)))) + " BJT");
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        };
                                        playerAssistor.last();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        };
                        // Each URL is loaded as a Bitmap with Glide's full disk caching; the
                        // target is kept in targets so the next request can clear it and the
                        // cancel listener can reach it.
                        Glide.with(LiveRadarActivity.this)
                                .asBitmap()
                                .load(url.get(length - 1 - i))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(target);

                        targets.add(target);

                    }
                } else {
                    ldwtTime = "" + System.currentTimeMillis();
                    ToastUtil.showToast(radarName + "暂无数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<RadarResponse>> call, Throwable t) {

            }
        });
    }

    private void setPro(int progress) {
        seekBarSingle.setProgress(progress);
    }

    /**
     * fromEnd counts back from the last timestamp: with 4 timestamps, fromEnd 1 gives index 3 and
     * fromEnd 5 gives -1, which yields an empty label.
     */
    private String axisLabel(List<Long> times, int fromEnd) {
        int index = times.size() - fromEnd;
        return index >= 0 ? sdfnew.format(new Date(DateUtils.utcToBj(times.get(index)))) : "";
    }

    /**
     * Boundary data is read and turned into red polylines, three pixels wide, on a separate
     * thread; the lines are added to the map on the main thread. One polyline is added per ring in
     * the bound list.
     */
    private void showCityBoundary() {
        cityPolylines = new ArrayList<>();
        if (cityPolylines.size() == 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The boundary data comes from MyApplication and is read and converted off the
                    // main thread.
                    autoStationCity = MyApplication.getAutoStationCity();
                    cityBound = autoStationCity.getBound();
                    for (int i = 0; i < cityBound.size(); i++) {
                        List<LatLon> tempBound = cityBound.get(i);
                        List<LatLng> latLngs = new ArrayList<>();
                        for (int j = 0; j < tempBound.size(); j++) {
                            latLngs.add(new LatLng(tempBound.get(j).getLat(), tempBound.get(j).getLon()));
                        }
                        // Declared final so the posted Runnable can capture it; each ring posts
                        // its own Runnable, so the lines appear one at a time.
                        final PolylineOptions options = new PolylineOptions().width(3).addAll(latLngs).color(Color.RED);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // cityPolylines is only added to here, on the main thread.
                                cityPolyLine = aMap.addPolyline(options);
                                cityPolylines.add(cityPolyLine);
                            }
                        });
                    }
                }
            }).start();
        }
    }




    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
        // Playback is stopped when the screen is no longer visible; a player that is paused or
        // stopped is left as it is.
        if (playerAssistor != null && playerAssistor.isPlaying()) {
            playerAssistor.stop();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // AMap's MapView needs its lifecycle calls forwarded, destroy included.
        mapView.onDestroy();
        if (targets!=null){
            for (SimpleTarget<Bitmap> target : targets) {
            }
        }
        // Cancels the stored Retrofit call in case its response has not arrived yet.
        if (callback!=null){
            callback.cancel();
        }
        // With bitmaps null, loadAll returns false and playFrame draws nothing, so image callbacks
        // that arrive late build no player.
        bitmaps = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded to the MapView so the map resumes with the activity.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwarded to the MapView so the map pauses with the activity.
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwarded so the map keeps its own state across recreation.
        mapView.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState: 执行吗");
        // Only the keys of the checked mode are written, together with that mode's flag, which
        // onCreate reads to decide which set of keys to restore.
        if (radarProduct.getCheckedRadioButtonId() == R.id.rb_radar){
            outState.putBoolean(IS_RADAR_PRODUCT,true);
            outState.putInt("radarIndex",radarIndex);
            outState.putString("heightStr",heightStr);
            outState.putString("region",region);
        }else if (radarProduct.getCheckedRadioButtonId() == R.id.rb_single_radar){
            outState.putBoolean(IS_SINGLE_RADAR,true);
            outState.putInt(SINGLE_RADAR_INDEX,singleRadarIndex);
            outState.putInt("stationIndex",stationIndex);
            outState.putString("degreeStr",degreeStr);
        }

    }

    /**
     * Keeps the play button's icon in step with the player: play shows the pause icon, while pause
     * and stop show the play icon; the other callbacks do nothing.
     */
    private class MyImageViewPlayerListener implements com.fensarel.nwapp_hd.util.playerutil.PlayerAssistor.PlayerListener {

        @Override
        public void onLoadSuceess() {

        }

        @Override
        public void onPlay() {
            play_radar_single.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wuhan_pause));

        }

        @Override
        public void onPause() {
            play_radar_single.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wuhan_play));
        }

        @Override
        public void onStop() {
            play_radar_single.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wuhan_play));
        }

        @Override
        public void onFrame(int frame) {

        }

        @Override
        public void onFirst() {

        }

        @Override
        public void onNext() {

        }

        @Override
        public void onPrev() {

        }

        @Override
        public void onLast() {

        }

        @Override
        public void onSlide(int index) {

        }

    }


}
