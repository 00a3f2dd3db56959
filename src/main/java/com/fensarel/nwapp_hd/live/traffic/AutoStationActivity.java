package com.fensarel.nwapp_hd.live.traffic;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fensarel.nwapp_hd.MyApplication;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.AutoStationTableBean;
import com.fensarel.nwapp_hd.bean.FeaturesGeoBean;
import com.fensarel.nwapp_hd.bean.PropertiesBean;
import com.fensarel.nwapp_hd.bean.RainDataGeoJsonResponse;
import com.fensarel.nwapp_hd.bean.RainOverlayResponse;
import com.fensarel.nwapp_hd.bean.SurfComprehData;
import com.fensarel.nwapp_hd.bean.base.PageResult;
import com.fensarel.nwapp_hd.bean.element.AnyTimeMeteoElement;
import com.fensarel.nwapp_hd.bean.element.ElementUnit;
import com.fensarel.nwapp_hd.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_hd.bean.element.MeteoSubElement;
import com.fensarel.nwapp_hd.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp_hd.bean.element.SingleMeteoElement;
import com.fensarel.nwapp_hd.bean.live.AutoStationResponse;
import com.fensarel.nwapp_hd.bean.live.AutoStationUtil;
import com.fensarel.nwapp_hd.bean.live.ColorMapResponse;
import com.fensarel.nwapp_hd.bean.live.DsStationBean;
import com.fensarel.nwapp_hd.bean.live.StaInfoEntity;
import com.fensarel.nwapp_hd.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_hd.bean.live.SurfComprehAbsent;
import com.fensarel.nwapp_hd.bean.live.SurfComprehResponse;
import com.fensarel.nwapp_hd.bean.live.SurfComprehResult;
import com.fensarel.nwapp_hd.bean.live.SurfData;
import com.fensarel.nwapp_hd.bean.live.SurfHumData;
import com.fensarel.nwapp_hd.bean.live.SurfOtherData;
import com.fensarel.nwapp_hd.bean.live.SurfPreData;
import com.fensarel.nwapp_hd.bean.live.SurfPrsData;
import com.fensarel.nwapp_hd.bean.live.SurfTempData;
import com.fensarel.nwapp_hd.bean.live.SurfVisData;
import com.fensarel.nwapp_hd.bean.live.SurfWindData;
import com.fensarel.nwapp_hd.bean.live.VirusDataBean;
import com.fensarel.nwapp_hd.bean.live.VirusStationData;
import com.fensarel.nwapp_hd.bean.live.WeatherAnyTimeData;
import com.fensarel.nwapp_hd.bean.live.WeatherData;
import com.fensarel.nwapp_hd.bean.station.BoundaryData;
import com.fensarel.nwapp_hd.bean.station.LatLon;
import com.fensarel.nwapp_hd.bean.tile.RadarResponse;
import com.fensarel.nwapp_hd.live.adapter.MyAdapter;
import com.fensarel.nwapp_hd.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_hd.live.traffic.dialog.AutoStationWeatherCodeDialog;
import com.fensarel.nwapp_hd.live.traffic.dialog.VirusPreStationHourDialog;
import com.fensarel.nwapp_hd.live.traffic.dialog.VirusStationMinuteDialog;
import com.fensarel.nwapp_hd.live.traffic.search.StationSearchActivity;
import com.fensarel.nwapp_hd.map.cluster.ClusterClickListener;
import com.fensarel.nwapp_hd.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_hd.map.cluster.anytime.TextAnyTimeElementItem;
import com.fensarel.nwapp_hd.map.cluster.anytime.TextAnyTimeMarkerClusterOverlay;
import com.fensarel.nwapp_hd.map.cluster.single.ElementItem;
import com.fensarel.nwapp_hd.map.cluster.single.TextElementItem;
import com.fensarel.nwapp_hd.map.cluster.single.TextMarkerClusterOverlay;
import com.fensarel.nwapp_hd.map.cluster.single.wind.WindClusterOverlay;
import com.fensarel.nwapp_hd.map.cluster.single.wind.WindElementItem;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.Services;
import com.fensarel.nwapp_hd.net.api.MonitorService;
import com.fensarel.nwapp_hd.net.api.TileService;
import com.fensarel.nwapp_hd.speaker.AsrFinishJsonData;
import com.fensarel.nwapp_hd.speaker.AsrPartialJsonData;
import com.fensarel.nwapp_hd.util.AssetsDatabaseManager;
import com.fensarel.nwapp_hd.util.DateUtil;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.util.Formator;
import com.fensarel.nwapp_hd.util.MyCollectionUtil;
import com.fensarel.nwapp_hd.util.ToastUtil;
import com.fensarel.nwapp_hd.util.Utils;
import com.fensarel.nwapp_hd.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp_hd.view.CustomRadioButton;
import com.fensarel.nwapp_hd.view.LoadingView;
import com.fensarel.nwapp_hd.view.VerticalSeekBar;
import com.fensarel.nwapp_hd.view.VoiceView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.angmarch.views.NiceSpinner;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Map screen for automatic station observations. It switches elements, station types and time
 * modes, queries data, toggles map layers and builds the ranking table.
 *
 * Shows automatic-station data on an AMap map. It receives map-loaded callbacks and
 * speech-recognition events.
 *
 * Map screen that shows minute-level automatic station data for one element at a time. Stations
 * listed by the surface-data request whose minute values do not come back are drawn as missing.
 *
 *湖北省自动站查询
 *
 * 自动站
 *
 * 自动站信息
 *
 * 自动站数据
 */
public class AutoStationActivity extends BaseToolBarActivity implements AMap.OnMapLoadedListener, EventListener {

    private static final String TAG = "AutoStationActivity";

    public static final String FORMAT_YMDHM_CN = "yyyy年MM月dd日HH时mm分";
    public static final String FORMAT_YMDH_CN = "yyyy年MM月dd日HH时";
    public static final String FORMAT_YMD_CN = "yyyy年MM月dd日";
    private String area;
    LoadingView promptDialog;
    private FrameLayout ivColor;
    //调色板图层
    private GroundOverlay colorMapOverlay;
    private GroundOverlay gol;
    private SQLiteDatabase db;
    //记录多边形区域
    private List<Polygon> polygonList;
    //覆盖物上layout
    private List<Marker> polygonMarkerList;
    private MultiPointOverlay lackMarkerOverlay;
    private MultiPointOverlay lack2MarkerOverlay;
    //缺测站点列表
    private List<StaInfoEntity> lackList;

    private ViewGroup layoutColorCard;
    private CheckBox cbColorCardOk;

    private List<VirusDataBean> virusArriveList;
    private List<SurfComprehData> comprehArriveList;
    private List<SurfAnyTimeData> arriveList;
    //质量错误复选框
    private CheckBox cbError;
    // 质量控制
    // 质量良好复选框
    private CheckBox cbOk;
    // 质量可疑复选框
    private CheckBox cbSuspicious;
    private CheckBox showColorCardCheckBox;

    private NiceSpinner spAreaTab;
    private NiceSpinner spStationTab;
    private NiceSpinner spTimeTab;
    private NiceSpinner spHourTab;
    private NiceSpinner spRainOverlayTab;
    //有色斑图显示
    private RadioGroup showTypeTab;
    private RadioGroup anyTimeElementTab;
    //站点显示区域类型选择
    private RadioGroup rgShowAreaTypeTab;
    // 是否显示站名复选框
    private CheckBox cbStationName;
    // 是否显示区站号复选框
    private CheckBox cbStationNum;

    private EditText etSingleTimeValue;
    private EditText etTimeValueStart;
    private EditText etTimeValueEnd;

    private Button btnAnyTimeQuery;

    private CustomRadioButton anyTimePreButton;
    private CustomRadioButton rbAnyTimeEvgBig;
    private CustomRadioButton rbAnyTimeRainlay;

    private VerticalSeekBar seekBar;
    private Bitmap[] bitmaps;
    private List<SimpleTarget<Bitmap>> targets;
    private PlayerAssistor playerAssistor;

    private TextView tvZoom;
    private TextView tvTemp;
    private TextView tvHum;
    private TextView tvWind;
    private TextView tvPre;
    private TextView tvPress;
    private TextView tvVis;
    private TextView tvSnow;
    private TextView tvRadarTitle;
    private TextView tvRainOverlay;
    private ImageView ivShowWeatherCode;
    private ImageView ivTableRank;
    private ImageView ivStationRadar;
    private ImageView ivStationXj;
    private ImageView ivStationQuery;
    private ImageView ivMyPosition;

    /**
     * 要素类型与显示名称的对应关系
     */
    private Map<String, String> elementTextMap;

    // 自动站二级要素集合
    private List<MeteoSubElement> subElements;
    //风子要素
    private List<MeteoWindSubElement> subWindElements;

    // 地图 MapView
    private MapView mMapView;
    // 地图对象
    private AMap aMap;
    //所有站点覆标
    // 自动站聚合点的管理类对象
    private ClusterOverlay markerOverlay;
    //聚合半径 默认为0
    //聚合半径
    // 聚合算法中的像素范围
    private int clusterRadius = 0;

    private VoiceView voiceView;

    private ImageView cbLocation;
    private ImageView iv_location;
    private List<List<LatLon>> cityBound;
    private List<Polyline> cjlyPolylines;
    private Polyline countyPolyline;
    // 记录城市边界线图层
    private List<Polyline> cityPolylines;
    // 记录县区边界线图层
    private List<Polyline> countyPolylines;
    // 记录搜索图层
    private List<Polyline> searchPolylines;
    private Polyline cjlyPolyline;
    private ImageView ivClear, ivSearch;
    private Polyline cityPolyLine;
    private boolean isShowXj;
    /**
     * 是否显示下属要素弹框
     */
    private boolean isShowPop;

    private LinearLayout llRainOverlay;

    private BottomSheetBehavior behavior;

    private AutoCompleteTextView autoCompleteTextView;

    private BoundaryData autoStationCity;
    private BoundaryData autoStationCounty;
    private BoundaryData autoStationCjly;

