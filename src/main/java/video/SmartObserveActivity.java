/*
 * Shows automatic weather station observations for one chosen time on an AMap map, with an icon
 * per station for cloud, ground condensation and wire icing. The time field's text drives
 * everything: getElementList converts it from Beijing time to UTC, queries the stations and stores
 * the result in lackSta, and addMakerData redraws every station marker from that list through
 * getMarker. The layer buttons and the name and id checkboxes only change flags and then redraw
 * from the stored list. The picker and the previous and next buttons change the field within a
 * window of recent days and never past the current time. A marker click adds a highlight marker
 * and an info window whose callback fetches a station image and opens a player, and a map touch
 * closes it again.
 */
package video;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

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
import com.fensarel.nwapp_hd.bean.AwsStResponse;
import com.fensarel.nwapp_hd.bean.StationImageResponse;
import com.fensarel.nwapp_hd.bean.forecast.CameraInfoWin4LiveVideoAdapterNew;
import com.fensarel.nwapp_hd.bean.live.AutoStationUtil;
import com.fensarel.nwapp_hd.bean.live.StaInfoEntity;
import com.fensarel.nwapp_hd.bean.station.BoundaryData;
import com.fensarel.nwapp_hd.bean.station.LatLon;
import com.fensarel.nwapp_hd.citymanager.ImgAndVideoPlayerActivity;
import com.fensarel.nwapp_hd.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_hd.live.traffic.dialog.LiveCameraDialog;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.Services;
import com.fensarel.nwapp_hd.net.api.MonitorService;
import com.fensarel.nwapp_hd.util.DateUtil;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.Formator;
import com.fensarel.nwapp_hd.util.NumberForecastImgUtil;
import com.fensarel.nwapp_hd.util.ToastUtil;
import com.fensarel.nwapp_hd.view.LoadingView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The activity itself is the click listener for the layer buttons, the arrows, the time field and
 * the position button, and onClick dispatches on the view id.
 */
public class SmartObserveActivity extends BaseToolBarActivity {
    private static final String TAG = "LiveVideoActivity";

    private MapView mapView;
    private AMap aMap;

    /**
     * Layer buttons; a selected layer shows a tab background, an unselected one has none.
     */
    private ImageView ivCloud, ivFloor, ivWire;
    private EditText etSingleTimeValue;
    /**
     * Starts as "tenMinute" and nothing in this class assigns it again, so each hourType check
     * below picks its branch from this value.
     */
    private String hourType = "tenMinute";
    private ImageView prev, next;
    /**
     * Station list from the last successful query; it stays null until the first response, and
     * every redraw and toggle reads it again.
     */
    private List<AwsStResponse.Bean> lackSta;
    /**
     * Cloud and wire layers start on; isFloor below starts off by Java's default false.
     */
    private boolean isCloud = true, isWire = true;
    /**
     * Scratch flags written only by showMissingDataToast, each true when some station lacks that
     * category while its layer is on.
     */
    private boolean Cloud = false, Floor = false, Wire = false, isFloor;
    private ImageView iv_location, cbLocation;
    private boolean showLocation = true;
    private MyLocationStyle myLocationStyle = null;
    /**
     * Highlight marker drawn over the last clicked station; at most one exists, since each click
     * and each reload removes the one before.
     */
    private Marker oldMarker;
    private ImageView iv_my_position;

    public SmartObserveActivity() {
        super(R.layout.activity_smart_observe, R.string.live_observe_title);
    }

