/*
 * Shows radar image loops on an AMap map, either as a group picture or for a single station.
 * initData reads the user's stored city, derives the station code kept in region, binds the
 * controls and wires listeners whose choices feed requestData. requestData asks TileService for a
 * page of frames and swaps the colour legend. From a usable page it fills the parallel url and
 * time lists, then Glide loads every frame into its slot of the bitmaps list behind a progress
 * dialog. When each load has either succeeded or failed, the empty slots are dropped and a
 * PlayerAssistor is built whose playFrame draws the chosen bitmap on one GroundOverlay and writes
 * the shared progress value that the play, prev, next and seek controls read.
 */
package com.fensarel.nwapp_hd.wh;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import androidx.appcompat.widget.AppCompatSpinner;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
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
import com.google.gson.Gson;
import com.fensarel.nwapp_hd.MyApplication;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseFragment;
import com.fensarel.nwapp_hd.bean.FindAreaByLatLon;
import com.fensarel.nwapp_hd.bean.base.PageResult;
import com.fensarel.nwapp_hd.bean.station.BoundaryData;
import com.fensarel.nwapp_hd.bean.station.LatLon;
import com.fensarel.nwapp_hd.bean.tile.RadarResponse;
import com.fensarel.nwapp_hd.citymanager.AppGlobal;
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
import com.fensarel.nwapp_hd.view.MultiLineRadioGroup;
import com.fensarel.nwapp_hd.view.StrokeTextView;
import com.fensarel.nwapp_hd.view.VerticalSeekBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends BaseFragment, which supplies the initData hook, the $ view lookup and
 * getLayoutResourceId used here. The fields below are shared by the UI listeners, the Retrofit
 * callbacks, the Glide targets and the player, so a change to one of them usually affects several
 * of those paths.
 */
public class WHLiveRadarFragment extends BaseFragment {
    ArrayList<RadarResponse> mContent;
  /**
   * IS_RADAR_PRODUCT, IS_SINGLE_RADAR and SINGLE_RADAR_INDEX hold the same texts that
   * onSaveInstanceState writes as literal keys, so renaming a key in one place means renaming it
   * in the other as well.
   */
  private static final String IS_RADAR_PRODUCT = "isRadarProduct";
  private static final String IS_SINGLE_RADAR = "isSingleRadar";
  private static final String SINGLE_RADAR_INDEX = "singleRadarIndex";
  private static final String TAG = "LiveRadarActivity";

  /**
   * sdf formats the full date and minute shown in tvTime with a BJT suffix, and sdfnew gives the
   * short HH:mm labels on both time bars. Both are static, so every instance of the fragment
   * shares them.
   */
  private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
  private static SimpleDateFormat sdfnew = new SimpleDateFormat("HH:mm");
  /**
   * Holds the newest listRadar call so the progress dialog's cancel listener and onDestroy can
   * cancel it. Each requestData call, including its own size retries, overwrites it with the call
   * it just made.
   */
  private Call<PageResult<RadarResponse>> callback;
  private MapView mapView;
  private AMap aMap;
  private CheckBox cbThreeArea;
  private CheckBox cb_show_street;
  private List<Polyline> jxBorder = new ArrayList<>();
  private List<Polyline> jxStreet = new ArrayList<>();
  private List<Polyline> jxThreeArea = new ArrayList<>();
  private Button btnSearch;
  private List<Polyline> dbPolylines = new ArrayList<>();
  private MultiLineRadioGroup rgRadarNameTab;
  private RadioGroup dividerTab;
  private MultiLineRadioGroup rgSingleRadarTab;
  private TextView tvProgress;
  private ImageView play_radar;
  private ImageView play_radar_single;
    /**
     * time and url are parallel lists filled from the accepted response in response order, so
     * entry i of one belongs to entry i of the other. Frames are loaded and shown in the reverse
     * of this order, so frame 0 is the last entry.
     */
    ArrayList<Long> time;
    ArrayList<String> url;
  private ImageView iv_location;
  /**
   * The single ground overlay that every frame is drawn onto. requestData removes the old one
   * before extracted adds a new one for the next batch.
   */
  private GroundOverlay gol;
  private FloatingActionButton btnMenu;
  private LinearLayout llHeightOption;
  private LinearLayout llHeightDegree;

  private RelativeLayout ll_single;
  private RelativeLayout ll_wt;
  private LinearLayout llRadarName, llDivider;
  private LinearLayout llSingleStationRadar;

  private RadioGroup speedTab;
  private AppCompatSpinner spinnerHeightList;
  private AppCompatSpinner spStation;
  private AppCompatSpinner spDegree;
  private FrameLayout ivColor;
  private IndicatorSeekBar seekBarSingle;
  private Button btnPlay;
  private IndicatorSeekBar seekBar;
  /**
   * Glide targets of the current batch, kept so that a cancelled dialog can clear them and
   * onDestroy can notify them.
   */
  private List<SimpleTarget<Bitmap>> targets;
  /**
   * Number of frames expected from the latest response. It sizes the bitmaps list and the dialog
   * maximum, and playFrame uses it to find the matching time entry.
   */
  private int length;
  private ProgressDialog dialog;
  /**
   * Glide loads of the current batch that ended in failure. loadAll compares it with the number of
   * empty slots, and it goes back to 0 when a batch finishes or is cancelled.
   */
  private int failCount;
  /**
   * Current frame on a 0–100 scale, written by playFrame and read by the prev, next and play
   * controls to tell the first and last frame.
   */
  private int progress;
  /**
   * Label of the chosen product, taken from the checked button's text, so that the no-data toasts
   * name what was asked for.
   */
  private String radarName = "组合反射率";
  /**
   * Null until the first batch of frames has finished loading; every control checks for null
   * before calling it, so controls do nothing before that.
   */
  private PlayerAssistor playerAssistor = null;
  private StrokeTextView tvTitle, tvTime;
  private VerticalSeekBar seekBarv;

  private String[] angleArray = {"0.5", "1.5", "2.4", "3.3", "4.3",};
  /**
   * stationNames and stations are parallel: the position picked in spStation indexes stations, so
   * both arrays must keep the same order. filterRadarStationListByCityCode may shorten
   * stationNames to a single entry.
   */
  private String[] stationNames = {"武汉站", "宜昌站", "恩施站", "十堰站", "随州站", "神农架站", "荆州站", "襄阳站", "黄冈站"};
  private String[] stations = {"Z9270", "Z9717", "Z9718", "Z9719", "Z9722", "Z9060", "Z9716", "Z9710", "Z9713"};

  /**
   * radarSigleArray is indexed by singleRadarIndex and radarArray by radarIndex. The index each
   * tab listener sets must match the position of its product code here, or a tab would request the
   * wrong product.
   */
  private String[] radarSigleArray = {"CR_PUB", "VIL_PUB", "R_PUB", "V_PUB", "SRM_PUB"};
  private String[] radarArray = {"CR", "MCR", "R3D", "QPE", "ET",};
  private String[] bothElementArray = {"reflectivity", "velocity", "spectrum_width", "differential_reflectivity",
          "cross_correlation_ratio", "differential_phase", "specific_differential_phase"};
  /**
   * heightDegree backs the spDegree spinner and heightArray backs spinnerHeightList. heightStr and
   * degreeStr always hold one of their entries or an empty string.
   */
  private String[] heightDegree = {"0.5", "1.5", "2.4", "3.4"};
  private String[] heightArray = {"0.5", "1.0", "1.5", "2.0", "2.5", "3.0", "3.5", "4.0", "4.5", "5.0", "5.5", "6.0",
          "7.0", "8.0", "9.0", "10.0", "12.0", "14.0", "15.5", "17.0", "19.0"};
  private String[] productArray = {"19", "20", "21", "26", "158", "160", "162"};
  private String productStr = productArray[0];
  private String[] siteArray = {"宜昌"};
  private String[] stationsArray = {"Z9717"};
  private String siteStr = stationsArray[0];
  /**
   * Height sent with group products; the name tab listener clears it for every product except R3D.
   */
  private String heightStr = "";//高度
  /**
   * Elevation sent with single-station products; the single tab listener clears it for CR_PUB and
   * VIL_PUB.
   */
  private String degreeStr = "";//高度角
  /**
   * Area code for the next request: "hb" for the group view, otherwise a station code taken from
   * stations or from the city switch in initData.
   */
  private String region = "hb";
  /**
   * 页容量
   */
  private int SIZE = 11;
  /**
   * 页码 0开始 > 0
   */
  private int PAGE = 0;
  private RadioGroup pageTab;
  private UiSettings mUiSettings;//定义一个UiSettings对象

  private ImageView ivPrev;
  private ImageView ivNext;
  private RadioButton rb_single_radar;
  private Switch playerLoopSwitch;
  /**
   * Whether the my-location dot and the marker image are shown; cbLocation flips it.
   */
  private boolean showLocation = true;
  private RadioGroup rg_radar;
  private MultiLineRadioGroup radarProduct;
  private MyLocationStyle myLocationStyle = null;
  private ImageView ivMyPosition;
  /**
   * Position picked in spStation; it is also the index into stations for a city that the switch in
   * initData does not list.
   */
  private int stationIndex = 0;
  private int radarIndex = 0;
  private int bothRadarIndex = 0;
  private int singleRadarIndex = 0;

  /**
   * delayTime, isLoop and sleepTime are copied into each new player's Option and pushed to the
   * live player when the speed, loop or divider controls change. The two times are parsed from the
   * radio buttons' tag strings.
   */
  private long delayTime = 500;
  private boolean isLoop = false;
  private long sleepTime = 1000;

  private TextView tv1, tv2, tv3, tv4, tv5, tv6;
  private LinearLayout ll_wt_bg;

