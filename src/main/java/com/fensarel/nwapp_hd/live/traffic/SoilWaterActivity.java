/*
 * Shows soil-water station readings on an AMap map for one hour, one element and one depth, with
 * red boundary outlines drawn over the map. initData puts the current hour in the time field,
 * draws the boundary and calls requestData. After that, each spinner change, prev/next step or
 * time-dialog confirmation calls requestData again. requestData clears the previous overlays and
 * sends the request; only the newest response draws the lacking stations as one multi-point
 * overlay and the arriving stations as value markers, then sets the title and subtitle.
 * elementIndex, levelPosition, unitPosition and the time field are the shared state that requests,
 * titles and click dialogs read.
 */
package com.fensarel.nwapp_hd.live.traffic;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.fensarel.nwapp_hd.MyApplication;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.live.StaInfoOtherEntity;
import com.fensarel.nwapp_hd.bean.observestation.AswHumData;
import com.fensarel.nwapp_hd.bean.observestation.AswSvmsData;
import com.fensarel.nwapp_hd.bean.observestation.AswSvwcData;
import com.fensarel.nwapp_hd.bean.observestation.AswSwwcData;
import com.fensarel.nwapp_hd.bean.observestation.ObserveData;
import com.fensarel.nwapp_hd.bean.observestation.StaLiveData;
import com.fensarel.nwapp_hd.bean.station.BoundaryData;
import com.fensarel.nwapp_hd.bean.station.LatLon;
import com.fensarel.nwapp_hd.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_hd.live.traffic.dialog.SoilWaterDialog;
import com.fensarel.nwapp_hd.live.traffic.dialog.TrafficStationLackInfoDialog;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.TileService;
import com.fensarel.nwapp_hd.util.DateUtil;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.Formator;
import com.fensarel.nwapp_hd.util.MyCollectionUtil;
import com.fensarel.nwapp_hd.util.Utils;
import com.fensarel.nwapp_hd.view.LoadingView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.angmarch.views.NiceSpinner;

/**
 * initData and setListener use views that initView finds, such as etTimeValue and spElement, so
 * initView has to run before both of them.
 */
public class SoilWaterActivity extends BaseToolBarActivity {
    private static final String TAG = "SoilWaterActivity";
    private String province = "湖北省";
    private MapView mMapView;

    private AMap aMap;
    private FrameLayout ivColor;
    private EditText etTimeValue;
    private NiceSpinner spLevel, spElement;

    private String dataType = "ASW";
    private String areaType = "hb";

    /**
     * The order of these depth labels defines the index that levelPosition holds. The same strings
     * are matched literally in addStationMarkersToMap, so renaming one breaks the depth lookup
     * there.
     */
    private String[] levels = {"10cm", "20cm", "30cm", "40cm", "50cm", "60cm", "80cm", "100cm"};
    /**
     * Indexed by unitPosition, which requestData sets from the element code: SRHU 0, SVWC 1, SWWC
     * 2, SVMS 3.
     */
    private String[] units = {"%", "g/cm³", "%", "mm",};
    private int unitPosition = 0;
    private int levelPosition = 0;
    /**
     * elementArr and elements are parallel arrays indexed by elementIndex. The first gives the
     * label for the spinner and the title, the second the code sent to the server. Both must keep
     * the same order.
     */
    private String[] elementArr = {"土壤相对湿度", "土壤体积含水量", "土壤重量含水率", "土壤有效水分贮存量"};
    private String[] elements = {"SRHU", "SVWC", "SWWC", "SVMS"};


    private List<String> levelList;
    private int elementIndex;
    private String dataText;
    private BottomSheetBehavior behavior;
    /**
     * Holds the arriving-station markers so clearMarkers can take them off the map before the next
     * draw.
     */
    private List<Marker> markerList;
    /**
     * The current lacking-station overlay, or null when none is shown.
     */
    private MultiPointOverlay lackMarkerOverlay;
    private BoundaryData autoStationCity;
    /**
     * Cached boundary rings, filled on the worker thread in showCityBoundary.
     */
    private List<List<LatLon>> cityBound;
    private ImageView cbLocation;
    private ImageView iv_location;
    private boolean showLocation = true;
    private MyLocationStyle myLocationStyle = null;
    /**
     * The last marker added by addStationMarkersToMap; the full set is tracked in markerList.
     */
    private Marker arriveMarker;
    private LoadingView promptDialog;
    /**
     * Bumped by each requestData call. A callback compares the value it captured with this field
     * and ignores the response if a newer request has started.
     */
    private int requestSeq;

