/*
 * Shows a small dialog with one station's reading for a single weather element, chosen by the
 * "type" string in the fragment arguments. onCreateView reads that type, the time window and a
 * SurfAnyTimeData object from the arguments, inflates the layout for the type and fills in station
 * number, name and value. Values above 9999 are shown as "  -". For precipitation and the two
 * temperature types, tapping the element label opens a detail activity with the same station and
 * time window and closes the dialog. Humidity types hide that label. setLatLon then fills
 * latitude, longitude and altitude in whichever layout was inflated.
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
import com.fensarel.nwapp_hd.live.traffic.detail.pre.LivePreAnyTimeActivity;
import com.fensarel.nwapp_hd.live.traffic.detail.temp.LiveTempMaxAnyTimeActivity;
import com.fensarel.nwapp_hd.live.traffic.detail.temp.LiveTempMinAnyTimeActivity;
import com.fensarel.nwapp_hd.util.Utils;

public class AutoStationAnytimeElementMinuteDialog extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect if called before the dialog is created, which is why it is
        // done in onCreate rather than in onCreateView.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no arguments nothing is inflated and null is returned, so the dialog has no content
        // view.
        Bundle args = getArguments();
        View view = null;
        if (args != null) {
            String type = args.getString("type");
            String startTime = args.getString("startTime");
            String endTime = args.getString("endTime");
            String hourType = args.getString("hourType");
            SurfAnyTimeData anytimeData = (SurfAnyTimeData) args.getSerializable("surfData");
            // Java's string switch throws NullPointerException on a null type, so callers must
            // always supply "type". A value outside the five cases leaves view null, which
            // setLatLon skips and onCreateView returns.
            switch (type) {
                case "minute_pre":
                    //降水
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_pre, container);
                    //站号
                    ((TextView) view.findViewById(R.id.stationNum)).setText(anytimeData.getSid());
                    //站名
                    ((TextView) view.findViewById(R.id.stationName)).setText(anytimeData.getName());
                    //累计降水
                    TextView sum_pre = view.findViewById(R.id.sum_pre);
                    // Any accumulated precipitation above 9999 counts as missing. For example,
                    // 99999 shows "  -", while 12.5 is passed through Utils.deleteZero and gets
                    // "mm" appended.
                    if (anytimeData.getPre() > 9999) {
                        sum_pre.setText("  -");
                    } else {
                        sum_pre.setText(Utils.deleteZero(anytimeData.getPre()) + "mm");
                    }
                    //点击降水，跳转界面
                    view.findViewById(R.id.tv_element_pre).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // hourType, startTime and endTime are the dialog's own arguments,
                            // passed on unchanged so the detail screen covers the same period.
                            // dismiss() runs after startActivity so the dialog does not stay on
                            // screen behind the new activity.
                            Intent intent = new Intent(getContext(), LivePreAnyTimeActivity.class);
                            intent.putExtra("staNo", anytimeData.getSid());
                            intent.putExtra("staName", anytimeData.getName());
                            intent.putExtra("eleType", "pre");
                            intent.putExtra("hourType", hourType);
                            intent.putExtra("startTime", startTime);
                            intent.putExtra("endTime", endTime);
                            startActivity(intent);
                            dismiss();
                        }
                    });
                    break;
                case "minute_tempMax":
                    //气温
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_tempmax, container);
                    ((TextView) view.findViewById(R.id.stationNum)).setText(anytimeData.getSid());
                    ((TextView) view.findViewById(R.id.stationName)).setText(anytimeData.getName());
                    //最高气温
                    TextView maxTemp = view.findViewById(R.id.maxtemp);
                    // Uses the same 9999 missing-value cutoff as precipitation, with "℃" appended
                    // to valid values.
                    if (anytimeData.getTempMax() > 9999) {
                        maxTemp.setText("  -");
                    } else {
                        maxTemp.setText(Utils.deleteZero(anytimeData.getTempMax()) + "℃");
                    }
                    //点击气温，跳转界面
                    view.findViewById(R.id.tv_element_temp).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both temperature cases send eleType "temp", so
                            // LiveTempMaxAnyTimeActivity versus LiveTempMinAnyTimeActivity is the
                            // only thing that separates maximum from minimum.
                            Intent intent = new Intent(getContext(), LiveTempMaxAnyTimeActivity.class);
                            intent.putExtra("staNo", anytimeData.getSid());
                            intent.putExtra("staName", anytimeData.getName());
                            intent.putExtra("eleType", "temp");
                            intent.putExtra("hourType", hourType);
                            intent.putExtra("startTime", startTime);
                            intent.putExtra("endTime", endTime);
                            startActivity(intent);
                            dismiss();
                        }
                    });
                    break;
                case "minute_tempMin":
                    //气温
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_tempmin, container);
                    ((TextView) view.findViewById(R.id.stationNum)).setText(anytimeData.getSid());
                    ((TextView) view.findViewById(R.id.stationName)).setText(anytimeData.getName());
                    //最低气温
                    TextView minTemp = view.findViewById(R.id.mintemp);
                    // The minimum-temperature layout also uses the tv_element_temp id for its
                    // clickable label, so each temperature layout must define that id or the
                    // listener call below will fail.
                    if (anytimeData.getTempMin() > 9999) {
                        minTemp.setText("  -");
                    } else {
                        minTemp.setText(Utils.deleteZero(anytimeData.getTempMin()) + "℃");
                    }
                    //点击气温，跳转界面
                    view.findViewById(R.id.tv_element_temp).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), LiveTempMinAnyTimeActivity.class);
                            intent.putExtra("staNo", anytimeData.getSid());
                            intent.putExtra("staName", anytimeData.getName());
                            intent.putExtra("eleType", "temp");
                            intent.putExtra("hourType", hourType);
                            intent.putExtra("startTime", startTime);
                            intent.putExtra("endTime", endTime);
                            startActivity(intent);
                            dismiss();
                        }
                    });
                    break;
                case "minute_humMax":
                    //最高相对湿度
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_maxhum, container);
                    //站号
                    ((TextView) view.findViewById(R.id.stationNum)).setText(anytimeData.getSid());
                    //站名
                    ((TextView) view.findViewById(R.id.stationName)).setText(anytimeData.getName());
                    //最大相对湿度
                    TextView maxHum = view.findViewById(R.id.maxhum);
                    // Humidity is shown with "%" and the same 9999 cutoff. The tv_element_temp
                    // label is made INVISIBLE rather than GONE, so it keeps its space in the
                    // layout but cannot be tapped.
                    if (anytimeData.getMaxHum() > 9999) {
                        maxHum.setText("  -");
                    } else {
                        maxHum.setText(Utils.deleteZero(anytimeData.getMaxHum()) + "%");
                    }
                    //湿度无跳转，隐藏入口
                    view.findViewById(R.id.tv_element_temp).setVisibility(View.INVISIBLE);
                    break;
                case "minute_humMin":
                    //最低相对湿度
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_minhum, container);
                    //站号
                    ((TextView) view.findViewById(R.id.stationNum)).setText(anytimeData.getSid());
                    //站名
                    ((TextView) view.findViewById(R.id.stationName)).setText(anytimeData.getName());
                    //最小相对湿度
                    TextView minHum = view.findViewById(R.id.minhum);
                    // Same handling as maximum humidity, reading getMinHum into the minhum view.
                    if (anytimeData.getMinHum() > 9999) {
                        minHum.setText("  -");
                    } else {
                        minHum.setText(Utils.deleteZero(anytimeData.getMinHum()) + "%");
                    }
                    //湿度无跳转，隐藏入口
                    view.findViewById(R.id.tv_element_temp).setVisibility(View.INVISIBLE);
                    break;
            }
            // Runs after every case. When view is null because the type matched nothing, setLatLon
            // does nothing.
            setLatLon(view, anytimeData);
        }
        return view;
    }

    /**
     * 设置经纬度和高度
     */
    private void setLatLon(View view, SurfAnyTimeData surfData) {
        // Latitude and longitude are formatted with the lat_text and lon_text string resources and
        // are written only when the inflated layout contains those views.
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
            // getAlt is compared with null, so altitude is an object type here. A null altitude is
            // shown as "-", and any other value goes through Utils.deleteZero with " m" appended.
            if (surfData.getAlt() == null) {
                tvAlt.setText("-");
            } else {
                tvAlt.setText(Utils.deleteZero(surfData.getAlt()) + " m");
            }
        }
    }
}
