/*
 * Shows a small untitled dialog with the latest hourly readings of one surface station for one
 * weather element, and offers a link to a 24-hour detail screen. The arguments Bundle supplies an
 * element key, a serialized SurfData and an optional tag. onCreateView switches on the key to
 * inflate one of seven layouts, fills in the station id and name, and then fills each reading from
 * the matching per-element object on SurfData. Most readings above a cut-off are shown as a dash
 * instead of a number. After the switch, setLatLon fills in latitude, longitude and altitude on
 * whichever view was built, and a tap on the element link starts a detail activity and dismisses
 * the dialog.
 */
package com.fensarel.nwapp_hd.live.traffic.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_hd.R;
import com.fensarel.nwapp_hd.bean.live.SurfData;
import com.fensarel.nwapp_hd.bean.live.SurfHumData;
import com.fensarel.nwapp_hd.bean.live.SurfOtherData;
import com.fensarel.nwapp_hd.bean.live.SurfPreData;
import com.fensarel.nwapp_hd.bean.live.SurfPrsData;
import com.fensarel.nwapp_hd.bean.live.SurfTempData;
import com.fensarel.nwapp_hd.bean.live.SurfVisData;
import com.fensarel.nwapp_hd.bean.live.SurfWindData;
import com.fensarel.nwapp_hd.live.traffic.detail.hum.LiveHumActivity;
import com.fensarel.nwapp_hd.live.traffic.detail.other.LiveOtherActivity;
import com.fensarel.nwapp_hd.live.traffic.detail.pre.LivePre24Activity;
import com.fensarel.nwapp_hd.live.traffic.detail.prs.LivePrsActivity;
import com.fensarel.nwapp_hd.live.traffic.detail.temp.LiveTempActivity;
import com.fensarel.nwapp_hd.live.traffic.detail.vis.LiveVisActivity;
import com.fensarel.nwapp_hd.live.traffic.detail.wind.LiveWind24Activity;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.Utils;

import java.util.Date;

/**
 * Holds no fields, so everything it shows comes from the arguments Bundle. A caller must set
 * arguments with the keys read in onCreateView before showing the dialog.
 */
public class AutoStationElementHourDialog extends DialogFragment {

