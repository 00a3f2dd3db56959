/*
 * Shows a station's particulate summary in an untitled dialog. onCreateView reads the ObserveData
 * under "observeData" and fills the station number, name, coordinates and altitude, then PM1 and
 * PM2.5 from its CawnData. It also adds a button that opens AtmosphereDetailActivity with the same
 * arguments and closes the dialog. Without arguments, it returns null.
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
import com.fensarel.nwapp_hd.bean.observestation.CawnData;
import com.fensarel.nwapp_hd.bean.observestation.ObserveData;
import com.fensarel.nwapp_hd.live.traffic.AtmosphereDetailActivity;
import com.fensarel.nwapp_hd.util.Utils;

public class AtmosphereDialog extends DialogFragment {
    /**
     * Unit suffix appended to both particulate readings.
     */
    private String unit = "μg/m³";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the dialog is built, for the no-title Holo light
        // minimum-width style to apply.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        TextView stationNum;
        TextView stationName;
        TextView tvPM1;
        TextView tvPM25;
        TextView tvLat;
        TextView tvLon;
        TextView tvAlt;
        View root = null;
        // Final so the click listener can forward the whole argument bundle to the detail
        // activity.
        final Bundle bundle = getArguments();
        if (bundle != null) {
            ObserveData station = (ObserveData)bundle.getSerializable("observeData");
            root = inflater.inflate(R.layout.atmosphere_dialog_element, container);
            stationNum = (TextView) root.findViewById(R.id.stationNum);
            stationName = (TextView) root.findViewById(R.id.stationName);
            tvPM1 = root.findViewById(R.id.tv_pm1);
            tvPM25 =root.findViewById(R.id.tv_pm25);
            tvLat = root.findViewById(R.id.tv_lat);
            tvLon = root.findViewById(R.id.tv_lon);
            tvAlt = root.findViewById(R.id.tv_alt);
            stationNum.setText(station.getSid());
            stationName.setText(station.getName());
            // A missing altitude shows "-"; otherwise the text is Utils.deleteZero's output plus "
            // m".
            if (station.getAlt()==null){
                tvAlt.setText("-");
            }else {
                tvAlt.setText(Utils.deleteZero(station.getAlt())+" m");
            }
            tvLat.setText(String.format(getString(R.string.lat_text),station.getLat()));
            tvLon.setText(String.format(getString(R.string.lon_text),station.getLon()));
            CawnData stationCawn = station.getCawnData();
            Double pm1 = stationCawn.getPm1();
            Double pm25 = stationCawn.getPm25();
            // Values above 9999 display as "-". Otherwise the value is rounded first: for example,
            // 12.6 becomes 13 by Math.round, and the Utils.deleteZero text of 13 is followed by
            // the unit.
            if (pm1>9999){
                tvPM1.setText("-");
            }else {
                tvPM1.setText(Utils.deleteZero(Math.round(pm1))+unit);
            }
            // PM2.5 uses the same 9999 cut-off and rounding as PM1.
            if (pm25>9999){
                tvPM25.setText("-");
            }else {
                tvPM25.setText(Utils.deleteZero(Math.round(pm25))+unit);
            }
            root.findViewById(R.id.btn_look_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), AtmosphereDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    dismiss();
                }
            });

        }
        return root;
    }
}
