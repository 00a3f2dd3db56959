/*
 * Shows an hourly map of hydrological stations for a chosen time and data type, using the AMap
 * SDK. The spinner and the time field (typed, picked in a dialog, or stepped by one hour) each
 * call requestData, which wipes the map and starts one request. The last spinner entry loads
 * rainfall and draws it as clustered text labels. The other entries load water data, sort stations
 * into red, orange and normal lists, and draw animated or labelled markers. Tapping a marker opens
 * a detail dialog, and the warn button lists the red and orange stations in a popup.
 */
package com.fensarel.nwapp_hd.live.traffic;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.element.MeteoElementUtil;
import com.fensarel.nwapp_hd.bean.element.SingleMeteoElement;
import com.fensarel.nwapp_hd.bean.live.PrecipitationData;
import com.fensarel.nwapp_hd.bean.live.StPptnR;
import com.fensarel.nwapp_hd.bean.live.WaterData;
import com.fensarel.nwapp_hd.bean.live.WaterWarn;
import com.fensarel.nwapp_hd.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_hd.live.traffic.dialog.WaterWarnDialog;
import com.fensarel.nwapp_hd.live.traffic.dialog.WaterWarnStPptnRDialog;
import com.fensarel.nwapp_hd.map.cluster.ClusterClickListener;
import com.fensarel.nwapp_hd.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_hd.map.cluster.single.TextElementItem;
import com.fensarel.nwapp_hd.map.cluster.single.TextMarkerClusterOverlay;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.Services;
import com.fensarel.nwapp_hd.util.DateUtil;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.Formator;
import com.fensarel.nwapp_hd.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;

import retrofit2.Call;

public class WaterWarnActivity extends BaseToolBarActivity {

    private static final String TAG = "WaterWarnActivity";

    public WaterWarnActivity() {
        super(R.layout.activity_water_warn, R.string.title_activity_water_warn);
    }

    /**
     * Spinner entries; the index into this array is typeIndex, and requestData and addMarkerToMap
     * branch on it, so reordering the entries changes which service and which marker style is
     * used.
     */
    private String[] types = new String[]{"水位","流量","水势","雨量"};
    /**
     * Spinner position, kept across recreation through onSaveInstanceState; 1 is the default when
     * there is no saved state.
     */
    private int typeIndex = 1;
    private NiceSpinner spType;
    private EditText etTime;
    private LoadingView loadingView;
    private MapView mapView;
    private AMap aMap;
    private Button btnWarn;
    private Marker normalMarker;
    private Marker orangeMarker;
    private Marker redMarker;
    /**
     * Filled on every water-data response by addMarkerToMap, and read by the warn button handler
     * to build its popup.
     */
    private List<WaterWarn> redWarnList;
    private List<WaterWarn> orangeWarnList;
    private List<WaterWarn> normalList;
    /**
     * Holds the rainfall cluster overlay between requests so clearStation and onDestroy can tear
     * it down.
     */
    private ClusterOverlay markerOverlay;
    private ImageView ivPanel;
    private BottomSheetBehavior behavior;
    /**
     * The latest request. Each callback compares its own call with this field and drops the result
     * if a newer request has replaced it, so a slow old response cannot draw over a newer one.
     */
    private Call<?> currentCall;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        loadingView = new LoadingView(this);
        mapView = findViewById(R.id.map_view);
        // MapView needs its lifecycle callbacks forwarded (here and in onResume, onPause and
        // onDestroy) before the map can be used.
        mapView.onCreate(savedInstanceState);

