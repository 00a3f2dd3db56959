/*
 * Shows one observation station's summary in a small untitled dialog. onCreateView reads the
 * ObserveData passed under the "observeData" argument key and fills the station number, name,
 * coordinates, altitude, pH and precipitation text. It also wires a button that opens
 * AcidDetailActivity with the same arguments. When no arguments are set, it returns null and the
 * dialog has no content view.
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
import com.fensarel.nwapp_hd.live.traffic.AcidDetailActivity;
import com.fensarel.nwapp_hd.util.Utils;

public class AcidDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is created, to take effect; it drops the
        // title bar and uses the Holo light minimum-width dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        TextView stationNum;
        TextView stationName;
        TextView tvPh;
        TextView tvPre;
        TextView tvLat;
        TextView tvLon;
        TextView tvAlt;
        View root = null;
        // Final so the anonymous click listener below can forward the whole argument bundle,
        // including "observeData", to the detail activity.
        final Bundle bundle = getArguments();

        if (bundle != null) {
            ObserveData station = (ObserveData)bundle.getSerializable("observeData");
            root = inflater.inflate(R.layout.acid_dialog_element, container);
            stationNum = (TextView) root.findViewById(R.id.stationNum);
            stationName = (TextView) root.findViewById(R.id.stationName);
            tvLat = root.findViewById(R.id.tv_lat);
            tvLon = root.findViewById(R.id.tv_lon);
            tvPh = root.findViewById(R.id.tv_ph_value);
            tvPre = root.findViewById(R.id.tv_pre_value);
            tvAlt = root.findViewById(R.id.tv_alt);
            stationNum.setText(station.getSid());
            stationName.setText(station.getName());
            // Latitude and longitude are formatted using the lat_text and lon_text string
            // resources as format patterns.
            tvLat.setText(String.format(getString(R.string.lat_text),station.getLat()));
            tvLon.setText(String.format(getString(R.string.lon_text),station.getLon()));
            // A missing altitude shows "-"; otherwise the Utils.deleteZero text is followed by "
            // m".
            if (station.getAlt()==null){
                tvAlt.setText("-");
            }else {
                tvAlt.setText(Utils.deleteZero(station.getAlt())+" m");
            }
            // Readings above 999 are shown as " -" instead of a number; the precipitation value
            // below uses the same cut-off and gets an "mm" suffix otherwise.
            if (station.getArData().getPhrain()>999){
                tvPh.setText(" -");
            }else {
                tvPh.setText(""+ Utils.deleteZero(station.getArData().getPhrain()));
            }
            if (station.getArData().getPre()>999){
                tvPre.setText(" -");
            }else {
                tvPre.setText(Utils.deleteZero(station.getArData().getPre())+"mm");
            }
            root.findViewById(R.id.btn_look_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), AcidDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // Dismissing right after startActivity means the dialog is gone once the
                    // detail screen opens.
                    dismiss();
                }
            });
        }
        return root;
    }

}