  private TextView tv1_single, tv2_single, tv3_single, tv4_single, tv5_single, tv6_single;
  private CustomerBean customerBean;
  /**
   * autoStationCity, cityBound, cityPolyLine and cityPolylines are written by showCityBoundary:
   * the first two on its worker thread, the polyline fields inside the Runnable it posts to the
   * map view.
   */
  private BoundaryData autoStationCity;
  private List<List<LatLon>> cityBound;
  private Polyline cityPolyLine;
  private List<Polyline> cityPolylines;
  /**
   * Timestamp text from the newest accepted response, or the current time in milliseconds after a
   * failed request or an empty load. requestDataNew passes it as the first value of its query.
   */
  private String ldwtTime;
  private List<Polyline> countyPolylines;
  private String mUserCity = "";
  /**
   * One slot per frame, null until that frame's image arrives or when its load failed. Setting the
   * whole list to null marks a batch as dropped, which makes loadAll return false.
   */
  private List<Bitmap> bitmaps;
  private ImageView cbLocation;
  private TextView tvZoom;
  private VerticalSeekBar seekBarzoom;

  Bundle arguments;
  @Override
  protected void initData(Bundle savedInstanceState) {
    super.initData(savedInstanceState);
    arguments = savedInstanceState;
    Log.e(TAG, "onCreate: 雷达");
    // userStaInfo is the stored station info as a JSON string, parsed into StaInfoBean below.
    customerBean = SpUtil.getCustomerBean(getContext());
    userStaInfo = SpUtil.getUserStaInfo(getContext());

    // mUserCity falls back to an empty string when nothing is stored or the JSON parses to null.
    // Later code calls mUserCity.isEmpty() and contains directly, so this value has to be a
    // non-null string.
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
    playerLoopSwitch = (Switch) $(R.id.player_loop_switch);
    ll_wt = (RelativeLayout) $(R.id.ll_wt);
    ll_single = (RelativeLayout) $(R.id.ll_single);
    playerLoopSwitch = (Switch) $(R.id.player_loop_switch);
    btnMenu = (FloatingActionButton) $(R.id.btn_menu);
    tvZoom = (TextView) $(R.id.tv_zoom);
    llHeightDegree = (LinearLayout) $(R.id.ll_height_degree);
    spDegree = (AppCompatSpinner) $(R.id.spinner_height_degree_list);
    seekBar = (IndicatorSeekBar) $(R.id.seekBar_radar);
    seekBarSingle = (IndicatorSeekBar) $(R.id.seekBar_radar_single);
    btnPlay = (Button) $(R.id.btn_play_radar);
    play_radar = (ImageView) $(R.id.play_radar);
    play_radar_single = (ImageView) $(R.id.play_radar_single);
    tvTitle = (StrokeTextView) $(R.id.tv_title);
    tvTime = (StrokeTextView) $(R.id.time);
    spinnerHeightList = (AppCompatSpinner) $(R.id.spinner_height_list);
    rgRadarNameTab = (MultiLineRadioGroup) $(R.id.rg_radar_name);
    llHeightOption = (LinearLayout) $(R.id.ll_height_option);
    speedTab = (RadioGroup) $(R.id.speed_tab);
    ivPrev = (ImageView) $(R.id.iv_previous);
    seekBarzoom = (VerticalSeekBar) $(R.id.seekBar);
    tv1 = (TextView) $(R.id.tv1);
    tv2 = (TextView) $(R.id.tv2);
    tv3 = (TextView) $(R.id.tv3);
    tv4 = (TextView) $(R.id.tv4);
    tv5 = (TextView) $(R.id.tv5);
    tv6 = (TextView) $(R.id.tv6);
    ll_wt_bg = (LinearLayout) $(R.id.ll_wt_bg);

    tv1_single = (TextView) $(R.id.tv1_single);
    tv2_single = (TextView) $(R.id.tv2_single);
    tv3_single = (TextView) $(R.id.tv3_single);
    tv4_single = (TextView) $(R.id.tv4_single);
    tv5_single = (TextView) $(R.id.tv5_single);
    tv6_single = (TextView) $(R.id.tv6_single);
    ivNext = (ImageView) $(R.id.iv_next);
    seekBarv = (VerticalSeekBar) $(R.id.seekBar);
    rb_single_radar = (RadioButton) $(R.id.rb_single_radar);
    llDivider = (LinearLayout) $(R.id.ll_divider);
    dividerTab = (RadioGroup) $(R.id.divider_tab);
    pageTab = (RadioGroup) $(R.id.page_tab);
    btnSearch = (Button) $(R.id.btn_search);
    ivColor = (FrameLayout) $(R.id.iv_color);

    radarProduct = (MultiLineRadioGroup) $(R.id.rg_radar_product);
    rgSingleRadarTab = (MultiLineRadioGroup) $(R.id.rg_radar_single);
    llSingleStationRadar = (LinearLayout) $(R.id.ll_single_station_radar);
    llRadarName = (LinearLayout) $(R.id.ll_radar_name);
    spStation = (AppCompatSpinner) $(R.id.sp_station);
    tvProgress = (TextView) $(R.id.tv_progress);
    ivMyPosition = (ImageView) $(R.id.iv_my_position);

    // A default legend is shown before any request; requestData swaps it for the legend of each
    // product it loads.
    View view = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_dbz_new, ivColor, false);
    ivColor.removeAllViews();
    ivColor.addView(view);
    // Maps the user's city to the station code used for single-station requests and puts the city
    // name on the single-station button. 咸宁 hides that button and keeps region at "hb", and an
    // empty city also keeps "hb". Any other city takes stations[stationIndex], which is
    // stations[0] at this point because stationIndex still holds its start value 0.
    if (!mUserCity.isEmpty()) {
      switch (mUserCity) {
        case "江夏":
          rb_single_radar.setText("湖北单站(武汉)");
          region = "Z9270";
          break;
        case "武汉":
          rb_single_radar.setText("湖北单站(" + mUserCity + ")");
          region = "Z9270";
          break;
        case "荆州":
          rb_single_radar.setText("湖北单站(" + mUserCity + ")");
          region = "Z9716";
          break;
        case "天门":
          rb_single_radar.setText("湖北单站(" + mUserCity + ")");
          region = "Z9716";
          break;
        case "荆门":
          rb_single_radar.setText("湖北单站(" + mUserCity + ")");
          region = "Z9716";
          break;
        case "潜江":
          rb_single_radar.setText("湖北单站(" + mUserCity + ")");
          region = "Z9716";
          break;
        case "宜昌":
          rb_single_radar.setText("湖北单站(" + mUserCity + ")");
          region = "Z9717";
          break;
        case "夷陵":
          rb_single_radar.setText("湖北单站(" + mUserCity + ")");
          region = "Z9717";
          break;
        case "恩施":
          rb_single_radar.setText("湖北单站(" + mUserCity + ")");
          region = "Z9718";
          break;
        case "十堰":
          rb_single_radar.setText("湖北单站(" + mUserCity + ")");
          region = "Z9719";
          break;
        case "随州":
          rb_single_radar.setText("湖北单站(" + mUserCity + ")");
          region = "Z9722";
          break;
        case "神农架":
          rb_single_radar.setText("湖北单站(" + mUserCity + ")");
          region = "Z9060";
          break;
        case "黄冈":
          rb_single_radar.setText("湖北单站(" + mUserCity + ")");
          region = "Z9713";
          break;
        case "麻城":
          rb_single_radar.setText("湖北单站(" + mUserCity + ")");
          region = "Z9713";
          break;
        case "孝感":
          rb_single_radar.setText("湖北单站(" + mUserCity + ")");
          region = "Z9270";
          break;
        case "仙桃":
          rb_single_radar.setText("湖北单站(" + mUserCity + ")");
          region = "Z9270";
          break;
        case "鄂州":
          rb_single_radar.setText("湖北单站(" + mUserCity + ")");
          region = "Z9270";
          break;
        case "黄石":
          rb_single_radar.setText("湖北单站(" + mUserCity + ")");
          region = "Z9270";
          break;
        case "咸宁":
          rb_single_radar.setVisibility(View.GONE);
          break;
        default:
          region = stations[stationIndex];
          break;
      }
    }


    cbThreeArea = (CheckBox) $(R.id.cb_show_three_area);
    cb_show_street = (CheckBox) $(R.id.cb_show_street);
    cbLocation = (ImageView) $(R.id.cb_show_location);
    iv_location = (ImageView) $(R.id.iv_location);

    // Flips showLocation and applies it both to the marker image and to the map's location layer,
    // reapplying the whole style because the layer reads it from myLocationStyle.
    cbLocation.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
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


