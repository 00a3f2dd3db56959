/*
 * Shows air-quality readings from monitoring stations on an AMap map, one pollutant at a time, for
 * a chosen hour or day. At start-up requestFirst asks the monitor service for the latest hour and
 * the latest day, fills both time fields, then loads readings for that hour. After that, every tab
 * change, time pick or prev/next step goes through requestData. Each response is split into
 * stations with a usable value, drawn as colored markers whose band depends on the element, and
 * stations without one, drawn as a gray multi-point overlay; tapping either opens a dialog. A
 * shared requestSerial counter lets only the newest request draw, and formatTime carries the shown
 * time from the request into subtitles and dialogs.
 */
package com.fensarel.nwapp_hd.live.traffic;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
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
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.live.HbtData;
import com.fensarel.nwapp_hd.bean.live.HbtExchange;
import com.fensarel.nwapp_hd.bean.live.HbtStaInfoEntity;
import com.fensarel.nwapp_hd.forecast.ForecastTimeDialog;
import com.fensarel.nwapp_hd.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp_hd.live.traffic.dialog.EnvironmentDialog;
import com.fensarel.nwapp_hd.live.traffic.dialog.EnvironmentLackInfoDialog;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.Services;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.Formator;
import com.fensarel.nwapp_hd.util.Utils;
import com.fensarel.nwapp_hd.view.CustomRadioButton;
import com.fensarel.nwapp_hd.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 湖北省环境站实况
 */
public class EnvironmentActivity extends BaseToolBarActivity {

    /**
     * Holds the color legend; addMarkerToMap removes its child and inflates the legend layout that
     * matches the element being drawn.
     */
    private FrameLayout ivColor;
    /**
     * The checked button's text is the element key (AQI, PM2.5, PM10, O3, SO2, CO, NO2) that the
     * drawing methods compare against.
     */
    private RadioGroup elementTab;
    private RadioGroup hourTab;
    /**
     * etTime holds yyyy-MM-dd HH text for hourly mode and etTimeDay holds yyyy-MM-dd text for
     * daily mode; only the field matching type is visible, and only that one is read, stepped and
     * sent.
     */
    private EditText etTime, etTimeDay;
    private LoadingView loadingView;
    private MapView mapView;
    private ImageView ivPanel;
    private BottomSheetBehavior behavior;
    private final static String TAG = "EnvironmentActivity";

    private int typeIndex = 0; //类型默认0
    /**
     * Either "hour" or "day"; it picks which time field is used and is sent as the request type.
     */
    private String type = "hour"; //选择类型，默认：小时

    /**
     * Set once in initView from mapView; every draw clears and repopulates this map.
     */
    private AMap aMap;

    /**
     * Reread from the checked element tab in addMarkerToMap before each draw, so it follows the
     * visible selection.
     */
    private String element = "AQI"; //选择要素，默认：AQI
    /**
     * Latest times the server reported at start-up, in yyyy-MM-dd HH and yyyy-MM-dd form; nextTime
     * will not step past them, and they stay null until those responses arrive.
     */
    private String hourTime, dayTime; //默认的小时、天时间
    /**
     * Each request increments this and keeps its own copy; a callback draws only if its copy still
     * equals the field. Example: requests 3 and 4 are sent and 3 answers last; 3 != 4, so its data
     * is dropped.
     */
    private int requestSerial;
    /**
     * Display form of the requested time. It is set before a request is sent and read by the
     * callbacks for the subtitle and by marker taps for the detail dialog.
     */
    private String formatTime; //格式化的时间

    public EnvironmentActivity() {
        super(R.layout.activity_environment, R.string.title_activity_environment);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Sets up the map, legend, time fields and bottom sheet, then starts the first load.
        // requestFirst comes last because its callbacks write into etTime, etTimeDay, aMap and
        // loadingView, which are all assigned above.
        super.initView(savedInstanceState);
        loadingView = new LoadingView(EnvironmentActivity.this);
        mapView = findViewById(R.id.map_view);
        // MapView needs onCreate with the saved state before getMap is used; the lifecycle
        // overrides near the end forward the remaining calls.
        mapView.onCreate(savedInstanceState);
        // Map settings are applied only when no map has been obtained yet.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.getUiSettings().setRotateGesturesEnabled(false);//禁止旋转
            aMap.getUiSettings().setTiltGesturesEnabled(false);//禁止倾斜
            aMap.getUiSettings().setZoomControlsEnabled(false); //隐藏缩放符号
            //地图定位圆点
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            // The location dot is hidden while location stays enabled, and the my-location button
            // remains available; LOCATION_TYPE_LOCATE is the AMap mode that locates once.
            myLocationStyle.showMyLocation(false);
            myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
            aMap.setMyLocationStyle(myLocationStyle);
            aMap.getUiSettings().setMyLocationButtonEnabled(true);
            aMap.setMyLocationEnabled(true);
        }
        ivColor = (FrameLayout) $(R.id.iv_color);
        // The initial legend is AQI's, which matches the default element; addMarkerToMap replaces
        // it on every draw.
        View v = LayoutInflater.from(this).inflate(R.layout.colorcard_live_aqi, ivColor, false);//color card
        ivColor.addView(v);

