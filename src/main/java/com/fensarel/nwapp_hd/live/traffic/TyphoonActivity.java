/*
 * Draws tropical-cyclone tracks on an AMap map: two fixed reference polylines, each storm's
 * observed path with its points coloured by wind-speed grade, and dashed forecast paths from up to
 * six forecasting centres. On start, requestLastestTyphoon fetches the list of recent storms and
 * fills the storm spinner. For the storms whose latest time is after a 24-hour cutoff, it then
 * fetches full data and draws every centre's forecast at once. Picking a storm calls requestById,
 * which draws that storm alone, lists its centres in the country spinner and keeps each centre's
 * markers and segments in per-country lists, so the country spinner can toggle them through
 * isMarkerShow and isPolylineShow. Marker taps open TyphoonDialog, and the table button hands the
 * last fetched map to TyphoonTableActivity; every redraw clears the map first, so the reference
 * lines are re-added each time.
 */
package com.fensarel.nwapp_hd.live.traffic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.live.LatestTyphoonData;
import com.fensarel.nwapp_hd.bean.live.TyphoonData;
import com.fensarel.nwapp_hd.bean.live.TyphoonDataEntity;
import com.fensarel.nwapp_hd.live.traffic.dialog.TyphoonDialog;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.Services;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.MyCollectionUtil;
import com.fensarel.nwapp_hd.view.LoadingView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.angmarch.views.NiceSpinner;

/**
 * 台风监测
 */

public class TyphoonActivity extends BaseToolBarActivity {
    /**
     * The MapView hosting the map; its lifecycle is forwarded by hand in initView, onPause,
     * onResume and onDestroy, which AMap's MapView needs in order to render and release its
     * resources.
     */
    private MapView mapView;
    /**
     * The map controller, taken once from mapView; every marker and polyline in this activity is
     * added to it, and both request methods wipe it with clear() before drawing.
     */
    private AMap aMap;
    /**
     * Clickable view found in setListener; each click flips showLocation and re-applies
     * myLocationStyle.
     */
    private ImageView cbLocation;
    private Button btnSearch;
    private Button btnShowTable;
    /**
     * Entries in spTyphoon line up by position with typhoonId, and entries in spCountry line up
     * with centerList, so both listeners turn a position straight into a list index.
     */
    private NiceSpinner spTyphoon, spCountry;
    /**
     * Forecast segments per forecasting centre, filled only by requestById. A list is replaced
     * with a new one only when that centre has data for the response, and the country spinner
     * toggles the lists as whole groups.
     */
    private List<Polyline> chinaPolyline, japanPolyline, usPolyline, filipinosPolyline, hkPolyline, koreaPolyline;
    /**
     * Forecast point markers per centre, built alongside the matching polyline lists in
     * requestById; the China list starts visible and the other five start hidden.
     */
    private List<Marker> chinaMarker, japanMarker, usMarker, filipinosMarker, hkMarker, koreaMarker;
    /**
     * Fixed vertex lists for the two reference polylines, built once in initView and re-added
     * after every aMap.clear() by both request methods.
     */
    private List<LatLng> latLngs24, latLngs48;
    /**
     * Maps a grade string produced by the wind-speed classification to a hex colour for
     * Color.parseColor. All six grades the classification can return have an entry, so the lookup
     * never yields null for them.
     */
    private Map<String, String> colorMarker;
    /**
     * Parallel to countriesNickName by index: a bulCenter equal to countriesNickName[i] adds
     * countries[i] to centerList. For example, "RJTD" at index 1 becomes "日本". The country spinner
     * listener matches these exact strings.
     */
    private String[] countries = new String[]{"中国", "日本", "美国", "中国香港", "菲律宾", "韩国"};
    /**
     * Codes compared with the bulCenter of the first entry in each forecast list; the order must
     * stay aligned with countries, or a centre would be shown under the wrong name.
     */
    private String[] countriesNickName = new String[]{"BABJ", "RJTD", "PGTW", "VHHH", "RPMM", "RKSL"};
    /**
     * Rebuilt from scratch by each requestById response; the country spinner's adapter is built
     * from it, and its listener reads centerList.get(position).
     */
    private List<String> centerList;//动态变化
    /**
     * typhoonId starts with an empty string at index 0 to match the "台风" head entry in the
     * spinner, and an empty id makes the listener reload the list rather than request one storm.
     * typhoonIdName has no head entry and holds id + "_" + name per storm.
     */
    private List<String> typhoonId, typhoonIdName;
    /**
     * The most recent non-empty result of getTyphoonById, from either request path; the table
     * button passes it on unchanged.
     */
    private Map<String, TyphoonData> tableResult;
    /**
     * Shown when either request starts and dismissed in that request's onComplete.
     */
    private LoadingView loadingView;
    private ImageView iv_location;
    /**
     * Starts true to match the location layer enabled in initView; the location toggle flips it on
     * each click.
     */
    private boolean showLocation = true;
    /**
     * Kept as a field so the toggle can change the same style object and hand it back to the map.
     */
    private MyLocationStyle myLocationStyle = null;

    /**
     * Passes the layout and title resources to the base toolbar activity, which presumably
     * inflates them.
     */
    public TyphoonActivity() {
        super(R.layout.activity_typhoon, R.string.title_activity_typhoon);
    }

