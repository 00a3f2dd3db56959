package com.fensarel.nwapp_hd.live.traffic;

import android.graphics.Color;
import android.util.Log;
import android.widget.AutoCompleteTextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.google.gson.Gson;
import com.fensarel.nwapp_hd.MyApplication;
import com.fensarel.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_hd.bean.station.BoundaryData;
import com.fensarel.nwapp_hd.bean.station.LatLon;
import com.fensarel.nwapp_hd.speaker.AsrFinishJsonData;
import com.fensarel.nwapp_hd.speaker.AsrPartialJsonData;
import com.fensarel.nwapp_hd.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp_hd.view.VoiceView;
import java.util.ArrayList;
import java.util.List;

public class AutoStationActivity extends BaseToolBarActivity implements AMap.OnMapLoadedListener, EventListener {
    private AutoCompleteTextView autoCompleteTextView;
    private EventManager asr;
    private boolean isVoiceRecognised = false;
    /**
     * Starts empty, so a success with no final partial result puts empty text in the field.
     */
    String final_result = "";

    private BoundaryData autoStationCjly;
    private List<Polyline> cjlyPolylines;
    private Polyline cjlyPolyline;
    private AMap aMap;

    /**
     * Runs off the main thread. It hides the city lines first, then shows the county boundary,
     * reusing the cached lines when present.
     */
    private void showCjlyBoundary() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                hideShowCityPolyline(false);
                // Boundary lines are built only once: a non-empty list means they are already on
                // the map, so they are just shown again instead of being added twice.
                if (cjlyPolylines != null && cjlyPolylines.size() != 0) {
                    hideShowCjlyPolyline(true);
                    return;
                }
                autoStationCjly = MyApplication.getCjlyCounty();
                List<List<LatLon>> listBound = autoStationCjly.getBound();
                // Each inner list of the bound is one outline and becomes its own red polyline, 3
                // pixels wide.
                for (int e = 0; e < listBound.size(); e++) {
                    List<LatLon> latLons = listBound.get(e);
                    List<LatLng> latLngs = new ArrayList<>();
                    for (int i = 0; i < latLons.size(); i++) {
                        latLngs.add(new LatLng(latLons.get(i).getLat(), latLons.get(i).getLon()));
                    }
                    //追加折线图的Option对象
                    PolylineOptions polylineOptions = new PolylineOptions().width(3).addAll(latLngs).color(Color.RED);
                    cjlyPolyline = aMap.addPolyline(polylineOptions);
                    cjlyPolylines.add(cjlyPolyline);
                }

            }
        }).start();
    }

    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        @Override
        public void onStop() {

        }

        @Override
        public void onFirst() {

        }

        @Override
        public void onLast() {

        }

        @Override
        public void onFrame(int frameIndex) {

        }

        @Override
        public void onSlide(int progress) {

        }

        @Override
        public void onNext() {

        }

        @Override
        public void onPrev() {

        }

        @Override
        public void onPlay() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onLoadSuceess() {

        }
    }

    private VoiceView voiceView;
    /**
     * 语音识别 回调方法
     */
    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        // Event names are matched exactly, and name must not be null.
        if (name.equals("asr.ready")) {
            // 引擎准备就绪，可以开始说话
        } else if (name.equals("asr.begin")) {
            // 识别开始
        } else if (name.equals("asr.end")) {
            // 识别结束
            if (params != null && !params.isEmpty()) {

            }
        } else if (name.equals("asr.partial")) {
            if (params != null && !params.isEmpty()) {

            }
            parseAsrPartialJsonData(params);
        } else if (name.equals("asr.finish")) {
            // 识别完成
            voiceView.dismiss();
            // The dialog is closed and the engine told to stop before the result is parsed.
            asr.send("asr.stop", null, null, 0, 0);
            if (params != null && !params.isEmpty()) {
            }
            Log.d("AutoStationActivity", "Result Params:" + params);
            parseAsrFinishJsonData(params);
        }
    }


    //解析 ASR 数据
    private void parseAsrPartialJsonData(String data) {
        Log.d("AutoStationActivity", "parseAsrPartialJsonData data:" + data);
        Gson gson = new Gson();
        AsrPartialJsonData asrPartialJsonData = gson.fromJson(data, AsrPartialJsonData.class);
        String resultType = asrPartialJsonData.getResult_type();

        Log.d("AutoStationActivity", "resultType:" + resultType);

        // Only partial results typed "final_result" update final_result. Other types are ignored,
        // so the text kept is the last completed sentence.
        if ((resultType == null) || !resultType.equals("final_result")) {
            return;
        }

        final_result = asrPartialJsonData.getBest_result();
        Log.d("AutoStationActivity", "parseAsrPartialJsonData-------final_result: " + final_result);
    }

    //解析 ASR 结果数据
    private void parseAsrFinishJsonData(String data) {
        Log.d("AutoStationActivity", "parseAsrFinishJsonData data:" + data);
        Gson gson = new Gson();
        AsrFinishJsonData asrFinishJsonData = gson.fromJson(data, AsrFinishJsonData.class);

        String desc = asrFinishJsonData.getDesc();

        // Only this exact desc counts as success. Any other value returns early and leaves the
        // text field unchanged.
        if ((desc == null) || (!desc.equals("Speech Recognize success."))) {
            asrFinishJsonData.getError();
            asrFinishJsonData.getSub_error();

            return;
        }

        Log.d("AutoStationActivity", "parseAsrFinishJsonData========: " + final_result);
        autoCompleteTextView.setText(final_result);
        // Puts the cursor after the inserted text.
        autoCompleteTextView.setSelection(final_result.length());
        isVoiceRecognised = false;
        return;
    }


}
