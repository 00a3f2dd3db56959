/*
 * Shows one automatic station's reading for a chosen element over a time range, in an untitled
 * dialog. onCreateView reads the "type" argument and picks one of six layouts. It fills the
 * station number, name and a single value from the SurfAnyTimeData under "surfData": maximum or
 * minimum temperature, maximum or minimum humidity, precipitation or snow depth. Each case except
 * maximum humidity wires a view that opens a matching detail activity, passing station id, name,
 * an element type and the hourType, startTime and endTime arguments. After the switch, setLatLon
 * fills coordinates and altitude on whichever layout was inflated.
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
import com.fensarel.nwapp_hd.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_hd.live.traffic.detail.hum.LiveHumMinAnyTimeActivity;
import com.fensarel.nwapp_hd.live.traffic.detail.other.LiveOtherActivity;
import com.fensarel.nwapp_hd.live.traffic.detail.pre.LivePreAnyTimeActivity;
import com.fensarel.nwapp_hd.live.traffic.detail.temp.LiveTempMaxAnyTimeActivity;
import com.fensarel.nwapp_hd.live.traffic.detail.temp.LiveTempMinAnyTimeActivity;
import com.fensarel.nwapp_hd.util.Utils;

import java.util.Date;

public class AutoStationAnytimeElementHourDialog extends DialogFragment {

    private Date date;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to be called in onCreate, before the dialog is created; it sets no title and the
        // Holo light minimum-width dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = null;
        final Bundle bundle = getArguments();
        if (bundle != null) {
            // The range arguments are read once here and never reassigned, so the anonymous
            // listeners can capture startTime, endTime and hourType as effectively final locals.
            String type = bundle.getString("type");
            String startTime = bundle.getString("startTime");
            String endTime = bundle.getString("endTime");
            String hourType = bundle.getString("hourType");
            // surfData is final so the listener in each case can read its id and name when
            // clicked.
            final SurfAnyTimeData surfData = (SurfAnyTimeData) bundle.getSerializable("surfData");
            // type picks both the layout and which value is shown. A type matching no case leaves
            // root null, so setLatLon does nothing and no view is returned.
            switch (type) {
                case "hour_tempMax":
                    root = inflater.inflate(R.layout.autostation_dialog_anytime_element_tempmax, container);
                    ((TextView) root.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView) root.findViewById(R.id.stationName)).setText(surfData.getName());
                    TextView tvMaxTemp = root.findViewById(R.id.maxtemp);
                    // A maximum temperature above 9999 is shown as "  -"; otherwise it is
                    // Utils.deleteZero's text followed by ℃. Each case below uses the same 9999
                    // cut-off with its own unit.
                    if (surfData.getTempMax() > 9999) {
                        tvMaxTemp.setText("  -");
                    } else {
                        tvMaxTemp.setText(Utils.deleteZero(surfData.getTempMax()) + "℃");
                    }
                    // The clickable view is looked up by tv_element_temp in this layout; the
                    // precipitation case uses tv_element_pre instead.
                    root.findViewById(R.id.tv_element_temp).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), LiveTempMaxAnyTimeActivity.class);
                            // The detail screen receives the station id as staNo, the name as
                            // staName, eleType "temp" and the same range arguments the dialog got.
                            intent.putExtra("staNo", surfData.getSid());
                            intent.putExtra("staName", surfData.getName());
                            intent.putExtra("eleType", "temp");
                            intent.putExtra("hourType", hourType);
                            intent.putExtra("startTime", startTime);
                            intent.putExtra("endTime", endTime);
                            startActivity(intent);
                            // dismiss follows startActivity, so the dialog closes once the detail
                            // screen is launched.
                            dismiss();
                        }
                    });
                    break;
                case "hour_tempMin":
                    root = inflater.inflate(R.layout.autostation_dialog_anytime_element_tempmin, container);
                    ((TextView) root.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView) root.findViewById(R.id.stationName)).setText(surfData.getName());
                    TextView tvMinTemp = root.findViewById(R.id.mintemp);
                    if (surfData.getTempMin() > 9999) {
                        tvMinTemp.setText("  -");
                    } else {
                        tvMinTemp.setText(Utils.deleteZero(surfData.getTempMin()) + "℃");
                    }
                    root.findViewById(R.id.tv_element_temp).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same extras as the maximum case, including eleType "temp", but this
                            // targets the minimum-temperature activity.
                            Intent intent = new Intent(getContext(), LiveTempMinAnyTimeActivity.class);
                            intent.putExtra("staNo", surfData.getSid());
                            intent.putExtra("staName", surfData.getName());
                            intent.putExtra("eleType", "temp");
                            intent.putExtra("hourType", hourType);
                            intent.putExtra("startTime", startTime);
                            intent.putExtra("endTime", endTime);
                            startActivity(intent);
                            dismiss();
                        }
                    });
                    break;
                case "hour_humMax":
                    root = inflater.inflate(R.layout.autostation_dialog_anytime_element_maxhum, container);
                    ((TextView) root.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView) root.findViewById(R.id.stationName)).setText(surfData.getName());
                    TextView tvMaxHum = root.findViewById(R.id.maxhum);
                    if (surfData.getMaxHum() > 9999) {
                        tvMaxHum.setText("  -");
                    } else {
                        tvMaxHum.setText(Utils.deleteZero(surfData.getMaxHum()) + "%");
                    }
                    // Maximum humidity has no detail screen here. The link view is made INVISIBLE,
                    // which hides it while keeping its space in the layout.
                    root.findViewById(R.id.tv_element_temp).setVisibility(View.INVISIBLE);
                    break;
                case "hour_humMin":
                    root = inflater.inflate(R.layout.autostation_dialog_anytime_element_minhum, container);
                    ((TextView) root.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView) root.findViewById(R.id.stationName)).setText(surfData.getName());
                    TextView tvMinHum = root.findViewById(R.id.minhum);
                    if (surfData.getMinHum() > 9999) {
                        tvMinHum.setText("  -");
                    } else {
                        tvMinHum.setText(Utils.deleteZero(surfData.getMinHum()) + "%");
                    }
                    root.findViewById(R.id.tv_element_temp).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Launches the minimum-humidity activity with eleType "hum" and the
                            // same station and range extras.
                            Intent intent = new Intent(getContext(), LiveHumMinAnyTimeActivity.class);
                            intent.putExtra("staNo", surfData.getSid());
                            intent.putExtra("staName", surfData.getName());
                            intent.putExtra("eleType", "hum");
                            intent.putExtra("hourType", hourType);
                            intent.putExtra("startTime", startTime);
                            intent.putExtra("endTime", endTime);
                            startActivity(intent);
                            dismiss();
                        }
                    });
                    break;
                case "hour_pre":
                    root = inflater.inflate(R.layout.autostation_dialog_anytime_element_pre, container);
                    ((TextView) root.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView) root.findViewById(R.id.stationName)).setText(surfData.getName());
                    TextView tvSumPre = root.findViewById(R.id.sum_pre);
                    if (surfData.getPre() > 9999) {
                        tvSumPre.setText("  -");
                    } else {
                        tvSumPre.setText(Utils.deleteZero(surfData.getPre()) + "mm");
                    }
                    // In this layout the link view has the id tv_element_pre; the extras carry
                    // eleType "pre".
                    root.findViewById(R.id.tv_element_pre).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), LivePreAnyTimeActivity.class);
                            intent.putExtra("staNo", surfData.getSid());
                            intent.putExtra("staName", surfData.getName());
                            intent.putExtra("eleType", "pre");
                            intent.putExtra("hourType", hourType);
                            intent.putExtra("startTime", startTime);
                            intent.putExtra("endTime", endTime);
                            startActivity(intent);
                            dismiss();
                        }
                    });
                    break;
                case "hour_other":
                    root = inflater.inflate(R.layout.autostation_dialog_anytime_element_snow, container);
                    ((TextView) root.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView) root.findViewById(R.id.stationName)).setText(surfData.getName());
                    TextView tvSnowDepth = root.findViewById(R.id.tv_snow_depth);
                    // Snow depth above 9999 shows "  -"; otherwise it is Utils.deleteZero's text
                    // plus cm.
                    if (surfData.getSnowDepth() > 9999) {
                        tvSnowDepth.setText("  -");
                    } else {
                        tvSnowDepth.setText(Utils.deleteZero(surfData.getSnowDepth()) + "cm");
                    }
                    root.findViewById(R.id.tv_element_temp).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The snow layout links to LiveOtherActivity with eleType "other".
                            Intent intent = new Intent(getContext(), LiveOtherActivity.class);
                            intent.putExtra("staNo", surfData.getSid());
                            intent.putExtra("staName", surfData.getName());
                            intent.putExtra("eleType", "other");
                            intent.putExtra("hourType", hourType);
                            intent.putExtra("startTime", startTime);
                            intent.putExtra("endTime", endTime);
                            startActivity(intent);
                            dismiss();
                        }
                    });
                    break;
            }
            // Runs once after the switch, so coordinates and altitude are filled for whichever
            // layout was inflated.
            setLatLon(root, surfData);
        }
        return root;
    }

    /**
     * Fills latitude and longitude through the lat_text and lon_text format resources, but only
     * when the inflated layout contains those views. Altitude is set to "-" when missing, or
     * otherwise to Utils.deleteZero's text plus " m". A null view, which happens for an unmatched
     * type, skips everything.
     */
    private void setLatLon(View view, SurfAnyTimeData surfData) {
        if (view != null) {
            TextView tvLat = view.findViewById(R.id.tv_lat);
            if (tvLat != null) {
                tvLat.setText(String.format(getString(R.string.lat_text), surfData.getLat()));
            }
            TextView tvLon = view.findViewById(R.id.tv_lon);
            if (tvLon != null) {
                tvLon.setText(String.format(getString(R.string.lon_text), surfData.getLon()));
            }
            TextView tvAlt=view.findViewById(R.id.tv_alt);
            if (surfData.getAlt()==null){
                tvAlt.setText("-");
            }else {
                tvAlt.setText(Utils.deleteZero(surfData.getAlt())+" m");
            }
        }
    }

}
