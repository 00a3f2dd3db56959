/*
 * Shows a dialog with one station's reading, built from fragment arguments: a type key, a time
 * range, an hour type, an optional label and a serialized station record. onCreateView reads these
 * and picks a layout by the type key. It fills in the station number, name and reading. For most
 * types it also wires a button that opens a matching detail activity with the same station and
 * time range, then closes the dialog. setLatLon then fills latitude, longitude and altitude on
 * whichever layout was inflated, and onStart widens the window to the full screen width.
 */
package com.fensarel.nwapp_hd.live.traffic.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.WeatherDataNew;
import com.fensarel.nwapp_hd.live.traffic.detail.hum.LiveHumMinAnyTimeActivity;
import com.fensarel.nwapp_hd.live.traffic.detail.other.LiveOtherActivity;
import com.fensarel.nwapp_hd.live.traffic.detail.pre.LivePreAnyTimeActivity;
import com.fensarel.nwapp_hd.live.traffic.detail.temp.LiveTempMaxAnyTimeActivity;
import com.fensarel.nwapp_hd.live.traffic.detail.temp.LiveTempMinAnyTimeActivity;
import com.fensarel.nwapp_hd.util.Utils;

/**
 * Arguments are read under the keys type, startTime, endTime, hourType, typeName and surfData. No
 * field state is kept, so everything the listeners need is captured from locals in onCreateView.
 */
