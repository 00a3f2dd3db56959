/*
 * Builds a small dialog that shows one station's latest one-minute reading for a single weather
 * element and opens that element's detail screen when its row is tapped. The caller passes a
 * Bundle with "type", "name", "time" and a serialized DsStationBean. onCreateView uses "type" to
 * choose the layout and the fields to show, and "name" to choose the detail screen and its label.
 * Values that are empty or above a per-element limit are shown as a dash. Each tap builds an
 * Intent for the thirty minutes up to the passed time, starts the screen and dismisses the dialog;
 * setLatLon then fills the coordinate and altitude rows.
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
import com.fensarel.nwapp_hd.bean.live.DsStationBean;
import com.fensarel.nwapp_hd.live.traffic.pre.LiveDptOneMinuteActivity;
import com.fensarel.nwapp_hd.live.traffic.pre.LivePreOneMinuteActivity;
import com.fensarel.nwapp_hd.live.traffic.pre.LivePrsOneMinuteActivity;
import com.fensarel.nwapp_hd.live.traffic.pre.LiveRhuOneMinuteActivity;
import com.fensarel.nwapp_hd.live.traffic.pre.LiveTempOneMinuteActivity;
import com.fensarel.nwapp_hd.live.traffic.pre.LiveVisMinOneMinuteActivity;
import com.fensarel.nwapp_hd.live.traffic.pre.LiveVisOneMinuteActivity;
import com.fensarel.nwapp_hd.live.traffic.wind.Live10MinuteWindActivity;
import com.fensarel.nwapp_hd.live.traffic.wind.Live2MinuteWindActivity;
import com.fensarel.nwapp_hd.live.traffic.wind.LiveInstMaxMinuteWindActivity;
import com.fensarel.nwapp_hd.live.traffic.wind.LiveInstMinuteWindActivity;
import com.fensarel.nwapp_hd.live.traffic.wind.LiveMaxMinuteWindActivity;
import com.fensarel.nwapp_hd.util.DateUtils;

/**
 * 自动站实况Dialog,要素的分钟数据
 */
public class AutoStationElementOneMinuteDialog extends DialogFragment {

    /**
     * These label constants are compared with the bundle's "name" to choose which detail activity
     * a tap opens, and one of them, or the name itself, is sent on as the "label" extra. Changing
     * any text here changes which names match, so it must stay equal to what callers put under
     * "name".
     */
    private final String preSum = "累计降水";
    private final String preMinute = "逐分钟降水";
    private final String tempMinute = "当前气温";
    private final String prsMinute = "本站气压";
    private final String rhuMinute = "相对湿度";
    private final String dptMinute = "露点温度";
    /**
     * vis1Minute is the only visibility label checked by value; any other name in the visibility
     * case falls through to the minimum-visibility screen.
     */
    private final String vis1Minute = "1分钟平均能见度";
    private final String visMinMinute = "最小水平能见度";
    /**
     * The five wind labels are each tested in turn in the wind click handler, each one paired with
     * its own activity and its own pair of speed and direction fields.
     */
    private final String wind2MinMinute = "2分钟平均风向风速";
    private final String wind10MinMinute = "10分钟平均风向风速";
    private final String windMaxDSMinMinute = "最大风向风速";
    private final String windInstMinute = "瞬时风向风速";
    private final String windMaxInstMinMinute = "极大风向风速";

    public AutoStationElementOneMinuteDialog() {
        // Empty constructor is required for DialogFragment
        super();
    }

