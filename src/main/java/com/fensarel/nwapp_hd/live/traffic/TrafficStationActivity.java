/*
 * Shows road-traffic weather station observations on an AMap map, for one area, time and element
 * at a time. initView sets up the map, camera, location dot, bottom sheet and red city boundary
 * lines, and initData fills the time field with the current hour and makes the first request.
 * Every control ends in requestData: area and time-type spinners, element radio group, name and
 * number checkboxes, the time dialog and the prev/next buttons. requestData clears both overlays,
 * sends the Beijing time as a UTC string, and on success draws a wind cluster overlay, or text
 * cluster markers plus a gray multipoint layer for the stations in lackSta. The time field's text
 * pattern must match timeIndex, because every parse of that field picks its pattern from
 * isHourType.
 */
package com.fensarel.nwapp_hd.live.traffic;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.fensarel.nwapp_hd.MyApplication;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.element.ElementUnit;
import com.fensarel.nwapp_hd.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_hd.bean.element.SingleMeteoElement;
import com.fensarel.nwapp_hd.bean.live.StaInfoOtherEntity;
import com.fensarel.nwapp_hd.bean.live.TrafficData;
import com.fensarel.nwapp_hd.bean.live.TrafficSingleData;
import com.fensarel.nwapp_hd.bean.station.LatLon;
import com.fensarel.nwapp_hd.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_hd.live.traffic.dialog.TrafficStationElementHourDialog;
import com.fensarel.nwapp_hd.live.traffic.dialog.TrafficStationLackInfoDialog;
import com.fensarel.nwapp_hd.map.cluster.ClusterClickListener;
import com.fensarel.nwapp_hd.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_hd.map.cluster.single.TextElementTrafficItem;
import com.fensarel.nwapp_hd.map.cluster.single.TextMarkerTrafficClusterOverlay;
import com.fensarel.nwapp_hd.map.cluster.single.wind.WindElementTrafficItem;
import com.fensarel.nwapp_hd.map.cluster.single.wind.WindTrafficClusterOverlay;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.TileService;
import com.fensarel.nwapp_hd.util.DateUtil;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.util.Formator;
import com.fensarel.nwapp_hd.util.MyCollectionUtil;
import com.fensarel.nwapp_hd.util.Utils;
import com.fensarel.nwapp_hd.view.LoadingView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.angmarch.views.NiceSpinner;

/**
 * @des 公路交通气象站观测数据
 */
public class TrafficStationActivity extends BaseToolBarActivity {
    /**
     * Log tag for the request counts and the prev/next time comparisons.
     */
    private static final String TAG = "TrafficStationActivity";

    /**
     * Opened at the start of each requestData call and dismissed in the request's onComplete.
     */
    private LoadingView promptDialog;

    private MapView mMapView;

    private TextView tvTitle;

    /**
     * Put into tvTitle between the area label and the element with its unit.
     */
    private String title = "公路交通气象站观测数据";
    private CheckBox cbStationName;
    private CheckBox cbStationNum;
    private boolean isShowStationNum;
    private boolean isShowStationName;

