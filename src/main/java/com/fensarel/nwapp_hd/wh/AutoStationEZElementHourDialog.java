/*
 * A dialog that shows one weather station's hourly details from its fragment arguments: "type"
 * picks the layout, "surfData" holds the station record, and "tag" is a label. onCreate sets a
 * titleless style, and onCreateView inflates the rain or wind layout and fills in the station
 * number and name, plus the wind text for the wind layout. setLatLon then fills in the coordinates
 * and hides those rows unless the saved department type allows them. onResume stretches the dialog
 * to the full window width.
 */
package com.fensarel.nwapp_hd.wh;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.WeatherDataNew;
import com.fensarel.nwapp_hd.util.SpUtil;
import com.fensarel.nwapp_hd.util.Utils;

import java.text.DecimalFormat;

public class AutoStationEZElementHourDialog extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.MyDialogAuto);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stays null when there are no arguments or the type matches neither case; the dialog then
        // has no content view.
        View rootView = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            String type = bundle.getString("type");
            WeatherDataNew.DataJcList surfData = (WeatherDataNew.DataJcList) bundle.getSerializable("surfData");
            String tag = bundle.getString("tag");
            // Switching on a String requires type to be non-null, so the arguments must include
            // "type".
            switch (type) {
                case "hour_pre":
                    rootView = inflater.inflate(R.layout.autostation_dialog_element_pre_new, container);
                    ((TextView) rootView.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView) rootView.findViewById(R.id.stationName)).setText(surfData.getName());
                    break;
                case "hour_wind":
                    rootView = inflater.inflate(R.layout.autostation_dialog_element_wind_new, container);
                    ((TextView) rootView.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView) rootView.findViewById(R.id.stationName)).setText(surfData.getName());
                    TextView dateTime = rootView.findViewById(R.id.dateTime);
                    // The tag and the wind text are only written when the speed is below 1000;
                    // otherwise those views keep their layout defaults.
                    if (surfData.getWindSpeed() < 1000) {
                        ((TextView) rootView.findViewById(R.id.type_name)).setText(tag);
                        TextView exmaxwind = (TextView) rootView.findViewById(R.id.exmaxwind);
                        // The pattern "#.0" keeps one decimal and allows no leading zero, e.g.
                        // 3.456 becomes "3.5" and 0.4 becomes ".4".
                        DecimalFormat df2 = new DecimalFormat("#.0");
                        String wspeed = df2.format(surfData.getWindSpeed());
                        String wdir = String.valueOf(surfData.getWindDirection());
                        // Produces text in the form direction, "°,", speed, "m/s".
                        exmaxwind.setText(Utils.deleteZero(wdir) + "°" + "," + Utils.deleteZero(wspeed) + "m/s");
                    }
                    break;
            }
            // Runs for both types; with a null rootView, setLatLon does nothing.
            setLatLon(rootView, surfData); //设置经纬度
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting the width to MATCH_PARENT here, after the dialog exists, replaces the style's
        // default width so the dialog spans the window.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams param = window.getAttributes();
        param.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(param);
    }


    private void setLatLon(View rootView, WeatherDataNew.DataJcList surf) {
        if (rootView != null) {
            // The lat and lon text views are null-checked, so a layout without them is simply
            // skipped.
            TextView tv_lat = (TextView) rootView.findViewById(R.id.tv_lat);
            if (tv_lat != null) {
                tv_lat.setText(String.format(getString(R.string.lat_text), surf.getLat()));
            }

            TextView tv_lon = (TextView) rootView.findViewById(R.id.tv_lon);
            if (tv_lon != null) {
                tv_lon.setText(String.format(getString(R.string.lon_text), surf.getLon()));
            }
            TextView tv_alt = (TextView) rootView.findViewById(R.id.tv_alt);
            TableRow tr_lon = (TableRow) rootView.findViewById(R.id.tr_lon);
            TableRow tri_lat = (TableRow)rootView.findViewById(R.id.tr_lat);
            // TextUtils.isEmpty treats null as empty, so the equals call below never runs on null.
            String deptype = SpUtil.getDeptype(getContext());
            // lat/lon rows are only shown for department type "1"
            if (TextUtils.isEmpty(deptype)) {
                tri_lat.setVisibility(View.GONE);
                tr_lon.setVisibility(View.GONE);
            } else if (!deptype.equals("1")) {
                tri_lat.setVisibility(View.GONE);
                tr_lon.setVisibility(View.GONE);
            }
        }
    }

}