    public SoilWaterActivity() {
        super(R.layout.activity_soil_water, R.string.title_activity_soil_water);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        promptDialog = new LoadingView(this);
        // 标准地图
        mMapView = (MapView) $(R.id.map_view);
        // The MapView gets onCreate with the saved state before its map is fetched. onResume,
        // onPause and onDestroy pass on the rest of the lifecycle.
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        // Only rotation, tilt and the zoom buttons are switched off here; other gestures keep the
        // SDK settings.
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
                fromResource(R.mipmap.ic_user_position));
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        aMap.setMyLocationEnabled(true);//设置为true表示启动显示定位蓝点

        etTimeValue = (EditText) $(R.id.time_value);
        spLevel = (NiceSpinner) $(R.id.sp_level);
        // Arrays.asList gives a fixed-size list view of levels, so spinner positions match indices
        // into levels.
        levelList = Arrays.asList(levels);
        spLevel.attachDataSource(levelList);
        //颜色卡片
        ivColor = (FrameLayout) $(R.id.iv_color);

        spElement = findViewById(R.id.sp_element);
        // A plain ArrayAdapter over elementArr, so the spinner position is the elementIndex that
        // requestData uses.
        ArrayAdapter<String> arr_adapter = new ArrayAdapter<>(this, R.layout.spinner_item, elementArr);
        spElement.setAdapter(arr_adapter);

