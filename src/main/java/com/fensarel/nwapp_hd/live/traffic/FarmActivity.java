/*
 * Shows farm microclimate station observations for one hour on an AMap map. The selected hour
 * lives as "yyyy-MM-dd HH" text in etTimeValue. The first request comes from initData, and later
 * ones from the prev/next buttons, the time dialog or the element spinner. Each request clears the
 * previous overlays and fetches the station list. It then draws missing stations as one gray
 * multi-point overlay and reporting stations as individual markers, green or gray depending on
 * whether the selected element's value falls in its valid range. Marker and point clicks open
 * detail dialogs. A background thread draws the city boundary once per activity instance.
 */
package com.fensarel.nwapp_hd.live.traffic;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.fensarel.nwapp_hd.bean.observestation.FarmData;
import com.fensarel.nwapp_hd.bean.observestation.ObserveData;
import com.fensarel.nwapp_hd.bean.observestation.StaLiveData;
import com.fensarel.nwapp_hd.bean.station.BoundaryData;
import com.fensarel.nwapp_hd.bean.station.LatLon;
import com.fensarel.nwapp_hd.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_hd.live.traffic.dialog.FarmDialog;
import com.fensarel.nwapp_hd.live.traffic.dialog.ObserveLackInfoDialog;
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
import java.util.Calendar;
import java.util.List;

import org.angmarch.views.NiceSpinner;

//农田小气候观测数据
public class FarmActivity extends BaseToolBarActivity {
    private static final String TAG = "FarmActivity";

    private MapView mMapView;
    private AMap aMap;
    /**
     * Sent as the data-type argument of every getAnion request; areaType is sent alongside it as
     * the area argument.
     */
    private String dataType = "FARM";
    private String areaType = "hb";
    private EditText etTimeValue;
    /**
     * arriveMarker only holds the most recently added station marker; markerList is what tracks
     * all of them for removal.
     */
    private Marker arriveMarker, lackMarker;
    /**
     * Created in initData before the first requestData, because clearMarkers iterates it at the
     * start of every request.
     */
    private List<Marker> markerList;
    /**
     * Null whenever no missing-station overlay is on the map; clearLackStation destroys it and
     * resets it to null.
     */
    private MultiPointOverlay lackMarkerOverlay;
    /**
     * Mirrors whether the location dot is currently shown; the cb_show_location click handler
     * flips it and reapplies the style.
     */
    private boolean showLocation = true;
    private ImageView cbLocation, iv_location;
    private MyLocationStyle myLocationStyle = null;
    private FrameLayout ivColor;
    private NiceSpinner spLevel;
    private List<String> levelList;
    private LoadingView promptDialog;
    /**
     * Incremented once per request; a response is applied only if its captured serial still equals
     * this value, so late replies to superseded requests are dropped.
     */
    private int requestSerial;

    /**
     * Parallel to units: index i of levels pairs with index i of units, and both arrays hold 22
     * entries, so levelPosition indexes both when building the title and screenshot name.
     */
    private String[] levels = {"雨量", "风向风速", "温度", "湿度", "气压", "CO2浓度"
            , "光合有效辐射", "日照时数", "总辐射", "蒸发量"
            , "10cm土壤温度", "20cm土壤温度", "30cm土壤温度", "40cm土壤温度", "50cm土壤温度", "60cm土壤温度"
            , "10cm土壤湿度", "20cm土壤湿度", "30cm土壤湿度", "40cm土壤湿度", "50cm土壤湿度", "60cm土壤湿度"};
    private String[] units = {"mm", "m/s", "℃", "%RH", "hPa", "ppm", "W/m2",
            "H", "W/m2", "mm"
            , "℃", "℃", "℃", "℃", "℃", "℃"
            , "%RH", "%RH", "%RH", "%RH", "%RH", "%RH"};
    /**
     * Starts at 2 to match spinner index 2 set in initView, which is "温度" paired with "℃".
     */
    private int levelPosition = 2;
    private BottomSheetBehavior behavior;
    /**
     * Both boundary fields are filled lazily on the boundary thread and reused by later calls.
     */
    private BoundaryData autoStationCity;
    private List<List<LatLon>> cityBound;