        elementTab = findViewById(R.id.element_tab);
        hourTab = findViewById(R.id.hour_tab);
        etTime = findViewById(R.id.time_value); //时间选择
        etTimeDay = findViewById(R.id.time_value_day); //天时间选择

        // Initial camera is zoom level 6 centered on latitude 31.04, longitude 112.5, applied
        // before any data arrives.
        CameraUpdate zoom = CameraUpdateFactory.zoomTo(6f);
        aMap.moveCamera(zoom);
        LatLng latLng = new LatLng(31.04, 112.5);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));

        ivPanel = (ImageView) $(R.id.iv_panel);
        // The sheet opens expanded. The callback set below keeps ivPanel's arrow in step when the
        // sheet is dragged: panel_up when collapsed and panel_down when expanded.
        behavior = BottomSheetBehavior.from(findViewById(R.id.ll_toggle_bar));
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View view, int i) {
                // Only the two settled states change the icon; dragging, settling and hidden
                // states leave it unchanged.
                switch (i) {
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        //collapsed
                        ivPanel.setImageResource(R.mipmap.panel_up);
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        //expanded
                        ivPanel.setImageResource(R.mipmap.panel_down);
                        break;
                }
            }

            @Override
            public void onSlide(View view, float v) {

            }
        });

        // This runs after the map and views are ready, because its callbacks write into them.
        requestFirst(); //请求第一次数据
    }

    @Override
    protected void setListener() {
        // Routes clicks for the toggle bar, prev/next and both time fields to onClick. Either
        // radio group reloads data as soon as its checked button changes.
        super.setListener();

        $(R.id.togglebar).setOnClickListener(this);
        $(R.id.next).setOnClickListener(this);
        $(R.id.prev).setOnClickListener(this);
        etTime.setOnClickListener(this);
        etTimeDay.setOnClickListener(this);

        elementTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The element key is the button's visible label, so changing a label's text
                // changes which branch addMarkerToMap and addArriveMarkerToMap take.
                CustomRadioButton rb = (CustomRadioButton) findViewById(elementTab.getCheckedRadioButtonId());
                element = rb.getText().toString();

                // Title unit: AQI has none, CO uses mg/m³, and every other element uses μg/m³.
                if ("AQI".equals(element)) {
                    setTitle("湖北省环境监测中心观测数据(AQI)");
                } else if ("CO".equals(element)) {
                    setTitle("湖北省环境监测中心观测数据(CO " + "mg/m³)");
                } else {
                    setTitle("湖北省环境监测中心观测数据(" + element + " " + "μg/m³)");
                }

                // Reloads with the current type and time for the newly chosen element; requestData
                // clears the map first.
                requestData();
            }
        });

        hourTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching mode swaps the visible time field and type; requestData then reads the
                // newly visible field, which keeps whatever it last held, such as the start-up
                // latest time.
                if (checkedId == R.id.day) {
                    etTimeDay.setVisibility(View.VISIBLE);
                    etTime.setVisibility(View.GONE);
                    type="day";
                } else if (checkedId == R.id.hour) {
                    etTime.setVisibility(View.VISIBLE);
                    etTimeDay.setVisibility(View.GONE);
                    type="hour";
                }
                requestData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Prev/next step the time field for the current mode, the two time fields open pickers,
        // and the toggle bar opens or closes the bottom sheet.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.next:
                nextTime();
                break;
            case R.id.prev:
                prevTime();
                break;
            case R.id.time_value: //时间格式 yyyy-MM-dd HH
                // The hour picker works in milliseconds: showTimeDialog parses the field text into
                // millis, and the confirmed millis are formatted back to yyyy-MM-dd HH before
                // reloading.
                showTimeDialog(String.valueOf(etTime.getText()), new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long date) {
                        etTime.setText(DateUtils.format(date, "yyyy-MM-dd HH"));
                        requestData();
                    }
                });
                break;
            case R.id.time_value_day:  //时间格式 yyyy-MM-dd
                // The day picker exchanges plain yyyy-MM-dd strings, so the confirmed text goes
                // straight into the field before reloading.
                showDayTimeDialog(String.valueOf(etTimeDay.getText()), new ForecastTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String date) {
                        etTimeDay.setText(date);
                        requestData();
                    }
                });
                break;
            case R.id.togglebar:
                // The icon is set here as soon as the bar is clicked; the sheet callback sets the
                // same icon again once the new state is reached.
                if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    //get current state and collapse or expand panel
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    ivPanel.setImageResource(R.mipmap.panel_up);
                } else {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    ivPanel.setImageResource(R.mipmap.panel_down);
                }
                break;
        }
    }

    /*
     * 日预报时间dialog
     */
    public void showDayTimeDialog(String dateTime, ForecastTimeDialog.OnConfirmListener listener) {
        // The current day text goes under "dateTime" as a string; this dialog and the hour dialog
        // share the fragment tag "editTimeDialog".
        ForecastTimeDialog dialog = new ForecastTimeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("dateTime", dateTime);
        dialog.setArguments(bundle);
        dialog.setConfirmListener(listener);
        dialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    /*
     *  选择时间 格式 yyyy-MM-dd HH
     */
    public void showTimeDialog(String dateTime, AutoStationTimeDialog.OnConfirmListener listener) {
        // Unlike the day picker, this dialog receives the time as epoch milliseconds under
        // "dateTime", parsed from the yyyy-MM-dd HH field text.
        AutoStationTimeDialog dialog = new AutoStationTimeDialog();
        //将给定日期转换为毫秒值
        long millis = DateUtils.parseLongDate(dateTime, "yyyy-MM-dd HH");
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", millis);
        dialog.setArguments(bundle);
        dialog.setConfirmListener(listener);
        dialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    /*
     *  下一个时间
     */
    public void nextTime() {
        // Only the field for the current type is stepped; the other field keeps its value.
        if ("hour".equals(type)) {
            // Steps the hour forward by one, and the result is shown only if it is not later than
            // hourTime. Comparing strings works because both use the same zero-padded yyyy-MM-dd
            // HH layout, so lexical and chronological order agree. hourTime is set by the first
            // hour response in requestFirst; until then the step is not taken.
            String date = Formator.getTimeStrByAmount(etTime.getText().toString(), "yyyy-MM-dd HH", "yyyy-MM-dd HH",
                    1, 11);
            //字符串比较判断哪个日期最新
            if (hourTime != null && hourTime.compareTo(date) >= 0) {
                etTime.setText(date);
                requestData();
            }
        } else {
            // Day mode follows the same rule with dayTime and the yyyy-MM-dd layout. Example: if
            // the field already shows dayTime, one step forward gives a later string, compareTo is
            // negative, and the field and map stay as they are.
            String date = Formator.getTimeStrByAmount(etTimeDay.getText().toString(), "yyyy-MM-dd",
                    "yyyy-MM-dd", 1, 6);
            if (dayTime != null && dayTime.compareTo(date) >= 0) {
                etTimeDay.setText(date);
                requestData();
            }
        }
    }

    /*
     *  前一个时间
     */
    public void prevTime() {
        // Steps the visible field back one unit and reloads. There is no earliest-time check here,
        // so repeated taps keep moving back.
        if ("hour".equals(type)) {
            String date = Formator.getTimeStrByAmount(etTime.getText().toString(), "yyyy-MM-dd HH", "yyyy-MM-dd HH",
                    -1, 11);
            etTime.setText(date);
            requestData();
        } else {
            String date = Formator.getTimeStrByAmount(etTimeDay.getText().toString(), "yyyy-MM-dd",
                    "yyyy-MM-dd", -1, 6);
            etTimeDay.setText(date);
            requestData();
        }
    }

    /*
     *  第一次请求获取最新的数据
     */
    private void requestFirst() {
        // Starts three calls: the latest hour, the latest day, and, once the hour answers, that
        // hour's readings. The loading indicator shown here is dismissed by the readings call and
        // also by the day call, whichever completes.
        loadingView.showLoading();
        aMap.clear(); //清除地图Marker
        // The serial is claimed up front so the chained readings call can be dropped if the user
        // starts another request before it answers.
        final int serial = ++requestSerial;

        //获取最新的一次的小时数据
        Services.getMonitorService().getEnvironmentData("", "hour").enqueue(new DefaultCallBack<HbtData>() {
            @Override
            protected void onSuccess(HbtData data) {
                if (data != null) {
                    String datetime = data.getDatetime();
                    // Server time arrives as yyyy-MM-dd HH:mm:ss and is cut to yyyy-MM-dd HH. That
                    // text fills etTime, becomes the subtitle time and sets the upper bound
                    // nextTime checks.
                    hourTime = DateUtils.reformat(datetime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH");
                    formatTime = hourTime;
                    etTime.setText(hourTime);

                    // The follow-up sends the server's full datetime with the current type, which
                    // stays "hour" unless the user switched tabs in the meantime.
                    Services.getMonitorService().getEnvironmentData(datetime, type).enqueue(new DefaultCallBack<HbtData>() {
                        @Override
                        protected void onSuccess(HbtData data) {
                            // The serial check applies only to this inner call; hourTime,
                            // formatTime and etTime above are written even when a newer request is
                            // running.
                            if (data != null && serial == requestSerial) {
                                // When the server lists missing stations, only those are drawn and
                                // the arrive list is not used. The subtitle then reads zero of
                                // that count, e.g. 0/5站 for five missing stations.
                                List<HbtExchange> arriveList = data.getArriveList();
                                List<HbtStaInfoEntity> lackList = data.getLackSta();
                                //缺测站处理
                                if (lackList != null && lackList.size() > 0) {
                                    addLackToMap(lackList);
                                    setSubtitle(formatTime + " BJT " + 0 + "/" + lackList.size() + "站");
                                } else {
                                    //气象要素绘图
                                    addMarkerToMap(arriveList);
                                }
                            }
                        }

                        @Override
                        protected void onComplete() {
                            super.onComplete();
                            // Dismisses loading only after the readings call; the outer hour
                            // callback's onComplete does not.
                            loadingView.dismiss();
                        }
                    });
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
            }
        });

        //获取最新的一次的天数据
        Services.getMonitorService().getEnvironmentData("", "day").enqueue(new DefaultCallBack<HbtData>() {
            // The day call only fills dayTime and etTimeDay; nothing is drawn from its data.
            @Override
            protected void onSuccess(HbtData data) {
                if (data != null) {
                    String dateTime = data.getDatetime();
                    // Cut to yyyy-MM-dd; this is the bound nextTime compares against in day mode.
                    dayTime = DateUtils.reformat(dateTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                    etTimeDay.setText(dayTime);
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                loadingView.dismiss();
            }
        });
    }


    /*
    * 代表缺测站信息
    * */
    private void addLackToMap(List<HbtStaInfoEntity> mLackList) {
        // Draws the server-listed missing stations as one gray multi-point overlay. Each item
        // carries its HbtStaInfoEntity so a tap can open the missing-station dialog; a null or
        // empty list draws nothing.
        if (mLackList != null && mLackList.size() > 0) {
            MultiPointOverlayOptions markerOptions = new MultiPointOverlayOptions();
            // A single icon inflated from a layout view is shared by every point in the overlay,
            // so no station values appear on these points.
            markerOptions.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).
                    inflate(R.layout.anion_gray_marker, null)));
            markerOptions.anchor(0.5f, 0.5f);
            //将MultiPointOverlayOptions加入到地图中，返回MultipointOverlay
            MultiPointOverlay multipointOverlay = aMap.addMultiPointOverlay(markerOptions);
            List<MultiPointItem> itemsList = new ArrayList<>();

            for (HbtStaInfoEntity data : mLackList) {
                LatLng latLng = new LatLng(data.getLat(), data.getLon());
                MultiPointItem multipointItem = new MultiPointItem(latLng);
                multipointItem.setObject(data);
                itemsList.add(multipointItem);
            }
            //设置要展示的MultiPointItem图层的数据
            multipointOverlay.setItems(itemsList);

            // Sets the map's multi-point click listener; returning true marks the tap as handled.
            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem pointItem) {
                    Object data = pointItem.getObject();
                    // Items whose object is not an HbtStaInfoEntity are ignored here;
                    // addLackMakerToMap installs a listener for HbtExchange items instead.
                    if (data instanceof HbtStaInfoEntity) {
                        showLackOtherMakerInfo((HbtStaInfoEntity) data);
                    }
                    return true;
                }
            });
            loadingView.dismiss();
        }
    }

    /*
     * 请求数据
     */
    private void requestData() {
        // Loads readings for the visible time field and the current type. It clears the map and
        // claims a new serial first, so an older response that answers later cannot draw over this
        // one.
        loadingView.showLoading();
        aMap.clear();
        final int serial = ++requestSerial;
        String time = "";
        //获取传递的时间
        if ("hour".equals(type)) {
            time = etTime.getText().toString() + ":00:00";
            formatTime = DateUtils.reformat(time, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH");
        } else {
            // Day mode sends the bare yyyy-MM-dd text. The 00:00:00 is appended only so the full
            // pattern can parse it into formatTime.
            time = etTimeDay.getText().toString();
            formatTime = DateUtils.reformat(time + " 00:00:00", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
        }

        Services.getMonitorService().getEnvironmentData(time, type).enqueue(new DefaultCallBack<HbtData>() {
            @Override
            protected void onSuccess(HbtData data) {
                // Handles the response the same way as the chained call in requestFirst: null data
                // and stale serials are dropped, and a missing-station list takes priority over
                // readings.
                if (data != null && serial == requestSerial) {
                    List<HbtExchange> arriveList = data.getArriveList();
                    List<HbtStaInfoEntity> lackList = data.getLackSta();
                    //缺测站处理
                    if (lackList != null && lackList.size() > 0) {
                        addLackToMap(lackList);
                        setSubtitle(formatTime + " BJT " + 0 + "/" + lackList.size() + "站");
                    } else {
                        //气象要素绘图
                        addMarkerToMap(arriveList);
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

    /*
     *   实况要素绘图处理
     */
    private void addMarkerToMap(List<HbtExchange> mapDatas) {
        // Sorts stations by whether they have a usable value for the selected element, swaps the
        // legend, sets the subtitle, and draws gray points for missing stations and then colored
        // markers. Every element branch repeats these steps with its own getter and legend layout.
        loadingView.showLoading();
        aMap.clear();

        // The element is taken from the checked tab instead of the field, so the drawing matches
        // what is visible.
        CustomRadioButton rb = (CustomRadioButton) findViewById(elementTab.getCheckedRadioButtonId());
        element = rb.getText().toString();

        // A station counts as missing when its value is null or above 99999. Any other value,
        // including zero and negatives, counts as arrived.
        List<HbtExchange> lackList = new ArrayList<>(); //缺测站
        List<HbtExchange> arriveList = new ArrayList<>();

        // Each branch below uses this same split with its own pollutant getter.
        if ("AQI".equals(element)) { //空气质量指数
            for (HbtExchange detailData : mapDatas) {
                //缺测站
                if (detailData.getAqi() == null || detailData.getAqi() > 99999) {
                    lackList.add(detailData);
                } else {
                    //正常站
                    arriveList.add(detailData);
                }
            }
            ivColor.removeAllViews(); //颜色卡片
            View v = LayoutInflater.from(EnvironmentActivity.this).inflate(R.layout.colorcard_live_aqi, ivColor, false);
            ivColor.addView(v);
            // The subtitle shows stations with a value out of all returned, after the formatted
            // time and BJT; e.g. 42 usable of 50 gives 42/50站.
            setSubtitle(formatTime + " BJT " + arriveList.size() + "/" + mapDatas.size() + "站");
            // Missing-station points are added before the colored markers in every branch.
            addLackMakerToMap(lackList);
            addArriveMarkerToMap(arriveList, formatTime);

        } else if ("PM2.5".equals(element)) { //PM2.5
            // Same split using getPm2d5, followed by the PM2.5 legend.
            for (HbtExchange detailData : mapDatas) {
                //缺测站
                if (detailData.getPm2d5() == null || detailData.getPm2d5() > 99999) {
                    lackList.add(detailData);
                } else {
                    //正常站
                    arriveList.add(detailData);
                }
            }
            ivColor.removeAllViews(); //颜色卡片
            // Each element has its own legend layout; the band limits used for the markers are set
            // in addArriveMarkerToMap.
            View v = LayoutInflater.from(EnvironmentActivity.this).inflate(R.layout.colorcard_live_pm25, ivColor, false);
            ivColor.addView(v);
            setSubtitle(formatTime + " BJT " + arriveList.size() + "/" + mapDatas.size() + "站");
            addLackMakerToMap(lackList);
            addArriveMarkerToMap(arriveList, formatTime);

        } else if ("PM10".equals(element)) { //PM10
            for (HbtExchange detailData : mapDatas) {
                //缺测站
                if (detailData.getPm10() == null || detailData.getPm10() > 99999) {
                    lackList.add(detailData);
                } else {
                    //正常站
                    arriveList.add(detailData);
                }
            }
            ivColor.removeAllViews(); //颜色卡片
            View v = LayoutInflater.from(EnvironmentActivity.this).inflate(R.layout.colorcard_live_pm10, ivColor, false);
            ivColor.addView(v);
            setSubtitle(formatTime + " BJT " + arriveList.size() + "/" + mapDatas.size() + "站");
            addLackMakerToMap(lackList);
            addArriveMarkerToMap(arriveList, formatTime);

        } else if ("O3".equals(element)) { //O3
            for (HbtExchange detailData : mapDatas) {
                //缺测站
                if (detailData.getO3() == null || detailData.getO3() > 99999) {
                    lackList.add(detailData);
                } else {
                    //正常站
                    arriveList.add(detailData);
                }
            }
            ivColor.removeAllViews(); //颜色卡片
            View v = LayoutInflater.from(EnvironmentActivity.this).inflate(R.layout.colorcard_live_o3, ivColor, false);
            ivColor.addView(v);
            setSubtitle(formatTime + " BJT " + arriveList.size() + "/" + mapDatas.size() + "站");
            addLackMakerToMap(lackList);
            addArriveMarkerToMap(arriveList, formatTime);

        } else if ("SO2".equals(element)) { //SO2
            for (HbtExchange detailData : mapDatas) {
                //缺测站
                if (detailData.getSo2() == null || detailData.getSo2() > 99999) {
                    lackList.add(detailData);
                } else {
                    //正常站
                    arriveList.add(detailData);
                }
            }
            ivColor.removeAllViews(); //颜色卡片
            View v = LayoutInflater.from(EnvironmentActivity.this).inflate(R.layout.colorcard_live_so2, ivColor, false);
            ivColor.addView(v);
            setSubtitle(formatTime + " BJT " + arriveList.size() + "/" + mapDatas.size() + "站");
            addLackMakerToMap(lackList);
            addArriveMarkerToMap(arriveList, formatTime);

        } else if ("CO".equals(element)) { //CO
            // CO is split the same way, although its markers are later labeled with getMyView2 so
            // their decimals are kept.
            for (HbtExchange detailData : mapDatas) {
                //缺测站
                if (detailData.getCo() == null || detailData.getCo() > 99999) {
                    lackList.add(detailData);
                } else {
                    //正常站
                    arriveList.add(detailData);
                }
            }
            ivColor.removeAllViews(); //颜色卡片
            View v = LayoutInflater.from(EnvironmentActivity.this).inflate(R.layout.colorcard_live_co, ivColor, false);
            ivColor.addView(v);
            setSubtitle(formatTime + " BJT " + arriveList.size() + "/" + mapDatas.size() + "站");
            addLackMakerToMap(lackList);
            addArriveMarkerToMap(arriveList, formatTime);

        } else if ("NO2".equals(element)) { //NO2
            for (HbtExchange detailData : mapDatas) {
                //缺测站
                if (detailData.getNo2() == null || detailData.getNo2() > 99999) {
                    lackList.add(detailData);
                } else {
                    //正常站
                    arriveList.add(detailData);
                }
            }
            ivColor.removeAllViews(); //颜色卡片
            View v = LayoutInflater.from(EnvironmentActivity.this).inflate(R.layout.colorcard_live_no2, ivColor, false);
            ivColor.addView(v);
            setSubtitle(formatTime + " BJT " + arriveList.size() + "/" + mapDatas.size() + "站");
            addLackMakerToMap(lackList);
            addArriveMarkerToMap(arriveList, formatTime);
        }
    }

    /*
     * 湖北省正常站添加绘图
     */
    private void addArriveMarkerToMap(List<HbtExchange> mapDatas, String time) {
        // Adds one flat, centre-anchored marker per station. The marker layout is one of six,
        // picked by value bands specific to the element, each including its lower bound, and the
        // HbtExchange is stored on the marker for the tap handler.
        if ("AQI".equals(element)) {
            for (HbtExchange detailData : mapDatas) {
                // The value is non-null here because addMarkerToMap already moved null values into
                // the missing list.
                double value = detailData.getAqi();
                LatLng latLng = new LatLng(detailData.getLat(), detailData.getLon());
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.setFlat(true);//设置marker平贴地图效果
                markerOptions.anchor(0.5f, 0.5f).position(latLng);

                // AQI bands start at 0, 50, 100, 150, 200 and 300, with the last band below 9999.
                // Example: 120 is at least 100 and below 150, so it gets cawn3.
                if (value >= 0 && value < 50) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn1, value)));
                } else if (value >= 50 && value < 100) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn2, value)));
                } else if (value >= 100 && value < 150) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn3, value)));
                } else if (value >= 150 && value < 200) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn4, value)));
                } else if (value >= 200 && value < 300) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn5, value)));
                } else if (value >= 300 && value < 9999) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn6, value)));
                }
                //绑定对象
                Marker marker = aMap.addMarker(markerOptions);
                marker.setObject(detailData);

            }
        } else if ("PM2.5".equals(element)) {
            for (HbtExchange detailData : mapDatas) {
                double value = detailData.getPm2d5();
                LatLng latLng = new LatLng(detailData.getLat(), detailData.getLon());
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.setFlat(true);//设置marker平贴地图效果
                markerOptions.anchor(0.5f, 0.5f).position(latLng);

                // PM2.5 breaks at 35, 75, 115, 150 and 250, and the last band includes 9999.
                // Example: 80 is at least 75 and below 115, so it gets cawn3.
                if (value >= 0 && value < 35) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn1, value)));
                } else if (value >= 35 && value < 75) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn2, value)));
                } else if (value >= 75 && value < 115) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn3, value)));
                } else if (value >= 115 && value < 150) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn4, value)));
                } else if (value >= 150 && value < 250) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn5, value)));
                } else if (value >= 250 && value <= 9999) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn6, value)));
                }
                Marker marker = aMap.addMarker(markerOptions);
                //绑定对象
                marker.setObject(detailData);
            }
        } else if ("PM10".equals(element)) {
            for (HbtExchange detailData : mapDatas) {
                double value = detailData.getPm10();
                LatLng latLng = new LatLng(detailData.getLat(), detailData.getLon());
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.setFlat(true);//设置marker平贴地图效果
                markerOptions.anchor(0.5f, 0.5f).position(latLng);

                // PM10 breaks at 50, 150, 250, 350 and 420. Example: 300 is at least 250 and below
                // 350, so it gets cawn4.
                if (value >= 0 && value < 50) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn1, value)));
                } else if (value >= 50 && value < 150) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn2, value)));
                } else if (value >= 150 && value < 250) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn3, value)));
                } else if (value >= 250 && value < 350) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn4, value)));
                } else if (value >= 350 && value < 420) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn5, value)));
                } else if (value >= 420 && value <= 9999) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn6, value)));
                }
                Marker marker = aMap.addMarker(markerOptions);
                marker.setObject(detailData);
            }
        } else if ("O3".equals(element)) {
            for (HbtExchange detailData : mapDatas) {
                double value = detailData.getO3();
                LatLng latLng = new LatLng(detailData.getLat(), detailData.getLon());
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.setFlat(true);//设置marker平贴地图效果
                markerOptions.anchor(0.5f, 0.5f).position(latLng);

                // O3 uses the same break points as PM2.5.
                if (value >= 0 && value < 35) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn1, value)));
                } else if (value >= 35 && value < 75) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn2, value)));
                } else if (value >= 75 && value < 115) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn3, value)));
                } else if (value >= 115 && value < 150) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn4, value)));
                } else if (value >= 150 && value < 250) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn5, value)));
                } else if (value >= 250 && value <= 9999) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn6, value)));
                }
                Marker marker = aMap.addMarker(markerOptions);
                marker.setObject(detailData);
            }
        } else if ("SO2".equals(element)) {
            for (HbtExchange detailData : mapDatas) {
                double value = detailData.getSo2();
                LatLng latLng = new LatLng(detailData.getLat(), detailData.getLon());
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.setFlat(true);//设置marker平贴地图效果
                markerOptions.anchor(0.5f, 0.5f).position(latLng);

                // SO2 breaks at 50, 150, 475, 800 and 1600. Example: 500 is at least 475 and below
                // 800, so it gets cawn4.
                if (value >= 0 && value < 50) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn1, value)));
                } else if (value >= 50 && value < 150) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn2, value)));
                } else if (value >= 150 && value < 475) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn3, value)));
                } else if (value >= 475 && value < 800) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn4, value)));
                } else if (value >= 800 && value < 1600) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn5, value)));
                } else if (value >= 1600 && value <= 9999) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn6, value)));
                }
                Marker marker = aMap.addMarker(markerOptions);
                marker.setObject(detailData);
            }
        } else if ("CO".equals(element)) {
            for (HbtExchange detailData : mapDatas) {
                // Drawn with getMyView2, which keeps fractional mg/m³ values as decimals instead
                // of rounding them to whole numbers.
                Double value = detailData.getCo();
                LatLng latLng = new LatLng(detailData.getLat(), detailData.getLon());
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.setFlat(true);//设置marker平贴地图效果
                markerOptions.anchor(0.5f, 0.5f).position(latLng);

                // CO breaks at 2, 4, 14, 24 and 36. Example: 3.2 is at least 2 and below 4, so it
                // gets cawn2.
                if (value >= 0 && value < 2) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView2(R.layout.environment_marker_cawn1, value)));
                } else if (value >= 2 && value < 4) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView2(R.layout.environment_marker_cawn2, value)));
                } else if (value >= 4 && value < 14) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView2(R.layout.environment_marker_cawn3, value)));
                } else if (value >= 14 && value < 24) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView2(R.layout.environment_marker_cawn4, value)));
                } else if (value >= 24 && value < 36) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView2(R.layout.environment_marker_cawn5, value)));
                } else if (value >= 36 && value <= 9999) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView2(R.layout.environment_marker_cawn6, value)));
                }
                Marker marker = aMap.addMarker(markerOptions);
                marker.setObject(detailData);
            }
        } else if ("NO2".equals(element)) {
            for (HbtExchange detailData : mapDatas) {
                double value = detailData.getNo2();
                LatLng latLng = new LatLng(detailData.getLat(), detailData.getLon());
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.setFlat(true);//设置marker平贴地图效果
                markerOptions.anchor(0.5f, 0.5f).position(latLng);

                // NO2 breaks at 40, 80, 180, 280 and 565. Example: 100 is at least 80 and below
                // 180, so it gets cawn3.
                if (value >= 0 && value < 40) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn1, value)));
                } else if (value >= 40 && value < 80) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn2, value)));
                } else if (value >= 80 && value < 180) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn3, value)));
                } else if (value >= 180 && value < 280) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn4, value)));
                } else if (value >= 280 && value < 565) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn5, value)));
                } else if (value >= 565 && value <= 9999) {
                    markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.environment_marker_cawn6, value)));
                }
                Marker marker = aMap.addMarker(markerOptions);
                marker.setObject(detailData);
            }
        }

        //点击监听设置
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Every marker shares this listener. It passes the station and the time string
                // given to this method to showMarkerDetail, and returning true marks the tap as
                // handled.
                Object data = marker.getObject();
                if (data instanceof HbtExchange) {
                    showMarkerDetail((HbtExchange) data, time);
                }
                return true;
            }
        });
        loadingView.dismiss();
    }

    /*
     * 湖北省缺测站绘图
     */
    private void addLackMakerToMap(List<HbtExchange> lackDatas) {
        // Same overlay as addLackToMap, but for HbtExchange stations that lack a value for the
        // current element. Its click listener opens the missing-station dialog through
        // showLackMakerInfo.
        if (lackDatas != null && lackDatas.size() > 0) {
            MultiPointOverlayOptions markerOptions = new MultiPointOverlayOptions();
            markerOptions.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).
                    inflate(R.layout.anion_gray_marker, null)));

            markerOptions.anchor(0.5f, 0.5f);
            //将MultiPointOverlayOptions加入到地图中，返回MultipointOverlay
            MultiPointOverlay multipointOverlay = aMap.addMultiPointOverlay(markerOptions);
            List<MultiPointItem> itemsList = new ArrayList<>();

            for (HbtExchange data : lackDatas) {
                LatLng latLng = new LatLng(data.getLat(), data.getLon());
                MultiPointItem multipointItem = new MultiPointItem(latLng);
                multipointItem.setObject(data);
                itemsList.add(multipointItem);
            }
            //设置要展示的MultiPointItem图层的数据
            multipointOverlay.setItems(itemsList);

            aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
                @Override
                public boolean onPointClick(MultiPointItem pointItem) {
                    Object data = pointItem.getObject();
                    if (data instanceof HbtExchange) {
                        showLackMakerInfo((HbtExchange) data);
                    }
                    return true;
                }
            });
            loadingView.dismiss();
        }
    }


    /*
     * 显示缺测站信息
     */
    private void showLackOtherMakerInfo(HbtStaInfoEntity detailData) {
        // Both missing-station paths open EnvironmentLackInfoDialog under the key "staInfoEntity"
        // with the same fragment tag. This path stores an HbtStaInfoEntity there.
        Bundle bundle = new Bundle();
        bundle.putSerializable("staInfoEntity", detailData);
        EnvironmentLackInfoDialog lackMakerDialog = new EnvironmentLackInfoDialog();
        lackMakerDialog.setArguments(bundle);
        lackMakerDialog.show(getSupportFragmentManager(), "lackAutoStationDialog");
    }

    /**
     * Stores an HbtExchange under the same "staInfoEntity" key that showLackOtherMakerInfo uses
     * for HbtStaInfoEntity, so one key carries two value types.
     */
    public void showLackMakerInfo(HbtExchange detailData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("staInfoEntity", detailData);
        EnvironmentLackInfoDialog lackMakerDialog = new EnvironmentLackInfoDialog();
        lackMakerDialog.setArguments(bundle);
        lackMakerDialog.show(getSupportFragmentManager(), "lackAutoStationDialog");
    }


    /*
     *  湖北地图要素详情
     */
    private void showMarkerDetail(HbtExchange mapData, String time) {
        // The time was captured when the markers were drawn, but type is read from the field at
        // tap time.
        Bundle bundle = new Bundle();
        bundle.putSerializable("HbtExchange", mapData);
        bundle.putString("type", type);
        bundle.putString("datetime", time);
        EnvironmentDialog dialog = new EnvironmentDialog();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "Dialog");
    }


    /**
     * MapView receives the activity's resume, pause and destroy calls through these overrides,
     * matching the onCreate call in initView.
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
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("typeIndex", typeIndex);
        Log.e(TAG, "onSaveInstanceState: index = " + typeIndex);
    }

    /*
     * 将View转化为Bitmap(站点数值)
     */
    protected View getMyView(int viewID, double marker) {
        // Inflates a marker layout and writes the value rounded to a whole number into
        // tv_marker_value; e.g. 37.6 shows as 38.
        View view = getLayoutInflater().inflate(viewID, null);
        TextView markerText = (TextView) view.findViewById(R.id.tv_marker_value);
        // Values of 0 or below, and 9999 or above, leave the label as the layout defines it, so a
        // reading of exactly 0 shows no number.
        if (marker > 0 && marker < 9999) {
            markerText.setText("" + String.format("%1$.0f", marker));
        }
        return view;
    }

    /*
     * 将View转化为Bitmap(站点数值)
     */
    protected View getMyView2(int viewID, double marker) {
        // Same as getMyView, except the label comes from the value's default string passed through
        // Utils.deleteZero; e.g. 1.2 passes "1.2".
        View view = getLayoutInflater().inflate(viewID, null);
        TextView markerText = (TextView) view.findViewById(R.id.tv_marker_value);
        // The same open range as getMyView decides whether the label is written.
        if (marker > 0 && marker < 9999) {
            markerText.setText(Utils.deleteZero(marker + ""));
        }
        return view;
    }
}