    /**
     * The style is set here because setStyle has to run before the dialog is created, which
     * happens after onCreate and before the view is inflated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the dialog's title bar, and the Holo light MinWidth theme sets the
        // window's look and minimum width.
        setStyle(android.app.DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    /**
     * Reads the arguments set by the caller and inflates one of five layouts. If there are no
     * arguments, or "type" matches no case, view stays null and null is returned, so the dialog
     * has no content view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            String type = bundle.getString("type");
            String name = bundle.getString("name");
            String time;
            time = bundle.getString("time");
            // The incoming time carries no seconds, so ":00" is added to fit the "yyyy-MM-dd
            // HH:mm:ss" pattern used below; a value ending in 08:15 becomes 08:15:00. This padded
            // string is also what the pre, temp and hum cases show as the date.
            time = time + ":00";
            // The station row arrives as a Serializable under "dsStationBean" and is cast back to
            // DsStationBean. Every case reads its id, name and element values from this one
            // object.
            DsStationBean dsStationBean = (DsStationBean) bundle.getSerializable("dsStationBean");
            // The padded string is parsed to a long, then adjusted by DateUtils.bjToUtc before it
            // is used as the end of the query window.
            long date = DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm:ss");
            date = DateUtils.bjToUtc(date);
            // date is reassigned above, so the anonymous click listeners cannot capture it. This
            // final copy gives them a value they are allowed to use.
            final long utc = date;
            // Each case follows the same order: inflate, fill the station number and name, fill
            // the date and values, attach the click listener, then call setLatLon on the inflated
            // view.
            switch (type) {
                case "oneMinute_pre":
                    view = inflater.inflate(R.layout.autostation_dialog_element_one_minute_pre, container);
                    TextView tv_stationNum = view.findViewById(R.id.stationNum);
                    TextView tv_stationname = view.findViewById(R.id.stationName);
                    tv_stationNum.setText(dsStationBean.getStation_Id_C());
                    tv_stationname.setText(dsStationBean.getStation_Name());

                    String preStr = dsStationBean.getPRE();
                    String preSumStr = dsStationBean.getSUM_PRE();
                    TextView dateTime = view.findViewById(R.id.dateTime);
                    dateTime.setText(time);

                    TextView preText = view.findViewById(R.id.pre_minute);
                    TextView preSumText = view.findViewById(R.id.pre_sum_minute);

                    // The check keeps empty strings out of Double.parseDouble, and it shows values
                    // above 9999 as a dash. For example, "12.5" shows as "12.5mm", while "99999"
                    // shows as "  -". The raw string is shown as it came, without reformatting.
                    if (TextUtils.isEmpty(preStr) || Double.parseDouble(preStr) > 9999) {
                        preText.setText("  -");
                    } else {
                        preText.setText(preStr + "mm");
                    }
                    if (TextUtils.isEmpty(preSumStr) || Double.parseDouble(preSumStr) > 9999) {
                        preSumText.setText("  -");
                    } else {
                        preSumText.setText(preSumStr + "mm");
                    }

                    // The listener is on the element row, so the whole row is the tap target that
                    // opens the history screen.
                    view.findViewById(R.id.tv_element_pre).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), LivePreOneMinuteActivity.class);
                            intent.putExtra("staNo", dsStationBean.getStation_Id_C());
                            intent.putExtra("staName", dsStationBean.getStation_Name());
                            intent.putExtra("eleType", "pre");
                            intent.putExtra("hourType", "oneMinute");
                            // The window runs from 30 minutes before utc up to utc, and both ends
                            // use the same pattern. With utc at 08:15:00, startTime is 07:45:00
                            // and endTime is 08:15:00. The same window is built in every case.
                            String sTime = DateUtils.format(DateUtils.addMinute(utc, -30), "yyyy-MM-dd HH:mm:ss");
                            String eTime = DateUtils.format(utc, "yyyy-MM-dd HH:mm:ss");
                            intent.putExtra("startTime", sTime);
                            intent.putExtra("endTime", eTime);
                            // The label is preSum only when name equals it exactly. Every other
                            // name, null included, gets preMinute, since preSum.equals(null) is
                            // false.
                            intent.putExtra("label", (preSum.equals(name) ? preSum : preMinute));
                            startActivity(intent);
                            // dismiss comes after startActivity, so the dialog closes once the
                            // detail screen has been requested and is not left open behind it.
                            dismiss();
                        }
                    });
                    setLatLon(view, dsStationBean);
                    break;
                case "oneMinute_temp":
                    view = inflater.inflate(R.layout.autostation_dialog_element_one_minute_temp, container);
                    TextView stationNum = view.findViewById(R.id.stationNum);
                    TextView stationname = view.findViewById(R.id.stationName);
                    stationNum.setText(dsStationBean.getStation_Id_C());
                    stationname.setText(dsStationBean.getStation_Name());

                    String temStr = dsStationBean.getTEM();

                    TextView dateTimeTemp = view.findViewById(R.id.dateTime);
                    dateTimeTemp.setText(time);

                    TextView tempText = view.findViewById(R.id.temp);
                    // Temperature uses the same 9999 limit as precipitation, so a parsed value of
                    // 10000 or more shows as a dash instead of a reading in ℃.
                    if (TextUtils.isEmpty(temStr) || Double.parseDouble(temStr) > 9999) {
                        tempText.setText("  -");
                    } else {
                        tempText.setText(temStr + "℃");
                    }

                    view.findViewById(R.id.tv_element_temp).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), LiveTempOneMinuteActivity.class);
                            intent.putExtra("staNo", dsStationBean.getStation_Id_C());
                            intent.putExtra("staName", dsStationBean.getStation_Name());
                            intent.putExtra("eleType", "TEM");
                            intent.putExtra("hourType", "oneMinute");
                            String sTime = DateUtils.format(DateUtils.addMinute(utc, -30), "yyyy-MM-dd HH:mm:ss");
                            String eTime = DateUtils.format(utc, "yyyy-MM-dd HH:mm:ss");
                            intent.putExtra("startTime", sTime);
                            intent.putExtra("endTime", eTime);
                            intent.putExtra("label", tempMinute);
                            startActivity(intent);
                            dismiss();
                        }
                    });
                    setLatLon(view, dsStationBean);
                    break;
                case "oneMinute_prs":
                    view = inflater.inflate(R.layout.autostation_dialog_element_minute_prs, container);
                    TextView tv_stationnum_prs = view.findViewById(R.id.stationNum);
                    TextView tv_stationname_prs = view.findViewById(R.id.stationName);
                    tv_stationnum_prs.setText(dsStationBean.getStation_Id_C());
                    tv_stationname_prs.setText(dsStationBean.getStation_Name());
                    // Pressure allows values up to 99999, ten times the limit for precipitation
                    // and temperature, so a reading such as 10000 still shows with "hPa".
                    String prsStr = dsStationBean.getPRS();
                    TextView tv_datetime = view.findViewById(R.id.dateTime);
                    // Unlike the pre, temp and hum cases, this date field shows the current time
                    // from DateUtils.formatNow, while the click window still ends at the passed
                    // time.
                    tv_datetime.setText(DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
                    TextView prsText = view.findViewById(R.id.stationpress);
                    if (TextUtils.isEmpty(prsStr) || Double.parseDouble(prsStr) > 99999) {
                        prsText.setText("  -");
                    } else {
                        prsText.setText(prsStr + "hPa");
                    }
                    view.findViewById(R.id.tv_element_prs).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), LivePrsOneMinuteActivity.class);
                            intent.putExtra("staNo", dsStationBean.getStation_Id_C());
                            intent.putExtra("staName", dsStationBean.getStation_Name());
                            intent.putExtra("eleType", "PRS");
                            intent.putExtra("hourType", "oneMinute");
                            String sTime = DateUtils.format(DateUtils.addMinute(utc, -30), "yyyy-MM-dd HH:mm:ss");
                            String eTime = DateUtils.format(utc, "yyyy-MM-dd HH:mm:ss");
                            intent.putExtra("startTime", sTime);
                            intent.putExtra("endTime", eTime);
                            intent.putExtra("label", prsMinute);
                            startActivity(intent);
                            dismiss();
                        }
                    });
                    setLatLon(view, dsStationBean);
                    break;
                case "oneMinute_hum":
                    view = inflater.inflate(R.layout.autostation_dialog_element_minute_hum, container);
                    TextView tv_stationnum_hum = view.findViewById(R.id.stationNum);
                    TextView tv_stationname_hum = view.findViewById(R.id.stationName);
                    tv_stationnum_hum.setText(dsStationBean.getStation_Id_C());
                    tv_stationname_hum.setText(dsStationBean.getStation_Name());
                    TextView tv_datetime_hum = view.findViewById(R.id.dateTime);
                    tv_datetime_hum.setText(time);
                    // Humidity and dew point are both shown here, each checked against 99999 on
                    // its own, so one can show a dash while the other shows a value.
                    String humStr = dsStationBean.getRHU();
                    String dpt = dsStationBean.getDPT();
                    TextView huntext = view.findViewById(R.id.hum);
                    if (TextUtils.isEmpty(humStr) || Double.parseDouble(humStr) > 99999) {
                        huntext.setText("  -");
                    } else {
                        huntext.setText(humStr + "%");
                    }
                    TextView dewtemp = view.findViewById(R.id.dewtemp);
                    if (TextUtils.isEmpty(dpt) || Double.parseDouble(dpt) > 99999) {
                        dewtemp.setText("  -");
                    } else {
                        dewtemp.setText(dpt + "℃");
                    }
                    view.findViewById(R.id.tv_element_hum).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The Intent is made without a target class. The shared extras go in
                            // first, and the branch below then sets the class and the
                            // element-specific extras.
                            Intent intent = new Intent();
                            intent.putExtra("staNo", dsStationBean.getStation_Id_C());
                            intent.putExtra("staName", dsStationBean.getStation_Name());
                            intent.putExtra("hourType", "oneMinute");
                            String sTime = DateUtils.format(DateUtils.addMinute(utc, -30), "yyyy-MM-dd HH:mm:ss");
                            String eTime = DateUtils.format(utc, "yyyy-MM-dd HH:mm:ss");
                            intent.putExtra("startTime", sTime);
                            intent.putExtra("endTime", eTime);
                            // The label names the element of the detail screen chosen below.
                            intent.putExtra("label", (rhuMinute.equals(name) ? rhuMinute : dptMinute));
                            // This literal has the same text as rhuMinute, so the branch agrees
                            // with the label chosen above: a name equal to rhuMinute opens the
                            // humidity screen, and any other name opens the dew point screen with
                            // dptMinute as its label. Only the dew point branch adds the
                            // "dataCode" extra.
                            if ("相对湿度".equals(name)) {
                                intent.setClass(getContext(), LiveRhuOneMinuteActivity.class);
                                intent.putExtra("eleType", "RHU");
                            } else {
                                intent.setClass(getContext(), LiveDptOneMinuteActivity.class);
                                intent.putExtra("eleType", "DPT");
                                intent.putExtra("dataCode", "SURF_CHN_OTHER_MIN");
                            }
                            startActivity(intent);
                            dismiss();
                        }
                    });
                    setLatLon(view, dsStationBean);
                    break;

                case "oneMinute_wind":
                    view = inflater.inflate(R.layout.autostation_dialog_element_wind, container);
                    TextView tv_stationnum_wind = view.findViewById(R.id.stationNum);
                    TextView tv_stationname_wind = view.findViewById(R.id.stationName);
                    tv_stationnum_wind.setText(dsStationBean.getStation_Id_C());
                    tv_stationname_wind.setText(dsStationBean.getStation_Name());
                    TextView tv_datetime_wind = view.findViewById(R.id.dateTime);
                    // 2分钟平均风速
                    String w_s_2mi = dsStationBean.getWIN_D_Avg_2mi();
                    String w_s_v_2mi = dsStationBean.getWIN_S_Avg_2mi();
                    // 10分钟平均风速
                    String w_s_10mi = dsStationBean.getWIN_D_Avg_10mi();
                    String w_s_v_10mi = dsStationBean.getWIN_S_Avg_10mi();
                    // 瞬时风
                    String w_i = dsStationBean.getWIN_D_INST();
                    String w_i_v = dsStationBean.getWIN_S_INST();
                    // 极大风
                    String w_ei = dsStationBean.getWIN_D_Inst_Max();
                    String w_ei_v = dsStationBean.getWIN_S_Inst_Max();
                    // 最大风
                    String w_m = dsStationBean.getWIN_D_Max();
                    String w_m_v = dsStationBean.getWIN_S_Max();

                    // Like pressure, the wind date field shows the current time, not the time
                    // passed in the bundle.
                    tv_datetime_wind.setText(DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
                    TextView tv_wind2_num = view.findViewById(R.id.wind2);

                    // Only the speed string decides whether a row shows a dash; the direction
                    // string is put in as it came, before "°,". For example, direction "180" and
                    // speed "3.2" show as "180°,3.2m/s".
                    if (TextUtils.isEmpty(w_s_v_2mi) || Double.parseDouble(w_s_v_2mi) > 99999) {
                        tv_wind2_num.setText("  -");
                    } else {
                        tv_wind2_num.setText(w_s_2mi + "°," + w_s_v_2mi + "m/s");
                    }
                    TextView tv_wind10_num = view.findViewById(R.id.wind10);
                    if (TextUtils.isEmpty(w_s_v_10mi) || Double.parseDouble(w_s_v_10mi) > 99999) {
                        tv_wind10_num.setText("  -");
                    } else {
                        tv_wind10_num.setText(w_s_10mi + "°," + w_s_v_10mi + "m/s");
                    }
                    TextView tv_maxwind_num = view.findViewById(R.id.maxwind);
                    // The speed limits differ by row. The 2- and 10-minute averages allow up to
                    // 99999, maximum and extreme wind up to 9999, and instantaneous wind only up
                    // to 999. So a speed of 1000 shows in the maximum row but as " -" in the
                    // instantaneous row. These rows also use a one-space dash.
                    if (TextUtils.isEmpty(w_m_v) || Double.parseDouble(w_m_v) > 9999) {
                        tv_maxwind_num.setText(" -");
                    } else {
                        tv_maxwind_num.setText(w_m + "°," + w_m_v + "m/s");
                    }
                    TextView tv_instantwind_num = view.findViewById(R.id.instantwind);
                    if (TextUtils.isEmpty(w_i_v) || Double.parseDouble(w_i_v) > 999) {
                        tv_instantwind_num.setText(" -");
                    } else {
                        tv_instantwind_num.setText(w_i + "°," + w_i_v + "m/s");
                    }
                    TextView tv_exmaxwind_num = view.findViewById(R.id.exmaxwind);
                    if (TextUtils.isEmpty(w_ei_v) || Double.parseDouble(w_ei_v) > 9999) {
                        tv_exmaxwind_num.setText(" -");
                    } else {
                        tv_exmaxwind_num.setText(w_ei + "°," + w_ei_v + "m/s");
                    }

                    view.findViewById(R.id.tv_element_wind).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // As in the humidity case, the target class is set after the shared
                            // extras, here picked by comparing name with each wind label in turn.
                            Intent intent = new Intent();
                            intent.putExtra("staNo", dsStationBean.getStation_Id_C());
                            intent.putExtra("staName", dsStationBean.getStation_Name());
                            intent.putExtra("hourType", "oneMinute");
                            String sTime = DateUtils.format(DateUtils.addMinute(utc, -30), "yyyy-MM-dd HH:mm:ss");
                            String eTime = DateUtils.format(utc, "yyyy-MM-dd HH:mm:ss");
                            intent.putExtra("startTime", sTime);
                            intent.putExtra("endTime", eTime);
                            // The name is sent on as the label unchanged, and every wind screen
                            // gets the same "dataCode".
                            intent.putExtra("label", name);
                            intent.putExtra("dataCode", "SURF_CHN_OTHER_MIN");
                            // Each eleType lists the speed field and then the direction field,
                            // separated by a comma, matching the pairs read for display above.
                            if (wind2MinMinute.equals(name)) {
                                intent.setClass(getContext(), Live2MinuteWindActivity.class);
                                intent.putExtra("eleType", "WIN_S_Avg_2mi,WIN_D_Avg_2mi");
                            } else if (wind10MinMinute.equals(name)) {
                                intent.setClass(getContext(), Live10MinuteWindActivity.class);
                                intent.putExtra("eleType", "WIN_S_Avg_10mi,WIN_D_Avg_10mi");
                            } else if (windMaxDSMinMinute.equals(name)) {
                                intent.setClass(getContext(), LiveMaxMinuteWindActivity.class);
                                intent.putExtra("eleType", "WIN_S_Max,WIN_D_Max");
                            } else if (windInstMinute.equals(name)) {
                                intent.setClass(getContext(), LiveInstMinuteWindActivity.class);
                                intent.putExtra("eleType", "WIN_S_INST,WIN_D_INST");
                            } else if (windMaxInstMinMinute.equals(name)) {
                                intent.setClass(getContext(), LiveInstMaxMinuteWindActivity.class);
                                intent.putExtra("eleType", "WIN_S_Inst_Max,WIN_D_Inst_Max");
                            }
                            startActivity(intent);
                            dismiss();
                        }
                    });
                    setLatLon(view, dsStationBean);
                    break;
                case "oneMinute_vis":
                    view = inflater.inflate(R.layout.autostation_dialog_element_one_minute_vis, container);
                    TextView tv_station_num = view.findViewById(R.id.stationNum);
                    TextView tv_stationname_vis = view.findViewById(R.id.stationName);
                    tv_station_num.setText(dsStationBean.getStation_Id_C());
                    tv_stationname_vis.setText(dsStationBean.getStation_Name());
                    TextView tv_datetime_vis = view.findViewById(R.id.dateTime);
                    // 最小能见度
                    TextView min_visText = view.findViewById(R.id.minvisible);
                    // minVis_Str holds VIS_HOR_1MI and vis_Str holds VIS_Min. The minvisible view
                    // shows VIS_Min and visibility1 shows VIS_HOR_1MI, each checked against 99999
                    // and shown in metres.
                    String minVis_Str = dsStationBean.getVIS_HOR_1MI();
                    String vis_Str = dsStationBean.getVIS_Min();
                    tv_datetime_vis.setText(DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
                    if (TextUtils.isEmpty(vis_Str) || Double.parseDouble(vis_Str) > 99999) {
                        min_visText.setText("  -");
                    } else {
                        min_visText.setText(vis_Str + "m");
                    }
                    TextView visibility = view.findViewById(R.id.visibility1);
                    if (TextUtils.isEmpty(minVis_Str) || Double.parseDouble(minVis_Str) > 99999) {
                        visibility.setText("  -");
                    } else {
                        visibility.setText(minVis_Str + "m");
                    }
                    view.findViewById(R.id.tv_element_vis).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("staNo", dsStationBean.getStation_Id_C());
                            intent.putExtra("staName", dsStationBean.getStation_Name());
                            intent.putExtra("hourType", "oneMinute");
                            String sTime = DateUtils.format(DateUtils.addMinute(utc, -30), "yyyy-MM-dd HH:mm:ss");
                            String eTime = DateUtils.format(utc, "yyyy-MM-dd HH:mm:ss");
                            intent.putExtra("startTime", sTime);
                            intent.putExtra("endTime", eTime);
                            intent.putExtra("label", name);
                            intent.putExtra("dataCode", "SURF_CHN_OTHER_MIN");
                            // A name equal to vis1Minute opens the one-minute average screen with
                            // VIS_HOR_1MI. Every other name opens the minimum visibility screen
                            // with VIS_Min.
                            if (vis1Minute.equals(name)) {
                                intent.setClass(getContext(), LiveVisOneMinuteActivity.class);
                                intent.putExtra("eleType", "VIS_HOR_1MI");

                            } else {
                                intent.setClass(getContext(), LiveVisMinOneMinuteActivity.class);
                                intent.putExtra("eleType", "VIS_Min");
                            }
                            startActivity(intent);
                            dismiss();
                        }
                    });
                    setLatLon(view, dsStationBean);
                    break;
            }
        }


        return view;
    }


    /**
     * 设置经纬度和海拔
     */
    private void setLatLon(View view, DsStationBean dsStationBean) {
        // Latitude and longitude are each set only when the inflated layout has the view, so a
        // layout can leave those rows out. The strings are shown as they came from the bean.
        if (view != null) {
            TextView tvLat = view.findViewById(R.id.tv_lat);
            if (tvLat != null) {
                tvLat.setText(dsStationBean.getLat());
            }
            TextView tvLon = view.findViewById(R.id.tv_lon);
            if (tvLon != null) {
                tvLon.setText(dsStationBean.getLon());
            }
            TextView tv_alt = view.findViewById(R.id.tv_alt);
            // A null altitude shows as "-". Any other value has " m" added, so "52.3" shows as
            // "52.3 m".
            if (dsStationBean.getAlti() == null) {
                tv_alt.setText("-");
            } else {
                tv_alt.setText(dsStationBean.getAlti() + " m");
            }
        }
    }

}
