package com.fensarel.nwapp_hd.live.traffic;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.AutoStationTableBean;
import com.fensarel.nwapp_hd.bean.SurfComprehData;
import com.fensarel.nwapp_hd.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_hd.bean.element.MeteoSubElement;
import com.fensarel.nwapp_hd.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp_hd.bean.live.AutoStationUtil;
import com.fensarel.nwapp_hd.bean.live.ColorMapResponse;
import com.fensarel.nwapp_hd.bean.live.DsStationBean;
import com.fensarel.nwapp_hd.bean.live.StaInfoEntity;
import com.fensarel.nwapp_hd.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_hd.bean.live.SurfComprehAbsent;
import com.fensarel.nwapp_hd.bean.live.SurfData;
import com.fensarel.nwapp_hd.bean.live.VirusDataBean;
import com.fensarel.nwapp_hd.bean.station.BoundaryData;
import com.fensarel.nwapp_hd.bean.station.LatLon;
import com.fensarel.nwapp_hd.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.Services;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp_hd.view.CustomRadioButton;
import com.fensarel.nwapp_hd.view.LoadingView;
import com.fensarel.nwapp_hd.view.VerticalSeekBar;
import com.fensarel.nwapp_hd.view.VoiceView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.angmarch.views.NiceSpinner;

import retrofit2.Call;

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
    private List<Polygon> polygonList;
    private List<Marker> polygonMarkerList;
    private MultiPointOverlay lackMarkerOverlay;
    private MultiPointOverlay lack2MarkerOverlay;
    private List<StaInfoEntity> lackList;

    private ViewGroup layoutColorCard;
    private CheckBox cbColorCardOk;

    private List<VirusDataBean> virusArriveList;
    private List<SurfComprehData> comprehArriveList;
    private List<SurfAnyTimeData> arriveList;
    private CheckBox cbError;
    private CheckBox cbOk;
    private CheckBox cbSuspicious;
    private CheckBox showColorCardCheckBox;

    private NiceSpinner spAreaTab;
    private NiceSpinner spStationTab;
    private NiceSpinner spTimeTab;
    private NiceSpinner spHourTab;
    private NiceSpinner spRainOverlayTab;
    private RadioGroup showTypeTab;
    private RadioGroup anyTimeElementTab;
    private RadioGroup rgShowAreaTypeTab;
    private CheckBox cbStationName;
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

    private Map<String, String> elementTextMap;

    private List<MeteoSubElement> subElements;
    //风子要素
    private List<MeteoWindSubElement> subWindElements;

    private MapView mMapView;
    private AMap aMap;
    private ClusterOverlay markerOverlay;
    private int clusterRadius = 0;

    private VoiceView voiceView;

    private ImageView cbLocation;
    private ImageView iv_location;
    private List<List<LatLon>> cityBound;
    private List<Polyline> cjlyPolylines;
    private Polyline countyPolyline;
    private List<Polyline> cityPolylines;
    private List<Polyline> countyPolylines;
    private List<Polyline> searchPolylines;
    private Polyline cjlyPolyline;
    private ImageView ivClear, ivSearch;
    private Polyline cityPolyLine;
    private boolean isShowXj;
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
    String final_result = "";
    String adCode = "";

    private boolean isTianTai = false;

    private String flag;

    private String[] areaArr = {"湖北省"};
    private String[] stationArr = {"国家站", "考核站", "区域站"};
    private String[] timeArr = {"单时次", "任意时次"};
    private String[] hourArr = {"小时"};

    /**
     * rainOverlayArr holds the area-rainfall plan values. rainOverTimeArr and rainOverTimeStrArr
     * are parallel by index: pre1h pairs with 1h面雨量.
     */
    private String[] rainOverlayArr = {"10", "18", "20", "28", "39", "43", "56"};
    private String[] rainOverTimeArr = {"pre1h", "pre3h", "pre6h", "pre12h", "pre24h"};
    private String[] rainOverTimeStrArr = {"1h面雨量", "3h面雨量", "6h面雨量", "12h面雨量", "24h面雨量"};

    /**
     * These defaults match the first choice of each spinner: Hubei, national stations, hourly
     * precipitation.
     */
    private String areaType = "hb";
    private String stationType = "1";
    private String elementType = "pre";
    private String hourType = "hour";
    private String subElementType = "过去1小时降水";
    private boolean isSingleType = true;

    private int subElementIndex = 0;
    private String areaTypeText = "湖北省";
    private String stationTypeText = "国家站";

    private boolean isShowRadar = true;
    List<AutoStationTableBean> valList = null;
    private boolean isOkChecked = true;
    private boolean isErrorChecked = false;
    private boolean isSuspiciousChecked = false;

    /**
     * These defaults equal the first entries of rainOverlayArr and rainOverTimeArr.
     */
    private String areaPlan = "10";
    private String areaPlanType = "pre1h";

    private LinearLayout llSearch;
    private LinearLayout llQuality;
    private LinearLayout llSingleTime;
    private LinearLayout llStartAndEndTime;
    private LinearLayout llIcons;
    private LinearLayout llSingleElement;
    private CheckBox cbPanel;
    private List<SurfData> curSurfData;
    private Marker jingShanMarker;
    private Marker eZhouMarker;
    private List<SurfComprehAbsent> comprehAbsentList;
    private CustomRadioButton showColorMapBtn;
    private CustomRadioButton crAnytimesnow;

    private boolean isShowColorCard = false;

    private List<StaInfoEntity> stationLackList;

    private List<DsStationBean> minuteArriveList;

    private MyLocationStyle myLocationStyle = null;

    /**
     * Fixed positions used for the jingShanMarker and eZhouMarker fields.
     */
    private LatLng eZhou = new LatLng(30.4, 114.88);
    private LatLng jingShan = new LatLng(31.0224, 113.11074);
    private EventManager asr;

    /**
     * sql1 ends inside a LIKE pattern on citypy (province, city and their pinyin forms). The
     * search text goes between sql1 and sql2, which closes the pattern. sql3 opens a second
     * pattern on py, which adds the county.
     */
    String sql1 = "select * from  (select *,   province||','||city||','||py_pro||','||py_pro_abbr||','||py_city||','||py_city_abbr as citypy, "
            + " province||','||city||','||county||','||py_pro||','||py_pro_abbr||','||py_city||','||py_city_abbr||','||py_county||','||py_county_abbr as py " + "  from city) as p where " + "p.citypy like '%'||'";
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


}
