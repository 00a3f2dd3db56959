/*
 * Shows one automatic station's latest minute reading for a single weather element in a small
 * untitled dialog; tapping the element label opens that element's detail screen for the two hours
 * ending at the reading. The caller's arguments drive everything: a "type" string picks the layout
 * and element, and a serialized SurfData supplies station id, name, coordinates and the
 * per-element readings. onCreateView inflates and fills the chosen layout, attaches the click
 * listener, then hands the same view to setLatLon for latitude, longitude and altitude. Without
 * arguments, or with an unhandled type, no view is built and null is returned.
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
import com.fensarel.nwapp_hd.bean.live.SurfData;
import com.fensarel.nwapp_hd.bean.live.SurfHumData;
import com.fensarel.nwapp_hd.bean.live.SurfPreData;
import com.fensarel.nwapp_hd.bean.live.SurfPrsData;
import com.fensarel.nwapp_hd.bean.live.SurfTempData;
import com.fensarel.nwapp_hd.bean.live.SurfVisData;
import com.fensarel.nwapp_hd.bean.live.SurfWindData;
import com.fensarel.nwapp_hd.live.traffic.detail.hum.LiveHumMinuteActivity;
import com.fensarel.nwapp_hd.live.traffic.detail.pre.LivePre24Activity;
import com.fensarel.nwapp_hd.live.traffic.detail.prs.LivePrsMinuteActivity;
import com.fensarel.nwapp_hd.live.traffic.detail.temp.LiveTempMinuteActivity;
import com.fensarel.nwapp_hd.live.traffic.detail.vis.LiveVisMinuteActivity;
import com.fensarel.nwapp_hd.live.traffic.detail.wind.LiveWind24Activity;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.Utils;

/**
 * Has no fields; all input comes from the arguments Bundle, which Fragment keeps across
 * recreation, so a recreated dialog rebuilds the same content from it.
 */