    cbThreeArea.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
      }
    });
    cb_show_street.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
      }
    });

    // btnPlay, play_radar and play_radar_single share one toggle: pause when playing, otherwise
    // play once frames exist. Before the first batch builds playerAssistor, all three do nothing.
    btnPlay.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (playerAssistor != null) {
          if (playerAssistor.isPlaying()) {
            playerAssistor.pause(); // 暂停
          } else if (bitmaps != null) {
            // Before resuming, the player jumps back to the first frame when progress matches the
            // last frame. Play then starts over instead of from the end. progress is the
            // scaled value written by playFrame, not the frame index itself.
            if (isLastFrame()) {
              playerAssistor.first();
            }
            playerAssistor.play(); // 播放
          }
        }
      }
    });
    play_radar.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (playerAssistor != null) {
          if (playerAssistor.isPlaying()) {
            playerAssistor.pause(); // 暂停
          } else if (bitmaps != null) {
            // This control uses the same end-of-list check, and only plays once frames are loaded.
            if (isLastFrame()) {
              playerAssistor.first();
            }
            playerAssistor.play(); // 播放
          }
        }
      }
    });
    play_radar_single.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (playerAssistor != null) {
          if (playerAssistor.isPlaying()) {
            playerAssistor.pause(); // 暂停
          } else if (bitmaps != null) {
            if (isLastFrame()) {
              playerAssistor.first();
            }
            playerAssistor.play(); // 播放
          }
        }
      }
    });
    // progress 0 - 20
    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.e("test", "seekBar" + progress);
        if (playerAssistor != null && fromUser) {
          // Maps the 0–20 bar to a frame index. With 20 frames and progress 10, 10 * 20 / 20.0 =
          // 10.0, giving frame 10. Only drags by the user are forwarded, so setProgress calls made
          // from playFrame do not feed back into slide.
          int slideIndex = (int) Math.round(progress * playerAssistor.getSettings().getLength() / 20.0);
          Log.d(TAG, "onProgressChanged: " + slideIndex);
          playerAssistor.slide(slideIndex);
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
        if (playerAssistor != null && fromUser) {
          // The single-station bar spans 0–100, the same scale playFrame writes into progress.
          // With 11 frames and progress 50, 550 / 100.0 = 5.5, which rounds to frame 6.
          int slideIndex = (int) Math.round(progress * playerAssistor.getSettings().getLength() / 100.0);
          Log.d(TAG, "onProgressChanged: " + slideIndex);
          playerAssistor.slide(slideIndex);
        }
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {

      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      }
    });
    // Centres the map on the location kept in AppGlobal; newLatLng moves only the centre, so the
    // zoom level stays as it is.
    ivMyPosition.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        //地图定位到我的位置
        FindAreaByLatLon location = AppGlobal.getInstance().getLocation();
        LatLng latLng = new LatLng(location.getLat(), location.getLon());
        CameraUpdate update = CameraUpdateFactory.newLatLng(latLng);
        aMap.animateCamera(update);
      }
    });
    // Switches between group products and single-station products. The group choice resets region
    // to "hb" and shows the group name tabs. The single choice works region out again from the
    // user's city, with a table like the one in initData, and shows the station tabs.
    radarProduct.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(MultiLineRadioGroup radioGroup, int i) {
        if (i == R.id.rb_radar) {
          region = "hb";
          llRadarName.setVisibility(View.VISIBLE);
          llSingleStationRadar.setVisibility(View.GONE);
          ((RadioButton) $(rgRadarNameTab.getCheckedRadioButtonId())).getText().toString();
        } else if (i == R.id.rb_single_radar) {
          if (!mUserCity.isEmpty()) {
            switch (mUserCity) {
              case "江夏":
                rb_single_radar.setText("湖北单站(武汉)");
                region = "Z9270";
                break;
              case "武汉":
                rb_single_radar.setText("湖北单站(" + mUserCity + ")");
                region = "Z9270";
                break;
              case "荆州":
                rb_single_radar.setText("湖北单站(" + mUserCity + ")");
                region = "Z9716";
                break;
              case "天门":
                rb_single_radar.setText("湖北单站(" + mUserCity + ")");
                region = "Z9716";
                break;
              case "荆门":
                rb_single_radar.setText("湖北单站(" + mUserCity + ")");
                region = "Z9716";
                break;
              case "潜江":
                rb_single_radar.setText("湖北单站(" + mUserCity + ")");
                region = "Z9716";
                break;
              case "宜昌":
                rb_single_radar.setText("湖北单站(" + mUserCity + ")");
                region = "Z9717";
                break;
              case "恩施":
                rb_single_radar.setText("湖北单站(" + mUserCity + ")");
                region = "Z9718";
                break;
              case "十堰":
                rb_single_radar.setText("湖北单站(" + mUserCity + ")");
                region = "Z9719";
                break;
              case "随州":
                rb_single_radar.setText("湖北单站(" + mUserCity + ")");
                region = "Z9722";
                break;
              case "神农架":
                rb_single_radar.setText("湖北单站(" + mUserCity + ")");
                region = "Z9060";
                break;
              case "黄冈":
                rb_single_radar.setText("湖北单站(" + mUserCity + ")");
                region = "Z9713";
                break;
              case "麻城":
                rb_single_radar.setText("湖北单站(" + mUserCity + ")");
                region = "Z9713";
                break;
              case "孝感":
                rb_single_radar.setText("湖北单站(" + mUserCity + ")");
                region = "Z9270";
                break;
              case "仙桃":
                rb_single_radar.setText("湖北单站(" + mUserCity + ")");
                region = "Z9270";
                break;
              case "鄂州":
                rb_single_radar.setText("湖北单站(" + mUserCity + ")");
                region = "Z9270";
                break;
              case "黄石":
                rb_single_radar.setText("湖北单站(" + mUserCity + ")");
                region = "Z9270";
                break;
              case "咸宁":
                rb_single_radar.setVisibility(View.GONE);
                break;
              default:
                region = stations[stationIndex];
                break;
            }
          }

          llRadarName.setVisibility(View.GONE);
          llSingleStationRadar.setVisibility(View.VISIBLE);
          ((RadioButton) $(rgSingleRadarTab.getCheckedRadioButtonId())).getText().toString();
        }

      }
    });
    rgSingleRadarTab.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(MultiLineRadioGroup radioGroup, int i) {
        // radarName follows the button text so that the no-data toasts name the chosen product.
        RadioButton radioButton = (RadioButton) $(i);
        radarName = radioButton.getText().toString();
        // CR_PUB and VIL_PUB take no elevation, so degreeStr is cleared and the elevation row
        // hidden. R_PUB, V_PUB and SRM_PUB show the row and start from its first entry.
        if (i == R.id.rb_radar_CR_PUB) {
          singleRadarIndex = 0;
          degreeStr = "";
          llHeightDegree.setVisibility(View.GONE);
        }else if (i == R.id.rb_radar_VIL_PUB) {
          singleRadarIndex = 1;
          degreeStr = "";
          llHeightDegree.setVisibility(View.GONE);
        } else if (i == R.id.rb_radar_R_PUB) {
          singleRadarIndex = 2;
          // degreeStr is also set directly because a Spinner does not call onItemSelected when its
          // position is already 0, so the listener alone would leave an empty elevation after
          // switching over from CR_PUB or VIL_PUB.
          spDegree.setSelection(0);
          degreeStr = "0.5";
          llHeightDegree.setVisibility(View.VISIBLE);
        } else if (i == R.id.rb_radar_V_PUB) {
          singleRadarIndex = 3;
          spDegree.setSelection(0);
          degreeStr = "0.5";
          llHeightDegree.setVisibility(View.VISIBLE);
        } else if (i == R.id.rb_radar_SRM_PUB) {
          singleRadarIndex = 4;
          spDegree.setSelection(0);
          degreeStr = "0.5";
          llHeightDegree.setVisibility(View.VISIBLE);
        }


      }
    });
    rgRadarNameTab.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(MultiLineRadioGroup radioGroup, int i) {
        RadioButton radioButton = (RadioButton) $(i);
        radarName = radioButton.getText().toString();
        // Only R3D needs a height, so it shows the height row and starts at heightArray[5], "3.0",
        // the entry spinnerHeightList is opened on. Every other product sends an empty height.
        switch (i) {
          case R.id.rb_radar_CR:// 回波
            llHeightOption.setVisibility(View.GONE);
            heightStr = "";
            radarIndex = 0;
            break;
          case R.id.rb_radar_MCR:
            llHeightOption.setVisibility(View.GONE);
            heightStr = "";
            radarIndex = 1;
            break;
          case R.id.rb_radar_R3D:
            llHeightOption.setVisibility(View.VISIBLE);
            radarIndex = 2;
            heightStr = heightArray[5];
            break;
          case R.id.rb_radar_QPE://降水
            llHeightOption.setVisibility(View.GONE);
            heightStr = "";
            radarIndex = 3;
            break;
          case R.id.rb_radar_ET://回波顶高
            radarIndex = 4;
            llHeightOption.setVisibility(View.GONE);
            heightStr = "";
            break;
          default:
            break;

        }
      }
    });
    ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.spinner_list_item, heightArray);
    // Has to run before adapterD is built: the adapter keeps the array it is given, so a later
    // reassignment of stationNames would not reach the spinner.
    filterRadarStationListByCityCode();
    ArrayAdapter<String> adapterD = new ArrayAdapter<>(getContext(), R.layout.spinner_list_item, stationNames);
    ArrayAdapter<String> degreeAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_list_item, heightDegree);
    spDegree.setAdapter(degreeAdapter);
    spDegree.setSelection(0);
    // Keeps degreeStr on the chosen elevation; position i indexes heightDegree because that array
    // backs the adapter.
    spDegree.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        degreeStr = heightDegree[i];

      }

      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {

      }
    });
    spStation.setAdapter(adapterD);
    spStation.setSelection(0);
    spinnerHeightList.setAdapter(adapter);
    // Position 5 of heightArray is "3.0", the same height the R3D tab sets by default.
    spinnerHeightList.setSelection(5);

    spinnerHeightList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        heightStr = heightArray[i];
      }

      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {

      }
    });
    // Position i indexes stations directly, so this works only while stationNames and stations
    // line up entry for entry. After the list has been shortened to one name, only position 0, and
    // so stations[0], can be picked here.
    spStation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        region = stations[i];
        stationIndex = i;
      }

      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {

      }
    });


    // Each speed button's tag holds the delay as a number string; a tag that is not numeric makes
    // Long.parseLong throw. The new delay reaches a running player at once and any later player
    // through its Option.
    speedTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup radioGroup, int i) {
        View radioButton = $(i);
        String time = (String) radioButton.getTag();
        delayTime = Long.parseLong(time);
        if (playerAssistor != null) {
          playerAssistor.getSettings().setDelay(delayTime);
        }

      }
    });
    // A progress of 0 means the first frame is showing, so a toast replaces the step back.
    ivPrev.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (playerAssistor != null) {
          if (progress == 0) {
            ToastUtil.showToast("第一张");
            return;
          }
          playerAssistor.prev();
        }
      }
    });
    ivNext.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (playerAssistor != null) {
          // Uses the same end-of-list test as the play button to decide that the last frame is
          // already shown.
          if (isLastFrame()) {
            ToastUtil.showToast("最后一张");
            return;
          }
          playerAssistor.next();
        }
      }
    });
    // Same tag scheme as speedTab, for the sleep value between loops; this row is only visible
    // while looping is on.
    dividerTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup radioGroup, int i) {
        View radioButton = $(i);
        String time = (String) radioButton.getTag();
        sleepTime = Long.parseLong(time);
        if (playerAssistor != null) {
          playerAssistor.getSettings().setSleep(sleepTime);
        }
      }
    });
    // Page size for the next search. requestData sets SIZE back to 11 once it accepts a non-empty
    // page, so a size chosen here holds for one search.
    pageTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup radioGroup, int i) {
        View radioButton = $(i);
        String size = (String) radioButton.getTag();
        SIZE = Integer.parseInt(size);
      }
    });
    // Requests data for whichever mode radarProduct has checked: group mode sends
    // radarArray[radarIndex] with heightStr, single mode sends radarSigleArray[singleRadarIndex]
    // with degreeStr. Both pass isLdwt false, so length is replaced rather than added to.
    btnSearch.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        RadioButton radioButton = (RadioButton) $(radarProduct.getCheckedRadioButtonId());
        String radarTypeName = radioButton.getText().toString();
        if (radarProduct.getCheckedRadioButtonId() == R.id.rb_radar) {
          radioButton = (RadioButton) $(rgRadarNameTab.getCheckedRadioButtonId());
          radioButton.getText().toString();
          requestData(radarArray[radarIndex], heightStr, region, PAGE, SIZE, false);
          if (TextUtils.isEmpty(heightStr)) {
            radarTypeName.contains("单站");
          }
        } else if (radarProduct.getCheckedRadioButtonId() == R.id.rb_single_radar) {
          String stationName = stationNames[stationIndex];
          radioButton = (RadioButton) $(rgSingleRadarTab.getCheckedRadioButtonId());
          radioButton.getText().toString();
          requestData(radarSigleArray[singleRadarIndex], degreeStr, region, PAGE, SIZE, false);
        }


      }
    });
    btnMenu.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

      }
    });

    // The loop state goes to the live player and to later ones; the divider (sleep) options are
    // shown only while looping is on.
    playerLoopSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        isLoop = b;
        if (playerAssistor != null) {
          playerAssistor.getSettings().setLoop(isLoop);
        }
        if (b) {
          llDivider.setVisibility(View.VISIBLE);
        } else {
          llDivider.setVisibility(View.GONE);
        }
      }
    });
    // The AMap MapView needs onCreate with the saved state before getMap is called, and the
    // fragment forwards onResume, onPause, onSaveInstanceState and onDestroy further down.
    mapView = (MapView) $(R.id.map);
    mapView.onCreate(savedInstanceState);
    if (aMap == null) {
      aMap = mapView.getMap();
    }
    // Caps zoom at 13; the zoom bar below counts levels from 4 upward.
    aMap.setMaxZoomLevel(13f);
    aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
      @Override
      public void onCameraChange(CameraPosition cameraPosition) {
        Log.d(TAG, "onCameraChange: 地图的放大级别为: ==" + cameraPosition.zoom);

      }

      @Override
      public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Moves the zoom bar and its label to the new level. With zoom 6.2 the bar is set to 2,
        // the label reads 3, and the value passed to DisplayUtil.dip2px for the top margin is (8 -
        // (6 - 3)) * 10 = 50. zoom is capped at 9 for the margin, so every level from 9 up gives
        // (8 - 6) * 10 = 20.
        float zoom = cameraPosition.zoom;
        Log.d(TAG, "onCameraChangeFinish: 放大的级别为: ==" + zoom);
        seekBarzoom.setProgress((int) zoom - 4);
        // The value is read back because the bar clamps setProgress to its own range, so the label
        // shows what the bar actually holds.
        int progress = seekBarzoom.getProgress();
        tvZoom.setText((progress + 1) + "");
        if (zoom >= 10) {
          zoom = 9;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();
        params.setMargins(DisplayUtil.dip2px(getContext(), 3), DisplayUtil.dip2px(getContext(), (8 - ((int) zoom - 3)) * 10), 0, 0);
        tvZoom.setLayoutParams(params);
      }
    });

    // 设置自定义样式
    Utils.applyCustomMapStyle(aMap);
    mUiSettings = aMap.getUiSettings();
    mUiSettings.setRotateGesturesEnabled(false);
    //关闭地图旋转手势
    mUiSettings.setTiltGesturesEnabled(false);
    //关闭地图倾斜手势
    mUiSettings.setMyLocationButtonEnabled(false);
    mUiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
    mUiSettings.setZoomControlsEnabled(false);// 是否允许显示缩放按钮
    mUiSettings.setCompassEnabled(false);// 是否显示指南针
    // The location style is kept in a field so that cbLocation can switch showMyLocation on it and
    // apply it again.
    myLocationStyle = new MyLocationStyle();
    myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);//只定位一次
    myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));// 设置小蓝点的图标
    aMap.setMyLocationStyle(myLocationStyle);
    aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false

    rg_radar = (RadioGroup) $(R.id.rg_radar);
    // Chooses between the single-station and the group view; each branch moves the camera, sets
    // region and requests at once. The single branch uses station Z9719 and passes isLdwt true, so
    // length accumulates over pages; the group branch uses "hb" and passes false.
    rg_radar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {

        ((RadioButton) $(radarProduct.getCheckedRadioButtonId())).getText().toString();

        if (checkedId == R.id.rb_single) {
          CameraUpdate update = CameraUpdateFactory.zoomTo(7.5f);
          aMap.moveCamera(update);
          CameraUpdate update1 = CameraUpdateFactory.newLatLng(new LatLng(32.66, 110.8));
          aMap.moveCamera(update1);
          region = "Z9719";
          String stationName = stationNames[stationIndex];
          ((RadioButton) $(rgSingleRadarTab.getCheckedRadioButtonId())).getText().toString();
          requestData(radarSigleArray[singleRadarIndex], degreeStr, region, PAGE, SIZE, true);
          tvTitle.setText("单站雷达(组合反射率)");
        } else if (checkedId == R.id.rb_group) {
          CameraUpdate update = CameraUpdateFactory.zoomTo(6.2f);
          aMap.moveCamera(update);
          CameraUpdate update1 = CameraUpdateFactory.newLatLng(new LatLng(31.09, 112.6));
          aMap.moveCamera(update1);
          region = "hb";
          RadioButton radioButton = (RadioButton) $(rgRadarNameTab.getCheckedRadioButtonId());
          radioButton.getText().toString();
          requestData(radarArray[radarIndex], heightStr, region, PAGE, SIZE, false);
          tvTitle.setText("雷达外推(组合反射率)");
        }


      }
    });
    ((RadioButton) rg_radar.getChildAt(0)).setChecked(true);
    // Checking the first rg_radar button above runs its listener straight away and sends the first
    // request. These moves then leave the camera on the group view, zoom 6.2 around 31.09, 112.6,
    // whichever branch ran.
    CameraUpdate update = CameraUpdateFactory.zoomTo(6.2f);
    aMap.moveCamera(update);
    CameraUpdate update1 = CameraUpdateFactory.newLatLng(new LatLng(31.09, 112.6));
    aMap.moveCamera(update1);
    // Draws the boundary lines and asks for the user's own area outline before any radar frames
    // arrive; both are drawn again once a batch finishes loading.
    showCityBoundary();
    findByAreaName(mUserCity);
  }

    /**
     * Looks up the outline of areaName through MonitorService and draws the outer ring of each
     * polygon in red. The returned Polyline objects are not kept, and nothing in this class
     * removes them.
     */
    private void findByAreaName(String areaName) {
        Call<FindArea> call = RetrofitUtil.getService(MonitorService.class).findByAreaNameNew(areaName);
        Log.e("test", call.request().url().toString());
        call.enqueue(new Callback<FindArea>() {
            @Override
            public void onResponse(Call<FindArea> call, Response<FindArea> response) {
                // A missing body ends the lookup without a message; onFailure is empty as well, so
                // a failed lookup just leaves the outline off the map.
                if (response.body() == null) {
                    return;
                }
                List<FindArea.Features> features1 = response.body().getFeatures();
                // Only the listed cities get an outline, drawn from the first feature of the
                // response.
                if (features1 != null && !features1.isEmpty()
                        && !mUserCity.isEmpty() && (mUserCity.contains("江夏") || mUserCity.contains("潜江") || mUserCity.contains("武汉") || mUserCity.contains("鄂州")
                        || mUserCity.contains("咸宁") || mUserCity.contains("荆门") || mUserCity.contains("黄陂"))) {

                    FindArea.Features features = features1.get(0);
                    String code = features.getProperties().getAdcode() + "";
                    // adcode is turned into a string so that its prefix can be tested; any prefix
                    // other than 42 stops the drawing.
                    if (!code.startsWith("42")) {
                        return;
                    }
                    // Coordinates nest as polygons, then rings, then points, and each point lists
                    // longitude first, which is why index 1 is read as latitude below. Only ring 0
                    // of each polygon is drawn.
                    List<List<List<List<Double>>>> coordinates = features.getGeometry().getCoordinates();
                    if (coordinates != null && coordinates.size()>0){
                        new LatLngBounds.Builder();
                        // 绘制区域边界
                        for (List<List<List<Double>>> coordinate : coordinates) {
                            PolylineOptions polylineOptions = new PolylineOptions();
                            List<List<Double>> doubleList1 = coordinate.get(0);
                            for (int i = 0; i < doubleList1.size(); i++) {
                                List<Double> doubleList = doubleList1.get(i);
                                Double x = doubleList.get(1);
                                Double y = doubleList.get(0);
                                polylineOptions.add(new LatLng(x, y));
                            }
                            // 潜江 gets a line width of 8, every other listed city a width of 3.
                            polylineOptions.width(mUserCity.contains("潜江") ? 8 : 3);
                            polylineOptions.color(Color.RED);
                            aMap.addPolyline(polylineOptions);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<FindArea> call, Throwable t) {

            }
        });
    }

    /**
     * When the fragment is shown again, index moves from its start value of -1 to 0; hiding only
     * logs.
     */
    @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (hidden){
      Log.e("test", "隐藏");
    }else {
      Log.e("test", "显示");
      if (index == -1){
        index = 0;
      }
    }
  }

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

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    Log.e("test", "onCreateView: ");

       return super.onCreateView(inflater, container, savedInstanceState);
  }





  @Override
  public void onStart() {
    super.onStart();
    Log.e("test", "onStart: ");
  }

  /**
   * Shortens the station spinner to a single name for users in 江夏 or 宜昌. requestData separately
   * forces their area code to Z9270 or Z9717, so their requests do not depend on which name the
   * spinner offers.
   */
  private void filterRadarStationListByCityCode() {
    if (!mUserCity.isEmpty() && mUserCity.contains("江夏")){
      stationNames = new String[]{"武汉"};
    }else if(!mUserCity.isEmpty() && mUserCity.contains("宜昌")){
      stationNames = new String[]{"宜昌"};
    }
  }

  /**
   * Builds the overlay rectangle from its south-west corner (latMin, lonMin) and north-east corner
   * (latMax, lonMax), the order in which LatLngBounds takes them.
   */
  private LatLngBounds getRadarBound(float latMin, float lonMin, float latMax, float lonMax) {
    return new LatLngBounds(new LatLng(latMin, lonMin), new LatLng(latMax, lonMax));
  }

    /**
     * @param name   产品类别
     * @param height 高度
     * @param area   区域名称
     * @param page   页码
     * @param size   页容量
     */
    private void requestData(String name, String height, String area, int page, int size, boolean isLdwt) {
        // Empties the previous lists and resets length before a new request. On the very first
        // call both lists are still null, and length keeps its start value of 0.
        if (url != null) {
            length = 0;
            url.clear();
            time.clear();
        }
        View view = null;


        // Each product code selects its own legend layout; the group codes, the precipitation
        // code, the echo-top code and the three single-station legend groups each map to one
        // layout.
        if ("CR".equals(name) || "MCR".equals(name)|| "R3D".equals(name)) {//回波第一套色标
            view = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_dbz_new, ivColor, false);
        } else if ("QPE".equals(name)) {//降
            view = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_mm, ivColor, false);
        } else if ("ET".equals(name)) {//回波顶高
            view = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_wave, ivColor, false);
        } else if ("CR_PUB".equals(name) || "R_PUB".equals(name)
        ) {//第一套色标
            view = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_dbz1_new, ivColor, false);
        }else if ("VIL_PUB".equals(name)) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_kg, ivColor, false);
        }else if ( "V_PUB".equals(name) || "SRM_PUB".equals(name)) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_speed1, ivColor, false);
        }
        ivColor.removeAllViews();
        ivColor.addView(view);

        // Drops the previous batch before loading a new one: old frames, the old overlay and the
        // running player. The prev and next arrows stay hidden until a player pauses or stops
        // again.
        if (bitmaps != null) {
            bitmaps = null;
        }
        if (gol != null) {
            gol.remove();
        }
        if (playerAssistor != null) {
            playerAssistor.stop();// 停止帧播放
            ivPrev.setVisibility(View.GONE);
            ivNext.setVisibility(View.GONE);
        }
        TileService tileService = RetrofitUtil.getService(TileService.class);
        // Users in 江夏 or 宜昌 always request their own station, whatever area was passed in.
        if (!mUserCity.isEmpty() && mUserCity.contains("江夏")) {
            area = "Z9270";
        }else if(!mUserCity.isEmpty() && mUserCity.contains("宜昌")){
            area = "Z9717";
        }
        // finalArea and finalName keep these values for the size retry that runs inside the
        // callback.
        String finalArea = area;


        // The area is sent only in the single-station view; in the group view an empty area goes
        // out.
        callback = tileService.listRadar(name, height, rg_radar.getCheckedRadioButtonId() == R.id.rb_single ? area : "", page, size);
        Log.e("test", callback.request().url().toString());
        final String finalName = name;
        callback.enqueue(new retrofit2.Callback<PageResult<RadarResponse>>() {


            @Override
            public void onResponse(Call<PageResult<RadarResponse>> call, Response<PageResult<RadarResponse>> response) {
                // Only the HTTP status is checked here; a non-2xx answer shows the same no-data
                // toast as an empty page.
                if (response.isSuccessful()) {
                    ArrayList<RadarResponse> content = response.body().getContent();
                    if (isLdwt) {
                        // With isLdwt set, this page's count is added to length instead of
                        // replacing it. A retry below takes the count back out, so only the kept page counts.
                        length += response.body().getContent().size();
                    } else {
                        length = content.size();
                    }
                    if (!content.isEmpty()) {
                        // A page with fewer than 11 entries is asked for again with the page size
                        // one larger, up to 15. Starting at 11 and getting 8 entries each time,
                        // the calls go out with 12, 13, 14 and 15, and the answer to the size-15
                        // call is accepted whatever its count. Each retry calls requestData again,
                        // which clears any existing lists and replaces callback.
                        if (content.size() < 11 && SIZE < 15) {
                            if (isLdwt) {
                                length -= content.size();
                            }
                            SIZE++;
                            requestData(finalName, height, finalArea, page, SIZE, isLdwt);
                        } else {
                            // Setting SIZE back to 11 restarts the retry count for the next
                            // search. ldwtTime takes the first entry's dtStr shifted by 8 hours.
                            SIZE = 11;
                            ldwtTime = "" + DateUtils.addHours(DateUtils.parseLongDate(content.get(0).getDtStr(), "yyyy-MM-dd HH:mm:ss"), 8);
                            // New lists are filled in response order, so url.get(i) and
                            // time.get(i) describe the same frame.
                            url = new ArrayList<>();
                            time = new ArrayList<>();
                            for (RadarResponse message : content) {
                                url.add(message.getImageUrl());
                                time.add(message.getDt());
                            }
                            extracted(url, time, content);
                        }
                    } else {
                        // An empty page shows only the toast; since the old overlay and player
                        // were already dropped above, nothing stays on the map.
                        ToastUtil.showToast(radarName + "暂无数据");
                    }
                } else {
                    ToastUtil.showToast(radarName + "暂无数据");
                }
            }

            // Shows the single-station time bar, labels it from the time list, then starts one
            // Glide load per frame behind a progress dialog. Each load writes its own slot of
            // bitmaps, so results can arrive in any order; the load that completes the batch,
            // success or failure, builds the player.
            private void extracted(ArrayList<String> url, ArrayList<Long> time, ArrayList<RadarResponse> mContent) {
                ll_wt.setVisibility(View.GONE);
                ll_single.setVisibility(View.VISIBLE);
                // time 转时分
                tv1_single.setText(sdfnew.format(new Date(DateUtils.utcToBj(time.get(time.size() - 1)))));
                // The six labels step back two entries at a time from the last: indices size-1,
                // size-3, size-5, size-7, size-9 and size-11. Math.max keeps short lists in range,
                // so 8 entries give 7, 5, 3, 1, 0 and 0.
                tv2_single.setText(sdfnew.format(new Date(DateUtils.utcToBj(time.get(Math.max(0, time.size() - 3))))));
                tv3_single.setText(sdfnew.format(new Date(DateUtils.utcToBj(time.get(Math.max(0, time.size() - 5))))));
                tv4_single.setText(sdfnew.format(new Date(DateUtils.utcToBj(time.get(Math.max(0, time.size() - 7))))));
                tv5_single.setText(sdfnew.format(new Date(DateUtils.utcToBj(time.get(Math.max(0, time.size() - 9))))));
                tv6_single.setText(sdfnew.format(new Date(DateUtils.utcToBj(time.get(Math.max(0, time.size() - 11))))));
                // The bar's labels run in reverse of the time list, so the last time entry becomes
                // the first label, matching frame 0.
                List<String> times = new ArrayList<>();
                {
                    for (long t : time) {
                        times.add(sdfnew.format(new Date(DateUtils.utcToBj(t))));
                    }
                    Collections.reverse(times);
                    seekBarSingle.setData(times);
                }
                // A zero length stores the current time in ldwtTime and stops before any dialog,
                // overlay or load is created.
                if (length == 0) {
                    ldwtTime = "" + System.currentTimeMillis();
                    ToastUtil.showToast(radarName + "暂无数据");
                    return;
                }
                Log.d(TAG, "onResponse: " + length);
                // The dialog's maximum is the frame count; each successful load raises its
                // progress to the number of filled slots.
                dialog = new ProgressDialog(getContext());
                dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                dialog.setMessage("数据加载中...");
                dialog.setMax(length);
                // Cancelling stops the batch: pending Glide targets are cleared, the list request
                // is cancelled and bitmaps is set to null, so loadAll returns false and no player
                // is built from a partial batch.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (targets != null) {
                            for (SimpleTarget<Bitmap> target : targets) {
                                Glide.with(WHLiveRadarFragment.this).clear(target);
                            }
                        }

                        if (callback != null) {
                            callback.cancel();
                        }
                        failCount = 0;
                        bitmaps = null;
                        dialog.dismiss();
                    }
                });
                dialog.show();

                // targets is rebuilt for each batch, so cancel and onDestroy only touch the loads
                // of the current one.
                targets = new ArrayList<>();
                // bitmaps is filled with length nulls up front so that each load can set its own
                // index; a null slot means not loaded yet or failed.
                bitmaps = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    bitmaps.add(null);
                }
                // The overlay's bounds come from the first entry only, so every frame of a batch
                // is placed on the same rectangle. A bound that is not a number makes
                // Float.parseFloat throw.
                float[] coordinates = {Float.parseFloat(mContent.get(0).getLatMin()), Float.parseFloat(mContent.get(0).getLonMin()), Float.parseFloat(mContent.get(0).getLatMax()), Float.parseFloat(mContent.get(0).getLonMax())};
                GroundOverlayOptions options = new GroundOverlayOptions()
                        .positionFromBounds(getRadarBound(coordinates[0], coordinates[1], coordinates[2], coordinates[3]))
                        .transparency(0.3f);
                // The overlay is added before any image exists; playFrame gives it its image
                // later.
                gol = aMap.addGroundOverlay(options);
                // Slot i is loaded from url entry length-1-i, so slot 0 holds the last URL. With
                // 11 frames, slot 0 loads url[10] and slot 10 loads url[0]; playFrame reads time
                // in the same reversed way.
                for (int i = 0; i < length; i++) {
                    Log.d(TAG, "ImageUrl: " + url.get(length - 1 - i));
                    int finalIndex = i;
                    SimpleTarget<Bitmap> target = Glide.with(WHLiveRadarFragment.this)
                            .asBitmap()
                            .load(url.get(length - 1 - i))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new SimpleTarget<Bitmap>() {

                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    // 赋值
                                    try {
                                        // If the dialog was cancelled first, bitmaps is null and
                                        // this throws; the empty catch then drops the late image.
                                        bitmaps.set(finalIndex, resource);
                                        // 更新加载完成总数量
                                        dialog.setProgress(getCachedCount(bitmaps, length));
                                    } catch (Exception e) {

                                    }

                                    // The batch is finished once every empty slot is matched by a
                                    // failure; the player is then built from the frames that did
                                    // load.
                                    if (loadAll()) {
                                        failCount = 0;
                                        dialog.dismiss();

                                        try {
                                            // Failed slots are removed, so the player's frame
                                            // count is the number of images that loaded and can be
                                            // lower than length.
                                            bitmaps.removeAll(Collections.singleton(null));
                                            PlayerAssistor.Option option = new PlayerAssistor.Option(bitmaps.size());
                                            option.setAutoStart(false);
                                            // Loop, delay and sleep take whatever values the
                                            // controls hold at this moment; later control changes
                                            // reach the player through getSettings.
                                            option.setLoop(isLoop);
                                            option.setDelay(delayTime);// 每帧延迟时间
                                            option.setSleep(sleepTime);// 每次延迟时间
                                            Log.d(TAG, "onResourceReady: " + bitmaps.size());
                                            Log.d(TAG, "onResourceReady: " + length);
                                            // The anonymous PlayerAssistor overrides playFrame so
                                            // that each frame is drawn onto gol and updates
                                            // progress, the single-station bar, the counter and
                                            // tvTime.
                                            playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                                @Override
                                                public void playFrame(int index) { // 0- 帧，当前播放帧


                                                    // An index past the end stops the player instead of
                                                    // drawing; a negative index or an empty slot returns
                                                    // and leaves the current image in place.
                                                    if (index >= bitmaps.size()) {
                                                        playerAssistor.stop();
                                                        return;
                                                    }
                                                    if (index < 0 || bitmaps == null || bitmaps.get(index) == null) {
                                                        return;
                                                    }
                                                    gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps.get(index)));
                                                    // Scales the frame index to the 0–100 range used by
                                                    // the single-station bar. For example, 11 frames
                                                    // with index 10 gives round(1000 / 11) = round(90.91)
                                                    // = 91.
                                                    progress = (int) Math.round(index * 100d / bitmaps.size());// 0- 100
                                                    setPro(progress);
                                                    // The counter is 1-based, so frame index 2 of 11
                                                    // shows "3/11".
                                                    tvProgress.setText((index + 1) + "/" + bitmaps.size());
                                                    // time is read from its end using length, the same
                                                    // reversed order in which the slots were loaded.
                                                    tvTime.setText(sdf.format(new Date(DateUtils.utcToBj(time.get(length - 1 - index)))) + " BJT");
                                                }
                                            };
                                            playerAssistor.last();// 跳到最后一帧
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    // Each failure raises failCount; the rest repeats the success
                                    // path so that a batch whose final result is a failure still
                                    // builds the player.
                                    failCount++;
                                    if (loadAll()) {
                                        failCount = 0;
                                        dialog.dismiss();
                                        try {
                                            bitmaps.removeAll(Collections.singleton(null));
                                            PlayerAssistor.Option option = new PlayerAssistor.Option(bitmaps.size());
                                            option.setAutoStart(false);
                                            option.setLoop(isLoop);
                                            option.setDelay(delayTime);// 每帧延迟时间
                                            option.setSleep(sleepTime);// 每次延迟时间
                                            Log.d(TAG, "onResourceReady: " + bitmaps.size());
                                            Log.d(TAG, "onResourceReady: " + length);
                                            playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                                @Override
                                                public void playFrame(int index) { // 0- 帧，当前播放帧

                                                    if (index >= bitmaps.size()) {
                                                        playerAssistor.stop();
                                                        return;
                                                    }
                                                    if (index < 0 || bitmaps == null || bitmaps.get(index) == null) {
                                                        return;
                                                    }
                                                    gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps.get(index)));
                                                    // On this path the progress scale is also 0–100.
                                                    progress = (int) Math.round(index * 100d / bitmaps.size());
                                                    setPro(progress);
                                                    tvProgress.setText((index + 1) + "/" + bitmaps.size());
                                                    tvTime.setText(sdf.format(new Date(DateUtils.utcToBj(time.get(bitmaps.size() - 1 - index)))) + " BJT");
                                                }
                                            };
                                            playerAssistor.last();// 跳到最后一帧
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                // 获取已加载的位图数量
                                private int getCachedCount(List<Bitmap> temp, int length) {
                                    // Counts filled slots among the first length entries; it runs
                                    // only before the null slots are removed, while bitmaps still
                                    // has length entries.
                                    int result = 0;
                                    for (int i = 0; i < length; i++) {
                                        if (temp.get(i) != null) {
                                            result++;
                                        }
                                    }
                                    return result;
                                }

                                // 判断是否加载完全部的图片
                                private boolean loadAll() {
                                    // A dropped batch never counts as finished.
                                    if (bitmaps == null) {
                                        return false;
                                    }
                                    // With 10 slots where 7 loaded and 3 failed, noneCount and
                                    // failCount are both 3 and the batch is complete; with 2
                                    // failed and 1 still pending, 3 against 2 keeps it waiting.
                                    int noneCount = 0;
                                    for (int i = 0; i < bitmaps.size(); i++) {
                                        if (bitmaps.get(i) == null) {
                                            noneCount++;
                                        }
                                    }
                                    // 未加载的图片都已失败，即全部请求已结束
                                    if (failCount == noneCount) {
                                        // On completion the map decorations are refreshed: 江夏
                                        // users get the two overlay checkboxes, and every other
                                        // city, an empty one included, redraws the boundary lines
                                        // and the area outline. These calls sit inside loadAll, so
                                        // they run when a batch completes.
                                        if (!mUserCity.isEmpty() && mUserCity.contains("江夏")) {
                                            cbThreeArea.setVisibility(View.VISIBLE);
                                            cb_show_street.setVisibility(View.VISIBLE);
                                        }else if (!mUserCity.isEmpty() && mUserCity.contains("武汉")) {
                                            showCityBoundary();
                                            findByAreaName(mUserCity);
                                        }else if(!mUserCity.isEmpty() && mUserCity.contains("鄂州")){
                                            showCityBoundary();
                                            findByAreaName(mUserCity);
                                        }else if(!mUserCity.isEmpty() && mUserCity.contains("黄陂")){
                                            showCityBoundary();
                                            findByAreaName(mUserCity);
                                        }else if(!mUserCity.isEmpty() && mUserCity.contains("咸宁")){
                                            showCityBoundary();
                                            findByAreaName(mUserCity);
                                        }else{
                                            showCityBoundary();
                                            findByAreaName(mUserCity);
                                        }
                                        return true;
                                    }
                                    return false;
                                }
                            });
                    targets.add(target);
                }
            }

            @Override
            public void onFailure(Call<PageResult<RadarResponse>> call, Throwable t) {
                // A failed or cancelled request resets ldwtTime to the current time; the toast is
                // skipped for calls cancelled from the dialog or from onDestroy.
                ldwtTime = "" + System.currentTimeMillis();
                if (!call.isCanceled()) {
                    ToastUtil.showToast("数据加载失败");
                }
            }
        });
    }

  /**
   * Moves the single-station bar; the value is on the same 0–100 scale as progress.
   */
  private void setPro(int i) {
    seekBarSingle.setProgress(i);
  }

  /**
   * True when progress, on the 0–100 scale written by playFrame, is at the last frame.
   */
  private boolean isLastFrame() {
    // The threshold is the value playFrame writes for the final frame. With 5 frames it is round(4
    // * 100 / 5) = 80. bitmaps must not be null when this runs.
    return progress >= (int) Math.round((bitmaps.size() - 1) * 100d / bitmaps.size());
  }

  /**
   * Moves the group time bar, whose listener treats its range as 0–20.
   */
  private void setProWT(int i) {
    seekBar.setProgress(i);
  }


  int index = -1;
  private List<Polyline> dbTownPolyline = new ArrayList<>();
  /**
   * Filled in initData from the stored station info; mUserCity is taken from them.
   */
  StaInfoBean staInfoBean = null;
  String userStaInfo = null;
    /**
     * Loads frames from weatherMapInitPage, with ldwtTime as the first value and fixed "wuhan",
     * "rfst", page 0 and size 10, and shows them on the group time bar. In the group view a call
     * with isLdwt false only fills url and time and then chains requestData with isLdwt true; that
     * chained call goes out after a response and after a failure alike.
     */
    private void requestDataNew(String name, String height, String area, int page, int size, boolean isLdwt) {
        View view = null;
        if ("CR".equals(name) || "MCR".equals(name)|| "R3D".equals(name)) {//回波第一套色标
            view = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_dbz_new, ivColor, false);
        } else if ("QPE".equals(name)) {//降
            view = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_mm, ivColor, false);
        } else if ("ET".equals(name)) {//回波顶高
            view = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_wave, ivColor, false);
        } else if ("CR_PUB".equals(name) || "R_PUB".equals(name)
        ) {//第一套色标
            view = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_dbz1_new, ivColor, false);
        }else if ("VIL_PUB".equals(name)) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_kg, ivColor, false);
        }else if ( "V_PUB".equals(name) || "SRM_PUB".equals(name)) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.colorcard_speed1, ivColor, false);
        }
        ivColor.removeAllViews();
        ivColor.addView(view);

        if (bitmaps != null) {
            bitmaps = null;
        }
        if (gol != null) {
            gol.remove();
        }
        if (playerAssistor != null) {
            playerAssistor.stop();// 停止帧播放
            ivPrev.setVisibility(View.GONE);
            ivNext.setVisibility(View.GONE);
        }
        TileService tileService = RetrofitUtil.getService(TileService.class);
        if (!mUserCity.isEmpty() && mUserCity.contains("江夏")) {
            area = "Z9270";
        }

        // In group mode the area becomes "hb" whatever was passed; the value is only carried on to
        // the chained requestData call.
        area = radarProduct.getCheckedRadioButtonId() == R.id.rb_radar ? "hb" : area;
        Call<RadarNewResponse> callback = tileService.weatherMapInitPage(ldwtTime, "wuhan", "rfst", 0, 10);
        Log.e("test", callback.request().url().toString());
        String finalArea1 = area;
        callback.enqueue(new retrofit2.Callback<RadarNewResponse>() {


            @Override
            public void onResponse(Call<RadarNewResponse> call, Response<RadarNewResponse> response) {
                if (response.isSuccessful()) {
                    RadarNewResponse body = response.body();
                    RadarNewResponse.Result result = body.getResult();
                    List<RadarNewResponse.Content> content;
                    if (result != null) {
                        content = result.getContent();
                        if (isLdwt) {
                            // With isLdwt the count is added to length, as in requestData.
                            length += body.getResult().getContent().size();
                        } else {
                            length = content.size();
                        }
                        // ldwtTime takes the first entry's datetime shifted by 8 hours.
                        ldwtTime = "" + DateUtils.addHours(DateUtils.parseLongDate("" + content.get(0).getDatetime(), "yyyy-MM-dd HH:mm:ss"), 8);
                        if (!isLdwt && rg_radar.getCheckedRadioButtonId() == R.id.rb_group) {


                            url = new ArrayList<>();
                            time = new ArrayList<>();
                            for (RadarNewResponse.Content message : content) {
                                url.add(message.getFileurl());
                                // The frame time is the 12 characters just before the first '.' of
                                // filepath, read as yyyyMMddHHmm and shifted back 8 hours. A path
                                // with fewer than 12 characters before its dot, or with no dot,
                                // makes substring throw.
                                String substring = message.getFilepath().substring(message.getFilepath().indexOf(".") - 12, message.getFilepath().indexOf("."));
                                time.add(DateUtils.addHours(DateUtils.parseLongDate(substring, "yyyyMMddHHmm"), -8));
                            }

                        }else{
                            // With isLdwt the new entries are put in front of the existing lists
                            // one at a time, so they end up ahead of the older entries and in
                            // reverse response order.
                            if(isLdwt){ // 拼图
                                for (RadarNewResponse.Content message : content) {
                                    url.add(0, message.getFileurl());
                                    String substring = message.getFilepath().substring(message.getFilepath().indexOf(".") - 12, message.getFilepath().indexOf("."));
                                    time.add(0, DateUtils.addHours(DateUtils.parseLongDate(substring, "yyyyMMddHHmm"), -8));
                                }
                                extracted(url, time, content);
                            }else {
                                url = new ArrayList<>();
                                time = new ArrayList<>();
                                for (RadarNewResponse.Content message : content) {
                                    url.add(message.getFileurl());
                                    String substring = message.getFilepath().substring(message.getFilepath().indexOf(".") - 12, message.getFilepath().indexOf("."));
                                    time.add(DateUtils.addHours(DateUtils.parseLongDate(substring, "yyyyMMddHHmm"), -8));
                                }
                                extracted(url, time, content);
                            }
                        }


                    }else{
                        extracted(url, time, null);
                    }

                } else {
                    ToastUtil.showToast(radarName + "暂无数据");
                }
                if (!isLdwt && rg_radar.getCheckedRadioButtonId() == R.id.rb_group){
                    requestData(name, height, finalArea1, page, size, true);
                }
            }

            // Uses the same loading scheme as the single-station extracted, but shows the group
            // time bar and reads its six labels from the URL text rather than from the time list.
            private void extracted(ArrayList<String> url, ArrayList<Long> time, List<RadarNewResponse.Content> content) {
                ll_single.setVisibility(View.GONE);
                ll_wt.setVisibility(View.VISIBLE);

                // With exactly 20 URLs the first labels are four entries apart; any other count
                // hides ll_wt_bg and steps back two entries at a time from the last, reaching
                // url.size()-10, so that branch needs at least 10 entries. tv1 takes the 12
                // characters ending 8 before the end of the URL, read as yyyyMMddHHmm and shifted
                // by 8 hours.
                if (url.size() == 20) {
                    tv1.setText(DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(url.get(url.size() - 1).substring(url.get(url.size() - 1).length() - 20, url.get(url.size() - 1).length() - 8), "yyyyMMddHHmm"), 8), "HH:mm"));
                    tv2.setText(DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(url.get(url.size() - 5).substring(url.get(url.size() - 5).length() - 20, url.get(url.size() - 5).length() - 8), "yyyyMMddHHmm"), 8), "HH:mm"));
                    tv3.setText(DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(url.get(url.size() - 9).substring(url.get(url.size() - 9).length() - 20, url.get(url.size() - 9).length() - 8), "yyyyMMddHHmm"), 8), "HH:mm"));
                    tv4.setText(DateUtils.format(DateUtils.parseLongDate(url.get(url.size() - 13).substring(url.get(url.size() - 11).length() - 16, url.get(url.size() - 13).length() - 4), "yyyyMMddHHmm"), "HH:mm"));
                    tv5.setText(DateUtils.format(DateUtils.parseLongDate(url.get(url.size() - 17).substring(url.get(url.size() - 17).length() - 16, url.get(url.size() - 17).length() - 4), "yyyyMMddHHmm"), "HH:mm"));
                    tv6.setText(DateUtils.format(DateUtils.parseLongDate(url.get(0).substring(url.get(0).length() - 16, url.get(0).length() - 4), "yyyyMMddHHmm"), "HH:mm"));
                } else {
                    ll_wt_bg.setVisibility(View.GONE);
                    tv1.setText(DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(url.get(url.size() - 1).substring(url.get(url.size() - 1).length() - 20, url.get(url.size() - 1).length() - 8), "yyyyMMddHHmm"), 8), "HH:mm"));
                    tv2.setText(DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(url.get(url.size() - 3).substring(url.get(url.size() - 3).length() - 20, url.get(url.size() - 3).length() - 8), "yyyyMMddHHmm"), 8), "HH:mm"));
                    tv3.setText(DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(url.get(url.size() - 5).substring(url.get(url.size() - 5).length() - 20, url.get(url.size() - 5).length() - 8), "yyyyMMddHHmm"), 8), "HH:mm"));
                    tv4.setText(DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(url.get(url.size() - 7).substring(url.get(url.size() - 7).length() - 20, url.get(url.size() - 7).length() - 8), "yyyyMMddHHmm"), 8), "HH:mm"));
                    tv5.setText(DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(url.get(url.size() - 9).substring(url.get(url.size() - 9).length() - 20, url.get(url.size() - 9).length() - 8), "yyyyMMddHHmm"), 8), "HH:mm"));
                    tv6.setText(DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(url.get(url.size() - 10).substring(url.get(url.size() - 10).length() - 20, url.get(url.size() - 10).length() - 8), "yyyyMMddHHmm"), 8), "HH:mm"));
                }

                List<String> times = new ArrayList<>();
                {
                    for (long t : time) {
                        times.add(sdfnew.format(new Date(DateUtils.utcToBj(t))));
                    }
                    Collections.reverse(times);
                    seekBar.setData(times);
                }

                if (length == 0) {
                    ldwtTime = "" + System.currentTimeMillis();
                    ToastUtil.showToast(radarName + "暂无数据");
                    return;
                }
                Log.d(TAG, "onResponse: " + length);
                dialog = new ProgressDialog(getContext());
                dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                dialog.setMessage("数据加载中...");
                dialog.setMax(length);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (targets != null) {
                            for (SimpleTarget<Bitmap> target : targets) {
                                Glide.with(WHLiveRadarFragment.this).clear(target);
                            }
                        }

                        if (callback != null) {
                            callback.cancel();
                        }
                        failCount = 0;
                        bitmaps = null;
                        dialog.dismiss();
                    }
                });
                dialog.show();

                targets = new ArrayList<>();
                bitmaps = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    bitmaps.add(null);
                }
                // content is the RadarNewResponse list passed in, and its first entry gives the
                // overlay bounds for every frame.
                float[] coordinates = {Float.parseFloat(content.get(0).getLatMin()), Float.parseFloat(content.get(0).getLonMin()), Float.parseFloat(content.get(0).getLatMax()), Float.parseFloat(content.get(0).getLonMax())};
                GroundOverlayOptions options = new GroundOverlayOptions()
                        .positionFromBounds(getRadarBound(coordinates[0], coordinates[1], coordinates[2], coordinates[3]))
                        .transparency(0.3f);
                gol = aMap.addGroundOverlay(options);
                for (int i = 0; i < length; i++) {
                    Log.d(TAG, "ImageUrl: " + url.get(length - 1 - i));
                    int finalIndex = i;
                    SimpleTarget<Bitmap> target = Glide.with(WHLiveRadarFragment.this)
                            .asBitmap()
                            .load(url.get(length - 1 - i))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new SimpleTarget<Bitmap>() {

                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    // 赋值
                                    try {
                                        bitmaps.set(finalIndex, resource);
                                        // 更新加载完成总数量
                                        dialog.setProgress(getCachedCount(bitmaps, length));
                                    } catch (Exception e) {

                                    }

                                    if (loadAll()) {
                                        failCount = 0;
                                        dialog.dismiss();

                                        try {
                                            bitmaps.removeAll(Collections.singleton(null));
                                            PlayerAssistor.Option option = new PlayerAssistor.Option(bitmaps.size());
                                            option.setAutoStart(false);
                                            option.setLoop(isLoop);
                                            option.setDelay(delayTime);// 每帧延迟时间
                                            option.setSleep(sleepTime);// 每次延迟时间
                                            Log.d(TAG, "onResourceReady: " + bitmaps.size());
                                            Log.d(TAG, "onResourceReady: " + length);
                                            playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                                @Override
                                                public void playFrame(int index) { // 0- 帧，当前播放帧

                                                    Log.e("test", "" + index);
                                                    if (index >= bitmaps.size()) {
                                                        playerAssistor.stop();
                                                        return;
                                                    }
                                                    if (index < 0 || bitmaps == null || bitmaps.get(index) == null) {
                                                        return;
                                                    }
                                                    gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps.get(index)));
                                                    progress = (int) Math.round(index * 100d / bitmaps.size());
                                                    setProWT(index);
                                                    tvProgress.setText((index + 1) + "/" + bitmaps.size());
                                                    tvTime.setText(sdf.format(new Date(DateUtils.utcToBj(time.get(length - 1 - index)))) + " BJT");
                                                    if (index > 10) {
                                                        tvTitle.setText("雷达外推(组合反射率)");
                                                    } else {
                                                        tvTitle.setText("雷达拼图(组合反射率)");
                                                    }
                                                }
                                            };
                                            playerAssistor.last();// 跳到最后一帧
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    failCount++;
                                    if (loadAll()) {
                                        failCount = 0;
                                        dialog.dismiss();
                                        try {
                                            bitmaps.removeAll(Collections.singleton(null));
                                            PlayerAssistor.Option option = new PlayerAssistor.Option(bitmaps.size());
                                            option.setAutoStart(false);
                                            option.setLoop(isLoop);
                                            option.setDelay(delayTime);// 每帧延迟时间
                                            option.setSleep(sleepTime);// 每次延迟时间
                                            Log.d(TAG, "onResourceReady: " + bitmaps.size());
                                            Log.d(TAG, "onResourceReady: " + length);
                                            playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                                @Override
                                                public void playFrame(int index) { // 0- 帧，当前播放帧

                                                    if (index >= bitmaps.size()) {
                                                        playerAssistor.stop();
                                                        return;
                                                    }
                                                    if (index < 0 || bitmaps == null || bitmaps.get(index) == null) {
                                                        return;
                                                    }
                                                    gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps.get(index)));
                                                    progress = (int) Math.round(index * 100d / bitmaps.size());
                                                    setProWT(progress);
                                                    tvProgress.setText((index + 1) + "/" + bitmaps.size());
                                                    tvTime.setText(sdf.format(new Date(DateUtils.utcToBj(time.get(bitmaps.size() - 1 - index)))) + " BJT");
                                                }
                                            };
                                            playerAssistor.last();// 跳到最后一帧
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                // 获取已加载的位图数量
                                private int getCachedCount(List<Bitmap> temp, int length) {
                                    int result = 0;
                                    for (int i = 0; i < length; i++) {
                                        if (temp.get(i) != null) {
                                            result++;
                                        }
                                    }
                                    return result;
                                }

                                // 判断是否加载完全部的图片
                                private boolean loadAll() {
                                    if (bitmaps == null) {
                                        return false;
                                    }
                                    int noneCount = 0;
                                    for (int i = 0; i < bitmaps.size(); i++) {
                                        if (bitmaps.get(i) == null) {
                                            noneCount++;
                                        }
                                    }
                                    // 未加载的图片都已失败，即全部请求已结束
                                    if (failCount == noneCount) {
                                        // In this loadAll, 江夏 users also get the area outline in
                                        // addition to the two checkboxes.
                                        if (!mUserCity.isEmpty() && mUserCity.contains("江夏")) {
                                            cbThreeArea.setVisibility(View.VISIBLE);
                                            cb_show_street.setVisibility(View.VISIBLE);
                                            findByAreaName(mUserCity);
                                        }else if (!mUserCity.isEmpty() && mUserCity.contains("武汉")) {
                                            showCityBoundary();
                                            findByAreaName(mUserCity);
                                        }else if(!mUserCity.isEmpty() && mUserCity.contains("鄂州")){
                                            showCityBoundary();
                                            findByAreaName(mUserCity);
                                        }else if(!mUserCity.isEmpty() && mUserCity.contains("黄陂")){
                                            showCityBoundary();
                                            findByAreaName(mUserCity);
                                        }else if(!mUserCity.isEmpty() && mUserCity.contains("咸宁")){
                                            showCityBoundary();
                                            findByAreaName(mUserCity);
                                        }else{
                                            showCityBoundary();
                                            findByAreaName(mUserCity);
                                        }
                                        return true;
                                    }
                                    return false;
                                }
                            });
                    targets.add(target);
                }
            }

            @Override
            public void onFailure(Call<RadarNewResponse> call, Throwable t) {
                ldwtTime = "" + System.currentTimeMillis();
                if (!isLdwt && rg_radar.getCheckedRadioButtonId() == R.id.rb_group){
                    requestData(name, height, finalArea1, page, size, true);
                }
            }
        });
    }

  /**
   * Builds the province boundary lines on a worker thread from the cached MyApplication data and
   * adds them on the main thread. cityPolylines is replaced on each call and only tracks lines from
   * the latest call. Lines from earlier calls stay on the map.
   */
  private void showCityBoundary() {
    cityPolylines = new ArrayList<>();
    if (cityPolylines.size() == 0) {
      new Thread(new Runnable() {
        @Override
        public void run() {
          autoStationCity = MyApplication.getAutoStationCity();
          cityBound = autoStationCity.getBound();
          // cityBound holds one point list per ring; each becomes a separate red line of width 3.
          for (int k = 0; k < cityBound.size(); k++) {
            List<LatLon> bounds = cityBound.get(k);
            List<LatLng> tempLatLng = new ArrayList<>();
            for (int i = 0; i < bounds.size(); i++) {
              LatLng tempLatLngS = new LatLng(bounds.get(i).getLat(), bounds.get(i).getLon());
              tempLatLng.add(tempLatLngS);
            }
            // Each ring gets its own PolylineOptions object, so every posted Runnable adds the
            // ring it was built for even though all of them run after the loop.
            PolylineOptions polylineOptions = new PolylineOptions()
                    .width(3).addAll(tempLatLng)
                    .color(Color.RED);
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
    }
  }

  /**
   * Stops playback only if it is running; the loaded frames and the player stay, so a play control
   * works again when the fragment comes back.
   */
  @Override
  public void onStop() {
    super.onStop();
    Log.d(TAG, "onStop: ");
    if (playerAssistor != null && playerAssistor.isPlaying()) {
      playerAssistor.stop();
    }

  }

  /**
   * Releases the map first, then the Glide targets, the pending list request and the dialog.
   * bitmaps is set to null so that a late Glide callback finds no batch and builds no player.
   */
  @Override
  public void onDestroy() {
    mapView.onDestroy();
    if (targets != null) {
      for (SimpleTarget<Bitmap> target : targets) {
        target.onDestroy();
      }
    }
    if (callback != null) {
      callback.cancel();
    }
    if (dialog != null) {
      dialog.dismiss();
    }
    bitmaps = null;
    super.onDestroy();
  }

  /**
   * The AMap MapView needs onResume and onPause forwarded from the fragment, as it does onCreate,
   * onSaveInstanceState and onDestroy.
   */
  @Override
  public void onResume() {
    super.onResume();
    mapView.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
    mapView.onPause();
  }

  /**
   * Saves the current mode and its choices: group mode stores radarIndex, heightStr and region,
   * single mode stores singleRadarIndex and stationIndex. Where an IS_ constant exists, the key
   * text equals its value.
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    mapView.onSaveInstanceState(outState);
    Log.d(TAG, "onSaveInstanceState: 执行吗");
    if (radarProduct.getCheckedRadioButtonId() == R.id.rb_radar) {
      outState.putBoolean("isRadarProduct", true);
      outState.putInt("radarIndex", radarIndex);
      outState.putString("heightStr", heightStr);
      outState.putString("region", region);
    } else if (radarProduct.getCheckedRadioButtonId() == R.id.rb_single_radar) {
      outState.putBoolean("isSingleRadar", true);
      outState.putInt("singleRadarIndex", singleRadarIndex);
      outState.putInt("stationIndex", stationIndex);
    }

  }

  /**
   * 将 "经度,纬度;经度,纬度;..." 形式的字符串解析为坐标列表
   *
   * @param pointArray 以分号分隔的坐标串
   */
  private List<LatLng> getPolylineFromString(String pointArray) {
    List<LatLng> points = new ArrayList<>();
    String[] pointss = pointArray.split(";");
    for (int pointIndex = 0; pointIndex < pointss.length; pointIndex++) {
      String[] pointPosition = pointss[pointIndex].split(",");
      // Each pair lists longitude first, so index 1 becomes the latitude. For "1.5,2.5;3.0,4.0"
      // the result is (2.5, 1.5) then (4.0, 3.0). A pair without a comma throws
      // ArrayIndexOutOfBoundsException and a value that is not a number throws
      // NumberFormatException; an empty string gives one empty pair and so throws as well.
      Double lat = Double.parseDouble(pointPosition[1]);
      Double lon = Double.parseDouble(pointPosition[0]);
      points.add(new LatLng(lat, lon));
    }
    return points;
  }

  @Override
  public int getLayoutResourceId() {
    return R.layout.fragment_live_radar_wh;
  }

  /**
   * Keeps the three play icons and the prev and next arrows in step with the player: playing shows
   * pause icons and hides the arrows, while pause and stop show play icons and the arrows. The
   * other callbacks are left empty.
   */
  private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {
    @Override
    public void onFirst() {

    }

    @Override
    public void onPrev() {

    }

    @Override
    public void onPlay() {
      btnPlay.setBackgroundResource(android.R.drawable.ic_media_pause);
      play_radar.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wuhan_pause));
      play_radar_single.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wuhan_pause));

      ivPrev.setVisibility(View.GONE);
      ivNext.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
      btnPlay.setBackgroundResource(android.R.drawable.ic_media_play);
      play_radar.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wuhan_play));
      play_radar_single.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wuhan_play));
      ivPrev.setVisibility(View.VISIBLE);
      ivNext.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNext() {

    }

    @Override
    public void onFrame(int index) {
    }

    @Override
    public void onLast() {

    }

    @Override
    public void onSlide(int index) {

    }

    @Override
    public void onLoadSuceess() {

    }

    @Override
    public void onStop() {
      btnPlay.setBackgroundResource(android.R.drawable.ic_media_play);
      play_radar.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wuhan_play));
      play_radar_single.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wuhan_play));
      ivPrev.setVisibility(View.VISIBLE);
      ivNext.setVisibility(View.VISIBLE);

    }
  }
}
