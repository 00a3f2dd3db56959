/*
 * Shows a no-title dialog with the latest minute reading of one element of one automatic station,
 * and lets the user open that element's detail screen. The caller passes a "type" string and a
 * serialized SurfData in the arguments. onCreateView picks a layout by type and fills in the
 * station number, name, time and values from the matching sub-reading. It also wires a click that
 * opens the detail activity for the two hours ending at the reading time, then dismisses the
 * dialog. setLatLon then fills latitude, longitude and altitude and hides the coordinate rows
 * based on the stored deptype, and onResume widens the window to full width.
 */
package com.fensarel.nwapp_hd.wh;

import android.content.Intent;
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
import com.fensarel.nwapp_hd.util.SpUtil;
import com.fensarel.nwapp_hd.util.Utils;

/**
 * Each switch case stands alone, and all cases repeat the same steps: the station header, the
 * placeholder rule for large values, and the same intent extras for the detail screen.
 */
public class AutoStationEZElementMinuteDialog extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is built, so that the no-title style and the
        // custom theme take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_MyDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must hold "type" and "surfData"; without arguments nothing is inflated and
        // null is returned.
        Bundle bundle = getArguments();
        View view = null;
        if (bundle != null) {
            String type = bundle.getString("type");
            // The cast relies on the caller storing a SurfData under "surfData"; each case below
            // reads the sub-reading for its own element from it.
            SurfData surfData = (SurfData) bundle.getSerializable("surfData");
            // The type selects both the layout and which sub-reading of surfData is read; a type
            // that matches no case leaves view null, so setLatLon does nothing and null is
            // returned.
            switch (type) {
                case "minute_hum":
                     view = inflater.inflate(R.layout.autostation_dialog_element_minute_hum, container);
                    // 实况详情
                    ((TextView) view.findViewById(R.id.stationNum)).setText(surfData.getSid());// 站号
                    ((TextView) view.findViewById(R.id.stationName)).setText(surfData.getName());// 站名

                    SurfHumData surfHumData = surfData.getSurfHumData();
                    // When the humidity sub-reading is null, only the station number and name are
                    // filled and the element label gets no click listener.
                    if (surfHumData != null) {
                        ((TextView) view.findViewById(R.id.dateTime)).setText(DateUtils.utcToBj(surfHumData.getDatetime(), "yyyy-MM-dd HH:mm:ss"));// 时间
                        TextView hum = (TextView) view.findViewById(R.id.hum);   // 湿度
                        // Values above 99999 are shown as the placeholder "  -" instead of a
                        // number; dew point below uses the same bound.
                        if (surfHumData.getHumidity() > 99999) {
                            hum.setText("  -");
                        } else {
                            // Otherwise the value goes through Utils.deleteZero and its unit is
                            // appended, so the text is that result followed by "%".
                            hum.setText(Utils.deleteZero(surfHumData.getHumidity()) + "%");
                        }
                        TextView dewtemp = (TextView) view.findViewById(R.id.dewtemp); // 露点温度
                        if (surfHumData.getDpt() > 99999) {
                            dewtemp.setText("  -");
                        } else {
                            dewtemp.setText(Utils.deleteZero(surfHumData.getDpt()) + "℃");
                        }
                        // Tapping the element label opens the humidity detail screen with the
                        // station id and name, element "hum" and hourType "minute".
                        view.findViewById(R.id.tv_element_hum).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getContext(), LiveHumMinuteActivity.class);
                                intent.putExtra("staNo",surfData.getSid());
                                intent.putExtra("staName",surfData.getName());
                                intent.putExtra("eleType","hum");
                                intent.putExtra("hourType", "minute");
                                // The window ends at the reading's raw datetime string, not the
                                // utcToBj text shown in dateTime, and starts two hours earlier: a
                                // reading stamped 10:30:00 gives startTime 08:30:00 and endTime
                                // 10:30:00, both in yyyy-MM-dd HH:mm:ss.
                                String datetime = surfData.getSurfHumData().getDatetime();
                                Long longDate = DateUtils.parseLongDate(datetime, "yyyy-MM-dd HH:mm:ss");
                                String startTime = DateUtils.format(DateUtils.addHours(longDate, -2), "yyyy-MM-dd HH:mm:ss");
                                intent.putExtra("startTime",startTime);
                                intent.putExtra("endTime",datetime);
                                startActivity(intent);
                                // The dialog is dismissed right after starting the activity, so it
                                // is gone when the user comes back from the detail screen.
                                dismiss();
                            }
                        });
                    }
                    break;
                case "minute_pre":
                    // Precipitation has its own layout and opens LivePre24Activity, but passes the
                    // same minute extras and two-hour window as the humidity case.
                    view = inflater.inflate(R.layout.autostation_dialog_element_minute_pre_new, container);
                    // 实况详情
                    ((TextView) view.findViewById(R.id.stationNum)).setText(surfData.getSid());// 站号
                    ((TextView) view.findViewById(R.id.stationName)).setText(surfData.getName());// 站名

                    // When the precipitation reading is null, the dialog keeps only the station
                    // header and the label cannot be tapped.
                    SurfPreData surfPreData = surfData.getSurfPreData();
                    if (surfPreData != null) {
                        ((TextView) view.findViewById(R.id.dateTime)).setText(DateUtils.utcToBj(surfPreData.getDatetime(), "yyyy-MM-dd HH:mm:ss"));// 时间
                        TextView pre1 = (TextView) view.findViewById(R.id.pre_minute);   // 降水
                        // Precipitation uses a lower bound than humidity: any value above 9999
                        // becomes the placeholder.
                        if (surfPreData.getPre() > 9999) {
                            pre1.setText("  -");
                        } else {
                            pre1.setText(Utils.deleteZero(surfPreData.getPre()) + "mm");
                        }
                        view.findViewById(R.id.tv_element_pre).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getContext(), LivePre24Activity.class);
                                intent.putExtra("staNo",surfData.getSid());
                                intent.putExtra("staName",surfData.getName());
                                intent.putExtra("eleType","pre");
                                intent.putExtra("hourType", "minute");
                                String datetime = surfData.getSurfPreData().getDatetime();
                                Long longDate = DateUtils.parseLongDate(datetime, "yyyy-MM-dd HH:mm:ss");
                                String startTime = DateUtils.format(DateUtils.addHours(longDate, -2), "yyyy-MM-dd HH:mm:ss");
                                intent.putExtra("startTime",startTime);
                                intent.putExtra("endTime",datetime);
                                startActivity(intent);
                                dismiss();
                            }
                        });

                    }
                    break;
                case "minute_temp":
                    view = inflater.inflate(R.layout.autostation_dialog_element_minute_temp, container);
                    // 实况详情
                    ((TextView) view.findViewById(R.id.stationNum)).setText(surfData.getSid());// 站号
                    ((TextView) view.findViewById(R.id.stationName)).setText(surfData.getName());// 站名

                    SurfTempData surfTempData = surfData.getSurfTempData();
                    if (surfTempData != null) {
                        ((TextView) view.findViewById(R.id.dateTime)).setText(DateUtils.utcToBj(surfTempData.getDatetime(), "yyyy-MM-dd HH:mm:ss"));// 时间
                        TextView temp = (TextView) view.findViewById(R.id.temp);   // 温度
                        // Current, maximum and minimum temperature each check the 9999 bound and
                        // add "℃" on their own, so one can show a number while another shows the
                        // placeholder.
                        if (surfTempData.getTemperature() > 9999) {
                            temp.setText("  -");
                        } else {
                            temp.setText(Utils.deleteZero(surfTempData.getTemperature()) + "℃");
                        }
                        TextView maxtemp = (TextView) view.findViewById(R.id.maxtemp); // 最高温度
                        if (surfTempData.getTempMax() > 9999) {
                            maxtemp.setText("  -");
                        } else {
                            maxtemp.setText(Utils.deleteZero(surfTempData.getTempMax()) + "℃");
                        }
                        TextView mintemp = (TextView) view.findViewById(R.id.mintemp); // 最低温度
                        if (surfTempData.getTempMin() > 9999) {
                            mintemp.setText("  -");
                        } else {
                            mintemp.setText(Utils.deleteZero(surfTempData.getTempMin()) + "℃");
                        }
                        view.findViewById(R.id.tv_element_temp).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Temperature opens LiveTempMinuteActivity with element "temp";
                                // the other extras and the two-hour window match the other cases.
                                Intent intent = new Intent(getContext(), LiveTempMinuteActivity.class);
                                intent.putExtra("staNo",surfData.getSid());
                                intent.putExtra("staName",surfData.getName());
                                intent.putExtra("eleType","temp");
                                intent.putExtra("hourType", "minute");
                                String datetime = surfData.getSurfTempData().getDatetime();
                                Long longDate = DateUtils.parseLongDate(datetime, "yyyy-MM-dd HH:mm:ss");
                                String startTime = DateUtils.format(DateUtils.addHours(longDate, -2), "yyyy-MM-dd HH:mm:ss");
                                intent.putExtra("startTime",startTime);
                                intent.putExtra("endTime",datetime);
                                startActivity(intent);
                                dismiss();
                            }
                        });
                    }
                    break;
                case "minute_vis":
                    view = inflater.inflate(R.layout.autostation_dialog_element_minute_vis, container);
                    // 实况详情
                    ((TextView) view.findViewById(R.id.stationNum)).setText(surfData.getSid());// 站号
                    ((TextView) view.findViewById(R.id.stationName)).setText(surfData.getName());// 站名

                    SurfVisData surfVisData = surfData.getSurfVisData();
                    if (surfVisData != null) {
                        ((TextView) view.findViewById(R.id.dateTime)).setText(DateUtils.utcToBj(surfVisData.getDatetime(), "yyyy-MM-dd HH:mm:ss"));// 时间
                        TextView minvisible = (TextView) view.findViewById(R.id.minvisible);   // 最小能见度
                        // All three visibility values share the 99999 bound and are shown in
                        // metres.
                        if (surfVisData.getVisMin() > 99999) {
                            minvisible.setText("  -");
                        } else {
                            minvisible.setText(Utils.deleteZero(surfVisData.getVisMin()) + "m");
                        }
                        TextView visibility1 = (TextView) view.findViewById(R.id.visibility1); // 1分钟能见度
                        if (surfVisData.getVis1Mi() > 99999) {
                            visibility1.setText("  -");
                        } else {
                            visibility1.setText(Utils.deleteZero(surfVisData.getVis1Mi()) + "m");
                        }
                        TextView visibility10 = (TextView) view.findViewById(R.id.visibility10); // 10分钟能见度
                        if (surfVisData.getVis10Mi() > 99999) {
                            visibility10.setText("  -");
                        } else {
                            visibility10.setText(Utils.deleteZero(surfVisData.getVis10Mi()) + "m");
                        }
                        view.findViewById(R.id.tv_element_vis).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Visibility opens LiveVisMinuteActivity with element "vis" and
                                // the same window ending at the raw reading time.
                                Intent intent = new Intent(getContext(), LiveVisMinuteActivity.class);
                                intent.putExtra("staNo",surfData.getSid());
                                intent.putExtra("staName",surfData.getName());
                                intent.putExtra("eleType","vis");
                                intent.putExtra("hourType", "minute");
                                String datetime = surfData.getSurfVisData().getDatetime();
                                Long longDate = DateUtils.parseLongDate(datetime, "yyyy-MM-dd HH:mm:ss");
                                String startTime = DateUtils.format(DateUtils.addHours(longDate, -2), "yyyy-MM-dd HH:mm:ss");
                                intent.putExtra("startTime",startTime);
                                intent.putExtra("endTime",datetime);
                                startActivity(intent);
                                dismiss();
                            }
                        });
                    }

                    break;
                case "minute_prs":
                    view = inflater.inflate(R.layout.autostation_dialog_element_minute_prs, container);
                    // 实况详情
                    ((TextView) view.findViewById(R.id.stationNum)).setText(surfData.getSid());// 站号
                    ((TextView) view.findViewById(R.id.stationName)).setText(surfData.getName());// 站名

                    // Only station pressure is shown here; above 99999 it becomes the placeholder,
                    // otherwise "hPa" is appended.
                    SurfPrsData surfPrsData = surfData.getSurfPrsData();
                    if (surfPrsData != null) {
                        ((TextView) view.findViewById(R.id.dateTime)).setText(DateUtils.utcToBj(surfPrsData.getDatetime(), "yyyy-MM-dd HH:mm:ss"));// 时间
                        TextView stationpress = (TextView) view.findViewById(R.id.stationpress);   // 站气压
                        if (surfPrsData.getPressure() > 99999) {
                            stationpress.setText("  -");
                        } else {
                            stationpress.setText(Utils.deleteZero(surfPrsData.getPressure()) + "hPa");
                        }
                        view.findViewById(R.id.tv_element_prs).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Pressure opens LivePrsMinuteActivity with element "prs" and the
                                // same two-hour window.
                                Intent intent = new Intent(getContext(), LivePrsMinuteActivity.class);
                                intent.putExtra("staNo",surfData.getSid());
                                intent.putExtra("staName",surfData.getName());
                                intent.putExtra("eleType","prs");
                                intent.putExtra("hourType", "minute");
                                String datetime = surfData.getSurfPrsData().getDatetime();
                                Long longDate = DateUtils.parseLongDate(datetime, "yyyy-MM-dd HH:mm:ss");
                                String startTime = DateUtils.format(DateUtils.addHours(longDate, -2), "yyyy-MM-dd HH:mm:ss");
                                intent.putExtra("startTime",startTime);
                                intent.putExtra("endTime",datetime);
                                startActivity(intent);
                                dismiss();
                            }
                        });
                    }
                    break;

                case "minute_wind":
                    // Wind uses autostation_dialog_element_wind. The dateTime view is looked up
                    // before the null check, but it is only written inside the guard below.
                    view = inflater.inflate(R.layout.autostation_dialog_element_wind, container);
                    // 实况详情
                    ((TextView) view.findViewById(R.id.stationNum)).setText(surfData.getSid());// 站号
                    ((TextView) view.findViewById(R.id.stationName)).setText(surfData.getName());// 站名
                    TextView dateTime=(TextView) view.findViewById(R.id.dateTime);
                    SurfWindData surfWindData = surfData.getSurfWindData();
                    if (surfWindData != null) {
                        // The time and all five wind rows are filled only when the extreme gust
                        // speed is below 1000; otherwise they keep whatever the layout holds,
                        // though the click listener is still wired.
                        if(surfWindData.getWindSInstMax()<1000) {
                            dateTime.setText(DateUtils.utcToBj(surfWindData.getDatetime(), "yyyy-MM-dd HH:mm:ss"));// 时间
                            TextView wind2 = (TextView) view.findViewById(R.id.wind2);   // 2分钟风
                            // The bound checks only the speed; when it passes, the text is the
                            // direction, then "°,", then the speed, then "m/s".
                            if (surfWindData.getWindS2Mi() > 99999) {
                                wind2.setText("  -");
                            } else {
                                wind2.setText(Utils.deleteZero(surfWindData.getWindD2Mi()) + "°," + Utils.deleteZero(surfWindData.getWindS2Mi()) + "m/s");
                            }
                            TextView wind10 = (TextView) view.findViewById(R.id.wind10); // 10分钟风
                            if (surfWindData.getWindS10Mi() > 99999) {
                                wind10.setText("  -");
                            } else {
                                wind10.setText(Utils.deleteZero(surfWindData.getWindD10Mi()) + "°," + Utils.deleteZero(surfWindData.getWindS10Mi()) + "m/s");
                            }
                            TextView maxwind = (TextView) view.findViewById(R.id.maxwind); // 最大风
                            // Maximum, instant and extreme wind have no placeholder check; they
                            // are written whenever the outer guard holds.
                            maxwind.setText(Utils.deleteZero(surfWindData.getWindDSMax()) + "°," + Utils.deleteZero(surfWindData.getWindSMax()) + "m/s");
                            TextView instantwind = (TextView) view.findViewById(R.id.instantwind); // 瞬时风
                            instantwind.setText(Utils.deleteZero(surfWindData.getWindDInst()) + "°," + Utils.deleteZero(surfWindData.getWindSInst()) + "m/s");
                            TextView exmaxwind = (TextView) view.findViewById(R.id.exmaxwind); // 极大风
                            exmaxwind.setText(Utils.deleteZero(surfWindData.getWindDInstMax()) + "°," + Utils.deleteZero(surfWindData.getWindSInstMax()) + "m/s");
                        }
                        view.findViewById(R.id.tv_element_wind).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Wind opens LiveWind24Activity with element "wind" and the same
                                // minute extras and two-hour window.
                                Intent intent = new Intent(getContext(), LiveWind24Activity.class);
                                intent.putExtra("staNo",surfData.getSid());
                                intent.putExtra("staName",surfData.getName());
                                intent.putExtra("eleType","wind");
                                intent.putExtra("hourType", "minute");
                                String datetime = surfData.getSurfWindData().getDatetime();
                                Long longDate = DateUtils.parseLongDate(datetime, "yyyy-MM-dd HH:mm:ss");
                               String startTime = DateUtils.format(DateUtils.addHours(longDate, -2), "yyyy-MM-dd HH:mm:ss");
                                intent.putExtra("startTime",startTime);
                                intent.putExtra("endTime",datetime);
                                startActivity(intent);
                                dismiss();
                            }
                        });
                    }
                    break;
            }
            // This runs after every case, including an unmatched type, because setLatLon checks
            // for a null view itself.
            setLatLon(view, surfData);
        }
        // The returned view is the one inflated for the matched case, or null.
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog window exists by onResume, so the width is set here; only the width changes,
        // and the height keeps its layout value.
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }
    /**
     * Fills the coordinate rows that every element layout uses, then decides whether the latitude
     * and longitude rows stay visible.
     */
    private void setLatLon(View view, SurfData surfData) {
        if (view != null) {
            TextView tvLat = (TextView) view.findViewById(R.id.tv_lat);
            // Latitude and longitude are skipped when their views are absent, and are formatted
            // through the lat_text and lon_text string resources.
            if (tvLat != null) {
                tvLat.setText(String.format(getString(R.string.lat_text), surfData.getLat()));
            }
            TextView tvLon = (TextView) view.findViewById(R.id.tv_lon);
            if (tvLon != null) {
                tvLon.setText(String.format(getString(R.string.lon_text), surfData.getLon()));
            }
           TextView tvAlt= (TextView) view.findViewById(R.id.tv_alt);
            // A null altitude shows "-"; otherwise the value goes through deleteZero with " m"
            // appended.
            if(surfData.getAlt()==null){
                tvAlt.setText("-");
            }else{
                tvAlt.setText(Utils.deleteZero(surfData.getAlt())+" m");
            }
            TableRow trLon = (TableRow) view.findViewById(R.id.tr_lon);
            TableRow trLat = (TableRow) view.findViewById(R.id.tr_lat);
            // deptype is read through SpUtil.getDeptype each time the view is built, so a changed
            // value applies the next time the dialog opens.
            String deptype = SpUtil.getDeptype(getContext());
            // The latitude and longitude rows stay visible only when deptype equals "1"; a null,
            // empty or other value hides both, and the altitude view is not hidden here.
            if (TextUtils.isEmpty(deptype)) {
                trLat.setVisibility(View.GONE);
                trLon.setVisibility(View.GONE);
            } else {
                if (!deptype.equals("1")) {
                    trLat.setVisibility(View.GONE);
                    trLon.setVisibility(View.GONE);
                }
            }
        }
    }
}
