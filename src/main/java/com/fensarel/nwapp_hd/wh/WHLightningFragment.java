/*
 * Shows lightning strike points for a chosen area and time window on an AMap map, with a
 * statistics list and a summary dialog. Each spinner or radio group writes one of the shared
 * fields province, hourIndex, typeArrIndex or typeIndex and then calls requestData, which removes
 * the last answer's point overlays and sends one of two queries; its callback draws plus and minus
 * point overlays and fills the list. Region outlines are built on worker threads, posted to the
 * map view and kept so later calls can hide or show them. setListener uses views bound in
 * initData, so initData must run first.
 */
package com.fensarel.nwapp_hd.wh;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fensarel.nwapp_hd.MyApplication;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.adapter.CommonSpinnerAdapter;
import com.fensarel.nwapp_hd.base.BaseFragment;
import com.fensarel.nwapp_hd.bean.live.ThunderAdtd;
import com.fensarel.nwapp_hd.bean.live.ThunderAdtdData;
import com.fensarel.nwapp_hd.bean.live.ThunderThree;
import com.fensarel.nwapp_hd.bean.live.ThunderThreeData;
import com.fensarel.nwapp_hd.bean.station.BoundaryData;
import com.fensarel.nwapp_hd.bean.station.LatLon;
import com.fensarel.nwapp_hd.live.traffic.dialog.ThunderTwoMarkerInfoDialog;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.MonitorService;
import com.fensarel.nwapp_hd.user.StaInfoBean;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.util.SpUtil;
import com.fensarel.nwapp_hd.view.LoadingView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.angmarch.views.NiceSpinner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WHLightningFragment extends BaseFragment {
    private Context mContext;
    private MapView mapView;
    private LoadingView loadingView;
    private AMap aMap;
    /**
     * Log tag, used only by onSaveInstanceState.
     */
    private static final String TAG = "LightningActivity";
    private ImageView ivDeviceColorCard;
    // 时间选择
    private FrameLayout fl;
    private Spinner spTime;
    private EditText etStartTime;
    private EditText etEndTime;
    private Button btnQuery;
    private LinearLayout llStartAndEndTime;
    private NestedScrollView sv;
    private RadioGroup rg_warn;
    private TextView tv_time, tvTime;
    private LinearLayout lightningStatistics;
    private RecyclerView rv;
    private ImageView ivEfDevice;
    /**
     * Flag toggled by the device icon. The value before each toggle is what
     * hideShowMarkerAndCircle gets, so it starts false and the first tap hides.
     */
    private boolean isShowDevice;
    private NiceSpinner spType;
    private String[] types = {"雷电监测"};
    /**
     * Labels of the time spinner, parallel to hourType: the spinner position indexes both arrays
     * through hourIndex.
     */
    private String[] hours = {"当前小时", "过去1小时", "过去3小时", "过去6小时", "过去12小时", "过去24小时", "过去48小时", "过去72小时"};
    /**
     * Labels of the map-style spinner. The chosen position becomes typeArrIndex and picks the
     * legend image, and position 2 also narrows the area list to one label.
     */
    private String[] typeArr = {"闪电分布图", "时空分布图", "密度分布图"};
    /**
     * Hour code for each time label. Mode 0 sends the code itself to the server. Mode 1 moves the
     * start time back that many hours, e.g. position 3 gives "6" and a start six hours before now.
     * Position 0, code "-1", is handled apart in the time listener.
     */
    private String[] hourType = new String[]{"-1", "1", "3", "6", "12", "24", "48", "72"};
    /**
     * Area labels shown in spArea. They are replaced when stored station info exists or when area
     * is set, so their count need not match areas.
     */
    private String[] areaArr = {"湖北省"};
    /**
     * Area codes read by spArea's listener as areas[position]. With the default single label only
     * position 0, "wh", can be picked.
     */
    private String[] areas = {"wh", "hb", "hz", "zbbs"};
    /**
     * Last spArea position, used as the index into areas.
     */
    private int areaIndex;
    private ImageView ivColor;
    private CustomerBean customerBean;
    private StaInfoBean staInfoBean;
    private String userCity;
    /**
     * When non-empty at the end of initData, spArea shows only the "周边八省" label.
     */
    private String area;
    private Spinner spArea;
    /**
     * Comma-joined province names sent with every query; set by the area and map-style listeners.
     */
    private String province = "湖北省";
    /**
     * City outline polylines from showCityBoundary. They are added on the UI thread by posted
     * tasks, and the list is emptied whenever aMap.clear() removes the lines, so the next show
     * builds them again.
     */
    private List<Polyline> cityPolylines = new ArrayList<>();
    /**
     * Query mode: 0 sends the hour code, 1 sends the start and end time fields. Set by
     * rgElementTab; initData starts in mode 1.
     */
    private int typeIndex = 0;
    /**
     * Map-style index from spType. Values 0 and 1 pick the two drawing styles of
     * addThunderThreeMarkerToMap; 2 draws nothing there and limits the area list to one entry.
     */
    private int typeArrIndex = 0;
    /**
     * Time spinner position, saved across recreation and used to index hourType.
     */
    private int hourIndex = 0;
    /**
     * Whether the own-position dot is shown; flipped by cbLocation.
     */
    private boolean showLocation = true;
    private MyLocationStyle myLocationStyle = null;
    private RadioGroup rgElementTab;
    private ImageView cbLocation;
    private ImageView iv_location, ivStatics;
    /**
     * Handed as it stands to the statistics dialog opened by ivStatics.
     */
    private ThunderStatisBean statisBean;
    /**
     * Last mode 1 answer that arrived while attached. Its start and end times feed tv_time and the
     * dialog title. Null until the first one.
     */
    private ThunderAdtdData result1;
    /**
     * Statistic rows of the last mode 1 answer. Starts as an empty list, so a non-empty list only
     * comes from onSuccess, which sets result1 first.
     */
    private List<ThunderAdtdData.ThunderStatistic> thunderStatisticList = new ArrayList<>();
    private List<Polyline> dbTownPolyline = new ArrayList<>();

    /**
     * Markers and circles tracked here are removed by clearMaker and clearCircle and hidden or
     * shown by the device icon.
     */
    private List<Marker> markerList;
    private List<Circle> circleList;
    /**
     * Also emptied by clearMaker, in the same pass as markerList.
     */
    private List<Marker> thunderList;
    /**
     * Per-hour point overlays of addThunderThreeMarkerToMap's style 1, destroyed and dropped by
     * clearLackStation.
     */
    private List<MultiPointOverlay> overlayList;
    /**
     * Single image overlay removed by clearGroundOverlay.
     */
    private GroundOverlay groundOverlay;

    /**
     * Point overlay for strikes with current or intensity above zero; rebuilt for each answer and
     * destroyed and set to null by clearLackStation.
     */
    private MultiPointOverlay plusMarkerOverlay;
    private MultiPointOverlay minusMarkerOverlay;   //闪电分布地图 > 负值闪电标记

    private BoundaryData autoStationCity;

    private List<Polyline> dbPolylines = new ArrayList<>();
    private List<List<LatLon>> cityBound;
    /**
     * Null until showHuaZhongBoundary(true) first runs; the null or empty check there decides
     * whether to build the line or only toggle it.
     */
    private List<Polyline> huazhongPolylines;
    /**
     * Null until showBS(true) first runs; checked the same way as huazhongPolylines.
     */
    private List<Polyline> bsPolylines;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        loadingView = new LoadingView(getContext());
        mapView = (MapView) $(R.id.map_view);
        // The map view has to receive the fragment's lifecycle calls, starting with onCreate and
        // the saved state; onResume, onPause and onDestroy below pass on the rest.
        mapView.onCreate(savedInstanceState);
        // getMap is asked only once; an aMap already held is reused.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.getUiSettings().setTiltGesturesEnabled(false);//不允许地图倾斜显示
        aMap.getUiSettings().setRotateGesturesEnabled(false);//禁止地图旋转
        aMap.getUiSettings().setZoomControlsEnabled(false);// 不显示缩放按钮
        aMap.getUiSettings().setLogoBottomMargin(-150);// 通过负边距隐藏高德地图LOGO
        // 自定义系统定位样式
        myLocationStyle = new MyLocationStyle();
        // The style object is kept in a field so cbLocation can change showMyLocation on it and
        // set it on the map again.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        // 自定义定位蓝点图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
                fromResource(R.mipmap.ic_user_position));
        // 将自定义的定位蓝点添加到地图中
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        spTime = (Spinner) $(R.id.sp_time);
        fl = (FrameLayout) $(R.id.fl);
        ViewGroup.LayoutParams lp = fl.getLayoutParams();
        // The frame gets the full real screen height less 330 dp worth of pixels. On a 2400 px
        // screen where dip2px returns 990, the frame is 1410 px high.
        lp.height = getScreenHeight(getContext()) - DisplayUtil.dip2px(getContext(), 330f);
        fl.setLayoutParams(lp);
        sv = (NestedScrollView) $(R.id.sv);

        rg_warn = (RadioGroup) $(R.id.rg_warn);
        tv_time = (TextView) $(R.id.tv_time);
        lightningStatistics = (LinearLayout) $(R.id.lightning_statistics);
        tvTime = (TextView) $(R.id.time);
        rv = (RecyclerView) $(R.id.rv);
        spType = (NiceSpinner) $(R.id.sp_type);
        llStartAndEndTime = (LinearLayout) $(R.id.ll_time_end_start);
        ivDeviceColorCard = (ImageView) $(R.id.iv_device_color_card);

        etEndTime = (EditText) $(R.id.et_time_value_end);
        etStartTime = (EditText) $(R.id.et_time_value_start);
        btnQuery = (Button) $(R.id.btn_anytime_query);
        ivStatics = (ImageView) $(R.id.iv_statics);
        ivEfDevice = (ImageView) $(R.id.iv_efdevice);
        ivColor = (ImageView) $(R.id.iv_color);
        // 时间选择
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, hours);
        spTime.setAdapter(adapter);
        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, typeArr);
        spType.setAdapter(adapter1);
        // Starts in mode 1, so the time spinner listener rewrites the start and end fields and the
        // first query uses them.
        typeIndex = 1;
        // Bundle.getInt returns 0 for a missing key, so a saved 0, a missing key and no saved
        // state all end at 0; the same holds for typeArrIndex below.
        if (savedInstanceState != null && savedInstanceState.getInt("hourIndex") != 0) {
            hourIndex = savedInstanceState.getInt("hourIndex");
        } else {
            hourIndex = 0;
        }
        if (savedInstanceState != null && savedInstanceState.getInt("typeArrIndex") != 0) {
            typeArrIndex = savedInstanceState.getInt("typeArrIndex");
        } else {
            typeArrIndex = 0;
        }
        rgElementTab = (RadioGroup) $(R.id.rg_element_tag);
        // The selection is set before setListener attaches the listener; Android spinners still
        // report their selection to a listener after layout, which sends a query of its own.
        spTime.setSelection(hourIndex);

        spArea = (Spinner) $(R.id.sp_area_tab);
        // These lists must exist before any clear call, and requestData makes those calls first.
        markerList = new ArrayList<>();
        circleList = new ArrayList<>();
        thunderList = new ArrayList<>();
        overlayList = new ArrayList<>();

        customerBean = SpUtil.getCustomerBean(getContext());
        // Stored station info switches the area list to two labels and codes. userCity becomes the
        // station name, or empty when the text is blank or Gson returns null.
        String staStr = SpUtil.getUserStaInfo(getContext());
        if (TextUtils.isEmpty(staStr)) {
            userCity = "";
        } else {
            staInfoBean = new Gson().fromJson(staStr, StaInfoBean.class);
            if (null != staInfoBean) {
                userCity = staInfoBean.getName();
            } else {
                userCity = "";
            }
            // Index 0 of areaArr goes with index 0 of areas, so "郧西县" selects "yx" and "十堰市"
            // selects "sy".
            areaArr = new String[]{"郧西县", "十堰市"};
            areas = new String[]{"yx", "sy"};
        }
        spArea.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, areaArr));

        // Default window: start is the current hour and end the next hour, both cut to "yyyy-MM-dd
        // HH". At 14:35 they end in 14 and 15; at 23:35 the end rolls to hour 00 of the next day.
        long currentTimeMillis = System.currentTimeMillis();
        long anHourlaterTime = DateUtils.addHours(currentTimeMillis, 1);
        String startTime = DateUtils.format(currentTimeMillis, "yyyy-MM-dd HH");
        String endTime = DateUtils.format(anHourlaterTime, "yyyy-MM-dd HH");
        etEndTime.setText(endTime);
        etStartTime.setText(startTime);

        //设置地图的默认缩放级别
        float zoom = 6.2f;
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(zoom);
        aMap.moveCamera(cameraUpdate);
        //设置地图中心点
        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(31.09, 112.6)));
        // Maps the picked label to a code in areas and, per code, sets province, shows or hides
        // the regional outlines and may redraw an area outline, then always sends a new query. A
        // code with no case keeps the current province.
        spArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                areaIndex = position;
                String selectedArea = areas[areaIndex];
                CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(6.0f);
                switch (selectedArea) {
                    case "hz":
                        cameraUpdate = CameraUpdateFactory.zoomTo(5.2f);
                        province = "湖北省,湖南省,河南省";
                        // Only the "hz" case shows the outline from MyApplication.getHuaZhong;
                        // every other listed case hides it.
                        showHuaZhongBoundary(true);
                        showBS(false);
                        break;
                    case "wh":
                        findByAreaName(userCity);
                        cameraUpdate = CameraUpdateFactory.zoomTo(6.0f);
                        province = "湖北省";
                        showHuaZhongBoundary(false);
                        showBS(false);
                        break;
                    case "hb":
                        cameraUpdate = CameraUpdateFactory.zoomTo(6.0f);
                        province = "湖北省";
                        showHuaZhongBoundary(false);
                        showBS(false);
                        break;
                    case "sy":
                        // aMap.clear() removes every overlay on the map, city outlines and earlier
                        // area outlines included. cityPolylines is emptied with it so a later
                        // showCityBoundary(true) builds new lines rather than toggling removed
                        // ones.
                        aMap.clear();
                        cityPolylines.clear();
                        findByAreaName("十堰");
                        cameraUpdate = CameraUpdateFactory.zoomTo(6.0f);
                        province = "湖北省";
                        showHuaZhongBoundary(false);
                        showBS(false);
                        break;
                    case "yx":
                        aMap.clear();
                        cityPolylines.clear();
                        // For "yx" the outline is looked up by the station name, not by the fixed
                        // name used for "sy".
                        findByAreaName(userCity);
                        cameraUpdate = CameraUpdateFactory.zoomTo(6.0f);
                        province = "湖北省";
                        showHuaZhongBoundary(false);
                        showBS(false);
                        break;
                    case "db":
                        aMap.clear();
                        cityPolylines.clear();
                        cameraUpdate = CameraUpdateFactory.zoomTo(6.0f);
                        province = "湖北省";
                        showHuaZhongBoundary(false);
                        showBS(false);
                        break;
                    case "jm":
                        aMap.clear();
                        cityPolylines.clear();
                        findByAreaName(userCity);
                        province = "湖北省";
                        showHuaZhongBoundary(false);
                        showBS(false);
                        break;
                    case "zbbs"://八省
                        cameraUpdate = CameraUpdateFactory.zoomTo(4.8f);
                        // The eight names are sent as one comma-joined string, and the
                        // eight-province outline is the only regional one shown.
                        province = "湖北省,湖南省,河南省,安徽省,陕西省,江西省,重庆市,山西省";
                        showHuaZhongBoundary(false);
                        showBS(true);
                        break;
                    default:
                        break;
                }
                requestData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // While a finger is down or moving on the map, the scroll view is told not to intercept,
        // so drags pan the map; ACTION_UP gives touch handling back to the scroll view.
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        sv.requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        sv.requestDisallowInterceptTouchEvent(true);
                        break;
                }
            }
        });
        // Picks the legend image for the style, stores typeArrIndex and rebuilds the area list,
        // then queries again. Style 2 allows one area label and resets province and the regional
        // outlines; the other styles get areaArr back with the first entry selected.
        spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    ivColor.setImageResource(R.mipmap.ic_lightning_color);
                } else if (position == 1) {
                    ivColor.setImageResource(R.mipmap.ic_thunder_hour_color);
                } else {
                    ivColor.setImageResource(R.mipmap.ic_thunder_card_color);
                }
                Log.e("test", position + "");
                typeArrIndex = position;
                if (position == 2) {
                    // A new adapter is set each time, so any earlier area selection is dropped and
                    // position 0 is selected.
                    spArea.setAdapter(new CommonSpinnerAdapter(getContext(), Arrays.asList(new String[]{"湖北省"})));
                    spArea.setSelection(0);
                    province = "湖北省";
                    showHuaZhongBoundary(false);
                    showBS(false);
                } else {
                    int selectedItemPosition = spArea.getSelectedItemPosition();
                    spArea.setAdapter(new CommonSpinnerAdapter(getContext(), Arrays.asList(areaArr)));
                    spArea.setSelection(0);
                }
                requestData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Only the label list changes; areas stays as it was, so position 0 still maps to
        // areas[0].
        if (!TextUtils.isEmpty(area)) {
            areaArr = new String[]{"周边八省"};
            spArea.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, areaArr));
        }
        // Any station name without "东宝" gets its outline drawn. An empty userCity also passes, so
        // findByAreaName is then asked with an empty name.
        if (!userCity.contains("东宝")) {
            findByAreaName(userCity);
        }
        // The city outline is drawn on a worker thread; the query below does not wait for it.
        showCityBoundary(true);
        requestData();
    }

    /**
     * 当前区域的边界
     */
    private void findByAreaName(String areaName) {

        // Draws the outline of the named area in red. Only the first feature is used, and only if
        // its adcode starts with "42". A missing body, empty features, another adcode or a network
        // failure draws nothing, nor does an answer after the screen was left. These lines are not
        // kept in any list, so only aMap.clear() removes them.
        Call<FindArea> call = RetrofitUtil.getService(MonitorService.class).findByAreaNameNew(areaName);
        Log.e("test", call.request().url().toString());
        call.enqueue(new Callback<FindArea>() {
            @Override
            public void onResponse(Call<FindArea> call, Response<FindArea> response) {
                if (response.body() == null || !isAdded()) {
                    return;
                }
                List<FindArea.Features> features = response.body().getFeatures();
                if (features == null || features.isEmpty()) {
                    return;
                }
                FindArea.Features f = features.get(0);//只解析第一个
                // Appending "" turns the adcode into text whatever its type; a null adcode becomes
                // "null" and fails the check.
                String adcode = f.getProperties().getAdcode() + "";
                if (!adcode.startsWith("42")) {
                    return;
                }
                // Nested as polygons, then rings, then points, each point a [longitude, latitude]
                // pair, as in a GeoJSON MultiPolygon.
                List<List<List<List<Double>>>> coordinates = f.getGeometry().getCoordinates();
                if (coordinates != null && coordinates.size() > 0) {
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for (List<List<List<Double>>> list : coordinates) {
                        PolylineOptions options = new PolylineOptions();
                        // Only the first ring of each polygon, its outer edge, is drawn; inner
                        // rings are skipped.
                        List<List<Double>> polyline = list.get(0);
                        for (int i = 0; i < polyline.size(); i++) {
                            List<Double> point = polyline.get(i);
                            // Index 1 is latitude and index 0 longitude, so a point [110.8, 32.6]
                            // becomes LatLng(32.6, 110.8).
                            Double lat = point.get(1);
                            Double lon = point.get(0);
                            options.add(new LatLng(lat, lon));
                        }
                        options.width(5).color(Color.RED);
                        aMap.addPolyline(options);
                    }
                }
            }

            @Override
            public void onFailure(Call<FindArea> call, Throwable t) {

            }
        });
    }

    /**
     * 获取屏幕高度（像素）
     */
    public int getScreenHeight(Context context) {
        // On API 17 and later getRealSize gives the full display height including system bars;
        // older versions fall back to getSize, which leaves them out. The y value is the height in
        // the current orientation.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point output = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            wm.getDefaultDisplay().getRealSize(output);
        } else {
            wm.getDefaultDisplay().getSize(output);
        }
        return output.y;
    }

    /**
     * Walks each list from the end, removing the marker from the map and then its slot, so removal
     * by index never skips an entry; both lists end empty.
     */
    private void clearMaker() {
        if (null != markerList && markerList.size() > 0) {
            for (int i = markerList.size() - 1; i >= 0; i--) {
                markerList.get(i).remove();
                markerList.remove(i);
            }
        }
        if (null != thunderList && thunderList.size() > 0) {
            for (int i = thunderList.size() - 1; i >= 0; i--) {
                thunderList.get(i).remove();
                thunderList.remove(i);
            }
        }
    }

    /**
     * Same backward walk as clearMaker, for circles.
     */
    private void clearCircle() {
        if (null != circleList && circleList.size() > 0) {
            for (int i = circleList.size() - 1; i >= 0; i--) {
                circleList.get(i).remove();
                circleList.remove(i);
            }
        }
    }

    /**
     * Takes the overlay off the map, then releases it with destroy.
     */
    private void clearGroundOverlay() {
        if (null != groundOverlay) {
            groundOverlay.remove();
            groundOverlay.destroy();
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        cbLocation = (ImageView) $(R.id.cb_show_location);
        iv_location = (ImageView) $(R.id.iv_location);
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips showLocation, shows or hides iv_location and sets the changed style again,
                // because the map takes the style when it is set.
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
        rg_warn.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // The all tab puts a summary row first: the sums of negatives and positives
                    // over every row, and all as their total. Rows (neg 3, pos 2) and (neg 1, pos
                    // 4) give negative 4, positive 6, all 10. Here the summary always reads
                    // "00至23时", unlike the hour range built in requestData.
                    case R.id.tv_warn_all:
                        if (!thunderStatisticList.isEmpty()) {
                            List<ThunderAdtdData.ThunderStatistic> list = new ArrayList<>();
                            int negative = 0;
                            int positive = 0;
                            for (ThunderAdtdData.ThunderStatistic statistic : thunderStatisticList) {
                                negative += statistic.getNegative();
                                positive += statistic.getPositive();
                            }
                            ThunderAdtdData.ThunderStatistic thunderStatistic = new ThunderAdtdData.ThunderStatistic();
                            thunderStatistic.setAll(negative + positive);
                            thunderStatistic.setNegative(negative);
                            thunderStatistic.setPositive(positive);
                            thunderStatistic.setText("00至23时");
                            list.add(thunderStatistic);
                            list.addAll(thunderStatisticList);
                            rv.setLayoutManager(new LinearLayoutManager(getContext()));
                            rv.setAdapter(new LightningEZAdapter(getContext(), list));
                            // result1 is non-null here because the list is non-empty. Its times go
                            // from "yyyy-MM-dd HH:mm:ss" to "MM-dd HH:mm" for the label.
                            String beginTime = DateUtils.reformat(result1.getStartTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm");
                            String endTime = DateUtils.reformat(result1.getEndTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm");
                            tv_time.setText(beginTime + "至" + endTime + "BJT");
                        }
                        break;
                    case R.id.tv_warn_province:
                        // The province tab lists the rows alone, without a summary row. An empty
                        // list leaves the list and label as they were.
                        if (!thunderStatisticList.isEmpty()) {
                            rv.setLayoutManager(new LinearLayoutManager(getContext()));
                            rv.setAdapter(new LightningEZAdapter(getContext(), thunderStatisticList));
                            String beginTime = DateUtils.reformat(result1.getStartTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm");
                            String endTime = DateUtils.reformat(result1.getEndTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm");
                            tv_time.setText(beginTime + "至" + endTime + "BJT");
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // The dialog title uses the times of the last successful mode 1 result. Before the first
        // one there is nothing to show.
        lightningStatistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (result1 == null) {
                    return;
                }
                // The dialog gets thunderStatisticList as it stands and a two-line title built
                // from result1's times.
                LightningDialog dialog1 = new LightningDialog();
                dialog1.setData(thunderStatisticList);
                String beginTime = DateUtils.reformat(result1.getStartTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm");
                String endTime = DateUtils.reformat(result1.getEndTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm");
                dialog1.setTitle("闪电信息汇总表格\n" + beginTime + "至" + endTime + "BJT");
                dialog1.show(getFragmentManager(), "arriveStationDialog");
            }
        });
        // Stores the position and, in mode 1 only, rewrites the time fields for that window before
        // querying; in mode 0 the fields are left alone and the hour code is sent instead.
        spTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                hourIndex = position;
                if (typeIndex == 1) {
                    // Position 0 keeps the current-hour-to-next-hour window used in initData,
                    // since its code "-1" would put the start after now.
                    if (position == 0) {
                        long currentTimeMillis = System.currentTimeMillis();
                        long anHourlaterTime = DateUtils.addHours(currentTimeMillis, 1);
                        String startTime = DateUtils.format(currentTimeMillis, "yyyy-MM-dd HH");
                        String endTime = DateUtils.format(anHourlaterTime, "yyyy-MM-dd HH");
                        etEndTime.setText(endTime);
                        etStartTime.setText(startTime);
                    } else {
                        long currentTimeMillis = System.currentTimeMillis();
                        long startTimeLong = currentTimeMillis;
                        // Start is now minus the hour code, and end is the current hour. Position
                        // 2 gives code "3": at 14:35 the start ends in 11 and the end in 14.
                        startTimeLong = DateUtils.addHours(startTimeLong, -Integer.parseInt(hourType[hourIndex]));
                        String startTime = DateUtils.format(startTimeLong, "yyyy-MM-dd HH");
                        String endTime = DateUtils.format(currentTimeMillis, "yyyy-MM-dd HH");
                        etEndTime.setText(endTime);
                        etStartTime.setText(startTime);
                    }
                }
                requestData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Two tabs switch the query mode. Mode 0 hides the time fields, colour card, statistics
        // icon, style spinner and device icon; mode 1 shows the time fields, statistics icon and
        // style spinner again, keeps the device icon hidden and leaves the colour card as it was.
        // Either way a new query follows.
        rgElementTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.cb_two_thunder:
                        typeIndex = 0;
                        llStartAndEndTime.setVisibility(View.GONE);
                        ivDeviceColorCard.setVisibility(View.INVISIBLE);
                        ivStatics.setVisibility(View.INVISIBLE);
                        spType.setVisibility(View.INVISIBLE);
                        ivEfDevice.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.cb_three_thunder:
                        typeIndex = 1;
                        llStartAndEndTime.setVisibility(View.VISIBLE);
                        ivStatics.setVisibility(View.VISIBLE);
                        ivEfDevice.setVisibility(View.INVISIBLE);
                        spType.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
                requestData();
            }
        });
        // Opens the time dialog at the field's current value; a confirm only rewrites the field at
        // hour precision. No query is sent until btnQuery is pressed.
        etStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimeDialog(String.valueOf(etStartTime.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long date) {
                        etStartTime.setText(DateUtils.format(date, "yyyy-MM-dd HH"));
                    }
                });
            }
        });

        etEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimeDialog(String.valueOf(etEndTime.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long date) {
                        etEndTime.setText(DateUtils.format(date, "yyyy-MM-dd HH"));
                    }
                });
            }
        });
        // Queries with whatever the time fields hold now.
        btnQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
        ivStatics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStaticsInfoDetail(statisBean, province);
            }
        });
        // Passes the value before the flip, so a false flag hides markers and circles and switches
        // to ic_efdevice; the next tap shows them and switches back to the red icon.
        ivEfDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideShowMarkerAndCircle(isShowDevice);
                if (isShowDevice) {
                    isShowDevice = false;
                    ivEfDevice.setImageResource(R.mipmap.ic_efdevice_red);
                } else {
                    isShowDevice = true;
                    ivEfDevice.setImageResource(R.mipmap.ic_efdevice);
                }
            }
        });
    }

    /**
     * 设备明细的显示与隐藏
     *
     * @param isShow true 显示  false  隐藏
     */
    private void hideShowMarkerAndCircle(boolean isShow) {
        // Only changes visibility; the markers and circles stay in their lists and on the map.
        if (null != markerList && markerList.size() > 0) {
            for (int i = markerList.size() - 1; i >= 0; i--) {
                markerList.get(i).setVisible(isShow);
            }
        }
        if (null != circleList && circleList.size() > 0) {
            for (int i = circleList.size() - 1; i >= 0; i--) {
                circleList.get(i).setVisible(isShow);
            }
        }
    }


    /**
     * Shows the loading view, removes every point overlay, marker, circle and image overlay of the
     * last answer, then sends the query for the current mode. Each call starts a new request, and
     * the clear at the start of addThunderTwoMarkerToMap removes overlays from any earlier answer
     * that lands first.
     */
    private void requestData() {
        loadingView.showLoading();
        clearLackStation();
        clearMaker();
        clearCircle();
        clearGroundOverlay();
        // Read on every call but sent only in mode 0; hourIndex 0 sends "-1".
        String hourPos = hourType[hourIndex];
        if (typeIndex == 0) {
            // Mode 0 sends the hour code and province. Its answer only redraws points; the
            // statistic rows, result1 and the list stay from the last mode 1 answer.
            Call<ThunderAdtdData> call = RetrofitUtil.getService(MonitorService.class).
                    getTwoThunderHourData(hourPos, province);
            call.enqueue(new DefaultCallBack<ThunderAdtdData>() {
                @Override
                protected void onSuccess(ThunderAdtdData result) {
                    // An answer that comes after the screen was left is dropped: its map is
                    // destroyed and there is no context to inflate the icons with.
                    if (result != null && isAdded()) {
                        addThunderTwoMarkerToMap(result);
                    }
                }

                @Override
                protected void onComplete() {
                    // Closes the loading view opened at the start of requestData.
                    loadingView.dismiss();
                    super.onComplete();
                }
            });
        } else if (typeIndex == 1) {
            // The fields hold "yyyy-MM-dd HH" text. They are parsed with that pattern and sent,
            // with the province, as the decimal text of the longs parseLongDate returns.
            String startTime = etStartTime.getText().toString();
            String endTime = etEndTime.getText().toString();
            long endTimeLong = DateUtils.parseLongDate(endTime, "yyyy-MM-dd HH");
            long startTimeLong = DateUtils.parseLongDate(startTime, "yyyy-MM-dd HH");
            Call<ThunderAdtdData> call = RetrofitUtil.getService(MonitorService.class).getAnyTimeTwoThunderHourData(startTimeLong + "", endTimeLong + "", province);
            Log.e("test", call.request().url().toString());
            call.enqueue(new DefaultCallBack<ThunderAdtdData>() {
                @Override
                protected void onSuccess(ThunderAdtdData result) {
                    if (result != null && isAdded()) {
                        // result1 and the rows are stored before drawing so the tabs, the dialog
                        // and the hour summary all use this answer.
                        result1 = result;
                        thunderStatisticList = result.getThunderStatisticList();
                        addThunderTwoMarkerToMap(result);
                        // The checked tab decides the list form. The code below repeats rg_warn's
                        // listener, except that the summary text may name an hour range.
                        int checkridoId = rg_warn.getCheckedRadioButtonId();
                        switch (checkridoId) {
                            case R.id.tv_warn_all:
                                if (!thunderStatisticList.isEmpty()) {
                                    List<ThunderAdtdData.ThunderStatistic> list = new ArrayList<>();
                                    int negative = 0;
                                    int positive = 0;
                                    for (ThunderAdtdData.ThunderStatistic statistic : thunderStatisticList) {
                                        negative += statistic.getNegative();
                                        positive += statistic.getPositive();
                                    }
                                    ThunderAdtdData.ThunderStatistic thunderStatistic = new ThunderAdtdData.ThunderStatistic();
                                    thunderStatistic.setAll(negative + positive);
                                    thunderStatistic.setNegative(negative);
                                    thunderStatistic.setPositive(positive);
                                    // hourIndex below 5 covers windows up to 12 hours, and the
                                    // summary reads start hour to end hour, e.g. "11至14时" for a
                                    // 3-hour window ending at 14. Windows of 24 hours or longer
                                    // read "00至23时".
                                    if (hourIndex < 5) {
                                        thunderStatistic.setText(DateUtils.format(startTimeLong, "HH") + "至" + DateUtils.format(endTimeLong, "HH") + "时");
                                    } else {
                                        thunderStatistic.setText("00至23时");
                                    }
                                    list.add(thunderStatistic);
                                    list.addAll(thunderStatisticList);
                                    rv.setLayoutManager(new LinearLayoutManager(getContext()));
                                    rv.setAdapter(new LightningEZAdapter(getContext(), list));
                                    String beginTime = DateUtils.reformat(result1.getStartTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm");
                                    String endTime = DateUtils.reformat(result1.getEndTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm");
                                    tv_time.setText(beginTime + "至" + endTime + "BJT");
                                } else {
                                    thunderStatisticList = new ArrayList<>();
                                    rv.setAdapter(new LightningEZAdapter(getContext(), thunderStatisticList));
                                }
                                break;
                            case R.id.tv_warn_province:
                                if (!thunderStatisticList.isEmpty()) {
                                    rv.setLayoutManager(new LinearLayoutManager(getContext()));
                                    rv.setAdapter(new LightningEZAdapter(getContext(), thunderStatisticList));
                                    String beginTime = DateUtils.reformat(result1.getStartTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm");
                                    String endTime = DateUtils.reformat(result1.getEndTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm");
                                    tv_time.setText(beginTime + "至" + endTime + "BJT");
                                } else {
                                    thunderStatisticList = new ArrayList<>();
                                    rv.setAdapter(new LightningEZAdapter(getContext(), thunderStatisticList));
                                }
                                break;
                            default:
                                // With no tab checked, the first child is checked instead, which
                                // fires rg_warn's listener and fills the list through that path
                                // with the fixed "00至23时" summary. The cast needs that child to be
                                // a RadioButton.
                                RadioButton radioButton = (RadioButton) rg_warn.getChildAt(0);
                                radioButton.setChecked(true);
                                break;
                        }
                    }
                }

                @Override
                protected void onComplete() {
                    super.onComplete();
                    loadingView.dismiss();
                }
            });
        }
    }

    /**
     * Draws the other answer type by typeArrIndex. Style 0 splits rows with a non-empty district
     * into one overlay for intensity above zero and one for the rest; style 1 groups every row by
     * hour into at most 24 overlays tinted by getColor and keeps them in overlayList; style 2
     * draws nothing.
     */
    private void addThunderThreeMarkerToMap(ThunderThreeData result) {
        List<ThunderThree> displayList = result.getDisplayList();
        List<ThunderThree> zeroThreeLightnings = new ArrayList<>();//正值
        List<ThunderThree> ltZeroThreeLightnings = new ArrayList<>();//负值
        for (ThunderThree item : displayList) {
            if (!TextUtils.isEmpty(item.getDistrict())) {
                if (item.getIntens() > 0) {
                    zeroThreeLightnings.add(item);
                } else {
                    ltZeroThreeLightnings.add(item);
                }
            }
        }
        if (typeArrIndex == 0) {
            if (zeroThreeLightnings.size() > 0) {
                MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_plus_marker, null);
                overlayOptions.icon(BitmapDescriptorFactory.fromView(itemView));
                overlayOptions.anchor(0.5f, 0.5f);
                plusMarkerOverlay = aMap.addMultiPointOverlay(overlayOptions);
                List<MultiPointItem> items = new ArrayList<>();
                for (ThunderThree thunder : zeroThreeLightnings) {
                    LatLng latLng = new LatLng(thunder.getLatitude(), thunder.getLongitude());
                    MultiPointItem multiPointItem = new MultiPointItem(latLng);
                    multiPointItem.setObject(thunder);
                    items.add(multiPointItem);
                }
                plusMarkerOverlay.setItems(items);
            }
            if (ltZeroThreeLightnings.size() > 0) {
                MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_minus_marker, null);
                overlayOptions.icon(BitmapDescriptorFactory.fromView(itemView));
                overlayOptions.anchor(0.5f, 0.5f);
                minusMarkerOverlay = aMap.addMultiPointOverlay(overlayOptions);
                List<MultiPointItem> items = new ArrayList<>();
                for (ThunderThree thunder : ltZeroThreeLightnings) {
                    LatLng latLng = new LatLng(thunder.getLatitude(), thunder.getLongitude());
                    MultiPointItem multiPointItem = new MultiPointItem(latLng);
                    multiPointItem.setObject(thunder);
                    items.add(multiPointItem);
                }
                minusMarkerOverlay.setItems(items);
            }
            String startTime = DateUtils.reformat(result.getStartTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH");
            String endTime = DateUtils.reformat(result.getStartTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH");
            tvTime.setText(startTime + "-" + endTime);
        } else if (typeArrIndex == 1) {
            List<List<ThunderThree>> pointArr = new ArrayList<>();
            // One bucket per hour 0 to 23; a getHour outside that range throws
            // IndexOutOfBoundsException in the next loop.
            for (int i = 0; i < 24; i++) {
                pointArr.add(new ArrayList<>());
            }
            for (ThunderThree line : displayList) {
                pointArr.get(line.getHour()).add(line);
            }
            for (List<ThunderThree> points : pointArr) {
                // Hours with no points get no overlay.
                if (points.size() == 0) {
                    continue;
                }
                View convertView = LayoutInflater.from(WHLightningFragment.this.getContext())
                        .inflate(R.layout.lightning_marker_view, null, false);
                ImageView viewById = convertView.findViewById(R.id.iv_marker);
                // All points in a bucket share an hour, so the first one's hour gives the tint for
                // the whole overlay.
                int color = getColor(points.get(0).getHour());
                viewById.setColorFilter(color);
                MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
                overlayOptions.icon(BitmapDescriptorFactory.fromView(convertView));
                MultiPointOverlay multiPointOverlay = aMap.addMultiPointOverlay(overlayOptions);
                List<MultiPointItem> items = new ArrayList<>();
                for (ThunderThree point : points) {
                    LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
                    MultiPointItem multiPointItem = new MultiPointItem(latLng);
                    multiPointItem.setObject(point);
                    items.add(multiPointItem);
                }
                multiPointOverlay.setItems(items);
                // Kept so clearLackStation can destroy it before the next drawing.
                overlayList.add(multiPointOverlay);
            }
        }
    }


    /**
     * Returns the tint for an hour: each whole hour h from 0 to 22 has a fixed colour for values
     * in [h, h+1). null, negative hours and 23 or above fall through to "#00d2ff". Hour 12 gives
     * "#ff0000", which Color.parseColor turns into opaque red, 0xFFFF0000.
     */
    public int getColor(Integer hour) {
        String color = "#00d2ff";
        if (hour != null) {
            if (hour >= 0 && hour < 1) {
                color = "#00ffff";
            } else if (hour >= 1 && hour < 2) {
                color = "#00ffb4";
            } else if (hour >= 2 && hour < 3) {
                color = "#00ff78";
            } else if (hour >= 3 && hour < 4) {
                color = "#00ff3c";
            } else if (hour >= 4 && hour < 5) {
                color = "#00ff00";
            } else if (hour >= 5 && hour < 6) {
                color = "#3cff00";
            } else if (hour >= 6 && hour < 7) {
                color = "#78ff00";
            } else if (hour >= 7 && hour < 8) {
                color = "#b4ff00";
            } else if (hour >= 8 && hour < 9) {
                color = "#ffff00";
            } else if (hour >= 9 && hour < 10) {
                color = "#ffb400";
            } else if (hour >= 10 && hour < 11) {
                color = "#ff7800";
            } else if (hour >= 11 && hour < 12) {
                color = "#ff3c00";
            } else if (hour >= 12 && hour < 13) {
                color = "#ff0000";
            } else if (hour >= 13 && hour < 14) {
                color = "#ff0078";
            } else if (hour >= 14 && hour < 15) {
                color = "#4e00ff";
            } else if (hour >= 15 && hour < 16) {
                color = "#4800ff";
            } else if (hour >= 16 && hour < 17) {
                color = "#000cff";
            } else if (hour >= 17 && hour < 18) {
                color = "#0000ff";
            } else if (hour >= 18 && hour < 19) {
                color = "#0018ff";
            } else if (hour >= 19 && hour < 20) {
                color = "#002aff";
            } else if (hour >= 20 && hour < 21) {
                color = "#003cff";
            } else if (hour >= 21 && hour < 22) {
                color = "#0078ff";
            } else if (hour >= 22 && hour < 23) {
                color = "#00b4ff";
            }
        }
        return Color.parseColor(color);
    }

    /**
     * Rows with an empty city are skipped. A current above 0 is drawn with the plus icon. Zero and
     * below use the minus icon. Each sign gets one multi-point overlay, with the source row
     * attached to every point. The overlays of an earlier answer still on the map are destroyed
     * first, as several requests may be in flight.
     */
    private void addThunderTwoMarkerToMap(ThunderAdtdData result) {
        clearLackStation();
        List<ThunderAdtd> displayList = result.getDisplayList();
        List<ThunderAdtd> zeroThreeLightnings = new ArrayList<>();//正值
        List<ThunderAdtd> ltZeroThreeLightnings = new ArrayList<>();//负值
        for (ThunderAdtd item : displayList) {
            if (!TextUtils.isEmpty(item.getLitCity())) {
                if (item.getLitCurrent() > 0) {
                    zeroThreeLightnings.add(item);
                } else {
                    ltZeroThreeLightnings.add(item);
                }
            }
        }
        // ---正值(闪电分布点)
        if (zeroThreeLightnings.size() > 0) {
            MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_plus_marker_ez, null);
            overlayOptions.icon(BitmapDescriptorFactory.fromView(itemView));
            // Anchor 0.5, 0.5 puts the icon's centre on the strike position.
            overlayOptions.anchor(0.5f, 0.5f);
            plusMarkerOverlay = aMap.addMultiPointOverlay(overlayOptions);
            List<MultiPointItem> items = new ArrayList<>();
            for (ThunderAdtd thunder : zeroThreeLightnings) {
                LatLng latLng = new LatLng(thunder.getLat(), thunder.getLon());
                MultiPointItem multiPointItem = new MultiPointItem(latLng);
                // The source row travels with the point and can be read back through getObject.
                multiPointItem.setObject(thunder);
                items.add(multiPointItem);
            }
            plusMarkerOverlay.setItems(items);
        }
        // --负值
        if (ltZeroThreeLightnings.size() > 0) {
            MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_minus_marker_ez, null);
            overlayOptions.icon(BitmapDescriptorFactory.fromView(itemView));
            overlayOptions.anchor(0.5f, 0.5f);
            minusMarkerOverlay = aMap.addMultiPointOverlay(overlayOptions);
            List<MultiPointItem> items = new ArrayList<>();
            for (ThunderAdtd thunder : ltZeroThreeLightnings) {
                LatLng latLng = new LatLng(thunder.getLat(), thunder.getLon());
                MultiPointItem multiPointItem = new MultiPointItem(latLng);
                multiPointItem.setObject(thunder);
                items.add(multiPointItem);
            }
            minusMarkerOverlay.setItems(items);
        }
        // Both times are reformatted to "MM月dd日HH时"; an end time at hour 14 gives a label ending
        // in "14时". The label is set even when the answer has no points.
        String startTime = DateUtils.reformat(result.getStartTime(), "yyyy-MM-dd HH:mm:ss", "MM月dd日HH时");
        String endTime = DateUtils.reformat(result.getEndTime(), "yyyy-MM-dd HH:mm:ss", "MM月dd日HH时");
        tvTime.setText(startTime + "-" + endTime);
    }

    /**
     * 显示闪电统计的信息
     */
    private void showStaticsInfoDetail(ThunderStatisBean statisBean, String area) {
        // The bean and area string go in the arguments under "ThunderStatisBean" and "province",
        // where the dialog can read them.
        Bundle bundle = new Bundle();
        bundle.putSerializable("ThunderStatisBean", statisBean);
        bundle.putSerializable("province", area);
        ThunderStaticsInfoDialog dialog = new ThunderStaticsInfoDialog();
        dialog.setArguments(bundle);
        dialog.show(WHLightningFragment.this.getFragmentManager(), "Dialog");
    }

    /**
     * 显示雷电点的详情
     */
    private void showMarkerDetail(ThunderAdtd thunderAdtd) {
        // Only the "ThunderAdtd" key is set; the same dialog class gets a "ThunderThree" key from
        // showThunderThreeMarkerDetail.
        Bundle bundle = new Bundle();
        bundle.putSerializable("ThunderAdtd", thunderAdtd);
        ThunderTwoMarkerInfoDialog dialog = new ThunderTwoMarkerInfoDialog();
        dialog.setArguments(bundle);
        dialog.show(WHLightningFragment.this.getFragmentManager(), "Dialog");
    }

    /**
     * 显示雷电点的详情
     */
    private void showThunderThreeMarkerDetail(ThunderThree thunderThree) {
        // Same dialog as showMarkerDetail, given the row under the "ThunderThree" key instead.
        Bundle bundle = new Bundle();
        bundle.putSerializable("ThunderThree", thunderThree);
        ThunderTwoMarkerInfoDialog dialog = new ThunderTwoMarkerInfoDialog();
        dialog.setArguments(bundle);
        dialog.show(WHLightningFragment.this.getFragmentManager(), "Dialog");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the map's rendering in step with the fragment; onPause below pauses it again.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        // Overlays are cleared while the map still exists, then the map view is destroyed, and a
        // loading view still open is closed before the base class runs.
        clearCircle();
        clearLackStation();
        clearMaker();
        clearGroundOverlay();
        mapView.onDestroy();
        if (null != loadingView && loadingView.isShowing()) {
            loadingView.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 将"经度,纬度;经度,纬度"格式的字符串解析为坐标列表
     */
    private List<LatLng> getPolylineFromString(String polyline) {
        // Parses "lng,lat;lng,lat" text: "112.6,31.09;113.0,30.5" gives LatLng(31.09, 112.6) and
        // LatLng(30.5, 113.0). A trailing ";" is harmless since split drops trailing empty parts,
        // but a pair without a comma throws ArrayIndexOutOfBoundsException and non-numeric text
        // NumberFormatException.
        List<LatLng> list = new ArrayList<>();
        String[] split = polyline.split(";");
        for (int i = 0; i < split.length; i++) {
            String[] latlng = split[i].split(",");
            double lat = Double.parseDouble(latlng[1]);
            double lng = Double.parseDouble(latlng[0]);
            list.add(new LatLng(lat, lng));
        }
        return list;
    }

    /**
     * 清除闪电点覆盖物
     */
    public void clearLackStation() {
        // Each point overlay is destroyed and its field set to null, so repeated calls, as in
        // requestData followed by addThunderTwoMarkerToMap, do nothing the second time.
        // overlayList is walked from the end and emptied.
        if (null != plusMarkerOverlay) {
            //删除多点覆盖物中的所有点
            plusMarkerOverlay.destroy();
            plusMarkerOverlay = null;
        }
        if (null != minusMarkerOverlay) {
            minusMarkerOverlay.destroy();
            minusMarkerOverlay = null;
        }
        if (null != overlayList && overlayList.size() > 0) {
            for (int i = overlayList.size() - 1; i >= 0; i--) {
                overlayList.get(i).destroy();
                overlayList.remove(i);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // initData reads back "hourIndex" and "typeArrIndex" under these keys.
        outState.putInt("typeIndex", typeIndex);
        outState.putInt("hourIndex", hourIndex);
        outState.putInt("typeArrIndex", typeArrIndex);
        Log.e(TAG, "onSaveInstanceState: index = " + typeIndex);
    }

    /**
     * 时间选择对话框
     */
    public void showTimeDialog(String defaultTimeText, AutoStationTimeDialog.OnConfirmListener onConfirmListener) {
        // The field text is parsed with the "yyyy-MM-dd HH" pattern and passed as "dateTime" so
        // the dialog opens at that hour; the listener receives the chosen time as a long.
        AutoStationTimeDialog editTimeDialog = new AutoStationTimeDialog();
        long longDate = DateUtils.parseLongDate(defaultTimeText, "yyyy-MM-dd HH");
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", longDate);
        editTimeDialog.setArguments(bundle);
        editTimeDialog.setConfirmListener(onConfirmListener);
        editTimeDialog.show(getFragmentManager(), "editTimeDialog");
    }

    /**
     * @param cityCode    区域名称
     * @param south       西南位置纬度
     * @param westLng     西南位置经度
     * @param north       东北位置纬度
     * @param EastTopLng  东北位置经度
     */
    public LatLngBounds getColorMapBound(String cityCode, float south, float westLng, float north, float EastTopLng) {
        // Offsets per region name are added to the given corners; an unknown name leaves them at 0
        // and returns the corners unchanged, and a null name throws NullPointerException in the
        // switch. For "湖北省" with south 29.0, west 108.3, north 33.3, east 116.1 the bounds run
        // from (28.55, 107.7) to (33.15, 116.65).
        float west = 0;             //西南位置纬度
        float eastTop = 0;          //西南位置经度
        float northPosition = 0;    //东北位置纬度
        float middleEastTop = 0;    //东北位置经度
        switch (cityCode) {
            case "华中区域":
                west = -0.6f;
                eastTop = 0.2f;
                northPosition = 0.35f;
                middleEastTop = 0.1f;
                break;
            case "湖北省":
                west = -0.45000002f;
                eastTop = -0.6f;
                northPosition = -0.15f;
                middleEastTop = 0.55f;
                break;
            case "周边八省":
                west = -4.1f;
                eastTop = -1.5500001f;
                northPosition = 3.55f;
                middleEastTop = 1.75f;
                break;
        }
        return new LatLngBounds(
                new LatLng(south + west, westLng + eastTop), // 西南位置
                new LatLng(north + northPosition, EastTopLng + middleEastTop)); // 东北位置
    }

    /**
     * 展示市界
     */
    private void showCityBoundary(boolean isShow) {
        // Runs on a new thread so the coordinate conversion stays off the main thread; every
        // addPolyline is posted to mapView to run on the UI thread. cityPolylines is filled by
        // those posted tasks, so it may still be empty just after the call returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    // A null or empty list means nothing was built yet, or aMap.clear() emptied
                    // it, so the lines are built; otherwise they are only made visible.
                    if (null == cityPolylines || cityPolylines.size() == 0) {
                        cityPolylines = new ArrayList<>();    //市级边界
                        // Each entry of the bound list is one ring of LatLon points and becomes
                        // one red polyline 3 px wide.
                        List<List<LatLon>> bound = MyApplication.getAutoStationCity().getBound();
                        for (int i = 0; i < bound.size(); i++) {
                            List<LatLon> latLons = bound.get(i);
                            List<LatLng> borders = new ArrayList<>();
                            for (int j = 0; j < latLons.size(); j++) {
                                borders.add(new LatLng(latLons.get(j).getLat(), latLons.get(j).getLon()));
                            }
                            PolylineOptions polylineOptions = new PolylineOptions().width(3).addAll(borders).color(Color.RED);
                            // Each ring gets its own options object, captured by its own posted
                            // task.
                            mapView.post(new Runnable() {
                                @Override
                                public void run() {
                                    Polyline polyline = aMap.addPolyline(polylineOptions);
                                    cityPolylines.add(polyline);
                                }
                            });
                        }
                    } else {    //已经加载过
                        if (null != cityPolylines && cityPolylines.size() > 0) {
                            mapView.post(new Runnable() {
                                @Override
                                public void run() {
                                    for (int j = cityPolylines.size() - 1; j >= 0; j--) {
                                        cityPolylines.get(j).setVisible(isShow);
                                    }
                                }
                            });
                        }
                    }
                } else {
                    if (null != cityPolylines && cityPolylines.size() > 0) {
                        for (int j = cityPolylines.size() - 1; j >= 0; j--) {
                            cityPolylines.get(j).setVisible(isShow);
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Shows or hides the single regional outline. The first show converts the first bound entry
     * into one red polyline on a worker thread and posts the add to the map view; later calls post
     * a visibility change to the lines already built. Hiding before the first show does nothing.
     */
    private void showHuaZhongBoundary(boolean isShow) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    if (null == huazhongPolylines || huazhongPolylines.size() == 0) {
                        huazhongPolylines = new ArrayList<>();    //华中区域边界
                        // The raw cast treats the first bound entry as a list of number pairs;
                        // index 1 is latitude and index 0 longitude.
                        List<List<Double>> boundList1 = (List) MyApplication.getHuaZhong().getBound().get(0);
                        List<LatLng> boundList = new ArrayList<>();
                        for (int i = 0; i < boundList1.size(); i++) {
                            List<Double> doubles = boundList1.get(i);
                            boundList.add(new LatLng(doubles.get(1), doubles.get(0)));
                        }
                        PolylineOptions polylineOptions = new PolylineOptions().width(3).addAll(boundList).color(Color.RED);
                        mapView.post(new Runnable() {
                            @Override
                            public void run() {
                                Polyline polyline = aMap.addPolyline(polylineOptions);
                                huazhongPolylines.add(polyline);
                            }
                        });
                    } else {    //已经加载过
                        if (null != huazhongPolylines && huazhongPolylines.size() > 0) {
                            mapView.post(new Runnable() {
                                @Override
                                public void run() {
                                    for (int j = huazhongPolylines.size() - 1; j >= 0; j--) {
                                        huazhongPolylines.get(j).setVisible(isShow);
                                    }
                                }
                            });
                        }
                    }
                } else {
                    if (null != huazhongPolylines && huazhongPolylines.size() > 0) {
                        mapView.post(new Runnable() {
                            @Override
                            public void run() {
                                for (int j = huazhongPolylines.size() - 1; j >= 0; j--) {
                                    huazhongPolylines.get(j).setVisible(isShow);
                                }
                            }
                        });
                    }
                }
            }
        }).start();
    }

    private void showBS(boolean isShow) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    if (null == bsPolylines || bsPolylines.size() == 0) {
                        bsPolylines = new ArrayList<>();    //周边八省边界
                        BSResponse bsResponse = MyApplication.getBS();
                        Gson gson = new Gson();
                        List<BSResponse.FeaturesBean> featuresBeanList = bsResponse.getFeatures();
                        for (int i = 0; i < featuresBeanList.size(); i++) {
                            BSResponse.FeaturesBean beanList = featuresBeanList.get(i);
                            BSResponse.FeaturesBean.GeometryBean geometryBean = beanList.getGeometry();
                            // The coordinates are turned to text with toString and parsed back by
                            // Gson into nested lists of doubles; a List<Double> prints as "[112.6,
                            // 31.09]", which is valid JSON, so the round trip keeps the numbers.
                            String valueOf = geometryBean.getCoordinates().toString();
                            // A "Polygon" holds rings of points; any other type is read one level
                            // deeper, as polygons of rings. Unlike findByAreaName, every ring is
                            // drawn here, inner ones included.
                            if (geometryBean.getType().equals("Polygon")) {
                                List<List<List<Double>>> lists = gson.fromJson(valueOf, new TypeToken<List<List<List<Double>>>>() {
                                }.getType());
                                for (List<List<Double>> list : lists) {
                                    List<LatLng> latLngList = new ArrayList<>();
                                    for (int i1 = 0; i1 < list.size(); i1++) {
                                        latLngList.add(new LatLng(list.get(i1).get(1), list.get(i1).get(0)));
                                    }
                                    PolylineOptions polylineOptions = new PolylineOptions().width(5).addAll(latLngList).color(Color.RED);
                                    mapView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Polyline polyline = aMap.addPolyline(polylineOptions);
                                            bsPolylines.add(polyline);
                                        }
                                    });
                                }
                            } else {
                                List<List<List<List<Double>>>> lists1 = gson.fromJson(valueOf, new TypeToken<List<List<List<List<Double>>>>>() {
                                }.getType());
                                for (List<List<List<Double>>> lists21 : lists1) {
                                    for (List<List<Double>> list : lists21) {
                                        List<LatLng> latLngList = new ArrayList<>();
                                        for (int i1 = 0; i1 < list.size(); i1++) {
                                            latLngList.add(new LatLng(list.get(i1).get(1), list.get(i1).get(0)));
                                        }
                                        PolylineOptions polylineOptions = new PolylineOptions().width(5).addAll(latLngList).color(Color.RED);
                                        mapView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Polyline polyline = aMap.addPolyline(polylineOptions);
                                                bsPolylines.add(polyline);
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    } else {    //已经加载过
                        if (null != bsPolylines && bsPolylines.size() > 0) {
                            mapView.post(new Runnable() {
                                @Override
                                public void run() {
                                    for (int j = bsPolylines.size() - 1; j >= 0; j--) {
                                        bsPolylines.get(j).setVisible(isShow);
                                    }
                                }
                            });
                        }
                    }
                } else {
                    if (null != bsPolylines && bsPolylines.size() > 0) {
                        mapView.post(new Runnable() {
                            @Override
                            public void run() {
                                for (int j = bsPolylines.size() - 1; j >= 0; j--) {
                                    bsPolylines.get(j).setVisible(isShow);
                                }
                            }
                        });
                    }
                }
            }
        }).start();
    }

    @Override
    public int getLayoutResourceId() {
        // Layout whose views initData and setListener look up with $.
        return R.layout.activity_lightning_ez;
    }

}