    /**
     * setStyle is called here because DialogFragment applies the style when it builds its dialog,
     * which happens after onCreate. A no-title Holo light minimum-width theme is used.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    /**
     * Builds the content view by choosing a layout from the "type" argument. Returns null when
     * there are no arguments, or when the type matches none of the seven cases, because view is
     * then never assigned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //拿bundle的数据
        Bundle bundle = getArguments();
        // Stays null unless one of the cases below inflates a layout, and setLatLon relies on that
        // null to skip its work.
        View view = null;
        if (bundle != null) {
            // The keys "type", "surfData" and "tag" are the contract with whoever creates the
            // dialog. surfData is cast to SurfData, so it must have been stored as that
            // Serializable type.
            String type = bundle.getString("type");
            final SurfData surfData = (SurfData) bundle.getSerializable("surfData");
            String tag = bundle.getString("tag");
            // The switch compares strings, so type must exactly equal one of the "hour_..." keys
            // below. Each case only shows values and wires a click, and only the "hour_other" case
            // reads tag.
            switch (type) {
                case "hour_temp":
                    // The two-argument inflate attaches the layout to container when container is
                    // non-null, and then returns container instead of the layout root. Either way,
                    // the findViewById lookups below search the inflated layout.
                    view = inflater.inflate(R.layout.autostation_dialog_element_temp, container);
                    ((TextView) view.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView) view.findViewById(R.id.stationName)).setText(surfData.getName());
                    // The per-element object may be null. The dialog then keeps the layout's own
                    // date and value text and sets no click listener, so tapping the link does
                    // nothing.
                    final SurfTempData surfTempData = surfData.getSurfTempData();
                    if(surfTempData!=null){
                        //拿出时间
                        ((TextView) view.findViewById(R.id.dateTime)).setText(DateUtils.utcToBj(surfTempData.getDatetime(), "yyyy-MM-dd HH:mm:ss"));
                        TextView surfaceTemp = (TextView) view.findViewById(R.id.temp);
                        // A temperature above 9999 shows "  -". For example, 999999 shows the
                        // dash, while 23.5 goes through Utils.deleteZero and gets the degree
                        // Celsius sign appended. The same 9999 cut-off applies to all six
                        // temperature fields.
                        if (surfTempData.getTemperature() > 9999) {
                            surfaceTemp.setText("  -");
                        } else {
                            surfaceTemp.setText(Utils.deleteZero(surfTempData.getTemperature()) + "\u2103");
                        }
                        TextView maxTemp = (TextView) view.findViewById(R.id.maxtemp);
                        if (surfTempData.getTempMax() > 9999) {
                            maxTemp.setText("  -");
                        } else {
                            maxTemp.setText(Utils.deleteZero(surfTempData.getTempMax()) + "\u2103");
                        }
                        TextView minTemp = (TextView) view.findViewById(R.id.mintemp);
                        if (surfTempData.getTempMin() > 9999) {
                            minTemp.setText("  -");
                        } else {
                            minTemp.setText(Utils.deleteZero(surfTempData.getTempMin()) + "\u2103");
                        }
                        TextView changetemp = (TextView) view.findViewById(R.id.changetemp24);
                        if (surfTempData.getTempChange24H() > 9999) {
                            changetemp.setText("  -");
                        } else {
                            changetemp.setText(Utils.deleteZero(surfTempData.getTempChange24H()) + "\u2103");
                        }
                        TextView maxtemp24 = (TextView) view.findViewById(R.id.maxtemp24);
                        if (surfTempData.getTempMax24H() > 9999) {
                            maxtemp24.setText("  -");
                        } else {
                            maxtemp24.setText(Utils.deleteZero(surfTempData.getTempMax24H()) + "\u2103");
                        }
                        TextView mintemp24 = (TextView) view.findViewById(R.id.mintemp24);
                        if (surfTempData.getTempMin24H() > 9999) {
                            mintemp24.setText("  -");
                        } else {
                            mintemp24.setText(Utils.deleteZero(surfTempData.getTempMin24H()) + "\u2103");
                        }

                        // The listener captures surfData and surfTempData, so both are final
                        // locals. It reads them only when tapped, after onCreateView has returned.
                        view.findViewById(R.id.tv_element_temp).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each element's detail activity receives the same extras: station
                                // number and name, an element key, the "hour" type, and a start
                                // and end time. Only the target class and eleType differ between
                                // the cases.
                                Intent intent= new Intent(getContext(), LiveTempActivity.class);
                                intent.putExtra("staNo",surfData.getSid());
                                intent.putExtra("staName",surfData.getName());
                                intent.putExtra("eleType","temp");
                                intent.putExtra("hourType","hour");
                                // The window ends at the reading's raw datetime string and starts
                                // one day earlier. An end time of 08:00:00 yields a start time of
                                // 08:00:00 on the previous day, formatted with the same pattern so
                                // both extras share one shape.
                                String eTime = surfTempData.getDatetime();
                                Date date = DateUtils.parseDate(eTime,"yyyy-MM-dd HH:mm:ss");
                                Date date1 = DateUtils.addDays(date, -1);
                                String sTime = DateUtils.format(date1, "yyyy-MM-dd HH:mm:ss");
                                intent.putExtra("startTime",sTime);
                                intent.putExtra("endTime",eTime);
                                // dismiss() runs after startActivity, so the dialog closes once
                                // the detail screen has been launched.
                                startActivity(intent);
                                dismiss();
                            }
                        });
                    }
                    break;
                case "hour_pre":
                    // Precipitation uses the same layout flow. Each period shows "0mm" for exactly
                    // 999990, "  -" for any other value above 9999, and otherwise the trimmed
                    // value followed by "mm".
                    view = inflater.inflate(R.layout.autostation_dialog_element_pre, container);
                    ((TextView) view.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView) view.findViewById(R.id.stationName)).setText(surfData.getName());
                    final SurfPreData surfPreData = surfData.getSurfPreData();
                    if(surfPreData !=null){
                        //拿出时间
                        ((TextView) view.findViewById(R.id.dateTime)).setText(DateUtils.utcToBj(surfPreData.getDatetime(), "yyyy-MM-dd HH:mm:ss"));
                        TextView pre1H = (TextView) view.findViewById(R.id.pre_1h);
                        Float pre1Hf =surfPreData .getPre1H();
                        // The 999990 test must come before the > 9999 test. 999990 is also above
                        // 9999, so in the other order it would show the dash. pre1Hf is a boxed
                        // Float, so both comparisons unbox it.
                        if(pre1Hf==999990){
                            pre1H.setText("0mm");
                        }
                        else if(pre1Hf > 9999) {
                            pre1H.setText("  -");
                        }else {
                            pre1H.setText(Utils.deleteZero(pre1Hf) + "mm");
                        }
                        TextView pre3H = (TextView) view.findViewById(R.id.pre_3h);
                        // The 3-, 6-, 12- and 24-hour totals repeat the same two-step order, with
                        // getPre3H and its siblings called once per comparison.
                        if(surfPreData.getPre3H()==999990){
                            pre3H.setText("0mm");
                        }
                        else if(surfPreData.getPre3H() > 9999) {
                            pre3H.setText("  -");
                        } else {
                            pre3H.setText(Utils.deleteZero(surfPreData.getPre3H()) + "mm");
                        }
                        TextView pre6H = (TextView) view.findViewById(R.id.pre_6h);
                        if(surfPreData.getPre6H()==999990){
                            pre6H.setText("0mm");
                        }
                        else if(surfPreData.getPre6H() > 9999) {
                            pre6H.setText("  -");
                        } else {
                            pre6H.setText(Utils.deleteZero(surfPreData.getPre6H()) + "mm");
                        }
                        TextView pre12H = (TextView) view.findViewById(R.id.pre_12h);
                        if(surfPreData.getPre12H()==999990){
                            pre12H.setText("0mm");
                        }
                        else if(surfPreData.getPre12H() > 9999) {
                            pre12H.setText("  -");
                        } else {
                            pre12H.setText(Utils.deleteZero(surfPreData.getPre12H()) + "mm");
                        }
                        TextView pre24H = (TextView) view.findViewById(R.id.pre_24h);
                        if(surfPreData.getPre24H()==999990){
                            pre24H.setText("0mm");
                        }
                        else if(surfPreData.getPre24H() > 9999) {
                            pre24H.setText("  -");
                        } else {
                            pre24H.setText(Utils.deleteZero(surfPreData.getPre24H()) + "mm");
                        }

                        view.findViewById(R.id.tv_element_pre).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent= new Intent(getContext(), LivePre24Activity.class);
                                intent.putExtra("staNo",surfData.getSid());
                                intent.putExtra("staName",surfData.getName());
                                intent.putExtra("eleType","pre");
                                intent.putExtra("hourType","hour");
                                // Reads the datetime through surfData.getSurfPreData() at tap
                                // time, rather than through the captured surfPreData local used
                                // for the display.
                                String eTime=surfData.getSurfPreData().getDatetime();
                                Date date = DateUtils.parseDate(eTime,"yyyy-MM-dd HH:mm:ss");
                                Date date1=DateUtils.addDays(date,-1);
                                String sTime=DateUtils.format(date1,"yyyy-MM-dd HH:mm:ss");
                                intent.putExtra("startTime",sTime);
                                intent.putExtra("endTime",eTime);
                                startActivity(intent);
                                dismiss();
                            }
                        });
                    }
                    break;
                case "hour_wind":
                    view = inflater.inflate(R.layout.autostation_dialog_element_wind, container);
                    ((TextView) view.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView) view.findViewById(R.id.stationName)).setText(surfData.getName());
                    // Unlike the other cases, the date text is set only when the extreme
                    // instantaneous speed passes the check below.
                    final TextView dateTime = (TextView) view.findViewById(R.id.dateTime);
                    final SurfWindData surfWindData = surfData.getSurfWindData();
                    if(surfWindData!=null){
                        //拿出时间
                        if (surfWindData.getWindSInstMax() < 1000) {
                            dateTime.setText(DateUtils.utcToBj(surfWindData.getDatetime(), "yyyy-MM-dd HH:mm:ss"));
                            TextView wind2 = (TextView) view.findViewById(R.id.wind2);
                            // The speed alone decides the dash. A 2-minute speed above 99999 shows
                            // "  -". Otherwise the output is the trimmed direction, "°,", the
                            // trimmed speed and "m/s", for example direction 180 with speed 3.2.
                            if (surfWindData.getWindS2Mi() > 99999) {
                                wind2.setText("  -");
                            } else {
                                wind2.setText(Utils.deleteZero(surfWindData.getWindD2Mi()) + "\u00b0," + Utils.deleteZero(surfWindData.getWindS2Mi()) + "m/s");
                            }
                            TextView wind10 = (TextView) view.findViewById(R.id.wind10);
                            // The 10-minute pair follows the same rule, with the 10-minute speed
                            // deciding whether its direction is shown at all.
                            if (surfWindData.getWindS10Mi() > 99999) {
                                wind10.setText("  -");
                            } else {
                                wind10.setText(Utils.deleteZero(surfWindData.getWindD10Mi()) + "\u00b0," + Utils.deleteZero(surfWindData.getWindS10Mi()) + "m/s");
                            }
                            // Maximum, instantaneous and extreme wind are formatted the same way
                            // with no cut-off of their own. They are reached only through the
                            // getWindSInstMax() check above.
                            TextView maxWind = (TextView) view.findViewById(R.id.maxwind);
                            maxWind.setText(Utils.deleteZero(surfWindData.getWindDSMax()) + "\u00b0," + Utils.deleteZero(surfWindData.getWindSMax()) + "m/s");
                            TextView instantWind = (TextView) view.findViewById(R.id.instantwind);
                            instantWind.setText(Utils.deleteZero(surfWindData.getWindDInst()) + "\u00b0," + Utils.deleteZero(surfWindData.getWindSInst()) + "m/s");
                            TextView exMaxWind = (TextView) view.findViewById(R.id.exmaxwind);
                            exMaxWind.setText(Utils.deleteZero(surfWindData.getWindDInstMax()) + "\u00b0," + Utils.deleteZero(surfWindData.getWindSInstMax()) + "m/s");
                        }
                        // Registered whenever surfWindData is non-null, whether or not the
                        // readings above were filled, so the link works even when the dialog shows
                        // no values.
                        view.findViewById(R.id.tv_element_wind).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent= new Intent(getContext(), LiveWind24Activity.class);
                                intent.putExtra("staNo",surfData.getSid());
                                intent.putExtra("staName",surfData.getName());
                                intent.putExtra("eleType","wind");
                                intent.putExtra("hourType","hour");
                                String eTime=surfWindData.getDatetime();
                                Date date = DateUtils.parseDate(eTime,"yyyy-MM-dd HH:mm:ss");
                                Date date1=DateUtils.addDays(date,-1);
                                String sTime=DateUtils.format(date1,"yyyy-MM-dd HH:mm:ss");
                                intent.putExtra("startTime",sTime);
                                intent.putExtra("endTime",eTime);
                                startActivity(intent);
                                dismiss();
                            }
                        });
                    }

                    break;
                case "hour_hum":
                    // Humidity, minimum humidity and dew point use a 99999 cut-off. The two
                    // humidity values get "%", and the dew point gets the degree Celsius sign.
                    view=inflater.inflate(R.layout.autostation_dialog_element_hum, container);
                    ((TextView) view.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView) view.findViewById(R.id.stationName)).setText(surfData.getName());
                    final SurfHumData surfHumData = surfData.getSurfHumData();
                    if(surfHumData!=null){
                        //拿出时间
                        ((TextView) view.findViewById(R.id.dateTime)).setText(DateUtils.utcToBj(surfHumData.getDatetime(), "yyyy-MM-dd HH:mm:ss"));
                        TextView hum = (TextView) view.findViewById(R.id.hum);
                        if(surfHumData.getHumidity()>99999){
                            hum.setText("  -");
                        }else{
                            hum.setText(Utils.deleteZero(surfHumData.getHumidity()) + "%");
                        }
                        TextView minhum = (TextView) view.findViewById(R.id.minhum);
                        if(surfHumData.getHumMin()>99999){
                            minhum.setText("  -");
                        }else{
                            minhum.setText(Utils.deleteZero(surfHumData.getHumMin()) + "%");
                        }
                        TextView dewtemp = (TextView) view.findViewById(R.id.dewtemp);
                        if(surfHumData.getDpt()>99999){
                            dewtemp.setText("  -");
                        }else{
                            dewtemp.setText(Utils.deleteZero(surfHumData.getDpt()) + "\u2103");
                        }

                        // Opens LiveHumActivity with eleType "hum" and the same one-day window,
                        // built from surfHumData's datetime.
                        view.findViewById(R.id.tv_element_hum).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent= new Intent(getContext(), LiveHumActivity.class);
                                intent.putExtra("staNo",surfData.getSid());
                                intent.putExtra("staName",surfData.getName());
                                intent.putExtra("eleType","hum");
                                intent.putExtra("hourType","hour");
                                String eTime = surfHumData.getDatetime();
                                Date date = DateUtils.parseDate(eTime,"yyyy-MM-dd HH:mm:ss");
                                Date date1 = DateUtils.addDays(date, -1);
                                String sTime = DateUtils.format(date1, "yyyy-MM-dd HH:mm:ss");
                                intent.putExtra("startTime",sTime);
                                intent.putExtra("endTime",eTime);
                                startActivity(intent);
                                dismiss();
                            }
                        });
                    }
                    break;
                case "hour_prs":
                    // All six pressure fields share the 99999 cut-off and the "hPa" unit,
                    // including the 3-hour and 24-hour change values.
                    view = inflater.inflate(R.layout.autostation_dialog_element_prs, container);
                    ((TextView) view.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView) view.findViewById(R.id.stationName)).setText(surfData.getName());
                    final SurfPrsData surfPrsData= surfData.getSurfPrsData();
                    if(surfPrsData !=null){
                        //拿出时间
                        ((TextView) view.findViewById(R.id.dateTime)).setText(DateUtils.utcToBj(surfPrsData.getDatetime(), "yyyy-MM-dd HH:mm:ss"));
                        TextView surfacePrs = (TextView) view.findViewById(R.id.stationpress);
                        if(surfPrsData.getPressure()>99999){
                            surfacePrs.setText("  -");
                        }else {
                            surfacePrs.setText(Utils.deleteZero(surfPrsData.getPressure()) + "hPa");
                        }
                        TextView seaPrs = (TextView) view.findViewById(R.id.prs_sea);
                        if(surfPrsData.getPrsSea()>99999){
                            seaPrs.setText("  -");
                        }else {
                            seaPrs.setText(Utils.deleteZero(surfPrsData.getPrsSea()) + "hPa");
                        }
                        TextView prsMax = (TextView) view.findViewById(R.id.prs_max);
                        if(surfPrsData.getPrsMax()>99999){
                            prsMax.setText("  -");
                        }else {
                            prsMax.setText(Utils.deleteZero(surfPrsData.getPrsMax()) + "hPa");
                        }
                        TextView prsMin = (TextView) view.findViewById(R.id.prs_min);
                        if(surfPrsData.getPrsMin()>99999){
                            prsMin.setText("  -");
                        }else {
                            prsMin.setText(Utils.deleteZero(surfPrsData.getPrsMin()) + "hPa");
                        }
                        TextView change3h = (TextView) view.findViewById(R.id.prs_change_3h);
                        if(surfPrsData.getPrsChange3H()>99999){
                            change3h.setText("  -");
                        }else {
                            change3h.setText(Utils.deleteZero(surfPrsData.getPrsChange3H()) + "hPa");
                        }
                        TextView change24h = (TextView) view.findViewById(R.id.prs_change_24h);
                        if(surfPrsData.getPrsChange24H()>99999){
                            change24h.setText("  -");
                        }else {
                            change24h.setText(Utils.deleteZero(surfPrsData.getPrsChange24H()) + "hPa");
                        }

                        // Opens LivePrsActivity with eleType "prs" and a one-day window ending at
                        // the pressure reading's datetime.
                        view.findViewById(R.id.tv_element_prs).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent= new Intent(getContext(), LivePrsActivity.class);
                                intent.putExtra("staNo",surfData.getSid());
                                intent.putExtra("staName",surfData.getName());
                                intent.putExtra("eleType","prs");
                                intent.putExtra("hourType","hour");
                                String eTime = surfPrsData.getDatetime();
                                Date date = DateUtils.parseDate(eTime,"yyyy-MM-dd HH:mm:ss");
                                Date date1 = DateUtils.addDays(date, -1);
                                String sTime = DateUtils.format(date1, "yyyy-MM-dd HH:mm:ss");
                                intent.putExtra("startTime",sTime);
                                intent.putExtra("endTime",eTime);
                                startActivity(intent);
                                dismiss();
                            }
                        });
                    }

                    break;
                case "hour_vis":
                    // The getVisMin, getVis1Mi and getVis10Mi values each use the 99999 cut-off
                    // and are shown with "m" appended.
                    view = inflater.inflate(R.layout.autostation_dialog_element_vis, container);
                    ((TextView) view.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView) view.findViewById(R.id.stationName)).setText(surfData.getName());
                    final SurfVisData surfVisData=surfData.getSurfVisData();
                    if(surfVisData!=null){
                        //拿出时间
                        ((TextView) view.findViewById(R.id.dateTime)).setText(DateUtils.utcToBj(surfVisData.getDatetime(), "yyyy-MM-dd HH:mm:ss"));
                        TextView visbility = (TextView) view.findViewById(R.id.minvisible);
                        if(surfVisData.getVisMin()>99999){
                            visbility.setText("  -");
                        }else {
                            visbility.setText(Utils.deleteZero(surfVisData.getVisMin()) + "m");
                        }
                        TextView visibility01 = (TextView) view.findViewById(R.id.visibility1);
                        if(surfVisData.getVis1Mi()>99999){
                            visibility01.setText("  -");
                        }else {
                            visibility01.setText(Utils.deleteZero(surfVisData.getVis1Mi()) + "m");
                        }
                        TextView visibility10 = (TextView) view.findViewById(R.id.visibility10);
                        if(surfVisData.getVis10Mi()>99999){
                            visibility10.setText("  -");
                        }else {
                            visibility10.setText(Utils.deleteZero(surfVisData.getVis10Mi()) + "m");
                        }
                        // Opens LiveVisActivity with eleType "vis". The start and end times come
                        // from surfVisData, as in the other cases.
                        view.findViewById(R.id.tv_element_vis).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent= new Intent(getContext(), LiveVisActivity.class);
                                intent.putExtra("staNo",surfData.getSid());
                                intent.putExtra("staName",surfData.getName());
                                intent.putExtra("eleType","vis");
                                intent.putExtra("hourType","hour");
                                String eTime = surfVisData.getDatetime();
                                Date date = DateUtils.parseDate(eTime,"yyyy-MM-dd HH:mm:ss");
                                Date date1 = DateUtils.addDays(date, -1);
                                String sTime = DateUtils.format(date1, "yyyy-MM-dd HH:mm:ss");
                                intent.putExtra("startTime",sTime);
                                intent.putExtra("endTime",eTime);
                                startActivity(intent);
                                dismiss();
                            }
                        });
                    }

                    break;
                case "hour_other":
                    // This case shows snow depth and a weather code, plus a detail link whose
                    // visibility depends on the tag argument.
                    view = inflater.inflate(R.layout.autostation_dialog_element_other, container);
                    ((TextView) view.findViewById(R.id.stationNum)).setText(surfData.getSid());
                    ((TextView) view.findViewById(R.id.stationName)).setText(surfData.getName());
                    final SurfOtherData surfOtherData=surfData.getSurfOtherData();
                    if(surfOtherData!=null){
                        ((TextView) view.findViewById(R.id.dateTime)).setText(DateUtils.utcToBj(surfOtherData.getDatetime(), "yyyy-MM-dd HH:mm:ss"));
                        // Both text views are looked up before either value is checked, so each
                        // one is always set to some text when surfOtherData is present.
                        TextView snowDepthTv = (TextView) view.findViewById(R.id.tv_snow_depth);
                        TextView weatherTv = (TextView) view.findViewById(R.id.tv_now_weather);

                        // 积雪深度
                        Float snowDepth = surfOtherData.getSnowDepth();
                        // The null check must come first, because the later comparisons unbox the
                        // Float. Any depth above 999 shows "-", and that includes 999999 and
                        // 999998, except 999990, which shows "0 cm".
                        if (snowDepth == null || snowDepth == 999999.0f || snowDepth == 999998.0f || (snowDepth > 999 && snowDepth != 999990)) {
                            snowDepthTv.setText("-");
                        } else if (snowDepth == 999990) {
                            snowDepthTv.setText("0 cm");
                        } else {
                            // Values that reach this branch are at most 999. For example, 25 is
                            // trimmed by Utils.deleteZero and shown with " cm"; the getter is
                            // called again rather than reusing snowDepth.
                            snowDepthTv.setText(Utils.deleteZero(surfOtherData.getSnowDepth()) + " cm");
                        }
                        // 天气现象
                        if (TextUtils.isEmpty(surfOtherData.getWeatherCode()) || "999999".equals(surfOtherData.getWeatherCode()) || "999998".equals(surfOtherData.getWeatherCode())) {
                            weatherTv.setText("-");
                        } else {
                            String weatherCode = surfOtherData.getWeatherCode();
                            // A code such as "7.0" is cut at its first dot to "7", while a code
                            // with no dot is kept whole.
                            if(weatherCode.contains(".")){
                                weatherCode =weatherCode.substring(0,weatherCode.indexOf(".")) ;
                            }
                            // Single-character codes get one leading zero, so "7" shows "07" while
                            // "61" stays "61". Codes of two or more characters pass through
                            // unchanged.
                            weatherTv.setText(weatherCode.length()==1?"0"+weatherCode:weatherCode);
                        }

                        // When tag equals "现在天气", the detail link is hidden with GONE and no
                        // listener is attached. Any other tag, including null, gets the listener,
                        // because equals is called on the literal.
                        if ("现在天气".equals(tag)) {
                            view.findViewById(R.id.tv_element_other).setVisibility(View.GONE);
                        } else {
                            view.findViewById(R.id.tv_element_other).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getContext(), LiveOtherActivity.class);
                                    intent.putExtra("staNo", surfData.getSid());
                                    intent.putExtra("staName", surfData.getName());
                                    intent.putExtra("eleType", "other");
                                    intent.putExtra("hourType", "hour");
                                    // The window is built from surfOtherData's datetime the same
                                    // way as above, going one day back from the raw string.
                                    String eTime = surfOtherData.getDatetime();
                                    Date date = DateUtils.parseDate(eTime,"yyyy-MM-dd HH:mm:ss");
                                    Date date1 = DateUtils.addDays(date, -1);
                                    String sTime = DateUtils.format(date1, "yyyy-MM-dd HH:mm:ss");
                                    intent.putExtra("startTime",sTime);
                                    intent.putExtra("endTime",eTime);
                                    startActivity(intent);
                                    dismiss();
                                }
                            });
                        }
                    }

                    break;
            }
            // Runs after whichever case executed, and also when view is still null, which
            // setLatLon checks for. It reads the location from surfData itself, not from a
            // per-element object.
            setLatLon(view,surfData);
        }

        // Null in the cases described above. Otherwise it is whatever the chosen case's inflate
        // call returned.
        return view;
    }

    /**
     * Fills the location rows shared by the layouts. The latitude and longitude views are filled
     * only when the layout contains them, each through a format string resource with the raw value
     * as its argument.
     */
    private void setLatLon(View view,SurfData surfData){
        if(view!=null){
            TextView tv_lat=view.findViewById(R.id.tv_lat);
            if(tv_lat!=null){
                tv_lat.setText(String.format(getString(R.string.lat_text),surfData.getLat()));
            }
            TextView tv_lon=view.findViewById(R.id.tv_lon);
            if(tv_lon!=null){
                tv_lon.setText(String.format(getString(R.string.lon_text),surfData.getLon()));
            }
            TextView tv_alt=view.findViewById(R.id.tv_alt);
            // A null altitude shows "-". Otherwise the trimmed value gets " m" appended; getAlt()
            // returns an object, since it is compared with null.
            if(surfData.getAlt()==null){
               tv_alt.setText("-");
            }else{
                tv_alt.setText(Utils.deleteZero(surfData.getAlt()) + " m");
            }

        }
    }



}
