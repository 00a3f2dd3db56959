/*
 * Shows one water-station warning in a titleless dialog. onCreate fixes the dialog style, then
 * onCreateView reads a serialized WaterWarn from the arguments under the key "WaterWarn", fills
 * the station, location, level, flow and trend fields, and wires the detail button. The button
 * forwards the same argument bundle to WaterWarnDetailActivity and closes the dialog, so both
 * screens read one shared payload.
 */
package com.fensarel.nwapp_hd.live.traffic.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.live.WaterWarn;
import com.fensarel.nwapp_hd.live.traffic.WaterWarnDetailActivity;
import com.fensarel.nwapp_hd.util.Utils;

public class WaterWarnDialog extends DialogFragment{
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The style is set here, before the dialog is built, so that the no-title flag and the
            // Holo light min-width theme take effect.
            setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
            // Stays null when no arguments were set, so the dialog then gets no content view and
            // no button.
            View view = null;
            final Bundle bundle = getArguments();
            if (bundle != null) {
                // Callers are expected to store a WaterWarn under "WaterWarn"; every field below
                // is read from it without a null check.
                WaterWarn warn = (WaterWarn) bundle.getSerializable("WaterWarn");
                //站号
                view = inflater.inflate(R.layout.water_warn_dialog_element, container);
                ((TextView) view.findViewById(R.id.stationNum)).setText(warn.getSid());
                //站名
                ((TextView) view.findViewById(R.id.stationName)).setText(warn.getName());
                //行政区划
                ((TextView) view.findViewById(R.id.tv_district)).setText(warn.getDistrict());
                //经纬度
                TextView lat = view.findViewById(R.id.tv_lat);
                TextView lon = view.findViewById(R.id.tv_lon);
                lat.setText(String.format(getString(R.string.lat_text), warn.getLat()));
                lon.setText(String.format(getString(R.string.lon_text), warn.getLon()));
                //水位
                TextView waterLevel = view.findViewById(R.id.tv_water_level);
                //警戒水位
                TextView waterWarn = view.findViewById(R.id.tv_alert_level);
                //保证水位
                TextView guaranteeLevel = view.findViewById(R.id.tv_guarantee_level);
                //流量
                TextView flow = view.findViewById(R.id.tv_flow);
                //水情趋势
                TextView potential = view.findViewById(R.id.tv_water_potemtial);
                // Null or anything above 9999 counts as no reading and shows " -"; for example
                // 10000 shows " -", while a normal value is passed through Utils.deleteZero and
                // given an "m" suffix. The next two blocks repeat this rule for the alert and
                // guarantee levels.
                if (warn.getWater_level() == null || warn.getWater_level()>9999) {
                    waterLevel.setText(" -");
                }  else {
                    String level =  Utils.deleteZero(warn.getWater_level());
                    waterLevel.setText(level+"m");
                }
                if (warn.getAlert_level() == null || warn.getAlert_level()>9999){
                    waterWarn.setText(" -");
                } else {
                    String alertLevel = Utils.deleteZero(warn.getAlert_level());
                    waterWarn.setText(alertLevel+"m");
                }
                if (warn.getGuarantee_level() == null || warn.getGuarantee_level()>9999) {
                    guaranteeLevel.setText(" -");
                } else {
                    String guarantee = Utils.deleteZero(warn.getGuarantee_level());
                    guaranteeLevel.setText(guarantee+"m");
                }
                // Flow follows the same 9999 cutoff but uses the m³/s unit.
                if (warn.getFlow() == null || warn.getFlow()>9999) {
                    flow.setText(" -");
                } else {
                    String f = Utils.deleteZero(warn.getFlow());
                    flow.setText(f+"m³/s");
                }
                if (warn.getWater_potential() != null) {
                    Double potential_state = warn.getWater_potential();
                    // The Double is unboxed and compared numerically, so 4.0 gives a grey down
                    // arrow, 5.0 a red up arrow and any other code a grey dash; a null trend
                    // leaves the view as the layout defines it.
                    if (potential_state == 4) {
                        potential.setTextColor(Color.parseColor("#555555"));
                        potential.setText("↓");
                    } else if (potential_state == 5) {
                        potential.setTextColor(Color.RED);
                        potential.setText("↑");
                    } else{
                        potential.setTextColor(Color.parseColor("#555555"));
                        potential.setText("—");
                    }
                }

                //详情按钮
                view.findViewById(R.id.btn_look_detail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), WaterWarnDetailActivity.class);
                        // The whole bundle is forwarded, so the detail screen reads the same
                        // "WaterWarn" extra.
                        intent.putExtras(bundle);
                        startActivity(intent);
                        dismiss();
                    }
                });
            }
            return view;
        }
    }