        // Configures the map once: no rotate, tilt or zoom buttons, and a location layer that has
        // the locate button but does not draw the user's own position.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.getUiSettings().setRotateGesturesEnabled(false);
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setTiltGesturesEnabled(false);
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.showMyLocation(false);
            myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.getUiSettings().setMyLocationButtonEnabled(true);
            aMap.setMyLocationEnabled(true);
        }

        btnWarn = findViewById(R.id.btn_warn);

        etTime = (EditText) findViewById(R.id.time_value);
        // The field holds hour precision in "yyyy-MM-dd HH"; nextTime, prevTime, showTimeDialog
        // and requestData all parse or extend this exact format.
        etTime.setText(DateUtils.formatNow("yyyy-MM-dd HH"));

        spType = (NiceSpinner) findViewById(R.id.sp_type);
        ArrayAdapter adapterType = new ArrayAdapter(this,
                android.R.layout.simple_list_item_1, types);
        spType.setAdapter(adapterType);
        // Restores the spinner choice after recreation, so the first requestData below fetches the
        // same data type as before.
        if (savedInstanceState == null) {
            typeIndex = 1;
        } else {
            typeIndex = savedInstanceState.getInt("typeIndex");
        }
        spType.setSelectedIndex(typeIndex);

        // Starts from a fixed zoom and centre; these are set directly, not derived from the data.
        CameraUpdate update = CameraUpdateFactory.zoomTo(4.80f); // 缩放
        aMap.moveCamera(update);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.04, 112.50)));

        ivPanel = (ImageView) $(R.id.iv_panel);
        behavior = BottomSheetBehavior.from(findViewById(R.id.ll_toggle_bar));
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // Keeps the panel arrow icon in step with the bottom sheet when the user drags it instead
        // of tapping the toggle.
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        ivPanel.setImageResource(R.mipmap.panel_up);
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        ivPanel.setImageResource(R.mipmap.panel_down);
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        // Loads data for the initial hour and type; later loads come from the spinner, the time
        // controls and the time dialog.
        requestData();
    }

    @Override
    protected void setListener() {
        super.setListener();

        $(R.id.togglebar).setOnClickListener(this);
        $(R.id.next).setOnClickListener(this);
        $(R.id.prev).setOnClickListener(this);
        btnWarn.setOnClickListener(this);
        etTime.setOnClickListener(this);
        // Each selection stores the new position and reloads, so switching from a water type to
        // rainfall swaps both the service and the map drawing.
        spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                typeIndex = position;
                requestData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_warn:
                // Both lists are filled together in addMarkerToMap; if neither holds a warning the
                // button is hidden and no popup is shown.
                if (redWarnList.size() == 0 && orangeWarnList.size() == 0) {
                    btnWarn.setVisibility(View.GONE);
                } else {
                    // Red stations come first, so their lines lead the popup.
                    List<WaterWarn> warnList = new ArrayList<>();

                    for (WaterWarn warn : redWarnList) {
                        warnList.add(warn);
                    }
                    for (WaterWarn warn : orangeWarnList) {
                        warnList.add(warn);
                    }

                    if (warnList.size() > 0) {
                        List<String> warnDescList = new ArrayList<>();
                        for (WaterWarn warn : warnList) {
                            // Each station can add up to four lines, one per condition that holds.
                            // For example, a station with level_warn 1.2 and flow_warn 350 adds a
                            // level line and a flow line.
                            if (warn.getLevel_warn() != null && warn.getLevel_warn() > 0d) {
                                warnDescList.add(warn.getName() + "   超过保证水位" + warn.getWater_level() + "m");
                            }
                            if (warn.getFlow_warn() != null && warn.getFlow_warn() > 0d) {
                                warnDescList.add(warn.getName() + "   超过保证流量" + warn.getFlow_warn() + "m³/s");
                            }
                            // The negative warn value with a positive info value is the same
                            // orange test used by addMarkerToMap.
                            if ((warn.getLevel_warn() != null && warn.getLevel_info() != null) && (warn.getLevel_warn() < 0d && warn.getLevel_info() > 0d)) {
                                warnDescList.add(warn.getName() + "   超过警戒水位" + warn.getLevel_info() + "m");
                            }
                            if ((warn.getFlow_warn() != null && warn.getFlow_info() != null) && (warn.getFlow_warn() < 0d && warn.getFlow_info() > 0d)) {
                                warnDescList.add(warn.getName() + "   超过警戒流量" + warn.getFlow_info() + "m³/s");
                            }
                        }

                        // The popup reuses a plain ListView layout; each string in warnDescList
                        // becomes one row.
                        View popupView = View.inflate(this, R.layout.lv_list_view, null);
                        ListView listView = popupView.findViewById(R.id.list_view);
                        listView.setAdapter(new ArrayAdapter(
                                this,
                                android.R.layout.simple_list_item_1,
                                warnDescList)
                        );
                        // Created focusable, so it takes input while shown; it is centred over the
                        // map.
                        PopupWindow window = new PopupWindow(
                                popupView,
                                WindowManager.LayoutParams.WRAP_CONTENT,
                                WindowManager.LayoutParams.WRAP_CONTENT,
                                true
                        );
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        window.showAtLocation(mapView, Gravity.CENTER, 0, 0);
                    }
                }
                break;
            case R.id.next:
                nextTime();
                break;
            case R.id.prev:
                prevTime();
                break;
            case R.id.time_value:
                // The dialog opens at the hour now in the field, and confirming writes the picked
                // time back in the same format before reloading.
                showTimeDialog(String.valueOf(etTime.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long timestamp) {
                        etTime.setText(DateUtils.format(timestamp, "yyyy-MM-dd HH"));
                        requestData();
                    }
                });
                break;
            case R.id.togglebar:
                if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    ivPanel.setImageResource(R.mipmap.panel_up);
                } else {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    ivPanel.setImageResource(R.mipmap.panel_down);
                }
                break;
        }
    }

    public void showTimeDialog(String timeText, AutoStationTimeDialog.OnConfirmListener listener) {
        AutoStationTimeDialog dialog = new AutoStationTimeDialog();
        // Converts the field text to a millisecond timestamp, which the dialog receives under the
        // "dateTime" key.
        long timestamp = DateUtils.parseLongDate(timeText, "yyyy-MM-dd HH");
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", timestamp);
        dialog.setArguments(bundle);
        dialog.setConfirmListener(listener);
        dialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * 下一时间
     */
    public void nextTime(){
        String dateTime = etTime.getText().toString();
        // Moves the field one hour forward, in the same format.
        String dateTimeAfterOneHour = Formator.getTimeStrByAmount(dateTime, "yyyy-MM-dd HH", "yyyy-MM-dd HH", 1,11);
        //判断时间是否大于当前时间，若大于，不处理
        String currentTime = DateUtil.date2String("yyyy-MM-dd HH");
        // Both strings use the same zero-padded format, so comparing them as text orders them by
        // time. With the current hour at "2023-05-01 10", a step to "2023-05-01 11" compares
        // greater and is ignored, so the field never passes the current hour.
        if(currentTime.compareTo(dateTimeAfterOneHour)>=0 ){
            etTime.setText(dateTimeAfterOneHour);
            requestData();
        }
    }

    /**
     * 上一时间
     */
    public void prevTime(){
        String dateTime = etTime.getText().toString();
        // Going back has no lower limit; every press reloads.
        String dateTimeBeforeOneHour = Formator.getTimeStrByAmount(dateTime, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -1, 11);
        etTime.setText(dateTimeBeforeOneHour);
        requestData();
    }

    /**
     * Starts one load for the hour in the field and the type in typeIndex. It shows the loading
     * view, removes all markers and the cluster overlay, then picks the rainfall service for the
     * last type and the water service otherwise. The loading view is dismissed only by the
     * callback whose call is still current.
     */
    private void requestData() {
        loadingView.showLoading();
        // Clears the previous result's markers; without this, switching hour or type would stack
        // markers on the map.
        aMap.clear();
        clearStation();
        // The service expects a full timestamp, so ":00:00" is appended to the hour. "2023-05-01
        // 08" becomes "2023-05-01 08:00:00", and the subtitle shows it as "2023年05月01日08时".
        String dataTime = etTime.getText().toString() + ":00:00";
        String formattedDate = DateUtils.reformat(dataTime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时");

        // The last entry is rainfall; every other index goes to the water branch below.
        if (typeIndex == types.length - 1) {
            Call<PrecipitationData> call = Services.getMonitorService().getPrecipitationData(dataTime);
            currentCall = call;
            call.enqueue(new DefaultCallBack<PrecipitationData>() {

                @Override
                protected void onSuccess(PrecipitationData result) {
                    // Drops results from a request that has been replaced by a newer one.
                    if (call != currentCall) {
                        return;
                    }
                    if (result != null) {
                        int total = result.getSize();
                        int actuallyNum = 0;
                        List<StPptnR> stPptnR = result.getStPptnR();
                        if (stPptnR != null && stPptnR.size() > 0) {
                            actuallyNum = stPptnR.size();
                            addstPptnRMarkerToMap(stPptnR);
                        }


                        // Shows drawn stations out of the total reported, then the unit. For 120
                        // of 300 stations on the rainfall type, it shows "... BJT 120/300站"
                        // followed by a line with the rainfall unit.
                        setSubtitle(formattedDate + " BJT "
                                + actuallyNum + "/" + total + "站\n"
                                + getUnit(types[typeIndex]));
                    }
                }

                @Override
                protected void onComplete() {
                    super.onComplete();
                    // Only the current request hides the loading view; an older one finishing
                    // would otherwise hide it while the newer load is still running.
                    if (call == currentCall) {
                        loadingView.dismiss();
                    }
                }
            });

        } else {
            Call<WaterData> call = Services.getMonitorService().getWaterWarnData(dataTime);
            currentCall = call;
            call.enqueue(new DefaultCallBack<WaterData>() {

                @Override
                protected void onSuccess(WaterData result) {
                    if (call != currentCall) {
                        return;
                    }
                    if (result != null) {
                        int total = result.getSize();
                        int actuallyNum = 0;
                        List<WaterWarn> waterWarns = result.getWaterWarns();
                        if (waterWarns != null && waterWarns.size() > 0) {
                            actuallyNum = waterWarns.size();
                            addMarkerToMap(waterWarns);
                        }
                        setSubtitle(formattedDate + " BJT "
                                + actuallyNum + "/" + total + "站\n"
                                + getUnit(types[typeIndex]));
                    }
                }

                @Override
                protected void onComplete() {
                    super.onComplete();
                    if (call == currentCall) {
                        loadingView.dismiss();
                    }
                }
            });
        }
    }


    //聚合半径
    private int clusterRadius = 0;

    /**
     * Wraps each rainfall record in a text item and hands them all to a cluster overlay built on
     * aMap. The cluster radius grows with the station count, and any exception while building the
     * items or the overlay is printed and leaves no overlay.
     */
    private void addstPptnRMarkerToMap(List<StPptnR> stlist) {

        SingleMeteoElement element = MeteoElementUtil.getSingleMeteoElement("drp");

        if (stlist!=null&&stlist.size()>0){
            // Radius by count: under 600 stations gives 0, 600 to 1000 gives 6, and more than 1000
            // gives 12. For example, 750 stations use 6.
            if(stlist.size()>=600&&stlist.size()<=1000){
                clusterRadius = 6;
            }else if (stlist.size()>1000){
                clusterRadius = 12;
            }else{
                clusterRadius = 0;
            }

            List<TextElementItem> autoElementItems =new ArrayList<>();
            try{
                for (int i=0;i<stlist.size();i++)
                {
                    StPptnR stElement=stlist.get(i);
                    Double drp=stElement.getDrp();
                    // A missing rainfall value is treated as 0, which changeLabelValue turns into
                    // an empty label.
                    if(drp==null)
                        drp=0.0d;
                    // Converts the Double to a Float through its string form, then formats it with
                    // the "drp" rules, so 2.3 becomes the label "3".
                    String textValue = changeLabelValue(Float.parseFloat(drp+""),"drp");
                    TextElementItem textElementItem = new TextElementItem(stElement, textValue);
                    autoElementItems.add(textElementItem);
                }

                TextMarkerClusterOverlay textMarkerClusterOverlay =new TextMarkerClusterOverlay(
                        aMap,
                        autoElementItems,
                        clusterRadius,
                        this);
                // Label colouring comes from the criteria of the "drp" element.
                textMarkerClusterOverlay.setTextCriteria(element.getTextCriteria());

                textMarkerClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItemList) {
                        // Tapping a cluster opens the detail of the first station in it.
                        StPptnR stPptnRdata = clusterItemList.get(0).getStPptnRdata();
                        showMarkerDetail(stPptnRdata);
                    }
                });
                // Stored so the next requestData or onDestroy can destroy this overlay.
                markerOverlay = textMarkerClusterOverlay;
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

    }

    /**
     * Replaces the three warning lists with fresh ones and sorts every station into exactly one of
     * them. It draws animated markers for red and orange stations, and for normal stations draws a
     * labelled marker chosen by typeIndex. Each marker carries its WaterWarn so the click listener
     * can open its detail.
     */
    private void addMarkerToMap(List<WaterWarn> waterWarns) {

        redWarnList = new ArrayList<>();
        orangeWarnList = new ArrayList<>();
        normalList = new ArrayList<>();

        for (WaterWarn waterWarn : waterWarns) {
            // Red when level_warn or flow_warn is positive. In the orange test, && binds tighter
            // than ||, so a station is orange when level_warn is negative and level_info positive,
            // or when the same holds for the flow pair. Any other case is normal.
            if ((waterWarn.getLevel_warn() != null && waterWarn.getLevel_warn() > 0d) ||
                    waterWarn.getFlow_warn() != null && waterWarn.getFlow_warn() > 0d) {
                redWarnList.add(waterWarn);
            } else if (
                    (waterWarn.getLevel_warn() != null && waterWarn.getLevel_info() != null) &&
                            (waterWarn.getLevel_warn() < 0d && waterWarn.getLevel_info() > 0d) ||
                            (waterWarn.getFlow_warn() != null && waterWarn.getFlow_info() != null) &&
                                    (waterWarn.getFlow_warn() < 0d && waterWarn.getFlow_info() > 0d)
            ) {
                orangeWarnList.add(waterWarn);
            } else {
                normalList.add(waterWarn);
            }
        }

        // The warn button appears only when this response has red or orange stations; otherwise it
        // is INVISIBLE, so it still holds its layout space.
        if (redWarnList.size() > 0 || orangeWarnList.size() > 0) {
            btnWarn.setVisibility(View.VISIBLE);
        } else {
            btnWarn.setVisibility(View.INVISIBLE);
        }

        if (redWarnList != null && redWarnList.size() > 0) {
            // The four views are rendered to bitmaps once per response and shared by every red
            // marker.
            ArrayList<BitmapDescriptor> redList = new ArrayList<>();
            BitmapDescriptor redDescription0 = BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_red0_marker, null));
            BitmapDescriptor redDescription1 = BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_red1_marker, null));
            BitmapDescriptor redDescription2 = BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_red2_marker, null));
            BitmapDescriptor redDescription3 = BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_red1_marker, null));
            redList.add(redDescription0);
            redList.add(redDescription1);
            redList.add(redDescription2);
            redList.add(redDescription3);

            for (WaterWarn waterWarn : redWarnList) {
                LatLng latLng = new LatLng(waterWarn.getLat(), waterWarn.getLon());
                final MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.setFlat(true);
                // The icon list and period make each marker cycle through the frames, giving a
                // flashing effect; the orange markers below use two frames.
                markerOptions.anchor(0.5f, 0.5f)
                        .position(latLng)
                        .icons(redList)
                        .period(10);

                redMarker = aMap.addMarker(markerOptions);
                redMarker.setObject(waterWarn);
            }
        }

        if (orangeWarnList != null && orangeWarnList.size() > 0) {
            ArrayList<BitmapDescriptor> orangeList = new ArrayList<>();
            BitmapDescriptor orangeDescription0 = BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_orange0_marker, null));
            BitmapDescriptor orangeDescription1 = BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.layout_orange1_marker, null));
            orangeList.add(orangeDescription0);
            orangeList.add(orangeDescription1);

            for (WaterWarn waterWarn : orangeWarnList) {
                LatLng latLng = new LatLng(waterWarn.getLat(), waterWarn.getLon());
                final MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.setFlat(true);
                markerOptions.anchor(0.5f, 0.5f)
                        .position(latLng)
                        .icons(orangeList)
                        .period(10);

                orangeMarker = aMap.addMarker(markerOptions);
                orangeMarker.setObject(waterWarn);
            }
        }

        // Normal markers show a value chosen by type: water level for 0, flow for 1, and a trend
        // symbol for 2. Index 3 never reaches here, since rainfall uses addstPptnRMarkerToMap.
        if (normalList != null && normalList.size() > 0) {
            if (typeIndex == 0) {
                for (WaterWarn waterWarn : normalList) {
                    LatLng latLng = new LatLng(waterWarn.getLat(), waterWarn.getLon());
                    final MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.setFlat(true);
                    markerOptions.anchor(0.5f, 0.5f)
                            .position(latLng);

                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.water_warn_green_marker, waterWarn.getWater_level())));

                    normalMarker = aMap.addMarker(markerOptions);
                    normalMarker.setObject(waterWarn);
                }
            } else if (typeIndex==1){
                for (WaterWarn waterWarn : normalList) {
                    LatLng latLng = new LatLng(waterWarn.getLat(), waterWarn.getLon());
                    final MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.setFlat(true);
                    markerOptions.anchor(0.5f, 0.5f)
                            .position(latLng);

                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.water_warn_flow_marker, waterWarn.getFlow())));

                    normalMarker = aMap.addMarker(markerOptions);
                    normalMarker.setObject(waterWarn);
                }
            } else if (typeIndex==2){
                for (WaterWarn waterWarn : normalList) {
                    LatLng latLng = new LatLng(waterWarn.getLat(), waterWarn.getLon());
                    final MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.setFlat(true);
                    markerOptions.anchor(0.5f, 0.5f)
                            .position(latLng);

                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView2(R.layout.water_warn_potemtial_marker, waterWarn.getWater_potential())));

                    normalMarker = aMap.addMarker(markerOptions);
                    normalMarker.setObject(waterWarn);
                }
            }

        }

        // One listener for the whole map. Markers without a WaterWarn object are ignored, and
        // returning true consumes the tap so the map takes no default action.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Object obj = marker.getObject();
                if (obj instanceof WaterWarn) {
                    WaterWarn waterWarn = (WaterWarn) marker.getObject();
                    showMarkerDetail(waterWarn);
                }
                return true;
            }
        });
    }

    /**
     * Passes the station to the detail dialog as a Serializable under the key "WaterWarn".
     */
    private void showMarkerDetail(WaterWarn waterWarn) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("WaterWarn", waterWarn);
        WaterWarnDialog dialog = new WaterWarnDialog();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "Dialog");
    }

    /**
     * The rainfall detail uses its own dialog but the same bundle key as the water detail.
     */
    private void showMarkerDetail(StPptnR pptnR) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("WaterWarn", pptnR);
        WaterWarnStPptnRDialog dialog = new WaterWarnStPptnRDialog();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "Dialog");
    }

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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cluster overlay is destroyed before the map view it draws on.
        if (null != markerOverlay) {
            markerOverlay.onDestroy();
        }
        mapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored in initView to reselect the spinner entry after recreation.
        outState.putInt("typeIndex", typeIndex);
        Log.e(TAG, "onSaveInstanceState: index = " + typeIndex);
    }

    /**
     * 通过layout创建自定义覆盖物view
     */
    protected View getMyView(int layoutID, double value) {
        View view = getLayoutInflater().inflate(layoutID, null);
        TextView textView = view.findViewById(R.id.tv_marker_value);
        // Shows the value rounded to a whole number only when it is strictly between 0 and 9999,
        // so 12.6 shows "13". Zero, negative and larger values hide the label and leave only the
        // icon.
        if (value > 0 && value < 9999) {
            textView.setText("" + (new Double(Math.round(value)).intValue()));
        } else {
            textView.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * 通过layout创建自定义覆盖物view
     */
    protected View getMyView2(int layoutID, double value) {
        View view = getLayoutInflater().inflate(layoutID, null);
        TextView textView = view.findViewById(R.id.tv_marker_value);
        // Maps the trend code to a symbol: 4 gives a grey down arrow, 5 a red up arrow, and any
        // other value a grey dash.
        if (value == 4d) {
            textView.setTextColor(Color.parseColor("#555555"));
            textView.setText("↓");
        } else if (value == 5d) {
            textView.setTextColor(Color.RED);
            textView.setText("↑");
        } else {
            textView.setTextColor(Color.parseColor("#555555"));
            textView.setText("—");
        }
        return view;
    }

    //区分雨量，气温等数值保留整数
    public String changeLabelValue(Float labelValue, String eleCode) {
        // A null value is formatted as 0, which gives an empty label for the rainfall codes.
        if (labelValue == null) {
            labelValue = 0.0f;
        }
        // The "pre" and "drp" rules are the same. Zero or values above 999 give "", exactly -0.1
        // gives "*", and anything else rounds up, so 0.2 gives "1".
        if ("pre".equals(eleCode)) {
            if (labelValue == 0 || labelValue > 999) {
                return "";
            }
            if (labelValue == -0.1f)
                return "*";
            else
                return String.valueOf((int) Math.ceil(labelValue));

        } else if ("drp".equals(eleCode)) {
            if (labelValue == 0 || labelValue > 999) {
                return "";
            }
            if (labelValue == -0.1f)
                return "*";
            else
                return String.valueOf((int) Math.ceil(labelValue));

        } else if ("temp".equals(eleCode) || "tempMax".equals(eleCode) || "tempMin".equals(eleCode)) {
            // Temperatures above 999 give ""; values of 0 or more round to the nearest whole
            // number. Negatives use Math.floor on a double, so -2.4 gives "-3.0".
            if (labelValue > 999) {
                return "";
            } else if (labelValue >= 0)
                return String.valueOf(Math.round(labelValue));
            else
                return String.valueOf(Math.floor(labelValue));

        } else if ("vis".equals(eleCode)) {
            // Visibility rounds up, then is divided by 1000 and shown with one decimal, so 12345
            // gives "12.3". The three listed values give an empty label.
            String value = String.valueOf(((int) Math.ceil(labelValue)));
            if (labelValue == 999999 || labelValue == 999998 || labelValue == 999990) {
                return "";
            }
            return String.format("%.1f", Float.parseFloat(value) / 1000);
        } else {
            String value = String.valueOf((int) Math.ceil(labelValue));
            if (labelValue == 999999 || labelValue == 999998 || labelValue == 999990) {
                return "";
            }
            return value;
        }
    }

    /**
     * Only the cluster overlay is destroyed here; plain markers are removed by aMap.clear in
     * requestData.
     */
    public void clearStation() {
        if (null != markerOverlay) {
            markerOverlay.onDestroy();
        }

    }

    /**
     * Appends the unit to the spinner label for the subtitle. The trend entry has no unit and is
     * returned unchanged, and an unknown label returns "".
     */
    public String getUnit(String elementName) {
        switch (elementName) {
            case "流量":
                elementName = elementName + "(单位:m³/s)";
                break;
            case "水位":
                elementName = elementName + "(单位:m)";
                break;
            case "雨量":
                elementName = elementName + "(单位:mm)";
                break;
            case "水势":

                break;
            default:
                elementName = "";
                break;
        }
        return elementName;
    }

}