    private BottomSheetBehavior behavior;
    private EditText etTimeValue;
    private RadioGroup elementTab;
    private TextView tvDownload1;
    private NiceSpinner spArea;
    private NiceSpinner spTime;
    /**
     * Parallel to areas: the same areaIndex picks the label shown in spArea and the code sent to
     * the server. The code also picks the zoom level and the cluster radius.
     */
    private String[] areaArr = new String[]{
            "hb", "hz", "china"
    };
    private String[] areas = new String[]{
            "湖北省", "华中区域", "全国"
    };
    /**
     * Parallel to timeArr; timeIndex picks the time field's pattern, the prev/next step of 1 hour
     * or 5 minutes, and the hourType sent to the server and to the hour dialog.
     */
    private String[] times = new String[]{
            "小时", "5分钟"
    };
    private String[] timeArr = new String[]{
            "hour", "minute"
    };
    /**
     * Set by the spinner listeners. Both start at 0 ("hb" and "hour"), which matches the
     * hour-pattern time that initData writes.
     */
    private int areaIndex;
    private int timeIndex;
    private int elementIndex;
    /**
     * Current station cluster overlay, either wind or text; clearStation destroys it before each
     * redraw.
     */
    private ClusterOverlay markerOverlay;
    /**
     * Gray multipoint layer for stations in lackSta; clearLackStation destroys it and sets it back
     * to null.
     */
    private MultiPointOverlay lackMarkerOverlay;
    /**
     * Set in requestData: 0 for "hb" and "hz", 20 for "china".
     */
    private int clusterRadius = 0;
    /**
     * Incremented by each requestData call. Each callback keeps its own number and draws only
     * while that number is still the latest, so a slow earlier response can't draw over a newer
     * choice.
     */
    private int requestSeq;
    private AMap aMap;
    /**
     * Starts true, matching setMyLocationEnabled(true) in initView; the cbLocation click handler
     * flips it.
     */
    private boolean showLocation = true;
    private ImageView cbLocation;
    private ImageView iv_location;
    private MyLocationStyle myLocationStyle = null;
    /**
     * Created by the first showCityBoundary(true) call; polylines are appended on the UI thread as
     * they are added to the map.
     */
    private List<Polyline> cityPolylines;

    /**
     * Hands the layout and the toolbar title resource to BaseToolBarActivity.
     */
    public TrafficStationActivity() {
        super(R.layout.activity_traffic_station, R.string.title_activity_trafficstation);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        promptDialog = new LoadingView(this);
        mMapView = $(R.id.map_view);
        // The MapView must get onCreate with the saved state before getMap is used. The rest of
        // its lifecycle is forwarded in onResume, onPause and onDestroy.
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        // 是否禁用所有手势
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false); // 设置默认定位按钮是否显示