    /**
     * Sets up the map before anything reads aMap; setListener also uses aMap, so it must run after
     * this method.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mapView = (MapView) findViewById(R.id.map_view);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // The MapView must get onCreate with the saved state. Its other life-cycle calls are
        // forwarded below.
        mapView.onCreate(savedInstanceState);

        // Rotation, tilt, compass and the built-in buttons are turned off; the activity's own
        // position button recenters the map instead.
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);//设置地图不可旋转
        uiSettings.setTiltGesturesEnabled(false);//禁用倾斜手势
        uiSettings.setCompassEnabled(false);//设置指南针不可见
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setZoomControlsEnabled(false);

        // The style is kept in a field because the location checkbox changes it later and sets it
        // on the map again.
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);//只定位一次。
        //自定义定位蓝点图标

        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
                fromResource(R.mipmap.ic_user_position));

        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false。

        // Created here so that addMakerData and the map touch listener always have a list to add
        // to.
        markerList = new ArrayList<>();

        // Two separate camera moves, zoom first and then center, give a start view at zoom 6.3
        // around 31.04 N, 112.5 E.
        CameraUpdate update = CameraUpdateFactory
                .zoomTo(6.3f);
        aMap.moveCamera(update);
        LatLng latLng = new LatLng(31.040000, 112.500000);
        CameraUpdate cameraUpdate = CameraUpdateFactory
                .changeLatLng(latLng);
        aMap.moveCamera(cameraUpdate);
        // Drawn once at start; the boundary lines are not part of markerList, so clearing the
        // station markers leaves them in place.
        showCityBoundary();

    }

    /**
     * The layer cases flip a flag, change the button's background and redraw all markers; a toast
     * for missing data appears only when a layer is switched on.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.next:
                nextTime();
                break;
            case R.id.prev:
                prevTime();
                break;
            case R.id.time_value:
                // The dialog opens at the time now in the field; the listener checks the picked
                // time against the window for the current mode before writing it back.
                showTimeDialog(String.valueOf(etSingleTimeValue.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long dateTime) {
                        if (AutoStationUtil.isHourType(hourType)) {
                            // A pick is refused when it lies more than 10 days before now; for
                            // example a time 11 days back leaves 1 day over zero, so the toast
                            // shows and the field keeps its value.
                            Date now = new Date();
                            long nowTime = now.getTime();
                            // 240小时
                            if (nowTime - dateTime - 10 * 24 * 60 * 60 * 1000 > 0) {
                                showToast("只能查询10天以内的小时数据！");
                                return;
                            }
                            // The hour and one-minute branches write the field and end there; of
                            // the three, only the last branch queries the stations again.
                            etSingleTimeValue.setText(DateUtils.format(dateTime, "yyyy-MM-dd HH"));
                        } else if (AutoStationUtil.isOneMinute(hourType)) {
                            Date now = new Date();
                            long nowTime = now.getTime();
                            // 120小时
                            if (nowTime - dateTime - 5 * 24 * 60 * 60 * 1000 > 0) {
                                showToast("只能查询5天以内的分钟数据！");
                                return;
                            }
                            etSingleTimeValue.setText(DateUtils.format(dateTime, "yyyy-MM-dd HH:mm"));
                        } else {
                            // The ten-minute case allows at most 5 days back, checked the same way
                            // as the hour case.
                            Date now = new Date();
                            long nowTime = now.getTime();
                            // 120小时
                            if (nowTime - dateTime - 5 * 24 * 60 * 60 * 1000 > 0) {
                                showToast("只能查询5天以内的分钟数据！");
                                return;
                            }
                            // The picked minute is reduced to a whole hour in the text, so a pick
                            // of 13:47 is shown and queried as 13:00.
                            String ti = DateUtils.format(dateTime, "yyyy-MM-dd HH:mm");
                            etSingleTimeValue.setText(ti);
                            String timeValue = etSingleTimeValue.getText().toString();
                            if (!TextUtils.isEmpty(timeValue)){
                                String minuteValue = timeValue.substring(timeValue.length() - 1, timeValue.length());
                                String minute = timeValue.substring(0, timeValue.length() - 1) + "0";
                                etSingleTimeValue.setText(minute);
                                String s = ti.substring(ti.length() - 2, ti.length());
                                int minute1 = Integer.parseInt(s);
                                // The last two characters, the minutes, become "00"; this is the
                                // value left in the field when the query starts.
                                ti = ti.substring(0, ti.length() - 2) + "00";
                                etSingleTimeValue.setText(ti);
                            }
                            getElementList();
                        }
                    }

                });
                break;

            // Each layer button is a toggle, and the following redraw applies the new flag to
            // every station icon.
            case R.id.iv_cloud:
                if (isCloud) {
                    ivCloud.setBackground(null);
                    isCloud = false;
                } else {
                    ivCloud.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_select_tab));
                    isCloud = true;
                    showMissingDataToast();
                }
                // Redrawing with a null list only clears the markers, so a toggle before the first
                // response draws nothing.
                addMakerData(lackSta);
                break;

            case R.id.iv_floor:
                if (isFloor) {
                    ivFloor.setBackground(null);
                    isFloor = false;
                } else {
                    ivFloor.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_select_tab));
                    isFloor = true;
                    showMissingDataToast();
                }
                addMakerData(lackSta);
                break;

            case R.id.iv_wire:
                if (isWire) {
                    ivWire.setBackground(null);
                    isWire = false;
                } else {
                    ivWire.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_select_tab));
                    isWire = true;
                    showMissingDataToast();
                }
                addMakerData(lackSta);
                break;
            // Recenters for the screen orientation and then zooms to 6; portrait centers on 112.5
            // E, landscape on 116 E, and any other orientation only zooms.
            case R.id.iv_my_position:
                CameraUpdate update = CameraUpdateFactory
                        .zoomTo(6f);
                CameraUpdateFactory.zoomTo(6f);

                int orientation = this.getResources().getConfiguration().orientation; //获取屏幕方向
                    if(orientation == Configuration.ORIENTATION_PORTRAIT){
                        LatLng center = new LatLng(31.000000, 112.500000);
                        CameraUpdate centerUpdate = CameraUpdateFactory.changeLatLng(center);
                        aMap.moveCamera(centerUpdate);
                    } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

                        LatLng center = new LatLng(31.000000, 116);
                        CameraUpdate centerUpdate = CameraUpdateFactory.changeLatLng(center);
                        aMap.moveCamera(centerUpdate);
                    }
                // This zoom update is applied after the center move, so the final view is the
                // chosen center at zoom 6.
                aMap.moveCamera(update);
                break;
        }
    }

    /**
     * The field text is parsed with the pattern for the current mode and passed to the dialog in
     * milliseconds under "dateTime" as its start value.
     */
    public void showTimeDialog(String time, AutoStationTimeDialog.OnConfirmListener listener) {
        AutoStationTimeDialog mTimeDialog = new AutoStationTimeDialog();
        // Hour mode reads "yyyy-MM-dd HH", and both minute modes read "yyyy-MM-dd HH:mm".
        long dateTime = AutoStationUtil.isHourType(hourType) ? DateUtils.parseLongDate(time, "yyyy-MM-dd HH") :
                DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm");
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", dateTime);
        mTimeDialog.setArguments(bundle);
        mTimeDialog.setConfirmListener(listener);
        mTimeDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * Steps the field one unit back and reloads, or leaves it as it is and shows a toast when the
     * new time would fall outside the allowed window.
     */
    public void prevTime() {
        String time = etSingleTimeValue.getText().toString();
        try {
            if (AutoStationUtil.isHourType(hourType)) {
                // Hour mode steps back one hour and allows at most 10 days before now.
                String prevTime = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH",
                        "yyyy-MM-dd HH", -1, Calendar.HOUR_OF_DAY);

                // 240小时
                Date now = new Date();
                long nowTime = now.getTime();
                long preTime = DateUtils.parseDate(prevTime, "yyyy-MM-dd HH").getTime();
                // The check uses the new time, so a field at 9 days 23.5 hours back can still step
                // once, while a further step would pass 10 days and be refused.
                if (nowTime - preTime - 10 * 24 * 60 * 60 * 1000 > 0) {
                    showToast("只能查询10天以内的小时数据！");
                    return;
                }
                etSingleTimeValue.setText(prevTime);
            } else if (AutoStationUtil.isOneMinute(hourType)) {
                String prevTime = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH:mm",
                        "yyyy-MM-dd HH:mm", -1, Calendar.MINUTE);
                // 120小时
                Date now = new Date();
                long nowTime = now.getTime();
                long preTime = DateUtils.parseDate(prevTime, "yyyy-MM-dd HH:mm").getTime();
                if (nowTime - preTime - 5 * 24 * 60 * 60 * 1000 > 0) {
                    showToast("只能查询5天以内的小时数据！");
                    return;
                }
                etSingleTimeValue.setText(prevTime);
            } else {
                // Ten-minute mode steps 60 minutes, so 13:00 becomes 12:00, and allows at most 5
                // days before now.
                String prevTime = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH:mm",
                        "yyyy-MM-dd HH:mm", -60, Calendar.MINUTE);
                // 120小时
                Date now = new Date();
                long nowTime = now.getTime();
                long preTime = DateUtils.parseDate(prevTime, "yyyy-MM-dd HH:mm").getTime();
                if (nowTime - preTime - 5 * 24 * 60 * 60 * 1000 > 0) {
                    showToast("只能查询5天以内的小时数据！");
                    return;
                }
                etSingleTimeValue.setText(prevTime);

            }
            // Reached only when the new time was accepted; any parse failure above goes to the
            // catch and leaves the field and the markers as they were.
            getElementList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Steps the field one unit forward and reloads, but only while the new time is not later than
     * the current time in the same format.
     */
    public void nextTime() {
        String time = etSingleTimeValue.getText().toString();
        try {
            String nextTime = null;
            String now = null;
            if (AutoStationUtil.isHourType(hourType)) {
                nextTime = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH", "yyyy-MM-dd HH", 1, Calendar.HOUR_OF_DAY);
                now = DateUtil.date2String("yyyy-MM-dd HH");
            } else if (AutoStationUtil.isOneMinute(hourType)) {
                nextTime = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", 1, Calendar.MINUTE);
                now = DateUtil.date2String("yyyy-MM-dd HH:mm");
            } else {
                // Ten-minute mode moves 60 minutes ahead, so 13:00 becomes 14:00.
                nextTime = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", 60, Calendar.MINUTE);
                now = DateUtil.date2String("yyyy-MM-dd HH:mm");
            }
            Log.d(TAG, "nowTime: " + now);
            Log.d(TAG, "time: " + nextTime);
            Log.d(TAG, "nowTime.compareTo(time): " + now.compareTo(nextTime));
            // Both strings share one zero-padded fixed-width pattern, so text order equals time
            // order; at 14:05 a next time of 14:00 passes, and 15:00 compares below zero and is
            // ignored.
            if (now.compareTo(nextTime) >= 0) {
                etSingleTimeValue.setText(nextTime);
                getElementList();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * Binds the controls, sets the start time and runs the first query, then adds the marker and
     * map listeners; it reads aMap, which initView sets.
     */
    @Override
    protected void setListener() {
        super.setListener();
        prev = findViewById(R.id.prev);
        ivCloud = findViewById(R.id.iv_cloud);
        ivFloor = findViewById(R.id.iv_floor);
        ivWire = findViewById(R.id.iv_wire);
        ivCloud.setOnClickListener(this);
        ivFloor.setOnClickListener(this);
        ivWire .setOnClickListener(this);
        etSingleTimeValue = findViewById(R.id.time_value);
        String tm = "";
        // The start time is the current minute cut to the hour, for example 09:37 gives 09:00.
        String time = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
        int minuteValue1 = Integer.parseInt(time.substring(time.length() - 2, time.length()));
        tm = time.substring(0, time.length() - 2) + "00";
        etSingleTimeValue.setText(tm);

        // The first query starts here, before the rest of the listeners below are set.
        getElementList();
        next = findViewById(R.id.next);
        iv_my_position = findViewById(R.id.iv_my_position);
        iv_my_position.setOnClickListener(this);
        prev.setOnClickListener(this);
        next.setOnClickListener(this);
        etSingleTimeValue.setOnClickListener(this);
        cbLocation = findViewById(R.id.cb_show_location);
        iv_location = findViewById(R.id.iv_location);
        // The button toggles the user's location dot together with the iv_location indicator.
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The style is set on the map again after each change so that the map applies the
                // new visibility.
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

        cbStationName = findViewById(R.id.cb_station_name);
        cbStationSid = findViewById(R.id.cb_station_sid);

        // Both checkboxes only record the flag and redraw, because getMarker bakes the name and id
        // into each marker icon when it is created.
        cbStationSid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isShowStationSid = b;
                addMakerData(lackSta);
            }
        });
        cbStationName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isShowStationName = b;
                addMakerData(lackSta);
            }
        });

        // A click adds a highlight marker and hides the clicked one, and for a station marker it
        // also opens an info window with a link to the station's image.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                // Only one highlight marker exists at a time. The previous one is removed, and the
                // station marker hidden by the last click is shown again, unless a map touch has
                // already drawn it anew.
                if (oldMarker != null) {
                    oldMarker.remove();
                }
                if (lastMarker != null && !lastMarker.isVisible()) {
                    lastMarker.setVisible(true);
                }

                // The highlight is drawn from its own layout, centered on the clicked marker's
                // position.
                View mOldMarker = LayoutInflater.from(SmartObserveActivity.this).inflate(R.layout.live_old_mark, null, false);
                LatLng position = marker.getPosition();
                MarkerOptions markerOptions;
                markerOptions = new MarkerOptions();
                markerOptions.icon(BitmapDescriptorFactory.fromView(mOldMarker));
                markerOptions.anchor(0.5f, 0.5f);
                markerOptions.position(position);
                oldMarker = aMap.addMarker(markerOptions);
                lastMarker = marker;
                // Only markers that carry a station bean, which getMarker sets, get an info
                // window; the highlight marker carries no object.
                if (marker.getObject() instanceof AwsStResponse.Bean) {
                    AwsStResponse.Bean awsStBean = (AwsStResponse.Bean) marker.getObject();
                    // A new adapter is built for each click and set for the whole map, so the
                    // window always shows the station clicked last.
                    CameraInfoWin4LiveVideoAdapterNew c = new CameraInfoWin4LiveVideoAdapterNew(SmartObserveActivity.this, awsStBean);
                    c.setOnClickListener(new CameraInfoWin4LiveVideoAdapterNew.OnClickListener() {
                        @Override
                        public void onClick(StaInfoEntity bean) {
                            // The image is requested for the time in the field, converted from
                            // Beijing time to UTC as in getElementList.
                            long utcTime = DateUtils.bjToUtc(DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH:mm"));
                            String time = DateUtils.format(utcTime, "yyyyMMddHHmm");

                            // Asks for the "云状云量" image of the chosen station; on success the
                            // response, station id, field time and station name go to the player
                            // screen.
                            Services.getMonitorService().aws_stImage("云状云量", time, bean.getSid())
                                    .enqueue(new DefaultCallBack<StationImageResponse>(SmartObserveActivity.this) {
                                        @Override
                                        protected void onSuccess(StationImageResponse data) {
                                            Intent intent = new Intent(SmartObserveActivity.this, ImgAndVideoPlayerActivity.class);
                                            intent.putExtra("data", data);
                                            intent.putExtra("sid", bean.getSid());
                                            intent.putExtra("time", etSingleTimeValue.getText().toString());
                                            intent.putExtra("title", bean.getName());
                                            startActivity(intent);
                                        }

                                        @Override
                                        protected void onComplete() {
                                            super.onComplete();
                                        }
                                    });
                        }
                    });
                    // The adapter is set before showInfoWindow so that the window uses this
                    // station's data.
                    aMap.setInfoWindowAdapter(c);
                    lastMarker.showInfoWindow();
                }
                // The clicked marker is hidden so that only the highlight shows at its place; the
                // next click or map touch restores it.
                marker.setVisible(false);
                // Returning false leaves the map's own click handling in place after this listener
                // runs.
                return false;
            }
        });
        // Runs on every map touch, but acts only while a station's info window is open.
        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {

                if (aMap != null) {
                    // Any touch on the map closes an open info window. The station's marker is
                    // drawn again from its bean and kept with the others, so the next redraw
                    // clears it, and the highlight is removed. The hidden original is forgotten,
                    // so the next click does not show it again beside its redrawn copy.
                    if (lastMarker != null && lastMarker.isInfoWindowShown()) {
                        lastMarker.hideInfoWindow();
                        AwsStResponse.Bean dataEntity = (AwsStResponse.Bean) lastMarker.getObject();
                        markerList.add(getMarker(dataEntity));
                        lastMarker = null;
                        if (oldMarker != null) {
                            oldMarker.remove();
                        }
                    }
                }
            }
        });
    }

    /**
     * Hands the station to a camera dialog as a serializable argument under "staInfoEntity".
     */
    public void showCameraDialog(StaInfoEntity staInfoEntity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("staInfoEntity", staInfoEntity);
        LiveCameraDialog liveCameraDialog = new LiveCameraDialog();
        liveCameraDialog.setArguments(bundle);
        liveCameraDialog.show(getSupportFragmentManager(), "staInfoEntity");

    }

    /**
     * Holds the loading view of the latest query; each call to getElementList replaces it with a
     * new one.
     */
    private LoadingView loadingView;

    /**
     * Queries the stations for the time in the field and redraws the map when the response
     * arrives.
     */
    private void getElementList() {

        // The highlight is removed before the query so that it does not stay over a marker from
        // the earlier time.
        if (oldMarker != null) {
            oldMarker.hideInfoWindow();
            oldMarker.remove();
        }

        loadingView = new LoadingView(this);
        loadingView.showLoading();

        // The field holds Beijing time as "yyyy-MM-dd HH:mm" and the query takes UTC as
        // "yyyyMMddHHmm", so 13:00 in the field is sent as 0500 on the same day.
        long utcTime = DateUtils.bjToUtc(DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH:mm"));
        String time = DateUtils.format(utcTime, "yyyyMMddHHmm");
        RetrofitUtil.getServiceNoApi(MonitorService.class).aws_stQuery(time)
                .enqueue(new DefaultCallBack<AwsStResponse>(this) {
                    @Override
                    protected void onSuccess(AwsStResponse data) {

                        loadingView.dismiss();
                        // Stored before the redraw so that later toggles and checkboxes redraw the
                        // same list.
                        lackSta = data.result;

                        showMissingDataToast();
                        addMakerData(lackSta);
                    }

                    // Dismisses again here, so the loading view also closes when the success path
                    // does not run.
                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        loadingView.dismiss();
                    }
                });

    }

    /**
     * Shows nothing while no station list has been loaded. Otherwise it shows one toast naming
     * each category that at least one station of this list lacks while its layer is on. For example
     * "暂无云状云量，电线结冰，数据".
     */
    private void showMissingDataToast() {
        // Before the first response there is no list, so a layer turned on early shows no toast.
        if (lackSta == null) {
            return;
        }
        // Reset on each call so that flags from an earlier list or layer state do not carry over.
        Cloud = Floor = Wire = false;
        for (AwsStResponse.Bean awsStBean : lackSta) {
            if (!awsStBean.isCloud() && isCloud) {
                Cloud = true;
            }
            if (!awsStBean.coagulate && isFloor) {
                Floor = true;
            }
            if (!awsStBean.isIce() && isWire) {
                Wire = true;
            }
        }
        if (Cloud || Floor || Wire) {
            ToastUtil.showToast("暂无" + (Cloud ? "云状云量，" : "") + (Floor ? "地面凝结，" : "") + (Wire ? "电线结冰，" : "") + "数据");
        }
    }

    /**
     * Every station marker now on the map; clearMarker empties it before each redraw.
     */
    private List<Marker> markerList;
    /**
     * The station marker hidden by the last click; the map touch listener sets it back to null
     * once it has drawn a fresh copy.
     */
    private Marker lastMarker;
    /**
     * Set by the two checkboxes; both start false, so names and ids are hidden until checked.
     */
    private boolean isShowStationName, isShowStationSid;
    private CheckBox cbStationName, cbStationSid;

    /**
     * Rebuilds every station marker from the given list, so the markers always match the list and
     * the current flags.
     */
    private void addMakerData(List<AwsStResponse.Bean> lackSta) {

        if (oldMarker != null) {
            oldMarker.hideInfoWindow();
            oldMarker.remove();
        }
        // All old markers go first, so a null or empty list leaves the map without station
        // markers.
        clearMarker();
        if (lackSta != null && lackSta.size() > 0) {
            for (AwsStResponse.Bean entity : lackSta) {
                Marker marker = getMarker(entity);
                markerList.add(marker);
            }
        }
    }

    // AWS 站点图标显示
    private Marker getMarker(AwsStResponse.Bean entity) {
        // Builds one marker icon from a layout for the station and its readings, adds it to the
        // map and returns it with the bean attached; callers keep it in markerList.
        StaInfoEntity infoEntity = entity.staInfoEntity;
        float stationLat = infoEntity.getLat();
        float stationLon = infoEntity.getLon();
        MarkerOptions markerOptions;
        markerOptions = new MarkerOptions();
        String name = infoEntity.getName();
        String sid = infoEntity.getSid();
        LatLng latLng = new LatLng(stationLat, stationLon);
        markerOptions.position(latLng);
        View marker = LayoutInflater.from(this).inflate(R.layout.live_smart_observe, null, false);
        TextView tvStationName = marker.findViewById(R.id.tv_station_name);
        TextView tvStationSid = marker.findViewById(R.id.tv_station_sid);
        ImageView ivCloudIcon = marker.findViewById(R.id.iv_cloud);
        ImageView ivFloorIcon = marker.findViewById(R.id.iv_floor);
        ImageView ivWireIcon = marker.findViewById(R.id.iv_wire);
        // The cloud image is picked from the cover value divided by ten as text, so a cover of 75
        // gives "7.5".
        String total = entity.getCloCov() / 10f + "";
        if (!TextUtils.isEmpty(total)) {
            ivCloudIcon.setImageResource(NumberForecastImgUtil.getTotalCloudImg(total));
        }
        // A layer that is off hides its icon with INVISIBLE, so the icon keeps its space and the
        // marker's size stays the same.
        if (isCloud) {
            ivCloudIcon.setVisibility(entity.cloud ? View.VISIBLE : View.INVISIBLE);
        } else {
            ivCloudIcon.setVisibility(View.INVISIBLE);
        }
        if (isFloor) {
            ivFloorIcon.setVisibility(entity.coagulate ? View.VISIBLE : View.INVISIBLE);
        } else {
            ivFloorIcon.setVisibility(View.INVISIBLE);
        }
        if (isWire) {
            // The icing icon needs both the ice flag and a non-empty eice value.
            ivWireIcon.setVisibility(entity.ice && !TextUtils.isEmpty(entity.eice) ? View.VISIBLE : View.INVISIBLE);
        } else {
            ivWireIcon.setVisibility(View.INVISIBLE);
        }
        // Name and id use GONE instead, so unchecked labels take no space in the icon.
        if (isShowStationName) {
            tvStationName.setVisibility(View.VISIBLE);
            tvStationName.setText(name);
        } else {
            tvStationName.setVisibility(View.GONE);
        }

        if (isShowStationSid) {
            tvStationSid.setVisibility(View.VISIBLE);
            tvStationSid.setText(sid);
        } else {
            tvStationSid.setVisibility(View.GONE);
        }

        // The view is turned into a bitmap here, so later changes to the flags apply only on the
        // next redraw.
        markerOptions.icon(BitmapDescriptorFactory.fromView(marker));
        markerOptions.anchor(0.5f, 0.5f);
        Marker marker1 = aMap.addMarker(markerOptions);
        // The bean is attached so the click and touch listeners can read the station back from the
        // marker.
        marker1.setObject(entity);
        return marker1;
    }

    /**
     * Removes each marker from the map and from the list, which leaves markerList empty but still
     * usable.
     */
    private void clearMarker() {
        if (markerList != null && markerList.size() > 0) {
            // Walking from the end keeps the indices still to be visited valid as entries are
            // removed.
            for (int i = markerList.size() - 1; i >= 0; i--) {
                markerList.get(i).remove();
                markerList.remove(i);
            }
        }
    }

    /**
     * The map view's life-cycle calls follow the activity's own, each after the call to super.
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
     * Rings of the boundary, each a list of points that is drawn as one line.
     */
    private List<List<LatLon>> cityBound;
    /**
     * Boundary data from the application, read on the first draw and reused afterwards.
     */
    private BoundaryData autoStationCity;
    // 绘制城市边界
    private void showCityBoundary() {
        // The boundary is built off the main thread and its lines are added on the main thread.
        // The city data and its rings are cached in fields and read again only while empty.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (autoStationCity == null) {
                    autoStationCity = MyApplication.getAutoStationCity();
                }
                // The rings are taken from the data again only while the cached list is null or
                // empty.
                if (cityBound == null || cityBound.size() == 0) {
                    cityBound = autoStationCity.getBound();
                }
                // Each ring becomes one red line of width 3, with its points added in the order
                // the data gives them.
                for (int i = 0; i < cityBound.size(); i++) {
                    List<LatLon> latLons = cityBound.get(i);
                    List<LatLng> polyline = new ArrayList<>();
                    for (int j = 0; j < latLons.size(); j++) {
                        polyline.add(new LatLng(latLons.get(j).getLat(), latLons.get(j).getLon()));
                    }
                    // The options are built on the worker thread, and only adding them to the map
                    // is posted to the main thread.
                    PolylineOptions polylineOption = new PolylineOptions().
                            width(3)
                            .addAll(polyline)
                            .color(Color.RED);
                    // One post per ring, so the lines appear one by one as the loop runs.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            aMap.addPolyline(polylineOption);
                        }
                    });
                }
            }
        }).start();
    }

}