    private Set<String> weatherSet = new HashSet<>();
    private ArrayList<String> weatherDialogStr = new ArrayList<String>();
    private static SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_YMDHM_CN);

    private ImageView next;
    private ImageView prev;

    private boolean logTime = true;

    private boolean isVoiceRecognised = false;
    /**
     * Starts empty, so a success with no final partial result puts empty text in the field.
     */
    String final_result = "";
    /**
     * Comma-separated codes from the place search. Empty until a search succeeds, and reset to
     * empty when all stations are chosen.
     */
    /**
     * Region code sent with each station query. It is reset when the search is cleared.
     */
    String adCode = "";

    private boolean isTianTai = false;

    private String flag;

    /**
     * These spinner arrays are replaced when the element changes, and their lengths are later read
     * to decide whether to restore the full lists.
     */
    private String[] areaArr = {"湖北省"};
    private String[] stationArr = {"国家站", "考核站", "区域站"};
    private String[] timeArr = {"单时次", "任意时次"};
    //小时下拉列表
    private String[] hourArr = {"小时"};

    /**
     * rainOverlayArr holds the area-rainfall plan values. rainOverTimeArr and rainOverTimeStrArr
     * are parallel by index: pre1h pairs with 1h面雨量.
     */
    private String[] rainOverlayArr = {"10", "18", "20", "28", "39", "43", "56"};
    /**
     * Parallel to rainOverTimeStrArr: the same index gives the request key and the label that is
     * shown.
     */
    /**
     * 1小时、3小时、6小时、12小时、24小时
     */
    private String[] rainOverTimeArr = {"pre1h", "pre3h", "pre6h", "pre12h", "pre24h"};
    private String[] rainOverTimeStrArr = {"1h面雨量", "3h面雨量", "6h面雨量", "12h面雨量", "24h面雨量"};

    /**
     * These defaults match the first choice of each spinner: Hubei, national stations, hourly
     * precipitation.
     */
    //地区类型
    // 湖北
    private String areaType = "hb";
    /**
     * The code string for the chosen station kind, set by the station spinner: 国家站 → "1", 区域站 →
     * "1,2", 考核站 → "3". Every area change resets it to "1".
     */
    //站点类型
    //当前查询站点
    // 国家站
    private String stationType = "1";
    //要素
    //当前要素类型
    // 要素类型 默认降水
    // 降水
    private String elementType = "pre";
    /**
     * Holds one of "hour", "minute" or "oneMinute". The hour spinner maps 小时, 5分钟 and 1分钟 to these
     * in turn.
     */
    //小时类型
    //当前时间
    // 时间类型 默认逐小时
    // 小时 和分钟
    private String hourType = "hour";
    //子要素
    private String subElementType = "过去1小时降水";
    /**
     * true for 单时次, false for 任意时次. Only the time spinner changes it.
     */
    /**
     * True for single-time mode and false for any-time mode. It decides which query the clear
     * button reruns and how the table is built.
     */
    //单时次或任意时次
    // 是否单要素
    //分钟是否是要素分类型
    private boolean isSingleType = true;

    /**
     * Index into the sub-element list of the current element. It also indexes the eleidNameArr
     * tables below, so each table needs one entry per sub-element MeteoElementUtil returns for
     * that element.
     */
    /**
     * Index into subElements, or subWindElements for wind. It is reset to 0 on every element
     * switch.
     */
    // 选择的二级要素在subElements中的下标
    //其他 的索引
    private int subElementIndex = 0;
    private String areaTypeText = "湖北省";
    private String stationTypeText = "国家站";

    /**
     * True means radar is currently hidden, and the next click will show it.
     */
    private boolean isShowRadar = true;
    /**
     * Rows of the open ranking table, which the sort header listener re-sorts.
     */
    List<AutoStationTableBean> valList = null;
    private boolean isOkChecked = true;
    //复选框选中状态
    private boolean isErrorChecked = false;
    private boolean isSuspiciousChecked = false;

    /**
     * These defaults equal the first entries of rainOverlayArr and rainOverTimeArr.
     */
    /**
     * Equals the first entry of rainOverlayArr.
     */
    /**
     * Sent unchanged as the first argument of every rain-overlay request.
     */
    private String areaPlan = "10";
    /**
     * Defaults to the 1h overlay, the first entry of rainOverTimeArr.
     */
    private String areaPlanType = "pre1h";

    private LinearLayout llSearch;
    // 质量控制图例
    private LinearLayout llQuality;
    /**
     * hourArr is indexed by the spinner position, so every reassignment of hourArr in this method
     * is followed by setAdapter or attachDataSource with that same array; without that, the label
     * read here would differ from the one shown, or the index could run past the end. The labels
     * map to hourType as 1分钟 → "oneMinute", 5分钟 → "minute", 小时 → "hour".
     */
    private LinearLayout llSingleTime;
    private LinearLayout llStartAndEndTime;
    private LinearLayout llIcons;
    private LinearLayout llSingleElement;
    private CheckBox cbPanel;
    //当前站点实况数据
    // 当前全部站点数据
    private List<SurfData> curSurfData;
    private Marker jingShanMarker;
    private Marker eZhouMarker;
    private List<SurfComprehAbsent> comprehAbsentList;
    private CustomRadioButton showColorMapBtn;
    private CustomRadioButton crAnytimesnow;

    private boolean isShowColorCard = false;

    /**
     * Stations from the surface-data request. Their IDs are the station filter for every minute
     * query. The callbacks copy this list rather than editing it, so it still holds every
     * requested station.
     */
    private List<StaInfoEntity> stationLackList;

    /**
     * DS rows from the latest minute response. It is an empty list when the response had none, and
     * is left as it was when the response body is null.
     */
    private List<DsStationBean> minuteArriveList;

    /**
     * Starts null here; it must be assigned before the location toggle is first clicked, together
     * with aMap.
     */
    private MyLocationStyle myLocationStyle = null;

    /**
     * Fixed positions used for the jingShanMarker and eZhouMarker fields.
     */
    // 鄂州市
    private LatLng eZhou = new LatLng(30.4, 114.88);
    // 京山市
    private LatLng jingShan = new LatLng(31.0224, 113.11074);
    private EventManager asr;

    /**
     * sql1 ends inside a LIKE pattern on citypy (province, city and their pinyin forms). The
     * search text goes between sql1 and sql2, which closes the pattern. sql3 opens a second
     * pattern on py, which adds the county.
     */
    /**
     * citypy joins province, city and their pinyin forms, and py also adds the county. The name is
     * matched as a substring of either, so a county name only hits through py.
     */
    String sql1 = "select * from  (select *,   province||','||city||','||py_pro||','||py_pro_abbr||','||py_city||','||py_city_abbr as citypy, "
            + " province||','||city||','||county||','||py_pro||','||py_pro_abbr||','||py_city||','||py_city_abbr||','||py_county||','||py_county_abbr as py " + "  from city) as p where " + "p.citypy like '%'||'";
    /**
     * Closes the quoted search text and adds the trailing % wildcard. It is used after both
     * inserted names.
     */
    String sql2 = "'||'%'";
    String sql3 = "or p.py like '%'||'";

    private boolean showLocation = true;

    public AutoStationActivity() {
        super(R.layout.live_activity_autostation, R.string.title_activity_autostation);
    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);

        if (intent != null) {
            area = intent.getStringExtra("area");
            isTianTai = intent.getBooleanExtra("isTianTai", false);
            // A non-empty area extra switches the screen to the Yangtze basin region.
            if (!TextUtils.isEmpty(area)) {
                areaType = "cjly";
                areaTypeText = "长江流域";
            }
        }
    }

    @Override
    public void onMapLoaded() {
        //初始化区域渲染
        if (TextUtils.isEmpty(area)) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(6f); //设置缩放级别
            aMap.moveCamera(cameraUpdate);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.0, 112.5)));
            } else {
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.0, 116.0)));
            }

            showCityBoundary();
            showCountyBoundary(isShowXj);


        } else {
            CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(4f); //设置缩放级别
            aMap.moveCamera(cameraUpdate);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.0, 109.0)));
            } else {
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(20.0, 109.0)));
            }

            showCjlyBoundary();

            // This repeats what initParms set, so the basin area type holds whenever an area was
            // passed.
            areaType = "cjly";
        }
        // Data is requested only after the camera and boundaries are in place, using the current
        // mode.
        if (isSingleType) {
            requestFirstElementData(adCode);
        } else {
            requestAnyTimeData(adCode);
        }
    }


    public boolean isShowColorCard() {
        // The color card counts as shown only while its checkbox is both enabled and checked. A
        // disabled but checked box means hidden.
        return showColorCardCheckBox.isEnabled() && showColorCardCheckBox.isChecked();
    }


    public boolean isShowT100() {
        // The station-100 choice counts only while the area-type tab is visible. A stale checked
        // button on a hidden tab is ignored.
        return rgShowAreaTypeTab.getVisibility() == View.VISIBLE && rgShowAreaTypeTab.getCheckedRadioButtonId() == R.id.show_station_100;
    }


    public void setColorCardVisibility(boolean visibility) {
        if (visibility) {
            String meteoElementType;
            if (isSingleType) {
                meteoElementType = elementType;
            } else {
                meteoElementType = getCheckedTag(anyTimeElementTab);
            }

            // A resource id of 0 means the element has no color card, and the layout is hidden
            // below.
            int colorCardResId = (isSingleType ? MeteoElementUtil.getSingleMeteoElement(meteoElementType) : MeteoElementUtil.getAnyTimeMeteoElement(meteoElementType)).getColorCardResId();

            //1.子要素的索引超出范围时需要重置
            if (subElementIndex > subElements.size() - 1) {
                subElementIndex = 0;
            }
            //2.湿度特殊处理
            if (elementType.equals("hum")) {
                if ("露点温度".equals(subElements.get(subElementIndex).getName())) {
                    colorCardResId = R.layout.colorcard_temp;
                }
            }
            if (elementType.equals("pre")) {
                if ("过去24小时降水".equals(subElements.get(subElementIndex).getName())) {
                    colorCardResId = R.layout.colorcard_sum_pre;
                }
            }
            if (colorCardResId != 0) {
                // The card is inflated without attaching so the old card can be removed first. The
                // parent is still passed so the card gets its layout params.
                View vsCard = LayoutInflater.from(this).inflate(colorCardResId, layoutColorCard, false);
                layoutColorCard.removeAllViews();
                layoutColorCard.addView(vsCard);
                layoutColorCard.setVisibility(View.VISIBLE);
            } else {
                layoutColorCard.setVisibility(View.GONE);
            }
        } else {
            layoutColorCard.setVisibility(View.GONE);
        }

    }




    /**
     * 显示任意时间段调色板
     */
    public void showAnyTimeColorMap(String areaType, String pro, String cityName) {
        // hourType and time are null here. Only the any-time branch fits that, since the
        // single-time branch forwards both values into the request.
        showColorMap(null, areaType, pro, cityName, null);

    }

    public void showColorMap(String hourType, String areaType, String pro, String cityName, String time) {
        clearMap();
        Call<ColorMapResponse> call = null;
        String begTime;
        String endTime;
        // Every branch below assigns call, so the enqueue after the if/else always has a request.
        if (isSingleType) { //显示单时次色斑图
            // Country stations, and any sub-element other than the 3/6/12/24-hour rainfall totals,
            // get a single-time color map. Regional stations with those totals are built instead
            // from a begin/end range at minute resolution.
            if (AutoStationUtil.isCountryStation(pro) || (!subElementType.equals("过去3小时降水") && !subElementType.equals("过去6小时降水") && !subElementType.equals("过去12小时降水") && !subElementType.equals("过去24小时降水"))) {
                endTime = AutoStationUtil.isHourType(hourType) ? AutoStationUtil.getRequestHourTime(etSingleTimeValue) : AutoStationUtil.getRequestMinuteTime(etSingleTimeValue);
                call = Services.getMonitorService().getSingleColorMap(areaType, cityName, pro, hourType, endTime, time);
            } else {//区域站时间轴
                // The offset is one less than the span in the name: for 过去3小时降水 an end of 12:00
                // gives a start of 10:00, for 过去24小时降水 an end of 12:00 gives 13:00 the day before.
                int hours = 0;
                switch (subElementType) {
                    case "过去3小时降水":
                        hours = 2;
                        break;
                    case "过去6小时降水":
                        hours = 5;
                        break;
                    case "过去12小时降水":
                        hours = 11;
                        break;
                    case "过去24小时降水":
                        hours = 23;
                        break;
                    default:
                        hours = 0;
                        break;
                }
                // The single-time field holds Beijing time as "yyyy-MM-dd HH". It is converted to
                // UTC before both ends of the range are formatted, so the begin time is also in
                // UTC.
                String beijingEndTime = etSingleTimeValue.getText().toString();
                long utcEndTime = DateUtils.bjToUtc(DateUtils.parseLongDate(beijingEndTime, "yyyy-MM-dd HH"));

                endTime = DateUtils.format(utcEndTime, "yyyy-MM-dd HH:mm:ss");
                begTime = DateUtils.format(DateUtils.addHours(utcEndTime, -hours), "yyyy-MM-dd HH:mm:ss");
                call = Services.getMonitorService().getAnyTimeColorMap(areaType, cityName, pro, begTime, endTime, "minute");
            }
        } else {//显示任意时次色斑图
            if (AutoStationUtil.isHourType(hourType)) {
                begTime = AutoStationUtil.getRequestHourTime(etTimeValueStart);
                endTime = AutoStationUtil.getRequestHourTime(etTimeValueEnd);
            } else {
                begTime = AutoStationUtil.getRequestMinuteTime(etTimeValueStart);
                endTime = AutoStationUtil.getRequestMinuteTime(etTimeValueEnd);
            }
            call = Services.getMonitorService().getAnyTimeColorMap(areaType, cityName, pro, begTime, endTime, "minute");
        }

        // The loading view is shown before the request is queued and closed in onComplete, so
        // closing it does not depend on onSuccess running.
        promptDialog.showLoading();
        call.enqueue(new DefaultCallBack<ColorMapResponse>() {
            @Override
            protected void onSuccess(ColorMapResponse data) {
                // The bounds come from the response and are built before the image loads. The
                // overlay is drawn at 0.3 transparency so the map stays visible under it.
                GroundOverlayOptions goo = new GroundOverlayOptions().positionFromBounds(AutoStationUtil.getColorMapBound(areaType, data.getMinLat(), data.getMinLon(), data.getMaxLat(), data.getMaxLon())).transparency(0.3f);

                Glide.with(AutoStationActivity.this).asBitmap().load(data.getUrl()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        Log.d(TAG, "色斑图加载成功");
                        // Only one color map overlay is kept. The previous one is destroyed before
                        // the new image is added, otherwise repeated queries would stack images.
                        if (colorMapOverlay != null) {
                            colorMapOverlay.destroy();
                        }
                        colorMapOverlay = aMap.addGroundOverlay(goo);
                        colorMapOverlay.setImage(BitmapDescriptorFactory.fromBitmap(resource));
                        // The subtitle follows the mode at the moment the image arrives, not the
                        // mode when the request was sent.
                        if (isSingleType) {
                            showColorTimeSubTitle();
                        } else {
                            showColorAnyTimeSubTitle();
                        }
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
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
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




    /**
     * Wires every control on the screen. Registration order matters: showTypeTab's listener must
     * exist before the initial check so the setup request runs, while the legend checkbox listener
     * is added only after it.
     */
    @Override
    protected void setListener() {
        super.setListener();

        cbLocation = (ImageView) findViewById(R.id.cb_show_location);
        iv_location = (ImageView) findViewById(R.id.iv_location);
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showLocation){
                    iv_location.setVisibility(View.GONE);
                    showLocation=false;
                    myLocationStyle.showMyLocation(showLocation);
                    aMap.setMyLocationStyle(myLocationStyle);

                }else {
                    iv_location.setVisibility(View.VISIBLE);
                    showLocation=true;

                    myLocationStyle.showMyLocation(showLocation);
                    aMap.setMyLocationStyle(myLocationStyle);
                }

            }
        });

        ivStationXj.setOnClickListener(this);//雨量站显示开关
        ivStationRadar.setOnClickListener(this);//站点型雷达图开关
        ivSearch.setOnClickListener(this);//搜索地点
        ivMyPosition.setOnClickListener(this);//回到我的定位
        ivShowWeatherCode.setOnClickListener(this);//显示天气现象
        ivStationQuery.setOnClickListener(this);//查询按钮


        etSingleTimeValue.setOnClickListener(this);//弹出单个时间选择
        etTimeValueStart.setOnClickListener(this);//任意时次选择起始时间
        etTimeValueEnd.setOnClickListener(this);

        prev.setOnClickListener(this);
        next.setOnClickListener(this);
        ivClear.setOnClickListener(this);
        ivTableRank.setOnClickListener(this);

        tvDownload.setOnClickListener(this);


        //图层按钮
        tvPre.setOnClickListener(this);
        tvTemp.setOnClickListener(this);
        tvPress.setOnClickListener(this);
        tvHum.setOnClickListener(this);
        tvWind.setOnClickListener(this);
        tvVis.setOnClickListener(this);
        tvSnow.setOnClickListener(this);
        //启用有色斑图图例控制开关
        showColorCardCheckBox.setEnabled(true);
        showColorCardCheckBox.setChecked(true);
        tvRainOverlay.setOnClickListener(this);


        cbPanel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    llIcons.setVisibility(View.VISIBLE);
                    ivStationXj.setVisibility(View.VISIBLE);
                    showColorCardCheckBox.setVisibility(View.VISIBLE);
                } else {
                    llIcons.setVisibility(View.GONE);
                    ivStationXj.setVisibility(View.GONE);
                    showColorCardCheckBox.setVisibility(View.GONE);
                }
            }
        });

        //显示斑图数据
        showTypeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                 //有色斑图
                 if(checkedId == R.id.show_colormap) {
                       clearMap();
                     //禁用站点型雷达开关
                     ivStationRadar.setEnabled(false);
                     ivStationRadar.setColorFilter(getResources().getColor(R.color.Agray0));

                     if(AutoStationUtil.isArea(stationType)){
                         rgShowAreaTypeTab.setVisibility(View.GONE);
                     }

                     //表格值状态
                     ivTableRank.setEnabled(false);
                     //查询地点
                     ivSearch.setColorFilter(getResources().getColor(R.color.Agray0));
                     ivSearch.setEnabled(false);

                     // In color-map mode, the "other" and "comprehensive" element types are
                     // replaced by precipitation, and the selected button moves to match.
                     if("other".equals(elementType) || "comprehensive".equals(elementType)){
                         elementType = "pre";

                         tvSnow.setSelected(false);
                         tvPre.setSelected(true);
                     }

                     // In any-time mode, a checked rbAnyTimeEvgBig or rbAnyTimeRainlay is first
                     // replaced by anyTimePreButton and only then hidden, so no hidden button
                     // stays checked.
                     if(!isSingleType){
                         if(rbAnyTimeEvgBig.isChecked()){
                             rbAnyTimeEvgBig.setChecked(false);
                             anyTimePreButton.setChecked(true);
                         }
                         if(rbAnyTimeRainlay.isChecked()){
                             rbAnyTimeRainlay.setChecked(false);
                             anyTimePreButton.setChecked(true);
                         }
                         rbAnyTimeRainlay.setVisibility(View.GONE);
                         llRainOverlay.setVisibility(View.GONE);
                         rbAnyTimeEvgBig.setVisibility(View.GONE);
                         tvPress.setVisibility(View.VISIBLE);
                         tvWind.setVisibility(View.VISIBLE);
                         tvSnow.setVisibility(View.GONE);
                     }else {
                         // The displayed label decides here, not hourType. A 1分钟 selection becomes
                         // the list 5分钟, 小时 with hourType "minute" and the time rounded. Any label
                         // other than 5分钟 gets the list 小时, 5分钟.
                         if(spHourTab.getText().toString().equals("1分钟")){
                             hourArr = new String[]{"5分钟", "小时"};
                             spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
                             hourType = "minute";
                             //时间取整到5分钟
                             String dateTime = etSingleTimeValue.getText().toString();
                             if(!TextUtils.isEmpty(dateTime)){
                                 String second = dateTime.substring(dateTime.length()-1, dateTime.length());
                                 String needSecond = "";

                                 if(Double.parseDouble(second) >= 5 && Double.parseDouble(second) <= 9){
                                     needSecond = "5";
                                 }else{
                                     needSecond = "0";
                                 }
                                 String sub = dateTime.substring(0, dateTime.length()-1);
                                 etSingleTimeValue.setText(sub + needSecond);
                             }

                             initSubelementSpinner();
                         }else if(!spHourTab.getText().toString().equals("5分钟")){
                             hourArr = new String[]{"小时", "5分钟"};
                             spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
                         }

                         tvPress.setVisibility(View.GONE);
                         tvWind.setVisibility(View.GONE);
                         if(AutoStationUtil.isHourType(hourType)){
                             tvSnow.setVisibility(View.VISIBLE);
                         }else {
                             tvSnow.setVisibility(View.GONE);
                         }
                     }

                     if(tvRainOverlay.isSelected()){
                         tvRainOverlay.setSelected(false);
                     }

                     llRainOverlay.setVisibility(View.GONE);
                     tvRainOverlay.setVisibility(View.GONE);
                     //启用有色斑图图例控制开关
                     showColorCardCheckBox.setEnabled(true);
                     showColorCardCheckBox.setChecked(true);

                 }else if(checkedId == R.id.show_station) {
                     //站点型数据
                     //启用站点型雷达开关
                     ivStationRadar.setEnabled(true);
                     ivStationRadar.setColorFilter(getResources().getColor(R.color.transparent));
                     //禁用有色斑图图例控制开关
                     showColorCardCheckBox.setEnabled(false);
                     showColorCardCheckBox.setChecked(false);
                     if(AutoStationUtil.isArea(stationType)){
                         hourArr = new String[]{"小时"};
                         spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
                         rgShowAreaTypeTab.setVisibility(View.VISIBLE);
                     }

                     // Station mode replaces the "otherSnow" element type with precipitation and
                     // moves the selection to tvPre.
                     if("otherSnow".equals(elementType)){
                         elementType = "pre";

                         tvSnow.setSelected(false);
                         tvPre.setSelected(true);
                     }

                     //表格值状态
                     if(tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()){
                         ivTableRank.setEnabled(false);
                     }else {
                         ivTableRank.setEnabled(true);
                     }

                     //启用站点型雷达图查询功能
                     ivSearch.setEnabled(true);
                     ivSearch.setColorFilter(getResources().getColor(R.color.transparent));

                     if(isSingleType){
                         tvPress.setVisibility(View.VISIBLE);
                         tvWind.setVisibility(View.VISIBLE);
                          tvSnow.setVisibility(View.GONE);
                         if(AutoStationUtil.isCountryStation(stationType)){
                             AutoStationUtil.isHourType(hourType);
                         }
                     }else {
                         if(isTianTai){
                             rbAnyTimeEvgBig.setVisibility(View.GONE);
                             rbAnyTimeRainlay.setVisibility(View.GONE);
                         }else {
                             rbAnyTimeEvgBig.setVisibility(View.GONE);
                             rbAnyTimeRainlay.setVisibility(View.GONE);

                         }
                     }

                     // With snow selected, only the hourly list is offered and hourType is forced
                     // to "hour".
                     if(tvSnow.isSelected()){
                         hourArr = new String[]{"小时"};
                         hourType = "hour";
                         spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
                     }else {
                         if(spHourTab.getText().toString().equals("5分钟")){
                             if(AutoStationUtil.isCountryStation(stationType)){
                                 if(isSingleType){
                                     hourArr = new String[]{"小时"};
                                     hourType = "oneMinute";
                                     spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
                                 }
                             }

                         }else {
                             if(AutoStationUtil.isCountryStation(stationType)){
                                 if(isSingleType){
                                     hourArr = new String[]{"小时"};
                                     spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
                                 }else {
                                     hourArr = new String[]{"小时", "5分钟"};
                                     spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
                                 }

                             }else {
                                 hourArr = new String[]{"小时", "5分钟"};
                                 spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));

                             }


                         }
                     }


                     if(AutoStationUtil.isCountryStation(stationType) && isSingleType && AutoStationUtil.isHourType(hourType)
                             && AutoStationUtil.isShowStationData(showTypeTab)){
                         AutoStationUtil.isHb(areaType);
                     }


                     // The rain-overlay element is offered only for country stations in 长江流域, in
                     // single-time hourly mode.
                     if(AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType) && isSingleType && AutoStationUtil.isHourType(hourType)){
                         //单时次增加降雨覆盖预报要素
                         tvRainOverlay.setVisibility(View.VISIBLE);
                     }

                     // Non-hourly types never show either rain-overlay button.
                     if(!AutoStationUtil.isHourType(hourType)){
                         tvRainOverlay.setVisibility(View.GONE);
                         rbAnyTimeRainlay.setVisibility(View.GONE);
                     }

                 }

                // Runs after either branch so the radar icon reflects the new display type. The
                // sub-element list is then rebuilt before the request below.
                isShowRadarIcon();

                 initSubelementSpinner();

                // One-minute data has its own request. Every other hour type queries element data
                // for the current adCode.
                if(AutoStationUtil.isOneMinute(hourType)){
                     requestMinuteData();
                 }else {
                     searchElementData(adCode);
                 }

        }
        });

        // The listener above is registered first, so when this call changes the checked button it
        // runs the station branch once at setup, including its data request.
        showTypeTab.check(R.id.show_station);
        //有色斑图图例显隐
        showColorCardCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setColorCardVisibility(isChecked);
            }
        });


        //任意时次要素
        anyTimeElementTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Leaving the rainlay element hides its option row. Every change reloads the range
                // data for the current adCode.
                if(checkedId != R.id.any_time_rainlay){
                    llRainOverlay.setVisibility(View.GONE);
                }


               requestAnyTimeData(adCode);

            }
        });

        /**
         * 站点型范围
         */
        rgShowAreaTypeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Choosing all stations drops the searched area: adCode becomes empty,
                    // clusterRadius becomes 0, and an open search bar is closed.
                    if(checkedId == R.id.show_station_100){
                        //全部站点
                        clusterRadius = 0;
                        adCode = "";
                        if(llSearch.getVisibility() == View.VISIBLE){
                            llSearch.setVisibility(View.GONE);
                            ivSearch.setBackgroundColor(getResources().getColor(R.color.transparent));
                        }

                    }

                isShowRadarIcon();

                // In single-time mode, markers are redrawn from the last loaded lackList and
                // curSurfData. In any-time mode a new request is made for the current adCode.
                if(isSingleType){
                    if(AutoStationUtil.isCountryStation(stationType)){
                        //地面站查询
                        addMakerData(lackList, curSurfData);

                    }else {

                        // For non-country stations, the 3, 6, 12 and 24-hour precipitation
                        // sub-elements are fetched again through requestAnyTimePreData. Every
                        // other sub-element redraws from the cached lists.
                        if(!subElementType.equals("过去3小时降水") && !subElementType.equals("过去6小时降水")
                                && !subElementType.equals("过去12小时降水") && !subElementType.equals("过去24小时降水") ){

                            addMakerData(lackList, curSurfData);
                        }else {

                            requestAnyTimePreData(subElementType);
                        }

                    }



                }else {
                    //任意时次查询
                    requestAnyTimeData(adCode);

                }

            }
        });

        spAreaTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // areaArr must be the array last given to spAreaTab. The station listener replaces
                // it with the single entry 湖北省, so position 0 is then the only valid index.
                String area = areaArr[position];
                areaTypeText = area;
                // This is the zoom used when no case below matches. Each case picks its own level,
                // which is applied once after the switch, while the center is moved inside each
                // case.
                CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(6f);
                switch (area) {
                    case "华中区域":

                        clearPolyline();
                        //隐藏雨量站按钮
                        ivStationXj.setVisibility(View.GONE);
                        areaType = "hz";
                        stationType = "1";
                        autoCompleteTextView.setText("");

                        //隐藏降雨覆盖预报要素
                        tvRainOverlay.setVisibility(View.GONE);

                        //隐藏降雨覆盖预报要素时自动切换降水要素
                        if(tvRainOverlay.isSelected()){
                            tvRainOverlay.setVisibility(View.GONE);
                            elementType = "pre";
                            tvPre.setSelected(true);

                        }

                        if(llRainOverlay.getVisibility() == View.VISIBLE){
                            llRainOverlay.setVisibility(View.GONE);
                        }

                        if(rbAnyTimeRainlay.isChecked()){
                            anyTimePreButton.setChecked(true);
                        }


                        // 华中区域 offers national stations only, and stationType is forced to "1" to
                        // match.
                        stationArr = new String[]{"国家站"};
                        spStationTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, stationArr));



                        cameraUpdate = CameraUpdateFactory.zoomTo(5f);

                        // The center depends on orientation; the landscape center lies further
                        // east.
                        int ot = getResources().getConfiguration().orientation;
                        if(ot == Configuration.ORIENTATION_PORTRAIT){
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.0, 112.5)));
                        }else {
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.0, 118.0)));
                        }
                        showCityBoundary();

                        break;
                    case "湖北省":
                        //雨量站

                        ivStationXj.setVisibility(View.VISIBLE);
                        //隐藏降雨覆盖预报要素
                        tvRainOverlay.setVisibility(View.GONE);
                        //隐藏降雨覆盖预报要素时自动切换降水要素
                        if(tvRainOverlay.isSelected()){
                            tvRainOverlay.setSelected(false);
                            tvRainOverlay.setVisibility(View.GONE);
                            elementType = "pre";
                            tvPre.setSelected(true);

                        }

                        if(llRainOverlay.getVisibility() == View.VISIBLE){
                            llRainOverlay.setVisibility(View.GONE);
                        }

                        if(rbAnyTimeRainlay.isChecked()){
                            anyTimePreButton.setChecked(true);
                        }

                        if(AutoStationUtil.isCountryStation(stationType)){
                            if(isSingleType){
                                if(AutoStationUtil.isShowStationData(showTypeTab)){
                                    hourArr = new String[]{"小时","1分钟"};
                                    hourArr = new String[]{"小时"};
                                    // attachDataSource rebuilds the list from hourArr, keeping the
                                    // array and the spinner in step as the hour listener requires.
                                    spHourTab.attachDataSource(Arrays.asList(hourArr));

                                }else {
                                    hourArr = new String[]{"小时","5分钟"};
                                    spHourTab.attachDataSource(Arrays.asList(hourArr));
                                }

                            }else {
                                hourArr = new String[]{"小时","5分钟"};
                                spHourTab.attachDataSource(Arrays.asList(hourArr));
                            }

                        }else {
                            hourArr = new String[]{"小时","5分钟"};
                            spHourTab.attachDataSource(Arrays.asList(hourArr));
                        }

                        showColorMapBtn.setVisibility(View.VISIBLE);

                        areaType = "hb";
                        stationType = "1";
                        stationArr = new String[]{"国家站", "考核站", "区域站"};
                        spStationTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, stationArr));

                        cameraUpdate = CameraUpdateFactory.zoomTo(6f);
                        int orientation = getResources().getConfiguration().orientation;
                        if(orientation == Configuration.ORIENTATION_PORTRAIT){
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.0, 112.5)));
                        }else if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.0, 116.0)));
                        }

                        showCityBoundary();

                        if(AutoStationUtil.isCountryStation(stationType) && isSingleType && AutoStationUtil.isHourType(hourType)){
                            AutoStationUtil.isShowStationData(showTypeTab);
                        }


                        break;
                    case "长江流域":

                        areaType = "cjly";
                        stationType = "1";

                        ivStationXj.setVisibility(View.GONE);
                        autoCompleteTextView.setText("");
                        // Checked after stationType is set to "1", so only the single-time and
                        // hourly conditions decide whether the rain overlay appears.
                        if(isSingleType && AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType)){
                            //单时次加降雨覆盖预报要素
                            tvRainOverlay.setVisibility(View.VISIBLE);
                        }else {
                            tvRainOverlay.setVisibility(View.GONE);
                        }

                        rbAnyTimeRainlay.setVisibility(View.GONE);

                        stationArr = new String[]{"国家站"};

                        spStationTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, stationArr));


                        cameraUpdate = CameraUpdateFactory.zoomTo(4f);
                        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.14, 109.0)));
                        }else {

                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(28.14, 122.0)));
                        }

                        showCjlyBoundary();

                        break;
                    default:
                        break;

                }


                aMap.moveCamera(cameraUpdate);

                //时间
                if(isSingleType){
                    if(AutoStationUtil.isOneMinute(hourType)){
                        requestMinuteData();
                    }else {
                        searchElementData(adCode);

                    }
                }else {
                    requestAnyTimeData(adCode);
                }



            }



            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spStationTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The same rule as the hour spinner applies: stationArr must be the array last
                // given to spStationTab, because position indexes it directly.
                String station = stationArr[position];
                stationTypeText = station;
                switch (station){
                    case "国家站":
                        // With isTianTai set, the area list and areaType are left unchanged.
                        if (!isTianTai) {
                            areaArr = new String[]{"湖北省"};
                            spAreaTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, areaArr));
                            areaType = "hb";
                        }

                        stationType = "1";

                        rgShowAreaTypeTab.setVisibility(View.GONE);

                        rbAnyTimeEvgBig.setVisibility(View.GONE);
                        crAnytimesnow.setVisibility(View.VISIBLE);



                        // In single-time mode, a 5分钟 label becomes the single-entry list 小时 with
                        // hourType "oneMinute". A 小时 label keeps hourType "hour".
                        if(isSingleType){

                            if(spHourTab.getText().toString().equals("5分钟")){

                                hourArr = new String[]{"小时"};

                                spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
                                hourType = "oneMinute";

                            }
                            else {
                                if(spHourTab.getText().toString().equals("小时")){
                                    hourArr = new String[]{"小时"};

                                    spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
                                    hourType = "hour";

                                }

                            }

                        }



                        if(isSingleType && AutoStationUtil.isShowStationData(showTypeTab) && AutoStationUtil.isHourType(hourType)){
                            tvSnow.setVisibility(View.GONE);
                        }else if(isSingleType && AutoStationUtil.isShowStationData(showTypeTab) && AutoStationUtil.isOneMinute(hourType)){
                            tvSnow.setVisibility(View.GONE);
                        }else {
                            tvSnow.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "区域站":
                        areaArr = new String[]{"湖北省"};
                        spAreaTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, areaArr));
                        areaType = "hb";
                        tvSnow.setVisibility(View.GONE);
                        tvSnow.setSelected(false);
                        stationType = "1,2";

                        if(!AutoStationUtil.isShowColorMap(showTypeTab)){
                            rgShowAreaTypeTab.setVisibility(View.VISIBLE);
                        }

                        if(!isSingleType){

                            if(rbAnyTimeEvgBig.isChecked()){
                                anyTimePreButton.setChecked(true);
                            }
                            if(crAnytimesnow.isChecked()){
                                anyTimePreButton.setChecked(true);
                            }




                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            crAnytimesnow.setVisibility(View.GONE);
                        }


                        if(spHourTab.getText().toString().equals("1分钟")){
                            hourArr = new String[]{"5分钟", "小时"};

                            hourArr = new String[]{"小时"};
                            spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
                            hourType = "minute";
                            //时间取整到5分钟
                            String dateTime = etSingleTimeValue.getText().toString();
                            if(!TextUtils.isEmpty(dateTime)){
                                String second = dateTime.substring(dateTime.length()-1, dateTime.length());
                                String needSecond = "";

                                if(Double.parseDouble(second) >= 5 && Double.parseDouble(second) <= 9){
                                    needSecond = "5";
                                }else{
                                    needSecond = "0";
                                }
                                String sub = dateTime.substring(0, dateTime.length()-1);
                                etSingleTimeValue.setText(sub + needSecond);
                            }

                            initSubelementSpinner();

                        }else if(spHourTab.getText().toString().equals("5分钟")){

                        }else {
                            hourArr = new String[]{"小时", "5分钟"};
                            hourArr = new String[]{"小时"};
                            spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));

                        }

                        if(isShowT100() && llSearch.getVisibility() == View.VISIBLE){
                            llSearch.setVisibility(View.GONE);
                            ivSearch.setBackgroundColor(getResources().getColor(R.color.transparent));
                            autoCompleteTextView.setText("");
                        }


                        break;
                    case "考核站":
                        areaArr = new String[]{"湖北省"};
                        spAreaTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, areaArr));
                        areaType = "hb";
                        tvSnow.setVisibility(View.GONE);
                        tvSnow.setSelected(false);
                        if(!isSingleType){

                            if(rbAnyTimeEvgBig.isChecked()){
                                anyTimePreButton.setChecked(true);
                            }
                            if(crAnytimesnow.isChecked()){
                                anyTimePreButton.setChecked(true);
                            }

                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            crAnytimesnow.setVisibility(View.GONE);
                        }

                        stationType = "3";

                        rgShowAreaTypeTab.setVisibility(View.GONE);

                        if(spHourTab.getText().toString().equals("1分钟")){
                            hourArr = new String[]{"5分钟", "小时"};
                            spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
                            hourType = "minute";
                            //时间取整到5分钟
                            String dateTime = etSingleTimeValue.getText().toString();
                            if(!TextUtils.isEmpty(dateTime)){
                                String second = dateTime.substring(dateTime.length()-1, dateTime.length());
                                String needSecond = "";

                                if(Double.parseDouble(second) >= 5 && Double.parseDouble(second) <= 9){
                                    needSecond = "5";
                                }else{
                                    needSecond = "0";
                                }
                                String sub = dateTime.substring(0, dateTime.length()-1);
                                etSingleTimeValue.setText(sub + needSecond);
                            }

                            initSubelementSpinner();
                        }else if(spHourTab.getText().toString().equals("5分钟")){

                        }else{
                            hourArr = new String[]{"小时", "5分钟"};
                            spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));

                        }




                        break;
                   default:
                        break;
                }



                // After a station change, an "other" element is reset to precipitation and the
                // sub-element index to 0 before the request, so the request does not carry the
                // previous element.
                if(isSingleType){
                    if(AutoStationUtil.isOneMinute(hourType)){
                        requestMinuteData();
                    }else {
                        if(AutoStationUtil.isOtherElement(elementType)){
                            clearLackStation();
                            tvPre.setSelected(true);
                            elementType = "pre";

                            showColorMapBtn.setVisibility(View.VISIBLE);

                            subElementIndex = 0;

                            initSubelementSpinner();
                        }
                        searchElementData(adCode);
                    }

                }else {
                    requestAnyTimeData(adCode);
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spTimeTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String time = timeArr[position];

                switch (time){
                    case "任意时次":

                        if(AutoStationUtil.isShowColorMap(showTypeTab)){
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            tvPress.setVisibility(View.GONE);
                            tvSnow.setVisibility(View.VISIBLE);
                        }else {

                            // When the rainlay element is checked, the quality row is hidden.
                            if(anyTimeElementTab.getCheckedRadioButtonId() == R.id.any_time_rainlay){
                                llQuality.setVisibility(View.GONE);
                            }

                        }

                        //单时次切换任意时次时，取消降雨覆盖预报要素
                        if(tvRainOverlay.isSelected()){
                            tvRainOverlay.setSelected(false);
                            tvPre.setSelected(true);
                            elementType = "pre";

                            showColorMapBtn.setVisibility(View.VISIBLE);


                        }

                        if(llRainOverlay.getVisibility() == View.VISIBLE){
                            llRainOverlay.setVisibility(View.GONE);
                        }

                        llSingleElement.setVisibility(View.GONE);
                        anyTimeElementTab.setVisibility(View.VISIBLE);
                        llSingleTime.setVisibility(View.GONE);
                        llStartAndEndTime.setVisibility(View.VISIBLE);


                        // This must be set before the showTypeTab.check below, which reads it
                        // through the showTypeTab listener.
                        isSingleType = false;

                        if(AutoStationUtil.isHourType(hourType) && AutoStationUtil.isCountryStation(stationType)){
                            if(isTianTai){
                                rbAnyTimeEvgBig.setVisibility(View.GONE);
                                rbAnyTimeRainlay.setVisibility(View.GONE);
                            }else {

                                rbAnyTimeEvgBig.setVisibility(View.GONE);
                                rbAnyTimeRainlay.setVisibility(View.GONE);
                            }

                        }else {
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                            crAnytimesnow.setVisibility(View.GONE);
                        }



                        if( AutoStationUtil.isHourType(hourType) && AutoStationUtil.isCountryStation(stationType)  && AutoStationUtil.isCjly(areaType)  && AutoStationUtil.isShowStationData(showTypeTab)){

                           rbAnyTimeRainlay.setVisibility(View.GONE);
                        }else {

                            rbAnyTimeRainlay.setVisibility(View.GONE);
                        }

                        // Any-time mode always works in 5-minute steps. The hour spinner is hidden
                        // below, so it cannot be changed until single-time mode is chosen again.
                        hourType = "minute";


                        long curTime = System.currentTimeMillis();
                        curTime = DateUtils.getTimeRound5Min(curTime);
                        String curTimeStr = DateUtils.format(curTime, "yyyy-MM-dd HH:mm");
                        etSingleTimeValue.setText(curTimeStr);

                        // The any-time range defaults to one 5-minute step ending at the rounded
                        // time. 5*60*1000 is 300000 ms, so an end of 10:35 gives a start of 10:30.
                        // The product fits in an int, so nothing overflows before it is subtracted
                        // from the long.
                        etTimeValueStart.setText(DateUtils.format(curTime  - 5*60*1000, "yyyy-MM-dd HH:mm"));
                        etTimeValueEnd.setText(curTimeStr);


                        spHourTab.setVisibility(View.GONE);

                        if(AutoStationUtil.isShowColorMap(showTypeTab)){
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            tvPress.setVisibility(View.GONE);
                            tvSnow.setVisibility(View.VISIBLE);

                            // isSingleType and hourType are already set above, so the station
                            // branch fired by this call sees the any-time 5-minute state. No
                            // request is made in this branch because that listener issues one.
                            showTypeTab.check(R.id.show_station);
                        }else {


                            if(anyTimeElementTab.getCheckedRadioButtonId() == R.id.any_time_rainlay){
                                llQuality.setVisibility(View.GONE);
                            }
                            requestAnyTimeData(adCode);

                        }


                        break;
                    case "单时次":
                        // Returning to single-time mode shows the hour spinner again, which
                        // any-time mode had hidden.
                        spHourTab.setVisibility(View.VISIBLE);
                        showColorMapBtn.setVisibility(View.VISIBLE);
                        if(AutoStationUtil.isShowColorMap(showTypeTab)){
                            tvPress.setVisibility(View.GONE);
                            tvWind.setVisibility(View.GONE);
                            tvSnow.setVisibility(View.VISIBLE);
                        }else {

                            tvSnow.setVisibility(View.GONE);
                            tvPress.setVisibility(View.VISIBLE);
                            tvWind.setVisibility(View.VISIBLE);
                            if(AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHb(areaType)){
                                AutoStationUtil.isHourType(hourType);
                            }

                            // A selected and visible rain-overlay element hides the quality row.
                            if(tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == View.VISIBLE){
                                llQuality.setVisibility(View.GONE);
                            }

                            if( AutoStationUtil.isCjly(areaType) && AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType)){
                                tvRainOverlay.setVisibility(View.VISIBLE);
                            }else {
                                tvRainOverlay.setVisibility(View.GONE);
                            }
                        }

                        llSingleElement.setVisibility(View.VISIBLE);
                        anyTimeElementTab.setVisibility(View.GONE);
                        llSingleTime.setVisibility(View.VISIBLE);
                        llStartAndEndTime.setVisibility(View.GONE);
                        isSingleType = true;




                        // The label left over from any-time mode decides the next state. With 5分钟,
                        // country stations in Hubei in station view switch to one-minute data
                        // using the current minute; otherwise element data is requested with the
                        // current settings.
                        if(spHourTab.getText().toString().equals("5分钟")){
                            if(AutoStationUtil.isHb(areaType) && AutoStationUtil.isCountryStation(stationType) &&  AutoStationUtil.isShowStationData(showTypeTab)){
                                hourArr = new String[]{"1分钟", "小时"};
                                hourArr = new String[]{"小时"};
                                spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
                                hourType = "oneMinute";

                                // One-minute mode uses the current minute unrounded, unlike the
                                // 5-minute paths, which round first.
                                curTimeStr = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
                                etSingleTimeValue.setText(curTimeStr);

                                requestMinuteData();
                            }else{
                                searchElementData(adCode);
                            }
                        }else if(spHourTab.getText().toString().equals("小时")){
                            // For country stations in station view, an hour label resets hourType
                            // to "hour" and the time to the current hour. The request follows in
                            // either case.
                            if(AutoStationUtil.isCountryStation(stationType) &&  AutoStationUtil.isShowStationData(showTypeTab)){
                                hourArr = new String[]{"小时", "1分钟"};
                                hourArr = new String[]{"小时"};
                                spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
                                hourType = "hour";

                                curTimeStr = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH");
                                etSingleTimeValue.setText(curTimeStr);

                            }

                            searchElementData(adCode);

                        }




                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spHourTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String hour = hourArr[position];
                long curTime = System.currentTimeMillis();
                switch (hour){
                    case "1分钟":
                        tvSnow.setVisibility(View.GONE);
                        //切换到1分钟后隐藏降雨覆盖预报要素
                        tvRainOverlay.setVisibility(View.GONE);

                        hourType = "oneMinute";
                        String curTimeOneMinuteStr = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
                        etSingleTimeValue.setText(curTimeOneMinuteStr);

                        //切换到1分钟后自动切换降水要素
                        if(tvRainOverlay.isSelected()){
                            tvRainOverlay.setSelected(false);
                            tvPre.setSelected(true);
                            elementType = "pre";
                        }
                        //切换到1分钟后自动切换降水要素
                        if(tvRainOverlay.isSelected()){
                            tvRainOverlay.setSelected(false);
                            tvPre.setSelected(true);

                            showColorMapBtn.setVisibility(View.VISIBLE);


                            elementType = "pre";
                        }

                        if(llRainOverlay.getVisibility() == View.VISIBLE){
                            llRainOverlay.setVisibility(View.GONE);
                        }

                        requestMinuteData();

                        break;
                    case "5分钟":

                        hourType = "minute";

                        curTime = DateUtils.getTimeRound5Min(curTime);
                        String curTimeStr = DateUtils.format(curTime, "yyyy-MM-dd HH:mm");
                        etSingleTimeValue.setText(curTimeStr);

                        // The same one-step window as in the time-mode switch: the start is 300000
                        // ms (5 minutes) before the end.
                        etTimeValueStart.setText(DateUtils.format(curTime  - 5*60*1000, "yyyy-MM-dd HH:mm"));
                        etTimeValueEnd.setText(curTimeStr);

                        tvSnow.setVisibility(View.GONE);
                        rbAnyTimeEvgBig.setVisibility(View.GONE);

                        if(rbAnyTimeEvgBig.isChecked()){
                            anyTimePreButton.setChecked(true);


                        }


                        // Moving to 5 minutes resets an "other" element to precipitation and
                        // clears the lack stations.
                        if(AutoStationUtil.isOtherElement(elementType)){
                            clearLackStation();
                            //自动切换降水要素
                            tvPre.setSelected(true);
                            showColorMapBtn.setVisibility(View.VISIBLE);
                            tvSnow.setSelected(false);
                            elementType = "pre";
                        }

                        //5分钟没有降雨覆盖预报要素，隐藏降雨覆盖预报要素按钮
                        tvRainOverlay.setVisibility(View.GONE);
                        if(rbAnyTimeRainlay.isChecked()){
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                            anyTimePreButton.setChecked(true);
                        }
                        if(tvRainOverlay.isSelected()){
                            tvRainOverlay.setSelected(false);
                            tvPre.setSelected(true);
                            showColorMapBtn.setVisibility(View.VISIBLE);
                            elementType = "pre";
                        }

                        if(llRainOverlay.getVisibility() == View.VISIBLE){
                            llRainOverlay.setVisibility(View.GONE);
                        }

                        //切换到5分钟，自动切换降水要素
                        if(AutoStationUtil.isAnyTimeOtherElement(anyTimeElementTab)){
                            clearLackStation();
                            anyTimePreButton.setChecked(true);
                            crAnytimesnow.setChecked(false);
                        }

                        // Country stations and single-time mode keep the snow and rbAnyTimeEvgBig
                        // buttons as they are. Only non-country any-time mode hides them.
                        if(AutoStationUtil.isCountryStation(stationType) || isSingleType){

                        }else {
                            crAnytimesnow.setVisibility(View.GONE);
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                        }
                        if(isTianTai && AutoStationUtil.isCountryStation(stationType) && !isSingleType){

                            crAnytimesnow.setVisibility(View.GONE);
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                        }

                        initSubelementSpinner();
                        if(isSingleType){
                            searchElementData(adCode);

                        }else {
                            requestAnyTimeData(adCode);
                        }

                        break;
                    case "小时":

                        if(isSingleType){
                            if(AutoStationUtil.isCountryStation(stationType)){
                                if(AutoStationUtil.isShowColorMap(showTypeTab)){
                                    tvSnow.setVisibility(View.VISIBLE);
                                    tvRainOverlay.setVisibility(View.GONE);
                                }else {
                                    tvSnow.setVisibility(View.GONE);

                                    AutoStationUtil.isHb(areaType);
                                }

                            }

                        }

                            if(AutoStationUtil.isCjly(areaType) && isSingleType && AutoStationUtil.isCountryStation(stationType) && isTianTai){

                                tvRainOverlay.setVisibility(View.VISIBLE);
                            }

                            if(AutoStationUtil.isCjly(areaType) && !isSingleType && AutoStationUtil.isCountryStation(stationType) && isTianTai){
                                rbAnyTimeRainlay.setVisibility(View.GONE);
                            }


                        crAnytimesnow.setVisibility(View.VISIBLE);
                        rbAnyTimeEvgBig.setVisibility(View.GONE);


                        String curTimeHourStr = DateUtils.format(curTime, "yyyy-MM-dd HH");
                        etSingleTimeValue.setText(curTimeHourStr);

                        // Hourly ranges cover 24 hourly slots inclusive, because the start is 23
                        // hours before the current hour. An end hour of 14 gives a start hour of
                        // 15 on the previous day. curTime is not rounded here; the "yyyy-MM-dd HH"
                        // format simply drops the minutes.
                        etTimeValueStart.setText(DateUtils.format(DateUtils.addHours(curTime, -23), "yyyy-MM-dd HH"));
                        etTimeValueEnd.setText(curTimeHourStr);
                        hourType = "hour";


                        if(!AutoStationUtil.isCountryStation(stationType) && !isSingleType){

                            crAnytimesnow.setVisibility(View.GONE);
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                        }

                        if( AutoStationUtil.isCjly(areaType) && AutoStationUtil.isCountryStation(stationType) && !isSingleType &&  AutoStationUtil.isShowStationData(showTypeTab)){
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                        }else {
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                        }

                        // The rain-overlay element is offered only for country stations in 长江流域,
                        // in single-time station view.
                        if(AutoStationUtil.isCountryStation(stationType)  && AutoStationUtil.isCjly(areaType) && isSingleType && AutoStationUtil.isShowStationData(showTypeTab)){
                            tvRainOverlay.setVisibility(View.VISIBLE);
                        }else {
                            tvRainOverlay.setVisibility(View.GONE);
                        }

                        // Rebuilt after hourType is set, so the sub-element list matches the
                        // hourly type before the request.
                        initSubelementSpinner();

                        if(isSingleType){
                            searchElementData(adCode); //小时
                        }else {
                            requestAnyTimeData(adCode);
                        }
                        break;
                    default:
                        break;
                }

                isShowRadarIcon();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //降雨覆盖预报指数
        spRainOverlayTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // areaPlan takes the text at the chosen position of rainOverlayArr. Single-time
                // mode requests the overlay directly; any-time mode reloads the range data.
                areaPlan = rainOverlayArr[position];

                if(isSingleType){
                    //单时次
                    requestRainOverlay();
                }else {
                    //任意时次
                    requestAnyTimeData(adCode);
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        btnAnyTimeQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the single-time request paths: minute data when hourType is "oneMinute",
                // otherwise element data for the current adCode.
                if(AutoStationUtil.isOneMinute(hourType)){
                    requestMinuteData();
                }else {
                    searchElementData(adCode);

                }
            }
        });

        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // Empty text returns here and leaves ivClear's visibility unchanged.
                if(TextUtils.isEmpty(s)){
                    return;
                }

                if(!TextUtils.isEmpty(text) && text.length() > 0){
                    ivClear.setVisibility(View.VISIBLE);
                }else{
                    ivClear.setVisibility(View.GONE);
                }

                if(isVoiceRecognised && !TextUtils.isEmpty(text)){
                    text.length();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        autoCompleteTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event is null for IME actions, so the Enter check guards against it. Returning
                // true consumes the action, including after the error toasts.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {//判断是否是回车键


                    String placeStr = autoCompleteTextView.getText().toString();
                    String[] strArr = null;

                    // Only one separator kind is used per input, tried in this order: ASCII comma,
                    // full-width comma, enumeration comma. Mixed input such as "A,B，C" splits on
                    // the ASCII comma only, giving "A" and "B，C". Text with no separator yields a
                    // one-element array.
                    if(placeStr.indexOf(",") != -1){
                        strArr = placeStr.split(",");
                    }else if(placeStr.indexOf("，") != -1){
                        strArr = placeStr.split("，");
                    }else if(placeStr.indexOf("、") != -1){
                        strArr = placeStr.split("、");
                    }else {
                        strArr = placeStr.split(",");
                    }



                    StringBuilder sb = new StringBuilder();
                    if (strArr != null && strArr.length > 0) {
                        // Each piece is resolved on its own, so the order of codes follows the
                        // order of the names typed.
                        for (int j = 0; j < strArr.length; j++) {
                            String cityStr = strArr[j];
                            String ad_code = getSearchCityAdcode(cityStr);
                            ad_code = AutoStationUtil.getAdCode(ad_code);

                            // Joins the codes with commas and no trailing separator, so names A,
                            // B, C give "codeA,codeB,codeC".
                            if (j == strArr.length - 1) {
                                sb.append(ad_code);
                            } else {
                                sb.append(ad_code + ",");
                            }

                        }


                        String cityName = sb.toString();

                        Log.d("AutoStationActivity", "onEditorAction:搜索得到的城市为: " + sb.toString());
                        // This toast appears only for an empty joined result. With two or more
                        // names the commas keep the text non-empty even when every code is empty.
                        if (TextUtils.isEmpty(cityName)) {
                            showToast("请输入正确的地名!");

                            return true;
                        }

                        // Stored so that later refreshes from the checkboxes, spinners and the
                        // station-range tab query the same searched area.
                        adCode = sb.toString();

                        if (isSingleType) {
                            searchElementData(sb.toString());

                        } else {
                            requestAnyTimeData(sb.toString());
                        }

                    } else {
                        showToast("输入的城市名称或者符号不符合!");
                    }
                    return true;
                }
                return false;
            }
        });


        //-------------------------------底部按钮-------------------------------------------------

        cbStationName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isSingleType){

                    if(AutoStationUtil.isOneMinute(hourType)){
                        requestMinuteData();
                    }else {
                        searchElementData(adCode);
                    }
                }else {
                    requestAnyTimeData(adCode);
                }
            }
        });

        // This is a checked-change listener rather than a click listener, so it also fires, and
        // re-queries, when setChecked is called from code.
        cbStationNum.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isSingleType){
                    if(AutoStationUtil.isOneMinute(hourType)){
                        requestMinuteData();
                    }else {
                        searchElementData(adCode);
                    }
                }else {
                    requestAnyTimeData(adCode);
                }
            }
        });

        // In single-time mode this always goes through searchElementData, whatever hourType is.
        cbColorCardOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isSingleType){
                    searchElementData(adCode);
                }else {
                    requestAnyTimeData(adCode);
                }

            }
        });

        cbOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips on each click instead of reading the box, so it must start in
                // step with the box's initial state. isOkChecked starts true.
                isOkChecked = !isOkChecked;

                if(isSingleType){
                    if(AutoStationUtil.isOneMinute(hourType)){
                        requestMinuteData();
                    }else {
                        searchElementData(adCode);
                    }
                }else {
                    requestAnyTimeData(adCode);
                }


            }
        });

        // The suspicious and error filters start disabled and greyed. Their flags start false and
        // change only through clicks.
        cbSuspicious.setEnabled(false);
        cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
        cbSuspicious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSuspiciousChecked = !isSuspiciousChecked;

                if(isSingleType){
                    if(AutoStationUtil.isOneMinute(hourType)){
                        requestMinuteData();
                    }else {
                        searchElementData(adCode);
                    }
                }else {
                    requestAnyTimeData(adCode);
                }
            }
        });

        cbError.setEnabled(false);
        cbError.setTextColor(getResources().getColor(R.color.gray0));
        cbError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isErrorChecked = !isErrorChecked;

                if(isSingleType){
                    if(AutoStationUtil.isOneMinute(hourType)){
                        requestMinuteData();
                    }else {
                        searchElementData(adCode);
                    }
                }else {
                    requestAnyTimeData(adCode);
                }
            }
        });

    }





    /**
     * Returns the adcode of the first matching row whose adcode is non-empty. Returns "" when no
     * row matches or every matching adcode is empty. Rows come back in the table's scan order, so
     * a broad name returns whichever match comes first.
     */
    public String getSearchCityAdcode(String cityNmae) {

        String adcode = "";

        // escape quotes so the name stays inside the SQL string literal
        String safeName = cityNmae == null ? null : cityNmae.replace("'", "''");

        // The name appears twice, once for the citypy match and once for the py match. Both copies
        // must carry the same quote handling.
        String sql = sql1 + safeName + sql2 + sql3 + safeName + sql2;

        Cursor cu = db.rawQuery(sql, null);
        if (cu.moveToFirst()) {
            do {
                adcode = cu.getString(cu
                        .getColumnIndex("adcode"));
                if (!TextUtils.isEmpty(adcode) && adcode.length() > 0) {
                    break;
                }

            } while (cu.moveToNext());
        }
        // Closed after the loop, including when break stops it early.
        cu.close();
        return adcode;

    }



    /**
     * Two chained requests. The first fetches the station list, and the second fetches minute
     * values for those stations at the time in etSingleTimeValue. Markers are drawn only in the
     * second callback.
     */
    private void requestMinuteData() {
        if ("wind".equals(elementType)) {
            subWindElements = MeteoElementUtil.getWindOneMinuteElements();
            // Switching element can leave an index past the end of the new list. Resetting to 0
            // keeps the get(subElementIndex) calls and array lookups below in range.
            if (subElementIndex >= subWindElements.size()) {
                subElementIndex = 0;
            }
        } else {
            subElements = MeteoElementUtil.getMinuteElementData(elementType);
            if (subElementIndex >= subElements.size()) {
                subElementIndex = 0;
            }
        }
        // Cleared before the request, so a failed or empty response never leaves the previous
        // element's markers on the map.
        clearMap();
        String strEleIds = "";
        String str_hour = "";
        Services.getMonitorService().getSurfData(areaType, strEleIds, "1", hourType, str_hour).enqueue(new DefaultCallBack<WeatherData>(this) {
            @Override
            protected void onSuccess(WeatherData weatherData) {

                stationLackList = weatherData.getLackSta();
                StringBuilder sbStaIDs = new StringBuilder();

                // Each ID is followed by a comma. Two stations give "idA,idB," with a trailing
                // comma, and that string is sent as the station filter unchanged.
                for (StaInfoEntity sta : stationLackList) {
                    sbStaIDs.append(sta.getSid() + ",");
                }
                Log.d("AutoStationActivity", "StringBuilder: " + sbStaIDs.toString());

                // The entry text must match yyyy-MM-dd HH:mm. The result goes through bjToUtc, and
                // every timestamp below is formatted from that converted value.
                long millis = DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH:mm");
                long time = DateUtils.bjToUtc(millis);

                if ("pre".equals(elementType)) {
                    // Index 0 is precipitation summed from the first minute of the hour up to the
                    // chosen minute. Other indices fetch the single-minute PRE value instead.
                    if (subElementIndex == 0) {
                        String eleidNames = "Station_Id_C,Station_Name,City,Lat,Lon,Alti,Q_PRE";
                        // Minute precision plus "00" seconds, giving 14 digits. A converted time
                        // of 06:30 gives ...063000.
                        String lastTimesStart = DateUtils.format(time, "yyyyMMddHHmm") + "00";

                        // Minute 01, second 00 of the same hour. For 06:30 this is ...060100, so
                        // the range in sTime is [...060100,...063000].
                        String lastTimesStart_ = DateUtils.format(time, "yyyyMMddHH") + "0100";

                        String sTime = "[" + lastTimesStart_ + "," + lastTimesStart + "]";

                        // Requests the SUM_PRE statistic over the sTime range, for only the
                        // stations gathered above.
                        RetrofitUtil.getService(MonitorService.class).getAutoStationMuniteSumPreData("statSurfEleByStaID", "SURF_CHN_PRE_MIN", eleidNames, "SUM_PRE", sTime, sbStaIDs.toString())
                                .enqueue(new DefaultCallBack<AutoStationResponse>() {
                                    @Override
                                    protected void onSuccess(AutoStationResponse autoStationResponse) {
                                        // A null body does nothing, so the map stays cleared from
                                        // before the request.
                                        if (autoStationResponse != null) {
                                            if (autoStationResponse.getDS() != null && autoStationResponse.getDS().size() > 0) {
                                                List<DsStationBean> ds = autoStationResponse.getDS();

                                                minuteArriveList = ds;
                                                // Works on a copy so stationLackList keeps the full
                                                // station set for the next response.
                                                List<StaInfoEntity> lackList = new ArrayList<>();

                                                for (StaInfoEntity s : stationLackList) {
                                                    lackList.add(s);
                                                }


                                                // stations that delivered data are no longer missing
                                                for (int i = lackList.size() - 1; i >= 0; i--) {
                                                    // Stations are matched by ID: getSid on the list
                                                    // side, Station_Id_C on the response side.
                                                    String s = lackList.get(i).getSid();
                                                    for (DsStationBean dsStationBean : ds) {
                                                        if (s.equals(dsStationBean.getStation_Id_C())) {
                                                            lackList.remove(i);
                                                            break;
                                                        }
                                                    }
                                                }

                                                // Only stations with no row in the response are
                                                // drawn as missing.
                                                addLackMakerToMap(lackList);

                                                // Reads subElements and subElementIndex when the
                                                // response arrives, not when the request was sent.
                                                // The last argument is the count of stations still
                                                // missing.
                                                addMinuteMaker(ds, subElements.get(subElementIndex), lackList.size());

                                            } else {
                                                // An empty DS means no station reported. Every
                                                // requested station is drawn as missing, and the
                                                // subtitle shows 0 against the full count.
                                                minuteArriveList = new ArrayList<>();
                                                addLackMakerToMap(stationLackList);

                                                showStationTimeSubTitle(0, stationLackList.size());

                                            }
                                        }


                                    }
                                });

                    } else {
                        String eleidNames = "Station_Id_C,Station_Name,City,Lat,Lon,Alti,Q_PRE,PRE";
                        String lastTimesStart = DateUtils.format(time, "yyyyMMddHHmm") + "00";

                        // Single-minute query at lastTimesStart for the listed stations. PRE is
                        // added to the fields in this branch.
                        RetrofitUtil.getService(MonitorService.class).getAutoStationMuniteDataPreData("getSurfEleByTimeAndStaID", "SURF_CHN_PRE_MIN", eleidNames, lastTimesStart, sbStaIDs.toString())
                                .enqueue(new DefaultCallBack<AutoStationResponse>() {
                                    @Override
                                    protected void onSuccess(AutoStationResponse autoStationResponse) {
                                        if (autoStationResponse != null) {

                                            if (autoStationResponse.getDS() != null && autoStationResponse.getDS().size() > 0) {
                                                List<DsStationBean> ds = autoStationResponse.getDS();

                                                minuteArriveList = ds;
                                                List<StaInfoEntity> lackList = new ArrayList<>();

                                                for (StaInfoEntity s : stationLackList) {
                                                    lackList.add(s);
                                                }


                                                // This is the same removal as in the summed branch.
                                                // Walking from the end keeps the indices still to be
                                                // visited valid after remove(i).
                                                for (int i = lackList.size() - 1; i >= 0; i--) {
                                                    String s = lackList.get(i).getSid();
                                                    for (DsStationBean dsStationBean : ds) {
                                                        if (s.equals(dsStationBean.getStation_Id_C())) {
                                                            lackList.remove(i);
                                                            break;
                                                        }
                                                    }
                                                }

                                                addLackMakerToMap(lackList);

                                                addMinuteMaker(ds, subElements.get(subElementIndex), lackList.size());


                                            } else {
                                                minuteArriveList = new ArrayList<>();
                                                addLackMakerToMap(stationLackList);

                                                showStationTimeSubTitle(0, stationLackList.size());

                                            }
                                        }
                                    }
                                });
                    }

                } else if ("temp".equals(elementType)) {
                    String eleidNames = "Station_Id_C,Station_Name,City,Lat,Lon,Alti,Q_TEM,TEM";
                    String lastTimesStart = DateUtils.format(time, "yyyyMMddHHmm") + "00";

                    // Temperature and pressure both read SURF_CHN_MAIN_MIN and differ only in the
                    // requested fields.
                    RetrofitUtil.getService(MonitorService.class).getAutoStationMuniteDataPreData("getSurfEleByTimeAndStaID", "SURF_CHN_MAIN_MIN", eleidNames, lastTimesStart, sbStaIDs.toString())
                            .enqueue(new DefaultCallBack<AutoStationResponse>() {
                                @Override
                                protected void onSuccess(AutoStationResponse autoStationResponse) {
                                    if (autoStationResponse != null) {

                                        if (autoStationResponse.getDS() != null && autoStationResponse.getDS().size() > 0) {
                                            List<DsStationBean> ds = autoStationResponse.getDS();

                                            minuteArriveList = ds;
                                            List<StaInfoEntity> lackList = new ArrayList<>();

                                            for (StaInfoEntity s : stationLackList) {
                                                lackList.add(s);
                                            }


                                            for (int i = lackList.size() - 1; i >= 0; i--) {
                                                String s = lackList.get(i).getSid();
                                                for (DsStationBean dsStationBean : ds) {
                                                    if (s.equals(dsStationBean.getStation_Id_C())) {
                                                        lackList.remove(i);
                                                        break;
                                                    }
                                                }
                                            }

                                            addLackMakerToMap(lackList);

                                            addMinuteMaker(ds, subElements.get(subElementIndex), lackList.size());


                                        } else {
                                            minuteArriveList = new ArrayList<>();
                                            addLackMakerToMap(stationLackList);

                                            showStationTimeSubTitle(0, stationLackList.size());

                                        }
                                    }
                                }
                            });
                } else if ("prs".equals(elementType)) {
                    String eleidNames = "Station_Id_C,Station_Name,City,Lat,Lon,Alti,Q_PRS,PRS";
                    String lastTimesStart = DateUtils.format(time, "yyyyMMddHHmm") + "00";

                    RetrofitUtil.getService(MonitorService.class).getAutoStationMuniteDataPreData("getSurfEleByTimeAndStaID", "SURF_CHN_MAIN_MIN", eleidNames, lastTimesStart, sbStaIDs.toString())
                            .enqueue(new DefaultCallBack<AutoStationResponse>() {
                                @Override
                                protected void onSuccess(AutoStationResponse autoStationResponse) {
                                    if (autoStationResponse != null) {
                                        if (autoStationResponse.getDS() != null && autoStationResponse.getDS().size() > 0) {
                                            List<DsStationBean> ds = autoStationResponse.getDS();

                                            minuteArriveList = ds;
                                            List<StaInfoEntity> lackList = new ArrayList<>();

                                            for (StaInfoEntity s : stationLackList) {
                                                lackList.add(s);
                                            }


                                            for (int i = lackList.size() - 1; i >= 0; i--) {
                                                String s = lackList.get(i).getSid();
                                                for (DsStationBean dsStationBean : ds) {
                                                    if (s.equals(dsStationBean.getStation_Id_C())) {
                                                        lackList.remove(i);
                                                        break;
                                                    }
                                                }
                                            }

                                            addLackMakerToMap(lackList);

                                            addMinuteMaker(ds, subElements.get(subElementIndex), lackList.size());


                                        } else {
                                            minuteArriveList = new ArrayList<>();
                                            addLackMakerToMap(stationLackList);

                                            showStationTimeSubTitle(0, stationLackList.size());

                                        }
                                    }
                                }
                            });
                } else if ("hum".equals(elementType)) {
                    String[] eleidNameArr = {"Q_RHU,RHU", "Q_DPT,DPT"};
                    // Index 0 is relative humidity, and 1 is dew point.
                    String eleidnames = eleidNameArr[subElementIndex];
                    String sname_subname = "Station_Id_C,Station_Name,City,Lat,Lon,Alti,";
                    String eleidNames = sname_subname + eleidnames;

                    String tname_Ele = "SURF_CHN_MAIN_MIN";

                    // Dew point is read from SURF_CHN_OTHER_MIN. Relative humidity stays on
                    // SURF_CHN_MAIN_MIN.
                    if (subElementIndex != 0) {
                        tname_Ele = "SURF_CHN_OTHER_MIN";
                    }
                    String lastTimesStart = DateUtils.format(time, "yyyyMMddHHmm") + "00";

                    RetrofitUtil.getService(MonitorService.class).getAutoStationMuniteDataPreData("getSurfEleByTimeAndStaID", tname_Ele, eleidNames, lastTimesStart, sbStaIDs.toString())
                            .enqueue(new DefaultCallBack<AutoStationResponse>() {
                                @Override
                                protected void onSuccess(AutoStationResponse autoStationResponse) {
                                    if (autoStationResponse != null) {
                                        if (autoStationResponse.getDS() != null && autoStationResponse.getDS().size() > 0) {
                                            List<DsStationBean> ds = autoStationResponse.getDS();

                                            minuteArriveList = ds;
                                            List<StaInfoEntity> lackList = new ArrayList<>();

                                            for (StaInfoEntity s : stationLackList) {
                                                lackList.add(s);
                                            }


                                            for (int i = lackList.size() - 1; i >= 0; i--) {
                                                String s = lackList.get(i).getSid();
                                                for (DsStationBean dsStationBean : ds) {
                                                    if (s.equals(dsStationBean.getStation_Id_C())) {
                                                        lackList.remove(i);
                                                        break;
                                                    }
                                                }
                                            }

                                            addLackMakerToMap(lackList);

                                            addMinuteMaker(ds, subElements.get(subElementIndex), lackList.size());


                                        } else {
                                            minuteArriveList = new ArrayList<>();
                                            addLackMakerToMap(stationLackList);

                                            showStationTimeSubTitle(0, stationLackList.size());

                                        }
                                    }
                                }
                            });
                } else if ("vis".equals(elementType)) {
                    String[] eleidNameArr = {"Q_VIS_HOR_1MI,VIS_HOR_1MI", "Q_VIS_Min,VIS_Min"};
                    // Both visibility fields come from SURF_CHN_OTHER_MIN, so the table name does
                    // not depend on the index.
                    String eleidnames = eleidNameArr[subElementIndex];
                    String sname_subname = "Station_Id_C,Station_Name,City,Lat,Lon,Alti,";
                    String eleidNames = sname_subname + eleidnames;

                    String tname_Ele = "SURF_CHN_OTHER_MIN";


                    String lastTimesStart = DateUtils.format(time, "yyyyMMddHHmm") + "00";

                    RetrofitUtil.getService(MonitorService.class).getAutoStationMuniteDataPreData("getSurfEleByTimeAndStaID", tname_Ele, eleidNames, lastTimesStart, sbStaIDs.toString())
                            .enqueue(new DefaultCallBack<AutoStationResponse>() {
                                @Override
                                protected void onSuccess(AutoStationResponse autoStationResponse) {
                                    if (autoStationResponse != null) {
                                        if (autoStationResponse.getDS() != null && autoStationResponse.getDS().size() > 0) {
                                            List<DsStationBean> ds = autoStationResponse.getDS();

                                            minuteArriveList = ds;
                                            List<StaInfoEntity> lackList = new ArrayList<>();

                                            for (StaInfoEntity s : stationLackList) {
                                                lackList.add(s);
                                            }


                                            for (int i = lackList.size() - 1; i >= 0; i--) {
                                                String s = lackList.get(i).getSid();
                                                for (DsStationBean dsStationBean : ds) {
                                                    if (s.equals(dsStationBean.getStation_Id_C())) {
                                                        lackList.remove(i);
                                                        break;
                                                    }
                                                }
                                            }

                                            addLackMakerToMap(lackList);

                                            addMinuteMaker(ds, subElements.get(subElementIndex), lackList.size());


                                        } else {
                                            minuteArriveList = new ArrayList<>();
                                            addLackMakerToMap(stationLackList);

                                            showStationTimeSubTitle(0, stationLackList.size());

                                        }
                                    }
                                }
                            });
                } else if ("wind".equals(elementType)) {
                    // One speed/direction field set per wind sub-element, in the order of
                    // getWindOneMinuteElements. Each entry carries both quality and value fields
                    // for speed and direction.
                    String[] eleidNameArr = {"Q_WIN_S_Avg_2mi,WIN_S_Avg_2mi,Q_WIN_D_Avg_2mi,WIN_D_Avg_2mi", "Q_WIN_S_Avg_10mi,WIN_S_Avg_10mi,Q_WIN_D_Avg_10mi,WIN_D_Avg_10mi", "Q_WIN_S_Max,WIN_S_Max,Q_WIN_D_Max,WIN_D_Max",
                            "Q_WIN_S_INST,WIN_S_INST,Q_WIN_D_INST,WIN_D_INST", "Q_WIN_S_Inst_Max,WIN_S_Inst_Max,Q_WIN_D_Inst_Max,WIN_D_Inst_Max"};
                    String eleidnames = eleidNameArr[subElementIndex];
                    String sname_subname = "Station_Id_C,Station_Name,City,Lat,Lon,Alti,";
                    String eleidNames = sname_subname + eleidnames;

                    String tname_Ele = "SURF_CHN_OTHER_MIN";


                    String lastTimesStart = DateUtils.format(time, "yyyyMMddHHmm") + "00";

                    RetrofitUtil.getService(MonitorService.class).getAutoStationMuniteDataPreData("getSurfEleByTimeAndStaID", tname_Ele, eleidNames, lastTimesStart, sbStaIDs.toString())
                            .enqueue(new DefaultCallBack<AutoStationResponse>() {
                                @Override
                                protected void onSuccess(AutoStationResponse autoStationResponse) {
                                    if (autoStationResponse != null) {
                                        if (autoStationResponse.getDS() != null && autoStationResponse.getDS().size() > 0) {
                                            List<DsStationBean> ds = autoStationResponse.getDS();

                                            minuteArriveList = ds;

                                            // Wind draws only the returned stations. Missing
                                            // stations get no lack markers and no subtitle in this
                                            // case, unlike the other elements. The sub-element
                                            // comes from subWindElements, because subElements is
                                            // not refreshed for wind.
                                            addMinuteWindMaker(ds, subWindElements.get(subElementIndex));


                                        } else {
                                            minuteArriveList = new ArrayList<>();
                                            // With no rows at all, the wind branch falls back to
                                            // marking every requested station as missing.
                                            addLackMakerToMap(stationLackList);

                                            showStationTimeSubTitle(0, stationLackList.size());

                                        }
                                    }
                                }
                            });
                }





            }

            // Adds nothing beyond the base callback's completion handling.
            @Override
            protected void onComplete() {
                super.onComplete();
            }
        });

    }


    /**
     * icon显示状态
     */
    private void isShowRadarIcon(){
        // The radar icon is enabled only for hb, precipitation, an hourly type, single-element
        // mode and the past-1-hour precipitation sub-element.
        if("hb".equals(areaType) && "1".equals(stationType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType)
                && isSingleType
                && "过去1小时降水".equals(subElementType)
                && AutoStationUtil.isShowStationData(showTypeTab)){
            ivStationRadar.setBackgroundColor(getResources().getColor(R.color.transparent));
            ivStationRadar.setEnabled(true);
        }else if("hb".equals(areaType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType)
                && isSingleType
                && "过去1小时降水".equals(subElementType)){
            ivStationRadar.setBackgroundColor(getResources().getColor(R.color.transparent));
            ivStationRadar.setEnabled(true);
        }else {
            // When the icon is disabled, any running playback and the radar overlay are also
            // cleared, and the colour legend is hidden.
            ivStationRadar.setBackgroundColor(getResources().getColor(R.color.gray0));
            ivStationRadar.setEnabled(false);
            tvRadarTitle.setVisibility(View.GONE);

            if(playerAssistor != null){
                playerAssistor.stop();
            }
            if(gol != null){
                gol.remove();
            }

            ivColor.setVisibility(View.GONE);
        }

    }

    /**
     * 初始化监听器、识别引擎
     */
    private void initRecognize() {
        // Creates the Baidu speech recognition manager for "asr". This activity is registered to
        // receive its events.
        asr = EventManagerFactory.create(this, "asr");
        asr.registerListener(this);

    }

    /**
     * 初始化要素微调弹窗
     */

    private void initSubelementPop() {
        View contentView = View.inflate(this, R.layout.lv_list_view_army,
                null);
        // The last argument makes the popup focusable. Each call builds a new popup whose list
        // reflects the current elementType and hourType.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView listView = (ListView) contentView.findViewById(R.id.list_view);
        final List<String> list = new ArrayList<>();
        if(AutoStationUtil.isOneMinute(hourType)){
            if("wind".equals(elementType)){
                subWindElements = MeteoElementUtil.getWindOneMinuteElements();
                for(MeteoWindSubElement e : subWindElements){
                    list.add(e.getName());
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.pop_spinner_layout, list);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The index is stored before anything reads subElementIndex, so later
                        // lookups use the item just picked.
                        subElementIndex = position;
                        MeteoWindSubElement subElement = subWindElements.get(position);
                        subElementType = subElement.getName();
                        requestMinuteData();
                        isShowRadarIcon();
                        popupWindow.dismiss();
                    }
                });

            }else {
                subElements = MeteoElementUtil.getMinuteElementData(elementType);
                for(MeteoSubElement e : subElements){
                    list.add(e.getName());
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.pop_spinner_layout, list);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        MeteoSubElement subElement = subElements.get(position);
                        // subElementIndex is set here because showColorMap below reads
                        // subElements.get(subElementIndex).
                        subElementIndex = position;
                        String name = subElement.getName();
                        subElementType = name;
                        if(AutoStationUtil.isShowColorMap(showTypeTab)){
                            //底图颜色卡片是否显示，底图色斑是否显示
                            setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());
                            showColorMap(hourType, areaType, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
                        }
                        if(AutoStationUtil.isShowStationData(showTypeTab)){
                            //站点数据
                            requestMinuteData();
                            String elementName = elementTextMap.get(elementType);
                            isShowRadarIcon();
                            setTitle(areaTypeText + stationTypeText + elementName + "观测数据");
                        }
                        isShowRadarIcon();
                        popupWindow.dismiss();
                    }
                });

            }
            // The popup is shown only when the list has entries.
            if(list.size() > 0){
                popupWindow.showAsDropDown(llSingleElement);
            }
        }else {
            if ("wind".equals(elementType)) {
                subWindElements = MeteoElementUtil.getWindSubElements();
                for(MeteoWindSubElement e : subWindElements){
                    list.add(e.getName());
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.pop_spinner_layout, list);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        subElementIndex = position;
                        MeteoWindSubElement subElement = subWindElements.get(position);
                        subElementType = subElement.getName();
                        // This uses the station data already loaded. lackList and curSurfData must
                        // be set before this popup is opened.
                        addWindMarkerData(curSurfData, subElement, lackList.size());
                        isShowRadarIcon();
                        popupWindow.dismiss();
                    }
                });

            }else {
                SingleMeteoElement en = MeteoElementUtil.getSingleMeteoElement(elementType);
                // Comprehensive sub-elements apply only to national stations, hourly data and
                // single mode.
                if (AutoStationUtil.isCountryStation(stationType) && "comprehensive".equals(elementType)
                        && AutoStationUtil.isHourType(hourType) && isSingleType) {
                    subElements = MeteoElementUtil.getComprehElement();
                } else if (!AutoStationUtil.isCountryStation(stationType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType)) {
                    subElements = MeteoElementUtil.getSubAreaRainHourElement();
                } else {
                    if (AutoStationUtil.isCountryStation(stationType)) {
                        if (AutoStationUtil.isHourType(hourType)) {
                            subElements = en.getSubHourElements();
                        } else {
                            subElements = en.getSubMinuteElements();
                        }
                    } else {
                        // For regional stations, only visibility uses the hourly list on an hourly
                        // type; other elements use the minute list.
                        if ("vis".equals(elementType) && AutoStationUtil.isHourType(hourType)) {
                            subElements = en.getSubHourElements();
                        } else {
                            subElements = en.getSubMinuteElements();
                        }
                    }

                }
                for(MeteoSubElement en1 : subElements){
                    list.add(en1.getName());
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.pop_spinner_layout, list);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        MeteoSubElement subElement = subElements.get(position);
                        subElementIndex = position;
                        String name = subElement.getName();
                        subElementType = name;
                        // Snow depth and present weather both rebuild the weather-code list from
                        // the current station data.
                        if ("积雪深度".equals(name) &&
                                ("other".equals(elementType) || "otherSnow".equals(elementType))) {
                            setTitle(areaTypeText + stationTypeText + "积雪深度" + "观测数据");
                            initWeatherCode();
                        }else if("现在天气".equals(name)){
                            setTitle(areaTypeText + stationTypeText + "现在天气" + "观测数据");
                            initWeatherCode();
                        }
                        //显示色斑
                        if(AutoStationUtil.isShowColorMap(showTypeTab)){
                            //底图颜色卡片是否显示，底图色斑是否显示
                            setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());
                            // The snow-only element draws its colour map with the "other" element
                            // and the getSnowDepth method.
                            if("otherSnow".equals(elementType)){
                                showColorMap(hourType, areaType, stationType, "other", "getSnowDepth");
                            }else{
                                showColorMap(hourType, areaType, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
                            }
                        }
                        //显示站点数据
                        if(AutoStationUtil.isShowStationData(showTypeTab)) {
                            // Only national-station comprehensive data in single mode needs its
                            // own request.
                            if (AutoStationUtil.isCountryStation(stationType) && "comprehensive".equals(elementType) && isSingleType) {
                                //国家站综合
                                requestComprehData();
                            }else if(!AutoStationUtil.isCountryStation(stationType)
                                    && (subElement.getName().equals("过去3小时降水") || subElement.getName().equals("过去6小时降水")
                                    || subElement.getName().equals("过去12小时降水") || subElement.getName().equals("过去24小时降水"))) {
                                //区域站任意时效降水
                                requestAnyTimePreData(subElement.getName());
                            }else {
                                // Other sub-elements redraw from the cached station lists without
                                // a new request.
                                addMakerData(lackList, curSurfData);
                                showStationTimeSubTitle(curSurfData.size(), lackList.size());
                            }
                            String elementName = elementTextMap.get(elementType);
                            isShowRadarIcon();
                            setTitle(areaTypeText + stationTypeText + elementName + "观测数据");
                        }
                        isShowRadarIcon();
                        popupWindow.dismiss();
                    }
                });

            }

            if(list.size() > 0){
                popupWindow.showAsDropDown(llSingleElement);
            }
        }

    }

    private void initSubelementSpinner(){
        if ("wind".equals(elementType)) {
            subWindElements = MeteoElementUtil.getWindSubElements();
        } else if ("comprehensive".equals(elementType)) {
            subElements = MeteoElementUtil.getComprehElement();
        } else {
            SingleMeteoElement en = MeteoElementUtil.getSingleMeteoElement(elementType);
            if (!AutoStationUtil.isCountryStation(stationType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType)) {
                subElements = MeteoElementUtil.getSubAreaRainHourElement();
            } else if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType)) {
                subElements = en.getSubHourElements();
            } else {
                subElements = en.getSubMinuteElements();
            }

            /**色斑第一次加载要素微调；切换要素时，存在微调子要素越界*/
            //判断是否加载过色斑，如果为null表示没该图层显示，则重置越界的微调子要素序号
            if(AutoStationUtil.isShowColorMap(showTypeTab) && colorMapOverlay == null){
                // A sub-element list from a new element can be shorter than the old one. For
                // example, index 3 with a 2-entry list resets to 0 before get() is called.
                // subElements must hold at least one entry, or get(0) throws.
                if(subElementIndex > subElements.size() - 1){
                    subElementIndex = 0;
                }
                subElementType = subElements.get(subElementIndex).getName();
            }

            if(subElementIndex > subElements.size() - 1){
                subElementIndex = 0;
            }
            // With only one sub-element there is nothing to choose, so its name becomes the
            // current sub-element.
            if(subElements.size() == 1){
                subElementType = subElements.get(subElementIndex).getName();
            }


        }
    }

    private void initWeatherCode(){
        // The set removes repeated codes across stations, so each weather code is listed once.
        if(weatherSet != null && weatherSet.size() > 0){
            weatherSet.clear();
        }
        if(weatherDialogStr != null && weatherDialogStr.size() > 0){
            weatherDialogStr.clear();
        }

        // Both collections are cleared before this check. Empty or missing station data therefore
        // leaves an empty list rather than the previous one.
        if(curSurfData == null || curSurfData.size() == 0) return;

        for(SurfData data : curSurfData){
            SurfOtherData surfOtherData = data.getSurfOtherData();
            if(surfOtherData != null){
                //999999不计入天气现象
                String weatherCode = surfOtherData.getWeatherCode();
                if(!TextUtils.isEmpty(weatherCode)){
                    //带"."时只取"."前的部分
                    if(weatherCode.contains(".")){
                        // A code with a decimal part keeps only the digits before the point. For
                        // example, "0.0" and "0" both end up as "00", so one code is not listed
                        // twice.
                        String substring = weatherCode.substring(0, weatherCode.indexOf("."));
                        if("0".equals(substring)) substring = "00";
                        weatherSet.add(substring);
                    }else{
                        // 999999 is not counted as a weather phenomenon.
                        if("999999".equals(weatherCode)) continue;
                        // Single-digit codes are padded to two digits, so "7" is stored as "07",
                        // the same form as two-digit codes.
                        if(weatherCode.length() == 1) weatherCode = "0" + weatherCode;
                        weatherSet.add(weatherCode);
                    }
                }

            }
        }

        List<String> sortedCodes = new ArrayList<>();
        for(String code : weatherSet){
            sortedCodes.add(code);
        }
        //界面展示有序
        Collections.sort(sortedCodes, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return Integer.parseInt(o1) - Integer.parseInt(o2);
            }
        });

        Map<String, String> weatherCodes = MyApplication.getWeatherCodes();
        for(String code : sortedCodes){
            String s = weatherCodes.get(code);
            // Codes with no text in the weather code table are left out of the dialog list.
            if(TextUtils.isEmpty(s)) continue;
            weatherDialogStr.add(code + "：" + s);
        }
    }

    /**
     * 单选分组
     */
    public String getCheckedTag(RadioGroup radioGroup) {
        // A button must be checked. With none checked the id is -1, findViewById returns null and
        // getTag throws.
        View rb = findViewById(radioGroup.getCheckedRadioButtonId());//找到id为checkedid的按钮
        return String.valueOf(rb.getTag());
    }

    /**
     * 单选分组
     */
    public String getCheckedText(RadioGroup radioGroup) {
        // A button must be checked, and it must be a RadioButton, or the cast fails.
        RadioButton rb = (RadioButton) findViewById(radioGroup.getCheckedRadioButtonId());//找到id为checkedid的按钮
        return rb.getText().toString();
    }

    public void requestComprehData() {
        String time = etSingleTimeValue.getText().toString();
        String elementText = elementTextMap.get(elementType);
        long date;
        // The time field holds either a minute value ("yyyy-MM-dd HH:mm") or an hour value
        // ("yyyy-MM-dd HH"). The presence of a colon decides which pattern parses it.
        if(time.indexOf(":") != -1) {
            date = DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm");
        }else {
            date = DateUtils.parseLongDate(time, "yyyy-MM-dd HH");
        }
        // Moves the parsed time back 8 hours before it is sent: 8 × 3600 × 1000 = 28,800,000 ms.
        // The L suffix keeps the product in long arithmetic.
        date -= 8 * 3600 * 1000L;
        setTitle(areaTypeText + stationTypeText + elementText + "观测数据");
        MonitorService service = RetrofitUtil.getService(MonitorService.class);

        service.getComprehData(adCode, date).enqueue(new DefaultCallBack<SurfComprehResponse>() {

            @Override
            protected void onSuccess(SurfComprehResponse data) {
                // A null response or result is ignored, so comprehArriveList and comprehAbsentList
                // keep their previous contents.
                if(data != null){
                    SurfComprehResult result = data.getResult();
                    if(result != null){
                        comprehArriveList = result.getArriveList();
                        comprehAbsentList = result.getAbsentList();
                        // isShowPop works once: the first successful response opens the
                        // sub-element popup and clears the flag. Later responses only redraw the
                        // markers for the sub-element at subElementIndex.
                        if(isShowPop){
                            initSubelementPop();
                            isShowPop = false;
                        }else {
                            addComprehMarkers(comprehArriveList, comprehAbsentList, subElements.get(subElementIndex));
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

    //连续降雨，参数：降水
    public void requestAnyTimePreData(String type) {
        llQuality.setVisibility(View.GONE);
        promptDialog.showLoading();
        final String elementName = elementTextMap.get(elementType);
        setTitle(areaTypeText + stationTypeText + elementName + "观测数据(单位:mm)");
        int addhour = 0;
        switch (type) {
            // The window includes the end hour, so the offset is one less than the hour count: an
            // end of 10:00 with -2 starts at 08:00 and covers 08, 09 and 10. An unlisted type
            // keeps 0, so start equals end and only one hour is queried.
            case "过去3小时降水":
                addhour = -2;
                break;
            case "过去6小时降水":
                addhour = -5;
                break;
            case "过去12小时降水":
                addhour = -11;
                break;
            case "过去24小时降水":
                addhour = -23;
                break;
        }
        // The field is read as Beijing time to the hour and shifted to UTC, so both query bounds
        // are sent in UTC.
        long datep = DateUtils.bjToUtc(DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH"));
        String endTime = DateUtils.format(datep, "yyyy-MM-dd HH:mm:ss");
        final String startTime = DateUtils.format(DateUtils.addHours(datep, addhour), "yyyy-MM-dd HH:mm:ss");

        // With an area code, the query is filtered by that code and the current areaType. Without
        // one, it always uses "hb".
        Call<VirusStationData> autoStationPreLiveDataCall = !TextUtils.isEmpty(adCode) && adCode.length() > 0 ?
                RetrofitUtil.getService(MonitorService.class).getAutoStationPreLiveDataByCode(adCode, areaType, "pre", hourType, startTime, endTime) :
                RetrofitUtil.getService(MonitorService.class).getAutoStationPreLiveData("hb", "pre", hourType, startTime, endTime);
        autoStationPreLiveDataCall.enqueue(new DefaultCallBack<VirusStationData>() {
            @Override
            protected void onSuccess(VirusStationData preDataList) {
                if (preDataList != null) {
                    // The stored list is replaced on each successful response. A null body leaves
                    // the existing markers as they are.
                    virusArriveList = preDataList.getArriveList();
                    List<StaInfoEntity> staInfoEntities = preDataList.getLackSta();
                    addPreStationMarkersToMap(virusArriveList, startTime, endTime, staInfoEntities, type);
                }
            }

            @Override
            protected void onComplete() {
                // The loading view is dismissed here rather than in onSuccess, so it also closes
                // when no data arrives.
                super.onComplete();
                promptDialog.dismiss();
            }
        });
    }

    //连续降雨，过去24小时降水
    public void requestAnyTimeWindData(String type) {
        long datep = DateUtils.bjToUtc(DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH"));
        String endTime = DateUtils.format(datep, "yyyy-MM-dd HH:mm:ss");
        // This request always spans 24 hours, the end hour and the 23 before it.
        final String startTime = DateUtils.format(DateUtils.addHours(datep, -23), "yyyy-MM-dd HH:mm:ss");
        Call<VirusStationData> autoStationPreLiveDataCall = !TextUtils.isEmpty(adCode) && adCode.length() > 0 ?
                RetrofitUtil.getService(MonitorService.class).getAutoStationPreLiveDataByCode(adCode, areaType, "pre", hourType, startTime, endTime) :
                RetrofitUtil.getService(MonitorService.class).getAutoStationPreLiveData("hb", "pre", hourType, startTime, endTime);
        autoStationPreLiveDataCall.enqueue(new DefaultCallBack<VirusStationData>() {
            @Override
            protected void onSuccess(VirusStationData preDataList) {
                if (preDataList != null) {
                    virusArriveList = preDataList.getArriveList();
                    List<StaInfoEntity> staInfoEntities = preDataList.getLackSta();
                    addPreStationMarkersToMap(virusArriveList, startTime, endTime, staInfoEntities, type);
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                promptDialog.dismiss();
            }
        });
    }

    //绘制降水站点标记
    private void addPreStationMarkersToMap(List<VirusDataBean> virusLiveDatas, String startTime, String endTime, List<StaInfoEntity> staList, String typePre) {
        // Existing station markers are removed before the new list is built, so repeated requests
        // do not stack overlays.
        clearStation();
        AnyTimeMeteoElement meteoElement = MeteoElementUtil.getVirusMeteoElement("pre");
        List<TextElementItem> list = new ArrayList<>();
        if (virusLiveDatas != null) {
            if (isShowT100()) {
                Collections.sort(virusLiveDatas, new Comparator<VirusDataBean>() {
                    @Override
                    public int compare(VirusDataBean o1, VirusDataBean o2) {
                        // Sorts largest rainfall first. A null value counts as -999999 so it sorts
                        // last. The sort reorders the passed list in place, which here is
                        // virusArriveList.
                        return Double.compare(o2.getPre() == null ? -999999.0 : o2.getPre(), o1.getPre() == null ? -999999.0 : o1.getPre());
                    }
                });
            }
            for (VirusDataBean autoStation : virusLiveDatas) {
                // In top-100 mode at most 100 items are kept, taken from the head of the sorted
                // list.
                if (isShowT100() && list.size() >= 100) {
                    break;
                }
                String level = autoStation.getLevel();
                String type = autoStation.getType();
                String value = "";
                try {
                    Method m = meteoElement.getElementMethod();
                    if (m != null) {
                        // The getter result is cast to Double and unboxed. A null value or a
                        // failed invoke is caught, and the station is still added with an empty
                        // label.
                        value = changeLabelValue(Float.parseFloat("" + ((Double) m.invoke(autoStation)).doubleValue()), "pre");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // type "1" is tested before level "19", so a station matching both is tagged "1".
                if ("1".equals(type)) {
                    list.add(new TextElementItem(autoStation, value, "1", false));
                } else if ("19".equals(level)) {
                    list.add(new TextElementItem(autoStation, value, "19", false));
                } else {
                    list.add(new TextElementItem(autoStation, value));
                }
            }
        }
        //非前100名展示时添加缺测站点
        if (isShowT100() == false) {
            if (staList != null && staList.size() > 0) {
                for (int i = 0; i < staList.size(); i++) {
                    StaInfoEntity staInfoEntity = staList.get(i);
                    String staLevel = staInfoEntity.getLevel();
                    String staType = staInfoEntity.getType();
                    if ("1".equals(staType)) {
                        list.add(new TextElementItem(staInfoEntity, "lack", "1", false));
                    } else if ("19".equals(staLevel)) {
                        list.add(new TextElementItem(staInfoEntity, "lack", "19", false));
                    } else {
                        list.add(new TextElementItem(staInfoEntity, "lack"));
                    }
                }
            }
        }
        // Top-100 mode uses radius 0; the other mode groups markers with radius 15.
        clusterRadius = isShowT100() ? 0 : 15;
        // Counts are the full list sizes even in top-100 mode, where at most 100 are drawn and
        // missing stations are left out.
        showStationTimeSubTitle(virusLiveDatas == null ? 0 : virusLiveDatas.size(), staList == null ? 0 : staList.size());
        //定义 ClusterOverlay
        TextMarkerClusterOverlay clusterOverlay = new TextMarkerClusterOverlay(aMap, list, clusterRadius, this);
        clusterOverlay.setTextCriteria(meteoElement.getTextCriteria());
        clusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextElementItem> ClusterItems) {
                // Only the first item of the clicked cluster is used. An item without a
                // VirusDataBean is treated as a missing station.
                VirusDataBean virusDataBean = ClusterItems.get(0).getVirusDataBean();
                StaInfoEntity clusterDataBean = ClusterItems.get(0).getData();
                if (virusDataBean != null) {
                    // hourType is the field read at click time, while startTime and endTime are
                    // the values captured when the markers were drawn.
                    if (AutoStationUtil.isHourType(hourType)) {
                        showVirusPreHourDialog(virusDataBean, hourType, "pre", startTime, endTime, typePre);
                    } else {
                        showVirusMinuteDialog(virusDataBean, hourType, "pre", startTime, endTime);
                    }
                } else {
                    showLackMakerInfo(clusterDataBean);
                }
            }
        });
        markerOverlay = clusterOverlay;
    }

    //点击站点弹出详情弹窗 雨量
    public void showVirusPreHourDialog(VirusDataBean surfPreDataBean, String hourType, String queryElementType, String startTime, String endTime, String title) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", surfPreDataBean);
        // For example "hour_pre" when hourType is "hour".
        bundle.putString("type", hourType + "_" + queryElementType);
        bundle.putString("hourType", hourType);
        bundle.putString("startTime", startTime);
        bundle.putString("endTime", endTime);
        // Only the hour dialog receives the type text as its title.
        bundle.putString("typeName", title);
        VirusPreStationHourDialog contentDialog = new VirusPreStationHourDialog();
        contentDialog.setArguments(bundle);
        // Both detail dialogs share this fragment tag.
        contentDialog.show(getSupportFragmentManager(), "anytimeElementContentDialog");
    }

    //点击站点弹出详情弹窗
    public void showVirusMinuteDialog(VirusDataBean surfPreDataBean, String hourType, String queryElementType, String startTime, String endTime) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", surfPreDataBean);
        bundle.putString("type", hourType + "_" + queryElementType);
        bundle.putString("hourType", hourType);
        bundle.putString("startTime", startTime);
        bundle.putString("endTime", endTime);
        VirusStationMinuteDialog contentDialog = new VirusStationMinuteDialog();
        contentDialog.setArguments(bundle);
        contentDialog.show(getSupportFragmentManager(), "anytimeElementContentDialog");
    }

    //绘制连续降雨选择的时效
    private void addAnyTimePreStationMarkersToMap(List<SurfAnyTimeData> preList, String startTime, String endTime, List<StaInfoEntity> staList, String typePre) {
        clearMap();
        AnyTimeMeteoElement meteoElement = MeteoElementUtil.getAnyTimeMeteoElement("pre");
        List<TextAnyTimeElementItem> list = new ArrayList<>();
        //已添加的站点数
        int runNumer = 0;
        if (preList != null && preList.size() > 0) {
            if (isShowT100()) {
                Collections.sort(preList, new Comparator<SurfAnyTimeData>() {
                    @Override
                    public int compare(SurfAnyTimeData o1, SurfAnyTimeData o2) {
                        // Same descending order as the virus list comparator.
                        return Float.compare(o2.getPre(), o1.getPre());
                    }
                });
            }
            for (int i = 0; i < preList.size(); i++) {
                if (isShowT100() && list.size() >= 100) {
                    break;
                }
                SurfAnyTimeData autoStation = preList.get(i);
                String level = autoStation.getLevel();
                String type = autoStation.getType();
                float value = 0.0f;
                try {
                    Method m = meteoElement.getElementMethod();
                    if (m != null) {
                        // If the getter fails, value stays 0 and the station is still processed.
                        value = (float) m.invoke(autoStation);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // In top-100 mode, values above 999990 or below zero are skipped. They are not
                // counted toward the 100, because the cap checks list.size().
                if (isShowT100() && (value > 999990.0f || value < 0)) {
                    continue;
                }
                if ("1".equals(type)) {
                    // A station is added, and counted in runNumer, only while cbOk is checked.
                    if (cbOk.isChecked()) {
                        runNumer++;
                        list.add(new TextAnyTimeElementItem(autoStation, changeLabelValue(value, "pre"), "1", cbStationName.isChecked(), cbStationNum.isChecked()));
                    } else if (cbSuspicious.isChecked()) {

                    } else if (cbError.isChecked()) {

                    }
                } else if ("19".equals(level)) {
                    if (cbOk.isChecked()) {
                        runNumer++;
                        list.add(new TextAnyTimeElementItem(autoStation, changeLabelValue(value, "pre"), "19", cbStationName.isChecked(), cbStationNum.isChecked()));
                    } else if (cbSuspicious.isChecked()) {

                    } else if (cbError.isChecked()) {

                    }
                } else {
                    if (cbOk.isChecked()) {
                        runNumer++;
                        list.add(new TextAnyTimeElementItem(autoStation, changeLabelValue(value, "pre"), cbStationName.isChecked(), cbStationNum.isChecked()));
                    } else if (cbSuspicious.isChecked()) {

                    } else if (cbError.isChecked()) {

                    }
                }
            }
        }
        int staNum = 0;
        if (isShowT100() == false) {
            if (staList != null && staList.size() > 0) {
                staNum = staList.size();
                for (int i = 0; i < staList.size(); i++) {
                    StaInfoEntity staInfoEntity = staList.get(i);
                    // Missing stations are added without a type or level tag.
                    list.add(new TextAnyTimeElementItem(staInfoEntity, "lack"));
                }
            }
        }
        // This overlay groups with radius 20, against 15 for the virus markers.
        clusterRadius = isShowT100() ? 0 : 20;
        //设置状态
        int numberOk = 0, numberNo = 0;
        if (preList != null) {
            // numberOk is every returned station, not the number actually added to the map.
            numberOk = preList.size();
        }
        // Total of returned plus missing stations. The subtitle's second figure is this total
        // minus the drawn count: 50 returned, 5 missing and 40 drawn gives 40 and 15.
        numberNo = numberOk + staNum;
        // Raw counts are shown only when no quality box is checked and the quality panel is
        // hidden. Otherwise the suspicious and error boxes are unchecked and disabled, leaving
        // only cbOk selectable.
        if (cbOk.isChecked() == false && cbSuspicious.isChecked() == false && cbError.isChecked() == false && llQuality.getVisibility() != View.VISIBLE) {
            showStationTimeSubTitle(numberOk, staList == null ? 0 : staList.size());
        } else {
            cbError.setEnabled(false);
            cbError.setChecked(false);
            cbError.setTextColor(getResources().getColor(R.color.gray0));
            cbSuspicious.setEnabled(false);
            cbSuspicious.setChecked(false);
            cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
            showStationTimeSubTitle(runNumer, numberNo - runNumer);
        }
        //定义 ClusterOverlay
        TextAnyTimeMarkerClusterOverlay clusterOverlay = new TextAnyTimeMarkerClusterOverlay(aMap, list, clusterRadius, this);
        clusterOverlay.setTextCriteria(meteoElement.getTextCriteria());
        clusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextAnyTimeElementItem> ClusterItems) {
                SurfAnyTimeData clusterDataBean = ClusterItems.get(0).getSurfAnyTimeData();
                StaInfoEntity staInfoEntity = ClusterItems.get(0).getData();
                if (clusterDataBean != null) {
                    if (AutoStationUtil.isHourType(hourType)) {      //弹出小时对话框
                        AutoStationUtil.showAnytimeElementHourDialog(AutoStationActivity.this, clusterDataBean, hourType, "pre", startTime, endTime, typePre);
                    } else {        //弹出分钟对话框
                        AutoStationUtil.showAnytimeElementMinuteDialog(AutoStationActivity.this, clusterDataBean, hourType, "pre", startTime, endTime);
                    }
                } else {
                    showLackMakerInfo(staInfoEntity);
                }
            }
        });
        markerOverlay = clusterOverlay;
    }

    /**
     * 根据条件查询相应的站点数值
     * @param StaCode 站点索引号
     */
    public void requestAnyTimeData(String StaCode) {
        // The loading view is shown before any check, so every early return below has to dismiss
        // it again.
        promptDialog.showLoading();

        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
            cbColorCardOk.setVisibility(View.GONE);
            llQuality.setVisibility(View.GONE);
        }else {
            cbColorCardOk.setVisibility(View.GONE);
            if(!isSingleType){
                llQuality.setVisibility(View.GONE);
            }else {
                llQuality.setVisibility(View.GONE);
            }

        }

        //修改标题
        String elementName = ((RadioButton) (findViewById(anyTimeElementTab.getCheckedRadioButtonId()))).getText().toString();
        // The checked tab's tag selects the unit. The title then reads like the area text, station
        // text, element name and unit joined, e.g. "湖北省国家站" followed by the element and "(单位:…)".
        String unitValue = ElementUnit.getByElement(getCheckedTag(anyTimeElementTab)).getUnit();

        setTitle(areaTypeText + stationTypeText + elementName + "观测数据(单位:" + unitValue + ")");

        // Cluster radius by area and station type: "hb" with "1,2" gives 20, "hb" with "1" alone
        // gives 0, and any other combination gives 15.
        if ("hb".equals(areaType)&&"1,2".equals(stationType)){
            clusterRadius=20;
        }else if("hb".equals(areaType)&&"1".equals(stationType)){
            clusterRadius=0;
        }else{
            clusterRadius=15;
        }

        AnyTimeMeteoElement meteoElement = MeteoElementUtil.getAnyTimeMeteoElement(getCheckedTag(anyTimeElementTab));
        // This local hides the field of the same name, which is not changed here. The color card
        // shows only in color-map mode when isShowColorCard() also allows it.
        boolean isShowColorCard = AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard();
        setColorCardVisibility(isShowColorCard);

        Call<WeatherAnyTimeData> dataRecordCall;

        if (AutoStationUtil.isShowStationData(showTypeTab)) {
            String startTime = etTimeValueStart.getText().toString();
            String endTime = etTimeValueEnd.getText().toString();

            if (AutoStationUtil.isHourType(hourType)) {
                startTime = AutoStationUtil.getRequestMinuteTime(etTimeValueStart);
                endTime = AutoStationUtil.getRequestMinuteTime(etTimeValueEnd);
            } else {
                startTime = AutoStationUtil.getRequestMinuteTime(etTimeValueStart);
                endTime = AutoStationUtil.getRequestMinuteTime(etTimeValueEnd);
                findViewById(R.id.any_time_snow).setVisibility(View.GONE);
            }

            // Times are compared as strings, so order matches time order only while both share the
            // same fixed-width layout. An equal start and end is rejected as well.
            if (startTime.compareTo(endTime) >= 0) {
                showToast("开始时间不能超过结束时间");
                if (promptDialog != null && promptDialog.isShowing()) {
                    promptDialog.dismiss();
                }
                return;
            }

            // When the rain-overlay button is checked and visible, the overlay request replaces
            // the station-data request. No dataRecordCall is built on this path.
            if(rbAnyTimeRainlay.isChecked()&&rbAnyTimeRainlay.getVisibility()==View.VISIBLE){
                llRainOverlay.setVisibility(View.VISIBLE);
                requstAnyTimeRain();
            }else{
                // A null or empty station code falls back to the whole-area query by areaType.
                if (!TextUtils.isEmpty(StaCode) && !"".equals(StaCode)) {
                    dataRecordCall = Services.getMonitorService().getAnyTimeDataByCode(StaCode
                            , stationType, meteoElement.getRequestName(), hourType
                            , startTime, endTime);
                } else {
                    dataRecordCall = Services.getMonitorService().getAnyTimeData(areaType
                            , stationType, meteoElement.getRequestName(), hourType
                            , startTime, endTime);
                }

                // Copied into final locals so the anonymous callback can capture them.
                final String finalStartTime = startTime;
                final String finalEndTime = endTime;
                dataRecordCall.enqueue(new DefaultCallBack<WeatherAnyTimeData>(this) {
                    @Override
                    protected void onSuccess(WeatherAnyTimeData dataRecord) {
                        arriveList = dataRecord.getArriveList();
                        List<StaInfoEntity> lackStations = dataRecord.getLackSta();
                        addAnyTimeMakerData(lackStations, arriveList, finalStartTime, finalEndTime);

                        // A null arrive list is counted as zero stations.
                        showStationAnyTimeSubTitle(arriveList == null ? 0 : arriveList.size()
                                , lackStations.size());
                    }

                    @Override
                    protected void onComplete() {
                        // super.onComplete() runs first, then the loading view is closed.
                        super.onComplete();
                        if (promptDialog != null) {
                            promptDialog.dismiss();
                        }
                    }
                });
            }
        }

        isShowRadarIcon();
    }

    /**
     * 雨量覆盖面
     */
    private void requstAnyTimeRain() {
        // The map is cleared first. New polygons and labels are appended to polygonList and
        // polygonMarkerList below.
        clearMap();
        if (!isSingleType) {
            // 获取查询参数
            String startTimeStr = etTimeValueStart.getText().toString();
            String endTimeStr = etTimeValueEnd.getText().toString();
            String elementType="pre1h";//雨量图

            // 时间格式： yyyy-MM-dd HH
            long endTimestampLong = DateUtils.parseLongDate(endTimeStr, "yyyy-MM-dd HH");
            long beginTimestampLong = DateUtils.parseLongDate(startTimeStr, "yyyy-MM-dd HH");
            String startTimestamp =DateUtils.format(beginTimestampLong,"yyyy年MM月dd日HH时");
            String endTimestamp =DateUtils.format(endTimestampLong,"yyyy年MM月dd日HH时");
            // 北京时间转为 UTC
            long intervalStop = DateUtils.addHours(endTimestampLong, -8);
            long intervalStart = DateUtils.addHours(beginTimestampLong, -8);

            subtitle.setText(startTimestamp + " - " + endTimestamp + " BJT");

            // The first time argument is the start field in UTC and the second is the end field in
            // UTC. elementType is always "pre1h" here, while the color legend below follows
            // areaPlanType.
            RetrofitUtil.getService(MonitorService.class)
                .getRainOverlayAnyTime(areaPlan, elementType, intervalStart + "", intervalStop + "")
                .enqueue(new DefaultCallBack<RainOverlayResponse>() {
                    @Override
                    protected void onSuccess(RainOverlayResponse rainOverlayResponse) {
                        if (rainOverlayResponse != null) {
                            RainDataGeoJsonResponse rainDataGeoJsonResponse = rainOverlayResponse.getDataGeojson();
                            if (rainDataGeoJsonResponse != null) {

                                //加载覆盖面
                                List<FeaturesGeoBean> features = rainDataGeoJsonResponse.getFeatures();
                                for (FeaturesGeoBean feature : features) {
                                    double value = feature.getProperties().getValue();

                                    String laysColor = "";

                                    //1h图例
                                    if(areaPlanType.equals("pre1h")){
                                        if (value >= 1 && value < 1.6) {
                                            laysColor = "rgb(166,242,143)";
                                        } else if (value >= 1.6 && value < 7) {
                                            laysColor = "rgb(61,186,61)";
                                        } else if (value >= 7 && value < 15) {
                                            laysColor = "rgb(97,184,255)";
                                        } else if (value >= 15 && value < 40) {
                                            laysColor = "rgb(0,0,225)";
                                        } else if (value >= 40 && value < 50) {
                                            laysColor = "rgb(250,0,250)";
                                        } else if(value >= 50){
                                            laysColor = "rgb(128,0,64)";
                                        } else{
                                            laysColor = "rgb(245,243,241)";
                                        }
                                    }else if(areaPlanType.equals("pre3h")){
                                        //3h图例
                                        if (value >= 1 && value < 3) {
                                            laysColor = "rgb(166,242,143)";
                                        } else if (value >= 3 && value < 10) {
                                            laysColor = "rgb(61,186,61)";
                                        } else if (value >= 10 && value < 20) {
                                            laysColor = "rgb(97,184,255)";//浅蓝色
                                        } else if (value >= 20 && value < 50) {
                                            laysColor = "rgb(0,0,225)";//深蓝色
                                        } else if (value >= 50 && value < 70) {
                                            laysColor = "rgb(250,0,250)";//洋红色
                                        } else if (value >= 70){
                                            laysColor = "rgb(128,0,64)";//深紫色
                                        } else {
                                            laysColor = "rgb(245,243,241)";
                                        }
                                    }else if(areaPlanType.equals("pre6h")){
                                        //6h图例
                                        if (value >= 1 && value < 4) {
                                            laysColor = "rgb(166,242,143)";
                                        } else if (value >= 4 && value < 13) {
                                            laysColor = "rgb(61,186,61)";
                                        } else if (value >= 13 && value < 25) {
                                            laysColor = "rgb(97,184,255)";//浅蓝色
                                        } else if (value >= 25 && value < 60) {
                                            laysColor = "rgb(0,0,225)";//深蓝色
                                        } else if (value >= 60 && value < 120) {
                                            laysColor = "rgb(250,0,250)";//洋红色
                                        } else if (value >= 120){
                                            laysColor = "rgb(128,0,64)";//深紫色
                                        } else {
                                            laysColor = "rgb(245,243,241)";
                                        }
                                    }else if(areaPlanType.equals("pre12h")){
                                        //12h图例
                                        if (value >= 1 && value < 5) {
                                            laysColor = "rgb(166,242,143)";
                                        } else if (value >= 5 && value < 15) {
                                            laysColor = "rgb(61,186,61)";
                                        } else if (value >= 15 && value < 30) {
                                            laysColor = "rgb(97,184,255)";//浅蓝色
                                        } else if (value >= 30 && value < 70) {
                                            laysColor = "rgb(0,0,225)";//深蓝色
                                        } else if (value >= 70 && value < 140) {
                                            laysColor = "rgb(250,0,250)";//洋红色
                                        } else if (value >= 140){
                                            laysColor = "rgb(128,0,64)";//深紫色
                                        } else {
                                            laysColor = "rgb(245,243,241)";
                                        }
                                    }else if(areaPlanType.equals("pre24h")){
                                        //24h图例
                                        if (value >= 1 && value < 10) {
                                            laysColor = "rgb(166,242,143)";
                                        } else if (value >= 10 && value < 25) {
                                            laysColor = "rgb(61,186,61)";
                                        } else if (value >= 25 && value < 50) {
                                            laysColor = "rgb(97,184,255)";//浅蓝色
                                        } else if (value >= 50 && value < 100) {
                                            laysColor = "rgb(0,0,225)";//深蓝色
                                        } else if (value >= 100 && value < 250) {
                                            laysColor = "rgb(250,0,250)";//洋红色
                                        } else if (value >= 250){
                                            laysColor = "rgb(128,0,64)";//深紫色
                                        } else {
                                            laysColor = "rgb(245,243,241)";
                                        }
                                    }else {
                                        // An unknown areaPlanType leaves no "(" in the string, so
                                        // the fill falls back to white 255,255,255 below.
                                        laysColor="";
                                    }

                                    // Each feature's coordinate list is taken as one ring of
                                    // points. Pairs are in GeoJSON order [lon, lat], so index 1 is
                                    // latitude and index 0 is longitude.
                                    List<List<Double>> listOfLists = feature.getGeometry().getCoordinates();
                                    PolygonOptions polygonOptions = new PolygonOptions();
                                    for (List<Double> polylineList : listOfLists) {
                                        polygonOptions.add(new LatLng(polylineList.get(1), polylineList.get(0)));
                                    }
                                    String colorRGB = "255,255,255";//白色填充
                                    if(laysColor.contains("(")){
                                        // Takes the text between the brackets, e.g. "rgb(0,0,225)"
                                        // gives "0,0,225". The legend strings have no spaces, so
                                        // each part parses directly as an int.
                                        colorRGB = laysColor.substring(laysColor.indexOf("(") + 1, laysColor.lastIndexOf(")"));
                                    }
                                    String[] rgb = colorRGB.split(",");
                                    int colorR = Integer.parseInt(rgb[0]);
                                    int colorG = Integer.parseInt(rgb[1]);
                                    int colorB = Integer.parseInt(rgb[2]);
                                    // Every area gets a 2-pixel red outline. Only the fill changes
                                    // with the value.
                                    polygonOptions.strokeWidth(2)
                                            .strokeColor(Color.RED)
                                            .fillColor(Color.rgb(colorR, colorG, colorB));
                                    Polygon polygon = aMap.addPolygon(polygonOptions);
                                    polygonList.add(polygon);

                                }
                            //加载覆盖面marker
                            for (FeaturesGeoBean feature : features) {
                                PropertiesBean properties = feature.getProperties();
                                String areaName = properties.getAreaName();
                                double lat = properties.getLat();
                                double lon = properties.getLon();
                                double value = properties.getValue();

                                BigDecimal bigDecimal = new BigDecimal(value);
                                // The value is rounded half-up to one decimal before display, e.g.
                                // 12.46 shows as 12.5. Utils.deleteZero then formats it for the
                                // label.
                                double formatValue = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

                                MarkerOptions markerOptions = new MarkerOptions();
                                View view = LayoutInflater.from(AutoStationActivity.this)
                                        .inflate(R.layout.rain_fall_marker_view, null);
                                ((TextView) view.findViewById(R.id.tv_name)).setText(areaName);
                                ((TextView) view.findViewById(R.id.tv_value)).setText(Utils.deleteZero(formatValue));

                                // The inflated view is rendered as the marker icon. Its content is
                                // fixed when the marker is created.
                                markerOptions.icon(BitmapDescriptorFactory.fromView(view));
                                markerOptions.position(new LatLng(lat, lon));
                                // Centres the label on the lat/lon given in the feature
                                // properties.
                                markerOptions.anchor(0.5f, 0.5f);
                                Marker marker = aMap.addMarker(markerOptions);
                                polygonMarkerList.add(marker);
                            }

                            }
                        }
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        // The dismiss is guarded by isShowing, so it is skipped when the loading
                        // view is already closed.
                        if (promptDialog != null && promptDialog.isShowing()) {
                            promptDialog.dismiss();
                        }
                    }
                });
        }
    }
    /**
     * Handles every toolbar and map-panel click. super.onClick runs first, so base-class handling
     * still applies to shared buttons.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //下一时次
            case R.id.next:
                nextTime();
                break;
            //上一时次
            case R.id.prev:
                prevTime();
                break;
            //点击时间
            case R.id.time_value:
                // The dialog opens on the time currently in the field.
                showTimeDialog(String.valueOf(etSingleTimeValue.getText()), new AutoStationTimeDialog.OnConfirmListener() {

                    @Override
                    public void onConfirm(long time) {
                        // hourType decides both the age limit and the text pattern. Hourly data
                        // uses "yyyy-MM-dd HH" with a 10-day limit. One-minute and five-minute
                        // data use "yyyy-MM-dd HH:mm" with a 5-day limit. The pattern matters
                        // because later requests read the time back from this field.
                        if(AutoStationUtil.isHourType(hourType)){
                            // The limit is 1000*60*60*24*10 = 864,000,000 ms (10 days), which
                            // still fits in an int before it is subtracted from the long
                            // timestamp. Any time older than that is refused and the field keeps
                            // its old value.
                            if((new Date().getTime()) - time - 1000*60*60*24*10 > 0){
                                showToast("只能查询10天以内的小时数据！");
                                return;
                            }
                            etSingleTimeValue.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                            // If the rain overlay is the active view, the overlay is reloaded for
                            // the new hour instead of station data.
                            if(tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()){
                                requestRainOverlay();
                            }else{
                                searchElementData(adCode);
                            }
                        }else if(AutoStationUtil.isOneMinute(hourType)){
                            // Here the limit is 5 days, 432,000,000 ms. The field keeps its old
                            // value when the chosen time is older.
                            if((new Date().getTime()) - time - 1000*60*60*24*5 > 0){
                                showToast("只能查询5天以内的分钟数据！");
                                return;
                            }
                            etSingleTimeValue.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                            requestMinuteData();
                        }else{
                            if((new Date().getTime()) - time - 1000*60*60*24*5 > 0){
                                showToast("只能查询5天以内的分钟数据！");
                                return;
                            }
                            etSingleTimeValue.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                            // Five-minute data is keyed to 5-minute slots, so the last minute
                            // digit is snapped down to 0 or 5. Digits 0 to 4 become 0 and 5 to 9
                            // become 5. For example, HH:37 becomes HH:35 and HH:32 becomes HH:30.
                            String time5ToHour = etSingleTimeValue.getText().toString();
                            if(!TextUtils.isEmpty(time5ToHour)){
                                String endM = time5ToHour.substring(time5ToHour.length() - 1, time5ToHour.length());
                                String m = (Double.parseDouble(endM) >= 0 && Double.parseDouble(endM) <= 4) ? "0":"5";
                                etSingleTimeValue.setText(time5ToHour.substring(0, time5ToHour.length() - 1) + m);
                            }
                            // The query runs after the minute has been snapped, so it reads the
                            // rounded time.
                            searchElementData(adCode);
                        }
                    }
                });
                break;
            //显示或隐藏县界
            case R.id.iv_station_xj:
                if(isShowXj){
                    ivStationXj.setBackgroundColor(getResources().getColor(R.color.transparent));
                    isShowXj = false;
                }else{
                    isShowXj = true;
                    ivStationXj.setBackgroundColor(getResources().getColor(R.color.red));
                }
                showCountyBoundary(isShowXj);
                break;
            //搜索框展开和缩小
            case R.id.iv_station_search:
                // In top100 mode, the search bar is refused before any toggle happens.
                if(isShowT100()){
                    showToast("top100暂不支持搜索");
                    return;
                }
                if(llSearch.getVisibility() == View.VISIBLE){
                    llSearch.setVisibility(View.GONE);
                    ivSearch.setBackgroundColor(getResources().getColor(R.color.transparent));
                }else{
                    ivSearch.setBackgroundColor(getResources().getColor(R.color.red));
                    llSearch.setVisibility(View.VISIBLE);
                }
                break;
            //恢复当前行政区显示状态
            case R.id.iv_my_position:
                // Zoom 6 is the fallback. If areaType matches none of the cases, only the zoom
                // changes and the center stays where it is.
                CameraUpdate cu = CameraUpdateFactory.zoomTo(6);
                switch (areaType){
                    case "hb":
                        cu = CameraUpdateFactory.zoomTo(6);
                        // In landscape, a more eastern center is used than in portrait, for the
                        // same latitude. For hb, an orientation that is neither portrait nor
                        // landscape changes only the zoom.
                        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31d, 112.5d)));
                        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31d, 116d)));
                        }
                        break;
                    case "hz":
                        cu = CameraUpdateFactory.zoomTo(5);
                        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31d, 112.5d)));
                        } else {//横屏
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31d, 118d)));
                        }
                        break;
                    // Resetting to cjly also clears the search text and hides the search bar.
                    case "cjly":
                        autoCompleteTextView.setText("");
                        llSearch.setVisibility(View.INVISIBLE);
                        cu = CameraUpdateFactory.zoomTo(4);
                        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31d, 109d)));
                        } else {//横屏
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(28.14d, 122d)));
                        }
                        break;
                }
                aMap.moveCamera(cu);
                break;
            //切换雷达
            case R.id.iv_station_radar:
                // isShowRadar set to true means radar is currently off, so this click turns it on.
                // The flag is then flipped to false.
                if(isShowRadar){
                    ivStationRadar.setBackgroundColor(getResources().getColor(R.color.red));
                    tvRadarTitle.setVisibility(View.VISIBLE);
                    isShowRadar = false;
                    showRadarImg();
                    ivColor.setVisibility(View.VISIBLE);
                }else{
                    ivStationRadar.setBackgroundColor(getResources().getColor(R.color.transparent));
                    isShowRadar = true;
                    tvRadarTitle.setVisibility(View.GONE);
                    // Playback and the overlay may never have been created if the radar image was
                    // not loaded, hence the null checks.
                    if(playerAssistor != null){
                        playerAssistor.stop();
                    }
                    if(gol != null){
                        gol.remove();
                    }
                    ivColor.setVisibility(View.GONE);
                }
                break;
            //站点查询页面
            case R.id.iv_station_query:
                startActivity(new Intent(this, StationSearchActivity.class));
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                break;
            //切换到温度
            case R.id.tv_temp:
                tvPre.setSelected(false);
                tvTemp.setSelected(true);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                tvRainOverlay.setSelected(false);
                showColorMapBtn.setVisibility(View.VISIBLE);
                // For national stations in single-time mode with station display, the hour list is
                // reduced to hourly only. The second assignment overwrites the first.
                if(AutoStationUtil.isCountryStation(stationType) && isSingleType && AutoStationUtil.isShowStationData(showTypeTab)){
                    hourArr = new String[]{"小时", "1分钟"};
                    hourArr = new String[]{"小时"};
                    spHourTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hourArr));
                }
                // Non-national stations in single-time mode also get a 5-minute option.
                if(!AutoStationUtil.isCountryStation(stationType) && isSingleType){
                    hourArr = new String[]{"小时", "5分钟"};
                    spHourTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hourArr));
                }
                // Array lengths serve as state here. Other, snow and comprehensive narrow these
                // lists, and switching back restores them. The area list is only rebuilt when
                // isTianTai is false.
                if(areaArr.length < 3 && !isTianTai){
                    areaArr = new String[]{"湖北省"};
                    spAreaTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, areaArr));
                }
                // The full station list is only restored while the area is hb. Outside hb the
                // station list keeps whatever it was narrowed to.
                if(stationArr.length < 3 && AutoStationUtil.isHb(areaType)){
                    stationArr = new String[]{"国家站", "考核站", "区域站"};
                    spStationTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, stationArr));
                }
                // The time-mode list is restored to both modes if an earlier element narrowed it.
                if(timeArr.length < 2){
                    timeArr = new String[]{"单时次", "任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, timeArr));
                }
                // Area stations are forced back to hourly only. This runs after the 5-minute
                // option is added, so it overrides it.
                if(AutoStationUtil.isArea(stationType)){
                    hourArr = new String[]{"小时"};
                    spHourTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hourArr));
                }
                // subElementIndex is reset because the new element's sub-element list may be
                // shorter than the previous one.
                elementType = "temp";
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            //切换到降水
            case R.id.tv_pre:
                tvPre.setSelected(true);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                elementType = "pre";
                subElementIndex = 0;
                isShowPop = true;
                if(AutoStationUtil.isCountryStation(stationType) && isSingleType && AutoStationUtil.isShowStationData(showTypeTab)){
                    hourArr = new String[]{"小时", "1分钟"};
                    hourArr = new String[]{"小时"};
                    spHourTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hourArr));
                }
                if(!AutoStationUtil.isCountryStation(stationType) && isSingleType){
                    hourArr = new String[]{"小时", "5分钟"};
                    spHourTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hourArr));
                }
                if(areaArr.length < 3 && !isTianTai){
                    areaArr = new String[]{"湖北省"};
                    spAreaTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, areaArr));
                }
                if(stationArr.length < 3 && AutoStationUtil.isHb(areaType)){
                    stationArr = new String[]{"国家站", "考核站", "区域站"};
                    spStationTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, stationArr));
                }
                if(timeArr.length < 2){
                    timeArr = new String[]{"单时次", "任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, timeArr));
                }
                if(AutoStationUtil.isArea(stationType)){
                    hourArr = new String[]{"小时"};
                    spHourTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hourArr));
                }
                searchElementData(adCode);
                break;
            //切换到气压
            case R.id.tv_press:
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(true);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.GONE);
                if(AutoStationUtil.isCountryStation(stationType) && isSingleType && AutoStationUtil.isShowStationData(showTypeTab)){
                    hourArr = new String[]{"小时", "1分钟"};
                    hourArr = new String[]{"小时"};
                    spHourTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hourArr));
                }
                if(!AutoStationUtil.isCountryStation(stationType) && isSingleType){
                    hourArr = new String[]{"小时", "5分钟"};
                    spHourTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hourArr));
                }
                if(areaArr.length < 3 && !isTianTai){
                    areaArr = new String[]{"湖北省"};
                    spAreaTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, areaArr));
                }
                if(stationArr.length < 3 && AutoStationUtil.isHb(areaType)){
                    stationArr = new String[]{"国家站", "考核站", "区域站"};
                    spStationTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, stationArr));
                }
                if(timeArr.length < 2){
                    timeArr = new String[]{"单时次", "任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, timeArr));
                }
                if(AutoStationUtil.isArea(stationType)){
                    hourArr = new String[]{"小时"};
                    spHourTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hourArr));
                }
                elementType = "prs";
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            //切换到湿度
            case R.id.tv_hum:
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(true);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                if(AutoStationUtil.isCountryStation(stationType) && isSingleType && AutoStationUtil.isShowStationData(showTypeTab)){
                    hourArr = new String[]{"小时", "1分钟"};
                    hourArr = new String[]{"小时"};
                    spHourTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hourArr));
                }
                if(!AutoStationUtil.isCountryStation(stationType) && isSingleType){
                    hourArr = new String[]{"小时", "5分钟"};
                    spHourTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hourArr));
                }
                if(areaArr.length < 3 && !isTianTai){
                    areaArr = new String[]{"湖北省"};
                    spAreaTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, areaArr));
                }
                if(stationArr.length < 3 && AutoStationUtil.isHb(areaType)){
                    stationArr = new String[]{"国家站", "考核站", "区域站"};
                    spStationTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, stationArr));
                }
                if(timeArr.length < 2){
                    timeArr = new String[]{"单时次", "任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, timeArr));
                }
                if(AutoStationUtil.isArea(stationType)){
                    hourArr = new String[]{"小时"};
                    spHourTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hourArr));
                }
                elementType = "hum";
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            //切换到能见度
            case R.id.tv_vis:
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(true);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                if(AutoStationUtil.isCountryStation(stationType) && isSingleType && AutoStationUtil.isShowStationData(showTypeTab)){
                    hourArr = new String[]{"小时", "1分钟"};
                    hourArr = new String[]{"小时"};
                    spHourTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hourArr));
                }
                if(!AutoStationUtil.isCountryStation(stationType) && isSingleType){
                    hourArr = new String[]{"小时", "5分钟"};
                    spHourTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hourArr));
                }
                if(AutoStationUtil.isArea(stationType)){
                    hourArr = new String[]{"小时"};
                    spHourTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hourArr));
                }
                if(areaArr.length < 3 && !isTianTai){
                    areaArr = new String[]{"湖北省"};
                    spAreaTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, areaArr));
                }
                if(stationArr.length < 3 && AutoStationUtil.isHb(areaType)){
                    stationArr = new String[]{"国家站", "考核站", "区域站"};
                    spStationTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, stationArr));
                }
                if(timeArr.length < 2){
                    timeArr = new String[]{"单时次", "任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, timeArr));
                }
                elementType = "vis";
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            //切换到风
            case R.id.tv_wind:
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(true);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.GONE);
                elementType = "wind";
                // the wind sub-elements, which the subtitle of the first wind answer reads
                initSubelementSpinner();
                if(AutoStationUtil.isCountryStation(stationType) && isSingleType && AutoStationUtil.isShowStationData(showTypeTab)){
                    hourArr = new String[]{"小时", "1分钟"};
                    hourArr = new String[]{"小时"};
                    spHourTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hourArr));
                }
                if(!AutoStationUtil.isCountryStation(stationType) && isSingleType){
                    hourArr = new String[]{"小时", "5分钟"};
                    spHourTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hourArr));
                }
                if(AutoStationUtil.isArea(stationType)){
                    hourArr = new String[]{"小时"};
                    spHourTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hourArr));
                }
                if(areaArr.length < 3 && !isTianTai){
                    areaArr = new String[]{"湖北省"};
                    spAreaTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, areaArr));
                }
                if(stationArr.length < 3 && AutoStationUtil.isHb(areaType)){
                    stationArr = new String[]{"国家站", "考核站", "区域站"};
                    spStationTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, stationArr));
                }
                if(timeArr.length < 2){
                    timeArr = new String[]{"单时次", "任意时次"};
                    spTimeTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, timeArr));
                }
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            //切换到其他
            case R.id.tv_other:
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.GONE);
                isShowPop = true;
                // The spinners are narrowed to hourly and national stations, and hourType and
                // stationType are reset to the same values. This keeps the request in step with
                // what the spinners show.
                hourArr = new String[]{"小时"};
                spHourTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hourArr));
                if(areaArr.length < 3 && !isTianTai){
                    areaArr = new String[]{"湖北省"};
                    spAreaTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, areaArr));
                }
                stationArr = new String[]{"国家站"};
                spStationTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, stationArr));
                hourType = "hour";
                stationType = "1";
                elementType = "other";
                subElementIndex = 0;
                searchElementData(adCode);
                break;
            //切换到积雪
            case R.id.tv_snow:
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(true);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.VISIBLE);
                // Snow narrows hour and station the same way as other, but leaves the area list
                // alone.
                elementType = "otherSnow";
                subElementIndex = 0;
                isShowPop = true;
                hourArr = new String[]{"小时"};
                spHourTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hourArr));
                stationArr = new String[]{"国家站"};
                spStationTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, stationArr));
                stationType = "1";
                hourType = "hour";
                searchElementData(adCode);
                break;
            //切换到面雨量
            case R.id.tv_rain_overlay:
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(true);

                // No request is sent here. The overlay is only loaded once a span is picked from
                // the popup. The quality filter is hidden and the ranking table is disabled while
                // the overlay is shown.
                elementType = "rainOverlay";
                hourArr = new String[]{"小时"};
                spHourTab.attachDataSource(Arrays.asList(hourArr));
                llQuality.setVisibility(View.GONE);
                ivTableRank.setEnabled(false);
                llRainOverlay.setVisibility(View.VISIBLE);
                showColorMapBtn.setVisibility(View.GONE);
                View contentView=View.inflate(this, R.layout.lv_list_view_army,null);
                PopupWindow popupWindow=new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
                ListView listview=(ListView)contentView.findViewById(R.id.list_view);
                listview.setAdapter(new ArrayAdapter<String>(this,R.layout.pop_spinner_layout,rainOverTimeStrArr));
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position indexes rainOverTimeArr, while the rows shown come from
                        // rainOverTimeStrArr. The two arrays must stay the same length and order.
                        areaPlanType = rainOverTimeArr[position];
                        requestRainOverlay();
                        popupWindow.dismiss();
                    }
                });
                popupWindow.showAsDropDown(llSingleElement);
                break;
            //切换到综合
            case R.id.tv_comprehensive:
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvSnow.setSelected(false);
                tvRainOverlay.setSelected(false);
                llRainOverlay.setVisibility(View.GONE);
                showColorMapBtn.setVisibility(View.GONE);
                // Comprehensive data is requested for hb, national stations and hourly only. The
                // spinners and the matching fields are all forced to those values together.
                hourArr = new String[]{"小时"};
                spHourTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hourArr));
                areaArr = new String[]{"湖北省"};
                spAreaTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, areaArr));
                stationArr = new String[]{"国家站"};
                spStationTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, stationArr));
                areaType = "hb";
                stationType = "1";
                hourType = "hour";
                elementType = "comprehensive";
                subElementIndex = 0;
                isShowPop = true;
                searchElementData(adCode);
                break;
            //清空搜索并重新查询
            case R.id.iv_clear:
                // Both the text and adCode are cleared before the query reruns. The query runs in
                // whichever mode is active, single-time or any-time.
                autoCompleteTextView.setText("");
                adCode = "";
                clearPolyline();
                if(isSingleType){
                    searchElementData(adCode);
                }else{
                    requestAnyTimeData(adCode);
                }
                break;
            //表格显示实况信息(极大值的快速查询)
            case R.id.iv_table_rank:
                // The whole table is built on the UI thread inside this click. The loading view is
                // therefore dismissed at the end of the same call.
                final LoadingView dialog=new LoadingView(this);
                dialog.showLoading();
                View tableView = View.inflate(this, R.layout.main_live_table_pop, null);
                TextView tvTableTitle = tableView.findViewById(R.id.tv_table_title);
                TextView tvTableTime = tableView.findViewById(R.id.tv_table_time);
                //要素名称
                final TextView tvTableElement = tableView.findViewById(R.id.tv_table_element);
                //排序
                final LinearLayout llTableElement = tableView.findViewById(R.id.ll_table_element);
                final ImageView ivArrow = tableView.findViewById(R.id.iv_arrow);
                final PopupWindow tablePop = new PopupWindow(tableView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

                ImageView ivClose = tableView.findViewById(R.id.iv_close);
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tablePop.dismiss();
                    }
                });
                tablePop.setClippingEnabled(false);
                tablePop.showAtLocation(title, Gravity.CENTER, 0, 0);
                RecyclerView rvTable = tableView.findViewById(R.id.rv_table);
                rvTable.setLayoutManager(new LinearLayoutManager(this));

                // valList is rebuilt every time the table opens. The header sort listener below
                // reads the field, so it always works on the rows of the latest table.
                valList = new ArrayList<>();
                    if(isSingleType){
                        tvTableTitle.setText(areaTypeText + stationTypeText + elementTextMap.get(elementType) + "实况排名");
                        String subtitleText = getSubtitle();
                        // The time label is cut at the last space of the subtitle. If the subtitle
                        // has no space, it is cut before "BJT" instead.
                        tvTableTime.setText(subtitleText.lastIndexOf(" ") == -1 ? subtitleText.substring(0, subtitleText.lastIndexOf("BJT")) : subtitleText.substring(0, subtitleText.lastIndexOf(" ")));
                        // subElementIndex has to be a valid index into subElements. The wind
                        // branch reads subWindElements with the same index, so both lists must
                        // cover it.
                        String name = subElements.get(subElementIndex).getName();
                        //pre 降水 temp 温度 prs 气压 hum湿度 vis能见度 wind风 other其他
                        if("pre".equals(elementType)){
                            tvTableElement.setText(name + "(mm)");
                        }else if("temp".equals(elementType)){
                            tvTableElement.setText(name + "(℃)");
                            // For minimum-type elements the arrow starts pointing up, to match the
                            // ascending order the comparator below gives those names.
                            if("最低气温".equals(name) || "过去24小时最低气温".equals(name)){
                                ivArrow.setImageResource(R.mipmap.sort_up);
                            }
                        }else if("prs".equals(elementType)){
                            tvTableElement.setText(name + "(hPa)");
                            if("最低气压".equals(name)){
                                ivArrow.setImageResource(R.mipmap.sort_up);
                            }
                        }else if("hum".equals(elementType)){
                            if("最小相对湿度".equals(name)){
                                ivArrow.setImageResource(R.mipmap.sort_up);
                            }
                            if("露点温度".equals(name)){
                                tvTableElement.setText(name + "(℃)");
                            }else{
                                tvTableElement.setText(name + "(%)");
                            }
                        }else if("vis".equals(elementType)){
                            if("最小水平能见度".equals(name)){
                                ivArrow.setImageResource(R.mipmap.sort_up);
                            }
                            tvTableElement.setText(name + "(m)");
                        }else if("other".equals(elementType)){
                            if("积雪深度".equals(name)){
                                tvTableElement.setText(name + "(cm)");
                            }else if("现在天气".equals(name)){
                                tvTableElement.setText(name);
                            }else if("云底高度".equals(name)){
                                tvTableElement.setText(name + "(米)");
                            }else if("蒸发".equals(name)){
                                tvTableElement.setText(name + "(mm)");
                            }else{
                                tvTableElement.setText(name + "(成)");
                            }
                        }else if("wind".equals(elementType)){
                            name = subWindElements.get(subElementIndex).getName();
                            String windName = name;
                            // The table shows speed only, so "风向" is removed from the label. For
                            // example, 2分钟平均风向风速 becomes 2分钟平均风速.
                            if(windName.contains("风向")){
                                windName = windName.replace("风向", "");
                            }
                            tvTableElement.setText(windName + "(m/s)");
                        }else if("comprehensive".equals(elementType)){
                            String name1 = subElements.get(subElementIndex).getName();
                            if(name1.contains("总云量")){
                                tvTableElement.setText(name1 + "(成)");
                            }else if(name1.contains("云底高度")){
                                tvTableElement.setText(name1 + "(米)");
                            }else if(name1.contains("积雪深度")){
                                tvTableElement.setText(name1 + "(cm)");
                            }else if(name1.contains("雪压")){
                                tvTableElement.setText(name1 + "(kg/㎡)");
                            }else{
                                tvTableElement.setText(name1);
                            }
                        }
                        // For non-national stations, the 3, 6, 12 and 24 hour precipitation
                        // rankings are built from virusArriveList instead of curSurfData. This
                        // check comes before the element checks below, so it wins for those four
                        // names.
                        if(!AutoStationUtil.isCountryStation(stationType) && ("过去3小时降水".equals(name) || "过去6小时降水".equals(name) ||
                                "过去12小时降水".equals(name) || "过去24小时降水".equals(name))){
                            if(virusArriveList != null && virusArriveList.size() > 0){
                                for(VirusDataBean virusData : virusArriveList){
                                    Double pre = virusData.getPre();
                                    // Same rule as the hourly branch: 999990 becomes 0.0 and stays
                                    // in the list, while null, non-positive or > 9999 values are
                                    // skipped. The Double is compared against an int literal by
                                    // unboxing, so pre must be checked for null first.
                                    if(pre != null && pre == 999990){
                                        pre = 0.0;
                                    }else if(pre == null || pre > 9999 || pre <= 0){
                                        continue;
                                    }
                                    String name1 = virusData.getName();
                                    String cityStr = virusData.getCity();
                                    // The Double is converted to the bean's float through its
                                    // string form.
                                    valList.add(new AutoStationTableBean(name1, cityStr, Float.parseFloat(pre + "")));
                                }
                            }
                        }else if("comprehensive".equals(elementType)){
                            String name1=subElements.get(subElementIndex).getName();
                            if(comprehArriveList != null && comprehArriveList.size() > 0){
                                for(SurfComprehData comprehData : comprehArriveList){
                                    String name2 = comprehData.getName();
                                    String cityStr = comprehData.getCity();
                                    if("总云量".equals(name1)){
                                        float cloudCovrage = comprehData.getCloCov();
                                        if(cloudCovrage > 9999 || cloudCovrage <= 0){
                                            continue;
                                        }
                                        // The raw cover is divided by 10 and rounded to a whole
                                        // number. For example, 85 becomes 8.5 and then 9, and 84
                                        // becomes 8.4 and then 8.
                                        valList.add(new AutoStationTableBean(name2, cityStr, Math.round(cloudCovrage/10)));
                                    }else if("云底高度".equals(name1)){
                                        float height = comprehData.getCloHeightLom();
                                        if(height > 9999 || height <= 0){
                                            continue;
                                        }
                                        valList.add(new AutoStationTableBean(name2, cityStr, height));
                                    }else if("雨凇".equals(name1)){
                                        float rainSong = comprehData.getGlaze();
                                        if(rainSong > 9999 || rainSong <= 0){
                                            continue;
                                        }
                                        valList.add(new AutoStationTableBean(name2, cityStr, rainSong));
                                    }else if("雾凇".equals(name1)){
                                        float wuSong = comprehData.getSori();
                                        if(wuSong > 9999 || wuSong <= 0){
                                            continue;
                                        }
                                        valList.add(new AutoStationTableBean(name2, cityStr, wuSong));
                                    }else if("电线积冰-现象".equals(name1)){
                                        float dianxian = comprehData.getEice();
                                        if(dianxian > 9999 || dianxian <= 0){
                                            continue;
                                        }
                                        valList.add(new AutoStationTableBean(name2, cityStr, dianxian));
                                    }else if("露".equals(name1)){
                                        float lu = comprehData.getDew();
                                        if(lu > 9999 || lu <= 0){
                                            continue;
                                        }
                                        valList.add(new AutoStationTableBean(name2, cityStr, lu));
                                    }else if("霜".equals(name1)){
                                        float shuang = comprehData.getFrost();
                                        if(shuang > 9999 || shuang <= 0){
                                            continue;
                                        }
                                        valList.add(new AutoStationTableBean(name2, cityStr, shuang));
                                    }else if("积雪".equals(name1)){
                                        float gss = comprehData.getGss();
                                        if(gss > 9999 || gss <= 0){
                                            continue;
                                        }
                                        valList.add(new AutoStationTableBean(name2, cityStr, gss));
                                    }else if("积雪深度".equals(name1)){
                                        float snowDepth = comprehData.getSnowDepth();
                                        if(snowDepth > 9999 || snowDepth <= 0){
                                            continue;
                                        }
                                        valList.add(new AutoStationTableBean(name2, cityStr, snowDepth));
                                    }else if("雪压".equals(name1)){
                                        float syrr = comprehData.getSnowPrs();
                                        if(syrr > 9999 || syrr <= 0){
                                            continue;
                                        }
                                        valList.add(new AutoStationTableBean(name2, cityStr, syrr));
                                    }else if("结冰".equals(name1)){
                                        float jiebing = comprehData.getIce();
                                        if(jiebing > 9999 || jiebing <= 0){
                                            continue;
                                        }
                                        valList.add(new AutoStationTableBean(name2, cityStr, jiebing));
                                    }else if("雾".equals(name1)){
                                        float forsty = comprehData.getFrost();
                                        if(forsty > 9999 || forsty <= 0){
                                            continue;
                                        }
                                        valList.add(new AutoStationTableBean(name2, cityStr, forsty));
                                    }
                                }
                            }
                        }else if(AutoStationUtil.isOneMinute(hourType)){

                            float value = 0;
                            if(minuteArriveList != null && minuteArriveList.size() > 0){
                                for(DsStationBean bean: minuteArriveList){
                                    if("累计降水".equals(name)){
                                        // A missing minute field falls back to "999999". That
                                        // value then fails the > 99999 test at the range check and
                                        // the station is left out.
                                        value = Float.parseFloat(bean.getSUM_PRE() != null ? bean.getSUM_PRE() : "999999");
                                    }else if("逐分钟降水".equals(name)){
                                        value = Float.parseFloat(bean.getPRE() != null ? bean.getPRE() : "999999");
                                    }else if("当前气温".equals(name)){
                                        value = Float.parseFloat(bean.getTEM() != null ? bean.getTEM() : "999999");
                                    }else if("本站气压".equals(name)){
                                        value = Float.parseFloat(bean.getPRS() != null ? bean.getPRS() : "999999");
                                    }else if("相对湿度".equals(name)){
                                        value = Float.parseFloat(bean.getRHU() != null ? bean.getRHU() : "999999");
                                    }else if("露点温度".equals(name)){
                                        value = Float.parseFloat(bean.getDPT() != null ? bean.getDPT() : "999999");
                                    }else if("1分钟平均能见度".equals(name)){
                                        value = Float.parseFloat(bean.getVIS_HOR_1MI() != null ? bean.getVIS_HOR_1MI() : "999999");
                                    }else if("最小水平能见度".equals(name)){
                                        value = Float.parseFloat(bean.getVIS_Min() != null ? bean.getVIS_Min() : "999999");
                                    }else if("2分钟平均风向风速".equals(name)){
                                        value = Float.parseFloat(bean.getWIN_S_Avg_2mi() != null ? bean.getWIN_S_Avg_2mi() : "999999");
                                    }else if("10分钟平均风向风速".equals(name)){
                                        value = Float.parseFloat(bean.getWIN_S_Avg_10mi() != null ? bean.getWIN_S_Avg_10mi() : "999999");
                                    }else if("最大风向风速".equals(name)){
                                        value = Float.parseFloat(bean.getWIN_S_Max() != null ? bean.getWIN_S_Max() : "999999");
                                    }else if("瞬时风向风速".equals(name)){
                                        value = Float.parseFloat(bean.getWIN_S_INST() != null ? bean.getWIN_S_INST() : "999999");
                                    }else if("极大风向风速".equals(name)){
                                        value = Float.parseFloat(bean.getWIN_S_Inst_Max() != null ? bean.getWIN_S_Inst_Max() : "999999");
                                    }

                                    // Precipitation must be strictly positive to be ranked. The
                                    // other minute elements keep 0 but drop negatives.
                                    if("累计降水".equals(name) || "逐分钟降水".equals(name)){
                                        if(value > 99999 || value <= 0){
                                            continue;
                                        }
                                    }else{
                                        if(value > 99999 || value < 0){
                                            continue;
                                        }
                                    }
                                    String city = bean.getCity();
                                    String name1 = bean.getStation_Name();
                                    valList.add(new AutoStationTableBean(name1, city, value));
                                }
                            }
                        }else{
                            if(curSurfData != null && curSurfData.size() > 0){
                                for(SurfData curData : curSurfData){
                                    // quality starts at -1. Branches that never set it, such as
                                    // current weather, are therefore handled as correct data by
                                    // the quality filter.
                                    Float value = 0f;
                                    int quality = -1;
                                    if("pre".equals(elementType)){
                                        SurfPreData preData = curData.getSurfPreData();
                                        if("过去1小时降水".equals(name)){
                                            value = preData.getPre1H();
                                            quality = preData.getQpre1H();
                                        }else if("过去3小时降水".equals(name)){
                                            value = preData.getPre3H();
                                            quality = preData.getQpre3H();
                                        }else if("过去6小时降水".equals(name)){
                                            value = preData.getPre6H();
                                            quality = preData.getQpre6H();
                                        }else if("过去12小时降水".equals(name)){
                                            value = preData.getPre12H();
                                            quality = preData.getQpre12H();
                                        }else if("过去24小时降水".equals(name)){
                                            value = preData.getPre24H();
                                            quality = preData.getQpre24H();
                                        }else if("累计降水".equals(name)){
                                            value = preData.getPre();
                                            quality = preData.getQpre();
                                        }
                                        // A raw value of 999990 is mapped to 0 before the range
                                        // check runs; otherwise the > 9999 test would drop it.
                                        // After that, null, zero, negative and anything above 9999
                                        // are skipped.
                                        if(value != null && value == 999990){
                                            value = 0f;
                                        }else if(value == null || value > 9999 || value <= 0){
                                            continue;
                                        }
                                    }else if("temp".equals(elementType)){
                                        SurfTempData tempData = curData.getSurfTempData();
                                        if("当前气温".equals(name)){
                                            value = tempData.getTemperature();
                                            quality = tempData.getQtem();
                                        }else if("最高气温".equals(name)){
                                            value = tempData.getTempMax();
                                            quality = tempData.getQtemMax();
                                        }else if("最低气温".equals(name)){
                                            value = tempData.getTempMin();
                                            quality = tempData.getQtemMin();
                                        }else if("24小时变温".equals(name)){
                                            value = tempData.getTempChange24H();
                                            quality = tempData.getQtemChange24H();
                                        }else if("过去24小时最高气温".equals(name)){
                                            value = tempData.getTempMax24H();
                                            quality = tempData.getQtemMax24H();
                                        }else if("过去24小时最低气温".equals(name)){
                                            value = tempData.getTempMin24H();
                                            quality = tempData.getQtemMin24H();
                                        }
                                        // Temperature may be negative, so only null and values
                                        // above 9999 are skipped.
                                        if(value == null || value > 9999){
                                            continue;
                                        }
                                    }else if("prs".equals(elementType)){
                                        SurfPrsData prsData = curData.getSurfPrsData();
                                        if("本站气压".equals(name)){
                                            value = prsData.getPressure();
                                            quality = prsData.getQprs();
                                        }else if("海平面气压".equals(name)){
                                            value = prsData.getPrsSea();
                                            quality = prsData.getQprsSea();
                                        }else if("最高气压".equals(name)){
                                            value = prsData.getPrsMax();
                                            quality = prsData.getQprsMax();
                                        }else if("最低气压".equals(name)){
                                            value = prsData.getPrsMin();
                                            quality = prsData.getQprsMin();
                                        }else if("3小时变压".equals(name)){
                                            value = prsData.getPrsChange3H();
                                            quality = prsData.getQprsChange3H();
                                        }else if("24小时变压".equals(name)){
                                            value = prsData.getPrsChange24H();
                                            quality = prsData.getQprsChange24H();
                                        }
                                        // For pressure, values that are null, not above 0, or
                                        // above 99999 are skipped.
                                        if(value == null || value > 99999 || value <= 0){
                                            continue;
                                        }
                                    }else if("hum".equals(elementType)){
                                        SurfHumData humData = curData.getSurfHumData();
                                        if("相对湿度".equals(name)){
                                            value = humData.getHumidity();
                                            quality = humData.getQrhu();
                                            // The lower bound differs by sub-element. Relative
                                            // humidity excludes 0, minimum humidity keeps 0, and
                                            // dew point accepts negative values.
                                            if(value == null || value > 9999 || value <= 0){
                                                continue;
                                            }
                                        }else if("最小相对湿度".equals(name)){
                                            value = humData.getHumMin();
                                            quality = humData.getQrhuMin();
                                            if(value == null || value > 9999 || value < 0){
                                                continue;
                                            }
                                        }else if("露点温度".equals(name)){
                                            value = humData.getDpt();
                                            quality = humData.getQdpt();
                                            if(value == null || value > 9999){
                                                continue;
                                            }
                                        }
                                    }else if("vis".equals(elementType)){
                                        SurfVisData visData = curData.getSurfVisData();
                                        if("1分钟平均能见度".equals(name)){
                                            value = visData.getVis1Mi();
                                            quality = visData.getQvisHor1Mi();
                                        }else if("10分钟平均水平能见度".equals(name)){
                                            value = visData.getVis10Mi();
                                            quality = visData.getQvisHor10Mi();
                                        }else if("最小水平能见度".equals(name)){
                                            value = visData.getVisMin();
                                            quality = visData.getQvisMin();
                                        }
                                        // Visibility keeps 0 and drops negatives and values above
                                        // 99999.
                                        if(value == null || value > 99999 || value < 0){
                                            continue;
                                        }
                                    }else if("other".equals(elementType)){
                                        SurfOtherData otherData = curData.getSurfOtherData();
                                        if("积雪深度".equals(name)){
                                            value = otherData.getSnowDepth();
                                            quality = otherData.getQsnowDepth();
                                            // Snow depth keeps 0 and drops values above 999.
                                            if(value == null || value > 999 || value < 0){
                                                continue;
                                            }
                                        }else if("现在天气".equals(name)){
                                            // The current-weather code arrives as text. Empty
                                            // codes and codes containing "-" are skipped before
                                            // parsing, and the parsed number must lie in 1..999.
                                            String weather = otherData.getWeatherCode();
                                            if(TextUtils.isEmpty(weather)){
                                                continue;
                                            }
                                            if(weather.contains("-")){
                                                continue;
                                            }
                                            value = Float.parseFloat(weather);
                                            if(value == null || value > 999 || value <= 0){
                                                continue;
                                            }
                                        }else if("总云量".equals(name)){
                                            value = otherData.getCloudCovTotal();
                                            quality = otherData.getQcloCov();
                                            if(value == null || value > 999 || value <= 0){
                                                continue;
                                            }
                                            // Cloud amount is divided by 10 for the table, shown
                                            // in 成. For example, a raw 80 becomes 8.0.
                                            value = value/10;
                                        }else if("低云量".equals(name)){
                                            value = otherData.getCloudCovLow();
                                            quality = otherData.getQcloCovLow();
                                            if(value == null || value > 999 || value <= 0){
                                                continue;
                                            }
                                            value = value/10;
                                        }else if("云底高度".equals(name)){
                                            value = otherData.getCloHeightLom();
                                            quality = otherData.getQcloHeightLom();
                                            if(value == null || value > 99999 || value < 0){
                                                continue;
                                            }
                                        }else if("蒸发".equals(name)){
                                            value = otherData.getEvpBig();
                                            quality = otherData.getQevpBig();
                                            if(value == null || value > 99999 || value <= 0){
                                                continue;
                                            }
                                        }
                                    }else if("wind".equals(elementType)){
                                        SurfWindData windData = curData.getSurfWindData();
                                        if("2分钟平均风向风速".equals(name)){
                                            value = windData.getWindS2Mi();
                                            quality = windData.getQwinSAvg2Mi();
                                        }else if("10分钟平均风向风速".equals(name)){
                                            value = windData.getWindS10Mi();
                                            quality = windData.getQwinSAvg10Mi();
                                        }else if("最大风向风速".equals(name)){
                                            value = windData.getWindSMax();
                                            quality = windData.getQwinSMax();
                                        }else if("瞬时风向风速".equals(name)){
                                            value = windData.getWindSInst();
                                            quality = windData.getQwinSInst();
                                        }else if("极大风向风速".equals(name)){
                                            value = windData.getWindSInstMax();
                                            quality = windData.getQwinSInstMax();
                                        }
                                        // Wind speed keeps 0 but drops negatives and values above
                                        // 999.
                                        if(value == null || value > 999 || value < 0){
                                            continue;
                                        }
                                    }
                                    //质控码：1可疑 2错误 其余按正确处理
                                    if(quality == 1 && !cbSuspicious.isChecked()){
                                        continue;
                                    }
                                    if(quality == 2 && !cbError.isChecked()){
                                        continue;
                                    }
                                    if(quality != 1 && quality != 2 && !cbOk.isChecked()){
                                        continue;
                                    }
                                    String city = curData.getCity();
                                    String name1 = curData.getName();
                                    valList.add(new AutoStationTableBean(name1, city, value));
                                }
                            }
                        }
                        // The name is copied into a final local because the wind branch reassigns
                        // name, and the anonymous comparator can only capture a variable that is
                        // effectively final.
                        final String finalName = name;
                        Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                            @Override
                            public int compare(AutoStationTableBean autoStationTableBean, AutoStationTableBean t1) {
                                // Minimum-type elements sort ascending and all others descending.
                                // Both values are scaled by 10 and the difference is cut to an
                                // int, so values closer than 0.1 compare equal and keep their
                                // current order. For example, 12.34 against 12.30 gives 0.4, which
                                // becomes 0.
                                if("最低气温".equals(finalName) || "过去24小时最低气温".equals(finalName) || "最低气压".equals(finalName) || "最小水平能见度".equals(finalName) || "最小相对湿度".equals(finalName)){
                                    return (int) (autoStationTableBean.getValue()*10 - t1.getValue()*10);
                                }else{
                                    return (int) (t1.getValue()*10 - autoStationTableBean.getValue()*10);
                                }
                            }
                        });
                        // Only the first 100 rows after sorting are kept. subList is a view over
                        // the sorted list, and valList then points at that view.
                        if(valList != null && valList.size() >= 100){
                            valList = valList.subList(0, 100);
                        }
                        rvTable.setAdapter(new MyAdapter(valList, elementType));
                    }else{
                        // In any-time mode, the element tag comes from the checked radio button.
                        // This local elementType shadows the field for the rest of the block.
                        tvTableTitle.setText(areaTypeText + stationTypeText + getCheckedText(anyTimeElementTab) + "实况排名(前100)");
                        String elementType = getCheckedTag(anyTimeElementTab);
                        final String subtitleText = getSubtitle();
                        Log.d("AutoStationActivity", "onClick: " + subtitleText);
                        // The time label is everything before the last space of the subtitle.
                        tvTableTime.setText(subtitleText.substring(0, subtitleText.lastIndexOf(" ")));
                        // When arriveList is null or empty, no adapter is set and the table stays
                        // empty.
                        if(arriveList != null && arriveList.size() > 0){
                            if("pre".equals(elementType)){
                                tvTableElement.setText("降水量(mm)");
                            }else if("tempMax".equals(elementType)){
                                tvTableElement.setText("最高气温(℃)");
                            }else if("tempMin".equals(elementType)){
                                tvTableElement.setText("最低气温(℃)");
                                ivArrow.setImageResource(R.mipmap.sort_up);
                            }else if("humMax".equals(elementType)){
                                tvTableElement.setText("最高湿度(%)");
                            }else if("humMin".equals(elementType)){
                                tvTableElement.setText("最低湿度(%)");
                                ivArrow.setImageResource(R.mipmap.sort_up);
                            }else if("other".equals(elementType)){
                                tvTableElement.setText("积雪深度(cm)");
                            }else if("otherEvpBig".equals(elementType)){
                                tvTableElement.setText("蒸发(mm)");
                            }
                            for(SurfAnyTimeData anyTime: arriveList){
                                Float value = 0f;
                                if("pre".equals(elementType)){
                                    value = anyTime.getPre();
                                    // Precipitation follows the single-time rule: 999990 becomes 0
                                    // and stays, while null, non-positive or > 9999 values are
                                    // skipped.
                                    if(value != null && value == 999990){
                                        value = 0f;
                                    }else if(value == null || value > 9999 || value <= 0){
                                        continue;
                                    }
                                }else if("tempMax".equals(elementType)){
                                    value = anyTime.getTempMax();
                                    // Temperature and humidity extremes are only bounded above, so
                                    // negative values stay in the list.
                                    if(value == null || value > 9999){
                                        continue;
                                    }
                                }else if("tempMin".equals(elementType)){
                                    value = anyTime.getTempMin();
                                    if(value == null || value > 9999){
                                        continue;
                                    }
                                }else if("humMax".equals(elementType)){
                                    value = anyTime.getMaxHum();
                                    if(value == null || value > 9999){
                                        continue;
                                    }
                                }else if("humMin".equals(elementType)){
                                    value = anyTime.getMinHum();
                                    if(value == null || value > 9999){
                                        continue;
                                    }
                                }else if("other".equals(elementType)){
                                    value = anyTime.getSnowDepth();
                                    if(value == null || value > 9999 || value <= 0){
                                        continue;
                                    }
                                }else if("otherEvpBig".equals(elementType)){
                                    value = anyTime.getEvpBig();
                                    // Evaporation is only bounded above, at 99999.
                                    if(value == null || value > 99999){
                                        continue;
                                    }
                                }
                                String city = anyTime.getCity();
                                String name1 = anyTime.getName();
                                valList.add(new AutoStationTableBean(name1, city, value));
                            }
                            Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                                @Override
                                public int compare(AutoStationTableBean autoStationTableBean, AutoStationTableBean t1) {
                                    // Unlike the single-time comparator, this one compares exact
                                    // float differences, so ties only occur on equal values.
                                    // tempMin and humMin sort ascending and every other tag sorts
                                    // descending.
                                    if("tempMin".equals(elementType) || "humMin".equals(elementType)){
                                        if(autoStationTableBean.getValue() - t1.getValue() == 0){
                                            return 0;
                                        }else if(autoStationTableBean.getValue() - t1.getValue() < 0){
                                            return -1;
                                        }else{
                                            return 1;
                                        }
                                    }else{
                                        if(t1.getValue() - autoStationTableBean.getValue() == 0){
                                            return 0;
                                        }else if(t1.getValue() - autoStationTableBean.getValue() < 0){
                                            return -1;
                                        }else{
                                            return 1;
                                        }
                                    }
                                }
                            });
                            if(valList != null && valList.size() >= 100){
                                valList = valList.subList(0, 100);
                            }
                            rvTable.setAdapter(new MyAdapter(valList, elementType));
                        }
                    }
                // A one-element array lets the anonymous header listener flip the flag. The first
                // header click always sorts ascending, whatever order the table opened in, and
                // later clicks alternate.
                final boolean[] isReverse = {false};
                llTableElement.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(isReverse[0]){
                            isReverse[0] = false;
                            tvTableElement.setTextColor(getResources().getColor(R.color.default_text_color));
                            ivArrow.setImageResource(R.mipmap.sort_down);
                            // This re-sort uses the same scaled-by-10 int difference, so values
                            // within 0.1 of each other compare equal.
                            Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                                @Override
                                public int compare(AutoStationTableBean autoStationTableBean, AutoStationTableBean t1) {
                                    return (int) (t1.getValue()*10 - autoStationTableBean.getValue()*10);
                                }
                            });
                            rvTable.setAdapter(new MyAdapter(valList, elementType));
                        }else{
                            isReverse[0] = true;
                            tvTableElement.setTextColor(getResources().getColor(R.color.red));
                            ivArrow.setImageResource(R.mipmap.sort_up);
                            Collections.sort(valList, new Comparator<AutoStationTableBean>() {
                                @Override
                                public int compare(AutoStationTableBean autoStationTableBean, AutoStationTableBean t1) {
                                    return (int) (autoStationTableBean.getValue()*10 - t1.getValue()*10);
                                }
                            });
                            rvTable.setAdapter(new MyAdapter(valList, elementType));
                        }
                    }
                });
                dialog.dismiss();
                break;
            //保存当前地图截图
            case R.id.tv_download:
                if(mMapView != null){
                    // The screenshot is labelled with the current toolbar title.
                    MyCollectionUtil.saveMapScreenShot(AutoStationActivity.this, aMap, title.getText().toString());
                }
                break;
            case R.id.iv_show_weather_code:
                // The code dialog opens only after at least one weather code has been collected.
                // The list is passed through the fragment arguments.
                if(weatherDialogStr != null && weatherDialogStr.size() > 0){
                    AutoStationWeatherCodeDialog weatherCodeDialog = new AutoStationWeatherCodeDialog();
                    Bundle bundle=new Bundle();
                    bundle.putStringArrayList("weatherCode", weatherDialogStr);
                    weatherCodeDialog.setArguments(bundle);
                    weatherCodeDialog.show(getSupportFragmentManager(), "weatherCode");
                }
                break;
            //开始时间
            case R.id.et_time_value_start:
                showTimeDialog(String.valueOf(etTimeValueStart.getText()), new AutoStationTimeDialog.OnConfirmListener() {

                    @Override
                    public void onConfirm(long time) {
                        // Only the start time is checked against the 10-day or 5-day limit. The
                        // end time is formatted without any age limit.
                        if(AutoStationUtil.isHourType(hourType)){
                            if((new Date().getTime()) - time - 1000*60*60*24*10 > 0){
                                showToast("只能查询10天以内的小时数据！");
                                return;
                            }
                            etTimeValueStart.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                        }else{
                            if((new Date().getTime()) - time - 1000*60*60*24*5 > 0){
                                showToast("只能查询5天以内的分钟数据！");
                                return;
                            }
                            etTimeValueStart.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                        }
                    }
                });
                break;
            //结束时间
            case R.id.et_time_value_end:
                showTimeDialog(String.valueOf(etTimeValueEnd.getText()), new AutoStationTimeDialog.OnConfirmListener() {

                    @Override
                    public void onConfirm(long time) {
                        if(AutoStationUtil.isHourType(hourType)){
                            // The end time uses the same patterns as the start time, so both
                            // fields parse the same way later on.
                            etTimeValueEnd.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                        }else{
                            etTimeValueEnd.setText(DateUtils.format(time, "yyyy-MM-dd HH:mm"));
                        }
                    }
                });
                break;
        }
    }

    /**
     * All callbacks are empty. Frames are drawn through the playFrame override instead.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        @Override
        public void onLoadSuceess() {
        }

        @Override
        public void onPlay() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onSlide(int frame) {
        }

        @Override
        public void onFrame(int frame) {
        }

        @Override
        public void onFirst() {
        }

        @Override
        public void onLast() {
        }

        @Override
        public void onNext() {
        }

        @Override
        public void onPrev() {
        }
    }

    private void requestRainOverlay() {
        // Removes the previous overlay before the new request, so results never stack.
        clearMap();
        String formatTime = null;
        if (isSingleType) {
            long time = DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH");
            String timeStr = DateUtils.format(time, "yyyy年MM月dd日HH时");
            // The chosen hour is shown as BJT in the subtitle but sent 8 hours earlier, so 14时
            // goes out as 06时 of the same day. When isSingleType is false, formatTime stays null
            // and is passed as null.
            formatTime = DateUtils.addHours(time, -8) + "";
            int index = 0;
            // If areaPlanType is not in rainOverTimeArr, index stays 0 and the subtitle shows the
            // 1h label.
            for (int i = 0; i < rainOverTimeArr.length; i ++) {
                if (rainOverTimeArr[i].equals(areaPlanType)) {
                    index = i;
                    break;
                }
            }
            subtitle.setText(timeStr + "BJT\n" + rainOverTimeStrArr[index]);
        }
        Call<RainOverlayResponse> rainOverlay = RetrofitUtil.getService(MonitorService.class)
                .getRainOverlay(areaPlan, areaPlanType, formatTime);
        rainOverlay.enqueue(new DefaultCallBack<RainOverlayResponse>(){
            @Override
            protected void onSuccess(RainOverlayResponse dto) {
                if (dto != null){
                    RainDataGeoJsonResponse dataGeojson = dto.getDataGeojson();
                    if (dataGeojson != null) {
                        List<FeaturesGeoBean> features = dataGeojson.getFeatures();
                        for (FeaturesGeoBean feature : features) {
                            double value = feature.getProperties().getValue();
                            String fillColor = "";
                            // Each band includes its lower bound and excludes its upper bound.
                            // Values below 1 fall to the light grey default. For pre1h, exactly
                            // 1.6 is drawn in the second colour.
                            if (areaPlanType.equals("pre1h")) {
                                if (value >= 1 && value < 1.6) {
                                        fillColor = "rgb(166,242,143)";
                                }else if (value >= 1.6 && value < 7) {
                                        fillColor = "rgb(61,186,61)";
                                    }else if (value >= 7 && value < 15) {
                                        fillColor = "rgb(97,184,255)";
                                    }else if (value >= 15 && value < 40) {
                                        fillColor = "rgb(0,0,225)";
                                    }else if (value >= 40 && value < 50) {
                                        fillColor = "rgb(250,0,250)";
                                    }else if (value >= 50) {
                                        fillColor = "rgb(128,0,64)";
                                    }else {
                                        fillColor = "rgb(245,243,241)";
                                    }
                            }else if (areaPlanType.equals("pre3h")) {
                                if (value >= 1 && value < 3) {
                                        fillColor = "rgb(166,242,143)";
                                    }else if (value >= 3 && value < 10) {
                                        fillColor = "rgb(61,186,61)";
                                    }else if (value >= 10 && value < 20) {
                                        fillColor = "rgb(97,184,255)";
                                    }else if (value >= 20 && value < 50) {
                                        fillColor = "rgb(0,0,225)";
                                    }else if (value >= 50 && value < 70) {
                                        fillColor = "rgb(250,0,250)";
                                    }else if (value >= 70) {
                                        fillColor = "rgb(128,0,64)";
                                    }else {
                                        fillColor = "rgb(245,243,241)";
                                    }
                            }else if (areaPlanType.equals("pre6h")) {
                                    if (value >= 1 && value < 4) {
                                        fillColor = "rgb(166,242,143)";
                                    }else if (value >= 4 && value < 13) {
                                        fillColor = "rgb(61,186,61)";
                                    }else if (value >= 13 && value < 25) {
                                        fillColor = "rgb(97,184,255)";
                                    }else if (value >= 25 && value < 60) {
                                        fillColor = "rgb(0,0,225)";
                                    }else if (value >= 60 && value < 120) {
                                        fillColor = "rgb(250,0,250)";
                                    }else if (value >= 120) {
                                        fillColor = "rgb(128,0,64)";
                                    }else {
                                        fillColor = "rgb(245,243,241)";
                                    }
                            }else if (areaPlanType.equals("pre12h")) {
                                if (value >= 1 && value < 5) {
                                        fillColor = "rgb(166,242,143)";
                                    }else if (value >= 5 && value < 15) {
                                        fillColor = "rgb(61,186,61)";
                                    }else if (value >= 15 && value < 30) {
                                        fillColor = "rgb(97,184,255)";
                                    }else if (value >= 30 && value < 70) {
                                        fillColor = "rgb(0,0,225)";
                                    }else if (value >= 70 && value < 140) {
                                        fillColor = "rgb(250,0,250)";
                                    }else if (value >= 140) {
                                        fillColor = "rgb(128,0,64)";
                                    }else {
                                        fillColor = "rgb(245,243,241)";
                                    }
                            }else if (areaPlanType.equals("pre24h")) {
                                if (value >= 1 && value < 10) {
                                        fillColor = "rgb(166,242,143)";
                                    }else if (value >= 10 && value < 25) {
                                        fillColor = "rgb(61,186,61)";
                                    }else if (value >= 25 && value < 50) {
                                        fillColor = "rgb(97,184,255)";
                                    }else if (value >= 50 && value < 100) {
                                        fillColor = "rgb(0,0,225)";
                                    }else if (value >= 100 && value < 250) {
                                        fillColor = "rgb(250,0,250)";
                                    }else if (value >= 250) {
                                        fillColor = "rgb(128,0,64)";
                                    }else {
                                        fillColor = "rgb(245,243,241)";
                                    }
                            }

                            List<List<Double>> coordinates = feature.getGeometry().getCoordinates();
                            PolygonOptions polygonOptions = new PolygonOptions();
                            for (List<Double> doubles : coordinates) {
                                // GeoJSON stores each point as [longitude, latitude], so index 1
                                // is passed as the latitude.
                                polygonOptions.add(new LatLng(doubles.get(1),doubles.get(0)));
                            }
                            // Pulls the components out of "rgb(r,g,b)". For example,
                            // "rgb(61,186,61)" becomes "61,186,61" and then Color.rgb(61,186,61).
                            // An empty fillColor, left when areaPlanType matches none of the five
                            // types, falls back to white.
                            if (fillColor.contains("(")) {
                                fillColor = fillColor.substring(fillColor.indexOf("(")+1, fillColor.lastIndexOf(")"));
                            }else {
                                fillColor = "255,255,255";
                            }
                            String[] split = fillColor.split(",");
                            polygonOptions.strokeWidth(2)
                                    .strokeColor(Color.RED)
                                    .fillColor(Color.rgb(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2])));
                            Polygon polygon = aMap.addPolygon(polygonOptions);
                            polygonList.add(polygon);
                        }
                        // Markers are added in a separate pass, only after every polygon has been
                        // added.
                        for (FeaturesGeoBean feature : features) {
                            PropertiesBean properties = feature.getProperties();
                            String areaName = properties.getAreaName();
                            double lat = properties.getLat();
                            double lon = properties.getLon();
                            double value = properties.getValue();
                            BigDecimal bigDecimal = new BigDecimal(value);
                            // new BigDecimal(double) takes the exact binary value and rounds it
                            // half up to one decimal. For example, 2.25 becomes 2.3.
                            double v = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

                            MarkerOptions markerOptions = new MarkerOptions();
                            View inflate = LayoutInflater.from(AutoStationActivity.this).inflate(R.layout.rain_fall_marker_view, null);
                            ((TextView) inflate.findViewById(R.id.tv_name)).setText(areaName);
                            ((TextView) inflate.findViewById(R.id.tv_value)).setText(Utils.deleteZero(v));
                            markerOptions.icon(BitmapDescriptorFactory.fromView(inflate));
                            markerOptions.position(new LatLng(lat, lon));
                            markerOptions.anchor(0.5f, 0.5f);
                            Marker marker = aMap.addMarker(markerOptions);
                            polygonMarkerList.add(marker);
                        }
                    }
                }
            }
        });
    }

    /**
     * 展示雷达图
     */
    private void showRadarImg() {
        String str = etSingleTimeValue.getText().toString();
        long time = DateUtils.parseLongDate(str, "yyyy-MM-dd HH");
        // Moves the chosen hour back 9 hours (32,400,000 ms) before the radar query, so "…10" is
        // sent as "…01". That is one hour more than the 8-hour shift used for the rain overlay.
        time = time - 9 * 60 * 60 * 1000;
        str = DateUtils.format(time, "yyyy-MM-dd HH");
        // Removes the previous radar overlay and stops the previous player before loading again.
        // Otherwise two animations would write to the map.
        if (gol != null)
            gol.remove();
        if (playerAssistor != null) {
            playerAssistor.stop();
        }

        final Call<PageResult<RadarResponse>> callback = RetrofitUtil.getService(TileService.class).listRadar(str);
        callback.enqueue(new Callback<PageResult<RadarResponse>>() {
            @Override
            public void onResponse(Call<PageResult<RadarResponse>> call, Response<PageResult<RadarResponse>> response) {
                if (response.isSuccessful()) {
                    PageResult<RadarResponse> body = response.body();
                    ArrayList<RadarResponse> content = body.getContent();
                    long currentTime = DateUtils.bjToUtc(new Date().getTime());
                    // Drops frames whose time is later than now, with now converted to UTC to
                    // match getDt. The i-- re-checks the index that the removal shifted down.
                    for (int i = 0; i < content.size(); i ++) {
                        Log.d("AutoStationActivity", "onResponse: " + content.get(i).getDtStr());
                        if (currentTime < content.get(i).getDt()) {
                            content.remove(i);
                            i --;
                        }
                    }
                    // The size is read after the filter loop, so dropped future frames are not
                    // counted. Zero remaining frames gives the toast and no dialog.
                    int size = body.getContent().size();
                    if (size == 0) {
                        ToastUtil.showToast("暂无雷达数据");
                    }else {
                        Log.d("AutoStationActivity", "onResponse: " + size);

                        // The dialog's maximum equals the number of frames kept after filtering.
                        final ProgressDialog progressDialog = new ProgressDialog(AutoStationActivity.this);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);    // 进度条风格，风格为长形，有水平进度百分比
                        progressDialog.setMessage("数据加载中...");    // 提示消息
                        progressDialog.setMax(size);    // 进度最大值
                        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (targets != null) {
                                    for (SimpleTarget<Bitmap> target : targets) {
                                    }
                                }
                                // 取消请求
                                if (callback != null) {
                                    callback.cancel();
                                }
                                bitmaps = null;
                                dialog.dismiss();
                                // Cancelling the loading dialog closes the whole activity, not
                                // just the radar.
                                finish();
                            }
                        });
                        progressDialog.show();

                        targets = new ArrayList<>();
                        bitmaps = new Bitmap[size];

                        // The four values are read by index 0 to 3 for both the bounds and the
                        // camera centre.
                        final float[] bounds = AutoStationUtil.lonlatMap.get("hb");
                        final GroundOverlayOptions groundOverlayOptions = new GroundOverlayOptions()
                                .positionFromBounds(getRadarBound(bounds[0], bounds[1],
                                        bounds[2], bounds[3]))
                                .transparency(0.2f);
                        gol = aMap.addGroundOverlay(groundOverlayOptions);
                        // The camera centre averages the same index pairs that were used for the
                        // bounds.
                        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng((bounds[0] + bounds[2]) / 2,
                                (bounds[1] + bounds[3]) / 2)));

                        for (int i = 0; i < size; i ++) {
                            final int finalI = i;
                            Log.d("AutoStationActivity", "ImageUrl: " + body.getContent().get(size - 1 - i).getImageUrl());
                            SimpleTarget<Bitmap> bitmapTarget = Glide.with(AutoStationActivity.this)
                                    .asBitmap()
                                    .load(body.getContent().get(size - 1 - i).getImageUrl())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(new SimpleTarget<Bitmap>() {

                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            // Glide callbacks can finish in any order. Storing by
                                            // finalI keeps the frame order fixed however the loads
                                            // complete.
                                            bitmaps[finalI] = resource;
                                            progressDialog.setProgress(getCachedCount(bitmaps, size));

                                            // Playback starts and the dialog closes only once
                                            // every slot is filled. The load that fills the last
                                            // empty slot is the one that starts the player.
                                            if (loadAll()) {
                                                progressDialog.dismiss();
                                                try {
                                                    PlayerAssistor.Option option = new PlayerAssistor.Option(size);
                                                    option.setAutoStart(true);
                                                    option.setLoop(true);
                                                    option.setDelay(500L);
                                                    playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                                        @Override
                                                        public void playFrame(int i) {
                                                            // A frame index at or beyond size stops the player
                                                            // instead of reading past the array.
                                                            if (i >= size) {
                                                                playerAssistor.stop();
                                                            }else {
                                                                // bitmaps is set to null when the dialog is
                                                                // cancelled, and a slot can still be empty. Either
                                                                // way the frame is skipped instead of throwing.
                                                                if (i < 0 || bitmaps == null || bitmaps[i] == null) {
                                                                    return;
                                                                }
                                                                gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps[i]));
                                                                // Frame times are UTC. utcToBj converts them so the
                                                                // title can be shown in BJT.
                                                                tvRadarTitle.setText(sdf.format(new Date(DateUtils.utcToBj(body.getContent().get(size - 1 - i).getDt()))) + " BJT");
                                                            }
                                                        }
                                                    };
                                                    playerAssistor.play();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                        // Counts the filled slots. This count is the dialog
                                        // progress, out of a maximum of size.
                                        private int getCachedCount(Bitmap[] bitmaps, int size) {
                                            int value = 0;
                                            for (int i = 0; i < size; i ++) {
                                                if (bitmaps[i] != null)
                                                    value ++;
                                            }
                                            return value;
                                        }

                                        private boolean loadAll() {
                                            for (int i = 0; i < size; i ++) {
                                                if (bitmaps[i] == null)
                                                    return false;
                                            }
                                            return true;
                                        }
                                    });
                            targets.add(bitmapTarget);
                        }
                    }
                }else {
                    ToastUtil.showToast("暂无雷达数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<RadarResponse>> call, Throwable t) {
                ToastUtil.showToast("暂无雷达数据");
            }
        });
    }


    /**
     * Arguments go to LatLng in the order given. The first two form the south-west corner and the
     * last two form the north-east corner.
     */
    private LatLngBounds getRadarBound(float minLat, float minLon, float maxLat, float maxLon) {
        LatLng southwest = new LatLng(minLat, minLon);
        LatLng northeast = new LatLng(maxLat, maxLon);
        return new LatLngBounds(southwest, northeast);
    }

    /**
     * Clears the input before recognition starts. Volume callbacks are turned off with
     * accept-audio-volume set to false.
     */
    private void start() {
        autoCompleteTextView.setText("");
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("accept-audio-volume", false);
        String json = new JSONObject(params).toString();
        asr.send("asr.start", json, null, 0, 0);
    }

    /**
     * Hides the voice view and then tells the recogniser to stop.
     */
    private void stop() {
        voiceView.dismiss();
        asr.send("asr.stop", null, null, 0, 0);
    }

    public void prevTime() {

        String dt = etSingleTimeValue.getText().toString();
        try {
            if (AutoStationUtil.isHourType(hourType)) {
                // Steps back one hour.
                dt = Formator.getTimeStrByAmount(dt, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -1, Calendar.HOUR_OF_DAY);
                Date current = new Date();
                // A step more than 10 days before now is rejected and the field is left unchanged.
                // 10*24*60*60*1000 is 864,000,000 and still fits in an int.
                if (current.getTime() - DateUtils.parseDate(dt, "yyyy-MM-dd HH").getTime() - 10*24*60*60*1000 > 0) { // 只能查询十天以内的小时数据
                    AutoStationActivity.this.showToast("只能查询10天以内的小时数据！");
                    return;
                }
            }else if (AutoStationUtil.isOneMinute(hourType)) {
                dt = Formator.getTimeStrByAmount(dt, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -1, Calendar.MINUTE);
                Date current = new Date();
                if (current.getTime() - DateUtils.parseDate(dt, "yyyy-MM-dd HH:mm").getTime() - 5*24*60*60*1000 > 0) { // 只能查询五天以内的数据
                    AutoStationActivity.this.showToast("只能查询5天以内的小时数据！");
                    return;
                }
            }else {
                dt = Formator.getTimeStrByAmount(dt, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -5, Calendar.MINUTE);
                Date current = new Date();
                if (current.getTime() - DateUtils.parseDate(dt, "yyyy-MM-dd HH:mm").getTime() - 5*24*60*60*1000 > 0) { // 只能查询五天以内的数据
                    AutoStationActivity.this.showToast("只能查询5天以内的小时数据！");
                    return;
                }
            }
            // The field is updated only after the range check passes.
            etSingleTimeValue.setText(dt);
            // A selected, visible rain-overlay tab takes priority over the station data.
            if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                requestRainOverlay();
            }else {
                if (AutoStationUtil.isOneMinute(hourType)) {
                    requestMinuteData();
                }else {
                    searchElementData(adCode);
                    // The radar is reloaded only when it is already playing, so it follows the new
                    // hour.
                    if (playerAssistor != null && playerAssistor.isPlaying()) {
                        showRadarImg();
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void nextTime() {
        String timeStr = etSingleTimeValue.getText().toString();
        try {
            String time;
            String nowTime;
            // Hour mode steps by 1 and one-minute mode by 1. Every other minute-based mode steps
            // by 5.
            if (AutoStationUtil.isHourType(hourType)) {
                time = Formator.getTimeStrByAmount(timeStr, "yyyy-MM-dd HH", "yyyy-MM-dd HH", 1, Calendar.HOUR_OF_DAY);
                nowTime = DateUtil.date2String("yyyy-MM-dd HH");
            } else if (AutoStationUtil.isOneMinute(hourType)) {
                time = Formator.getTimeStrByAmount(timeStr, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", 1, Calendar.MINUTE);
                nowTime = DateUtil.date2String("yyyy-MM-dd HH:mm");
            } else {
                time = Formator.getTimeStrByAmount(timeStr, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", 5, Calendar.MINUTE);
                nowTime = DateUtil.date2String("yyyy-MM-dd HH:mm");
            }

            Log.d("AutoStationActivity", "nowTime: " + nowTime);
            Log.d("AutoStationActivity", "time: " + time);
            Log.d("AutoStationActivity", "nowTime.compareTo(time): " + nowTime.compareTo(time));

            // Both strings use the same zero-padded pattern with the most significant field first,
            // so string order matches time order. The displayed time only advances while the next
            // step is not later than now.
            if (nowTime.compareTo(time) >= 0) {
                etSingleTimeValue.setText(time);

                // While the rain overlay is visible and selected, only the overlay is reloaded,
                // not the station data.
                if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                    requestRainOverlay();
                } else {
                    // One-minute data has its own request, and this return also skips the radar
                    // refresh below.
                    if (AutoStationUtil.isOneMinute(hourType)) {
                        requestMinuteData();
                        return;
                    }

                    searchElementData(adCode);
                    if (playerAssistor != null && playerAssistor.isPlaying()) {
                        showRadarImg();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showTimeDialog(String time, AutoStationTimeDialog.OnConfirmListener confirmListener) {
        AutoStationTimeDialog customDialog = new AutoStationTimeDialog();
        long longDate;
        // Every non-hour type is parsed with the minute pattern. The dialog receives the result as
        // epoch milliseconds under "dateTime".
        if (AutoStationUtil.isHourType(hourType)) {
            longDate = DateUtils.parseLongDate(time, "yyyy-MM-dd HH");
        } else {
            longDate = DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm");
        }
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", longDate);
        customDialog.setArguments(bundle);
        customDialog.setConfirmListener(confirmListener);
        customDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    private void initMap() {
        // The map instance is fetched only once, so repeated calls only reapply the settings.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        // Location tracking is enabled, but the blue location dot is hidden.
        myLocationStyle.showMyLocation(false);
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
    }

    public void getAutoStationData(String queryAreaType, String stationType, String queryHourType, String ele_name, String dateTime) {
        // Non-national stations with 3, 6, 12 or 24 hour precipitation are served by the any-time
        // request instead of getSurfData.
        if (!AutoStationUtil.isCountryStation(stationType) && (subElements.get(subElementIndex).getName().equals("过去3小时降水") || subElements.get(subElementIndex).getName().equals("过去6小时降水") || subElements.get(subElementIndex).getName().equals("过去12小时降水") || subElements.get(subElementIndex).getName().equals("过去24小时降水"))) {
            requestAnyTimePreData(subElements.get(subElementIndex).getName());
            // This subtitle uses curSurfData and lackList as they stand now. Both must already be
            // non-null, so an earlier response must have set them.
            showStationTimeSubTitle(curSurfData.size(), lackList.size());

            String elementName = elementTextMap.get(elementType);
            isShowRadarIcon();
            setTitle(areaTypeText + stationTypeText + elementName + "观测数据");
        } else {
            // National stations in the single comprehensive view have their own request, and no
            // surface request is made for them.
            if (AutoStationUtil.isCountryStation(stationType) && "comprehensive".equals(elementType) && isSingleType) {
                requestComprehData();
                return;
            }
            Call<WeatherData> surfData = Services.getMonitorService().getSurfData(queryAreaType, ele_name, stationType, queryHourType, dateTime);
            Log.e("test", surfData.request().url().toString());
            surfData.enqueue(new DefaultCallBack<WeatherData>(this) {
                @Override
                protected void onSuccess(WeatherData weatherData) {
                    curSurfData = weatherData.getArriveList();
                    lackList = weatherData.getLackSta();
                    showStationTimeSubTitle(curSurfData.size(), lackList.size());
                    // isShowPop is one-shot: the first response builds the sub-element popup
                    // instead of drawing markers. Clearing the flag makes later responses draw
                    // markers.
                    if (isShowPop) {
                        initSubelementPop();
                        isShowPop = false;
                    } else {
                        addMakerData(lackList, curSurfData);
                    }
                }

                @Override
                protected void onComplete() {
                    super.onComplete();
                }
            });
        }
    }

    public void getAutoStationDataByCode(String id, String ele_name, String stationType, String queryHourType, String dateTime) {
        if (!AutoStationUtil.isCountryStation(stationType) && (subElements.get(subElementIndex).getName().equals("过去3小时降水") || subElements.get(subElementIndex).getName().equals("过去6小时降水") || subElements.get(subElementIndex).getName().equals("过去12小时降水") || subElements.get(subElementIndex).getName().equals("过去24小时降水"))) {
            requestAnyTimePreData(subElements.get(subElementIndex).getName());
            Log.d("AutoStationActivity", "requestAnyTimeData: ");
        } else {
            Call<WeatherData> surfData = Services.getMonitorService().getSurfDataByCode(id, ele_name, stationType, queryHourType, dateTime);
            // The loading view is shown only on the network path and is dismissed in onComplete,
            // whether the request succeeds or fails.
            promptDialog.showLoading();
            surfData.enqueue(new DefaultCallBack<WeatherData>(this) {
                @Override
                protected void onSuccess(WeatherData weatherData) {
                    // Unlike getAutoStationData, this path leaves the station count subtitle
                    // unchanged.
                    curSurfData = weatherData.getArriveList();
                    lackList = weatherData.getLackSta();
                    if (isShowPop) {
                        initSubelementPop();
                        isShowPop = false;
                    } else {
                        addMakerData(lackList, curSurfData);
                    }
                }

                @Override
                protected void onComplete() {
                    super.onComplete();
                    promptDialog.dismiss();
                }
            });
        }
    }

    private void addWindMarkerData(List<SurfData> arrList, MeteoWindSubElement subElement, int lackSize) {
        clearMap();
        if (arrList != null && arrList.size() > 0) {
            // With no sub element given, the first wind sub element is used.
            if (subElement == null) {
                subElement = subWindElements.get(0);
            }
            if (isShowT100()) {
                // Sort stations by descending wind speed of the selected sub element
                Collections.sort(arrList, new Comparator<SurfData>() {
                    @Override
                    public int compare(SurfData surfData, SurfData t1) {
                        switch (elementType) {
                            case "wind":
                                SurfWindData windData = surfData.getSurfWindData();
                                SurfWindData otherWindData = t1.getSurfWindData();
                                float otherSpeed;
                                float speed;
                                if ("2分钟平均风向风速".equals(subElementType)) {
                                    // The operands are swapped: otherSpeed comes from t1 and speed from
                                    // surfData. This swap is what makes the sort descending.
                                    otherSpeed = otherWindData.getWindS2Mi() * 10.0F;
                                    speed = windData.getWindS2Mi() * 10.0F;

                                } else if ("10分钟平均风向风速".equals(subElementType)) {
                                    otherSpeed = otherWindData.getWindS10Mi() * 10.0F;
                                    speed = windData.getWindS10Mi() * 10.0F;

                                } else if ("最大风向风速".equals(subElementType)) {
                                    otherSpeed = otherWindData.getWindSMax() * 10.0F;
                                    speed = windData.getWindSMax() * 10.0F;
                                } else if ("瞬时风向风速".equals(subElementType)) {
                                    otherSpeed = otherWindData.getWindSInst() * 10.0F;
                                    speed = windData.getWindSInst() * 10.0F;

                                } else if ("极大风向风速".equals(subElementType)) {
                                    otherSpeed = otherWindData.getWindSInstMax() * 10.0F;
                                    speed = windData.getWindSInstMax() * 10.0F;

                                } else {
                                    return 0;
                                }
                                // Both speeds are scaled by 10 and the difference is truncated to
                                // int, so stations closer than 0.1 compare as equal and keep their
                                // prior order. For example, 5.34 and 5.30 give 53.4 - 53.0 = 0.4,
                                // which truncates to 0.
                                return (int) (otherSpeed - speed);
                            default:
                                break;
                        }
                        return 0;
                    }
                });
            }
            List<WindElementItem> itemList = new ArrayList<>();
            int okLength = 0;
            int suspiciousCount = 0;
            int errCount = 0;
            for (int i = 0; i < arrList.size(); i++) {
                float windSpeed = 0;
                float windDirection = 0;
                int sQ = 0;
                int dQ = 0;
                try {
                    // The casts require the getters to return float values. Any reflection failure
                    // is swallowed, leaving speed, direction and both quality codes at 0, so the
                    // station is still processed as a zero-speed, good-quality reading.
                    windSpeed = (float) subElement.getSpeedMethod().invoke(arrList.get(i).getSurfWindData());
                    windDirection = (float) subElement.getDirectionMethod().invoke(arrList.get(i).getSurfWindData());
                    Method sQMethod = subElement.getsQMethod();
                    Method dQMethod = subElement.getdQMethod();
                    if (sQMethod != null) {
                        sQ = (int) sQMethod.invoke(arrList.get(i).getSurfWindData());
                    }
                    if (dQMethod != null) {
                        dQ = (int) dQMethod.invoke(arrList.get(i).getSurfWindData());
                    }
                    // Quality code 1 means suspicious and 2 means error; every other value counts
                    // as good. These counts feed the checkbox enabling below. They only cover
                    // stations visited before the top-100 break.
                    if (sQ == 1) {
                        suspiciousCount++;
                    } else if (sQ == 2) {
                        errCount++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // In top-100 mode the list is already sorted by speed. Speeds above 999 are
                // skipped, and the loop stops once 100 markers are collected.
                if (isShowT100()) {
                    if (itemList.size() >= 100) {
                        break;
                    }
                    if (windSpeed > 999) {
                        continue;
                    }
                }
                // Missing or invalid speeds are shown with a sentinel value
                if (!(windSpeed < 9999)) {
                    itemList.add(new WindElementItem(arrList.get(i), 999999, 999999));
                } else {
                    WindElementItem item;
                    if (AutoStationUtil.isArea(stationType)) {
                        hourArr = new String[]{"小时"};
                        spHourTab.setAdapter(new ArrayAdapter<>(this, com.fensarel.nwapp_hd.R.layout.spinner_item, hourArr));
                        String type = arrList.get(i).getType();
                        String level = arrList.get(i).getLevel();
                        // The type check runs before the level check, so a station with type "1"
                        // is always tagged "1" even when its level is "19".
                        if ("1".equals(type)) {
                            // A station is kept only if the checkbox for its own quality class is
                            // checked; otherwise it gets no marker.
                            if (cbOk.isChecked() && sQ != 1 && sQ != 2) {
                                okLength++;
                                item = new WindElementItem(arrList.get(i), windSpeed, windDirection, "1");
                            } else if (cbSuspicious.isChecked() && sQ == 1) {
                                okLength++;
                                item = new WindElementItem(arrList.get(i), windSpeed, windDirection, "1");
                            } else if (cbError.isChecked() && sQ == 2) {
                                okLength++;
                                item = new WindElementItem(arrList.get(i), windSpeed, windDirection, "1");
                            } else {
                                continue;
                            }
                        } else if ("19".equals(level)) {
                            if (cbOk.isChecked() && sQ != 1 && sQ != 2) {
                                okLength++;
                                item = new WindElementItem(arrList.get(i), windSpeed, windDirection, "19");
                            } else if (cbSuspicious.isChecked() && sQ == 1) {
                                okLength++;
                                item = new WindElementItem(arrList.get(i), windSpeed, windDirection, "19");
                            } else if (cbError.isChecked() && sQ == 2) {
                                okLength++;
                                item = new WindElementItem(arrList.get(i), windSpeed, windDirection, "19");
                            } else {
                                continue;
                            }
                        } else {
                            if (cbOk.isChecked() && sQ != 1 && sQ != 2) {
                                okLength++;
                                item = new WindElementItem(arrList.get(i), windSpeed, windDirection);
                            } else if (cbSuspicious.isChecked() && sQ == 1) {
                                okLength++;
                                item = new WindElementItem(arrList.get(i), windSpeed, windDirection);
                            } else if (cbError.isChecked() && sQ == 2) {
                                okLength++;
                                item = new WindElementItem(arrList.get(i), windSpeed, windDirection);
                            } else {
                                continue;
                            }
                        }
                    } else {
                        if (cbOk.isChecked() && sQ != 1 && sQ != 2) {
                            okLength++;
                            item = new WindElementItem(arrList.get(i), windSpeed, windDirection);
                        } else if (cbSuspicious.isChecked() && sQ == 1) {
                            okLength++;
                            item = new WindElementItem(arrList.get(i), windSpeed, windDirection);
                        } else if (cbError.isChecked() && sQ == 2) {
                            okLength++;
                            item = new WindElementItem(arrList.get(i), windSpeed, windDirection);
                        } else {
                            continue;
                        }
                    }
                    itemList.add(item);
                }
            }
            // The checkbox states are refreshed only while a quality box is checked or the quality
            // row is visible.
            if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
                if (errCount == 0) {
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(com.fensarel.nwapp_hd.R.color.gray0));
                } else {
                    cbError.setEnabled(true);
                    if (isErrorChecked) {
                        cbError.setChecked(true);
                    }

                    cbError.setTextColor(getResources().getColor(com.fensarel.nwapp_hd.R.color.dark_blue));
                }
                // A class with no stations is disabled and greyed out. The isErrorChecked and
                // isSuspiciousChecked flags restore a checked state once stations of that class
                // appear again.
                if (suspiciousCount == 0) {
                    cbSuspicious.setEnabled(false);
                    cbSuspicious.setChecked(false);
                    cbSuspicious.setTextColor(getResources().getColor(com.fensarel.nwapp_hd.R.color.gray0));
                } else {
                    cbSuspicious.setEnabled(true);
                    if (isSuspiciousChecked) {
                        cbSuspicious.setChecked(true);
                    }
                    cbSuspicious.setTextColor(getResources().getColor(com.fensarel.nwapp_hd.R.color.dark_blue));
                }

                // The second count is every station without a marker plus the lacking ones. For
                // example, 120 returned, 90 shown and 5 lacking gives 90 and 35.
                showStationTimeSubTitle(okLength, arrList.size() - okLength + lackSize);
            } else {
                showStationTimeSubTitle(arrList.size(), lackSize);
            }
            if (AutoStationUtil.isCjly(areaType)) {
                // A radius of 0 gives every station its own marker. Top-100 views and national
                // stations are never clustered; other views merge markers within 10 dp.
                clusterRadius = isShowT100() ? 0 : 10;
            } else if (AutoStationUtil.isCountryStation(stationType)) {
                clusterRadius = 0;
            } else {
                clusterRadius = isShowT100() ? 0 : 10;
            }
            WindClusterOverlay windOverlay = new WindClusterOverlay(aMap, itemList, DisplayUtil.dip2px(this, clusterRadius), this);
            windOverlay.setOnClusterClickListener(new ClusterClickListener<WindElementItem>() {
                @Override
                public void onClick(Marker marker, List<WindElementItem> clusterItems) {
                    // Only the first station in a clicked cluster opens the detail dialog.
                    ElementItem clusterItem = clusterItems.get(0);
                    if (AutoStationUtil.isHourType(hourType)) {
                        AutoStationUtil.showElementHourDialog(AutoStationActivity.this, clusterItem.getSurfData(), hourType, "wind", "");
                    } else {
                        AutoStationUtil.showElementMinuteDialog(AutoStationActivity.this, clusterItem.getSurfData(), hourType, "wind");
                    }
                }
            });
            markerOverlay = windOverlay;
        } else {
            showStationTimeSubTitle(arrList.size(), lackSize);
        }
    }


    private void addMakerData(List<StaInfoEntity> lackList, List<SurfData> arrList) {
        clearMap();
        // Wind is checked first, so wind data always goes to the wind overlay whatever the station
        // type. subElementIndex must be a valid index in whichever sub element list is used.
        if ("wind".equals(elementType)) {
            addWindMarkerData(arrList, subWindElements.get(subElementIndex), lackList.size());
        } else if ("区域站".equals(stationTypeText)) {
            addStationMarkersToMap(arrList, subElements.get(subElementIndex), lackList);
        } else {
            clearMap();
            addLackMakerToMap(lackList);
            addStationMarkersToMap(arrList, subElements.get(subElementIndex));
        }
    }

    /**
     * For area stations the lacking list goes into the any-time marker method. Otherwise lacking
     * markers are drawn first.
     */
    private void addAnyTimeMakerData(List<StaInfoEntity> lackList, List<SurfAnyTimeData> arrList, String statTime, String endTimes) {
        clearMap();
        if ("区域站".equals(stationTypeText)) {
            addAnyTimeStationMarkersToMap(arrList, statTime, endTimes, lackList);
        } else {
            addLackMakerToMap(lackList);
            addAnyTimeStationMarkersToMap(arrList, statTime, endTimes);
        }
    }


    /**
     * Adds lack markers without clearing earlier ones first, unlike the other two lack methods,
     * and overwrites lackMarkerOverlay. A null or empty list adds nothing and leaves the current
     * point-click listener in place.
     */
    private void addLackMakerToMap(List<StaInfoEntity> list) {
        if (list != null && list.size() > 0) {
            MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
            //红色标注用于区分缺测
            View view = LayoutInflater.from(this).inflate(R.layout.layout_red_marker, null);
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
            overlayOptions.icon(bitmapDescriptor);
            // Bottom-centre anchor puts the pin's tip on the station coordinate.
            overlayOptions.anchor(0.5f, 1.0f);
            lackMarkerOverlay = aMap.addMultiPointOverlay(overlayOptions);

            List<MultiPointItem> stationList = new ArrayList<>();
            for (StaInfoEntity bean : list) {
                LatLng point = new LatLng(bean.getLat(), bean.getLon());
                MultiPointItem stationItem = new MultiPointItem(Utils.convertLatLng(this, point));
                stationItem.setObject(bean);
                stationList.add(stationItem);
            }

            lackMarkerOverlay.setItems(stationList);
            // The map holds a single multi-point click listener, so each lack method replaces the
            // previous one. Points whose object is of another type fail the instanceof check but
            // are still consumed, because the listener returns true.
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem item) {
                    Object object = item.getObject();
                    if (object instanceof StaInfoEntity) {
                        showLackMakerInfo((StaInfoEntity) object);
                    }
                    return true;
                }
            });
        }
    }

    private void addLack2MakerToMap(List<SurfData> list) {
        // Runs before the empty check, so a null or empty list still clears the previous lack
        // markers.
        clearLackStation();
        if (list != null && list.size() > 0) {
            MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
            //红色标注用于区分缺测
            View view = LayoutInflater.from(this).inflate(R.layout.layout_red_marker, null);
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
            overlayOptions.icon(bitmapDescriptor);
            overlayOptions.anchor(0.5f, 1.0f);
            lack2MarkerOverlay = aMap.addMultiPointOverlay(overlayOptions);

            List<MultiPointItem> stationList = new ArrayList<>();
            for (SurfData bean : list) {
                LatLng point = new LatLng(bean.getLat(), bean.getLon());
                MultiPointItem stationItem = new MultiPointItem(Utils.convertLatLng(this, point));
                stationItem.setObject(bean);
                stationList.add(stationItem);
            }

            lack2MarkerOverlay.setItems(stationList);
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem item) {
                    Object object = item.getObject();
                    if (object instanceof SurfData) {
                        showLackMakerInfo((SurfData) object);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Shares lack2MarkerOverlay with addLack2MakerToMap; whichever runs last owns the field and
     * the click listener.
     */
    private void addLackComprehMakerToMap(List<SurfComprehAbsent> list) {

        clearLackStation();
        if (list != null && list.size() > 0) {
            MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
            //红色标注用于区分缺测
            View view = LayoutInflater.from(this).inflate(R.layout.layout_red_marker, null);
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
            overlayOptions.icon(bitmapDescriptor);
            overlayOptions.anchor(0.5f, 1.0f);
            lack2MarkerOverlay = aMap.addMultiPointOverlay(overlayOptions);

            List<MultiPointItem> stationList = new ArrayList<>();
            for (SurfComprehAbsent bean : list) {
                LatLng point = new LatLng(bean.getLat(), bean.getLon());
                MultiPointItem stationItem = new MultiPointItem(Utils.convertLatLng(this, point));
                stationItem.setObject(bean);
                stationList.add(stationItem);
            }

            lack2MarkerOverlay.setItems(stationList);

            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem item) {
                    Object object = item.getObject();
                    if (object instanceof SurfComprehAbsent) {
                        AutoStationUtil.showLackStationInfo(AutoStationActivity.this, (SurfComprehAbsent) object);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Clears the map, then labels each station with the value from the sub-element's getter, and
     * finally adds the stations in list1 as red lack markers.
     */
    private void addComprehMarkers(List<SurfComprehData> list, List<SurfComprehAbsent> list1, MeteoSubElement subElement) {
        clearMap();
        Method method = subElement.getMethod();
        subElement.getName();
        String element = elementType;
        if (list != null && list.size() > 0) {
            List<TextElementItem> stationList = new ArrayList<>();
            try {
                for (int i = 0; i < list.size(); i++) {
                    SurfComprehData bean = list.get(i);
                    bean.getType();
                    bean.getLevel();
                    Float value = 0f;
                    // The getter is invoked twice. A null result leaves value at 0, so the station
                    // is labelled 0 rather than skipped. For example, "12.5" parses to 12.5f
                    // before formatting.
                    if (method.invoke(bean) != null) {
                        value = Float.parseFloat(method.invoke(bean) + "");
                    }
                    if (value != null) {
                        String valueStr = changeLabelValue(value, element);
                        TextElementItem stationItem = new TextElementItem(bean, valueStr, cbStationName.isChecked(), cbStationNum.isChecked());
                        stationList.add(stationItem);
                    }
                }

                TextMarkerClusterOverlay overlay = new TextMarkerClusterOverlay(aMap, stationList, clusterRadius, this);
                overlay.setTextCriteria(null);
                overlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        // Whatever the cluster size, only the first item's data is shown.
                        SurfComprehData data = clusterItems.get(0).getSurfComprehData();
                        AutoStationUtil.showComprehensiveDialog(AutoStationActivity.this, data);
                    }
                });
                markerOverlay = overlay;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        // Runs even when list is empty, so lack markers appear without any value markers. The
        // subtitle line reads both sizes, so callers must pass non-null lists.
        addLackComprehMakerToMap(list1);
        showStationTimeSubTitle(list.size(), list1.size());
    }

    /**
     * Plots minute values filtered by the quality checkboxes. Unlike addComprehMarkers, it does
     * not call clearMap itself. lackCount is used only in the unfiltered subtitle.
     */
    private void addMinuteMaker(List<DsStationBean> list, MeteoSubElement subElement, int lackCount) {

        Method method = subElement.getMethod();
        Method method1 = subElement.getqMethod();
        // Captured at plotting time, so the click dialog uses the element shown on the map even if
        // elementType changes later.
        String element = elementType;

        if (list != null && list.size() > 0) {
            List<TextElementItem> stationsList = new ArrayList<>();
            List<SurfData> list1 = new ArrayList<>();
            int errCount = 0;
            int susCount = 0;
            int okCount = 0;
            try {

                for (int i = 0; i < list.size(); i++) {
                    DsStationBean bean = list.get(i);
                    Object rawValue = method.invoke(bean);
                    //根据质控码将测站分类（1为可疑站,2为错误站）
                    int q = 0;
                    // The q getter must return a String of digits. A null result keeps q at 0,
                    // which counts as a normal station. A NumberFormatException is not caught here
                    // and leaves the method.
                    if (method1.invoke(bean) != null) {
                        q = Integer.parseInt((String) method1.invoke(bean));
                    }
                    if (q == 1) {
                        susCount++;
                    } else if (q == 2) {
                        errCount++;
                    }
                    Float value = 0f;
                    if (rawValue != null) {
                        value = Float.parseFloat(rawValue + "");
                    }

                    // A station with a null reading is labelled "lack" and shown only while cbOk
                    // is checked. It is not added to okCount.
                    if (rawValue != null && value != null) {
                        String valueStr = changeLabelValue(value, element);
                        // For area stations the hour spinner is reset to the single hourly option.
                        // This runs again for every area station that has a value.
                        if (AutoStationUtil.isArea(stationType)) {
                            hourArr = new String[]{"小时"};
                            spHourTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, hourArr));
                            // The branches are checked in order, so each station joins at most one
                            // category. Despite its name, okCount counts every station shown,
                            // whichever box admitted it.
                            if (cbOk.isChecked() && q != 1 && q != 2) {
                                ++okCount;
                                TextElementItem stationItem = new TextElementItem(bean, valueStr, cbStationName.isChecked(), cbStationNum.isChecked());
                                stationsList.add(stationItem);
                            } else if (cbSuspicious.isChecked() && q == 1) {
                                ++okCount;
                                TextElementItem stationItem = new TextElementItem(bean, valueStr, cbStationName.isChecked(), cbStationNum.isChecked());
                                stationsList.add(stationItem);
                            } else if (cbError.isChecked() && q == 2) {
                                ++okCount;
                                TextElementItem stationItem = new TextElementItem(bean, valueStr, cbStationName.isChecked(), cbStationNum.isChecked());
                                stationsList.add(stationItem);
                            }
                        } else {
                            if (cbOk.isChecked() && q != 1 && q != 2) {
                                ++okCount;
                                TextElementItem stationItem = new TextElementItem(bean, valueStr, cbStationName.isChecked(), cbStationNum.isChecked());
                                stationsList.add(stationItem);
                            } else if (cbSuspicious.isChecked() && q == 1) {
                                ++okCount;
                                TextElementItem stationItem = new TextElementItem(bean, valueStr, cbStationName.isChecked(), cbStationNum.isChecked());
                                stationsList.add(stationItem);
                            } else if (cbError.isChecked() && q == 2) {
                                ++okCount;
                                TextElementItem stationItem = new TextElementItem(bean, valueStr, cbStationName.isChecked(), cbStationNum.isChecked());
                                stationsList.add(stationItem);
                            }
                        }
                    } else {
                        if (cbOk.isChecked()) {
                            if (AutoStationUtil.isArea(stationType)) {
                                hourArr = new String[]{"小时"};
                                spHourTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, hourArr));
                                TextElementItem stationItem = new TextElementItem(bean, "lack", cbStationName.isChecked(), cbStationNum.isChecked());
                                stationsList.add(stationItem);
                            } else {
                                TextElementItem stationItem = new TextElementItem(bean, "lack", cbStationName.isChecked(), cbStationNum.isChecked());
                                stationsList.add(stationItem);
                            }
                        }
                    }
                }

                TextMarkerClusterOverlay overlay = new TextMarkerClusterOverlay(aMap, stationsList, clusterRadius, this);
                overlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        DsStationBean bean = clusterItems.get(0).getDsStationBean();
                        // The name is looked up at click time using the current subElementIndex,
                        // not from the subElement used for plotting.
                        String subElement = subElements.get(subElementIndex).getName();
                        String singleTimeValue = etSingleTimeValue.getText().toString();
                        AutoStationUtil.showElementMinuteDialog(AutoStationActivity.this, bean, hourType, element, singleTimeValue, subElement);
                    }
                });
                markerOverlay = overlay;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            // With no box checked and the quality panel hidden, the subtitle is built from list
            // sizes instead of okCount. Otherwise, boxes whose category has no stations are
            // disabled.
            if (!cbOk.isChecked() && !cbSuspicious.isChecked() && !cbError.isChecked() && llQuality.getVisibility() != View.VISIBLE) {
                showStationTimeSubTitle(stationLackList.size() - list1.size(), lackCount + list1.size());
            } else {
                if (errCount == 0) {
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbError.setEnabled(true);
                    // Re-checks the box when its category has stations again and the user had
                    // checked it before.
                    if (isErrorChecked) {
                        cbError.setChecked(true);
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }

                if (susCount == 0) {
                    cbSuspicious.setEnabled(false);
                    cbSuspicious.setChecked(false);
                    cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbSuspicious.setEnabled(true);
                    if (isSuspiciousChecked) {
                        cbSuspicious.setChecked(true);
                    }
                    cbSuspicious.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                // The second figure is stationLackList's size minus the stations shown, so
                // stationLackList must be set before this runs.
                showStationTimeSubTitle(okCount, stationLackList.size() - okCount);
            }
            if (list1.size() > 0) {
                addLack2MakerToMap(list1);
            }
        } else {
            // A null or empty list counts every station in stationLackList as lacking.
            showStationTimeSubTitle(0, stationLackList.size());
        }
    }

    private void addMinuteWindMaker(List<DsStationBean> list, MeteoWindSubElement subElement) {
        if (list != null && list.size() > 0) {
            Method method = subElement.getDirectionMethod();
            Method method1 = subElement.getSpeedMethod();
            Method method2 = subElement.getdQMethod();
            Method method3 = subElement.getsQMethod();
            List<WindElementItem> stationsList = new ArrayList<>();
            int errCount = 0;
            int susCount = 0;
            int okCount = 0;
            for (int i = 0; i < list.size(); i++) {
                DsStationBean bean = list.get(i);
                // A failed read keeps these defaults. Speed 0 passes the 9999 check, and a quality
                // code of 0 counts as normal.
                Float windSpeed = 0f;
                Float windDirect = 0f;
                int windSpeedQ = 0;
                int windDirectQ = 0;
                // All reads share one try block in the order speed, direction, then quality codes.
                // If one read fails, the later reads are skipped and their values stay at the
                // defaults.
                try {
                    windSpeed = Float.parseFloat((String) method1.invoke(bean));
                    windDirect = Float.parseFloat((String) method.invoke(bean));
                    if (method3 != null) {
                        windSpeedQ = Integer.parseInt((String) method3.invoke(bean));
                    }
                    if (method2 != null) {
                        windDirectQ = Integer.parseInt((String) method2.invoke(bean));
                    }
                    // Stations are classified by the speed quality code alone.
                    if (windSpeedQ == 1) {
                        susCount++;
                    } else if (windSpeedQ == 2) {
                        errCount++;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                // Only speeds below 9999 are plotted. Other stations are neither drawn nor counted
                // in okCount.
                if (windSpeed < 9999) {
                    if (AutoStationUtil.isArea(stationType)) {
                        hourArr = new String[]{"小时"};
                        spHourTab.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, hourArr));
                        if (cbOk.isChecked() && windSpeedQ != 1 && windSpeedQ != 2) {
                            ++okCount;
                            WindElementItem stationItem = new WindElementItem(bean, windSpeed, windDirect);
                            stationsList.add(stationItem);
                        } else if (cbSuspicious.isChecked() && windSpeedQ == 1) {
                            ++okCount;
                            WindElementItem stationItem = new WindElementItem(bean, windSpeed, windDirect);
                            stationsList.add(stationItem);
                        } else if (cbError.isChecked() && windSpeedQ == 2) {
                            ++okCount;
                            WindElementItem stationItem = new WindElementItem(bean, windSpeed, windDirect);
                            stationsList.add(stationItem);
                        }
                    } else {
                        if (cbOk.isChecked() && windSpeedQ != 1 && windSpeedQ != 2) {
                            ++okCount;
                            WindElementItem stationItem = new WindElementItem(bean, windSpeed, windDirect);
                            stationsList.add(stationItem);
                        } else if (cbSuspicious.isChecked() && windSpeedQ == 1) {
                            ++okCount;
                            WindElementItem stationItem = new WindElementItem(bean, windSpeed, windDirect);
                            stationsList.add(stationItem);
                        } else if (cbError.isChecked() && windSpeedQ == 2) {
                            ++okCount;
                            WindElementItem stationItem = new WindElementItem(bean, windSpeed, windDirect);
                            stationsList.add(stationItem);
                        }
                    }
                }
            }

            if (!cbOk.isChecked() && !cbSuspicious.isChecked() && !cbError.isChecked() && llQuality.getVisibility() != View.VISIBLE) {
                showStationTimeSubTitle(list.size(), 82 - list.size());
            } else {
                if (errCount == 0) {
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbError.setEnabled(true);
                    if (isErrorChecked) {
                        cbError.setChecked(true);
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }

                if (susCount == 0) {
                    cbSuspicious.setEnabled(false);
                    cbSuspicious.setChecked(false);
                    cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbSuspicious.setEnabled(true);
                    if (isSuspiciousChecked) {
                        cbSuspicious.setChecked(true);
                    }
                    cbSuspicious.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                showStationTimeSubTitle(okCount, 82 - okCount);
            }
            // Stored in the field, so later text overlays built with clusterRadius get 20 as well.
            // Here it is converted from dp to px, but the text overlays receive it unconverted.
            clusterRadius = 20;
            WindClusterOverlay overlay = new WindClusterOverlay(aMap, stationsList, DisplayUtil.dip2px(this, clusterRadius), this);
            overlay.setOnClusterClickListener(new ClusterClickListener<WindElementItem>() {
                @Override
                public void onClick(Marker marker, List<WindElementItem> clusterItems) {
                    DsStationBean bean = clusterItems.get(0).getDsStationBean();
                    // Like the minute dialog, this reads the sub-element name at click time from
                    // the current subElementIndex.
                    String subElement = subWindElements.get(subElementIndex).getName();
                    AutoStationUtil.showElementMinuteDialog(AutoStationActivity.this, bean, hourType, "wind", etSingleTimeValue.getText().toString(), subElement);
                }
            });
            markerOverlay = overlay;
        }
    }

    /**
     * 添加站点覆盖物
     */
    private void addStationMarkersToMap(final List<SurfData> surfData, MeteoSubElement subElement) {
        final Method method = subElement.getMethod();//要素方法
        final String finalEleType = elementType;
        if (finalEleType.equals("other")) {
            initWeatherCode();
        }
        final SingleMeteoElement element = MeteoElementUtil.getSingleMeteoElement(finalEleType);//要素单位与范围
        //有数据时显示覆盖物
        if (surfData != null && surfData.size() > 0) {
            List<TextElementItem> clusterItems = new ArrayList<>();
            //缺测站点数据
            List<SurfData> lackSurfData = new ArrayList<>();

            int totalSize = 0;//总数
            int suspiciousCount = 0;//可疑数目
            int errorCount = 0;//错误数目
            // 反射出错时停止遍历，且不创建覆盖物
            try {
                for (int i = 0; i < surfData.size(); i++) {
                    SurfData lastSurfData = surfData.get(i);
                    // This local holds the station's own type and shadows the field; the isArea
                    // checks below read the field (the queried station class), while the "1"
                    // checks read this per-station value.
                    String stationType = lastSurfData.getType();
                    String stationLevel = lastSurfData.getLevel();
                    Object elementObject = element.getElementMethod().invoke(lastSurfData);//要素对象
                    int qualityRank = 0;
                    if (subElement.getqMethod() != null && elementObject != null) {
                        //通过二级要素取得它的质量标识
                        qualityRank = (int) subElement.getqMethod().invoke(elementObject);
                    }

                    // Suspicious and error counts cover every station, whatever the checkboxes
                    // filter, so the checkbox enabling below reflects all the data.
                    if (qualityRank == 1) {//可疑
                        suspiciousCount++;
                    } else if (qualityRank == 2) {//错误
                        errorCount++;
                    }

                    Float elementValue;
                    if (method.invoke(elementObject) != null) {
                        // The value goes through its string form, so any boxed number parses; for
                        // example a Double 12.5 becomes "12.5" and then 12.5f.
                        elementValue = Float.parseFloat(method.invoke(elementObject) + "");
                    } else {
                        // A null value becomes 0f, so elementValue is never null past this point;
                        // only a null element object leads to the missing-station branch.
                        elementValue = 0f;
                    }

                    if (elementObject != null && elementValue != null) {
                        String value = changeLabelValue(elementValue, finalEleType);//转为String类型标签
                        TextElementItem mMarker;
                        //区域站按站点类型和级别区分标签
                        if (AutoStationUtil.isArea(this.stationType)) {
                            // For area queries the hour list is reduced to the single "小时" entry;
                            // this runs again for every station in the loop.
                            hourArr = new String[]{"小时"};
                            spHourTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hourArr));
                            if ("1".equals(stationType)) {
                                // "Good" means any rank other than 1 or 2; the three checks are
                                // tried in order, so each station adds at most one marker and one
                                // to totalSize.
                                if (cbOk.isChecked() && qualityRank != 1 && qualityRank != 2) {
                                    mMarker = new TextElementItem(lastSurfData, value, "1", cbStationName.isChecked(), cbStationNum.isChecked());
                                    totalSize++;
                                } else if (cbSuspicious.isChecked() && qualityRank == 1) {
                                    mMarker = new TextElementItem(lastSurfData, value, "1", cbStationName.isChecked(), cbStationNum.isChecked());
                                    totalSize++;
                                } else if (cbError.isChecked() && qualityRank == 2) {
                                    mMarker = new TextElementItem(lastSurfData, value, "1", cbStationName.isChecked(), cbStationNum.isChecked());
                                    totalSize++;
                                } else {
                                    // Stations whose quality class is unchecked get no marker and
                                    // are left out of totalSize.
                                    continue;
                                }
                            } else if ("19".equals(stationLevel)) {
                                if (cbOk.isChecked() && qualityRank != 1 && qualityRank != 2) {
                                    mMarker = new TextElementItem(lastSurfData, value, "19", cbStationName.isChecked(), cbStationNum.isChecked());
                                    totalSize++;
                                } else if (cbSuspicious.isChecked() && qualityRank == 1) {
                                    mMarker = new TextElementItem(lastSurfData, value, "19", cbStationName.isChecked(), cbStationNum.isChecked());
                                    totalSize++;
                                } else if (cbError.isChecked() && qualityRank == 2) {
                                    mMarker = new TextElementItem(lastSurfData, value, "19", cbStationName.isChecked(), cbStationNum.isChecked());
                                    totalSize++;
                                } else {
                                    continue;
                                }
                            } else {
                                if (cbOk.isChecked() && qualityRank != 1 && qualityRank != 2) {
                                    mMarker = new TextElementItem(lastSurfData, value, cbStationName.isChecked(), cbStationNum.isChecked());
                                    totalSize++;
                                } else if (cbSuspicious.isChecked() && qualityRank == 1) {
                                    mMarker = new TextElementItem(lastSurfData, value, cbStationName.isChecked(), cbStationNum.isChecked());
                                    totalSize++;
                                } else if (cbError.isChecked() && qualityRank == 2) {
                                    mMarker = new TextElementItem(lastSurfData, value, cbStationName.isChecked(), cbStationNum.isChecked());
                                    totalSize++;
                                } else {
                                    continue;
                                }
                            }
                        } else {
                            if (cbOk.isChecked() && qualityRank != 1 && qualityRank != 2) {
                                mMarker = new TextElementItem(lastSurfData, value, cbStationName.isChecked(), cbStationNum.isChecked());
                                totalSize++;
                            } else if (cbSuspicious.isChecked() && qualityRank == 1) {
                                mMarker = new TextElementItem(lastSurfData, value, cbStationName.isChecked(), cbStationNum.isChecked());
                                totalSize++;
                            } else if (cbError.isChecked() && qualityRank == 2) {
                                mMarker = new TextElementItem(lastSurfData, value, cbStationName.isChecked(), cbStationNum.isChecked());
                                totalSize++;
                            } else {
                                continue;
                            }
                        }
                        clusterItems.add(mMarker);
                    } else {//缺测站
                        // Missing stations show only while the "good" box is checked, and they
                        // never add to totalSize.
                        if (cbOk.isChecked()) {
                            TextElementItem mMarker;
                            if (AutoStationUtil.isArea(this.stationType)) {
                                hourArr = new String[]{"小时"};
                                spHourTab.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, hourArr));
                                if ("1".equals(stationType)) {
                                    mMarker = new TextElementItem(lastSurfData, "lack", "1", cbStationName.isChecked(), cbStationNum.isChecked());
                                } else if ("19".equals(stationLevel)) {
                                    mMarker = new TextElementItem(lastSurfData, "lack", "19", cbStationName.isChecked(), cbStationNum.isChecked());
                                } else {
                                    mMarker = new TextElementItem(lastSurfData, "lack", cbStationName.isChecked(), cbStationNum.isChecked());
                                }
                            } else {
                                mMarker = new TextElementItem(lastSurfData, "lack", cbStationName.isChecked(), cbStationNum.isChecked());
                            }
                            clusterItems.add(mMarker);
                        }
                    }
                }
                // The overlay is built only after the whole loop succeeds; a reflection failure
                // skips this and leaves markerOverlay unchanged.
                TextMarkerClusterOverlay clusterOverlay = new TextMarkerClusterOverlay(aMap, clusterItems, clusterRadius, this);
                clusterOverlay.setTextCriteria(element.getTextCriteria());//设置颜色标准
                clusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        //点击聚合点 弹窗显示
                        SurfData selectSurfData = clusterItems.get(0).getSurfData();

                        if (AutoStationUtil.isHourType(hourType)) {
                            // subElementIndex and hourType are read when the marker is clicked, so
                            // they reflect the current selection. finalEleType is fixed when the
                            // overlay is built.
                            String elementName = subElements.get(subElementIndex).getName();
                            Log.d("AutoStationActivity", "name: " + elementName);
                            AutoStationUtil.showElementHourDialog(AutoStationActivity.this, selectSurfData, hourType, finalEleType, elementName);
                        } else {
                            AutoStationUtil.showElementMinuteDialog(AutoStationActivity.this, selectSurfData, hourType, finalEleType);
                        }
                    }
                });
                // markerOverlay is only reassigned here; the previous overlay is not removed in
                // this method.
                markerOverlay = clusterOverlay;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            // With no quality box checked and the legend hidden, the subtitle is computed from
            // curSurfData rather than the surfData argument.
            if (!cbOk.isChecked() && !cbSuspicious.isChecked() && !cbError.isChecked() && llQuality.getVisibility() != View.VISIBLE) {
                showStationTimeSubTitle((curSurfData.size() - lackSurfData.size()), lackList.size() + lackSurfData.size());
            } else {
                //复选框是否可用
                //错误站
                if (errorCount == 0) {
                    // The error box is disabled but keeps its checked state. The suspicious box
                    // below is also unchecked when it has no stations.
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbError.setEnabled(true);
                    // isErrorChecked restores the user's earlier choice once errors reappear.
                    if (isErrorChecked) {
                        cbError.setChecked(true);
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                //可疑站
                if (suspiciousCount == 0) {
                    cbSuspicious.setEnabled(false);
                    cbSuspicious.setChecked(false);
                    cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbSuspicious.setEnabled(true);
                    if (isSuspiciousChecked)
                        cbSuspicious.setChecked(true);
                    cbSuspicious.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                // The second figure is the stations not shown plus the missing-station list; for
                // example, 100 stations with 80 shown and 5 in lackList give 80 and 25.
                showStationTimeSubTitle(totalSize, curSurfData.size() - totalSize + lackList.size());
            }
            if (lackSurfData.size() > 0) {
                addLack2MakerToMap(lackSurfData);
            }
        } else {
            // Null or empty data shows zero stations, with every entry of lackList counted as
            // missing; lackList must not be null here.
            showStationTimeSubTitle(0, lackList.size());
        }
    }

    /**
     * Builds the station markers for one sub-element. Stations with a value for the sub-element
     * come first, sorted high to low. Stations without one follow in input order. The result is
     * filtered by the quality checkboxes. Lack stations are added when cbOk is checked outside
     * T100 mode. In T100 mode the list is cut to 100. The result replaces markerOverlay.
     */
    private void addStationMarkersToMap(List<SurfData> surfDatas, MeteoSubElement subElement, List<StaInfoEntity> staInfoEntityList) {
        // Snapshot of elementType for the click listener. A dialog opened later uses the type
        // these markers were built with, even if elementType has changed since.
        final String eleType = elementType;
        Method subElementGetMethod = subElement.getMethod(); // 二级要素方法
        SingleMeteoElement mainElement = MeteoElementUtil.getSingleMeteoElement(eleType);

        // 当前二级要素有值的数据
        List<SurfData> showSurfData = new ArrayList<>();
        // 当前二级要素无值的数据，排在最后
        List<SurfData> unshowSurfData = new ArrayList<>();

        // step1:排序surfDatas逻辑
        if (surfDatas != null && surfDatas.size() > 0) {
            // In T100 mode the search panel is hidden and the search icon loses its background
            // colour before the list is rebuilt.
            if (isShowT100()) {
                if (llSearch.getVisibility() == View.VISIBLE) {
                    llSearch.setVisibility(View.GONE);
                }
                ivSearch.setBackgroundColor(getResources().getColor(R.color.transparent));
            }

            // A station lands in neither list when elementType or subElementType matches no branch
            // below. Such a station gets no marker at all.
            for (SurfData surfData : surfDatas) {
                // 按当前二级要素是否有值分组

                switch (elementType) {
                    case "hum":
                        SurfHumData surfHumData = surfData.getSurfHumData();
                        if ("相对湿度".equals(subElementType)) {
                            if (surfHumData.getHumidity() == null) {
                                unshowSurfData.add(surfData);
                            } else {
                                showSurfData.add(surfData);
                            }
                        } else if ("露点温度".equals(subElementType)) {
                            if (surfHumData.getDpt() == null) {
                                unshowSurfData.add(surfData);
                            } else {
                                showSurfData.add(surfData);
                            }
                        }
                        break;

                    case "prs":
                        // 气压要素
                        SurfPrsData surfPrsData = surfData.getSurfPrsData();
                        if (surfPrsData.getPressure() == null) {
                            unshowSurfData.add(surfData);
                        } else {
                            showSurfData.add(surfData);
                        }
                        break;

                    case "pre":
                        // 降水要素
                        SurfPreData surfPreData = surfData.getSurfPreData();
                        if ("过去1小时降水".equals(subElementType)) {
                            if (surfPreData.getPre1H() == null) {
                                unshowSurfData.add(surfData);
                            } else {
                                showSurfData.add(surfData);
                            }
                        } else if ("过去3小时降水".equals(subElementType)) {
                            if (surfPreData.getPre3H() == null) {
                                unshowSurfData.add(surfData);
                            } else {
                                showSurfData.add(surfData);
                            }
                        } else if ("过去6小时降水".equals(subElementType)) {
                            if (surfPreData.getPre6H() == null) {
                                unshowSurfData.add(surfData);
                            } else {
                                showSurfData.add(surfData);
                            }
                        } else if ("过去12小时降水".equals(subElementType)) {
                            if (surfPreData.getPre12H() == null) {
                                unshowSurfData.add(surfData);
                            } else {
                                showSurfData.add(surfData);
                            }
                        } else if ("过去24小时降水".equals(subElementType)) {
                            if (surfPreData.getPre24H() == null) {
                                unshowSurfData.add(surfData);
                            } else {
                                showSurfData.add(surfData);
                            }
                        } else if ("累计降水".equals(subElementType)) {
                            if (surfPreData.getPre() == null) {
                                unshowSurfData.add(surfData);
                            } else {
                                showSurfData.add(surfData);
                            }
                        }
                        break;

                    case "temp":
                        // 温度要素
                        SurfTempData surfTempData = surfData.getSurfTempData();
                        if ("当前气温".equals(subElementType)) {
                            if (surfTempData.getTemperature() == null) {
                                unshowSurfData.add(surfData);
                            } else {
                                showSurfData.add(surfData);
                            }
                        } else if ("最高气温".equals(subElementType)) {
                            if (surfTempData.getTempMax() == null) {
                                unshowSurfData.add(surfData);
                            } else {
                                showSurfData.add(surfData);
                            }
                        } else if ("最低气温".equals(subElementType)) {
                            if (surfTempData.getTempMin() == null) {
                                unshowSurfData.add(surfData);
                            } else {
                                showSurfData.add(surfData);
                            }
                        }
                        break;

                    case "vis":
                        // 能见度要素
                        SurfVisData surfVisData = surfData.getSurfVisData();
                        if ("1分钟平均能见度".equals(subElementType)) {
                            if (surfVisData.getVis1Mi() == null) {
                                unshowSurfData.add(surfData);
                            } else {
                                showSurfData.add(surfData);
                            }
                        } else if ("10分钟平均水平能见度".equals(subElementType)) {
                            if (surfVisData.getVis10Mi() == null) {
                                unshowSurfData.add(surfData);
                            } else {
                                showSurfData.add(surfData);
                            }
                        } else if ("最小水平能见度".equals(subElementType)) {
                            if (surfVisData.getVisMin() == null) {
                                unshowSurfData.add(surfData);
                            } else {
                                showSurfData.add(surfData);
                            }
                        }
                        break;

                    case "wind":
                        // 风要素
                        SurfWindData surfWindData = surfData.getSurfWindData();
                        if ("2分钟平均风向风速".equals(subElementType)) {
                            if (surfWindData.getWindS2Mi() == null) {
                                unshowSurfData.add(surfData);
                            } else {
                                showSurfData.add(surfData);
                            }
                        } else if ("10分钟平均风向风速".equals(subElementType)) {
                            if (surfWindData.getWindS10Mi() == null) {
                                unshowSurfData.add(surfData);
                            } else {
                                showSurfData.add(surfData);
                            }
                        } else if ("最大风向风速".equals(subElementType)) {
                            if (surfWindData.getWindSMax() == null) {
                                unshowSurfData.add(surfData);
                            } else {
                                showSurfData.add(surfData);
                            }
                        } else if ("瞬时风向风速".equals(subElementType)) {
                            if (surfWindData.getWindSInst() == null) {
                                unshowSurfData.add(surfData);
                            } else {
                                showSurfData.add(surfData);
                            }
                        } else if ("极大风向风速".equals(subElementType)) {
                            if (surfWindData.getWindSInstMax() == null) {
                                unshowSurfData.add(surfData);
                            } else {
                                showSurfData.add(surfData);
                            }
                        }
                        break;
                }
            }

            // Sorts high to low. A positive result puts o1 after o2. For example, o1 = 0.3 and o2
            // = 0.5 give 5 - 3 = 2, so 0.5 comes first. Values are scaled by 10 before the int
            // cast, so differences under 0.1 truncate to 0 and count as equal. For example, 1.23
            // and 1.21 give 12.3 - 12.1 = 0.2, which casts to 0. Collections.sort is stable, so
            // equal stations keep their input order. Every station here had a non-null value in
            // step 1 for the same sub-element names, so the null branches below are only guards.
            Collections.sort(showSurfData, new Comparator<SurfData>() {
                @Override
                public int compare(SurfData o1, SurfData o2) {
                    int result = 0;
                    float f1, f2;
                    // Stands in for a missing o1 value. Scaled by 10 it becomes 9999990.
                    float MAX = 999999.f; // 缺值时的默认值

                    switch (elementType) {
                        case "pre":
                            // 降水要素
                            SurfPreData surfPreData1 = o1.getSurfPreData();
                            SurfPreData surfPreData2 = o2.getSurfPreData();
                            if ("过去1小时降水".equals(subElementType)) {
                                if (surfPreData2.getPre1H() == null) {
                                    return (int) MAX;
                                }
                                f1 = surfPreData1.getPre1H() != null ? surfPreData1.getPre1H() * 10 : MAX * 10;
                                f2 = surfPreData2.getPre1H() * 10;
                                result = (int) (f2 - f1);
                            } else if ("过去3小时降水".equals(subElementType)) {
                                if (surfPreData2.getPre3H() == null) {
                                    return (int) MAX;
                                }
                                f1 = surfPreData1.getPre3H() != null ? surfPreData1.getPre3H() * 10 : MAX * 10;
                                f2 = surfPreData2.getPre3H() * 10;
                                result = (int) (f2 - f1);
                            } else if ("过去6小时降水".equals(subElementType)) {
                                if (surfPreData2.getPre6H() == null) {
                                    return (int) MAX;
                                }
                                f1 = surfPreData1.getPre6H() != null ? surfPreData1.getPre6H() * 10 : MAX * 10;
                                f2 = surfPreData2.getPre6H() * 10;
                                result = (int) (f2 - f1);
                            } else if ("过去12小时降水".equals(subElementType)) {
                                if (surfPreData2.getPre12H() == null) {
                                    return (int) MAX;
                                }
                                f1 = surfPreData1.getPre12H() != null ? surfPreData1.getPre12H() * 10 : MAX * 10;
                                f2 = surfPreData2.getPre12H() * 10;
                                result = (int) (f2 - f1);
                            } else if ("过去24小时降水".equals(subElementType)) {
                                if (surfPreData2.getPre24H() == null) {
                                    return (int) MAX;
                                }
                                f1 = surfPreData1.getPre24H() != null ? surfPreData1.getPre24H() * 10 : MAX * 10;
                                f2 = surfPreData2.getPre24H() * 10;
                                result = (int) (f2 - f1);
                            } else if ("累计降水".equals(subElementType)) {
                                if (surfPreData2.getPre() == null) {
                                    return (int) MAX;
                                }
                                f1 = surfPreData1.getPre() != null ? surfPreData1.getPre() * 10 : MAX * 10;
                                f2 = surfPreData2.getPre() * 10;
                                result = (int) (f2 - f1);
                            }
                            break;

                        case "temp":
                            // 温度要素
                            SurfTempData surfTempData1 = o1.getSurfTempData();
                            SurfTempData surfTempData2 = o2.getSurfTempData();
                            if ("当前气温".equals(subElementType)) {
                                if (surfTempData2.getTemperature() == null) {
                                    return (int) MAX;
                                }
                                f1 = surfTempData1.getTemperature() != null ? surfTempData1.getTemperature() * 10 : MAX * 10;
                                f2 = surfTempData2.getTemperature() * 10;
                                result = (int) (f2 - f1);
                            } else if ("最高气温".equals(subElementType)) {
                                if (surfTempData2.getTempMax() == null) {
                                    return (int) MAX;
                                }
                                f1 = surfTempData1.getTempMax() != null ? surfTempData1.getTempMax() * 10 : MAX * 10;
                                f2 = surfTempData2.getTempMax() * 10;
                                result = (int) (f2 - f1);
                            } else if ("最低气温".equals(subElementType)) {
                                if (surfTempData2.getTempMin() == null) {
                                    return (int) MAX;
                                }
                                f1 = surfTempData1.getTempMin() != null ? surfTempData1.getTempMin() * 10 : MAX * 10;
                                f2 = surfTempData2.getTempMin() * 10;
                                result = (int) (f2 - f1);
                            }
                            break;

                        case "hum":
                            // 湿度要素
                            SurfHumData surfHumData1 = o1.getSurfHumData();
                            SurfHumData surfHumData2 = o2.getSurfHumData();
                            if ("相对湿度".equals(subElementType)) {
                                if (surfHumData2.getHumidity() == null) {
                                    return (int) MAX;
                                }
                                f1 = surfHumData1.getHumidity() != null ? surfHumData1.getHumidity() * 10 : MAX * 10;
                                f2 = surfHumData2.getHumidity() * 10;
                                result = (int) (f2 - f1);
                            } else if ("露点温度".equals(subElementType)) {
                                if (surfHumData2.getDpt() == null) {
                                    return (int) MAX;
                                }
                                f1 = surfHumData1.getDpt() != null ? surfHumData1.getDpt() * 10 : MAX * 10;
                                f2 = surfHumData2.getDpt() * 10;
                                result = (int) (f2 - f1);
                            }
                            break;

                        case "prs":
                            // 气压要素
                            SurfPrsData surfPrsData1 = o1.getSurfPrsData();
                            SurfPrsData surfPrsData2 = o2.getSurfPrsData();

                            // A station without pressure data is reported as smaller than the
                            // other one, in whichever position it appears.
                            if (surfPrsData1 == null || surfPrsData2 == null) {
                                return -1;
                            }
                            if (surfPrsData2.getPressure() == null) {
                                return 9999999;
                            }
                            f1 = surfPrsData1.getPressure() != null ? surfPrsData1.getPressure() : MAX;
                            // Pressure is compared at full float precision, with no x10 scaling or
                            // int truncation, still high to low.
                            result = surfPrsData2.getPressure().compareTo(f1);
                            break;

                        case "vis":
                            // 能见度要素
                            SurfVisData surfVisData1 = o1.getSurfVisData();
                            SurfVisData surfVisData2 = o2.getSurfVisData();
                            if ("1分钟平均能见度".equals(subElementType)) {
                                if (surfVisData2.getVis1Mi() == null) {
                                    return (int) MAX;
                                }
                                f1 = surfVisData1.getVis1Mi() != null ? surfVisData1.getVis1Mi() * 10 : MAX * 10;
                                f2 = surfVisData2.getVis1Mi() * 10;
                                // The "10分钟平均水平能见度" sub-element has no branch in this case, so
                                // result stays 0. Those stations keep the order they were grouped
                                // in.
                                result = (int) (f2 - f1);
                            } else if ("最小水平能见度".equals(subElementType)) {
                                if (surfVisData2.getVisMin() == null) {
                                    return (int) MAX;
                                }
                                f1 = surfVisData1.getVisMin() != null ? surfVisData1.getVisMin() * 10 : MAX * 10;
                                f2 = surfVisData2.getVisMin() * 10;
                                result = (int) (f2 - f1);
                            }
                            break;

                        case "wind":
                            // 风要素
                            SurfWindData surfWindData1 = o1.getSurfWindData();
                            SurfWindData surfWindData2 = o2.getSurfWindData();

                            if ("2分钟平均风向风速".equals(subElementType)) {
                                if (surfWindData2.getWindS2Mi() == null) {
                                    return (int) MAX;
                                }
                                f1 = surfWindData1.getWindS2Mi() != null ? surfWindData1.getWindS2Mi() * 10 : MAX * 10;
                                f2 = surfWindData2.getWindS2Mi() * 10;
                                result = (int) (f2 - f1);
                            } else if ("10分钟平均风向风速".equals(subElementType)) {
                                if (surfWindData2.getWindS10Mi() == null) {
                                    return (int) MAX;
                                }
                                f1 = surfWindData1.getWindS10Mi() != null ? surfWindData1.getWindS10Mi() * 10 : MAX * 10;
                                f2 = surfWindData2.getWindS10Mi() * 10;
                                result = (int) (f2 - f1);
                            } else if ("最大风向风速".equals(subElementType)) {
                                if (surfWindData2.getWindSMax() == null) {
                                    return (int) MAX;
                                }
                                f1 = surfWindData1.getWindSMax() != null ? surfWindData1.getWindSMax() * 10 : MAX * 10;
                                f2 = surfWindData2.getWindSMax() * 10;
                                result = (int) (f2 - f1);
                            } else if ("瞬时风向风速".equals(subElementType)) {
                                if (surfWindData2.getWindSInst() == null) {
                                    return (int) MAX;
                                }
                                f1 = surfWindData1.getWindSInst() != null ? surfWindData1.getWindSInst() * 10 : MAX * 10;
                                f2 = surfWindData2.getWindSInst() * 10;
                                result = (int) (f2 - f1);
                            } else if ("极大风向风速".equals(subElementType)) {
                                if (surfWindData2.getWindSInstMax() == null) {
                                    return (int) MAX;
                                }
                                f1 = surfWindData1.getWindSInstMax() != null ? surfWindData1.getWindSInstMax() * 10 : MAX * 10;
                                f2 = surfWindData2.getWindSInstMax() * 10;
                                result = (int) (f2 - f1);
                            }
                            break;
                    }
                    return result;
                }
            });
            // Stations without a value go after all sorted ones, in their original order.
            showSurfData.addAll(unshowSurfData);
        }

        // step2:添加marker到地图上逻辑
        List<TextElementItem> items = new ArrayList<TextElementItem>();

        // suspiciousCount counts quality flag 1 and errorCount counts flag 2. Both are counted
        // before the T100 range skip and the checkbox filter below. They therefore cover every
        // station visited, including stations that get no marker.
        int suspiciousCount = 0, errorCount = 0;
        int numMarkers = 0; // 有数据站点的marker数量，不含缺报站点
        if (showSurfData.size() > 0) {
            for (int i = 0; i < showSurfData.size(); i++) {
                try {
                    SurfData surfData = showSurfData.get(i);
                    Object elementObject = null;
                    // If the main element object is null, value keeps this 0 and the qMethod call
                    // still receives null.
                    Float value = 0.f;
                    Float mainElementValue = 0.f;

                    // 获得一级要素的对象，用于调用二级要素的method方法
                    Method mainElementGetMethod = mainElement.getElementMethod();
                    elementObject = mainElementGetMethod.invoke(surfData);
                    if (elementObject != null) {
                        // 获取二级要素的值
                        value = (Float) subElementGetMethod.invoke(elementObject);
                    }

                    int result = 0;
                    // Without a qMethod the flag stays 0 and the station counts as normal. Flag 1
                    // pairs with cbSuspicious, flag 2 with cbError, and any other flag with cbOk.
                    if (subElement.getqMethod() != null)
                        result = (Integer) subElement.getqMethod().invoke(elementObject);
                    if (result == 1) {
                        suspiciousCount++;
                    } else if (result == 2) {
                        errorCount++;
                    }

                    // In T100 mode a null value or one outside these limits is skipped. The limits
                    // are: visibility above 99999, precipitation below 0 or above 999990, and
                    // anything else above 999. A skipped station never becomes an item, so
                    // stations without data never appear in the top 100.
                    if (isShowT100()) {
                        // 判断value是否在T100的值范围
                        if ("vis".equals(elementType)) {
                            if (value == null || value.floatValue() > 99999.f) {
                                continue;
                            }
                        } else if ("pre".equals(elementType)) {
                            if (value == null || value.floatValue() > 999990.f || value.floatValue() < 0.f) {
                                continue;
                            }
                        } else if (value == null || value.floatValue() > 999.f) {
                            continue;
                        }
                    }

                    // 有值时取要素值，否则为0
                    mainElementValue = value != null && elementObject != null ? value : 0;
                    // 获得最终要展示的数据
                    String finalValue = changeLabelValue(mainElementValue, eleType);

                    String type = surfData.getType();
                    String level = surfData.getLevel();

                    // 根据筛选按钮展示对应质量的数据
                    if ("1".equals(type)) {
                        // A station appears only when the checkbox for its own flag is checked.
                        // For example, a flag 1 station is dropped when only cbOk is checked.
                        if (cbOk.isChecked() && result != 1 && result != 2) {
                            items.add(new TextElementItem(surfData, finalValue, "1", cbStationName.isChecked(), cbStationNum.isChecked()));
                        } else {
                            if (cbSuspicious.isChecked() && result == 1) {
                                items.add(new TextElementItem(surfData, finalValue, "1", cbStationName.isChecked(), cbStationNum.isChecked()));
                            } else {
                                if (cbError.isChecked() && result == 2) {
                                    items.add(new TextElementItem(surfData, finalValue, "1", cbStationName.isChecked(), cbStationNum.isChecked()));
                                }
                            }
                        }
                    } else if ("19".equals(level)) {
                        if (cbOk.isChecked() && result != 1 && result != 2) {
                            items.add(new TextElementItem(surfData, finalValue, "19", cbStationName.isChecked(), cbStationNum.isChecked()));
                        } else {
                            if (cbSuspicious.isChecked() && result == 1) {
                                items.add(new TextElementItem(surfData, finalValue, "19", cbStationName.isChecked(), cbStationNum.isChecked()));
                            } else {
                                if (cbError.isChecked() && result == 2) {
                                    items.add(new TextElementItem(surfData, finalValue, "19", cbStationName.isChecked(), cbStationNum.isChecked()));
                                }
                            }
                        }
                    } else {
                        if (cbOk.isChecked() && result != 1 && result != 2) {
                            items.add(new TextElementItem(surfData, finalValue, cbStationName.isChecked(), cbStationNum.isChecked()));
                        } else {
                            if (cbSuspicious.isChecked() && result == 1) {
                                items.add(new TextElementItem(surfData, finalValue, cbStationName.isChecked(), cbStationNum.isChecked()));
                            } else {
                                if (cbError.isChecked() && result == 2) {
                                    items.add(new TextElementItem(surfData, finalValue, cbStationName.isChecked(), cbStationNum.isChecked()));
                                }
                            }
                        }
                    }

                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    break;
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
        // Taken before lack stations are added, so this counts only stations with data that passed
        // the filters.
        numMarkers = items.size();

        // 只有勾选正常的时候，才展示缺报的站点
        if (cbOk.isChecked()) {
            // Lack stations are never added in T100 mode, so the top-100 list holds only stations
            // with data.
            if (!isShowT100()) {
                if (staInfoEntityList != null && staInfoEntityList.size() > 0)
                    for (int i = 0; i < staInfoEntityList.size(); i++) {
                        StaInfoEntity staInfoEntity = staInfoEntityList.get(i);
                        String type = staInfoEntity.getType();
                        String level = staInfoEntity.getLevel();
                        if ("1".equals(type)) {
                            items.add(new TextElementItem(staInfoEntity, "lack", "1"));
                        } else {
                            if ("19".equals(level)) {
                                items.add(new TextElementItem(staInfoEntity, "lack", "19"));
                            } else {
                                items.add(new TextElementItem(staInfoEntity, "lack"));
                            }
                        }
                    }
            }
        }

        int numT100 = 0;
        if (isShowT100()) {
            // numT100 = min(items.size(), 100). For example, 250 items give 100 and 40 items give
            // 40.
            if (items.size() >= 100)
                numT100 = 100;
            else
                numT100 = items.size() >= 100 ? 100 : items.size();
            // subList returns a view of the full list. Only the first 100 reach the overlay, and
            // they are the largest values because of the step 1 order.
            items = items.subList(0, items.size() >= 100 ? 100 : items.size());
        } else {
            numT100 = numMarkers;
        }

        // The field is overwritten on every call.
        clusterRadius = isShowT100() ? 0 : 20;

        // These checkbox changes run after the items were filtered. They affect the next build,
        // not the markers of this call.
        if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
            // 没有错误或可疑数据时禁用对应的筛选框
            if (errorCount == 0) {
                // With no flag 2 station the error box is disabled and unchecked. It is checked
                // again only while isErrorChecked is set.
                cbError.setEnabled(false);
                cbError.setChecked(false);
                cbError.setTextColor(getResources().getColor(R.color.gray0));
            } else {
                cbError.setEnabled(true);
                if (isErrorChecked)
                    cbError.setChecked(true);
                cbError.setTextColor(getResources().getColor(R.color.dark_blue));
            }
            // With no flag 1 station the suspicious box is disabled and unchecked. It is checked
            // again only while isSuspiciousChecked is set.
            if (suspiciousCount == 0) {
                cbSuspicious.setEnabled(false);
                cbSuspicious.setChecked(false);
                cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
            } else {
                cbSuspicious.setEnabled(true);
                if (isSuspiciousChecked) {
                    cbSuspicious.setChecked(true);
                }
                cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
            }

            // The second count is every other station. For example, 500 in curSurfData, 100 shown
            // and 30 lack stations give a subtitle of 100 and 430. The total uses curSurfData, not
            // the surfDatas argument.
            showStationTimeSubTitle(numT100, curSurfData.size() - numT100 + staInfoEntityList.size());
        } else {
            // With no quality box checked and the quality panel not visible, the counts are all
            // stations with data and all lack stations.
            showStationTimeSubTitle(curSurfData.size(), staInfoEntityList.size());
        }

        // Built from the filtered and possibly cut items. The earlier markerOverlay is not cleared
        // here.
        TextMarkerClusterOverlay overlay = new TextMarkerClusterOverlay(aMap, items, clusterRadius, AutoStationActivity.this);
        overlay.setTextCriteria(mainElement.getTextCriteria());
        // step3:对marker添加点击事件
        overlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
            @Override
            public void onClick(Marker marker, final List<TextElementItem> clusterItems) {

                // Only the first item of the clicked cluster is used. An item with SurfData opens
                // an element dialog. An item without one is a lack station and shows its station
                // info.
                final SurfData surfData = clusterItems.get(0).getSurfData();
                final StaInfoEntity staInfoEntity = clusterItems.get(0).getData();

                if (surfData != null) {
                    if (AutoStationUtil.isHourType(hourType)) {
                        // The sub-element name is read from subElements at click time, while
                        // eleType is the value captured when the markers were built.
                        String elementName = subElements.get(subElementIndex).getName();
                        AutoStationUtil.showElementHourDialog(AutoStationActivity.this, surfData, hourType, eleType, elementName);
                    } else {
                        AutoStationUtil.showElementMinuteDialog(AutoStationActivity.this, surfData, hourType, eleType);
                    }
                } else {
                    showLackMakerInfo(staInfoEntity);
                }
            }
        });
        // Replaces the reference. Later operations on markerOverlay act on this overlay only.
        markerOverlay = overlay;
    }

	/**
	 * 分钟要素
	 *
	 * @param anyTimeDataList
	 * @param startTime
	 * @param endTime
	 */
	private void addAnyTimeStationMarkersToMap(final List<SurfAnyTimeData>
														   anyTimeDataList, final String startTime, final String endTime) {
		final String eleType = getCheckedTag(anyTimeElementTab);
		final AnyTimeMeteoElement anyTimeMeteoElement = MeteoElementUtil.getAnyTimeMeteoElement(eleType);
		// 添加 Marker 显示覆盖物
		if (anyTimeDataList != null) {
			List<TextAnyTimeElementItem> list = new ArrayList<>();
			for (SurfAnyTimeData data : anyTimeDataList) {
				float aFloat = 0.0f;

				// Any failure here, including a null return, leaves the value at 0, which
				// changeLabelValue then formats as a real 0 (blank for "pre").
				try {
					Method elementMethod = anyTimeMeteoElement.getElementMethod();
					if (elementMethod != null) {
						aFloat = (Float) elementMethod.invoke(data);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				TextAnyTimeElementItem item = new TextAnyTimeElementItem(data, changeLabelValue(aFloat, eleType),cbStationName.isChecked(),cbStationNum.isChecked());
				list.add(item);
			}

			TextAnyTimeMarkerClusterOverlay markerClusterOverlay = new TextAnyTimeMarkerClusterOverlay(aMap, list, clusterRadius, this);
			markerClusterOverlay.setTextCriteria(anyTimeMeteoElement.getTextCriteria());
			markerClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
				@Override
				public void onClick(Marker marker, List<TextAnyTimeElementItem> clusterItems) {
					AutoStationUtil.showAnytimeElementMinuteDialog(AutoStationActivity.this,
							clusterItems.get(0).getSurfAnyTimeData(), "minute", eleType, startTime, endTime);
				}
			});

			markerOverlay = markerClusterOverlay;
		}
	}

	/**
	 * 分钟要素，同时标出缺测站点
	 *
	 * @param data
	 * @param startTime
	 * @param endTime
	 * @param lackData
	 */
	private void addAnyTimeStationMarkersToMap(final List<SurfAnyTimeData> data, final String startTime,
											   final String endTime, final List<StaInfoEntity> lackData) {
		final String eleType = getCheckedTag(anyTimeElementTab);
		final AnyTimeMeteoElement anyTimeMeteoElement = MeteoElementUtil.getAnyTimeMeteoElement(eleType);
		List<TextAnyTimeElementItem> list = new ArrayList<>();
		// 添加 Marker 显示覆盖物
		if (data != null && data.size() > 0) {
			if (isShowT100()) {
				// Maximum, precipitation and snow-depth types sort descending and minimum types
				// ascending, so the strongest stations come first for the top-100 cut below.
				// Values other than precipitation are scaled by 10 and truncated, so stations less
				// than 0.1 apart compare equal.
				Collections.sort(data, new Comparator<SurfAnyTimeData>() {
					@Override
					public int compare(SurfAnyTimeData o1, SurfAnyTimeData o2) {
						switch (eleType) {
							case "humMax":
								return (int) (o2.getMaxHum() * 10 - o1.getMaxHum() * 10);
							case "humMin":
								return (int) (o1.getMinHum() * 10 - o2.getMinHum() * 10);
							case "tempMax":
								return (int) (o2.getTempMax() * 10 - o1.getTempMax() * 10);
							case "tempMin":
								return (int) (o1.getTempMin() * 10 - o2.getTempMin() * 10);
							case "pre":
								return Float.compare(o2.getPre(), o1.getPre());
							case "other":
								return (int) (o2.getSnowDepth() * 10 - o1.getSnowDepth() * 10);
							default:
								return 0;
						}
					}
				});
			}

			for (SurfAnyTimeData anyTimeData : data) {
				float aFloat = 0.0f;

				try {
					Method elementMethod =
							anyTimeMeteoElement.getElementMethod();
					if (elementMethod != null) {
						aFloat = (Float) elementMethod.invoke(anyTimeData);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// In top-100 mode the list stops at 100 items, and values above 999 are skipped
				// without using up a slot. Outside that mode every station is kept.
				if (isShowT100()) {
					if (list.size() >= 100) {
						break;
					} else if (aFloat > 999.0f) {
						continue;
					}
				}

				// The type "1" check runs before the level "19" check, so a station matching both
				// is tagged "1".
				if ("1".equals(anyTimeData.getType())) {
					TextAnyTimeElementItem item = new TextAnyTimeElementItem(anyTimeData,
							changeLabelValue(aFloat, eleType), "1", cbStationName.isChecked(), cbStationNum.isChecked());
					list.add(item);
				} else if ("19".equals(anyTimeData.getLevel())) {
					TextAnyTimeElementItem item = new TextAnyTimeElementItem(anyTimeData,
							changeLabelValue(aFloat, eleType), "19", cbStationName.isChecked(), cbStationNum.isChecked());
					list.add(item);
				} else {
					TextAnyTimeElementItem item = new TextAnyTimeElementItem(anyTimeData,
							changeLabelValue(aFloat, eleType), cbStationName.isChecked(), cbStationNum.isChecked());
					list.add(item);
				}

			}
		}

		// Missing stations are drawn only in the full view, never in the top-100 list.
		if (!isShowT100()) {
			if (lackData != null && lackData.size() > 0) {
				for (int i = 0; i < lackData.size(); i++) {
					StaInfoEntity lackDatum = lackData.get(i);
					String type = lackDatum.getType();
					String level = lackDatum.getLevel();

					if ("1".equals(type)) {
						TextAnyTimeElementItem item = new TextAnyTimeElementItem(lackDatum, "lack", "1");
						list.add(item);
					} else if ("19".equals(level)) {
						TextAnyTimeElementItem item = new TextAnyTimeElementItem(lackDatum, "lack", "19");
						list.add(item);
					} else {
						TextAnyTimeElementItem item = new TextAnyTimeElementItem(lackDatum, "lack");
						list.add(item);
					}
				}
			}
		}
		// Top-100 mode uses a radius of 0 so the ranked stations are not merged. The full view
		// uses 20.
		clusterRadius = !isShowT100() ? 20 : 0;
		TextAnyTimeMarkerClusterOverlay markerClusterOverlay = new TextAnyTimeMarkerClusterOverlay(aMap, list, clusterRadius, this);
		markerClusterOverlay.setTextCriteria(anyTimeMeteoElement.getTextCriteria());
		markerClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
			@Override
			public void onClick(Marker marker, List<TextAnyTimeElementItem> clusterItems) {
				// Only the first item of a cluster is used. An item without observation data is a
				// missing station, so its station info is shown instead.
				SurfAnyTimeData surfAnyTimeData = clusterItems.get(0).getSurfAnyTimeData();
				StaInfoEntity staInfoEntity = clusterItems.get(0).getData();
				if (surfAnyTimeData != null) {
					AutoStationUtil.showAnytimeElementMinuteDialog(AutoStationActivity.this,
							surfAnyTimeData, "minute", eleType, startTime, endTime);
				} else {
					AutoStationActivity.this.showLackMakerInfo(staInfoEntity);
				}
			}
		});

		markerOverlay = markerClusterOverlay;
	}

	private void showLackMakerInfo(StaInfoEntity staInfoEntity) {
		AutoStationUtil.showLackStationInfo(this, staInfoEntity);
	}

	private void showLackMakerInfo(SurfData surfData) {
		AutoStationUtil.showLackStationInfo(this, surfData);
	}

	/**
	 * 根据当前要素设置界面并查询数据
	 */

	public void searchElementData(String setLocationCode) {
		// "comprehensive" forces the OK box off and disables it. Other elements restore the user's
		// choice kept in isOkChecked.
		if ("comprehensive".equals(elementType)) {//综合
			cbOk.setChecked(false);
			cbOk.setEnabled(false);
			cbOk.setTextColor(getResources().getColor(R.color.gray0));
		} else {
			cbOk.setEnabled(true);
			if (isOkChecked) {
				cbOk.setChecked(true);
			}
			cbOk.setTextColor(getResources().getColor(R.color.dark_blue));
		}

		//数据质控页面
		if (AutoStationUtil.isShowColorMap(showTypeTab)) {
			cbColorCardOk.setVisibility(View.GONE);
			llQuality.setVisibility(View.GONE);
		} else {
			cbColorCardOk.setVisibility(View.GONE);
			if (!isSingleType) {//分钟
				//数据质量隐藏
				llQuality.setVisibility(View.GONE);
			} else {
				llQuality.setVisibility(View.GONE);
			}
		}

		String eleTypeTxt = elementTextMap.get(elementType);
		ivShowWeatherCode.setVisibility(View.INVISIBLE);
		if ("其他".equals(eleTypeTxt)) {//其他
			eleTypeTxt = subElementType;
			if (subElementType.equals("现在天气")) {
				ivShowWeatherCode.setVisibility(View.VISIBLE);
			}
		}
		setTitle(areaTypeText + stationTypeText + eleTypeTxt + "观测数据");

		// The cluster pixel radius depends on area and station type: 20 for "hb" with "1,2", 0 for
		// "hb" national only, and 15 otherwise.
		if ("hb".equals(areaType) && "1,2".equals(stationType)) {
			clusterRadius = 20;
		} else if ("hb".equals(areaType) && "1".equals(stationType)) {
			clusterRadius = 0;
		} else {
			clusterRadius = 15;
		}
		if (AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard()) {
			setColorCardVisibility(true);
		} else {
			setColorCardVisibility(false);
		}

		String eleType = elementType;
		if (AutoStationUtil.isShowColorMap(showTypeTab)) {
			Log.d("AutoStationActivity", "eleType: " + eleType + ",eleTypeTxt: " + eleTypeTxt);
			// When a popup is pending it is shown once, the flag is cleared and this pass draws no
			// color map.
			if (isShowPop) {//弹框
				initSubelementPop();
				isShowPop = false;
			} else {
				if (AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard()) {
					setColorCardVisibility(true);
				} else {
					setColorCardVisibility(false);
				}
				SingleMeteoElement singleMeteoElement = MeteoElementUtil.getSingleMeteoElement(elementType);
				// Hourly precipitation at non-national stations uses the sub-area rain list. Other
				// hourly national requests use the element's hourly list, and everything else uses
				// the minute list. subElementIndex must stay within the chosen list.
				if (!AutoStationUtil.isCountryStation(stationType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType)) {
					subElements = MeteoElementUtil.getSubAreaRainHourElement();
				} else if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType)) {
					subElements = singleMeteoElement.getSubHourElements();
				} else {//分钟
					subElements = singleMeteoElement.getSubMinuteElements();
				}

				if (AutoStationUtil.isShowColorMap(showTypeTab)) {
					if (!AutoStationUtil.isShowColorMap(showTypeTab) || !isShowColorCard()) {
						setColorCardVisibility(false);
					} else {
						setColorCardVisibility(true);
					}

					// "otherSnow" is requested as "other", read through getSnowDepth.
					if ("otherSnow".equals(elementType)) {
						showColorMap(hourType, areaType, stationType, "other", "getSnowDepth");
					} else {
						showColorMap(hourType, areaType, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
					}
				}
			}
		}

		if (AutoStationUtil.isShowStationData(showTypeTab)) {
			//按站号或者站名查询
			String time = etSingleTimeValue.getText().toString();
			String setTime = null;
			if (AutoStationUtil.isHourType(hourType)) {//小时
				// Hourly input is padded with ":00:00" and minute input with ":00", so both reach
				// the query as full timestamps. The -8 and 11 are passed through unchanged to
				// Formator.
				setTime = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -8, Calendar.HOUR_OF_DAY) + ":00:00";
			} else {
				setTime = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -8, Calendar.HOUR_OF_DAY) + ":00";
			}

			// TextUtils.isEmpty already covers null and "". With no station code or name, the
			// whole area is queried.
			if (TextUtils.isEmpty(setLocationCode) || "".equals(setLocationCode)) {//未输入站号或站名时按区域查询
				getAutoStationData(areaType, stationType, hourType, eleType, setTime);
			} else {
				getAutoStationDataByCode(setLocationCode, eleType, stationType, hourType, setTime);
			}
		}
		isShowRadarIcon();

		// Each call installs a new listener, replacing the one set by the previous call.
		aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
			@Override
			public void onCameraChange(CameraPosition cameraPosition) {
				Log.d("AutoStationActivity", "onCameraChange: 地图的放大级别为: ==" + cameraPosition.zoom);
			}

			@Override
			public void onCameraChangeFinish(CameraPosition cameraPosition) {
				float zoom = cameraPosition.zoom;
				Log.d("AutoStationActivity", "onCameraChangeFinish: 放大的级别为: ==" + zoom);
				// The seek bar starts at zoom 4, and the label adds 1 back. Zoom 10 gives progress
				// 6 and label "7".
				seekBar.setProgress((int) zoom - 4);//从-4开始
				int progress = seekBar.getProgress();
				tvZoom.setText((progress + 1) + "");

				// Zoom is capped at 9 for the label position. The top margin is (8 - (zoom - 3)) *
				// 10 dp, so zoom 9 gives 20 dp and zoom 4 gives 70 dp.
				zoom = zoom >= 10 ? 9 : zoom;
				//可以在tvzoom显示进行变化
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
						tvZoom.getLayoutParams();

				//应该根据zoom权重来决定 dp
				int i = ((int) zoom - 3);
				layoutParams.setMargins(DisplayUtil.dip2px(AutoStationActivity.this, 3),
						DisplayUtil.dip2px(AutoStationActivity.this, (8 - i) * 10), 0, 0);

				tvZoom.setLayoutParams(layoutParams);
			}
		});

	}

	/**
	 * 请求第一次的数据
	 *
	 * @param setLocationCode
	 */
	public void requestFirstElementData(String setLocationCode) {
		// The previous overlays are cleared before the title and data are rebuilt.
		clearMap();

		String eleTypeTxt = elementTextMap.get(elementType);
		ivShowWeatherCode.setVisibility(View.INVISIBLE);
		if ("其他".equals(eleTypeTxt)) {//其他
			eleTypeTxt = subElementType;
			if (subElementType.equals("现在天气")) {
				ivShowWeatherCode.setVisibility(View.VISIBLE);
			}
		}
		setTitle(areaTypeText + stationTypeText + eleTypeTxt + "观测数据");
		if ("hb".equals(areaType) && "1,2".equals(stationType)) {
			clusterRadius = 20;
		} else if ("hb".equals(areaType) && "1".equals(stationType)) {
			clusterRadius = 0;
		} else {
			clusterRadius = 15;
		}
		if (AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard()) {
			setColorCardVisibility(true);
		} else {
			setColorCardVisibility(false);
		}

		String eleType = elementType;
		if (AutoStationUtil.isShowColorMap(showTypeTab)) {
			Log.d("AutoStationActivity", "eleType: " + eleType + ",eleTypeTxt: " + eleTypeTxt);
			// Snow depth bypasses subElements. Every other element reads subElements at
			// subElementIndex, so that list must already be filled.
			if ("积雪深度".equals(eleTypeTxt)) {
				showColorMap(hourType, areaType, stationType, eleType, "getSnowDepth");
			} else {
				showColorMap(hourType, areaType, stationType, eleType, subElements.get(subElementIndex).getMethod().getName());
			}
		}
		if (AutoStationUtil.isShowStationData(showTypeTab)) {
			String time = etSingleTimeValue.getText().toString();
			String setTime = null;
			if (AutoStationUtil.isHourType(hourType)) {//小时
				setTime = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -8, Calendar.HOUR_OF_DAY) + ":00:00";
			} else {
				setTime = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -8, Calendar.HOUR_OF_DAY) + ":00";
			}
			if (TextUtils.isEmpty(setLocationCode) || "".equals(setLocationCode)) {//未输入站号或站名时按区域查询
				getAutoStationData(areaType, stationType, hourType, eleType, setTime);
			} else {
				getAutoStationDataByCode(setLocationCode, eleType, stationType, hourType, setTime);
			}
		}
	}

	/**
	 * 地图标点 转换显示值
	 *
	 * @param value
	 * @param eleType
	 * @return
	 */
	public String changeLabelValue(Float value, String eleType) {
		// A null value is formatted as 0.
		float serialValue = value == null ? 0 : value;

		String labelValue = "0";
		if ("pre".equals(eleType)) {//降水
			// Order matters: the 999990 marker shows as "0" and must be tested before the "> 999"
			// check, which would otherwise blank it. A true zero is blank, -0.1 shows "*", and
			// other amounts round up, so 2.3 shows "3".
			if (serialValue == 999990) {
				labelValue = "0";
			} else if (serialValue == 0 || (serialValue > 999)) {
				labelValue = "";
			} else if (serialValue == -0.1f) {
				labelValue = "*";
			} else {
				labelValue = String.valueOf((int) Math.ceil(serialValue));
			}
		} else if ("temp".equals(eleType) ||
				"tempMax".equals(eleType) ||//极大值温度
				"tempMin".equals(eleType)) {//极小值温度

			// Negative temperatures round down and non-negative ones round to nearest, so -2.3
			// shows "-3" and 2.5 shows "3".
			if ((serialValue > 999)) {
				labelValue = "";
			} else if (serialValue >= 0) {
				labelValue = String.valueOf(Math.round(serialValue));
			} else {
				labelValue = String.valueOf((int) Math.floor(serialValue));
			}

		} else if ("vis".equals(eleType)) {//能见度
			// The raw value is rounded up, divided by 1000 and shown with one decimal. 12345 shows
			// "12.3", and 5000 becomes "5.0", then "5".
			labelValue = String.valueOf((int) Math.ceil(serialValue));
			if ((serialValue == 999999) || (serialValue == 999998) || (serialValue == 999990)) {
				labelValue = "";
			} else {
				labelValue = String.format("%.1f", (Float.parseFloat(labelValue) / 1000));
				if (labelValue.contains(".0"))
					labelValue = labelValue.split("\\.")[0];
			}
		} else if ("other".equals(eleType)) {
			String name = subElements.get(subElementIndex).getName();

			if ("现在天气".equals(name)) {
				// Codes 0–9 are padded to two digits: 5.0 becomes "05.0", then "05".
				if (serialValue >= 0 && serialValue <= 9) {
					labelValue = "0" + serialValue;
					if (labelValue.contains(".")) {
						labelValue = labelValue.substring(0, labelValue.indexOf("."));
					}
				} else if (serialValue == 999999) {
					return "";
				} else {
					labelValue = Math.round(serialValue) + "";
				}
			} else if ("低云量".equals(name) || "总云量".equals(name)) {
				if (serialValue < 0 || (serialValue == 999999) || (serialValue == 999998) || serialValue > 99999) {
					labelValue = "";
				} else {
					// Cloud amounts are divided by 10 and rounded up, so 85 shows "9".
					labelValue = (int) Math.ceil(serialValue / 10) + "";
				}
			} else if (serialValue < 0 || (serialValue == 999999) || (serialValue == 999998) || serialValue > 99999) {
				labelValue = "";
			} else {
				labelValue = Utils.deleteZero(serialValue);
			}
		} else if ("comprehensive".equals(eleType)) {//综合
			String name = subElements.get(subElementIndex).getName();

			if ("总云量".equals(name)) {
				if (serialValue < 0 || (serialValue == 999999) || (serialValue == 999998) || serialValue > 99999) {
					labelValue = "";
				} else {
					labelValue = (int) Math.ceil(serialValue / 10) + "";
				}

			} else {
				// Unlike "other", zero is blank here too.
				if ((serialValue <= 0) || (serialValue == 999999) || (serialValue == 999998) || serialValue > 99999) {
					labelValue = "";
				} else {
					labelValue = Utils.deleteZero(serialValue);
				}
			}
		} else if ("otherEvpBig".equals(eleType)) {//蒸发 保留1位小数
			if (serialValue < 0 || (serialValue == 999999) || (serialValue == 999998) || serialValue > 99999) {
				labelValue = "";
			} else {
				labelValue = Utils.deleteZero(String.format("%.1f", serialValue));
			}
		} else if ("hum".equals(eleType)) {//湿度
			if (serialValue > 999) {
				labelValue = "";
			} else if (serialValue >= 0) {
				labelValue = String.valueOf(Math.round(serialValue));
			} else {
				labelValue = String.valueOf((int) Math.floor(serialValue));
			}
		} else {
			labelValue = String.valueOf((int) Math.ceil(serialValue));
			if ((serialValue == 999999) ||
					(serialValue == 999998) || (serialValue == 999990)) {
				labelValue = "";
			}
		}
		return labelValue;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// AMap's MapView must receive the activity lifecycle calls to pause and resume its
		// rendering.
		mMapView.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();

	}


    /**
     * The teardown calls asr and mMapView without a null check, so both must be set before the
     * activity is destroyed. Recognition is cancelled before this activity is unregistered as its
     * listener.
     */
    @Override
    protected void onDestroy() {
        Log.d("AutoStationActivity", "onDestroy: ");
        super.onDestroy();
        if (voiceView != null && voiceView.isShowing()) {
            voiceView.dismiss();
        }
        if (markerOverlay != null) {
            markerOverlay.onDestroy();
        }
        mMapView.onDestroy();
        asr.send("asr.cancel", "{}", null, 0, 0);
        asr.unregisterListener(this);
        if (playerAssistor != null) {
            playerAssistor.stop();
        }
        if (gol != null) {
            gol.remove();
        }
        // Only the array reference is dropped. The bitmaps it held are not recycled here.
        bitmaps = null;

        // Walks from the last index down so that remove(i) never shifts an element still to be
        // visited.
        if (searchPolylines != null && searchPolylines.size() > 0) {// 清除上一次搜索图层
            for (int i = searchPolylines.size() - 1; i >= 0; i--) {
                searchPolylines.get(i).remove();
                searchPolylines.remove(i);
            }
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A fixed "pre" value is stored under key "pre" before the map view writes its own state
        // into the same bundle.
        outState.putString("pre", "pre");
        mMapView.onSaveInstanceState(outState);
        Log.d("AutoStationActivity", "onSaveInstanceState: ");
    }


    /**
     * Clears station markers, lack-station overlays, polygons and rain markers. Boundary and
     * search polylines are left in place.
     */
    public void clearMap() {
        clearStation();
        clearLackStation();
        clearPolygon();
        clearRainMarker();
    }

    public void clearPolygon() {
        if (polygonList != null && polygonList.size() > 0) {
            // The list shrinks by one on each pass. Walking backwards keeps index i valid after
            // remove(polygon) drops the element just read.
            for (int i = polygonList.size() - 1; i >= 0; i--) {
                Polygon polygon = polygonList.get(i);
                polygon.remove();
                polygonList.remove(polygon);
            }
        }
    }

    public void clearRainMarker() {
        if (polygonMarkerList != null && polygonMarkerList.size() > 0) {
            // Same backward walk as clearPolygon, so the index stays in range while markers are
            // removed.
            for (int i = polygonMarkerList.size() - 1; i >= 0; i--) {
                Marker marker = polygonMarkerList.get(i);
                marker.remove();
                polygonMarkerList.remove(marker);
            }
        }
    }


    /**
     * Both overlays are destroyed and their fields set to null. Calling this again does nothing,
     * and a new overlay must be created before lack stations are drawn again.
     */
    public void clearLackStation() {
        if (lackMarkerOverlay != null) {
            lackMarkerOverlay.destroy();
            lackMarkerOverlay = null;
        }
        if (lack2MarkerOverlay != null) {
            lack2MarkerOverlay.destroy();
            lack2MarkerOverlay = null;
        }
    }

    /**
     * Unlike clearLackStation, the destroyed overlays stay referenced in their fields.
     */
    public void clearStation() {
        if (markerOverlay != null) {
            markerOverlay.onDestroy();
        }
        if (colorMapOverlay != null) {
            colorMapOverlay.destroy();
        }
    }


    /**
     * Search polylines are removed from the map but stay in searchPolylines, so the list keeps its
     * size.
     */
    public void clearPolyline() {
        if (searchPolylines != null && searchPolylines.size() > 0) {// 清除上一次搜索图层
            for (int i = searchPolylines.size() - 1; i >= 0; i--) {
                searchPolylines.get(i).remove();
            }
        }
    }

    /**
     * Only visibility changes. The polylines stay on the map and in the list, so showing them
     * again needs no rebuild.
     */
    public void hideShowCityPolyline(boolean isShow) {
        if (cityPolylines != null && cityPolylines.size() > 0) {
            for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                cityPolylines.get(i).setVisible(isShow);
            }
        }
    }


    public void hideShowCjlyPolyline(boolean isShow) {
        if (cjlyPolylines != null && cjlyPolylines.size() > 0) {
            for (int i = cjlyPolylines.size() - 1; i >= 0; i--) {
                cjlyPolylines.get(i).setVisible(isShow);
            }
        }
    }


    /**
     * The single-time field must match the pattern chosen by hourType. The hour type expects
     * "yyyy-MM-dd HH" and shows "yyyy年MM月dd日HH时BJT". The other type adds ":mm" and "mm分".
     */
    private void showColorTimeSubTitle() {
        String subTitleElement = subElements.get(subElementIndex).getName();
        ElementUnit elementUnit = ElementUnit.getByElement(elementType);
        String unitStr;
        // Visibility is always labelled in km, whatever unit ElementUnit holds for it.
        if (elementUnit == ElementUnit.VIS) {
            unitStr = "km";
        } else {
            unitStr = elementUnit.getUnit();

            // Under "hum", only 露点温度 is shown in ℃. The other humidity sub-elements keep the
            // element's own unit.
            if (elementType.equals("hum") && "露点温度".equals(subElements.get(subElementIndex).getName())) {
                unitStr = "℃";
            }
        }
        if (AutoStationUtil.isHourType(hourType)) {
            String format = "yyyy-MM-dd HH";
            long longDate = DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), format);

            String subTitleTime = DateUtils.format(longDate, "yyyy年MM月dd日HH时") + "BJT";
            setSubtitle(subTitleTime + "\n" + subTitleElement + "(单位:" + unitStr + ")");
        } else {
            String format = "yyyy-MM-dd HH:mm";
            long longDate = DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), format);

            String subTitleTime = DateUtils.format(longDate, "yyyy年MM月dd日HH时mm分") + "BJT";
            setSubtitle(subTitleTime + "\n" + subTitleElement + "(单位:" + unitStr + ")");
        }
    }

    /**
     * Start and end are parsed with the same pattern, so both fields must use the format chosen by
     * hourType. Each formatted time carries two trailing spaces after BJT.
     */
    private void showColorAnyTimeSubTitle() {
        String subTitleTime1 = "";
        String subTitleTime2 = "";
        if (AutoStationUtil.isHourType(hourType)) {
            String validStartTime = etTimeValueStart.getText().toString();
            String validEndTime = etTimeValueEnd.getText().toString();
            String format = "yyyy-MM-dd HH";
            long validStartDate = DateUtils.parseLongDate(validStartTime, format);
            long validEndDate = DateUtils.parseLongDate(validEndTime, format);

            subTitleTime1 = DateUtils.format(validStartDate, "yyyy年MM月dd日HH时") + "BJT  ";
            subTitleTime2 = DateUtils.format(validEndDate, "yyyy年MM月dd日HH时") + "BJT  ";
        } else {
            String validStartTime = etTimeValueStart.getText().toString();
            String validEndTime = etTimeValueEnd.getText().toString();
            String format = "yyyy-MM-dd HH:mm";
            long validStartDate = DateUtils.parseLongDate(validStartTime, format);
            long validEndDate = DateUtils.parseLongDate(validEndTime, format);

            subTitleTime1 = DateUtils.format(validStartDate, "yyyy年MM月dd日HH时mm分") + "BJT  ";
            subTitleTime2 = DateUtils.format(validEndDate, "yyyy年MM月dd日HH时mm分") + "BJT  ";
        }
        setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_color), subTitleTime1, subTitleTime2));
    }

    /**
     * The subtitle shows shownCount and shownCount + unshownCount. For example, shownCount 1 with
     * unshownCount 3 shows 1 and 4.
     */
    private void showStationAnyTimeSubTitle(int shownCount, int unshownCount) {
        String subTitleTime1 = "";
        String subTitleTime2 = "";
        if (AutoStationUtil.isHourType(hourType)) {
            String validStartTime = etTimeValueStart.getText().toString();
            String validEndTime = etTimeValueEnd.getText().toString();
            String format = "yyyy-MM-dd HH";
            long validStartDate = DateUtils.parseLongDate(validStartTime, format);
            long validEndDate = DateUtils.parseLongDate(validEndTime, format);

            subTitleTime1 = DateUtils.format(validStartDate, "yyyy年MM月dd日HH时") + "BJT  ";
            subTitleTime2 = DateUtils.format(validEndDate, "yyyy年MM月dd日HH时") + "BJT  ";
        } else {
            String validStartTime = etTimeValueStart.getText().toString();
            String validEndTime = etTimeValueEnd.getText().toString();
            String format = "yyyy-MM-dd HH:mm";
            long validStartDate = DateUtils.parseLongDate(validStartTime, format);
            long validEndDate = DateUtils.parseLongDate(validEndTime, format);

            subTitleTime1 = DateUtils.format(validStartDate, "yyyy年MM月dd日HH时mm分") + "BJT  ";
            subTitleTime2 = DateUtils.format(validEndDate, "yyyy年MM月dd日HH时mm分") + "BJT  ";
        }
        setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_anytime), subTitleTime1, subTitleTime2, shownCount, shownCount + unshownCount));
    }

    /**
     * Builds the subtitle for one time point. The unit and the format depend on elementType and on
     * the name of the selected sub-element.
     */
    private void showStationTimeSubTitle(int shownCount, int unshownCount) {
        String subTitleTime = "";
        if (AutoStationUtil.isHourType(hourType)) {
            // 格式化日期 yyyy-MM-dd HH
            subTitleTime = DateUtils.format(DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH"), "yyyy年MM月dd日HH时") + "BJT  ";
        } else {
            // 格式化日期 yyyy-MM-dd HH:mm
            subTitleTime = DateUtils.format(DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH:mm"), "yyyy年MM月dd日HH时mm分") + "BJT  ";
        }
        String subTitleElement = subElements.get(subElementIndex).getName();

        ElementUnit elementUnit = ElementUnit.getByElement(elementType);
        String unitStr;
        if (elementUnit == ElementUnit.VIS) {
            unitStr = "km";
        } else {
            unitStr = elementUnit.getUnit();

            if (elementType.equals("hum") && "露点温度".equals(subElements.get(subElementIndex).getName())) {
                unitStr = "℃";
            }
        }

        // Only the listed sub-element names change the subtitle. Any other name under "other"
        // leaves both the subtitle and the weather-code image as they were.
        if (elementType.equals("other")) {//其他天气
            if (subElements.get(subElementIndex).getName().equals("现在天气")) {
                // The weather-code legend image is visible only for 现在天气. Every other branch hides
                // it but keeps its space (INVISIBLE).
                ivShowWeatherCode.setVisibility(View.VISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_other), subTitleTime, shownCount, shownCount + unshownCount, "现在天气"));
            } else if (subElements.get(subElementIndex).getName().equals("总云量") || subElements.get(subElementIndex).getName().equals("低云量")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), subTitleTime, shownCount, shownCount + unshownCount, elementType.equals("wind") ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "成"));
            } else if (subElements.get(subElementIndex).getName().equals("云底高度")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), subTitleTime, shownCount, shownCount + unshownCount, elementType.equals("wind") ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "米"));
            } else if (subElements.get(subElementIndex).getName().equals("积雪深度")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), subTitleTime, shownCount, shownCount + unshownCount, elementType.equals("wind") ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "cm"));
            } else if (subElements.get(subElementIndex).getName().equals("蒸发")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), subTitleTime, shownCount, shownCount + unshownCount, elementType.equals("wind") ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "mm"));
            }
        } else if ("comprehensive".equals(elementType)) {//综合
            if (subElements.get(subElementIndex).getName().equals("总云量")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), subTitleTime, shownCount, shownCount + unshownCount, elementType.equals("wind") ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "成"));
            } else if (subElements.get(subElementIndex).getName().equals("云底高度")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), subTitleTime, shownCount, shownCount + unshownCount, elementType.equals("wind") ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "米"));
            } else if (subElements.get(subElementIndex).getName().equals("积雪深度")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), subTitleTime, shownCount, shownCount + unshownCount, elementType.equals("wind") ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "cm"));
            } else if (subElements.get(subElementIndex).getName().equals("雪压")) {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), subTitleTime, shownCount, shownCount + unshownCount, elementType.equals("wind") ? subWindElements.get(subElementIndex) : subElements.get(subElementIndex).getName(), "kg/㎡"));
            } else {
                ivShowWeatherCode.setVisibility(View.INVISIBLE);
                setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_other), subTitleTime, shownCount, shownCount + unshownCount, subElements.get(subElementIndex).getName()));
            }
        } else {
            ivShowWeatherCode.setVisibility(View.INVISIBLE);
            // For wind, the MeteoWindSubElement object itself is the format argument, so its
            // toString() text is shown. subWindElements must share indices with subElements, since
            // both are read at subElementIndex.
            setSubtitle(String.format(getResources().getString(R.string.autostation_subtitle_time), subTitleTime, shownCount, shownCount + unshownCount, elementType.equals("wind") ? subWindElements.get(subElementIndex) : subTitleElement, unitStr));
        }
    }

    /**
     * The city boundary is built only once: read on a background thread, the lines added on the
     * main thread. Later calls only make the existing lines visible again. The cjly lines are
     * hidden first, so the two boundary sets are not shown together.
     */
    private void showCityBoundary() {
        hideShowCjlyPolyline(false);
        new Thread(new Runnable() {

            @Override
            public void run() {

                if (cityPolylines == null || cityPolylines.size() == 0) {
                    autoStationCity = MyApplication.getAutoStationCity();
                    cityBound = autoStationCity.getBound();

                    // Each ring in the bound list becomes one red polyline, 3 px wide. A bound
                    // with 5 rings gives 5 entries in cityPolylines.
                    for (int i = 0; i < cityBound.size(); i++) {
                        List<LatLon> lonLatList = cityBound.get(i);
                        List<LatLng> markerPoints = new ArrayList<>();

                        for (int j = 0; j < lonLatList.size(); j++) {
                            // LatLng takes latitude first, so the LatLon getters are read as lat,
                            // then lon.
                            markerPoints.add(new LatLng(lonLatList.get(j).getLat(), lonLatList.get(j).getLon()));
                        }
                        // 设置线段宽度、颜色
                        PolylineOptions options = new PolylineOptions().width(3f).addAll(markerPoints).color(Color.RED);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                cityPolyLine = aMap.addPolyline(options);
                                cityPolylines.add(cityPolyLine);
                            }
                        });
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideShowCityPolyline(true);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Once county lines exist, this only toggles their visibility. Otherwise they are built 2 px
     * wide, and each one starts with the requested visibility.
     */
    private void showCountyBoundary(boolean isShow) {
        if (countyPolylines != null && countyPolylines.size() > 0) {
            for (Polyline polyline : countyPolylines
            ) {
                polyline.setVisible(isShow);
            }
        } else {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // Emptiness is checked again when the thread actually runs, not only when it
                    // was started.
                    if (countyPolylines == null || countyPolylines.size() == 0) {
                        autoStationCounty = MyApplication.getAutoStationCounty();
                        List<List<LatLon>> bound = autoStationCounty.getBound();

                        for (int i = 0; i < bound.size(); i++) {
                            List<LatLon> lonLatList = bound.get(i);
                            List<LatLng> markerPoints = new ArrayList<LatLng>();

                            for (int j = 0; j < lonLatList.size(); j++) {
                                markerPoints.add(new LatLng(lonLatList.get(j).getLat(), lonLatList.get(j).getLon()));
                            }
                            // 设置线段宽度、颜色
                            PolylineOptions options = new PolylineOptions().width(2f).addAll(markerPoints).color(Color.RED);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    countyPolyline = aMap.addPolyline(options);
                                    countyPolyline.setVisible(isShow);
                                    countyPolylines.add(countyPolyline);
                                }
                            });
                        }
                    }

                }
            }).start();
        }
    }

    /**
     * The boundary is read off the main thread and its lines are added on the main thread. It
     * hides the city lines first, then shows the county boundary, reusing the cached lines when
     * present.
     */
    private void showCjlyBoundary() {
        hideShowCityPolyline(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Boundary lines are built only once: a non-empty list means they are already on
                // the map, so they are just shown again instead of being added twice.
                if (cjlyPolylines != null && cjlyPolylines.size() != 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideShowCjlyPolyline(true);
                        }
                    });
                    return;
                }
                autoStationCjly = MyApplication.getCjlyCounty();
                List<List<LatLon>> listBound = autoStationCjly.getBound();
                // Each inner list of the bound is one outline and becomes its own red polyline, 3
                // pixels wide.
                for (int e = 0; e < listBound.size(); e++) {
                    List<LatLon> latLons = listBound.get(e);
                    List<LatLng> latLngs = new ArrayList<>();
                    for (int i = 0; i < latLons.size(); i++) {
                        latLngs.add(new LatLng(latLons.get(i).getLat(), latLons.get(i).getLon()));
                    }
                    //追加折线图的Option对象
                    PolylineOptions polylineOptions = new PolylineOptions().width(3).addAll(latLngs).color(Color.RED);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cjlyPolyline = aMap.addPolyline(polylineOptions);
                            cjlyPolylines.add(cjlyPolyline);
                        }
                    });
                }

            }
        }).start();
    }
    /**
     * 语音识别 回调方法
     */
    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        // Event names are matched exactly, and name must not be null.
        if (name.equals("asr.ready")) {
            // 引擎准备就绪，可以开始说话
        } else if (name.equals("asr.begin")) {
            // 识别开始
        } else if (name.equals("asr.end")) {
            // 识别结束
            if (params != null && !params.isEmpty()) {

            }
        } else if (name.equals("asr.partial")) {
            if (params != null && !params.isEmpty()) {

            }
            parseAsrPartialJsonData(params);
        } else if (name.equals("asr.finish")) {
            // 识别完成
            voiceView.dismiss();
            // The dialog is closed and the engine told to stop before the result is parsed.
            asr.send("asr.stop", null, null, 0, 0);
            if (params != null && !params.isEmpty()) {
            }
            Log.d("AutoStationActivity", "Result Params:" + params);
            parseAsrFinishJsonData(params);
        }
    }


    //解析 ASR 数据
    private void parseAsrPartialJsonData(String data) {
        Log.d("AutoStationActivity", "parseAsrPartialJsonData data:" + data);
        Gson gson = new Gson();
        AsrPartialJsonData asrPartialJsonData = gson.fromJson(data, AsrPartialJsonData.class);
        String resultType = asrPartialJsonData.getResult_type();

        Log.d("AutoStationActivity", "resultType:" + resultType);

        // Only partial results typed "final_result" update final_result. Other types are ignored,
        // so the text kept is the last completed sentence.
        if ((resultType == null) || !resultType.equals("final_result")) {
            return;
        }

        final_result = asrPartialJsonData.getBest_result();
        Log.d("AutoStationActivity", "parseAsrPartialJsonData-------final_result: " + final_result);
    }

    //解析 ASR 结果数据
    private void parseAsrFinishJsonData(String data) {
        Log.d("AutoStationActivity", "parseAsrFinishJsonData data:" + data);
        Gson gson = new Gson();
        AsrFinishJsonData asrFinishJsonData = gson.fromJson(data, AsrFinishJsonData.class);

        String desc = asrFinishJsonData.getDesc();

        // Only this exact desc counts as success. Any other value returns early and leaves the
        // text field unchanged.
        if ((desc == null) || (!desc.equals("Speech Recognize success."))) {
            asrFinishJsonData.getError();
            asrFinishJsonData.getSub_error();

            return;
        }

        Log.d("AutoStationActivity", "parseAsrFinishJsonData========: " + final_result);
        autoCompleteTextView.setText(final_result);
        // Puts the cursor after the inserted text.
        autoCompleteTextView.setSelection(final_result.length());
        isVoiceRecognised = false;
        return;
    }
}