        // Inflated with attachToRoot false and then added by hand as a child of ivColor.
        View viewById = LayoutInflater.from(this).inflate(R.layout.colorcard_live_asw, ivColor, false);
        ivColor.addView(viewById);
        //地图中心点移动到湖北
        CameraUpdate update = CameraUpdateFactory.zoomTo(6);
        aMap.moveCamera(update);
        CameraUpdate update2 = CameraUpdateFactory.changeLatLng(new LatLng(31.04, 112.5));
        aMap.moveCamera(update2);
        //BottomSheetBehavior
        behavior = BottomSheetBehavior.from(findViewById(R.id.ll_toggle_bar));
        //初始状态展开
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // Both callbacks are empty. The sheet only starts expanded and otherwise follows the
        // user's drags.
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
        // Local time cut to the hour in "yyyy-MM-dd HH", the pattern that every other time method
        // parses.
        String nowTimeStr = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH");
        etTimeValue.setText(nowTimeStr);
        markerList = new ArrayList<>();
        // requestData reads etTimeValue and markerList, so both are set before this call.
        requestData();
        //设置城市轮廓线覆盖物
        showCityBoundary();

    }

    @Override
    protected void setListener() {
        super.setListener();
        cbLocation = findViewById(R.id.cb_show_location);
        iv_location = findViewById(R.id.iv_location);
        // Both branches flip the flag, the iv_location icon and showMyLocation together, then pass
        // the changed style to setMyLocationStyle again.
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //显隐定位红点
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
        etTimeValue.setOnClickListener(this);
        $(R.id.prev).setOnClickListener(this);
        $(R.id.next).setOnClickListener(this);
        // The save button is hidden. Its listener still builds the image name from province,
        // dataText, depth and unit.
        $(R.id.tv_download_1).setVisibility(View.GONE);
        //保存地图截图
        $(R.id.tv_download_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMapView != null) {
                    // The name uses the same parts as the title set in onSuccess, so the file name
                    // matches the title on screen.
                    MyCollectionUtil.saveMapScreenShot(SoilWaterActivity.this, aMap, province + dataText + "观测数据(" + levels[levelPosition] + " " + units[unitPosition] + ")");
                }
            }
        });
        // An element change also re-reads the depth index from spLevel, so levelPosition is
        // current before the new request.
        spElement.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                levelPosition = spLevel.getSelectedIndex();
                elementIndex = position;
                requestData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // A depth change refetches the whole set for the current element. getAnion takes no depth;
        // the depth is applied only when the markers are built.
        spLevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                levelPosition = position;
                requestData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Fetches one element for the hour in the field and redraws. Both overlays are cleared and the
     * loading view is shown before the call, so the map is empty while the request is pending.
     */
    private void requestData() {
        clearLackStation();
        clearMarkers();
        promptDialog.showLoading();
        // The field hour gets ":00:00" appended, so "... 08" becomes "... 08:00:00". That string
        // is parsed, passed through DateUtils.bjToUtc and formatted back with seconds before it is
        // sent.
        String updateTime = DateUtils.format(DateUtils.bjToUtc(DateUtils.parseLongDate(etTimeValue.getText().toString() + ":00:00",
                "yyyy-MM-dd HH:mm:ss")), "yyyy-MM-dd HH:mm:ss");
        dataText = elementArr[elementIndex];
        String elementType = elements[elementIndex];
        // Picks the unit index used by the title, the screenshot name and the station dialog. The
        // branch order mirrors the elements array.
        if ("SRHU".equals(elementType)) {
            unitPosition = 0;
        } else if ("SVWC".equals(elementType)) {
            unitPosition = 1;
        } else if ("SWWC".equals(elementType)) {
            unitPosition = 2;
        } else if ("SVMS".equals(elementType)) {
            unitPosition = 3;
        }
        // Worked case: an element change sends seq 1, then a quick depth change sends seq 2. If
        // response 1 arrives late, 1 != requestSeq 2, so nothing is drawn, and the loading view
        // stays until request 2 completes.
        final int seq = ++requestSeq;
        RetrofitUtil.getService(TileService.class).
                getAnion(areaType, dataType, updateTime, elementType).enqueue(new DefaultCallBack<StaLiveData>() {
            @Override
            protected void onSuccess(StaLiveData staLiveData) {
                // A null body draws nothing, and onComplete still dismisses the loading view for
                // the current request.
                if (staLiveData != null && seq == requestSeq) {
                    //正常站点数据
                    List<ObserveData> odList = staLiveData.getArriveList();
                    //缺测站点
                    List<StaInfoOtherEntity> lackSta = staLiveData.getLackSta();

                    Log.d(TAG, "arriveList: " + odList.size());
                    Log.d(TAG, "lackSta: " + lackSta.size());
                    // The title is built when the response arrives. Stale responses are dropped,
                    // so it matches the settings of the request that produced the markers.
                    setTitle(province + dataText + "观测数据(" + levels[levelPosition] + " " + units[unitPosition] + ")");
                    // Lacking stations are drawn first. Their count is passed on so the subtitle
                    // total includes them.
                    addLackMakerToMap(lackSta);
                    addStationMarkersToMap(odList, elementType, lackSta.size());
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                // Only the newest request closes the loading view, so an older call that finishes
                // first cannot hide it while the newer one is pending.
                if (seq == requestSeq) {
                    promptDialog.dismiss();
                }

            }
        });
    }

    /**
     * Builds one marker per arriving station that has a data block for the element. The depth
     * value is picked by matching spLevel's text against the levels labels; a label with no match
     * leaves the value at 0.0. Values are then drawn with a green or gray layout, and the subtitle
     * counts are set.
     */
    private void addStationMarkersToMap(List<ObserveData> odList, String elementType, int lack) {
        int count = 0;
        int green = 0;
        for (ObserveData observeData : odList) {
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(new LatLng(observeData.getLat(), observeData.getLon()));
            Double value = 0.0;
            // The depth comes from the spinner text, not from levelPosition, so the case labels
            // must equal the strings in levels exactly.
            String level = spLevel.getText().toString();
            if ("SRHU".equals(elementType)) {
                AswHumData aswHumData = observeData.getAswHumData();
                // A station without a block for this element gets no marker. It still lands in the
                // second subtitle number, because that number is odList.size() minus green.
                if (aswHumData == null) {
                    continue;
                }
                switch (level) {
                    case "10cm":
                        value = aswHumData.getHum10();
                        break;
                    case "20cm":
                        value = aswHumData.getHum20();
                        break;
                    case "30cm":
                        value = aswHumData.getHum30();
                        break;
                    case "40cm":
                        value = aswHumData.getHum40();
                        break;
                    case "50cm":
                        value = aswHumData.getHum50();
                        break;
                    case "60cm":
                        value = aswHumData.getHum60();
                        break;
                    case "80cm":
                        value = aswHumData.getHum80();
                        break;
                    case "100cm":
                        value = aswHumData.getHum100();
                        break;
                }
                // Values above 100 and below 99999 are capped at 100, so 103.4 becomes 100 and
                // shows "100". 99999 and above pass through unchanged and fall into the gray
                // branch.
                if (value > 100.0 && value < 99999) {
                    value = 100.0;
                }
            } else if ("SVWC".equals(elementType)) {
                AswSvwcData aswSvwcData = observeData.getAswSvwcData();
                if (aswSvwcData == null) {
                    continue;
                }
                switch (level) {
                    case "10cm":
                        value = aswSvwcData.getSvwc10();
                        break;
                    case "20cm":
                        value = aswSvwcData.getSvwc20();
                        break;
                    case "30cm":
                        value = aswSvwcData.getSvwc30();
                        break;
                    case "40cm":
                        value = aswSvwcData.getSvwc40();
                        break;
                    case "50cm":
                        value = aswSvwcData.getSvwc50();
                        break;
                    case "60cm":
                        value = aswSvwcData.getSvwc60();
                        break;
                    case "80cm":
                        value = aswSvwcData.getSvwc80();
                        break;
                    case "100cm":
                        value = aswSvwcData.getSvwc100();
                        break;
                }
            } else if ("SWWC".equals(elementType)) {
                AswSwwcData aswSwwcData = observeData.getAswSwwcData();
                if (aswSwwcData == null) {
                    continue;
                }
                switch (level) {
                    case "10cm":
                        value = aswSwwcData.getSwwc10();
                        break;
                    case "20cm":
                        value = aswSwwcData.getSwwc20();
                        break;
                    case "30cm":
                        value = aswSwwcData.getSwwc30();
                        break;
                    case "40cm":
                        value = aswSwwcData.getSwwc40();
                        break;
                    case "50cm":
                        value = aswSwwcData.getSwwc50();
                        break;
                    case "60cm":
                        value = aswSwwcData.getSwwc60();
                        break;
                    case "80cm":
                        value = aswSwwcData.getSwwc80();
                        break;
                    case "100cm":
                        value = aswSwwcData.getSwwc100();
                        break;
                }
                // Same cap as for SRHU; the SVWC and SVMS branches have no cap.
                if (value > 100.0 && value < 99999) {
                    value = 100.0;
                }
            } else if ("SVMS".equals(elementType)) {
                AswSvmsData aswSvmsData = observeData.getAswSvmsData();
                if (aswSvmsData == null) {
                    continue;
                }
                switch (level) {
                    case "10cm":
                        value = aswSvmsData.getSvms10();
                        break;
                    case "20cm":
                        value = aswSvmsData.getSvms20();
                        break;
                    case "30cm":
                        value = aswSvmsData.getSvms30();
                        break;
                    case "40cm":
                        value = aswSvmsData.getSvms40();
                        break;
                    case "50cm":
                        value = aswSvmsData.getSvms50();
                        break;
                    case "60cm":
                        value = aswSvmsData.getSvms60();
                        break;
                    case "80cm":
                        value = aswSvmsData.getSvms80();
                        break;
                    case "100cm":
                        value = aswSvmsData.getSvms100();
                        break;
                }
            }
            // Worked case: 12.0 counts as green and gets the label "12". 99999 goes gray, and
            // getMyView keeps the layout's own text for it because the value is not below 5000.
            if (value <= 9999) {
                green++;
                markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_green_marker, value)));
            } else {
                count++;
                markerOption.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, value)));
            }
            markerOption.setFlat(true);
            // The ObserveData is attached so the click listener can get it back, and so
            // clearMarkers can tell which markers are station markers.
            arriveMarker = aMap.addMarker(markerOption);
            arriveMarker.setObject(observeData);
            markerList.add(arriveMarker);
        }
        // Worked case: 50 arriving entries, 3 skipped for missing blocks, 40 green, 7 gray, plus 5
        // lacking. The subtitle gets 40 and 50 - 40 + 5 = 15, and shows a total of 55.
        showStationTimeSubTitle(green, odList.size() - green + lack);
        //覆盖物的点击事件
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Object obj = marker.getObject();
                if ((obj instanceof ObserveData)) {
                    ObserveData overlayItem = ((ObserveData) obj);
                    showArriveStationInfo(overlayItem, elementType);
                }
                return true;
            }
        });
    }

    /**
     * Inflates a new copy of the given marker layout with no parent for every call, so each marker
     * bitmap is rendered from its own view.
     */
    protected View getMyView(int id, double value) {
        View view = getLayoutInflater().inflate(id, null);
        TextView markerValue = (TextView) view.findViewById(R.id.tv_marker_value);
        // A label is set only for values strictly between 0 and 5000. Otherwise the layout's own
        // text is kept. The rounded value is shown, so 37.6 shows "38" and an SVMS reading of 180
        // shows "180".
        if (value > 0 && value < 5000) {
            markerValue.setText(Math.round(value) + "");
        }
        return view;
    }

    /**
     * Replaces the lacking-station overlay. The old one is cleared; if the list has entries, one
     * MultiPointOverlay is built with a shared, centred gray icon and one item per station. A null
     * or empty list leaves no overlay.
     */
    private void addLackMakerToMap(List<StaInfoOtherEntity> lackSta) {

        clearLackStation();
        if (lackSta != null) {
            if (lackSta.size() > 0) {
                MultiPointOverlayOptions multiPointOverlayOptions = new MultiPointOverlayOptions();
                // The gray layout is inflated without a value, so every lacking point shows the
                // layout's own text.
                multiPointOverlayOptions.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.anion_gray_marker, null)));
                multiPointOverlayOptions.anchor(0.5f, 0.5f);
                lackMarkerOverlay = aMap.addMultiPointOverlay(multiPointOverlayOptions);
                List<MultiPointItem> multiPointList = new ArrayList<>();
                for (StaInfoOtherEntity od : lackSta) {
                    LatLng latLng = new LatLng(od.getLat(), od.getLon());
                    // Lacking-station coordinates go through Utils.convertLatLng, while arriving
                    // markers use the raw lat and lon.
                    MultiPointItem multiPointItem = new MultiPointItem(Utils.convertLatLng(this, latLng));
                    multiPointItem.setObject(od);
                    multiPointList.add(multiPointItem);
                }
                lackMarkerOverlay.setItems(multiPointList);
                // The listener is set again on each draw. It opens the lack dialog for the
                // StaInfoOtherEntity attached to the clicked item.
                aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                    @Override
                    public boolean onPointClick(MultiPointItem multiPointItem) {

                        Object obj = multiPointItem.getObject();
                        if ((obj instanceof StaInfoOtherEntity)) {
                            StaInfoOtherEntity overlayItem = ((StaInfoOtherEntity) obj);
                            showLackStationInfo(overlayItem);
                        }
                        return true;
                    }
                });
            }

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Handles prev, next and the time field; any other id is handled only by super.
        int id = v.getId();
        if (id == R.id.next) {
            // Every time change reads levelPosition from the depth spinner before the new request.
            levelPosition = spLevel.getSelectedIndex();
            nextTime();

        } else if (id == R.id.prev) {
            levelPosition = spLevel.getSelectedIndex();
            prevTime();

        } else if (id == R.id.time_value) {
            levelPosition = spLevel.getSelectedIndex();
            // The dialog starts from the field's hour. On confirm, the picked time is written back
            // in the field's pattern before requestData, which reads the time from the field.
            showTimeDialog(String.valueOf(etTimeValue.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                @Override
                public void onConfirm(long time) {
                    etTimeValue.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
                    requestData();
                }
            });

        }
    }

    /**
     * 选择时间显示的dialog
     *
     * @param strTime
     * @param listener
     */
    public void showTimeDialog(String strTime, AutoStationTimeDialog.OnConfirmListener listener) {

        AutoStationTimeDialog dialog = new AutoStationTimeDialog();
        // The field text is parsed with the same pattern it was written in, and the milliseconds
        // reach the dialog under the key "dateTime".
        long mDateTime = DateUtils.parseLongDate(strTime, "yyyy-MM-dd HH");
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", mDateTime);//传递初始时间长整数格式
        dialog.setArguments(bundle);
        dialog.setConfirmListener(listener);
        dialog.show(getSupportFragmentManager(), "editTimeDialog");

    }

    /**
     * Passes the clicked ObserveData, the unit of the last request and the element code captured
     * when its marker was drawn.
     */
    private void showArriveStationInfo(ObserveData overlayItem, String elementType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("observeData", overlayItem);
        bundle.putString("unit", units[unitPosition]);
        bundle.putString("elementType", elementType);
        SoilWaterDialog sceneObserveInfoView = new SoilWaterDialog();
        sceneObserveInfoView.setArguments(bundle);
        sceneObserveInfoView.show(getSupportFragmentManager(), "arriveStationDialog");
    }

    /**
     * Only the clicked entity is passed to the lack dialog.
     */
    public void showLackStationInfo(StaInfoOtherEntity item) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("staInfoEntity", item);
        TrafficStationLackInfoDialog lackAutoStationInfoView = new TrafficStationLackInfoDialog();
        lackAutoStationInfoView.setArguments(bundle);
        lackAutoStationInfoView.show(getSupportFragmentManager(), "lackAutoStationDialog");
    }

    public void prevTime() {

        // Steps the field by amount -1 through Formator and refetches; there is no lower bound. If
        // the step throws, the trace is printed and the field and map stay as they were.
        String timeValue = etTimeValue.getText().toString();

        try {
            String time = Formator.getTimeStrByAmount(timeValue, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -1, 11);
            etTimeValue.setText(time);
            requestData();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void nextTime() {
        String timeValue = etTimeValue.getText().toString();
        try {
            // Same step with amount +1, applied only when the result is not after nowTime.
            String time = Formator.getTimeStrByAmount(timeValue, "yyyy-MM-dd HH", "yyyy-MM-dd HH", 1, 11);
            String nowTime = DateUtil.date2String("yyyy-MM-dd HH");
            Log.d(TAG, "nowTime: " + nowTime);
            Log.d(TAG, "time: " + time);
            Log.d(TAG, "nowTime.compareTo(time): " + nowTime.compareTo(time));
            // Both strings use the zero-padded, fixed-width pattern "yyyy-MM-dd HH", so string
            // order equals time order. If nowTime ends in hour 10, a step to 10 gives 0 and is
            // accepted; a step to 11 gives a negative value and is ignored.
            if (nowTime.compareTo(time) >= 0) {
                etTimeValue.setText(time);
                requestData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showStationTimeSubTitle(int arriveCount, int lackCount) {
        // Reformats the field hour with the "年月日时" pattern and appends " BJT". The format string
        // then gets that text, the arriving count, and arriving plus lacking as the total.
        String currentDate = DateUtils.format(DateUtils.parseLongDate(etTimeValue.getText().toString(), "yyyy-MM-dd HH"), "yyyy年MM月dd日HH时") + " BJT  ";
        //设置subTitle
        setSubtitle(String.format(getResources().getString(R.string.trafficstation_subtitle_time), currentDate, arriveCount, arriveCount + lackCount));
    }

    /**
     * 清除缺测的站点
     */
    public void clearLackStation() {
        // Destroying and then nulling makes a second call a no-op, as happens when requestData and
        // addLackMakerToMap both call this.
        if (lackMarkerOverlay != null) {
            lackMarkerOverlay.destroy();
            lackMarkerOverlay = null;
        }
    }

    private void clearMarkers() {
        // Removes each listed marker that carries an ObserveData, which is every marker
        // addStationMarkersToMap adds.
        for (int i = 0; i < markerList.size(); i++) {
            Marker remove = markerList.get(i);
            if (remove.getObject() instanceof ObserveData) {
                remove.remove();
            }
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle method hands the event to the MapView after the activity's own handling.
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    /**
     * Reads "lon,lat;lon,lat" pairs, with longitude first. "112.5,31.04" gives LatLng(31.04,
     * 112.5). A pair with fewer than two parts or a non-numeric part throws.
     */
    private List<LatLng> getPolylineFromString(String polylineStr) {
        List<LatLng> list = new ArrayList<>();
        String[] latlonStr = polylineStr.split(";");
        for (int i = 0; i < latlonStr.length; i++) {
            String[] latLong = latlonStr[i].split(",");
            double latitude = Double.parseDouble(latLong[1]);
            double longitude = Double.parseDouble(latLong[0]);
            list.add(new LatLng(latitude, longitude));
        }
        return list;
    }


    /**
     * Draws each boundary ring as a 3-pixel red polyline: the rings are read on a worker thread and
     * the lines added on the main thread. The boundary is taken from MyApplication once and cached
     * in the fields, and an empty cache is refilled.
     */
    private void showCityBoundary() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The first run loads the boundary from MyApplication; later runs reuse the cached
                // object.
                if (autoStationCity == null) {
                    autoStationCity = MyApplication.getAutoStationCity();
                }
                if (cityBound == null || cityBound.size() == 0) {
                    cityBound = new ArrayList<>();
                    cityBound = autoStationCity.getBound();
                }
                // Each ring becomes its own open polyline with the points in stored order, so it
                // closes only if the ring repeats its first point.
                for (int i = 0; i < cityBound.size(); i++) {
                    List<LatLon> ring = cityBound.get(i);
                    List<LatLng> allPoints = new ArrayList<LatLng>();
                    for (int z = 0; z < ring.size(); z++) {
                        allPoints.add(new LatLng(ring.get(z).getLat(), ring.get(z).getLon()));
                    }
                    PolylineOptions polylineOptions = new PolylineOptions().width(3).addAll(allPoints).color(Color.RED);
                    // Options are built on the worker thread, and only addPolyline is posted to
                    // the main thread, once per ring.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            aMap.addPolyline(polylineOptions);
                        }
                    });
                }

            }
        }).start();
    }

}
