/*
 * Shows one traffic weather station's latest hourly readings in a title-less dialog and opens a
 * detail screen on request. onCreateView reads a TrafficSingleData from the "surfData" argument
 * and fills in the station number, name, coordinates and altitude. It then fills in temperature,
 * visibility, wind speed and wind direction, each replaced by a dash when it is above its
 * missing-value limit. The detail button forwards the same Bundle to TrafficDetailActivity and
 * closes the dialog.
 */
package com.fensarel.nwapp_hd.live.traffic.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.live.TrafficSingleData;
import com.fensarel.nwapp_hd.live.traffic.TrafficDetailActivity;
import com.fensarel.nwapp_hd.util.Utils;

public class TrafficStationElementHourDialog extends DialogFragment {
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
        // Without arguments the method returns null and the dialog has no content.
        if (bundle != null) {
            TrafficSingleData trafficSingleData = (TrafficSingleData) bundle.getSerializable("surfData");
            view = inflater.inflate(R.layout.traffic_station_dialog_element, container);
            TextView stationNum = view.findViewById(R.id.stationNum);
            TextView stationName = view.findViewById(R.id.stationName);

            // These boxed Doubles are compared with > below, which unboxes them, so each one must
            // be non-null when the record reaches this dialog.
            Double visible = trafficSingleData.getVisibility();
            Double temp = trafficSingleData.getTemperature();
            Double windS = trafficSingleData.getWindS();
            Double windD = trafficSingleData.getWindD();

            TextView tvTemperature = view.findViewById(R.id.temp);
            TextView tvVisible = view.findViewById(R.id.visible);
            TextView tvWindS = view.findViewById(R.id.windS);
            TextView tvWindD = view.findViewById(R.id.windD);
            TextView tvLat = view.findViewById(R.id.tv_lat);
            TextView tvLon = view.findViewById(R.id.tv_lon);


            stationNum.setText(trafficSingleData.getSid());
            stationName.setText(trafficSingleData.getName());
            tvLat.setText(String.format(getString(R.string.lat_text), trafficSingleData.getLat()));
            tvLon.setText(String.format(getString(R.string.lon_text), trafficSingleData.getLon()));
            TextView tvAlt = view.findViewById(R.id.tv_alt);
            if (trafficSingleData.getAlt() == null) {
                tvAlt.setText("-");
            } else {
                tvAlt.setText(Utils.deleteZero(trafficSingleData.getAlt()) + " m");
            }

            // Values above 9999 count as missing for temperature, wind speed and wind direction,
            // while visibility uses the larger 99999 limit.
            if (temp > 9999d) {
                tvTemperature.setText("  -");
            } else {
                tvTemperature.setText(Utils.deleteZero(temp) + "℃");
            }
            // Visibility arrives in metres and is divided by 1000 to give kilometres. Readings of
            // 100 m or less use the vis_text_1 format and larger ones use vis_text. For example,
            // 5000 puts 5.0 into vis_text, and 80 puts 0.08 into vis_text_1.
            if (visible > 99999.0) {
                tvVisible.setText("  -");
            } else if (visible <= 100) {
                tvVisible.setText(Utils.deleteZero(String.format(getString(R.string.vis_text_1), visible / 1000)));
            } else {
                tvVisible.setText(Utils.deleteZero(String.format(getString(R.string.vis_text), visible / 1000)));
            }
            if (windS > 9999d) {
                tvWindS.setText("  -");
            } else {
                tvWindS.setText(Utils.deleteZero(windS) + "m/s");
            }
            if (windD > 9999d) {
                tvWindD.setText("  -");
            } else {
                tvWindD.setText(Utils.deleteZero(windD) + "度");
            }
            view.findViewById(R.id.btn_look_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), TrafficDetailActivity.class);
                    // The detail activity receives the same "surfData" entry that this dialog
                    // read.
                    intent.putExtras(bundle);
                    startActivity(intent);
                    dismiss();
                }
            });
        }
        return view;
    }
}
