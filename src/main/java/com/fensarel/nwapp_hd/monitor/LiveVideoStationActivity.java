/*
 * Displays a map of stations that have live video and opens a player for a tapped station.
 * initView sets up the map, starts drawing city boundaries on a background thread and fires two
 * independent requests. The first returns the stations that have video, then chains into a
 * surface-data request whose lack-station list is filtered against it and drawn as markers. The
 * second fills innerMap, which is read when a marker is tapped. The checkboxes only flip flags and
 * redraw markers from the cached lackSta, and the activity lifecycle is forwarded to the MapView.
 */
package com.fensarel.nwapp_hd.monitor;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.fensarel.nwapp_hd.MyApplication;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.live.StaInfoEntity;
import com.fensarel.nwapp_hd.bean.live.WeatherData;
import com.fensarel.nwapp_hd.bean.station.BoundaryData;
import com.fensarel.nwapp_hd.bean.station.LatLon;
import com.fensarel.nwapp_hd.live.traffic.dialog.LiveCameraDialog;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.Services;
import com.fensarel.nwapp_hd.net.api.MonitorService;
import com.fensarel.nwapp_hd.rtsp.ProVideoActivity;
import com.fensarel.nwapp_hd.view.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LiveVideoStationActivity extends BaseToolBarActivity {
    private static final String TAG = "LiveVideoActivity";
    private MapView mapView;
    private AMap aMap;
    /**
     * Starts true to match the location layer enabled in initView, and is flipped by each click on
     * cbLocation.
     */
    private boolean showLocation = true;
    private LoadingView loadingView;
    /**
     * Filtered stations; stays null until the surface-data request succeeds, so checkbox changes
     * before then only clear the map.
     */
    private List<StaInfoEntity> lackSta;
    /**
     * Markers currently on the map, kept so clearMarker can remove them before each redraw.
     */
    private List<Marker> markerList;
    private boolean isShowStationName;
    private boolean isShowStationSid;
    private CheckBox cbStationName;
    private CheckBox cbStationSid;
    private MyLocationStyle myLocationStyle = null;
    /**
     * Merged keys of every object in the liveStation response, looked up by station sid when a
     * marker is tapped.
     */
    private Map<String, Object> innerMap = new HashMap<>();
    private ImageView cbLocation;
    private ImageView iv_location;
    /**
     * Boundary data and its rings are cached here by showCityBoundary's worker thread, so a later
     * call reuses them.
     */
    private BoundaryData autoStationCity;
    private List<List<LatLon>> cityBound;
    private Marker lastMarker;
    private Marker oldMarker;
    public LiveVideoStationActivity() {
        super(R.layout.activity_live_camera, R.string.live_video_title);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvDownload.setVisibility(View.GONE);
        mapView = findViewById(R.id.map_view);
        // The map object is taken from the view only once; later calls keep the existing instance.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // The map view needs the activity lifecycle forwarded. The lifecycle methods below do the
        // same.
        mapView.onCreate(savedInstanceState);

        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setMyLocationButtonEnabled(true);
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        markerList = new ArrayList<>();

        // The camera opens at zoom 6.3, centred on latitude 31.04 and longitude 112.5 (LatLng
        // takes latitude first).
        CameraUpdate zoomTo = CameraUpdateFactory.zoomTo(6.3f);
        aMap.moveCamera(zoomTo);
        double x = 31.04;
        double y = 112.5;
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(x,y)));
        // Both calls return at once: the boundary is drawn from another thread and the station
        // data arrives through network callbacks.
        showCityBoundary();
        getElementList();
    }

    @Override
    protected void setListener() {
        super.setListener();
        cbLocation = findViewById(R.id.cb_show_location);
        iv_location = findViewById(R.id.iv_location);
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click flips the flag, hides or shows iv_location, and re-applies the
                // modified style to the map so the location marker follows the flag.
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
        cbStationName = findViewById(R.id.cb_station_name);
        cbStationSid = findViewById(R.id.cb_station_sid);
        // Marker text is baked into a bitmap when a marker is created, so changing either checkbox
        // rebuilds every marker from lackSta.
        cbStationSid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isShowStationSid = isChecked;
                addMakerData(lackSta);
            }
        });
        cbStationName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isShowStationName = isChecked;
                addMakerData(lackSta);
            }
        });
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only markers built by addMakerData carry a StaInfoEntity; the sid is sent to
                // fetch the station's video path.
                if (marker.getObject() instanceof StaInfoEntity){
                   final StaInfoEntity staInfoEntity = (StaInfoEntity) marker.getObject();
                    Services.getMonitorService().getLiveVideoUrlByName(staInfoEntity.getSid())
                            .enqueue(new DefaultCallBack<JSONObject>(LiveVideoStationActivity.this) {
                                @Override
                                protected void onSuccess(JSONObject jsonObject) {
                                    if (jsonObject!=null){
                                        String s = jsonObject.getString("result");
                                        // The player opens only when "result" is a non-empty
                                        // string; a null or empty result does nothing.
                                        if (s != null && !s.isEmpty()){
                                            Intent intent = new Intent(LiveVideoStationActivity.this, ProVideoActivity.class);
                                            Log.e("test",jsonObject.toJSONString());
                                            intent.putExtra("videoPath",s);
                                            intent.putExtra("sid",staInfoEntity.getSid());
                                            // If the liveStation request has not finished, or
                                            // lacked this sid, the map lookup yields null and the
                                            // "url" extra is null.
                                            intent.putExtra("url",(String) innerMap.get(staInfoEntity.getSid()));
                                            intent.putExtra("title",staInfoEntity.getName());
                                            startActivity(intent);
                                        }
                                    }
                                }
                                @Override
                                protected void onComplete() {
                                    super.onComplete();
                                }
                            });
                }
                // Returning false leaves the map's default marker-click handling in place as well.
                return false;
            }
        });
    }
    /**
     * Passes the station to the dialog as a serializable argument under "staInfoEntity", which is
     * also used as the fragment tag.
     */
    public void showCameraDialog(StaInfoEntity stationInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("staInfoEntity", stationInfo);
        LiveCameraDialog gridUnitDialog = new LiveCameraDialog();
        gridUnitDialog.setArguments(bundle);
        gridUnitDialog.show(getSupportFragmentManager(), "staInfoEntity");
    }

    /**
     * The two requests run independently, so the station markers and innerMap can be filled in
     * either order.
     */
    private void getElementList() {
        loadingView = new LoadingView(this);
        loadingView.showLoading();
        // A one-element array lets the callback write the flag. If onSuccess has set it when
        // onComplete runs, the loading view stays up for filterStation's callback to dismiss;
        // otherwise it is dismissed here.
        final boolean[] chained = {false};
        RetrofitUtil.getServiceNoApi(MonitorService.class).getLiveVideoStationsInfo()
                .enqueue(new DefaultCallBack<JSONArray>(this) {
                    @Override
                    protected void onSuccess(JSONArray data) {
                        chained[0] = true;
                        filterStation(data);
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        if (!chained[0] && loadingView != null && loadingView.isShowing()) {
                            loadingView.dismiss();
                        }
                    }
                });
        RetrofitUtil.getServiceNoApi(MonitorService.class).liveStation()
                .enqueue(new DefaultCallBack<JSONArray>(this) {
                    @Override
                    protected void onSuccess(JSONArray data) {
                        // Clears the map, then merges each object's entries. With objects {"A":1}
                        // and {"B":2} the map holds A and B; a key repeated in a later object
                        // keeps the later value.
                        innerMap.clear();
                        for (int i=0;i<data.size();i++){
                            JSONObject jsonObject = data.getJSONObject(i);
                            Map<String, Object> map = jsonObject.getInnerMap();
                            innerMap.putAll(map);
                        }
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                    }
                });
    }

    private void filterStation(final JSONArray effectiveStationList) {
        // Every argument is a fixed literal, so the request is identical on every call.
        Services.getMonitorService().getSurfData("hb", "pre", "1",
                "hour", "2018-05-10 08:00:00")
                .enqueue(new DefaultCallBack<WeatherData>(this) {
                    @Override
                    protected void onSuccess(WeatherData data) {
                        // Keeps only lack stations whose sid is a key in the video-station list.
                        // For 12 matches, the title becomes the base title followed by "(12站)".
                        lackSta = filterStationData(data.getLackSta(), effectiveStationList);
                        addMakerData(lackSta);
                        setTitle(getString(R.string.live_video_title) + "(" + lackSta.size() + "站)");
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        // Runs on success or failure, so the loading view shown in getElementList
                        // is always dismissed once this request ends.
                        if (loadingView != null && loadingView.isShowing()) {
                            loadingView.dismiss();
                        }
                    }
                });
    }

    /**
     * Builds a new list instead of changing the input. Each station is checked against every key
     * of every object, so the cost is stations times total keys.
     */
    private List<StaInfoEntity> filterStationData(List<StaInfoEntity> lackSta, JSONArray jsonArray) {
        List<StaInfoEntity> stationList = new ArrayList<>();
        //过滤有视频的站
        for (int i = 0; i < lackSta.size(); i++) {
            StaInfoEntity staInfoEntity = lackSta.get(i);
            String sid = staInfoEntity.getSid();
            for (int j = 0; j < jsonArray.size(); j++) {
                JSONObject jsonObject = jsonArray.getJSONObject(j);
                Map<String, Object> map = jsonObject.getInnerMap();
                Set<String> strings = map.keySet();
                Iterator<String> iterator = strings.iterator();
                while (iterator.hasNext()) {
                    // A station is added once per matching key. A sid that appears as a key in two
                    // objects is added twice, which draws two markers.
                    if (sid.equals(iterator.next())){
                        stationList.add(staInfoEntity);
                    }
                }
            }
        }
        return stationList;
    }

    /**
     * Existing markers are removed first, so repeated calls from the checkboxes replace markers
     * instead of stacking them.
     */
    private void addMakerData(List<StaInfoEntity> lackSta) {
        clearMarker();
        if (lackSta != null && lackSta.size() > 0) {
            for (StaInfoEntity sta : lackSta) {
                float lat = sta.getLat();
                float lon = sta.getLon();
                MarkerOptions markerOptions = new MarkerOptions();
                String stationName = sta.getName();
                String stationSid = sta.getSid();
                markerOptions.position(new LatLng(lat, lon));
                // A fresh view is inflated per station. A hidden label is set GONE rather than
                // INVISIBLE, so it takes no space in the rendered icon.
                View view = LayoutInflater.from(this).inflate(R.layout.live_camera_marker_view, null, false);
                TextView tvStationName = view.findViewById(R.id.tv_station_name);
                TextView tvStationSid = view.findViewById(R.id.tv_station_sid);
                if (isShowStationName) {
                    tvStationName.setVisibility(View.VISIBLE);
                    tvStationName.setText(stationName);
                } else {
                    tvStationName.setVisibility(View.GONE);
                }
                if (isShowStationSid) {
                    tvStationSid.setVisibility(View.VISIBLE);
                    tvStationSid.setText(stationSid);
                } else {
                    tvStationSid.setVisibility(View.GONE);
                }
                // The view is rendered into the icon bitmap now; later changes to the view would
                // not reach the marker.
                markerOptions.icon(BitmapDescriptorFactory.fromView(view));
                // Centring the anchor puts the middle of the label view on the station's
                // coordinate.
                markerOptions.anchor(0.5F, 0.5F);
                Marker marker = aMap.addMarker(markerOptions);
                // Attaching the entity is what lets the marker-click listener recover the station.
                marker.setObject(sta);
                markerList.add(marker);
            }
        }
    }

    private void clearMarker() {
        if (markerList != null && markerList.size() > 0) {
            // Walking from the end means each remove(i) drops the last element, so no index is
            // skipped. Each marker leaves both the map and the list.
            for (int i = markerList.size() - 1; i >= 0; i--) {
                markerList.get(i).remove();
                markerList.remove(i);
            }
        }
    }

    /**
     * The remaining lifecycle callbacks forward to the MapView, matching the onCreate call in
     * initView.
     */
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
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }


    /**
     * The worker thread loads the city boundary once and keeps it in the fields. It turns each
     * ring into its own red 3-pixel polyline, so two rings give two separate lines rather than one
     * joined line, and posts each addPolyline to the UI thread.
     */
    private void showCityBoundary() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (autoStationCity == null) {
                    autoStationCity = MyApplication.getAutoStationCity();
                }
                if (cityBound == null || cityBound.size() == 0) {
                    cityBound = autoStationCity.getBound();
                }
                // Each ring's points are copied from LatLon into the map's LatLng type, latitude
                // first, keeping their order.
                for (int i = 0; i < cityBound.size(); i++) {
                    List<LatLon> latLons = cityBound.get(i);
                    List<LatLng> data = new ArrayList<>();
                    for (int j = 0; j < latLons.size(); j++) {
                        data.add(new LatLng(latLons.get(j).getLat(), latLons.get(j).getLon()));
                    }
                    PolylineOptions polylineOptions = new PolylineOptions()
                            .width(3f)
                            .addAll(data)
                            .color(Color.RED);
                    // Only the map call is moved to the UI thread; the options object is built
                    // here and captured by the posted runnable.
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
