/*
 * Shows a rainfall station record (StPptnR) in a titleless dialog, with the same flow as the water
 * warning dialog: the style is set in onCreate, onCreateView reads the record from the "WaterWarn"
 * argument key and fills the station fields and rainfall, and the detail button passes the bundle
 * on to WaterWarnStpptnrDetailActivity before closing.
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
import com.fensarel.nwapp_hd.bean.live.StPptnR;
import com.fensarel.nwapp_hd.live.traffic.WaterWarnStpptnrDetailActivity;
import com.fensarel.nwapp_hd.util.Utils;

public class WaterWarnStPptnRDialog extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        final Bundle bundle = getArguments();
        if (bundle != null) {
            // The key is "WaterWarn" even though the value is a StPptnR, so the sender must use
            // that same key.
            StPptnR warn = (StPptnR) bundle.getSerializable("WaterWarn");
            //站号
            view = inflater.inflate(R.layout.water_warn_stppnr_dialog, container);
            ((TextView) view.findViewById(R.id.stationNum)).setText(warn.getStcd());
            //站名
            ((TextView) view.findViewById(R.id.stationName)).setText(warn.getStnm());
            //行政区划
            ((TextView) view.findViewById(R.id.tv_district)).setText(warn.getStlc());
            //经纬度
            TextView lat = view.findViewById(R.id.tv_lat);
            TextView lon = view.findViewById(R.id.tv_lon);
            // Latitude comes from getLttd and longitude from getLgtd, each inserted into its own
            // format string.
            lat.setText(String.format(getString(R.string.lat_text), warn.getLttd()));
            lon.setText(String.format(getString(R.string.lon_text), warn.getLgtd()));
            //降水量
            TextView waterLevel = view.findViewById(R.id.tv_water_level);
            // A null drp or one above 9999 is shown as " -"; otherwise the value, run through
            // Utils.deleteZero, gets an "mm" suffix.
            if (warn.getDrp()== null || warn.getDrp()>9999) {
                waterLevel.setText(" -");
            }  else {
                String level =  Utils.deleteZero(warn.getDrp());
                waterLevel.setText(level+"mm");
            }

            //详情按钮
            view.findViewById(R.id.btn_look_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), WaterWarnStpptnrDetailActivity.class);
                    // Forwarding the bundle unchanged hands the detail activity the same record
                    // under the same key.
                    intent.putExtras(bundle);
                    startActivity(intent);
                    dismiss();
                }
            });
        }
        return view;
    }
}