public class AutoStationElementMinuteDialog extends DialogFragment {
    /**
     * DialogFragment applies the style when it builds its dialog in onCreateDialog, which runs
     * after onCreate, so setting the style here takes effect. STYLE_NO_TITLE removes the title
     * area.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //自定义对话框的类型和样式
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    /**
     * Each handled case inflates its own layout, fills the header and the element's values, and
     * wires the label's click listener. The result stays null when there are no arguments or the
     * type matches no case.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        View view = null;
        if (bundle != null) {
            // The type must be present, because a switch on a String needs a non-null value.
            String type = bundle.getString("type");
            // Declared final so the anonymous click listeners can capture it. Every handled case
            // reads from it right away, so a SurfData is needed whenever type matches a case.
            final SurfData surfData = (SurfData) bundle.getSerializable("surfData");
            switch (type) {
                case "minute_vis":
                    // Station number and name are set before the element null check, so they
                    // appear even when this element's data is missing.
                    view = inflater.inflate(R.layout.autostation_dialog_element_minute_vis, container);
                    ((TextView) view.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView) view.findViewById(R.id.stationName)).setText(surfData.getName());
                    SurfVisData surfVisData = surfData.getSurfVisData();
                    // With no visibility data, only the header is filled and no listener is
                    // attached, so tapping the label does nothing.
                    if (surfVisData != null) {
                        TextView tvDatetime = view.findViewById(R.id.dateTime);
                        // The shown time goes through DateUtils.utcToBj, but the extras built on
                        // click carry the raw datetime string unchanged.
                        tvDatetime.setText(DateUtils.utcToBj(surfVisData.getDatetime(), "yyyy-MM-dd HH:mm:ss"));
                        TextView tvMinvisible = view.findViewById(R.id.minvisible);
                        // A value above 99999 is shown as "  -". Anything up to 99999 passes
                        // through Utils.deleteZero and gets the "m" suffix, so 100000 gives a dash
                        // and 99999 is printed. Each of the three readings is checked on its own.
                        if (surfVisData.getVisMin() > 99999) {
                            tvMinvisible.setText("  -");
                        } else {
                            tvMinvisible.setText(Utils.deleteZero(surfVisData.getVisMin()) + "m");
                        }
                        TextView tvVisibility1 = view.findViewById(R.id.visibility1);
                        if (surfVisData.getVis1Mi() > 99999) {
                            tvVisibility1.setText("  -");
                        } else {
                            tvVisibility1.setText(Utils.deleteZero(surfVisData.getVis1Mi()) + "m");
                        }
                        TextView tvVisibility10 = view.findViewById(R.id.visibility10);
                        if (surfVisData.getVis10Mi() > 99999) {
                            tvVisibility10.setText("  -");
                        } else {
                            tvVisibility10.setText(Utils.deleteZero(surfVisData.getVis10Mi()) + "m");
                        }
                        // Navigates from the element label; the listener exists only when the
                        // element data was non-null above.
                        view.findViewById(R.id.tv_element_vis).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // All six listeners fill the same extra keys. Only the target
                                // activity and the "eleType" value differ between elements, and
                                // "hourType" is always "minute".
                                Intent intent = new Intent(getContext(), LiveVisMinuteActivity.class);
                                intent.putExtra("staNo", surfData.getSid());
                                intent.putExtra("staName", surfData.getName());
                                intent.putExtra("eleType", "vis");
                                intent.putExtra("hourType", "minute");
                                // Reads the same SurfVisData again through the captured surfData,
                                // so the window ends at the reading whose time the dialog shows.
                                String dateTime = surfData.getSurfVisData().getDatetime();
                                // The raw time is parsed with the same pattern, shifted by
                                // addHours with -2, and formatted back. So an endTime ending in
                                // 14:05:00 gives a startTime ending in 12:05:00, making a two-hour
                                // window.
                                intent.putExtra("startTime", DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(dateTime, "yyyy-MM-dd HH:mm:ss"), -2), "yyyy-MM-dd HH:mm:ss"));
                                intent.putExtra("endTime", dateTime);
                                startActivity(intent);
                                // Closes the dialog once the detail screen starts, so it is not
                                // left open behind it.
                                dismiss();
                            }
                        });
                    }
                    break;
                // Same flow as visibility. Humidity and dew point each have their own 99999 cutoff
                // and take the "%" and "℃" suffixes.
                case "minute_hum":
                    view = inflater.inflate(R.layout.autostation_dialog_element_minute_hum, container);
                    ((TextView) view.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView) view.findViewById(R.id.stationName)).setText(surfData.getName());
                    SurfHumData surfHumData = surfData.getSurfHumData();
                    if (surfHumData != null) {
                        TextView tvDatetime = view.findViewById(R.id.dateTime);
                        tvDatetime.setText(DateUtils.utcToBj(surfHumData.getDatetime(), "yyyy-MM-dd HH:mm:ss"));
                        TextView tvHum = view.findViewById(R.id.hum);
                        if (surfHumData.getHumidity() > 99999) {
                            tvHum.setText("  -");
                        } else {
                            tvHum.setText(Utils.deleteZero(surfHumData.getHumidity()) + "%");
                        }
                        TextView tvDewtemp = view.findViewById(R.id.dewtemp);
                        if (surfHumData.getDpt() > 99999) {
                            tvDewtemp.setText("  -");
                        } else {
                            tvDewtemp.setText(Utils.deleteZero(surfHumData.getDpt()) + "℃");
                        }
                        view.findViewById(R.id.tv_element_hum).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), LiveHumMinuteActivity.class);
                                intent.putExtra("staNo", surfData.getSid());
                                intent.putExtra("staName", surfData.getName());
                                intent.putExtra("eleType", "hum");
                                intent.putExtra("hourType", "minute");
                                String dateTime = surfData.getSurfHumData().getDatetime();
                                intent.putExtra("startTime", DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(dateTime, "yyyy-MM-dd HH:mm:ss"), -2), "yyyy-MM-dd HH:mm:ss"));
                                intent.putExtra("endTime", dateTime);
                                startActivity(intent);
                                dismiss();
                            }
                        });
                    }
                    break;
                // Precipitation uses a lower cutoff of 9999, so 9999 is printed as "9999mm" and
                // 10000 shows a dash. Its label opens LivePre24Activity with hourType "minute".
                case "minute_pre": {
                    view = inflater.inflate(R.layout.autostation_dialog_element_minute_pre, container);
                    ((TextView) view.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView) view.findViewById(R.id.stationName)).setText(surfData.getName());
                    SurfPreData surfPreData = surfData.getSurfPreData();
                    if (surfPreData != null) {
                        TextView tvDatetime = view.findViewById(R.id.dateTime);
                        tvDatetime.setText(DateUtils.utcToBj(surfPreData.getDatetime(), "yyyy-MM-dd HH:mm:ss"));
                        TextView tvPre = view.findViewById(R.id.pre_minute);
                        if (surfPreData.getPre() > 9999) {
                            tvPre.setText("  -");
                        } else {
                            tvPre.setText(Utils.deleteZero(surfPreData.getPre()) + "mm");
                        }
                        view.findViewById(R.id.tv_element_pre).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), LivePre24Activity.class);
                                intent.putExtra("staNo", surfData.getSid());
                                intent.putExtra("staName", surfData.getName());
                                intent.putExtra("eleType", "pre");
                                intent.putExtra("hourType", "minute");
                                String dateTime = surfData.getSurfPreData().getDatetime();
                                intent.putExtra("startTime", DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(dateTime, "yyyy-MM-dd HH:mm:ss"), -2), "yyyy-MM-dd HH:mm:ss"));
                                intent.putExtra("endTime", dateTime);
                                startActivity(intent);
                                dismiss();
                            }
                        });
                    }
                    break;
                }
                // Temperature, maximum and minimum each use a 9999 cutoff. The check is only an
                // upper bound, so negative temperatures are printed normally.
                case "minute_temp":
                    view = inflater.inflate(R.layout.autostation_dialog_element_minute_temp, container);
                    ((TextView) view.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView) view.findViewById(R.id.stationName)).setText(surfData.getName());
                    SurfTempData surfTempData = surfData.getSurfTempData();
                    if (surfTempData != null) {

                        TextView tvDatetime = view.findViewById(R.id.dateTime);
                        tvDatetime.setText(DateUtils.utcToBj(surfTempData.getDatetime(), "yyyy-MM-dd HH:mm:ss"));
                        TextView tvTemp = view.findViewById(R.id.temp);
                        if (surfTempData.getTemperature() > 9999) {
                            tvTemp.setText("  -");
                        } else {
                            tvTemp.setText(Utils.deleteZero(surfTempData.getTemperature()) + "℃");
                        }
                        TextView tvMaxtemp = view.findViewById(R.id.maxtemp);
                        if (surfTempData.getTempMax() > 9999) {
                            tvMaxtemp.setText("  -");
                        } else {
                            tvMaxtemp.setText(Utils.deleteZero(surfTempData.getTempMax()) + "℃");
                        }
                        TextView tvMintemp = view.findViewById(R.id.mintemp);
                        if (surfTempData.getTempMin() > 9999) {
                            tvMintemp.setText("  -");
                        } else {
                            tvMintemp.setText(Utils.deleteZero(surfTempData.getTempMin()) + "℃");
                        }
                        view.findViewById(R.id.tv_element_temp).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), LiveTempMinuteActivity.class);
                                intent.putExtra("staNo", surfData.getSid());
                                intent.putExtra("staName", surfData.getName());
                                intent.putExtra("eleType", "temp");
                                intent.putExtra("hourType", "minute");
                                String dateTime = surfData.getSurfTempData().getDatetime();
                                intent.putExtra("startTime", DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(dateTime, "yyyy-MM-dd HH:mm:ss"), -2), "yyyy-MM-dd HH:mm:ss"));
                                intent.putExtra("endTime", dateTime);
                                startActivity(intent);
                                dismiss();
                            }
                        });
                    }
                    break;
                // The braces keep tvDatetime local to this case. Without them it would sit in the
                // switch scope, and the tvDatetime that minute_prs declares in its nested block
                // would then clash with it.
                case "minute_wind": {
                    // Uses the wind layout, whose name has no "minute" part, unlike the other
                    // cases.
                    view = inflater.inflate(R.layout.autostation_dialog_element_wind, container);
                    ((TextView) view.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView) view.findViewById(R.id.stationName)).setText(surfData.getName());
                    TextView tvDatetime = view.findViewById(R.id.dateTime);
                    SurfWindData surfWindData = surfData.getSurfWindData();
                    if (surfWindData != null) {
                        // Every wind value and the time are filled only when the extreme
                        // instantaneous speed is below 1000. Otherwise these views keep whatever
                        // the layout defines, while the listener below is still attached.
                        if (surfWindData.getWindSInstMax() < 1000) {
                            tvDatetime.setText(DateUtils.utcToBj(surfWindData.getDatetime(), "yyyy-MM-dd HH:mm:ss"));
                            TextView tvWind2 = view.findViewById(R.id.wind2);
                            // The cutoff tests the 2-minute speed, but the text prints direction
                            // then speed, for example direction 180 and speed 3.5 become
                            // "180°,3.5m/s" after deleteZero.
                            if (surfWindData.getWindS2Mi() > 99999) {
                                tvWind2.setText("  -");
                            } else {
                                tvWind2.setText(Utils.deleteZero(surfWindData.getWindD2Mi()) + "°," + Utils.deleteZero(surfWindData.getWindS2Mi()) + "m/s");
                            }
                            TextView tvWind10 = view.findViewById(R.id.wind10);
                            if (surfWindData.getWindS10Mi() > 99999) {
                                tvWind10.setText("  -");
                            } else {
                                tvWind10.setText(Utils.deleteZero(surfWindData.getWindD10Mi()) + "°," + Utils.deleteZero(surfWindData.getWindS10Mi()) + "m/s");
                            }
                            // The maximum, instantaneous and extreme wind lines have no per-value
                            // cutoff; only the gate above applies to them.
                            TextView tvMaxwind = view.findViewById(R.id.maxwind);
                            tvMaxwind.setText(Utils.deleteZero(surfWindData.getWindDSMax()) + "°," + Utils.deleteZero(surfWindData.getWindSMax()) + "m/s");
                            TextView tvInstantwind = view.findViewById(R.id.instantwind);
                            tvInstantwind.setText(Utils.deleteZero(surfWindData.getWindDInst()) + "°," + Utils.deleteZero(surfWindData.getWindSInst()) + "m/s");
                            TextView tvExmaxwind = view.findViewById(R.id.exmaxwind);
                            tvExmaxwind.setText(Utils.deleteZero(surfWindData.getWindDInstMax()) + "°," + Utils.deleteZero(surfWindData.getWindSInstMax()) + "m/s");
                        }
                        // Attached whenever wind data exists, even when the values above were
                        // skipped by the gate.
                        view.findViewById(R.id.tv_element_wind).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), LiveWind24Activity.class);
                                intent.putExtra("staNo", surfData.getSid());
                                intent.putExtra("staName", surfData.getName());
                                intent.putExtra("eleType", "wind");
                                intent.putExtra("hourType", "minute");
                                String dateTime = surfData.getSurfWindData().getDatetime();
                                intent.putExtra("startTime", DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(dateTime, "yyyy-MM-dd HH:mm:ss"), -2), "yyyy-MM-dd HH:mm:ss"));
                                intent.putExtra("endTime", dateTime);
                                startActivity(intent);
                                dismiss();
                            }
                        });
                    }
                    break;
                }
                // Station pressure uses the 99999 cutoff and the "hPa" suffix.
                case "minute_prs":
                    view = inflater.inflate(R.layout.autostation_dialog_element_minute_prs, container);
                    ((TextView) view.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView) view.findViewById(R.id.stationName)).setText(surfData.getName());
                    SurfPrsData surfPrsData = surfData.getSurfPrsData();
                    if (surfPrsData != null) {
                        TextView tvDatetime = view.findViewById(R.id.dateTime);
                        tvDatetime.setText(DateUtils.utcToBj(surfPrsData.getDatetime(), "yyyy-MM-dd HH:mm:ss"));
                        TextView tvStationpress = view.findViewById(R.id.stationpress);
                        if (surfPrsData.getPressure() > 99999) {
                            tvStationpress.setText("  -");
                        } else {
                            tvStationpress.setText(Utils.deleteZero(surfPrsData.getPressure()) + "hPa");
                        }
                        view.findViewById(R.id.tv_element_prs).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), LivePrsMinuteActivity.class);
                                intent.putExtra("staNo", surfData.getSid());
                                intent.putExtra("staName", surfData.getName());
                                intent.putExtra("eleType", "prs");
                                intent.putExtra("hourType", "minute");
                                String dateTime = surfData.getSurfPrsData().getDatetime();
                                intent.putExtra("startTime", DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(dateTime, "yyyy-MM-dd HH:mm:ss"), -2), "yyyy-MM-dd HH:mm:ss"));
                                intent.putExtra("endTime", dateTime);
                                startActivity(intent);
                                dismiss();
                            }
                        });
                    }
                    break;
            }
            //for edit lat,lon,alt
            setLatLon(view, surfData);
        }
        // Null here means no arguments or an unmatched type; setLatLon has already skipped such a
        // view.
        return view;
    }

    /**
     * Fills the location rows of whichever layout was inflated, using the SurfData passed in. A
     * null view, from missing arguments or an unknown type, is skipped entirely.
     */
    private void setLatLon(View view, SurfData surfData) {
        if (view != null) {
            TextView tvLat = view.findViewById(R.id.tv_lat);
            // Latitude and longitude rows are null-checked, so a layout without them is still
            // accepted.
            if (tvLat != null) {
                // The string resource acts as the format pattern, and the raw getLat value is its
                // argument.
                tvLat.setText(String.format(getString(R.string.lat_text), surfData.getLat()));
            }
            TextView tvLon = view.findViewById(R.id.tv_lon);
            if (tvLon != null) {
                tvLon.setText(String.format(getString(R.string.lon_text), surfData.getLon()));
            }
            // tv_alt is used without a null check, so every layout this dialog inflates is
            // expected to contain it.
            TextView tvAlt = view.findViewById(R.id.tv_alt);
            // Altitude is an object that can be null; null shows a single "-" with no leading
            // spaces, unlike the "  -" used for cut-off values.
            if (surfData.getAlt() == null) {
                tvAlt.setText("-");
            } else {
                tvAlt.setText(Utils.deleteZero(surfData.getAlt()) + " m");
            }
        }
    }
}
