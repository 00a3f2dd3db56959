package com.fensarel.nwapp_hd.live.traffic;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.FeaturesGeoBean;
import com.fensarel.nwapp_hd.bean.PropertiesBean;
import com.fensarel.nwapp_hd.bean.RainDataGeoJsonResponse;
import com.fensarel.nwapp_hd.bean.RainOverlayResponse;
import com.fensarel.nwapp_hd.bean.base.PageResult;
import com.fensarel.nwapp_hd.bean.live.AutoStationUtil;
import com.fensarel.nwapp_hd.bean.tile.RadarResponse;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.MonitorService;
import com.fensarel.nwapp_hd.net.api.TileService;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.Formator;
import com.fensarel.nwapp_hd.util.ToastUtil;
import com.fensarel.nwapp_hd.util.Utils;
import com.fensarel.nwapp_hd.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp_hd.view.VoiceView;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AutoStationActivity extends BaseToolBarActivity implements AMap.OnMapLoadedListener, EventListener {

    private AMap aMap;

    String adCode = "";

    /**
     * All callbacks are empty. Frames are drawn through the playFrame override instead.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        @Override
        public void onLoadSuceess() {
        }

        @Override
        public void onPlay() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onSlide(int frame) {
        }

        @Override
        public void onFrame(int frame) {
        }

        @Override
        public void onFirst() {
        }

        @Override
        public void onLast() {
        }

        @Override
        public void onNext() {
        }

        @Override
        public void onPrev() {
        }
    }

    private void requestRainOverlay() {
        // Removes the previous overlay before the new request, so results never stack.
        clearMap();
        String formatTime = null;
        if (isSingleType) {
            long time = DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH");
            String timeStr = DateUtils.format(time, "yyyy年MM月dd日HH时");
            // The chosen hour is shown as BJT in the subtitle but sent 8 hours earlier, so 14时
            // goes out as 06时 of the same day. When isSingleType is false, formatTime stays null
            // and is passed as null.
            formatTime = DateUtils.addHours(time, -8) + "";
            int index = 0;
            // If areaPlanType is not in rainOverTimeArr, index stays 0 and the subtitle shows the
            // 1h label.
            for (int i = 0; i < rainOverTimeArr.length; i ++) {
                if (rainOverTimeArr[i].equals(areaPlanType)) {
                    index = i;
                    break;
                }
            }
            subtitle.setText(timeStr + "BJT\n" + rainOverTimeStrArr[index]);
        }
        Call<RainOverlayResponse> rainOverlay = RetrofitUtil.getService(MonitorService.class)
                .getRainOverlay(areaPlan, areaPlanType, formatTime);
        rainOverlay.enqueue(new DefaultCallBack<RainOverlayResponse>(){
            @Override
            protected void onSuccess(RainOverlayResponse dto) {
                if (dto != null){
                    RainDataGeoJsonResponse dataGeojson = dto.getDataGeojson();
                    if (dataGeojson != null) {
                        List<FeaturesGeoBean> features = dataGeojson.getFeatures();
                        for (FeaturesGeoBean feature : features) {
                            double value = feature.getProperties().getValue();
                            String fillColor = "";
                            // Each band includes its lower bound and excludes its upper bound.
                            // Values below 1 fall to the light grey default. For pre1h, exactly
                            // 1.6 is drawn in the second colour.
                            if (areaPlanType.equals("pre1h")) {
                                if (value >= 1 && value < 1.6) {
                                        fillColor = "rgb(166,242,143)";
                                }else if (value >= 1.6 && value < 7) {
                                        fillColor = "rgb(61,186,61)";
                                    }else if (value >= 7 && value < 15) {
                                        fillColor = "rgb(97,184,255)";
                                    }else if (value >= 15 && value < 40) {
                                        fillColor = "rgb(0,0,225)";
                                    }else if (value >= 40 && value < 50) {
                                        fillColor = "rgb(250,0,250)";
                                    }else if (value >= 50) {
                                        fillColor = "rgb(128,0,64)";
                                    }else {
                                        fillColor = "rgb(245,243,241)";
                                    }
                            }else if (areaPlanType.equals("pre3h")) {
                                if (value >= 1 && value < 3) {
                                        fillColor = "rgb(166,242,143)";
                                    }else if (value >= 3 && value < 10) {
                                        fillColor = "rgb(61,186,61)";
                                    }else if (value >= 10 && value < 20) {
                                        fillColor = "rgb(97,184,255)";
                                    }else if (value >= 20 && value < 50) {
                                        fillColor = "rgb(0,0,225)";
                                    }else if (value >= 50 && value < 70) {
                                        fillColor = "rgb(250,0,250)";
                                    }else if (value >= 70) {
                                        fillColor = "rgb(128,0,64)";
                                    }else {
                                        fillColor = "rgb(245,243,241)";
                                    }
                            }else if (areaPlanType.equals("pre6h")) {
                                    if (value >= 1 && value < 4) {
                                        fillColor = "rgb(166,242,143)";
                                    }else if (value >= 4 && value < 13) {
                                        fillColor = "rgb(61,186,61)";
                                    }else if (value >= 13 && value < 25) {
                                        fillColor = "rgb(97,184,255)";
                                    }else if (value >= 25 && value < 60) {
                                        fillColor = "rgb(0,0,225)";
                                    }else if (value >= 60 && value < 120) {
                                        fillColor = "rgb(250,0,250)";
                                    }else if (value >= 120) {
                                        fillColor = "rgb(128,0,64)";
                                    }else {
                                        fillColor = "rgb(245,243,241)";
                                    }
                            }else if (areaPlanType.equals("pre12h")) {
                                if (value >= 1 && value < 5) {
                                        fillColor = "rgb(166,242,143)";
                                    }else if (value >= 5 && value < 15) {
                                        fillColor = "rgb(61,186,61)";
                                    }else if (value >= 15 && value < 30) {
                                        fillColor = "rgb(97,184,255)";
                                    }else if (value >= 30 && value < 70) {
                                        fillColor = "rgb(0,0,225)";
                                    }else if (value >= 70 && value < 140) {
                                        fillColor = "rgb(250,0,250)";
                                    }else if (value >= 140) {
                                        fillColor = "rgb(128,0,64)";
                                    }else {
                                        fillColor = "rgb(245,243,241)";
                                    }
                            }else if (areaPlanType.equals("pre24h")) {
                                if (value >= 1 && value < 10) {
                                        fillColor = "rgb(166,242,143)";
                                    }else if (value >= 10 && value < 25) {
                                        fillColor = "rgb(61,186,61)";
                                    }else if (value >= 25 && value < 50) {
                                        fillColor = "rgb(97,184,255)";
                                    }else if (value >= 50 && value < 100) {
                                        fillColor = "rgb(0,0,225)";
                                    }else if (value >= 100 && value < 250) {
                                        fillColor = "rgb(250,0,250)";
                                    }else if (value >= 250) {
                                        fillColor = "rgb(128,0,64)";
                                    }else {
                                        fillColor = "rgb(245,243,241)";
                                    }
                            }

                            List<List<Double>> coordinates = feature.getGeometry().getCoordinates();
                            PolygonOptions polygonOptions = new PolygonOptions();
                            for (List<Double> doubles : coordinates) {
                                // GeoJSON stores each point as [longitude, latitude], so index 1
                                // is passed as the latitude.
                                polygonOptions.add(new LatLng(doubles.get(1),doubles.get(0)));
                            }
                            // Pulls the components out of "rgb(r,g,b)". For example,
                            // "rgb(61,186,61)" becomes "61,186,61" and then Color.rgb(61,186,61).
                            // An empty fillColor, left when areaPlanType matches none of the five
                            // types, falls back to white.
                            if (fillColor.contains("(")) {
                                fillColor = fillColor.substring(fillColor.indexOf("(")+1, fillColor.lastIndexOf(")"));
                            }else {
                                fillColor = "255,255,255";
                            }
                            String[] split = fillColor.split(",");
                            polygonOptions.strokeWidth(2)
                                    .strokeColor(Color.RED)
                                    .fillColor(Color.rgb(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2])));
                            Polygon polygon = aMap.addPolygon(polygonOptions);
                            polygonList.add(polygon);
                        }
                        // Markers are added in a separate pass, only after every polygon has been
                        // added.
                        for (FeaturesGeoBean feature : features) {
                            PropertiesBean properties = feature.getProperties();
                            String areaName = properties.getAreaName();
                            double lat = properties.getLat();
                            double lon = properties.getLon();
                            double value = properties.getValue();
                            BigDecimal bigDecimal = new BigDecimal(value);
                            // new BigDecimal(double) takes the exact binary value and rounds it
                            // half up to one decimal. For example, 2.25 becomes 2.3.
                            double v = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

                            MarkerOptions markerOptions = new MarkerOptions();
                            View inflate = LayoutInflater.from(AutoStationActivity.this).inflate(R.layout.rain_fall_marker_view, null);
                            ((TextView) inflate.findViewById(R.id.tv_name)).setText(areaName);
                            ((TextView) inflate.findViewById(R.id.tv_value)).setText(Utils.deleteZero(v));
                            markerOptions.icon(BitmapDescriptorFactory.fromView(inflate));
                            markerOptions.position(new LatLng(lat, lon));
                            markerOptions.anchor(0.5f, 0.5f);
                            Marker marker = aMap.addMarker(markerOptions);
                            polygonMarkerList.add(marker);
                        }
                    }
                }
            }
        });
    }


    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
    private GroundOverlay gol;
    private PlayerAssistor playerAssistor;
    private List<SimpleTarget<Bitmap>> targets;
    private TextView tvRadarTitle;
    private TextView tvRainOverlay;
    private Bitmap[] bitmaps;

    /**
     * 展示雷达图
     */
    private void showRadarImg() {
        String str = etSingleTimeValue.getText().toString();
        long time = DateUtils.parseLongDate(str, "yyyy-MM-dd HH");
        // Moves the chosen hour back 9 hours (32,400,000 ms) before the radar query, so "…10" is
        // sent as "…01". That is one hour more than the 8-hour shift used for the rain overlay.
        time = time - 9 * 60 * 60 * 1000;
        str = DateUtils.format(time, "yyyy-MM-dd HH");
        // Removes the previous radar overlay and stops the previous player before loading again.
        // Otherwise two animations would write to the map.
        if (gol != null)
            gol.remove();
        if (playerAssistor != null) {
            playerAssistor.stop();
        }

        final Call<PageResult<RadarResponse>> callback = RetrofitUtil.getService(TileService.class).listRadar(str);
        callback.enqueue(new Callback<PageResult<RadarResponse>>() {
            @Override
            public void onResponse(Call<PageResult<RadarResponse>> call, Response<PageResult<RadarResponse>> response) {
                if (response.isSuccessful()) {
                    PageResult<RadarResponse> body = response.body();
                    ArrayList<RadarResponse> content = body.getContent();
                    long currentTime = DateUtils.bjToUtc(new Date().getTime());
                    // Drops frames whose time is later than now, with now converted to UTC to
                    // match getDt. The i-- re-checks the index that the removal shifted down.
                    for (int i = 0; i < content.size(); i ++) {
                        Log.d("AutoStationActivity", "onResponse: " + content.get(i).getDtStr());
                        if (currentTime < content.get(i).getDt()) {
                            content.remove(i);
                            i --;
                        }
                    }
                    // The size is read after the filter loop, so dropped future frames are not
                    // counted. Zero remaining frames gives the toast and no dialog.
                    int size = body.getContent().size();
                    if (size == 0) {
                        ToastUtil.showToast("暂无雷达数据");
                    }else {
                        Log.d("AutoStationActivity", "onResponse: " + size);

                        // The dialog's maximum equals the number of frames kept after filtering.
                        final ProgressDialog progressDialog = new ProgressDialog(AutoStationActivity.this);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);    // 进度条风格，风格为长形，有水平进度百分比
                        progressDialog.setMessage("数据加载中...");    // 提示消息
                        progressDialog.setMax(size);    // 进度最大值
                        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (targets != null) {
                                    for (SimpleTarget<Bitmap> target : targets) {
                                    }
                                }
                                // 取消请求
                                if (callback != null) {
                                    callback.cancel();
                                }
                                bitmaps = null;
                                dialog.dismiss();
                                // Cancelling the loading dialog closes the whole activity, not
                                // just the radar.
                                finish();
                            }
                        });
                        progressDialog.show();

                        targets = new ArrayList<>();
                        bitmaps = new Bitmap[size];

                        // The four values are read by index 0 to 3 for both the bounds and the
                        // camera centre.
                        final float[] minLonMaxLat = AutoStationUtil.lonlatMap.get("hb");
                        final GroundOverlayOptions groundOverlayOptions = new GroundOverlayOptions()
                                .positionFromBounds(getRadarBound(minLonMaxLat[0], minLonMaxLat[1],
                                        minLonMaxLat[2], minLonMaxLat[3]))
                                .transparency(0.2f);
                        gol = aMap.addGroundOverlay(groundOverlayOptions);
                        // The camera centre averages the same index pairs that were used for the
                        // bounds.
                        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng((minLonMaxLat[0] + minLonMaxLat[2]) / 2,
                                (minLonMaxLat[1] + minLonMaxLat[3]) / 2)));

                        for (int i = 0; i < size; i ++) {
                            final int finalI = i;
                            Log.d("AutoStationActivity", "ImageUrl: " + body.getContent().get(size - 1 - i).getImageUrl());
                            SimpleTarget<Bitmap> bitmapTarget = Glide.with(AutoStationActivity.this)
                                    .asBitmap()
                                    .load(body.getContent().get(size - 1 - i).getImageUrl())
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(new SimpleTarget<Bitmap>() {

                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            // Glide callbacks can finish in any order. Storing by
                                            // finalI keeps the frame order fixed however the loads
                                            // complete.
                                            bitmaps[finalI] = resource;
                                            progressDialog.setProgress(getCachedCount(bitmaps, size));

                                            // Playback starts and the dialog closes only once
                                            // every slot is filled. The load that fills the last
                                            // empty slot is the one that starts the player.
                                            if (loadAll()) {
                                                progressDialog.dismiss();
                                                try {
                                                    PlayerAssistor.Option option = new PlayerAssistor.Option(size);
                                                    option.setAutoStart(true);
                                                    option.setLoop(true);
                                                    option.setDelay(500L);
                                                    playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                                        @Override
                                                        public void playFrame(int i) {
                                                            // A frame index at or beyond size stops the player
                                                            // instead of reading past the array.
                                                            if (i >= size) {
                                                                playerAssistor.stop();
                                                            }else {
                                                                // bitmaps is set to null when the dialog is
                                                                // cancelled, and a slot can still be empty. Either
                                                                // way the frame is skipped instead of throwing.
                                                                if (i < 0 || bitmaps == null || bitmaps[i] == null) {
                                                                    return;
                                                                }
                                                                gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps[i]));
                                                                // Frame times are UTC. utcToBj converts them so the
                                                                // title can be shown in BJT.
                                                                tvRadarTitle.setText(sdf.format(new Date(DateUtils.utcToBj(body.getContent().get(size - 1 - i).getDt()))) + " BJT");
                                                            }
                                                        }
                                                    };
                                                    playerAssistor.play();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                        // Counts the filled slots. This count is the dialog
                                        // progress, out of a maximum of size.
                                        private int getCachedCount(Bitmap[] bitmaps, int size) {
                                            int value = 0;
                                            for (int i = 0; i < size; i ++) {
                                                if (bitmaps[i] != null)
                                                    value ++;
                                            }
                                            return value;
                                        }

                                        private boolean loadAll() {
                                            for (int i = 0; i < size; i ++) {
                                                if (bitmaps[i] == null)
                                                    return false;
                                            }
                                            return true;
                                        }
                                    });
                            targets.add(bitmapTarget);
                        }
                    }
                }else {
                    ToastUtil.showToast("暂无雷达数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<RadarResponse>> call, Throwable t) {
                ToastUtil.showToast("暂无雷达数据");
            }
        });
    }


    /**
     * Arguments go to LatLng in the order given. The first two form the south-west corner and the
     * last two form the north-east corner.
     */
    private LatLngBounds getRadarBound(float minLon, float minLat, float maxLon, float maxLat) {
        LatLng southwest = new LatLng(minLon, minLat);
        LatLng northeast = new LatLng(maxLon, maxLat);
        return new LatLngBounds(southwest, northeast);
    }


    private EventManager asr;
    private AutoCompleteTextView autoCompleteTextView;
    private VoiceView voiceView;

    /**
     * Clears the input before recognition starts. Volume callbacks are turned off with
     * accept-audio-volume set to false.
     */
    private void start() {
        autoCompleteTextView.setText("");
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("accept-audio-volume", false);
        String json = new JSONObject(params).toString();
        asr.send("asr.start", json, null, 0, 0);
    }

    /**
     * Hides the voice view and then tells the recogniser to stop.
     */
    private void stop() {
        voiceView.dismiss();
        asr.send("asr.stop", null, null, 0, 0);
    }


    private List<Polygon> polygonList;
    private List<Marker> polygonMarkerList;

    private String hourType = "hour";
    private boolean isSingleType = true; // 是否单要素
    private EditText etSingleTimeValue;

    /**
     * 1小时、3小时、6小时、12小时、24小时
     */
    private String[] rainOverTimeArr = {"pre1h", "pre3h", "pre6h", "pre12h", "pre24h"};
    private String[] rainOverTimeStrArr = {"1h面雨量", "3h面雨量", "6h面雨量", "12h面雨量", "24h面雨量"};
    /**
     * Sent unchanged as the first argument of every rain-overlay request.
     */
    private String areaPlan = "10";
    /**
     * Defaults to the 1h overlay, the first entry of rainOverTimeArr.
     */
    private String areaPlanType = rainOverTimeArr[0];

    public void prevTime() {

        String dt = etSingleTimeValue.getText().toString();
        try {
            if (AutoStationUtil.isHourType(hourType)) {
                // Steps back one hour. 11 and 12 match the values of Calendar.HOUR_OF_DAY and
                // Calendar.MINUTE.
                dt = Formator.getTimeStrByAmount(dt, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -1, 11);
                Date current = new Date();
                // A step more than 10 days before now is rejected and the field is left unchanged.
                // 10*24*60*60*1000 is 864,000,000 and still fits in an int.
                if (current.getTime() - DateUtils.parseDate(dt, "yyyy-MM-dd HH").getTime() - 10*24*60*60*1000 > 0) { // 只能查询十天以内的小时数据
                    AutoStationActivity.this.showToast("只能查询10天以内的小时数据！");
                    return;
                }
            }else if (AutoStationUtil.isOneMinute(hourType)) {
                dt = Formator.getTimeStrByAmount(dt, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -1, 12);
                Date current = new Date();
                if (current.getTime() - DateUtils.parseDate(dt, "yyyy-MM-dd HH:mm").getTime() - 5*24*60*60*1000 > 0) { // 只能查询五天以内的数据
                    AutoStationActivity.this.showToast("只能查询5天以内的小时数据！");
                    return;
                }
            }else {
                dt = Formator.getTimeStrByAmount(dt, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -5, 12);
                Date current = new Date();
                if (current.getTime() - DateUtils.parseDate(dt, "yyyy-MM-dd HH:mm").getTime() - 5*24*60*60*1000 > 0) { // 只能查询五天以内的数据
                    AutoStationActivity.this.showToast("只能查询5天以内的小时数据！");
                    return;
                }
            }
            // The field is updated only after the range check passes.
            etSingleTimeValue.setText(dt);
            // A selected, visible rain-overlay tab takes priority over the station data.
            if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                requestRainOverlay();
            }else {
                if (AutoStationUtil.isOneMinute(hourType)) {
                    requestMinuteData();
                }else {
                    searchElementData(adCode);
                    // The radar is reloaded only when it is already playing, so it follows the new
                    // hour.
                    if (playerAssistor != null && playerAssistor.isPlaying()) {
                        showRadarImg();
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

}