    /**
     * Sets up the map, the reference lines, the colour table and the screenshot button, then
     * starts the first load. The views and aMap assigned here are used by setListener and by both
     * request methods.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        loadingView = new LoadingView(this);
        mapView = findViewById(R.id.map_view);
        // The saved state must reach MapView.onCreate before the map is used, or AMap does not
        // initialise the map surface.
        mapView.onCreate(savedInstanceState);
        // Only fetches the map when none is held yet, so an existing controller is not replaced.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // With rotation off, north stays up, and the flat animated marker and track lines keep a
        // fixed orientation on screen.
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        //设置定位蓝点
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        //设置定位图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));
        //设置定位蓝点的Style
        aMap.setMyLocationStyle(myLocationStyle);
        // Turns on the location layer using the style just set; the location toggle later hides or
        // shows the point by flipping showMyLocation on this same style.
        aMap.setMyLocationEnabled(true);
        //最大缩放级别
        aMap.setMaxZoomLevel(13);
        //最小缩放级别
        aMap.setMinZoomLevel(1);

        // Zoom 1 equals the minimum set just above, so the first view is the widest the map
        // allows; the second move then centres it on latitude 29, longitude 104 without changing
        // zoom.
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(1);
        aMap.moveCamera(cameraUpdate);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(29.0, 104.0)));

        // These buttons and spinners are looked up here, but their listeners are attached in
        // setListener, which relies on these assignments having run first.
        btnSearch = findViewById(R.id.btn_search);
        btnShowTable = findViewById(R.id.btn_table);
        spTyphoon = findViewById(R.id.sp_typhoon);
        spCountry = findViewById(R.id.sp_country);
        //画分区图
        latLngs24 = new ArrayList<>();
        // Six vertices drawn as an open red line by the request methods. The last vertex, (0,
        // 105), is also the first vertex of latLngs48, so the two reference lines join there.
        latLngs24.add(new LatLng(34.0, 127.0));
        latLngs24.add(new LatLng(22.0, 127.0));
        latLngs24.add(new LatLng(18.0, 119.0));
        latLngs24.add(new LatLng(11.0, 119.0));
        latLngs24.add(new LatLng(4.5, 113.0));
        latLngs24.add(new LatLng(0, 105.0));

        latLngs48 = new ArrayList<>();
        // Four vertices drawn as a yellow line, starting where latLngs24 ends.
        latLngs48.add(new LatLng(0.0, 105.0));
        latLngs48.add(new LatLng(0.0, 120.0));
        latLngs48.add(new LatLng(15.0, 132.0));
        latLngs48.add(new LatLng(34.0, 132.0));

        // Keys must equal the strings assigned to dqfj in the classification blocks exactly,
        // including the space in "SUPER TY", or parseColor would receive null for that grade.
        colorMarker = new HashMap<>();
        colorMarker.put("TD", "#05C3FF");
        colorMarker.put("STS", "#3DBA3D");
        colorMarker.put("STY", "#FA00FA");
        colorMarker.put("TS", "#B1AF03");
        colorMarker.put("TY", "#CC0000");
        colorMarker.put("SUPER TY", "#9E004A");

        // Saves a screenshot of the current map through MyCollectionUtil, labelled "台风"; whatever
        // tracks are drawn at that moment are included.
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCollectionUtil.saveMapScreenShot(TyphoonActivity.this, aMap, "台风");
            }
        });
        // Runs last, after latLngs24, latLngs48 and colorMarker exist, because the request draws
        // with all three.
        requestLastestTyphoon();
    }

    /**
     * Reloads the storm list, rebuilds the storm spinner and, for storms whose latest time falls
     * within the cutoff, fetches and draws their tracks with every forecast visible. Forecast
     * overlays drawn here are not stored in the per-country lists, so the country spinner cannot
     * toggle them.
     */
    private void requestLastestTyphoon() {
        loadingView.showLoading();
        // clear() removes every overlay, including the reference lines and any animated marker, so
        // the two lines below are drawn again right after it.
        aMap.clear();
        aMap.addPolyline(new PolylineOptions().addAll(latLngs24).width(6).color(Color.parseColor("#F81142")));
        aMap.addPolyline(new PolylineOptions().addAll(latLngs48).width(6).color(Color.parseColor("#F6ED36")));
        // enqueue returns at once, and drawing happens later in onSuccess; the loading view stays
        // up until onComplete.
        Services.getMonitorService().getLatestTyphoon()
                .enqueue(new DefaultCallBack<List<LatestTyphoonData>>() {
                    @Override
                    protected void onSuccess(List<LatestTyphoonData> latestTyphoons) {
                        // A null or empty list leaves both spinners, typhoonId and typhoonIdName
                        // as they were; the map then shows only the reference lines.
                        if (latestTyphoons != null && latestTyphoons.size() > 0) {
                            // The spinner labels and typhoonId each get one head entry and then
                            // one entry per storm, so spinner position p always maps to
                            // typhoonId.get(p).
                            List<String> typhoonName = new ArrayList<>();
                            typhoonIdName = new ArrayList<>();
                            typhoonName.add("台风");
                            typhoonId = new ArrayList<>();
                            typhoonId.add("");
                            for (int i = 0; i < latestTyphoons.size(); i++) {
                                LatestTyphoonData latestTyphoonData = latestTyphoons.get(i);
                                String id = latestTyphoonData.getId();
                                typhoonId.add(id);
                                String name = latestTyphoonData.getName();
                                // The min time must contain a '.': everything from the last dot on
                                // is cut before parsing with "yyyy-MM-dd HH:mm:ss", so a value
                                // ending in ":ss.0" loses ".0". With no dot, lastIndexOf returns
                                // -1 and substring throws. The result is month and day with a
                                // leading space.
                                String format = DateUtils.reformat(latestTyphoonData.getMinTime().substring(0, latestTyphoonData.getMinTime().lastIndexOf(".")),
                                        "yyyy-MM-dd HH:mm:ss", " MM月dd日");
                                // The label drops the first two characters of the id, so the id
                                // must have at least two. An id whose remaining characters are
                                // "12" produces "12号", followed by the name, the date text and
                                // "(UTC)".
                                typhoonName.add(id.substring(2) + "号" + name + format + "(UTC)");
                                // Stored without a head entry, so the storm at spinner position p
                                // sits at typhoonIdName index p - 1.
                                typhoonIdName.add(id + "_" + name);
                            }
                            ArrayAdapter<String> typhoonAdapter = new ArrayAdapter<>(TyphoonActivity.this, android.R.layout.simple_list_item_1, typhoonName);
                            // Replacing the adapter rebuilds the list shown in the spinner; its
                            // selection listener is the one attached in setListener.
                            spTyphoon.setAdapter(typhoonAdapter);

                            // Auto-selection needs at least one entry in typhoonIdName, so a
                            // single typhoon can be selected here too.
                            if (typhoonIdName != null && typhoonIdName.size() > 0) {
                                // The cutoff is DateUtils.addHours applied with -24 to
                                // DateUtils.bjToUtc of the current time. Only the first storm in
                                // the response is tested against it.
                                long firthTime = DateUtils.bjToUtc(new Date().getTime());
                                long addHours = DateUtils.addHours(firthTime, -24);
                                // Index 0 of the response is the storm shown at spinner position
                                // 1, so selecting index 1 picks exactly the storm whose max time
                                // was tested.
                                LatestTyphoonData latestTyphoonData = latestTyphoons.get(0);
                                //如果最近24小时有台风，默认选上
                                long maxTime = DateUtils.parseLongDate(latestTyphoonData.getMaxTime().substring(0,
                                        latestTyphoonData.getMaxTime().lastIndexOf(".")), "yyyy-MM-dd HH:mm:ss");
                                // The test is strictly greater: a max time equal to the cutoff
                                // counts as outside the window and leaves the head entry selected.
                                if (maxTime > addHours) {
                                    spTyphoon.setSelectedIndex(1);
                                } else {
                                    //最近24小时没有台风
                                    spTyphoon.setSelectedIndex(0);
                                }

                            }
                            // Resets the country spinner to a single "国家" placeholder. Centre
                            // names are only listed after a single storm is requested by id.
                            ArrayAdapter<String> countryAdapter = new ArrayAdapter<>(TyphoonActivity.this, android.R.layout.simple_list_item_1, new String[]{"国家"});
                            spCountry.setAdapter(countryAdapter);

                            // Collects every storm, not just the first, whose max time passes the
                            // same cutoff; only these are drawn and offered in the table.
                            List<LatestTyphoonData> tableTyphoons = new ArrayList<>();

                            // Recomputes the cutoff with the same formula used for the
                            // auto-selection above.
                            long firthTime = DateUtils.bjToUtc(new Date().getTime());
                            long addHours = DateUtils.addHours(firthTime, -24);

                            // Logs the cutoff formatted as "yyyy-MM-dd HH:mm:ss" under the
                            // activity's TAG.
                            String format = DateUtils.format(addHours, "yyyy-MM-dd HH:mm:ss");
                            Log.d(TAG, "format: " + format);

                            for (int i = 0; i < latestTyphoons.size(); i++) {
                                LatestTyphoonData data = latestTyphoons.get(i);
                                // Each max time goes through the same dot-stripping and parsing as
                                // the min time, so every entry needs a '.' in its max time.
                                long maxTime = DateUtils.parseLongDate(data.getMaxTime().substring(0, data.getMaxTime().lastIndexOf(".")), "yyyy-MM-dd HH:mm:ss");
                                if (maxTime > addHours) {
                                    tableTyphoons.add(data);
                                }
                            }
                            // With no storm inside the window, no detail request is made, and the
                            // table button keeps whatever visibility it already had.
                            if (tableTyphoons.size() > 0) {
                                List<String> ids = new ArrayList<>();
                                // Ids are joined with a comma after each one, including the last;
                                // ids "A" and "B" give "A,B,". That string is the single argument
                                // of getTyphoonById.
                                StringBuilder allids = new StringBuilder();
                                for (int i = 0; i < tableTyphoons.size(); i++) {
                                    String id = tableTyphoons.get(i).getId();
                                    allids.append(id + ",");
                                    ids.add(id);
                                }
                                // Nested request: its overlays are added on top of the reference
                                // lines drawn at the start of requestLastestTyphoon, with nothing
                                // cleared in between.
                                Services.getMonitorService().getTyphoonById(allids.toString())
                                        .enqueue(new DefaultCallBack<Map<String, TyphoonData>>() {
                                            @Override
                                            protected void onSuccess(Map<String, TyphoonData> stringTyphoonDataMap) {
                                                // A non-empty map makes the table button visible and
                                                // becomes tableResult, which the table button sends
                                                // to TyphoonTableActivity.
                                                if (stringTyphoonDataMap != null && stringTyphoonDataMap.size() > 0) {
                                                    btnShowTable.setVisibility(View.VISIBLE);
                                                    tableResult = stringTyphoonDataMap;
                                                    Iterator<String> iter = stringTyphoonDataMap.keySet().iterator();//获取key集合对象的迭代器
                                                    while (iter.hasNext()) {//有没有下一个
                                                        String next = iter.next();//取出下一个key对象
                                                        // Keys whose value is null are skipped without
                                                        // drawing anything.
                                                        TyphoonData typhoonData = stringTyphoonDataMap.get(next);
                                                        if (typhoonData != null) {
                                                            // One observed list plus six per-centre forecast
                                                            // lists; each is drawn only when non-null and
                                                            // non-empty.
                                                            List<TyphoonDataEntity> liveData = typhoonData.getLiveData();
                                                            List<TyphoonDataEntity> babjdata = typhoonData.getBabjdata();
                                                            List<TyphoonDataEntity> pgtwdata = typhoonData.getPgtwdata();
                                                            List<TyphoonDataEntity> rjtddata = typhoonData.getRjtddata();
                                                            List<TyphoonDataEntity> rksldata = typhoonData.getRksldata();
                                                            List<TyphoonDataEntity> rpmmdata = typhoonData.getRpmmdata();
                                                            List<TyphoonDataEntity> vhhhdata = typhoonData.getVhhhdata();
                                                            // Holds the position of the last observed point once
                                                            // the live loop ends; each forecast path is seeded
                                                            // with it, so every forecast line starts where the
                                                            // observed track stops.
                                                            LatLng starlatLng = null;
                                                            if (liveData != null && liveData.size() > 0) {
                                                                // A two-slot window: each new point is appended, a
                                                                // segment is drawn once two are held, and then the
                                                                // older one is dropped. Three points A, B, C give
                                                                // segments A-B and B-C, so n points yield n - 1
                                                                // segments.
                                                                List<LatLng> points = new ArrayList<>();
                                                                for (int j = 0; j < liveData.size(); j++) {
                                                                    TyphoonDataEntity typhoonDataEntity = liveData.get(j);
                                                                    // Wind, latitude and longitude are boxed Doubles,
                                                                    // unboxed by the comparisons and by the LatLng
                                                                    // constructor.
                                                                    Double winSContiMax = typhoonDataEntity.getWinSContiMax();
                                                                    Double lat = typhoonDataEntity.getLat();
                                                                    Double lon = typhoonDataEntity.getLon();
                                                                    // Picks the grade from the maximum sustained wind
                                                                    // value, for example 30.0 fails the first two tests,
                                                                    // then falls between 24.5 and 32.6 and becomes
                                                                    // "STS". Values of 9999.0 or more reach the final
                                                                    // else and become "TD".
                                                                    String dqfj = "TD";
                                                                    if (winSContiMax <= 17.1) {
                                                                        dqfj = "TD";
                                                                    } else if (winSContiMax >= 17.2 && winSContiMax <= 24.4) {
                                                                        dqfj = "TS";
                                                                    } else if (winSContiMax >= 24.5 && winSContiMax <= 32.6) {
                                                                        dqfj = "STS";
                                                                    } else if (winSContiMax >= 32.7 && winSContiMax <= 41.4) {
                                                                        dqfj = "TY";
                                                                    } else if (winSContiMax >= 41.5 && winSContiMax <= 50.9) {
                                                                        dqfj = "STY";
                                                                    } else if (winSContiMax >= 51.0 && winSContiMax < 9999.0) {
                                                                        dqfj = "SUPER TY";
                                                                    } else {
                                                                        dqfj = "TD";
                                                                    }
                                                                    // The grade picks the dot colour and also the colour
                                                                    // of the segment that ends at this point.
                                                                    String color = colorMarker.get(dqfj);
                                                                    LatLng latLng = new LatLng(lat, lon);
                                                                    MarkerOptions markerOption = new MarkerOptions();
                                                                    // The dot icon is an ImageView showing
                                                                    // vp_circle_selected, tinted with the grade colour
                                                                    // by a colour filter and padded by 5, then rendered
                                                                    // into a bitmap by fromView. A new view is built for
                                                                    // every point.
                                                                    ImageView photoView = new ImageView(TyphoonActivity.this);
                                                                    photoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                                                    photoView.setPadding(5, 5, 5, 5);
                                                                    photoView.setImageResource(R.drawable.vp_circle_selected);
                                                                    photoView.setColorFilter(Color.parseColor(color));
                                                                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(photoView);
                                                                    // Anchor 0.5, 0.5 puts the centre of the dot on the
                                                                    // coordinate rather than its top-left corner.
                                                                    markerOption.position(latLng)
                                                                            .anchor(0.5f, 0.5f)
                                                                            .icon(bitmapDescriptor);
                                                                    Marker marker = aMap.addMarker(markerOption);
                                                                    // Attaching the entity lets the marker click
                                                                    // listener recognise the tap and open the detail
                                                                    // dialog for this point.
                                                                    marker.setObject(typhoonDataEntity);
                                                                    points.add(new LatLng(lat, lon));
                                                                    // The segment takes the colour of its later point,
                                                                    // so the line entering a point shows that point's
                                                                    // grade.
                                                                    if (points.size() == 2) {
                                                                        Polyline polyline = aMap.addPolyline(new PolylineOptions().addAll(points).width(6).color(Color.parseColor(color)));
                                                                        points.remove(0);
                                                                    }
                                                                    // Only the last observed point also gets the
                                                                    // animated marker, the storm's current position.
                                                                    if (j == liveData.size() - 1) {
                                                                        // Five layouts are inflated and rendered into frames
                                                                        // in order; icons() with period(10) makes the marker
                                                                        // cycle through them.
                                                                        ArrayList<BitmapDescriptor> descriptors = new ArrayList<>();
                                                                        View view1 = LayoutInflater.from(TyphoonActivity.this).inflate(R.layout.layout_typhoon_icon1, null);
                                                                        BitmapDescriptor bitmap1 = BitmapDescriptorFactory.fromView(view1);
                                                                        descriptors.add(bitmap1);
                                                                        View view2 = LayoutInflater.from(TyphoonActivity.this).inflate(R.layout.layout_typhoon_icon2, null);
                                                                        BitmapDescriptor bitmap2 = BitmapDescriptorFactory.fromView(view2);
                                                                        descriptors.add(bitmap2);
                                                                        View view3 = LayoutInflater.from(TyphoonActivity.this).inflate(R.layout.layout_typhoon_icon3, null);
                                                                        BitmapDescriptor bitmap3 = BitmapDescriptorFactory.fromView(view3);
                                                                        descriptors.add(bitmap3);
                                                                        View view4 = LayoutInflater.from(TyphoonActivity.this).inflate(R.layout.layout_typhoon_icon4, null);
                                                                        BitmapDescriptor bitmap4 = BitmapDescriptorFactory.fromView(view4);
                                                                        descriptors.add(bitmap4);
                                                                        View view5 = LayoutInflater.from(TyphoonActivity.this).inflate(R.layout.layout_typhoon_icon5, null);
                                                                        BitmapDescriptor bitmap5 = BitmapDescriptorFactory.fromView(view5);
                                                                        descriptors.add(bitmap5);
                                                                        LatLng position = new LatLng(lat, lon);
                                                                        MarkerOptions markerOptions = new MarkerOptions();
                                                                        // A flat marker lies on the map surface rather than
                                                                        // facing the screen.
                                                                        markerOptions.setFlat(true);
                                                                        markerOptions.anchor(0.5f, 0.5f)
                                                                                .position(position)
                                                                                .icons(descriptors)
                                                                                .period(10);

                                                                        Marker addMarker = aMap.addMarker(markerOptions);
                                                                        // The title is the key's text after its last
                                                                        // underscore; "X_Y" gives "Y". A key with no
                                                                        // underscore is used whole, because lastIndexOf
                                                                        // returns -1 and -1 + 1 is 0.
                                                                        addMarker.setTitle(next.substring(next.lastIndexOf("_") + 1));
                                                                        addMarker.setObject(typhoonDataEntity);
                                                                        // Opens the info window right away, so the storm's
                                                                        // title shows without a tap.
                                                                        addMarker.showInfoWindow();
                                                                        // Updated only on the last iteration, so after the
                                                                        // loop it holds the final observed position.
                                                                        starlatLng = new LatLng(lat, lon);
                                                                    }
                                                                }
                                                            }
                                                            // Forecast path from the babj list: the window
                                                            // starts holding starlatLng, so the first forecast
                                                            // point links back to the observed track. Four
                                                            // forecast points give four dashed red segments.
                                                            if (babjdata != null && babjdata.size() > 0) {
                                                                List<LatLng> points = new ArrayList<>();
                                                                points.add(starlatLng);
                                                                for (int j = 0; j < babjdata.size(); j++) {
                                                                    TyphoonDataEntity typhoonDataEntity = babjdata.get(j);
                                                                    Double winSContiMax = typhoonDataEntity.getWinSContiMax();
                                                                    Double lat = typhoonDataEntity.getLat();
                                                                    Double lon = typhoonDataEntity.getLon();
                                                                    String dqfj = "TD";
                                                                    // Worked case: 45.0 is above 41.4 and not above
                                                                    // 50.9, so it becomes "STY" and is tinted with the
                                                                    // STY colour.
                                                                    if (winSContiMax <= 17.1) {
                                                                        dqfj = "TD";
                                                                    } else if (winSContiMax >= 17.2 && winSContiMax <= 24.4) {
                                                                        dqfj = "TS";
                                                                    } else if (winSContiMax >= 24.5 && winSContiMax <= 32.6) {
                                                                        dqfj = "STS";
                                                                    } else if (winSContiMax >= 32.7 && winSContiMax <= 41.4) {
                                                                        dqfj = "TY";
                                                                    } else if (winSContiMax >= 41.5 && winSContiMax <= 50.9) {
                                                                        dqfj = "STY";
                                                                    } else if (winSContiMax >= 51.0 && winSContiMax < 9999.0) {
                                                                        dqfj = "SUPER TY";
                                                                    } else {
                                                                        dqfj = "TD";
                                                                    }
                                                                    String color = colorMarker.get(dqfj);
                                                                    LatLng latLng = new LatLng(lat, lon);
                                                                    MarkerOptions markerOption = new MarkerOptions();
                                                                    ImageView photoView = new ImageView(TyphoonActivity.this);
                                                                    photoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                                                    photoView.setPadding(5, 5, 5, 5);
                                                                    photoView.setImageResource(R.drawable.vp_circle_selected);
                                                                    photoView.setColorFilter(Color.parseColor(color));
                                                                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(photoView);
                                                                    markerOption.position(latLng)
                                                                            .anchor(0.5f, 0.5f)
                                                                            .icon(bitmapDescriptor);
                                                                    Marker marker = aMap.addMarker(markerOption);
                                                                    marker.setObject(typhoonDataEntity);
                                                                    points.add(new LatLng(lat, lon));
                                                                    if (points.size() == 2) {
                                                                        // Forecast segments are dashed and coloured per
                                                                        // centre, whatever the grade; only the dots use the
                                                                        // grade colour.
                                                                        Polyline polyline = aMap.addPolyline(new PolylineOptions().addAll(points).width(6).color(Color.parseColor("#FF0000")).setDottedLine(true));
                                                                        points.remove(0);
                                                                    }
                                                                }
                                                            }
                                                            // Forecast path from the rjtd list, drawn dashed in
                                                            // #548B54, seeded with the same starlatLng as every
                                                            // other centre.
                                                            if (rjtddata != null && rjtddata.size() > 0) {
                                                                List<LatLng> points = new ArrayList<>();
                                                                points.add(starlatLng);
                                                                for (int j = 0; j < rjtddata.size(); j++) {
                                                                    TyphoonDataEntity typhoonDataEntity = rjtddata.get(j);
                                                                    Double winSContiMax = typhoonDataEntity.getWinSContiMax();
                                                                    Double lat = typhoonDataEntity.getLat();
                                                                    Double lon = typhoonDataEntity.getLon();
                                                                    String dqfj = "TD";
                                                                    // Worked case: exactly 17.1 passes the first test,
                                                                    // since it is inclusive, and stays "TD".
                                                                    if (winSContiMax <= 17.1) {
                                                                        dqfj = "TD";
                                                                    } else if (winSContiMax >= 17.2 && winSContiMax <= 24.4) {
                                                                        dqfj = "TS";
                                                                    } else if (winSContiMax >= 24.5 && winSContiMax <= 32.6) {
                                                                        dqfj = "STS";
                                                                    } else if (winSContiMax >= 32.7 && winSContiMax <= 41.4) {
                                                                        dqfj = "TY";
                                                                    } else if (winSContiMax >= 41.5 && winSContiMax <= 50.9) {
                                                                        dqfj = "STY";
                                                                    } else if (winSContiMax >= 51.0 && winSContiMax < 9999.0) {
                                                                        dqfj = "SUPER TY";
                                                                    } else {
                                                                        dqfj = "TD";
                                                                    }
                                                                    String color = colorMarker.get(dqfj);
                                                                    LatLng latLng = new LatLng(lat, lon);
                                                                    MarkerOptions markerOption = new MarkerOptions();
                                                                    ImageView photoView = new ImageView(TyphoonActivity.this);
                                                                    photoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                                                    photoView.setPadding(5, 5, 5, 5);
                                                                    photoView.setImageResource(R.drawable.vp_circle_selected);
                                                                    photoView.setColorFilter(Color.parseColor(color));
                                                                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(photoView);
                                                                    markerOption.position(latLng)
                                                                            .anchor(0.5f, 0.5f)
                                                                            .icon(bitmapDescriptor);
                                                                    Marker marker = aMap.addMarker(markerOption);
                                                                    marker.setObject(typhoonDataEntity);
                                                                    points.add(new LatLng(lat, lon));
                                                                    if (points.size() == 2) {
                                                                        Polyline polyline = aMap.addPolyline(new PolylineOptions().addAll(points).width(6).color(Color.parseColor("#548B54")).setDottedLine(true));
                                                                        points.remove(0);
                                                                    }
                                                                }
                                                            }
                                                            // Forecast path from the pgtw list, dashed in
                                                            // #87CEEB.
                                                            if (pgtwdata != null && pgtwdata.size() > 0) {
                                                                List<LatLng> points = new ArrayList<>();
                                                                points.add(starlatLng);
                                                                for (int j = 0; j < pgtwdata.size(); j++) {
                                                                    TyphoonDataEntity typhoonDataEntity = pgtwdata.get(j);
                                                                    Double winSContiMax = typhoonDataEntity.getWinSContiMax();
                                                                    Double lat = typhoonDataEntity.getLat();
                                                                    Double lon = typhoonDataEntity.getLon();
                                                                    String dqfj = "TD";
                                                                    // Worked case: 51.0 fails all the bounded tests and
                                                                    // matches the "SUPER TY" range, which runs from 51.0
                                                                    // up to but not including 9999.0.
                                                                    if (winSContiMax <= 17.1) {
                                                                        dqfj = "TD";
                                                                    } else if (winSContiMax >= 17.2 && winSContiMax <= 24.4) {
                                                                        dqfj = "TS";
                                                                    } else if (winSContiMax >= 24.5 && winSContiMax <= 32.6) {
                                                                        dqfj = "STS";
                                                                    } else if (winSContiMax >= 32.7 && winSContiMax <= 41.4) {
                                                                        dqfj = "TY";
                                                                    } else if (winSContiMax >= 41.5 && winSContiMax <= 50.9) {
                                                                        dqfj = "STY";
                                                                    } else if (winSContiMax >= 51.0 && winSContiMax < 9999.0) {
                                                                        dqfj = "SUPER TY";
                                                                    } else {
                                                                        dqfj = "TD";
                                                                    }
                                                                    String color = colorMarker.get(dqfj);
                                                                    LatLng latLng = new LatLng(lat, lon);
                                                                    MarkerOptions markerOption = new MarkerOptions();
                                                                    ImageView photoView = new ImageView(TyphoonActivity.this);
                                                                    photoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                                                    photoView.setPadding(5, 5, 5, 5);
                                                                    photoView.setImageResource(R.drawable.vp_circle_selected);
                                                                    photoView.setColorFilter(Color.parseColor(color));
                                                                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(photoView);
                                                                    markerOption.position(latLng)
                                                                            .anchor(0.5f, 0.5f)
                                                                            .icon(bitmapDescriptor);
                                                                    Marker marker = aMap.addMarker(markerOption);
                                                                    marker.setObject(typhoonDataEntity);
                                                                    points.add(new LatLng(lat, lon));
                                                                    if (points.size() == 2) {
                                                                        Polyline polyline = aMap.addPolyline(new PolylineOptions().addAll(points).width(6).color(Color.parseColor("#87CEEB")).setDottedLine(true));
                                                                        points.remove(0);
                                                                    }
                                                                }
                                                            }
                                                            // Forecast path from the vhhh list, dashed in
                                                            // #B8860b; parseColor accepts the lowercase hex
                                                            // digit.
                                                            if (vhhhdata != null && vhhhdata.size() > 0) {
                                                                List<LatLng> points = new ArrayList<>();
                                                                points.add(starlatLng);
                                                                for (int j = 0; j < vhhhdata.size(); j++) {
                                                                    TyphoonDataEntity typhoonDataEntity = vhhhdata.get(j);
                                                                    Double winSContiMax = typhoonDataEntity.getWinSContiMax();
                                                                    Double lat = typhoonDataEntity.getLat();
                                                                    Double lon = typhoonDataEntity.getLon();
                                                                    String dqfj = "TD";
                                                                    // Worked case: 24.4 is the top of the TS range,
                                                                    // which runs from 17.2 to 24.4, so it becomes "TS".
                                                                    if (winSContiMax <= 17.1) {
                                                                        dqfj = "TD";
                                                                    } else if (winSContiMax >= 17.2 && winSContiMax <= 24.4) {
                                                                        dqfj = "TS";
                                                                    } else if (winSContiMax >= 24.5 && winSContiMax <= 32.6) {
                                                                        dqfj = "STS";
                                                                    } else if (winSContiMax >= 32.7 && winSContiMax <= 41.4) {
                                                                        dqfj = "TY";
                                                                    } else if (winSContiMax >= 41.5 && winSContiMax <= 50.9) {
                                                                        dqfj = "STY";
                                                                    } else if (winSContiMax >= 51.0 && winSContiMax < 9999.0) {
                                                                        dqfj = "SUPER TY";
                                                                    } else {
                                                                        dqfj = "TD";
                                                                    }
                                                                    String color = colorMarker.get(dqfj);
                                                                    LatLng latLng = new LatLng(lat, lon);
                                                                    MarkerOptions markerOption = new MarkerOptions();
                                                                    ImageView photoView = new ImageView(TyphoonActivity.this);
                                                                    photoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                                                    photoView.setPadding(5, 5, 5, 5);
                                                                    photoView.setImageResource(R.drawable.vp_circle_selected);
                                                                    photoView.setColorFilter(Color.parseColor(color));
                                                                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(photoView);
                                                                    markerOption.position(latLng)
                                                                            .anchor(0.5f, 0.5f)
                                                                            .icon(bitmapDescriptor);
                                                                    Marker marker = aMap.addMarker(markerOption);
                                                                    marker.setObject(typhoonDataEntity);
                                                                    points.add(new LatLng(lat, lon));
                                                                    if (points.size() == 2) {
                                                                        Polyline polyline = aMap.addPolyline(new PolylineOptions().addAll(points).width(6).color(Color.parseColor("#B8860b")).setDottedLine(true));
                                                                        points.remove(0);
                                                                    }
                                                                }
                                                            }
                                                            // Forecast path from the rpmm list, dashed in
                                                            // #13A8B1.
                                                            if (rpmmdata != null && rpmmdata.size() > 0) {
                                                                List<LatLng> points = new ArrayList<>();
                                                                points.add(starlatLng);
                                                                for (int j = 0; j < rpmmdata.size(); j++) {
                                                                    TyphoonDataEntity typhoonDataEntity = rpmmdata.get(j);
                                                                    Double winSContiMax = typhoonDataEntity.getWinSContiMax();
                                                                    Double lat = typhoonDataEntity.getLat();
                                                                    Double lon = typhoonDataEntity.getLon();
                                                                    String dqfj = "TD";
                                                                    // Worked case: 35.0 falls between 32.7 and 41.4 and
                                                                    // becomes "TY", coloured #CC0000 through
                                                                    // colorMarker.
                                                                    if (winSContiMax <= 17.1) {
                                                                        dqfj = "TD";
                                                                    } else if (winSContiMax >= 17.2 && winSContiMax <= 24.4) {
                                                                        dqfj = "TS";
                                                                    } else if (winSContiMax >= 24.5 && winSContiMax <= 32.6) {
                                                                        dqfj = "STS";
                                                                    } else if (winSContiMax >= 32.7 && winSContiMax <= 41.4) {
                                                                        dqfj = "TY";
                                                                    } else if (winSContiMax >= 41.5 && winSContiMax <= 50.9) {
                                                                        dqfj = "STY";
                                                                    } else if (winSContiMax >= 51.0 && winSContiMax < 9999.0) {
                                                                        dqfj = "SUPER TY";
                                                                    } else {
                                                                        dqfj = "TD";
                                                                    }
                                                                    String color = colorMarker.get(dqfj);
                                                                    LatLng latLng = new LatLng(lat, lon);
                                                                    MarkerOptions markerOption = new MarkerOptions();
                                                                    ImageView photoView = new ImageView(TyphoonActivity.this);
                                                                    photoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                                                    photoView.setPadding(5, 5, 5, 5);
                                                                    photoView.setImageResource(R.drawable.vp_circle_selected);
                                                                    photoView.setColorFilter(Color.parseColor(color));
                                                                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(photoView);
                                                                    markerOption.position(latLng)
                                                                            .anchor(0.5f, 0.5f)
                                                                            .icon(bitmapDescriptor);
                                                                    Marker marker = aMap.addMarker(markerOption);
                                                                    marker.setObject(typhoonDataEntity);
                                                                    points.add(new LatLng(lat, lon));
                                                                    if (points.size() == 2) {
                                                                        Polyline polyline = aMap.addPolyline(new PolylineOptions().addAll(points).width(6).color(Color.parseColor("#13A8B1")).setDottedLine(true));
                                                                        points.remove(0);
                                                                    }
                                                                }
                                                            }
                                                            // Forecast path from the rksl list, dashed in
                                                            // #AE00D9; this is the last of the six centres drawn
                                                            // for each key.
                                                            if (rksldata != null && rksldata.size() > 0) {
                                                                List<LatLng> points = new ArrayList<>();
                                                                points.add(starlatLng);
                                                                for (int j = 0; j < rksldata.size(); j++) {
                                                                    TyphoonDataEntity typhoonDataEntity = rksldata.get(j);
                                                                    Double winSContiMax = typhoonDataEntity.getWinSContiMax();
                                                                    Double lat = typhoonDataEntity.getLat();
                                                                    Double lon = typhoonDataEntity.getLon();
                                                                    String dqfj = "TD";
                                                                    // Worked case: 9999.0 fails "< 9999.0" in the SUPER
                                                                    // TY test and every earlier test, so the final else
                                                                    // returns "TD".
                                                                    if (winSContiMax <= 17.1) {
                                                                        dqfj = "TD";
                                                                    } else if (winSContiMax >= 17.2 && winSContiMax <= 24.4) {
                                                                        dqfj = "TS";
                                                                    } else if (winSContiMax >= 24.5 && winSContiMax <= 32.6) {
                                                                        dqfj = "STS";
                                                                    } else if (winSContiMax >= 32.7 && winSContiMax <= 41.4) {
                                                                        dqfj = "TY";
                                                                    } else if (winSContiMax >= 41.5 && winSContiMax <= 50.9) {
                                                                        dqfj = "STY";
                                                                    } else if (winSContiMax >= 51.0 && winSContiMax < 9999.0) {
                                                                        dqfj = "SUPER TY";
                                                                    } else {
                                                                        dqfj = "TD";
                                                                    }
                                                                    String color = colorMarker.get(dqfj);
                                                                    LatLng latLng = new LatLng(lat, lon);
                                                                    MarkerOptions markerOption = new MarkerOptions();
                                                                    ImageView photoView = new ImageView(TyphoonActivity.this);
                                                                    photoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                                                    photoView.setPadding(5, 5, 5, 5);
                                                                    photoView.setImageResource(R.drawable.vp_circle_selected);
                                                                    photoView.setColorFilter(Color.parseColor(color));
                                                                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(photoView);
                                                                    markerOption.position(latLng)
                                                                            .anchor(0.5f, 0.5f)
                                                                            .icon(bitmapDescriptor);
                                                                    Marker marker = aMap.addMarker(markerOption);
                                                                    marker.setObject(typhoonDataEntity);
                                                                    points.add(new LatLng(lat, lon));
                                                                    if (points.size() == 2) {
                                                                        Polyline polyline = aMap.addPolyline(new PolylineOptions().addAll(points).width(6).color(Color.parseColor("#AE00D9")).setDottedLine(true));
                                                                        points.remove(0);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    // INVISIBLE hides the button but keeps its space in
                                                    // the layout, so the surrounding views do not shift.
                                                    btnShowTable.setVisibility(View.INVISIBLE);
                                                }
                                            }
                                        });
                            }
                        }
                    }

                    // Only the outer list request dismisses the loading view; the nested detail
                    // request does not override onComplete and leaves it alone.
                    @Override
                    protected void onComplete() {
                        loadingView.dismiss();
                        super.onComplete();
                    }
                });
    }

    /**
     * Builds bounds whose south-west corner is (minLat, minLon) and north-east corner is (maxLat,
     * maxLon), logging all four values under the tag "test"; the minimums must be the smaller
     * values for the corners to be in that order.
     */
    private LatLngBounds getRadarBound(Double minLat, Double minLon, Double maxLat, Double maxLon) {
        Log.e("test", minLat + "   " + minLon + "   " + maxLat + "   " + maxLon);
        return new LatLngBounds(new LatLng(minLat, minLon), new LatLng(maxLat, maxLon));
    }

    /**
     * Draws one storm chosen in the spinner, the id coming from typhoonId. It rebuilds centerList
     * and the country spinner and stores each centre's forecast overlays in its own lists, China
     * visible and the rest hidden, for the country spinner to toggle.
     */
    private void requestById(String id) {
        loadingView.showLoading();
        // Like the list request, this removes every overlay, then re-adds the two reference lines
        // before the asynchronous fetch.
        aMap.clear();
        aMap.addPolyline(new PolylineOptions().addAll(latLngs24).width(6).color(Color.parseColor("#F81142")));
        aMap.addPolyline(new PolylineOptions().addAll(latLngs48).width(6).color(Color.parseColor("#F6ED36")));

        Services.getMonitorService().getTyphoonById(id)
                .enqueue(new DefaultCallBack<Map<String, TyphoonData>>() {
                    @Override
                    protected void onSuccess(Map<String, TyphoonData> stringTyphoonDataMap) {
                        // A non-empty map is kept as tableResult for the table button; an empty or
                        // null one hides the button and leaves the map with the reference lines
                        // only.
                        if (stringTyphoonDataMap != null && stringTyphoonDataMap.size() > 0) {
                            btnShowTable.setVisibility(View.VISIBLE);
                            tableResult = stringTyphoonDataMap;
                            // Started fresh per response and appended to for every key, so with
                            // several keys the names of all of them pile up in one list.
                            centerList = new ArrayList<>();
                            Iterator<String> iter = stringTyphoonDataMap.keySet().iterator();//获取key集合对象的迭代器
                            while (iter.hasNext()) {//有没有下一个
                                String next = iter.next();//取出下一个key对象
                                TyphoonData typhoonData = stringTyphoonDataMap.get(next);
                                if (typhoonData != null) {
                                    List<TyphoonDataEntity> liveData = typhoonData.getLiveData();
                                    List<TyphoonDataEntity> babjdata = typhoonData.getBabjdata();
                                    List<TyphoonDataEntity> pgtwdata = typhoonData.getPgtwdata();
                                    List<TyphoonDataEntity> rjtddata = typhoonData.getRjtddata();
                                    List<TyphoonDataEntity> rksldata = typhoonData.getRksldata();
                                    List<TyphoonDataEntity> rpmmdata = typhoonData.getRpmmdata();
                                    List<TyphoonDataEntity> vhhhdata = typhoonData.getVhhhdata();

                                    // Only the first entry's bulCenter is read. It is compared
                                    // with all six codes, and a match appends the paired name:
                                    // "BABJ" appends "中国", while an unmatched code appends
                                    // nothing.
                                    if (babjdata != null && babjdata.size() > 0) {
                                        String bulCenter = babjdata.get(0).getBulCenter();
                                        for (int i = 0; i < countriesNickName.length; i++) {
                                            if (bulCenter.equals(countriesNickName[i])) {
                                                centerList.add(countries[i]);
                                            }
                                        }
                                    }
                                    // Checks run in a fixed order: babj, pgtw, rjtd, rksl, rpmm,
                                    // vhhh. So data from pgtw and rksl alone lists "美国" before
                                    // "韩国", and spinner order follows that order.
                                    if (pgtwdata != null && pgtwdata.size() > 0) {
                                        String bulCenter = pgtwdata.get(0).getBulCenter();
                                        for (int i = 0; i < countriesNickName.length; i++) {
                                            if (bulCenter.equals(countriesNickName[i])) {
                                                centerList.add(countries[i]);
                                            }
                                        }
                                    }
                                    // A code that matches no entry in countriesNickName adds no
                                    // name, so that centre's overlays are drawn but cannot be
                                    // chosen in the spinner.
                                    if (rjtddata != null && rjtddata.size() > 0) {
                                        String bulCenter = rjtddata.get(0).getBulCenter();
                                        for (int i = 0; i < countriesNickName.length; i++) {
                                            if (bulCenter.equals(countriesNickName[i])) {
                                                centerList.add(countries[i]);
                                            }
                                        }
                                    }
                                    // The name comes from the bulCenter value, not from which list
                                    // was read, so the list read here is listed under whatever
                                    // centre its first entry names.
                                    if (rksldata != null && rksldata.size() > 0) {
                                        String bulCenter = rksldata.get(0).getBulCenter();
                                        for (int i = 0; i < countriesNickName.length; i++) {
                                            if (bulCenter.equals(countriesNickName[i])) {
                                                centerList.add(countries[i]);
                                            }
                                        }
                                    }
                                    // Each list contributes at most one name, because the codes in
                                    // countriesNickName are all different, so a single bulCenter
                                    // can match only one of them.
                                    if (rpmmdata != null && rpmmdata.size() > 0) {
                                        String bulCenter = rpmmdata.get(0).getBulCenter();
                                        for (int i = 0; i < countriesNickName.length; i++) {
                                            if (bulCenter.equals(countriesNickName[i])) {
                                                centerList.add(countries[i]);
                                            }
                                        }
                                    }
                                    // After this last check, centerList holds between zero and six
                                    // new names for this key, on top of names added for earlier
                                    // keys.
                                    if (vhhhdata != null && vhhhdata.size() > 0) {
                                        String bulCenter = vhhhdata.get(0).getBulCenter();
                                        for (int i = 0; i < countriesNickName.length; i++) {
                                            if (bulCenter.equals(countriesNickName[i])) {
                                                centerList.add(countries[i]);
                                            }
                                        }
                                    }
                                    // The adapter is rebuilt once per key from the accumulated
                                    // list; with one key in the response it is built exactly once.
                                    if (centerList.size() > 0) {
                                        ArrayAdapter<String> adapter = new ArrayAdapter<>(TyphoonActivity.this, android.R.layout.simple_list_item_1, centerList);
                                        spCountry.setAdapter(adapter);
                                    } else {
                                        // With no recognised centre the spinner shows the "国家"
                                        // placeholder, and the country listener's guard on an
                                        // empty centerList makes a selection do nothing.
                                        ArrayAdapter<String> adapter = new ArrayAdapter<>(TyphoonActivity.this, android.R.layout.simple_list_item_1, new String[]{"国家"});
                                        spCountry.setAdapter(adapter);
                                    }
                                    // Stays null when the storm has no observed points; otherwise
                                    // it ends as the last observed position.
                                    LatLng starlatLng = null;
                                    // Same observed-track drawing as in the list request. With a
                                    // single observed point no segment is drawn, since the window
                                    // never reaches two, but the dot and the animated marker still
                                    // appear.
                                    if (liveData != null && liveData.size() > 0) {
                                        List<LatLng> points = new ArrayList<>();
                                        for (int j = 0; j < liveData.size(); j++) {
                                            TyphoonDataEntity typhoonDataEntity = liveData.get(j);
                                            Double winSContiMax = typhoonDataEntity.getWinSContiMax();
                                            Double lat = typhoonDataEntity.getLat();
                                            Double lon = typhoonDataEntity.getLon();
                                            String dqfj = "TD";
                                            // Worked case: 12.0 is at most 17.1 and becomes "TD",
                                            // drawn in #05C3FF.
                                            if (winSContiMax <= 17.1) {
                                                dqfj = "TD";
                                            } else if (winSContiMax >= 17.2 && winSContiMax <= 24.4) {
                                                dqfj = "TS";
                                            } else if (winSContiMax >= 24.5 && winSContiMax <= 32.6) {
                                                dqfj = "STS";
                                            } else if (winSContiMax >= 32.7 && winSContiMax <= 41.4) {
                                                dqfj = "TY";
                                            } else if (winSContiMax >= 41.5 && winSContiMax <= 50.9) {
                                                dqfj = "STY";
                                            } else if (winSContiMax >= 51.0 && winSContiMax < 9999.0) {
                                                dqfj = "SUPER TY";
                                            } else {
                                                dqfj = "TD";
                                            }
                                            // Colour lookup from colorMarker; the same grade
                                            // decides both this dot and the solid segment that
                                            // ends at it.
                                            String color = colorMarker.get(dqfj);
                                            LatLng latLng = new LatLng(lat, lon);
                                            MarkerOptions markerOption = new MarkerOptions();
                                            ImageView photoView = new ImageView(TyphoonActivity.this);
                                            photoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                            photoView.setPadding(5, 5, 5, 5);
                                            photoView.setImageResource(R.drawable.vp_circle_selected);
                                            photoView.setColorFilter(Color.parseColor(color));
                                            // Each point renders its own tinted ImageView into a
                                            // bitmap; the views are never attached to a window.
                                            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(photoView);
                                            markerOption.position(latLng)
                                                    .anchor(0.5f, 0.5f)
                                                    .icon(bitmapDescriptor);
                                            Marker marker = aMap.addMarker(markerOption);
                                            marker.setObject(typhoonDataEntity);
                                            points.add(new LatLng(lat, lon));
                                            // Observed segments are solid, unlike the dashed
                                            // forecast ones, and are not kept in any list, so the
                                            // country spinner never hides them.
                                            if (points.size() == 2) {
                                                Polyline polyline = aMap.addPolyline(new PolylineOptions().addAll(points).width(6).color(Color.parseColor(color)));
                                                points.remove(0);
                                            }
                                            // The final observed point gets the animated marker
                                            // and sets starlatLng for the forecast paths below.
                                            if (j == liveData.size() - 1) {
                                                ArrayList<BitmapDescriptor> descriptors = new ArrayList<>();
                                                View view1 = LayoutInflater.from(TyphoonActivity.this).inflate(R.layout.layout_typhoon_icon1, null);
                                                BitmapDescriptor bitmap1 = BitmapDescriptorFactory.fromView(view1);
                                                descriptors.add(bitmap1);
                                                View view2 = LayoutInflater.from(TyphoonActivity.this).inflate(R.layout.layout_typhoon_icon2, null);
                                                BitmapDescriptor bitmap2 = BitmapDescriptorFactory.fromView(view2);
                                                descriptors.add(bitmap2);
                                                View view3 = LayoutInflater.from(TyphoonActivity.this).inflate(R.layout.layout_typhoon_icon3, null);
                                                BitmapDescriptor bitmap3 = BitmapDescriptorFactory.fromView(view3);
                                                descriptors.add(bitmap3);
                                                View view4 = LayoutInflater.from(TyphoonActivity.this).inflate(R.layout.layout_typhoon_icon4, null);
                                                BitmapDescriptor bitmap4 = BitmapDescriptorFactory.fromView(view4);
                                                descriptors.add(bitmap4);
                                                View view5 = LayoutInflater.from(TyphoonActivity.this).inflate(R.layout.layout_typhoon_icon5, null);
                                                BitmapDescriptor bitmap5 = BitmapDescriptorFactory.fromView(view5);
                                                descriptors.add(bitmap5);
                                                LatLng position = new LatLng(lat, lon);
                                                MarkerOptions markerOptions = new MarkerOptions();
                                                // Flat, centred on the point and cycling through the
                                                // five frames with period 10, the same set-up as in
                                                // the list request.
                                                markerOptions.setFlat(true);
                                                markerOptions.anchor(0.5f, 0.5f)
                                                        .position(position)
                                                        .icons(descriptors)
                                                        .period(10);
                                                Marker addMarker = aMap.addMarker(markerOptions);
                                                // Same title rule as the list request: the text
                                                // after the key's last underscore, or the whole key
                                                // when it has none.
                                                String title = next.substring(next.lastIndexOf("_") + 1);

                                                addMarker.setTitle(title);
                                                addMarker.setObject(typhoonDataEntity);
                                                // The info window shows the title straight away;
                                                // later taps on this marker also open the detail
                                                // dialog, since its object is set.
                                                addMarker.showInfoWindow();
                                                starlatLng = new LatLng(lat, lon);
                                            }
                                        }
                                    }
                                    // The China lists are replaced only when babj data exists; the
                                    // markers and segments built here start visible, so China's
                                    // forecast shows before any country is picked.
                                    if (babjdata != null && babjdata.size() > 0) {
                                        chinaMarker = new ArrayList<>();
                                        chinaPolyline = new ArrayList<>();
                                        List<LatLng> points = new ArrayList<>();
                                        points.add(starlatLng);
                                        for (int j = 0; j < babjdata.size(); j++) {
                                            TyphoonDataEntity typhoonDataEntity = babjdata.get(j);
                                            Double winSContiMax = typhoonDataEntity.getWinSContiMax();
                                            Double lat = typhoonDataEntity.getLat();
                                            Double lon = typhoonDataEntity.getLon();
                                            String dqfj = "TD";
                                            if (winSContiMax <= 17.1) {
                                                // Worked case: 20.0 lies between 17.2 and 24.4 and
                                                // becomes "TS", drawn in #B1AF03.
                                                dqfj = "TD";
                                            } else if (winSContiMax >= 17.2 && winSContiMax <= 24.4) {
                                                dqfj = "TS";
                                            } else if (winSContiMax >= 24.5 && winSContiMax <= 32.6) {
                                                dqfj = "STS";
                                            } else if (winSContiMax >= 32.7 && winSContiMax <= 41.4) {
                                                dqfj = "TY";
                                            } else if (winSContiMax >= 41.5 && winSContiMax <= 50.9) {
                                                dqfj = "STY";
                                            } else if (winSContiMax >= 51.0 && winSContiMax < 9999.0) {
                                                dqfj = "SUPER TY";
                                            } else {
                                                dqfj = "TD";
                                            }
                                            String color = colorMarker.get(dqfj);
                                            LatLng latLng = new LatLng(lat, lon);
                                            MarkerOptions markerOption = new MarkerOptions();
                                            ImageView photoView = new ImageView(TyphoonActivity.this);
                                            photoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                            photoView.setPadding(5, 5, 5, 5);
                                            photoView.setImageResource(R.drawable.vp_circle_selected);
                                            photoView.setColorFilter(Color.parseColor(color));
                                            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(photoView);
                                            markerOption.position(latLng)
                                                    .anchor(0.5f, 0.5f)
                                                    .icon(bitmapDescriptor);
                                            Marker marker = aMap.addMarker(markerOption);
                                            marker.setObject(typhoonDataEntity);
                                            marker.setVisible(true);
                                            // Every babj dot goes into chinaMarker, so choosing
                                            // "中国" shows or hides all of them together.
                                            chinaMarker.add(marker);
                                            points.add(new LatLng(lat, lon));
                                            if (points.size() == 2) {
                                                // Each dashed red segment is stored in chinaPolyline
                                                // right after it is drawn, matching the marker list
                                                // for this centre.
                                                Polyline polyline = aMap.addPolyline(new PolylineOptions().addAll(points).width(6).color(Color.parseColor("#FF0000")).setDottedLine(true));
                                                polyline.setVisible(true);
                                                chinaPolyline.add(polyline);
                                                points.remove(0);
                                            }

                                        }
                                    }
                                    // Forecast from the rjtd list, kept in the Japan lists and
                                    // drawn hidden until "日本" is chosen in the country spinner.
                                    if (rjtddata != null && rjtddata.size() > 0) {
                                        japanMarker = new ArrayList<>();
                                        japanPolyline = new ArrayList<>();
                                        List<LatLng> points = new ArrayList<>();
                                        points.add(starlatLng);
                                        for (int j = 0; j < rjtddata.size(); j++) {
                                            TyphoonDataEntity typhoonDataEntity = rjtddata.get(j);
                                            Double winSContiMax = typhoonDataEntity.getWinSContiMax();
                                            Double lat = typhoonDataEntity.getLat();
                                            Double lon = typhoonDataEntity.getLon();
                                            String dqfj = "TD";
                                            // Worked case: 40.0 lies between 32.7 and 41.4 and
                                            // becomes "TY".
                                            if (winSContiMax <= 17.1) {
                                                dqfj = "TD";
                                            } else if (winSContiMax >= 17.2 && winSContiMax <= 24.4) {
                                                dqfj = "TS";
                                            } else if (winSContiMax >= 24.5 && winSContiMax <= 32.6) {
                                                dqfj = "STS";
                                            } else if (winSContiMax >= 32.7 && winSContiMax <= 41.4) {
                                                dqfj = "TY";
                                            } else if (winSContiMax >= 41.5 && winSContiMax <= 50.9) {
                                                dqfj = "STY";
                                            } else if (winSContiMax >= 51.0 && winSContiMax < 9999.0) {
                                                dqfj = "SUPER TY";
                                            } else {
                                                dqfj = "TD";
                                            }
                                            String color = colorMarker.get(dqfj);
                                            LatLng latLng = new LatLng(lat, lon);
                                            MarkerOptions markerOption = new MarkerOptions();
                                            ImageView photoView = new ImageView(TyphoonActivity.this);
                                            photoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                            photoView.setPadding(5, 5, 5, 5);
                                            photoView.setImageResource(R.drawable.vp_circle_selected);
                                            photoView.setColorFilter(Color.parseColor(color));
                                            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(photoView);
                                            markerOption.position(latLng)
                                                    .anchor(0.5f, 0.5f)
                                                    .icon(bitmapDescriptor);
                                            Marker marker = aMap.addMarker(markerOption);
                                            marker.setObject(typhoonDataEntity);
                                            // Hidden at creation: the marker stays on the map and
                                            // is only made visible by isMarkerShow.
                                            marker.setVisible(false);
                                            japanMarker.add(marker);
                                            points.add(new LatLng(lat, lon));
                                            if (points.size() == 2) {
                                                Polyline polyline = aMap.addPolyline(new PolylineOptions().addAll(points).width(6).color(Color.parseColor("#548B54")).setDottedLine(true));
                                                polyline.setVisible(false);
                                                japanPolyline.add(polyline);
                                                points.remove(0);
                                            }
                                        }
                                    }
                                    // Forecast from the pgtw list, kept in the US lists, hidden
                                    // until "美国" is chosen.
                                    if (pgtwdata != null && pgtwdata.size() > 0) {
                                        usMarker = new ArrayList<>();
                                        usPolyline = new ArrayList<>();
                                        List<LatLng> points = new ArrayList<>();
                                        points.add(starlatLng);
                                        for (int j = 0; j < pgtwdata.size(); j++) {
                                            TyphoonDataEntity typhoonDataEntity = pgtwdata.get(j);
                                            Double winSContiMax = typhoonDataEntity.getWinSContiMax();
                                            Double lat = typhoonDataEntity.getLat();
                                            Double lon = typhoonDataEntity.getLon();
                                            String dqfj = "TD";
                                            // Worked case: 50.9 is the top of the STY range, 41.5
                                            // to 50.9 inclusive, so it becomes "STY".
                                            if (winSContiMax <= 17.1) {
                                                dqfj = "TD";
                                            } else if (winSContiMax >= 17.2 && winSContiMax <= 24.4) {
                                                dqfj = "TS";
                                            } else if (winSContiMax >= 24.5 && winSContiMax <= 32.6) {
                                                dqfj = "STS";
                                            } else if (winSContiMax >= 32.7 && winSContiMax <= 41.4) {
                                                dqfj = "TY";
                                            } else if (winSContiMax >= 41.5 && winSContiMax <= 50.9) {
                                                dqfj = "STY";
                                            } else if (winSContiMax >= 51.0 && winSContiMax < 9999.0) {
                                                dqfj = "SUPER TY";
                                            } else {
                                                dqfj = "TD";
                                            }
                                            String color = colorMarker.get(dqfj);
                                            LatLng latLng = new LatLng(lat, lon);
                                            MarkerOptions markerOption = new MarkerOptions();
                                            ImageView photoView = new ImageView(TyphoonActivity.this);
                                            photoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                            photoView.setPadding(5, 5, 5, 5);
                                            photoView.setImageResource(R.drawable.vp_circle_selected);
                                            photoView.setColorFilter(Color.parseColor(color));
                                            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(photoView);
                                            markerOption.position(latLng)
                                                    .anchor(0.5f, 0.5f)
                                                    .icon(bitmapDescriptor);
                                            Marker marker = aMap.addMarker(markerOption);
                                            marker.setObject(typhoonDataEntity);
                                            marker.setVisible(false);
                                            usMarker.add(marker);
                                            points.add(new LatLng(lat, lon));
                                            if (points.size() == 2) {
                                                Polyline polyline = aMap.addPolyline(new PolylineOptions().addAll(points).width(6).color(Color.parseColor("#87CEEB")).setDottedLine(true));
                                                // Each hidden segment is stored so isPolylineShow
                                                // can reveal it later; a segment left out of the
                                                // list could not be toggled.
                                                polyline.setVisible(false);
                                                usPolyline.add(polyline);
                                                points.remove(0);
                                            }
                                        }
                                    }
                                    // Forecast from the vhhh list, kept in the Hong Kong lists,
                                    // hidden until "中国香港" is chosen.
                                    if (vhhhdata != null && vhhhdata.size() > 0) {
                                        hkMarker = new ArrayList<>();
                                        hkPolyline = new ArrayList<>();
                                        List<LatLng> points = new ArrayList<>();
                                        points.add(starlatLng);
                                        for (int j = 0; j < vhhhdata.size(); j++) {
                                            TyphoonDataEntity typhoonDataEntity = vhhhdata.get(j);
                                            Double winSContiMax = typhoonDataEntity.getWinSContiMax();
                                            Double lat = typhoonDataEntity.getLat();
                                            Double lon = typhoonDataEntity.getLon();
                                            String dqfj = "TD";
                                            // Worked case: 32.6 is the top of the STS range and
                                            // becomes "STS", drawn in #3DBA3D.
                                            if (winSContiMax <= 17.1) {
                                                dqfj = "TD";
                                            } else if (winSContiMax >= 17.2 && winSContiMax <= 24.4) {
                                                dqfj = "TS";
                                            } else if (winSContiMax >= 24.5 && winSContiMax <= 32.6) {
                                                dqfj = "STS";
                                            } else if (winSContiMax >= 32.7 && winSContiMax <= 41.4) {
                                                dqfj = "TY";
                                            } else if (winSContiMax >= 41.5 && winSContiMax <= 50.9) {
                                                dqfj = "STY";
                                            } else if (winSContiMax >= 51.0 && winSContiMax < 9999.0) {
                                                dqfj = "SUPER TY";
                                            } else {
                                                dqfj = "TD";
                                            }
                                            String color = colorMarker.get(dqfj);
                                            LatLng latLng = new LatLng(lat, lon);
                                            MarkerOptions markerOption = new MarkerOptions();
                                            ImageView photoView = new ImageView(TyphoonActivity.this);
                                            photoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                            photoView.setPadding(5, 5, 5, 5);
                                            photoView.setImageResource(R.drawable.vp_circle_selected);
                                            photoView.setColorFilter(Color.parseColor(color));
                                            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(photoView);
                                            markerOption.position(latLng)
                                                    .anchor(0.5f, 0.5f)
                                                    .icon(bitmapDescriptor);
                                            Marker marker = aMap.addMarker(markerOption);
                                            marker.setObject(typhoonDataEntity);
                                            marker.setVisible(false);
                                            hkMarker.add(marker);
                                            points.add(new LatLng(lat, lon));
                                            if (points.size() == 2) {
                                                Polyline polyline = aMap.addPolyline(new PolylineOptions().addAll(points).width(6).color(Color.parseColor("#B8860b")).setDottedLine(true));
                                                polyline.setVisible(false);
                                                hkPolyline.add(polyline);
                                                points.remove(0);
                                            }
                                        }
                                    }
                                    // Forecast from the rpmm list, kept in the Philippines lists,
                                    // hidden until "菲律宾" is chosen.
                                    if (rpmmdata != null && rpmmdata.size() > 0) {
                                        filipinosMarker = new ArrayList<>();
                                        filipinosPolyline = new ArrayList<>();
                                        List<LatLng> points = new ArrayList<>();
                                        points.add(starlatLng);
                                        for (int j = 0; j < rpmmdata.size(); j++) {
                                            TyphoonDataEntity typhoonDataEntity = rpmmdata.get(j);
                                            Double winSContiMax = typhoonDataEntity.getWinSContiMax();
                                            Double lat = typhoonDataEntity.getLat();
                                            Double lon = typhoonDataEntity.getLon();
                                            String dqfj = "TD";
                                            // Worked case: 55.0 is at least 51.0 and below 9999.0,
                                            // so it becomes "SUPER TY", drawn in #9E004A.
                                            if (winSContiMax <= 17.1) {
                                                dqfj = "TD";
                                            } else if (winSContiMax >= 17.2 && winSContiMax <= 24.4) {
                                                dqfj = "TS";
                                            } else if (winSContiMax >= 24.5 && winSContiMax <= 32.6) {
                                                dqfj = "STS";
                                            } else if (winSContiMax >= 32.7 && winSContiMax <= 41.4) {
                                                dqfj = "TY";
                                            } else if (winSContiMax >= 41.5 && winSContiMax <= 50.9) {
                                                dqfj = "STY";
                                            } else if (winSContiMax >= 51.0 && winSContiMax < 9999.0) {
                                                dqfj = "SUPER TY";
                                            } else {
                                                dqfj = "TD";
                                            }
                                            String color = colorMarker.get(dqfj);
                                            LatLng latLng = new LatLng(lat, lon);
                                            MarkerOptions markerOption = new MarkerOptions();
                                            ImageView photoView = new ImageView(TyphoonActivity.this);
                                            photoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                            photoView.setPadding(5, 5, 5, 5);
                                            photoView.setImageResource(R.drawable.vp_circle_selected);
                                            photoView.setColorFilter(Color.parseColor(color));
                                            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(photoView);
                                            markerOption.position(latLng)
                                                    .anchor(0.5f, 0.5f)
                                                    .icon(bitmapDescriptor);
                                            Marker marker = aMap.addMarker(markerOption);
                                            marker.setObject(typhoonDataEntity);
                                            marker.setVisible(false);
                                            filipinosMarker.add(marker);
                                            points.add(new LatLng(lat, lon));
                                            if (points.size() == 2) {
                                                Polyline polyline = aMap.addPolyline(new PolylineOptions().addAll(points).width(6).color(Color.parseColor("#13A8B1")).setDottedLine(true));
                                                polyline.setVisible(false);
                                                filipinosPolyline.add(polyline);
                                                points.remove(0);
                                            }
                                        }
                                    }
                                    // Forecast from the rksl list, kept in the Korea lists, hidden
                                    // until "韩国" is chosen.
                                    if (rksldata != null && rksldata.size() > 0) {
                                        koreaMarker = new ArrayList<>();
                                        koreaPolyline = new ArrayList<>();
                                        List<LatLng> points = new ArrayList<>();
                                        points.add(starlatLng);
                                        for (int j = 0; j < rksldata.size(); j++) {
                                            TyphoonDataEntity typhoonDataEntity = rksldata.get(j);
                                            Double winSContiMax = typhoonDataEntity.getWinSContiMax();
                                            Double lat = typhoonDataEntity.getLat();
                                            Double lon = typhoonDataEntity.getLon();
                                            String dqfj = "TD";
                                            // Worked case: 0.0 is at most 17.1 and becomes "TD".
                                            if (winSContiMax <= 17.1) {
                                                dqfj = "TD";
                                            } else if (winSContiMax >= 17.2 && winSContiMax <= 24.4) {
                                                dqfj = "TS";
                                            } else if (winSContiMax >= 24.5 && winSContiMax <= 32.6) {
                                                dqfj = "STS";
                                            } else if (winSContiMax >= 32.7 && winSContiMax <= 41.4) {
                                                dqfj = "TY";
                                            } else if (winSContiMax >= 41.5 && winSContiMax <= 50.9) {
                                                dqfj = "STY";
                                            } else if (winSContiMax >= 51.0 && winSContiMax < 9999.0) {
                                                dqfj = "SUPER TY";
                                            } else {
                                                dqfj = "TD";
                                            }
                                            String color = colorMarker.get(dqfj);
                                            LatLng latLng = new LatLng(lat, lon);
                                            MarkerOptions markerOption = new MarkerOptions();
                                            ImageView photoView = new ImageView(TyphoonActivity.this);
                                            photoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                            photoView.setPadding(5, 5, 5, 5);
                                            photoView.setImageResource(R.drawable.vp_circle_selected);
                                            photoView.setColorFilter(Color.parseColor(color));
                                            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(photoView);
                                            markerOption.position(latLng)
                                                    .anchor(0.5f, 0.5f)
                                                    .icon(bitmapDescriptor);
                                            Marker marker = aMap.addMarker(markerOption);
                                            marker.setObject(typhoonDataEntity);
                                            marker.setVisible(false);
                                            koreaMarker.add(marker);
                                            points.add(new LatLng(lat, lon));
                                            if (points.size() == 2) {
                                                // Korea's dashed segments are #AE00D9, the same
                                                // colour the list request uses for rksl data.
                                                Polyline polyline = aMap.addPolyline(new PolylineOptions().addAll(points).width(6).color(Color.parseColor("#AE00D9")).setDottedLine(true));
                                                polyline.setVisible(false);
                                                koreaPolyline.add(polyline);
                                                points.remove(0);
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // An empty or null response hides the table button; tableResult keeps
                            // its previous value.
                            btnShowTable.setVisibility(View.INVISIBLE);
                        }
                    }

                    // Dismisses the loading view shown at the start of requestById, whether or not
                    // the request succeeded.
                    @Override
                    protected void onComplete() {
                        loadingView.dismiss();
                        super.onComplete();
                    }
                });
    }

    /**
     * Attaches all listeners. It relies on btnShowTable, spTyphoon, spCountry, btnSearch and aMap
     * having been assigned in initView; if this ran before them, those references would be null.
     */
    @Override
    protected void setListener() {
        super.setListener();
        cbLocation = findViewById(R.id.cb_show_location);
        iv_location = findViewById(R.id.iv_location);
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click flips showLocation, shows or hides iv_location to match, and hands
                // the changed style back to the map so it applies the new flag.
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
        // Opens the table screen with tableResult under the key "typhoon".
        btnShowTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TyphoonActivity.this, TyphoonTableActivity.class);
                Bundle data = new Bundle();
                // The cast needs the map's runtime class to implement Serializable, otherwise it
                // throws ClassCastException.
                data.putSerializable("typhoon", (Serializable) tableResult);
                intent.putExtras(data);
                startActivity(intent);
            }
        });
        // Selecting a storm redraws the map for it; the empty id at position 0 (the "台风" head
        // entry) reloads the full list instead.
        spTyphoon.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // typhoonId is built by the same successful list response that fills this spinner,
                // so every position selectable here has an id.
                String typhoon = typhoonId.get(position);
                if (!TextUtils.isEmpty(typhoon)) {
                    requestById(typhoon);
                } else {
                    requestLastestTyphoon();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Shows the forecast overlays of the chosen centre and hides the other five groups;
        // observed tracks and the animated marker are not affected.
        spCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // With an empty or null centerList, for example while the "国家" placeholder is
                // shown, a selection changes nothing.
                if (centerList != null && centerList.size() > 0) {
                    String typhoon = centerList.get(position);
                    // Names are matched with equals against the strings in countries, so "中国" does
                    // not match "中国香港"; each branch shows one pair of lists and hides the other
                    // five pairs.
                    if ("中国".equals(typhoon)) {
                        isMarkerShow(chinaMarker, true);
                        isMarkerShow(japanMarker, false);
                        isMarkerShow(usMarker, false);
                        isMarkerShow(koreaMarker, false);
                        isMarkerShow(filipinosMarker, false);
                        isMarkerShow(hkMarker, false);
                        isPolylineShow(chinaPolyline, true);
                        isPolylineShow(japanPolyline, false);
                        isPolylineShow(usPolyline, false);
                        isPolylineShow(filipinosPolyline, false);
                        isPolylineShow(koreaPolyline, false);
                        isPolylineShow(hkPolyline, false);
                    } else if ("日本".equals(typhoon)) {
                        isMarkerShow(chinaMarker, false);
                        isMarkerShow(japanMarker, true);
                        isMarkerShow(usMarker, false);
                        isMarkerShow(koreaMarker, false);
                        isMarkerShow(filipinosMarker, false);
                        isMarkerShow(hkMarker, false);
                        isPolylineShow(chinaPolyline, false);
                        isPolylineShow(japanPolyline, true);
                        isPolylineShow(usPolyline, false);
                        isPolylineShow(filipinosPolyline, false);
                        isPolylineShow(koreaPolyline, false);
                        isPolylineShow(hkPolyline, false);
                    } else if ("美国".equals(typhoon)) {
                        isMarkerShow(chinaMarker, false);
                        isMarkerShow(japanMarker, false);
                        isMarkerShow(usMarker, true);
                        isMarkerShow(koreaMarker, false);
                        isMarkerShow(filipinosMarker, false);
                        isMarkerShow(hkMarker, false);
                        isPolylineShow(chinaPolyline, false);
                        isPolylineShow(japanPolyline, false);
                        isPolylineShow(usPolyline, true);
                        isPolylineShow(filipinosPolyline, false);
                        isPolylineShow(koreaPolyline, false);
                        isPolylineShow(hkPolyline, false);
                    } else if ("菲律宾".equals(typhoon)) {
                        isMarkerShow(chinaMarker, false);
                        isMarkerShow(japanMarker, false);
                        isMarkerShow(usMarker, false);
                        isMarkerShow(koreaMarker, false);
                        isMarkerShow(filipinosMarker, true);
                        isMarkerShow(hkMarker, false);

                        isPolylineShow(chinaPolyline, false);
                        isPolylineShow(japanPolyline, false);
                        isPolylineShow(usPolyline, false);
                        isPolylineShow(filipinosPolyline, true);
                        isPolylineShow(koreaPolyline, false);
                        isPolylineShow(hkPolyline, false);
                    } else if ("韩国".equals(typhoon)) {
                        isMarkerShow(chinaMarker, false);
                        isMarkerShow(japanMarker, false);
                        isMarkerShow(usMarker, false);
                        isMarkerShow(koreaMarker, true);
                        isMarkerShow(filipinosMarker, false);
                        isMarkerShow(hkMarker, false);
                        isPolylineShow(chinaPolyline, false);
                        isPolylineShow(japanPolyline, false);
                        isPolylineShow(usPolyline, false);
                        isPolylineShow(filipinosPolyline, false);
                        isPolylineShow(koreaPolyline, true);
                        isPolylineShow(hkPolyline, false);
                    } else if ("中国香港".equals(typhoon)) {
                        isMarkerShow(chinaMarker, false);
                        isMarkerShow(japanMarker, false);
                        isMarkerShow(usMarker, false);
                        isMarkerShow(koreaMarker, false);
                        isMarkerShow(filipinosMarker, false);
                        isMarkerShow(hkMarker, true);
                        isPolylineShow(chinaPolyline, false);
                        isPolylineShow(japanPolyline, false);
                        isPolylineShow(usPolyline, false);
                        isPolylineShow(filipinosPolyline, false);
                        isPolylineShow(koreaPolyline, false);
                        isPolylineShow(hkPolyline, true);
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Reloads the storm list and redraws every storm within the cutoff, the same as selecting
        // the "台风" entry.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLastestTyphoon();
            }
        });
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            // 定义 Marker 点击事件监听
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only markers carrying a TyphoonDataEntity open the dialog; every dot and
                // animated marker added by the request methods has one.
                Object object = marker.getObject();
                if (object instanceof TyphoonDataEntity) {
                    TyphoonDataEntity typhoonDataEntity = (TyphoonDataEntity) object;
                    // Passes typhoonIdName as it stands, which is null until a list request has
                    // succeeded.
                    showArriveStationInfo(typhoonDataEntity, typhoonIdName);
                }
                // Returning false leaves the map's default marker-click handling in place, so the
                // info window behaviour still runs after the dialog opens.
                return false;
            }
        });

    }

    /**
     * Packs the tapped point's entity under "observeData" and the id-name list under
     * "typhoonIdName", then shows TyphoonDialog with the tag "arriveStationDialog".
     */
    private void showArriveStationInfo(TyphoonDataEntity data, List<String> typhoonIdName) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("observeData", data);
        // The cast relies on the runtime list being Serializable; typhoonIdName is always created
        // as an ArrayList, which is.
        bundle.putSerializable("typhoonIdName", (Serializable) typhoonIdName);
        TyphoonDialog dialog = new TyphoonDialog();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "arriveStationDialog");
    }

    /**
     * Sets every polyline in the list to the given visibility; a null or empty list, such as a
     * centre with no data yet, is skipped.
     */
    private void isPolylineShow(List<Polyline> polylines, boolean b) {
        if (polylines != null && polylines.size() > 0) {
            for (int i = 0; i < polylines.size(); i++) {
                Polyline polyline = polylines.get(i);
                polyline.setVisible(b);
            }
        }
    }

    /**
     * Same as isPolylineShow but for markers; a null list, left that way when a centre never had
     * data, is ignored.
     */
    private void isMarkerShow(List<Marker> list, boolean b) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                Marker marker = list.get(i);
                marker.setVisible(b);
            }
        }
    }

    /**
     * Forwards the pause to the MapView, as AMap requires of the hosting activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Forwards the resume to the MapView so the map resumes drawing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * Forwards the destroy to the MapView so the map releases its resources with the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

}