public class VirusPreStationHourDialog extends DialogFragment {
    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the title bar and applies the app's MyDialogAuto theme; setStyle has to run here,
        // before the dialog is created, to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyDialogAuto);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stays null when there are no arguments or the type matches no case, and a null return
        // leaves the dialog without content.
        View view = null;
        Bundle args = getArguments(); //获得传递的Bundle数据
        if (args != null) {
            String type = args.getString("type");
            String startTime = args.getString("startTime");
            String endTime = args.getString("endTime");
            String hourType = args.getString("hourType");//小时类型
            String typeName = args.getString("typeName");
            // Every case reads this record straight away, so the arguments must carry surfData
            // whenever a known type is passed.
            final WeatherDataNew.DataJcList surfData = (WeatherDataNew.DataJcList) args.getSerializable("surfData");
            // Switching on a String requires type to be non-null; a null key throws
            // NullPointerException here rather than falling through.
            switch (type) {
                case "hour_tempMax"://时最高气温
                    // The pre_new layout is shared by this case, pre and hour_temp, so each one
                    // looks up its own value view in it.
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_pre_new, container);
                    ((TextView) view.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView) view.findViewById(R.id.stationName)).setText(surfData.getName());
                    TextView maxTemp = view.findViewById(R.id.maxtemp);
                    // Readings above 9999 are shown as a dash instead of a number; every case
                    // below uses the same threshold.
                    if (surfData.getVal() > 9999.0F) {
                        maxTemp.setText("  -");
                    } else {
                        maxTemp.setText(Utils.deleteZero(surfData.getVal()) + "℃");
                    }
                    // Opens the maximum-temperature detail screen for this station and time range;
                    // the anonymous listener can capture the local strings because they are never
                    // reassigned.
                    view.findViewById(R.id.tv_element_temp).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), LiveTempMaxAnyTimeActivity.class);
                            intent.putExtra("staNo", surfData.getSid());
                            intent.putExtra("staName", surfData.getName());
                            intent.putExtra("eleType", "temp");
                            intent.putExtra("hourType", hourType);//小时类型
                            intent.putExtra("startTime", startTime);
                            intent.putExtra("endTime", endTime);
                            startActivity(intent);
                            // Closing the dialog after startActivity keeps it from remaining on
                            // top of the screen the user returns to.
                            dismiss();
                        }
                    });

                    break;
                case "hour_tempMin"://时最低气温
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_tempmin, container);
                    ((TextView) view.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView) view.findViewById(R.id.stationName)).setText(surfData.getName());
                    TextView tempm = view.findViewById(R.id.mintemp);
                    if (surfData.getVal() > 9999.0F) {
                        tempm.setText("  -");
                    } else {
                        tempm.setText(Utils.deleteZero(surfData.getVal()) + "℃");
                    }
                    view.findViewById(R.id.tv_element_temp).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The minimum-temperature case differs from the maximum case only in
                            // layout, value view and target activity; the extras are the same.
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
                // Precipitation case: it also shows the optional typeName label and is the only
                // case that forwards that label to its detail screen.
                case "pre"://时降水量
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_pre_new, container);
                    ((TextView) view.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView) view.findViewById(R.id.stationName)).setText(surfData.getName());
                    TextView pre = view.findViewById(R.id.sum_pre);
                    TextView tv_type_name = view.findViewById(R.id.tv_type_name);
                    // An empty or null typeName keeps whatever text the layout already defines for
                    // the label.
                    if (!TextUtils.isEmpty(typeName)) {
                        tv_type_name.setText(typeName);
                    }
                    if (surfData.getVal() > 9999.0F) {
                        pre.setText("  -");
                    } else {
                        // The value goes through deleteZero, is parsed back to a float and is
                        // formatted with one decimal, so the text always has exactly one decimal
                        // place; for example, a reading of 3 becomes 3.0毫米.
                        pre.setText(String.format("%.1f", Float.parseFloat(Utils.deleteZero(surfData.getVal()))) + "毫米");
                    }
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
                            intent.putExtra("typeName", typeName);//降水量类型
                            startActivity(intent);
                            dismiss();
                        }
                    });

                    break;
                // Plain temperature case: it reuses the precipitation value view for the
                // temperature and attaches no detail listener to any button.
                case "hour_temp"://时气温
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_pre_new, container);
                    ((TextView) view.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView) view.findViewById(R.id.stationName)).setText(surfData.getName());
                    TextView tv_type_name_ = view.findViewById(R.id.tv_type_name);
                    if (!TextUtils.isEmpty(typeName)) {
                        tv_type_name_.setText(typeName);
                    }
                    TextView tempp = view.findViewById(R.id.sum_pre);
                    if (surfData.getVal() > 9999.0F) {
                        tempp.setText("  -");
                    } else {
                        // Rounds to one decimal before deleteZero: 23.46 times 10 is 234.6,
                        // Math.round gives 235, and 235 / 10.0 is 23.5, shown as 23.5℃.
                        tempp.setText(Utils.deleteZero(Math.round(surfData.getVal() * 10) / 10.0) + "℃");
                    }
                    break;
                case "hour_other"://时其他
                    // Uses the snow layout and shows the reading with a cm unit; the button opens
                    // the general other-element detail screen with eleType other.
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_snow, container);
                    ((TextView) view.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView) view.findViewById(R.id.stationName)).setText(surfData.getName());
                    TextView tv_snow_depth = view.findViewById(R.id.tv_snow_depth);
                    if (surfData.getVal() > 9999.0F) {
                        tv_snow_depth.setText("  -");
                    } else {
                        tv_snow_depth.setText(Utils.deleteZero(surfData.getVal()) + "cm");
                    }
                    view.findViewById(R.id.tv_element_temp).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), LiveOtherActivity.class);
                            intent.putExtra("staNo", surfData.getSid());
                            intent.putExtra("staName", surfData.getName());
                            intent.putExtra("eleType", "other");
                            intent.putExtra("hourType", hourType);//小时类型
                            intent.putExtra("startTime", startTime);
                            intent.putExtra("endTime", endTime);
                            startActivity(intent);
                            dismiss();
                        }
                    });
                    break;
                case "hour_humMax"://时最高湿度
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_maxhum, container);
                    ((TextView) view.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView) view.findViewById(R.id.stationName)).setText(surfData.getName());
                    TextView humm = view.findViewById(R.id.maxhum);
                    if (surfData.getVal() > 9999.0F) {
                        humm.setText("  -");
                    } else {
                        humm.setText(Utils.deleteZero(surfData.getVal()) + "%");
                    }
                    // INVISIBLE, unlike GONE, hides the detail button but keeps its space, so the
                    // layout does not shift; this type gets no detail screen.
                    view.findViewById(R.id.tv_element_temp).setVisibility(View.INVISIBLE);

                    break;
                case "hour_humMin"://时最低湿度
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_minhum, container);
                    ((TextView) view.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView) view.findViewById(R.id.stationName)).setText(surfData.getName());
                    TextView hummm = view.findViewById(R.id.minhum);
                    if (surfData.getVal() > 9999.0F) {
                        hummm.setText("  -");
                    } else {
                        hummm.setText(Utils.deleteZero(surfData.getVal()) + "%");
                    }
                    view.findViewById(R.id.tv_element_temp).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), LiveHumMinAnyTimeActivity.class);
                            intent.putExtra("staNo", surfData.getSid());
                            intent.putExtra("staName", surfData.getName());
                            intent.putExtra("eleType", "hum");
                            intent.putExtra("hourType", hourType);//小时类型
                            intent.putExtra("startTime", startTime);
                            intent.putExtra("endTime", endTime);
                            startActivity(intent);
                            dismiss();
                        }
                    });
                    break;
                case "hour_otherEvpBig"://时大型蒸发
                    view = inflater.inflate(R.layout.autostation_dialog_anytime_element_eqvbig, container);
                    ((TextView) view.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView) view.findViewById(R.id.stationName)).setText(surfData.getName());
                    // The evaporation layout reuses the maxhum id for its value view.
                    TextView evp = view.findViewById(R.id.maxhum);
                    // Evaporation also treats negative readings as missing, so values below 0 and
                    // above 9999 both show a dash.
                    if ((surfData.getVal() < 0.0f) || (surfData.getVal() > 9999.0F)) {
                        evp.setText("  -");
                    } else {
                        evp.setText(Utils.deleteZero(surfData.getVal()) + "mm");
                    }
                    view.findViewById(R.id.tv_element_temp).setVisibility(View.INVISIBLE);
                    break;
            }
            // Runs for every type, including an unmatched one, because setLatLon itself skips a
            // null view.
            setLatLon(view, surfData);
        }


        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        // The window is adjusted after super.onStart, once the dialog has a window, so this width
        // takes the place of the theme's width.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(p);
    }

    /**
     * Fills the coordinate rows after the switch, formatting latitude and longitude through the
     * lat_text and lon_text string resources. Their views are optional, since not every layout
     * needs to have them.
     */
    private void setLatLon(View view, WeatherDataNew.DataJcList dataBean) {
        if (view != null) {
            TextView tv_lat = view.findViewById(R.id.tv_lat);
            if (tv_lat != null) {
                tv_lat.setText(String.format(getString(R.string.lat_text), dataBean.getLat()));
            }
            TextView tv_lon = view.findViewById(R.id.tv_lon);
            if (tv_lon != null) {
                tv_lon.setText(String.format(getString(R.string.lon_text), dataBean.getLon()));
            }
            // Unlike latitude and longitude, the altitude view is not null-checked, so every
            // layout reachable from the switch must contain tv_alt.
            TextView tv_alt = view.findViewById(R.id.tv_alt);
            // An altitude of exactly 0 is shown as a dash, so a station at sea level also shows a
            // dash; any other value gets an m suffix.
            if (dataBean.getAlt() == 0) {
                tv_alt.setText("-");
            } else {
                tv_alt.setText(Utils.deleteZero(dataBean.getAlt()) + " m");
            }
        }
    }
}