    public FarmActivity() {
        // Passes the layout and toolbar title resources to the base class.
        super(R.layout.activity_farm, R.string.title_activity_farm);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        promptDialog = new LoadingView(this);

        mMapView = (MapView) $(R.id.map_view);
        // The AMap MapView must receive onCreate with the saved state before getMap is used;
        // onResume, onPause and onDestroy are forwarded further down for the same reason.
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        aMap.getUiSettings().setTiltGesturesEnabled(false);//禁止倾斜
        aMap.getUiSettings().setRotateGesturesEnabled(false);//禁止旋转手势
        aMap.getUiSettings().setZoomControlsEnabled(false);//禁止显示默认缩放控件
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类

        // LOCATION_TYPE_SHOW displays the location dot without the camera following it, and the
        // custom icon replaces the default dot.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));//设置小蓝点的图标
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位

        etTimeValue = $(R.id.time_value);
        spLevel = $(R.id.sp_level);
        ivColor = $(R.id.iv_color);

        // The colour card layout is inflated with attachToRoot false and then added explicitly, so
        // it takes ivColor's layout params without being attached twice.
        View view = LayoutInflater.from(this).inflate(R.layout.colorcard_live_asw, ivColor, false);
        ivColor.addView(view);

        // Arrays.asList gives a fixed-size view over levels, so the spinner entries share order
        // with levels and units.
        levelList = Arrays.asList(levels);
        spLevel.attachDataSource(levelList);
        spLevel.setSelectedIndex(2);

        // The camera first zooms to level 6 and is then centered on the fixed point; both moves
        // are instant, with no animation.
        CameraUpdate update = CameraUpdateFactory.zoomTo(6f);
        aMap.moveCamera(update);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.04, 112.5)));

        // tvDownload comes from the base toolbar class. The screenshot name embeds the current
        // element and unit; with levelPosition 2 it reads "农田小气候观测数据(温度 ℃)".
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCollectionUtil.saveMapScreenShot(FarmActivity.this, aMap, "农田小气候观测数据(" + levels[levelPosition] + " " + units[levelPosition] + ")");
            }
        });

        behavior = BottomSheetBehavior.from(findViewById(R.id.ll_toggle_bar));
        // The bottom sheet starts expanded so the controls are visible on open.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        // Starts the background boundary load; it does not wait for data or block the UI thread.
        showCityBoundary();
    }

    @Override
    protected void initData() {
        super.initData();
        // Seeds the time field with the current hour, truncated to "yyyy-MM-dd HH"; every request
        // and the subtitle parse this exact format back out.
        String stringDate = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH");
        etTimeValue.setText(stringDate);
        markerList = new ArrayList<>();
        requestData();
    }

    @Override
    protected void setListener() {
        super.setListener();
        cbLocation = findViewById(R.id.cb_show_location);
        iv_location = findViewById(R.id.iv_location);
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches flip showLocation, keep the iv_location indicator in step with it,
                // and reassign the style to the map, because changing the MyLocationStyle object
                // alone is not applied until setMyLocationStyle is called again.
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

        // The time field, prev and next all route to this activity's onClick; the field acts as a
        // button that opens the time dialog.
        etTimeValue.setOnClickListener(this);
        $(R.id.prev).setOnClickListener(this);
        $(R.id.next).setOnClickListener(this);

        spLevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Markers are built for one element only, so changing the element re-fetches the
                // whole hour instead of restyling existing markers.
                levelPosition = i;
                requestData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void requestData() {
        // Old overlays are removed before the request, so the map stays empty while loading and
        // after a failed request.
        clearLackStation();
        clearMarkers();
        final int serial = ++requestSerial;
        promptDialog.showLoading();
        // Appends minutes and seconds to the hour text, turning "yyyy-MM-dd HH" into a full
        // "yyyy-MM-dd HH:00:00" time string for the service.
        String time = etTimeValue.getText().toString() + ":00:00";
        RetrofitUtil.getService(TileService.class).getAnion(areaType, dataType, time, "")
                .enqueue(new DefaultCallBack<StaLiveData>() {
                    @Override
                    protected void onSuccess(StaLiveData data) {
                        // A null body or a stale serial skips all drawing, but onComplete still
                        // dismisses the loading view either way.
                        if (data != null && serial == requestSerial) {
                            List<ObserveData> arriveList = data.getArriveList();
                            List<StaInfoOtherEntity> lackSta = data.getLackSta();
                            Log.d(TAG, "arriveList: " + arriveList.size());
                            Log.d(TAG, "lackSta: " + lackSta.size());
                            // The title is set only on an accepted response, so it always names
                            // the element whose markers are being drawn.
                            setTitle("农田小气候观测数据(" + levels[levelPosition] + " " + units[levelPosition] + ")");
                            // Missing stations are drawn first; their count is passed on so the
                            // subtitle can total them with the arrived list's invalid entries.
                            addLackMakerToMap(lackSta);
                            addStationMarkersToMap(arriveList, lackSta.size());
                        }
                    }

                    @Override
                    protected void onComplete() {
                        // Runs after success or failure, so the loading view from requestData is
                        // always dismissed.
                        super.onComplete();
                        promptDialog.dismiss();
                    }
                });
    }

    /**
     * Creates one marker per reported station and tags it with its ObserveData for the click
     * handler. It counts how many have a valid value for the selected element, then updates the
     * subtitle and installs the marker click listener.
     */
    private void addStationMarkersToMap(List<ObserveData> arriveList, int lackStations) {
        int arriveStations = 0;
        for (ObserveData observeData : arriveList) {
            MarkerOptions option = new MarkerOptions();
            option.position(new LatLng(observeData.getLat(), observeData.getLon()));
            FarmData farmData = observeData.getFarmData();

            // Readings may carry decimals such as "12.5", so they are parsed as Double.
            Double humidity = TextUtils.isEmpty(farmData.getHumidity()) ? 0 : Double.parseDouble(farmData.getHumidity());
            Double co2 = TextUtils.isEmpty(farmData.getCo2()) ? 0 : Double.parseDouble(farmData.getCo2());
            Double airPressure = TextUtils.isEmpty(farmData.getAirPressure()) ? 0 : Double.parseDouble(farmData.getAirPressure());
            Double evaporation = TextUtils.isEmpty(farmData.getEvaporation()) ? 0 : Double.parseDouble(farmData.getEvaporation());
            Double par = TextUtils.isEmpty(farmData.getPar()) ? 0 : Double.parseDouble(farmData.getPar());
            Double radiTotal = TextUtils.isEmpty(farmData.getRadiTotal()) ? 0 : Double.parseDouble(farmData.getRadiTotal());
            Double rainfall = TextUtils.isEmpty(farmData.getRainfall()) ? 0 : Double.parseDouble(farmData.getRainfall());
            // The raw sunshine value is divided by 60 and rounded to a whole number; "150" gives
            // 2.5, which Math.round turns into 3. Being an Integer, it selects the int overload of
            // getMyView.
            Integer sunHours = TextUtils.isEmpty(farmData.getSunHours()) ? 0 : (int)Math.round(Double.parseDouble(farmData.getSunHours())/(double)60);
            // An empty temperature becomes 999999 instead of 0, which falls outside the -100 to
            // 100 range below and is too large for getMyView to print, so the marker is gray with
            // no text.
            Double temperature = TextUtils.isEmpty(farmData.getTemperature()) ? 999999d : Double.parseDouble(farmData.getTemperature());
            Double windDirection = TextUtils.isEmpty(farmData.getWindDirection()) ? 0 : Double.parseDouble(farmData.getWindDirection());
            Double windSpeed = TextUtils.isEmpty(farmData.getWindSpeed()) ? 0 : Double.parseDouble(farmData.getWindSpeed());

            Double soilTemp10 = TextUtils.isEmpty(farmData.getSoilTemp10()) ? 0 : Double.parseDouble(farmData.getSoilTemp10());
            Double soilTemp20 = TextUtils.isEmpty(farmData.getSoilTemp20()) ? 0 : Double.parseDouble(farmData.getSoilTemp20());
            Double soilTemp30 = TextUtils.isEmpty(farmData.getSoilTemp30()) ? 0 : Double.parseDouble(farmData.getSoilTemp30());
            Double soilTemp40 = TextUtils.isEmpty(farmData.getSoilTemp40()) ? 0 : Double.parseDouble(farmData.getSoilTemp40());
            Double soilTemp50 = TextUtils.isEmpty(farmData.getSoilTemp50()) ? 0 : Double.parseDouble(farmData.getSoilTemp50());
            Double soilTemp60 = TextUtils.isEmpty(farmData.getSoilTemp60()) ? 0 : Double.parseDouble(farmData.getSoilTemp60());

            Double soilMoisture10 = TextUtils.isEmpty(farmData.getSoilHumi10()) ? 0 : Double.parseDouble(farmData.getSoilHumi10());
            Double soilMoisture20 = TextUtils.isEmpty(farmData.getSoilHumi20()) ? 0 : Double.parseDouble(farmData.getSoilHumi20());
            Double soilMoisture30 = TextUtils.isEmpty(farmData.getSoilHumi30()) ? 0 : Double.parseDouble(farmData.getSoilHumi30());
            Double soilMoisture40 = TextUtils.isEmpty(farmData.getSoilHumi40()) ? 0 : Double.parseDouble(farmData.getSoilHumi40());
            Double soilMoisture50 = TextUtils.isEmpty(farmData.getSoilHumi50()) ? 0 : Double.parseDouble(farmData.getSoilHumi50());
            Double soilMoisture60 = TextUtils.isEmpty(farmData.getSoilHumi60()) ? 0 : Double.parseDouble(farmData.getSoilHumi60());

            // The case is chosen by the spinner's displayed text, which must match the levels
            // strings exactly; text matching no case leaves the marker with the default icon. Each
            // case tests its own range. A value inside it gives a green marker, increments
            // arriveStations and marks the station arrived; otherwise the marker is gray and the
            // station is not counted. For example, temperature "25.3" is green, while humidity 0
            // (also the empty-string default) fails the strict greater-than-0 test and is gray.
            String levelName = spLevel.getText().toString();
            switch (levelName) {
                case "雨量":
                    // Rainfall and wind speed accept 0, because they use greater-or-equal; every
                    // other element requires a strictly positive value.
                    if (rainfall >= 0 && rainfall < 9999) {
                        option.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, rainfall)));
                        arriveStations++;
                        observeData.setArrive(true);
                    } else {
                        option.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, rainfall)));
                    }
                    break;
                case "风向风速":
                    if (windSpeed >= 0 && windSpeed < 9999) {
                        option.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, windSpeed)));
                        arriveStations++;
                        observeData.setArrive(true);
                    } else {
                        option.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, windSpeed)));
                    }
                    break;
                case "温度":
                    if (temperature > -100d && temperature < 100d) {
                        option.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, temperature)));
                        arriveStations++;
                        observeData.setArrive(true);
                    } else {
                        option.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, temperature)));
                    }
                    break;
                case "湿度":
                    if (humidity > 0 && humidity < 100) {
                        option.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, humidity)));
                        arriveStations++;
                        observeData.setArrive(true);
                    } else {
                        option.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, humidity)));
                    }
                    break;
                case "气压":
                    if (airPressure > 0 && airPressure < 9999) {
                        option.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, airPressure)));
                        arriveStations++;
                        observeData.setArrive(true);
                    } else {
                        option.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, airPressure)));
                    }
                    break;
                case "CO2浓度":
                    // CO2 uses an upper bound of 999, unlike the 9999 used by most other elements.
                    if (co2 > 0 && co2 < 999) {
                        option.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, co2)));
                        arriveStations++;
                        observeData.setArrive(true);
                    } else {
                        option.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, co2)));
                    }
                    break;
                case "光合有效辐射":
                    if (par > 0 && par < 9999) {
                        option.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, par)));
                        arriveStations++;
                        observeData.setArrive(true);
                    } else {
                        option.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, par)));
                    }
                    break;
                case "日照时数":
                    // Sunshine is valid only strictly between 0 and 24 after the division and
                    // rounding above.
                    if (sunHours > 0 && sunHours < 24) {
                        option.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, sunHours)));
                        arriveStations++;
                        observeData.setArrive(true);
                    } else {
                        option.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, sunHours)));
                    }
                    break;
                case "总辐射":
                    if (radiTotal > 0 && radiTotal < 9999) {
                        option.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, radiTotal)));
                        arriveStations++;
                        observeData.setArrive(true);
                    } else {
                        option.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, radiTotal)));
                    }
                    break;
                case "蒸发量":
                    if (evaporation > 0 && evaporation < 9999) {
                        option.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, evaporation)));
                        arriveStations++;
                        observeData.setArrive(true);
                    } else {
                        option.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, evaporation)));
                    }
                    break;
                case "10cm土壤湿度":
                    if (soilMoisture10 > 0 && soilMoisture10 < 100) {
                        option.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, soilMoisture10)));
                        arriveStations++;
                        observeData.setArrive(true);
                    } else {
                        option.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, soilMoisture10)));
                    }
                    break;
                case "20cm土壤湿度":
                    if (soilMoisture20 > 0 && soilMoisture20 < 100) {
                        option.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, soilMoisture20)));
                        arriveStations++;
                        observeData.setArrive(true);
                    } else {
                        option.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, soilMoisture20)));
                    }
                    break;
                case "30cm土壤湿度":
                    if (soilMoisture30 > 0 && soilMoisture30 < 100) {
                        option.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, soilMoisture30)));
                        arriveStations++;
                        observeData.setArrive(true);
                    } else {
                        option.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, soilMoisture30)));
                    }
                    break;
                case "40cm土壤湿度":
                    if (soilMoisture40 > 0 && soilMoisture40 < 100) {
                        option.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, soilMoisture40)));
                        arriveStations++;
                        observeData.setArrive(true);
                    } else {
                        option.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, soilMoisture40)));
                    }
                    break;
                case "50cm土壤湿度":
                    if (soilMoisture50 > 0 && soilMoisture50 < 100) {
                        option.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, soilMoisture50)));
                        arriveStations++;
                        observeData.setArrive(true);
                    } else {
                        option.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, soilMoisture50)));
                    }
                    break;
                case "60cm土壤湿度":
                    if (soilMoisture60 > 0 && soilMoisture60 < 100) {
                        option.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, soilMoisture60)));
                        arriveStations++;
                        observeData.setArrive(true);
                    } else {
                        option.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, soilMoisture60)));
                    }
                    break;
                case "10cm土壤温度":
                    if (soilTemp10 > 0 && soilTemp10 < 100) {
                        option.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, soilTemp10)));
                        arriveStations++;
                        observeData.setArrive(true);
                    } else {
                        option.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, soilTemp10)));
                    }
                    break;
                case "20cm土壤温度":
                    if (soilTemp20 > 0 && soilTemp20 < 100) {
                        option.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, soilTemp20)));
                        arriveStations++;
                        observeData.setArrive(true);
                    } else {
                        option.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, soilTemp20)));
                    }
                    break;
                case "30cm土壤温度":
                    if (soilTemp30 > 0 && soilTemp30 < 100) {
                        option.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, soilTemp30)));
                        arriveStations++;
                        observeData.setArrive(true);
                    } else {
                        option.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, soilTemp30)));
                    }
                    break;
                case "40cm土壤温度":
                    if (soilTemp40 > 0 && soilTemp40 < 100) {
                        option.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, soilTemp40)));
                        arriveStations++;
                        observeData.setArrive(true);
                    } else {
                        option.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, soilTemp40)));
                    }
                    break;
                case "50cm土壤温度":
                    if (soilTemp50 > 0 && soilTemp50 < 100) {
                        option.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, soilTemp50)));
                        arriveStations++;
                        observeData.setArrive(true);
                    } else {
                        option.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, soilTemp50)));
                    }
                    break;
                case "60cm土壤温度":
                    if (soilTemp60 > 0 && soilTemp60 < 100) {
                        option.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, soilTemp60)));
                        arriveStations++;
                        observeData.setArrive(true);
                    } else {
                        option.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, soilTemp60)));
                    }
                    break;
            }
            // Every reported station gets a marker, valid or not; only the icon and the arrive
            // flag differ.
            arriveMarker = aMap.addMarker(option);
            arriveMarker.setObject(observeData);
            markerList.add(arriveMarker);
        }
        // The second argument is the count of stations without a valid value: missing stations
        // plus arrived-list entries that failed the range test. With 40 reported, 30 valid and 5
        // missing, this passes 30 and 15.
        showStationTimeSubTitle(arriveStations, lackStations + (arriveList.size() - arriveStations));
        // Replaces any earlier marker listener on each render. Returning true tells AMap the click
        // is handled, so its default marker behaviour does not run.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Object object = marker.getObject();
                if (object instanceof ObserveData) {
                    ObserveData data = (ObserveData) object;
                    // Stations that passed the range test open the full farm dialog; reported
                    // stations with an invalid value open the lack dialog with their ObserveData
                    // instead.
                    if (data.isArrive()) {
                        showArriveStationInfo(data);
                    } else {
                        showLackStation(data);
                    }

                }
                return true;
            }
        });
    }

    /**
     * Inflates a fresh marker view per call so each bitmap gets its own text. Values of 9999 or
     * more leave tv_marker_value as the layout provides it, which hides placeholder values such as
     * the 999999 temperature default.
     */
    protected View getMyView(int markerLayoutId, double value) {
        View markerView = getLayoutInflater().inflate(markerLayoutId, null);
        TextView markerText = markerView.findViewById(R.id.tv_marker_value);
        if (value < 9999) {
            markerText.setText(Utils.deleteZero(value + ""));
        }
        return markerView;
    }

    /**
     * Integer counterpart used for the rounded sunshine hours; it prints the number directly with
     * the same 9999 cutoff.
     */
    protected View getMyView(int markerLayoutId, int value) {
        View markerView = getLayoutInflater().inflate(markerLayoutId, null);
        TextView markerText = markerView.findViewById(R.id.tv_marker_value);
        if (value < 9999) {
            markerText.setText(value + "");
        }
        return markerView;
    }

    /**
     * Draws all missing stations as a single multi-point overlay sharing one gray icon centered on
     * each point, which avoids creating a separate Marker per station. It removes any earlier
     * overlay first, and adds nothing for a null or empty list.
     */
    private void addLackMakerToMap(List<StaInfoOtherEntity> lackSta) {
        clearLackStation();
        if (lackSta != null && lackSta.size() > 0) {
            MultiPointOverlayOptions multiPointOverlayOptions = new MultiPointOverlayOptions();
            multiPointOverlayOptions.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(R.layout.anion_gray_marker, null)));
            multiPointOverlayOptions.anchor(0.5f, 0.5f);
            lackMarkerOverlay = aMap.addMultiPointOverlay(multiPointOverlayOptions);
            List<MultiPointItem> multiPointItemList = new ArrayList<>();
            for (StaInfoOtherEntity entity : lackSta) {
                LatLng latLng = new LatLng(entity.getLat(), entity.getLon());
                // Unlike the arrived markers, these positions go through Utils.convertLatLng
                // before being placed.
                MultiPointItem item = new MultiPointItem(Utils.convertLatLng(FarmActivity.this, latLng));
                item.setObject(entity);
                multiPointItemList.add(item);
            }
            lackMarkerOverlay.setItems(multiPointItemList);
            // Points in a multi-point overlay are not Markers, so they need this separate click
            // listener; each point carries its StaInfoOtherEntity for the dialog.
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem pointItem) {
                    Object object = pointItem.getObject();
                    if (object instanceof StaInfoOtherEntity) {
                        StaInfoOtherEntity entity = (StaInfoOtherEntity) object;
                        showLackStationInfo(entity);
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own toolbar views first; ids not matched below are ignored
        // here.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.next) {
            nextTime();
        } else if (id == R.id.prev) {
            prevTime();
        } else if (id == R.id.time_value) {
            showTimeDialog(String.valueOf(etTimeValue.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                @Override
                public void onConfirm(long timestamp) {
                    // The dialog's timestamp is truncated back to the hour format before
                    // re-requesting, so the field always stays parseable by prevTime, nextTime and
                    // showTimeDialog.
                    etTimeValue.setText(DateUtils.format(timestamp, "yyyy-MM-dd HH"));
                    requestData();
                }
            });

        }
    }

    public void showTimeDialog(String time, AutoStationTimeDialog.OnConfirmListener listener) {
        AutoStationTimeDialog dialog = new AutoStationTimeDialog();
        // The field text is parsed as "yyyy-MM-dd HH" and handed to the dialog as the "dateTime"
        // argument, so it opens at the currently shown hour.
        long timestamp = DateUtils.parseLongDate(time, "yyyy-MM-dd HH");
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", timestamp);
        dialog.setArguments(bundle);
        dialog.setConfirmListener(listener);
        dialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    private void showArriveStationInfo(ObserveData observeData) {
        Bundle args = new Bundle();
        // FarmDialog receives the whole ObserveData under "observeData".
        args.putSerializable("observeData", observeData);
        FarmDialog dialog = new FarmDialog();
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "arriveStationDialog");
    }

    public void showLackStationInfo(StaInfoOtherEntity entity) {
        Bundle bundle = new Bundle();
        // Used for stations absent from the arrived list; the entity comes from the multi-point
        // overlay.
        bundle.putSerializable("staInfoEntity", entity);
        TrafficStationLackInfoDialog dialog = new TrafficStationLackInfoDialog();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "lackAutoStationDialog");
    }

    public void showLackStation(ObserveData data) {
        Bundle bundle = new Bundle();
        // Passes an ObserveData under the same "staInfoEntity" key and dialog tag as the overlay
        // case, but to a different dialog class.
        bundle.putSerializable("staInfoEntity", data);
        ObserveLackInfoDialog dialog = new ObserveLackInfoDialog();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "lackAutoStationDialog");
    }

    public void prevTime() {
        String time = etTimeValue.getText().toString();
        try {
            // Steps back one hour with no lower limit; on a parse failure the exception is printed
            // and neither the field nor the map changes.
            String newTime = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -1, Calendar.HOUR_OF_DAY);
            etTimeValue.setText(newTime);
            requestData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void nextTime() {
        String time = etTimeValue.getText().toString();
        try {
            String newTime  = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH", "yyyy-MM-dd HH", 1, Calendar.HOUR_OF_DAY);
            // The candidate hour is accepted only if it is not later than the current hour. Both
            // strings are fixed-width, zero-padded "yyyy-MM-dd HH", so comparing them character by
            // character orders them the same way as the times they represent.
            String nowTime = DateUtil.date2String("yyyy-MM-dd HH");
            Log.d(TAG, "nowTime: "+nowTime);
            Log.d(TAG, "time: "+newTime);

            Log.d(TAG, "nowTime.compareTo(time): "+nowTime.compareTo(newTime));
            if (nowTime.compareTo(newTime) >=0){
                etTimeValue.setText(newTime);
                requestData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    private void showStationTimeSubTitle(int arriveStations, int totalStations) {
        // Parses the field back to a timestamp and reformats it in the "yyyy年MM月dd日HH时" style,
        // followed by " BJT  ".
        long timeStamp = DateUtils.parseLongDate(etTimeValue.getText().toString(), "yyyy-MM-dd HH");
        String subTitle = DateUtils.format(timeStamp, "yyyy年MM月dd日HH时") + " BJT  ";
        String formatString = getResources().getString(R.string.trafficstation_subtitle_time);
        // The format receives the time text, the valid count and the total; with 30 valid and 15
        // not valid it shows 30 and 45.
        String string = String.format(formatString, subTitle, arriveStations, arriveStations + totalStations);
        setSubtitle(string);
    }

    public void clearLackStation() {
        if (lackMarkerOverlay != null) {
            // Destroying the overlay removes all of its points at once; nulling the field lets
            // later calls skip it.
            lackMarkerOverlay.destroy();
            lackMarkerOverlay = null;
        }
    }

    private void clearMarkers() {
        // Every marker created in addStationMarkersToMap carries ObserveData, so each one is
        // removed from the map before the list is emptied.
        for (int i = 0; i < markerList.size(); i++) {
            Marker marker = markerList.get(i);
            Object object = marker.getObject();
            if (object instanceof ObserveData) {
                marker.remove();
            }
        }
        markerList.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the activity lifecycle to the MapView, which AMap requires for rendering and
        // releasing map resources.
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
     * 解析一个经纬度字符串，返回点列表
     * 经度在前，纬度在后
     */
    private List<LatLng> getPolylineFromString(String array) {
        // Expects "lon,lat" pairs separated by ";" with longitude first; "112.5,31.04;113,30"
        // yields LatLng(31.04, 112.5) and LatLng(30, 113).
        List<LatLng> list = new ArrayList<LatLng>();
        String[] positions = array.split(";");
        for (int i = 0; i < positions.length; i++) {
            String[] position = positions[i].split(",");
            double lat = Double.parseDouble(position[1]);
            double lon = Double.parseDouble(position[0]);
            LatLng point = new LatLng(lat, lon);
            list.add(point);
        }
        return list;
    }

    private void showCityBoundary() {
        // The boundary is read off the main thread and drawn on it. Both values are cached in
        // fields, so later calls reuse them within this activity instance.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (autoStationCity == null) {
                    autoStationCity = MyApplication.getAutoStationCity();
                }

                // A null or empty cached boundary is replaced by the list from the cached city
                // data.
                if (cityBound == null || cityBound.size() == 0) {
                    cityBound = new ArrayList<>();
                    cityBound = autoStationCity.getBound();
                }
                // Each inner list is one boundary ring and becomes a separate red polyline 3
                // pixels wide; only the addPolyline call is posted to the UI thread, since map
                // objects are modified there.
                for (int i = 0; i < cityBound.size(); i++) {
                    List<LatLon> boundData = cityBound.get(i);
                    List<LatLng> latLngs = new ArrayList<>();
                    for (int j = 0; j < boundData.size(); j++) {
                        latLngs.add(new LatLng(boundData.get(j).getLat(), boundData.get(j).getLon()));
                    }
                    PolylineOptions options = new PolylineOptions().width(3).addAll(latLngs).color(Color.RED);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            aMap.addPolyline(options);
                        }
                    });
                }
            }
        }).start();
    }

}
