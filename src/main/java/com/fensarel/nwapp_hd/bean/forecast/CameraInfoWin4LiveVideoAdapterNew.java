/*
 * Supplies AMap marker info windows that show one station's cloud cover, cloud, coagulation and
 * ice descriptions, coordinates and altitude, taken from the AwsStResponse.Bean given at
 * construction. getInfoWindow builds a new view through initView on every call, while
 * getInfoContents returns null. The marker argument is ignored, so every marker served by one
 * adapter shows the same element. The detail button passes that element's station entity to the
 * listener registered through setOnClickListener.
 */
package com.fensarel.nwapp_hd.bean.forecast;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.AwsStResponse;
import com.fensarel.nwapp_hd.bean.live.StaInfoEntity;
import com.fensarel.nwapp_hd.util.Utils;

/**
 * 视频监控新增的站监
 */
public class CameraInfoWin4LiveVideoAdapterNew implements AMap.InfoWindowAdapter {
    private Context mContext;
    private AwsStResponse.Bean element;
    private OnClickListener onClickListener;

    public CameraInfoWin4LiveVideoAdapterNew(Context context, AwsStResponse.Bean element) {
        this.mContext = context;
        this.element = element;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return initView(element);
    }

    private View initView(final AwsStResponse.Bean element) {

        // Inflated with no parent, so the root's layout params are not resolved against a
        // container.
        View infoDialog = LayoutInflater.from(mContext).inflate(R.layout.live_camera_dialog_new, null);

        TextView stationNum = (TextView) infoDialog.findViewById(R.id.stationNum);
        TextView stationName= (TextView) infoDialog.findViewById(R.id.stationName);
        TextView tv_alt = (TextView) infoDialog.findViewById(R.id.tv_alt);
        TextView cloudV = (TextView) infoDialog.findViewById(R.id.cloud_v);
        TextView tv_lat = (TextView) infoDialog.findViewById(R.id.tv_lat);
        TextView tv_lon = (TextView) infoDialog.findViewById(R.id.tv_lon);
        LinearLayout mainLayout = (LinearLayout) infoDialog.findViewById(R.id.main);

        TextView nj = (TextView) infoDialog.findViewById(R.id.nj);
        TextView iceDesc= (TextView) infoDialog.findViewById(R.id.ice_desc);
        TextView cloudDesc = (TextView) infoDialog.findViewById(R.id.cloud_desc);
        float value = element.cloCov;
        String cloCovDesc = element.cloCovDesc;
        // A null or empty description shows "无"; the same rule applies to the cloud, coagulation
        // and ice texts below.
        cloudV.setText(TextUtils.isEmpty(cloCovDesc) ? "无" : cloCovDesc);
        // Registering a no-op listener makes the root layout clickable, so taps on the window body
        // trigger no action.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Every text below dereferences staInfoEntity, so it must be non-null before the window is
        // shown.
        stationNum.setText(element.staInfoEntity.getSid());
        stationName.setText(element.staInfoEntity.getName());
        cloudDesc.setText(TextUtils.isEmpty(element.cloudDesc) ? "无" : element.cloudDesc);
        nj.setText(TextUtils.isEmpty(element.coagulateDesc) ? "无" : element.coagulateDesc);
        iceDesc.setText(TextUtils.isEmpty(element.iceDesc) ? "无" : element.iceDesc);
        // Latitude and longitude are formatted through the lat_text and lon_text string resources.
        tv_lat.setText(String.format(mContext.getString(R.string.lat_text), element.staInfoEntity.getLat()));
        tv_lon.setText(String.format(mContext.getString(R.string.lon_text), element.staInfoEntity.getLon()));
        // A null altitude shows "-"; otherwise the altitude goes through Utils.deleteZero and gets
        // " m" appended.
        if (element.staInfoEntity.getAlt() == null) {
            tv_alt.setText("-");
        } else {
            tv_alt.setText(Utils.deleteZero(element.staInfoEntity.getAlt()) + " m");
        }
        // The listener field is read at click time, so a listener set after the view is built
        // still receives the click. If the field is null, nothing happens.
        infoDialog.findViewById(R.id.btn_look_detail).setOnClickListener(v -> {
            if (CameraInfoWin4LiveVideoAdapterNew.this.onClickListener != null) {
                CameraInfoWin4LiveVideoAdapterNew.this.onClickListener.onClick(CameraInfoWin4LiveVideoAdapterNew.this.element.staInfoEntity);
            }
        });
        return infoDialog;
    }

    /**
     * Returns "-" for a null or empty value, the literal "null", or "999999"; any other value,
     * such as "12.5", comes back unchanged.
     */
    public String strFormat(String value) {
        String resu = "-";
        if (TextUtils.isEmpty(value) || "null".equals(value) || "999999".equals(value)) {
            resu = "-";
        } else {
            resu = value;
        }
        return resu;
    }

    public interface OnClickListener {
        void onClick(StaInfoEntity staInfoEntity);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