        //设置地图logo显示位置
        aMap.getUiSettings().setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);

        //地图上显示当前位置
        myLocationStyle = new MyLocationStyle();
        // Shows the location dot with a custom icon and no camera following. The dot can later be
        // hidden by re-applying this same style object.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        cbStationName = findViewById(R.id.cb_station_name);
        cbStationNum = findViewById(R.id.cb_station_num);
        spArea = findViewById(R.id.sp_area_tab);
        spTime = findViewById(R.id.sp_time_tab);
        spArea.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, areas));
        spTime.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, times));
        etTimeValue = (EditText) this.$(R.id.time_value);
        elementTab = (RadioGroup) this.$(R.id.element_tab);

        tvDownload1 = (TextView) this.findViewById(R.id.tv_download_1);
        // The download view, the time field, prev and next all route to this activity's onClick.
        tvDownload1.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.title);
        // Starts at zoom 6 centered on 31.040, 112.500, the same view the area spinner sets for
        // "hb".
        CameraUpdate zoomCameraUpdate = CameraUpdateFactory.zoomTo(6);
        aMap.moveCamera(zoomCameraUpdate);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.040, 112.500)));
        // Builds the boundary lines on a background thread and adds them to the map on the UI
        // thread.
        showCityBoundary(true);


        behavior = BottomSheetBehavior.from(findViewById(R.id.ll_toggle_bar));
        // The panel starts expanded; the callback's two methods do nothing.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED); //设置默认状态
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        long nowTime = System.currentTimeMillis();
        // Hour pattern, because timeIndex starts on "hour"; requestData then completes it to
        // ":00:00".
        String time = DateUtils.format(nowTime, "yyyy-MM-dd HH");
        etTimeValue.setText(time);
        requestData();
    }

    @Override
    protected void setListener() {
        super.setListener();
        cbLocation = (ImageView) this.findViewById(R.id.cb_show_location);
        iv_location = (ImageView) this.findViewById(R.id.iv_location);
        // Each tap flips showLocation, shows or hides iv_location, and re-applies myLocationStyle
        // so the map's location dot follows the flag.
        cbLocation.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (showLocation == true){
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
        etTimeValue.setOnClickListener(this);
        this.$(R.id.prev).setOnClickListener(this);
        this.$(R.id.next).setOnClickListener(this);
        // Zoom by area code: "hz" 5.2, "china" 2, "hb" and anything else 6. Each then recenters on
        // the same point and reloads. For example, picking 全国 (position 2) gives "china", zoom 2,
        // and a cluster radius of 20 in requestData.
        spArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                areaIndex = position;
                String area = areaArr[areaIndex];
                CameraUpdate zoomCameraUpdate = CameraUpdateFactory.zoomTo(6);
                switch (area) {
                    case "hz":
                        zoomCameraUpdate = CameraUpdateFactory.zoomTo(5.2f);
                        break;
                    case "china":
                        zoomCameraUpdate = CameraUpdateFactory.zoomTo(2f);
                        break;
                    case "hb":
                    default:
                        zoomCameraUpdate = CameraUpdateFactory.zoomTo(6f);
                        break;
                }
                aMap.moveCamera(zoomCameraUpdate);
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.040, 112.500)));
                requestData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        elementTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // requestData reads the new element from the checked button's tag, so nothing else
                // needs to be stored here.
                requestData();
            }
        });
        // Changing the time type resets the field to "now" in that type's pattern, so the text
        // always matches what isHourType expects. In "minute" mode the current time goes through
        // DateUtils.getTimeRound5Min and is written as "yyyy-MM-dd HH:mm".
        spTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                timeIndex = position;
                long nowTime = System.currentTimeMillis();
                String format = "";
                switch (timeArr[timeIndex]) {
                    case "hour":
                        format = DateUtils.format(nowTime, "yyyy-MM-dd HH");
                        break;
                    case "minute":
                        format = DateUtils.format(DateUtils.getTimeRound5Min(nowTime), "yyyy-MM-dd HH:mm");
                        break;
                }
                etTimeValue.setText(format);
                requestData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The name and number flags go into each TextElementTrafficItem, so the markers are
        // rebuilt by a full reload.
        cbStationNum.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isShowStationNum = isChecked;
                requestData();
            }
        });
        cbStationName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isShowStationName = isChecked;
                requestData();
            }
        });
    }

    //请求要素信息数据
    private void requestData() {
        // Both overlays are cleared before the request, so old stations don't stay on the map
        // while the new data loads.
        clearStation();
        clearLackStation();
        promptDialog.showLoading();

        // Only used for the title; the server gets the code from areaArr.
        final String areaText = spArea.getText().toString();
        final String area = areaArr[areaIndex];
        final String areaCode = "";
        final String hourType = timeArr[timeIndex];
        // The tag (for example "wind", "vis" or "temp") drives the drawing. The button's visible
        // text is used only in the title.
        final String elementType = getCheckedTag(elementTab);

        final String element = ((RadioButton) findViewById(elementTab.getCheckedRadioButtonId())).getText().toString();
        // Visibility is shown in km because changeLabelValue divides visibility values by 1000;
        // every other element takes its unit from ElementUnit.
        ElementUnit unit = ElementUnit.getByElement(elementType);
        String unitStr;
        if (unit == ElementUnit.VIS) {
            unitStr = "km";
        } else {
            unitStr = unit.getUnit();
        }
        tvTitle.setText(areaText + title + "(" + element + "  " + unitStr + ")");
        // Radius by area code: 0 for "hb" and "hz", 20 for "china".
        if ("hb".equals(areaArr[areaIndex]) || "hz".equals(areaArr[areaIndex])) {
            clusterRadius = 0;
        } else {
            clusterRadius = 20;
        }

        // The field text is completed to full seconds, for example hour text ending in " 08"
        // becomes " 08:00:00" and minute text ending in "08:35" becomes "08:35:00". It is then
        // parsed, passed through DateUtils.bjToUtc because the field is shown as BJT, and
        // formatted again for the request.
        String dateTime = etTimeValue.getText().toString();
        String dtStr;
        if (isHourType()) {
            dtStr = dateTime + ":00:00";
        } else {
            dtStr = dateTime + ":00";
        }
        dateTime = DateUtils.format(DateUtils.bjToUtc(DateUtils.parseLongDate(dtStr, "yyyy-MM-dd HH:mm:ss")), "yyyy-MM-dd HH:mm:ss");
        // Increment before sending, so this request's number is the newest until the next call.
        final int seq = ++requestSeq;

        RetrofitUtil.getService(TileService.class).getTrafficData(area, areaCode, hourType, dateTime).enqueue(new DefaultCallBack<TrafficData>() {
            @Override
            protected void onSuccess(TrafficData data) {
                // A null result, or one from a request that was superseded, draws nothing;
                // onComplete still closes the loading view.
                if (data != null && seq == requestSeq) {
                    List<TrafficSingleData> arriveList = data.getArriveList();
                    List<StaInfoOtherEntity> lackSta = data.getLackSta();
                    Log.d(TAG, "arriveList: " + arriveList.size());
                    Log.d(TAG, "lackSta: " + lackSta.size());
                    // The subtitle gets the arrived count and the total. For example, 80 arrived
                    // and 20 lacking show 80 and 100.
                    showStationTimeSubTitle(arriveList.size(), lackSta.size());
                    // For wind only the arrived stations are drawn, since the lack layer was
                    // cleared at the start and isn't redrawn. Other elements get the gray lack
                    // points plus the text markers.
                    if ("wind".equals(elementType)) {
                        addWindMarkerData(arriveList);
                    } else {
                        addLackMakerToMap(lackSta);
                        addStationMarkersToMap(arriveList);
                    }
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                // Closes the loading view opened at the start of this request.
                promptDialog.dismiss();
            }
        });
    }

    /**
     * 添加风数据
     */
    private void addWindMarkerData(List<TrafficSingleData> arriveList) {
        // Each value is joined with "" before parsing, so it goes through Float.parseFloat
        // whatever its type. If the speed fails to parse, both speed and direction stay 0; if only
        // the direction fails, the parsed speed is kept.
        clearStation();
        if (arriveList != null && arriveList.size() > 0) {
            List<WindElementTrafficItem> items = new ArrayList<>();
            for (TrafficSingleData bean : arriveList) {
                float windS = 0;
                float windD = 0;
                try {
                    windS = Float.parseFloat(bean.getWindS() + "");
                    windD = Float.parseFloat(bean.getWindD() + "");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Speeds of 9999 or more are left off the map; everything else, 0 included,
                // becomes an item.
                if (windS < 9999.0f) {
                    items.add(new WindElementTrafficItem(bean, windS, windD));
                }
            }
            // The radius is converted from dp to pixels here, while the text overlay receives
            // clusterRadius as it is. With a null or empty list no overlay is created.
            WindTrafficClusterOverlay clusterMarkerOverlay = new WindTrafficClusterOverlay(aMap, items, DisplayUtil.dip2px(this, clusterRadius), this);
            clusterMarkerOverlay.setOnClusterClickListener(new ClusterClickListener<WindElementTrafficItem>() {
                @Override
                public void onClick(Marker marker, List<WindElementTrafficItem> clusterItems) {
                    // A click opens the hour dialog for the first station of the tapped cluster.
                    WindElementTrafficItem item = clusterItems.get(0);
                    showElementHourDialog(item.getSurfData());
                }
            });
            markerOverlay = clusterMarkerOverlay;
        }
    }

    /**
     * Passes the tapped station and the current hour type, so the dialog matches the map's time
     * mode.
     */
    public void showElementHourDialog(TrafficSingleData data) {
        Bundle args = new Bundle();
        args.putSerializable("surfData", data);
        args.putString("hourType", timeArr[timeIndex]);
        TrafficStationElementHourDialog dialog = new TrafficStationElementHourDialog();
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "elementContentHourDialog");
    }

    /**
     * Expects a checked button in the group; String.valueOf turns a missing tag into "null", which
     * matches no element branch.
     */
    @NonNull
    private String getCheckedTag(RadioGroup group) {
        return String.valueOf(findViewById(group.getCheckedRadioButtonId()).getTag());
    }

    /**
     * Labels are built only for "vis" and "temp"; any other element type adds no items, so the
     * overlay is created empty. A null or empty list creates no overlay.
     */
    private void addStationMarkersToMap(List<TrafficSingleData> surfList) {
        clearStation();
        String elementType = getCheckedTag(elementTab);
        SingleMeteoElement singleMeteoElement = MeteoElementUtil.getTrafficMeteoElement(elementType);
        if (surfList != null && surfList.size() > 0) {
            List<TextElementTrafficItem> items = new ArrayList<>();
            for (int i = 0; i < surfList.size(); i++) {
                TrafficSingleData bean = surfList.get(i);
                if ("vis".equals(elementType)) {
                    // For example, visibility 1500 becomes "1.5" and 2000 becomes "2" (see
                    // changeLabelValue).
                    String reserveValue = changeLabelValue(Float.parseFloat(bean.getVisibility() + ""), elementType);
                    items.add(new TextElementTrafficItem(bean, reserveValue, isShowStationName, isShowStationNum));
                } else if ("temp".equals(elementType)) {
                    String reserveValue = changeLabelValue(Float.parseFloat(bean.getTemperature() + ""), elementType);
                    items.add(new TextElementTrafficItem(bean, reserveValue, isShowStationName, isShowStationNum));
                }
            }
            // The text criteria come from MeteoElementUtil.getTrafficMeteoElement for the same
            // element tag.
            TextMarkerTrafficClusterOverlay clusterMarkerOverlay = new TextMarkerTrafficClusterOverlay(aMap, items, clusterRadius, this);
            clusterMarkerOverlay.setTextCriteria(singleMeteoElement.getTextCriteria());
            clusterMarkerOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementTrafficItem>() {
                @Override
                public void onClick(Marker marker, List<TextElementTrafficItem> clusterItems) {
                    // Items built from StaInfoOtherEntity carry data and open the lack-station
                    // dialog; the others open the hour dialog.
                    final StaInfoOtherEntity staInfo = clusterItems.get(0).getData();
                    final TrafficSingleData surfData = clusterItems.get(0).getSurfData();
                    if (staInfo == null) {
                        showElementHourDialog(surfData);
                    } else {
                        showLackStationInfo(staInfo);
                    }
                }
            });
            markerOverlay = clusterMarkerOverlay;
        }
    }

    /**
     * Puts arrived and lacking stations into one text overlay, with lack stations labeled "lack".
     * Its criteria come from getSingleMeteoElement, and the overlay is created even when both
     * lists are empty.
     */
    private void addStationMarkersToMap(List<TrafficSingleData> surfList, List<StaInfoOtherEntity> lackList) {
        clearStation();
        String elementType = getCheckedTag(elementTab);
        SingleMeteoElement singleMeteoElement = MeteoElementUtil.getSingleMeteoElement(elementType);
        List<TextElementTrafficItem> items = new ArrayList<>();
        if (surfList != null && surfList.size() > 0) {
            for (int i = 0; i < surfList.size(); i++) {
                TrafficSingleData bean = surfList.get(i);
                if ("vis".equals(elementType)) {
                    String reserveValue = changeLabelValue(Float.parseFloat(bean.getVisibility() + ""), elementType);
                    items.add(new TextElementTrafficItem(bean, reserveValue));
                } else if ("temp".equals(elementType)) {
                    String reserveValue = changeLabelValue(Float.parseFloat(bean.getTemperature() + ""), elementType);
                    items.add(new TextElementTrafficItem(bean, reserveValue));
                }
            }
        }
        if (lackList != null && lackList.size() > 0) {
            for (int i = 0; i < lackList.size(); i++) {
                StaInfoOtherEntity bean = lackList.get(i);
                items.add(new TextElementTrafficItem(bean, "lack"));
            }
        }
        TextMarkerTrafficClusterOverlay clusterMarkerOverlay = new TextMarkerTrafficClusterOverlay(aMap, items, clusterRadius, this);
        clusterMarkerOverlay.setTextCriteria(singleMeteoElement.getTextCriteria());
        clusterMarkerOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementTrafficItem>() {
            @Override
            public void onClick(Marker marker, List<TextElementTrafficItem> clusterItems) {
                final StaInfoOtherEntity staInfo = clusterItems.get(0).getData();
                final TrafficSingleData surfData = clusterItems.get(0).getSurfData();
                if (staInfo == null) {
                    showElementHourDialog(surfData);
                } else {
                    showLackStationInfo(staInfo);
                }
            }
        });
        markerOverlay = clusterMarkerOverlay;
    }

    /**
     * One shared icon is made by inflating a layout into a bitmap, anchored at its center. Each
     * station's position goes through Utils.convertLatLng, and the station itself is stored on the
     * item so a click can find it again.
     */
    private void addLackMakerToMap(List<StaInfoOtherEntity> staInfoList) {
        clearLackStation();
        if (staInfoList != null && staInfoList.size() > 0) {
            MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
            View markerView = LayoutInflater.from(this).inflate(R.layout.anion_gray_marker, null);
            overlayOptions.icon(BitmapDescriptorFactory.fromView(markerView));
            overlayOptions.anchor(0.5f, 0.5f);
            lackMarkerOverlay = aMap.addMultiPointOverlay(overlayOptions);
            List<MultiPointItem> itemList = new ArrayList<>();
            for (StaInfoOtherEntity station : staInfoList) {
                LatLng latLng = new LatLng(station.getLat(), station.getLon());
                MultiPointItem multiPointItem = new MultiPointItem(Utils.convertLatLng(this, latLng));
                multiPointItem.setObject(station);
                itemList.add(multiPointItem);
            }
            lackMarkerOverlay.setItems(itemList);
            // Setting this listener on the map replaces the one from any earlier call. Returning
            // true marks the tap as handled.
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem multiPointItem) { // 点击后的处理方法
                    Object item = multiPointItem.getObject();
                    if (item instanceof StaInfoOtherEntity) {
                        showLackStationInfo((StaInfoOtherEntity) item);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Every parse and format of the time field checks this, so the text's pattern and timeIndex
     * must always agree.
     */
    private boolean isHourType() {
        return "hour".equals(timeArr[timeIndex]);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_download_1:
                if (mMapView != null) {
                    // The screenshot is saved under the current title text.
                    MyCollectionUtil.saveMapScreenShot(this, aMap, tvTitle.getText().toString());
                }
                break;
            case R.id.time_value:
                final String dateTime = String.valueOf(etTimeValue.getText());
                // The dialog opens at the field's current time; a confirmed time is written back
                // in the pattern of the current mode and then loaded.
                showTimeDialog(dateTime, new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long time) {
                        if (isHourType()) {
                            String sDateTime = DateUtils.format(time, "yyyy-MM-dd HH");
                            etTimeValue.setText(sDateTime);
                        } else {
                            String sDateTime = DateUtils.format(time, "yyyy-MM-dd HH:mm");
                            etTimeValue.setText(sDateTime);
                        }
                        requestData();
                    }
                });
                break;
            case R.id.prev:
                prevTime();
                break;
            case R.id.next:
                nextTime();
                break;
            default:
                break;
        }
    }

    /**
     * Parses with the pattern of the current mode; text in the other pattern would not match it.
     */
    public void showTimeDialog(String time, AutoStationTimeDialog.OnConfirmListener confirmListener) {
        AutoStationTimeDialog timeDialog = new AutoStationTimeDialog();
        long dateTime;
        if (isHourType()) {
            dateTime = DateUtils.parseLongDate(time, "yyyy-MM-dd HH");
        } else {
            dateTime = DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm");
        }
        Bundle args = new Bundle();
        args.putLong("dateTime", dateTime);
        timeDialog.setArguments(args);
        timeDialog.setConfirmListener(confirmListener);
        timeDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * Sends the tapped lack station to its info dialog as a Serializable argument.
     */
    public void showLackStationInfo(StaInfoOtherEntity staInfo) {
        Bundle args = new Bundle();
        args.putSerializable("staInfoEntity", staInfo);
        TrafficStationLackInfoDialog dialog = new TrafficStationLackInfoDialog();
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "lackAutoStationDialog");
    }

    /**
     * Steps back 1 hour or 5 minutes, for example " 08" becomes " 07" in hour mode. If parsing
     * fails, the field is left as it was and no request is sent.
     */
    public void prevTime() {
        String time = etTimeValue.getText().toString();
        try {
            if (isHourType()) {
                time = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -1, Calendar.HOUR_OF_DAY);
            } else {
                time = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -5, Calendar.MINUTE);
            }
            etTimeValue.setText(time);
            requestData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Steps forward 1 hour or 5 minutes, but never past the current time.
     */
    public void nextTime() {
        String time = etTimeValue.getText().toString();
        try {
            String nowTime;
            if (isHourType()) {
                time = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH", "yyyy-MM-dd HH", 1, Calendar.HOUR_OF_DAY);
                nowTime = DateUtil.date2String("yyyy-MM-dd HH");
            } else {
                time = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", 5, Calendar.MINUTE);
                nowTime = DateUtil.date2String("yyyy-MM-dd HH:mm");
            }
            Log.d(TAG, "nowTime: " + nowTime);
            Log.d(TAG, "time: " + time);
            Log.d(TAG, "nowTime.compareTo(time): " + nowTime.compareTo(time));
            // Both strings use the same zero-padded pattern, so comparing them as text orders them
            // like times. For example, with now " 10:07", " 10:05" is accepted and " 10:10" is
            // refused.
            if (nowTime.compareTo(time) >= 0) {
                etTimeValue.setText(time);
                requestData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将数值转换成地图布局上显示的数据
     */
    public String changeLabelValue(Float baseValue, String elementId) {
        // Null counts as 0.
        if (baseValue == null) {
            baseValue = 0f;
        }
        String str = "";
        // 因为降水量要显示整数，所以这个地方要做特殊处理
        if ("pre".equals(elementId)) {
            // Precipitation: 0 or above 999 gives no label, -0.1 gives "*", and anything else is
            // rounded up, for example 2.3 gives "3".
            if ((baseValue == 0) || (baseValue > 999)) {
                str = "";
            } else if (baseValue.floatValue() == -0.1f) {
                str = "*";
            } else {
                str = (int) Math.ceil(baseValue) + "";
            }
        } else if ("temp".equals(elementId) || "tempMax".equals(elementId) || "tempMin".equals(elementId)) {
            // Temperature: above 999 gives no label. Otherwise a trailing ".0" is dropped, for
            // example 12.0 gives "12" while 12.5 stays "12.5".
            if (baseValue > 999) {
                str = "";
            } else {
                str = baseValue + "";
                if (str.contains(".0")) {
                    str = str.split("\\.")[0];
                }
            }
        } else if ("vis".equals(elementId)) {
            // 对能见度特殊处理下
            String numStr = (int) Math.ceil(baseValue) + "";
            // Visibility: 0 and the three listed values give no label. Otherwise the value is
            // rounded up and divided by 1000: up to 100 it shows three decimals (50.2 gives
            // "0.051"), above 100 one decimal (1500 gives "1.5", 2000 gives "2").
            if (baseValue == 0 || baseValue == 999999 || baseValue == 999998 || baseValue == 999990) {
                str = "";
            } else if (baseValue <= 100.0f) {
                str = String.format("%.3f", (Float.parseFloat(numStr) / 1000));
            } else {
                str = String.format("%.1f", (Float.parseFloat(numStr) / 1000));
                if (str.contains(".0")) {
                    str = str.split("\\.")[0];
                }
            }
        } else {
            // Any other element is rounded up to an integer, for example 3.2 gives "4"; the three
            // listed values give no label.
            String numStr = (int) Math.ceil(baseValue) + "";
            if (baseValue == 999999 || baseValue == 999998 || baseValue == 999990) {
                str = "";
            } else {
                str = numStr;
            }
        }
        return str;
    }

    /**
     * Reformats the field text as a Chinese date and time plus "BJT", then fills the subtitle
     * resource with that time, the arrived count and the total count.
     */
    private void showStationTimeSubTitle(int valid, int lack) {
        String outtime;
        if (isHourType()) {
            outtime = DateUtils.format(DateUtils.parseLongDate(etTimeValue.getText().toString(), "yyyy-MM-dd HH"), "yyyy年MM月dd日HH时");
            outtime += "BJT  ";
        } else {
            outtime = DateUtils.format(DateUtils.parseLongDate(etTimeValue.getText().toString(), "yyyy-MM-dd HH:mm"), "yyyy年MM月dd日HH时mm分");
            outtime += "BJT  ";
        }
        setSubtitle(String.format(getResources().getString(R.string.trafficstation_subtitle_time), outtime, valid, valid + lack));
    }

    /**
     * 清除缺报站点显示
     */
    public void clearLackStation() {
        // Setting the field to null after destroy stops a later call from destroying the same
        // layer again.
        if (lackMarkerOverlay != null) {
            lackMarkerOverlay.destroy();
            lackMarkerOverlay = null;
        }
    }

    /**
     * 清除正常站点显示
     */
    public void clearStation() {
        // Called at the start of every request and before each redraw.
        if (markerOverlay != null) {
            markerOverlay.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the activity's resume, pause and destroy events forwarded to it.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    /**
     * 根据string获取点的集合
     */
    private List<LatLng> getPolylineFromString(String line) {
        // Expects "lon,lat" pairs separated by ";", with longitude first. For example,
        // "112.5,31.0;113.0,30.5" gives (31.0, 112.5) and (30.5, 113.0). A pair without a comma or
        // with a bad number throws.
        List<LatLng> items = new ArrayList<LatLng>();
        String[] points = line.split(";");
        for (int j = 0; j < points.length; j++) {
            String[] p = points[j].split(",");
            double latitude = Double.parseDouble(p[1]);
            double longitude = Double.parseDouble(p[0]);
            items.add(new LatLng(latitude, longitude));
        }
        return items;
    }

    /**
     * Boundary polylines are built once from MyApplication.getAutoStationCity() on a new thread
     * and added to the map on the main thread. Later calls only toggle their visibility.
     */
    private void showCityBoundary(final boolean isShow) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                if (isShow) {
                    // Once the lines exist, showing them again only sets them visible.
                    if (cityPolylines != null && cityPolylines.size() != 0) {
                        for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                            Polyline polyline = cityPolylines.get(i);
                            polyline.setVisible(isShow);
                        }
                    } else {
                        cityPolylines = new ArrayList<>();
                        // Each ring of LatLon points from MyApplication.getAutoStationCity()
                        // becomes one red polyline, 3 wide.
                        List<List<LatLon>> bound = MyApplication.getAutoStationCity().getBound();
                        for (int k = 0; k < bound.size(); k++) {
                            List<LatLon> items = bound.get(k);
                            List<LatLng> latLngs = new ArrayList<>();
                            for (int i = 0; i < items.size(); i++) {
                                latLngs.add(new LatLng(items.get(i).getLat(), items.get(i).getLon()));
                            }
                            PolylineOptions polylOption = new PolylineOptions().width(3).addAll(latLngs).color(Color.RED);
                            // addPolyline runs on the UI thread, and the returned line is added to
                            // cityPolylines there, one posted task per ring.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Polyline polyline = aMap.addPolyline(polylOption);
                                    cityPolylines.add(polyline);
                                }
                            });
                        }
                    }
                } else {
                    // Hiding only acts on lines that already exist.
                    if (cityPolylines != null && cityPolylines.size() > 0) {
                        for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                            Polyline polyline = cityPolylines.get(i);
                            polyline.setVisible(isShow);
                        }
                    }
                }
            }
        }).start();
    }
}
