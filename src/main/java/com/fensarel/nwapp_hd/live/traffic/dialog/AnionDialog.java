/*
 * Shows a station's summary in an untitled dialog. onCreateView takes the ObserveData stored under
 * "observeData" in the arguments and fills the station number, name, latitude, longitude, altitude
 * and anion count. It also sets a button that starts AnionDetailActivity with the same argument
 * bundle and then dismisses the dialog. When no arguments are set, it returns null.
 */
package com.fensarel.nwapp_hd.live.traffic.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.observestation.ObserveData;
import com.fensarel.nwapp_hd.live.traffic.AnionDetailActivity;
import com.fensarel.nwapp_hd.util.Utils;

public class AnionDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog exists: no title bar, with the
        // Holo light minimum-width dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        TextView stationNum;
        TextView stationName;
        TextView tvAnion;
        TextView tvLat;
        TextView tvLon;
        TextView tvAlt;
        View root = null;
        // Final so the anonymous click listener can capture it and pass every argument on to the
        // detail activity.
        final Bundle bundle = getArguments();

        if (bundle != null) {
            ObserveData station = (ObserveData)bundle.getSerializable("observeData");
            root = inflater.inflate(R.layout.anion_dialog_element, container);
            stationNum = (TextView) root
                    .findViewById(R.id.stationNum);
            stationName = (TextView) root
                    .findViewById(R.id.stationName);
            tvAnion = root.findViewById(R.id.tv_anion);
            tvLat = root.findViewById(R.id.tv_lat);
            tvLon = root.findViewById(R.id.tv_lon);
            tvAlt = root.findViewById(R.id.tv_alt);
            stationNum.setText(station.getSid());
            stationName.setText(station.getName());
            // No altitude shows "-"; otherwise the text is Utils.deleteZero's output plus " m".
            if (station.getAlt()==null){
                tvAlt.setText("-");
            }else {
                tvAlt.setText(Utils.deleteZero(station.getAlt())+" m");
            }
            Integer anion = station.getAnionData().getAnion();
            tvLat.setText(String.format(getString(R.string.lat_text),station.getLat()));
            tvLon.setText(String.format(getString(R.string.lon_text),station.getLon()));
            // The count is printed as is, followed by a per-cubic-centimetre unit label.
            tvAnion.setText(anion+"个/立方厘米");
            root.findViewById(R.id.btn_look_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), AnionDetailActivity.class);
                    // putExtras copies the dialog's arguments, including "observeData", into the
                    // intent, so the detail screen reads the same station.
                    intent.putExtras(bundle);
                    startActivity(intent);
                    dismiss();
                }
            });
        }
        return root;
    }

}
