/*
 * Shows a dialog with one station's combined observations: cloud cover, low cloud height, glaze,
 * rime, dew, frost, snow, snow depth and pressure, hail, fog and several other readings.
 * onCreateView takes a SurfComprehData from the "surfData" argument, inflates a single layout,
 * writes the station number, name and observation time, and then fills each field. Most fields are
 * shown as "-" above a per-field cutoff (999 for cloud cover, 99999 for low cloud height, 9999 for
 * the rest). setLatLon fills latitude, longitude and altitude last, and setValue holds the shared
 * cutoff rule used for hail and fog.
 */
package com.fensarel.nwapp_hd.live.traffic.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.SurfComprehData;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.Utils;

public class AutoStationComprehensiveDialog extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle is called in onCreate because it must run before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = null;
        if (args != null) {
            // The station number and name are written immediately after inflation, so the argument
            // object must be present for this dialog to be shown.
            SurfComprehData surfData = (SurfComprehData) args.getSerializable("surfData");
            view = inflater.inflate(R.layout.autostation_dialog_element_comprehensive, container);
            ((TextView) view.findViewById(R.id.stationNum)).setText(surfData.getSid());
            ((TextView) view.findViewById(R.id.stationName)).setText(surfData.getName());

            if (surfData != null) {
                //总云量
                int cloCov = surfData.getCloCov();
                //低云高
                int cloHeightLom = surfData.getCloHeightLom();
                //雨凇
                int glaze = surfData.getGlaze();
                int sori = surfData.getSori();
                //雾凇
                int eice = surfData.getEice();
                //露
                int dew = surfData.getDew();
                //霜
                float Frost = surfData.getFrost();
                //雪
                float snow = surfData.getGss();
                //雪深
                int snowDepth = surfData.getSnowDepth();
                //雪压
                int snowPrs = surfData.getSnowPrs();
                //冰雹
                int ice = surfData.getIce();
                //雾
                int fog = surfData.getFog();
                //时间
                ((TextView) view.findViewById(R.id.dateTime)).setText(DateUtils.format(surfData.getDatetime(), "yyyy-MM-dd HH:mm:ss"));

                TextView tv_cloCov = view.findViewById(R.id.tv_cloCov);
                TextView tv_cloHeightLom = view.findViewById(R.id.tv_cloHeightLom);
                // The variable names do not match the views: tv_frost holds the tv_glaze view and
                // receives the glaze value, while tv_Frost holds the tv_frost view and receives
                // the frost value. Keep this pairing when editing.
                TextView tv_frost = view.findViewById(R.id.tv_glaze);
                TextView tv_Frost = view.findViewById(R.id.tv_frost);
                TextView tv_eice = view.findViewById(R.id.tv_eice);
                TextView tv_dew = view.findViewById(R.id.tv_dew);
                TextView tv_sori = view.findViewById(R.id.tv_sori);
                TextView tv_snow = view.findViewById(R.id.tv_snow);
                TextView tv_snow_depth = view.findViewById(R.id.tv_snow_depth);
                TextView tv_snow_pre = view.findViewById(R.id.tv_snow_pre);
                TextView tv_ice = view.findViewById(R.id.tv_ice);
                TextView tv_fog = view.findViewById(R.id.tv_fog);

                //总云量
                if (cloCov > 999) {
                    // Cloud cover uses a lower cutoff of 999, so 1000 is shown as "-" while 999
                    // becomes Math.round(99.9) = "100成".
                    tv_cloCov.setText("-");
                } else {
                    // cloCov / 10f is rounded to the nearest tenth, so 85 is shown as "9成".
                    tv_cloCov.setText(Math.round(cloCov / 10f) + "成");
                }
                //低云高
                if (cloHeightLom > 99999) {
                    // Low cloud height allows values up to 99999 and shows them as whole meters
                    // with a "米" suffix.
                    tv_cloHeightLom.setText("-");
                } else {
                    tv_cloHeightLom.setText(cloHeightLom + "米");
                }
                //雨凇
                if (glaze > 9999) {
                    // Glaze is shown as a bare integer with no unit.
                    tv_frost.setText("-");
                } else {
                    tv_frost.setText(glaze + "");
                }
                if (sori > 9999) {
                    tv_sori.setText("-");
                } else {
                    tv_sori.setText(sori + "");
                }

                //雾凇
                if (eice > 9999) {
                    tv_eice.setText("-");
                } else {
                    tv_eice.setText(eice + "");
                }
                //露
                if (dew > 9999) {
                    tv_dew.setText("-");
                } else {
                    tv_dew.setText(dew + "");
                }
                //  霜
                if (Frost > 9999) {
                    // Frost is a float, so string concatenation prints it with a decimal point.
                    // For example, 2 is shown as "2.0".
                    tv_Frost.setText("-");
                } else {
                    tv_Frost.setText(Frost + "");
                }
                //雪
                if (snow > 9999) {
                    // Snow comes from getGss as a float and is likewise printed with a decimal
                    // point.
                    tv_snow.setText("-");
                } else {
                    tv_snow.setText(snow + "");
                }
                //雪深
                if (snowDepth > 9999) {
                    tv_snow_depth.setText("-");
                } else {
                    // Snow depth is the only count here with a unit suffix, "cm".
                    tv_snow_depth.setText(snowDepth + "cm");
                }
                //雪压
                if (snowPrs > 9999) {
                    tv_snow_pre.setText("-");
                } else {
                    tv_snow_pre.setText(snowPrs + "");
                }
                //冰雹
                setValue(tv_ice, ice);
                //雾
                setValue(tv_fog, fog);
            }
            //经纬度高度
            setLatLon(view, surfData);
        }

        return view;
    }

    /**
     * 设置经纬度和高度
     */
    private void setLatLon(View view, SurfComprehData surfData) {
        // Latitude and longitude are written only when the layout has those views.
        if (view != null) {
            TextView tvLat = view.findViewById(R.id.tv_lat);
            if (tvLat != null) {
                tvLat.setText(String.format(getString(R.string.lat_text), surfData.getLat()));
            }
            TextView tvLon = view.findViewById(R.id.tv_lon);
            if (tvLon != null) {
                tvLon.setText(String.format(getString(R.string.lon_text), surfData.getLon()));
            }
            TextView tvAlt = view.findViewById(R.id.tv_alt);
            // Altitude here is a numeric value, and exactly 0 is treated as missing and shown as
            // "-". That means a real station at sea level would also show "-".
            if (surfData.getAlt() == 0) {
                tvAlt.setText("-");
            } else {
                tvAlt.setText(Utils.deleteZero(surfData.getAlt()) + " m");
            }
        }
    }

    /**
     * Shared cutoff rule for integer fields. For example, status 10000 is shown as "-", and 3 is
     * shown as "3".
     */
    private void setValue(TextView view, int status) {
        if (status > 9999) {
            view.setText("-");
        } else {
            view.setText("" + status);
        }
    }
}
