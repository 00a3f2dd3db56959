/*
 * Builds the map's custom info window for one station. Every window comes from the station passed
 * to the constructor, not from the marker argument, so all markers using one adapter instance show
 * that same station. The window shows number, name, latitude, longitude and altitude. Its detail
 * button asks the monitor service for a live-video URL by station id, then opens
 * SimpleVideoPlayerActivity with that URL and the station name as its title. strFormat is a
 * standalone helper that the window code does not call.
 */
package com.fensarel.nwapp_hd.forecast;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.live.StaInfoEntity;
import com.fensarel.nwapp_hd.contact.SimpleVideoPlayerActivity;
import com.fensarel.nwapp_hd.net.DefaultCallBack;
import com.fensarel.nwapp_hd.net.Services;
import com.fensarel.nwapp_hd.util.Utils;

public class CameraInfoWin4LiveVideoAdapter implements AMap.InfoWindowAdapter {
    private Context mContext;
    private StaInfoEntity element;
    public CameraInfoWin4LiveVideoAdapter(Context context, StaInfoEntity staInfoEntity) {
        this.mContext = context;
        element=staInfoEntity;
    }

    /**
     * 监听自定义infowindow窗口的infocontents事件回调
     */
    @Override
    public View getInfoContents(Marker marker) {
        // getInfoWindow always returns a view, so this contents callback supplies nothing.
        return null;
    }

    /**
     * 监听自定义infowindow窗口的infowindow事件回调
     */
    @Override
    public View getInfoWindow(Marker marker) {
        // A fresh view is inflated on every call, and the marker is never consulted; only the
        // stored element is.
        View view = initView(element);
        return view;
    }

    /**
     * 初始化视图
     */
    private View initView(StaInfoEntity item) {
        View infoWindow = LayoutInflater.from(mContext).inflate(
                R.layout.live_camera_dialog, null);
        TextView stationNum = infoWindow.findViewById(R.id.stationNum);
        TextView stationName = infoWindow.findViewById(R.id.stationName);
        TextView alt = infoWindow.findViewById(R.id.tv_alt);
        TextView lat = infoWindow.findViewById(R.id.tv_lat);
        TextView lon = infoWindow.findViewById(R.id.tv_lon);
        stationNum.setText(item.getSid());
        stationName.setText(item.getName());
        lat.setText(String.format(mContext.getString(R.string.lat_text), item.getLat()));
        lon.setText(String.format(mContext.getString(R.string.lon_text), item.getLon()));
        // A missing altitude shows as a dash; otherwise the value goes through Utils.deleteZero
        // and gets an " m" suffix.
        if(item.getAlt()==null){
            alt.setText("-");
        }else{
            alt.setText(Utils.deleteZero(item.getAlt()) + " m");
        }
        infoWindow.findViewById(R.id.btn_look_detail).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The stream is looked up by station id on each press. The player opens
                        // only when the response has a non-empty "result" string; otherwise the
                        // press ends with nothing shown by this code.
                        Services.getMonitorService().getLiveVideoUrlByName(element.getSid()).enqueue(
                                new DefaultCallBack<JSONObject>(mContext){
                                    @Override
                                    protected void onSuccess(JSONObject data) {
                                        if(data!=null){
                                            String url = data.getString("result");
                                            if(url!=null&&!url.isEmpty()){
                                                Intent intent = new Intent(mContext, SimpleVideoPlayerActivity.class);
                                                intent.putExtra("url",url);
                                                intent.putExtra("title",element.getName());
                                                mContext.startActivity(intent);
                                            }
                                        }
                                    }
                                }
                        );
                    }
                }
        );
        return infoWindow;
    }

    /**
     * Returns a dash for empty or null input, the literal text "null" and the value "999999"; any
     * other string comes back unchanged.
     */
    public String strFormat(String param) {
        if (TextUtils.isEmpty(param)
                || "null".equals(param)
                || ("999999").equals(param)) {
            return "-";
        } else {
            return param;
        }

    }
}
