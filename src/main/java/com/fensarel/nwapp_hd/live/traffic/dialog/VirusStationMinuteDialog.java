/*
 * Shows a dialog with one station's minute-level reading, chosen by the type key in the fragment
 * arguments, from a serialized VirusDataBean. onCreateView inflates the layout for that type and
 * fills in the station number, name and the matching field of the bean. For the temperature and
 * precipitation types it also wires a button that opens the detail activity with the station and
 * time range, then dismisses. setLatLon fills the coordinate rows afterwards, and the window keeps
 * the width given by the theme set in onCreate.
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
import com.fensarel.nwapp_hd.bean.live.VirusDataBean;
import com.fensarel.nwapp_hd.live.traffic.detail.pre.LivePreAnyTimeActivity;
import com.fensarel.nwapp_hd.live.traffic.detail.temp.LiveTempMaxAnyTimeActivity;
import com.fensarel.nwapp_hd.live.traffic.detail.temp.LiveTempMinAnyTimeActivity;
import com.fensarel.nwapp_hd.util.Utils;

public class VirusStationMinuteDialog extends DialogFragment {
    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the platform Holo light dialog theme with a minimum width instead of an app style,
        // with no title bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returned as null when the arguments are missing or type matches none of the five minute
        // cases.
        View view = null;
        Bundle args = getArguments(); //获得传递的Bundle数据
        if (args != null) {
            String type = args.getString("type");
            String startTime = args.getString("startTime");
            String endTime = args.getString("endTime");
            String hourType = args.getString("hourType");//小时类型
            // Each case reads fields of this bean right away, so it must be present whenever a
            // known type is passed.
            final VirusDataBean surfData = (VirusDataBean) args.getSerializable("surfData");
            // type must be non-null, because a String switch throws NullPointerException on null.
            switch (type) {
                case "minute_tempMax"://分钟最高气温
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_tempmax, container);
                    ((TextView) view.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView) view.findViewById(R.id.stationName)).setText(surfData.getName());
                    TextView maxTemp = view.findViewById(R.id.maxtemp);
                    // Each reading is a boxed number, and the comparison unboxes it, so the field
                    // read by the chosen case must be non-null; values above 9999 show a dash.
                    if (surfData.getTempMax() > 9999.0) {
                        maxTemp.setText("  -");
                    } else {
                        // doubleValue converts the boxed reading for deleteZero before the unit is
                        // appended.
                        maxTemp.setText(Utils.deleteZero(surfData.getTempMax().doubleValue()) + "℃"); //单位℃
                    }
                    view.findViewById(R.id.tv_element_temp).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), LiveTempMaxAnyTimeActivity.class);
                            intent.putExtra("staNo", surfData.getSid());
                            intent.putExtra("staName", surfData.getName());
                            intent.putExtra("eleType", "temp");
                            // The time-range and hourType extras pass through unchanged from the
                            // arguments, so the detail screen uses the caller's period.
                            intent.putExtra("hourType", hourType);//小时类型
                            intent.putExtra("startTime", startTime);
                            intent.putExtra("endTime", endTime);
                            startActivity(intent);
                            // Dismissed after launching so the dialog does not remain on the
                            // previous screen.
                            dismiss();
                        }
                    });
                    break;
                case "minute_tempMin"://分钟最低气温
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_tempmin, container);
                    ((TextView) view.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView) view.findViewById(R.id.stationName)).setText(surfData.getName());
                    TextView tempm = view.findViewById(R.id.mintemp);
                    if (surfData.getTempMin() > 9999.0) {
                        tempm.setText("  -");
                    } else {
                        tempm.setText(Utils.deleteZero(surfData.getTempMin().doubleValue()) + "℃");
                    }
                    view.findViewById(R.id.tv_element_temp).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same extras as the maximum case; only the target activity differs.
                            Intent intent = new Intent(getContext(), LiveTempMinAnyTimeActivity.class);
                            intent.putExtra("staNo", surfData.getSid());
                            intent.putExtra("staName", surfData.getName());
                            intent.putExtra("eleType", "temp");
                            intent.putExtra("hourType", hourType);//小时类型
                            intent.putExtra("startTime", startTime);
                            intent.putExtra("endTime", endTime);
                            startActivity(intent);
                            dismiss();
                        }
                    });

                    break;
                case "minute_humMax"://分钟最高湿度
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_maxhum, container);
                    ((TextView) view.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView) view.findViewById(R.id.stationName)).setText(surfData.getName());
                    TextView humm = view.findViewById(R.id.maxhum);
                    if (surfData.getMaxHum() > 9999.0) {
                        humm.setText("  -");
                    } else {
                        humm.setText(Utils.deleteZero(surfData.getMaxHum().doubleValue()) + "%");
                    }
                    // No detail screen for humidity here: the button is made INVISIBLE, which
                    // keeps its space in the layout.
                    view.findViewById(R.id.tv_element_temp).setVisibility(View.INVISIBLE);

                    break;
                case "minute_humMin"://分钟最低湿度
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_minhum, container);
                    ((TextView) view.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView) view.findViewById(R.id.stationName)).setText(surfData.getName());
                    TextView hummm = view.findViewById(R.id.minhum);
                    if (surfData.getMinHum() > 9999.0) {
                        hummm.setText("  -");
                    } else {
                        hummm.setText(Utils.deleteZero(surfData.getMinHum().doubleValue()) + "%");
                    }
                    // Minimum humidity is also display-only, so both humidity cases hide the
                    // button.
                    view.findViewById(R.id.tv_element_temp).setVisibility(View.INVISIBLE);

                    break;
                case "minute_pre"://分钟降水量
                    // Uses the pre layout rather than pre_new and appends mm to the deleteZero
                    // text, with no fixed decimal formatting.
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_pre, container);
                    ((TextView) view.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView) view.findViewById(R.id.stationName)).setText(surfData.getName());
                    TextView pre = view.findViewById(R.id.sum_pre);
                    if (surfData.getPre() > 9999.0) {
                        pre.setText("  -");
                    } else {
                        pre.setText(Utils.deleteZero(surfData.getPre().doubleValue()) + "mm");
                    }
                    // No typeName extra is sent, because this dialog never reads one from its
                    // arguments.
                    view.findViewById(R.id.tv_element_pre).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), LivePreAnyTimeActivity.class);
                            intent.putExtra("staNo", surfData.getSid());
                            intent.putExtra("staName", surfData.getName());
                            intent.putExtra("eleType", "pre");
                            intent.putExtra("hourType", hourType);//小时类型
                            intent.putExtra("startTime", startTime);
                            intent.putExtra("endTime", endTime);
                            startActivity(intent);
                            dismiss();
                        }
                    });
                    break;
            }
            // Called for every type; a null view from an unmatched type is ignored inside
            // setLatLon.
            setLatLon(view, surfData);
        }
        return view;
    }

    /**
     * Latitude and longitude rows are filled only when the layout has them, while tv_alt must be
     * present in every layout used.
     */
    private void setLatLon(View view, VirusDataBean dataBean) {
        if (view != null) {
            TextView tv_lat = view.findViewById(R.id.tv_lat);
            if (tv_lat != null) {
                tv_lat.setText(String.format(getString(R.string.lat_text), dataBean.getLat()));
            }
            TextView tv_lon = view.findViewById(R.id.tv_lon);
            if (tv_lon != null) {
                tv_lon.setText(String.format(getString(R.string.lon_text), dataBean.getLon()));
            }
            TextView tv_alt = view.findViewById(R.id.tv_alt);
            // Altitude counts as missing only when the boxed value is null, not when it is 0, so a
            // 0 altitude is formatted through deleteZero like any other value.
            if (dataBean.getAlt() == null) {
                tv_alt.setText("-");
            } else {
                tv_alt.setText(Utils.deleteZero(dataBean.getAlt().doubleValue()) + " m");
            }
        }
    }

}
