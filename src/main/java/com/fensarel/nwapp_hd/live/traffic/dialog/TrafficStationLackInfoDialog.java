/*
 * Shows only a station's identity and position, without any readings, in a title-less dialog.
 * onCreateView inflates the layout, then reads the "staInfoEntity" argument, which may hold either
 * a StaInfoOtherEntity or an ObserveData. Either branch copies the number, name, latitude,
 * longitude and altitude into locals, and the shared code after the branches writes them into the
 * views.
 */
package com.fensarel.nwapp_hd.live.traffic.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.live.StaInfoOtherEntity;
import com.fensarel.nwapp_hd.bean.observestation.ObserveData;
import com.fensarel.nwapp_hd.util.Utils;

import java.io.Serializable;

public class TrafficStationLackInfoDialog extends DialogFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        View view = null;
        // The layout is inflated before the arguments check, but the view is returned only when
        // arguments exist; otherwise null is returned.
        view = inflater.inflate(R.layout.autostation_dialog_lack_info, container);
        TextView stationNum = view.findViewById(R.id.stationNum);
        TextView stationName = view.findViewById(R.id.stationName);
        TextView tvLat = view.findViewById(R.id.tv_lat);
        TextView tvLon = view.findViewById(R.id.tv_lon);
        TextView tvAlt = view.findViewById(R.id.tv_alt);
        if (bundle != null) {
            // These defaults stay in place when the stored object is neither supported type: the
            // number and name stay empty and both coordinates stay 0, which are still formatted
            // and shown.
            String name = "";
            String sid = "";
            double lat = 0;
            double lon = 0;
            double alt = 0;

            Serializable sceneObj = bundle.getSerializable("staInfoEntity");
            if (sceneObj instanceof StaInfoOtherEntity) {
                StaInfoOtherEntity staElemRealEntity = (StaInfoOtherEntity) sceneObj;
                sid = staElemRealEntity.getSid();
                name = staElemRealEntity.getName();
                lat = staElemRealEntity.getLat();
                lon = staElemRealEntity.getLon();
                // Altitude is written inside each branch rather than in the shared code after
                // them. A null altitude shows "-", and for an unsupported type the altitude view
                // keeps whatever text the layout gives it.
                if (staElemRealEntity.getAlt() == null) {
                    tvAlt.setText("-");
                } else {
                    alt = staElemRealEntity.getAlt();
                    tvAlt.setText(Utils.deleteZero(alt) + " m");
                }

            } else if (sceneObj instanceof ObserveData) {
                ObserveData observeData = (ObserveData) sceneObj;
                sid = observeData.getSid();
                name = observeData.getName();
                lat = observeData.getLat();
                lon = observeData.getLon();
                if (observeData.getAlt() == null) {
                    tvAlt.setText("-");
                } else {
                    alt = observeData.getAlt();
                    tvAlt.setText(Utils.deleteZero(alt) + " m");
                }
            }

            stationName.setText(name);
            stationNum.setText(sid);
            tvLat.setText(String.format(getString(R.string.lat_text), lat));
            tvLon.setText(String.format(getString(R.string.lon_text), lon));
            return view;
        }
        return null;
    }
}
