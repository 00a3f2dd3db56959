/*
 * Checks five kinds of observation station end to end under Robolectric: acid rain, anions,
 * atmosphere, radiation and sunshine. A station is fetched through TileService at the current UTC
 * hour and its dialog is shown on a bare FragmentActivity. The dialog's detail button starts the
 * detail screen, which is then built from the recorded intent. The screen's table is compared with
 * a series the test fetches itself, using the start and end fields the screen shows. Further tests
 * change the range, ask for an empty range, leave the screen before a series arrives, and check
 * how the chart labels a day.
 */
package com.fensarel.nwapp_hd;

import static com.fensarel.nwapp_hd.NetworkScreens.cells;
import static com.fensarel.nwapp_hd.NetworkScreens.get;
import static com.fensarel.nwapp_hd.NetworkScreens.startNext;
import static com.fensarel.nwapp_hd.NetworkScreens.text;
import static com.fensarel.nwapp_hd.NetworkScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.fensarel.nwapp_hd.bean.live.LivePeriodData;
import com.fensarel.nwapp_hd.bean.observestation.ArData;
import com.fensarel.nwapp_hd.bean.observestation.ObserveData;
import com.fensarel.nwapp_hd.bean.observestation.StaLiveData;
import com.fensarel.nwapp_hd.live.traffic.AcidDetailActivity;
import com.fensarel.nwapp_hd.live.traffic.AnionDetailActivity;
import com.fensarel.nwapp_hd.live.traffic.AtmosphereDetailActivity;
import com.fensarel.nwapp_hd.live.traffic.RadiationDetailActivity;
import com.fensarel.nwapp_hd.live.traffic.SunlightDetailActivity;
import com.fensarel.nwapp_hd.live.traffic.dialog.AcidDialog;
import com.fensarel.nwapp_hd.live.traffic.dialog.AnionDialog;
import com.fensarel.nwapp_hd.live.traffic.dialog.AtmosphereDialog;
import com.fensarel.nwapp_hd.live.traffic.dialog.RadiationDialog;
import com.fensarel.nwapp_hd.live.traffic.dialog.SunlightDialog;
import com.fensarel.nwapp_hd.live.traffic.fragment.AcidDetailFragment;
import com.fensarel.nwapp_hd.live.traffic.fragment.RadiationDetailFragment;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.net.api.TileService;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Acid rain, anions, atmosphere, radiation and sunshine: a station the stand-in reports (through
 * the app's own service), its dialog as the network's map shows it, the detail screen Android
 * starts from it with its series; another range gives other values, one with no data leaves the
 * screen empty.
 */
@RunWith(RobolectricTestRunner.class)
public class ObserveNetworksTest {

    /**
     * Shows every dialog and records the activities their buttons start; setUp builds a new one
     * for each test.
     */
    private FragmentActivity host;

    @Before
    public void setUp() {
        // Each test starts StandInServer first; station() and series() send their requests later
        // in the same test.
        StandInServer.start();
        // setup() takes the host through create, start and resume, so dialogs can be committed to
        // its fragment manager with show().
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void dialogsOpenTheirSeries() throws Exception {
        // acid rain: daily, the 30 days up to the reading's day
        ObserveData acid = station("AR", "");
        // With null as the unit, open() still stores the "unit" key, with a null value.
        View dialog = open(new AcidDialog(), acid, null);
        assertEquals("武汉", text(dialog, R.id.stationName));
        // plain() drops a trailing ".0", so a pH of 6.0 is expected as "6", while 5.6 stays "5.6".
        assertEquals(plain(acid.getArData().getPhrain()), text(dialog, R.id.tv_ph_value));
        AcidDetailActivity acidDetail = detail(dialog, AcidDetailActivity.class);
        JsonArray month = series(acidDetail, "AR", "", "arDataList", true);
        // 31 daily entries: a 30-day span with both its first and last day counted.
        assertEquals(31, month.size());
        // The test expects the table's fourth row to hold pH, and column i to match series entry
        // i.
        assertEquals(month.get(3).getAsJsonObject().get("phrain").getAsString(), cells(acidDetail.findViewById(R.id.st_table))[3][3]);
        // another range: the week before
        EditText start = acidDetail.findViewById(R.id.et_starttime);
        EditText end = acidDetail.findViewById(R.id.et_endtime);
        end.setText(start.getText().toString());
        start.setText(DateUtils.format(DateUtils.addDays(DateUtils.parseLongDate(end.getText().toString(), "yyyy-MM-dd"), -6), "yyyy-MM-dd"));
        acidDetail.findViewById(R.id.btn_search).performClick();
        // The new search answers asynchronously, so the test polls until the table has gone from
        // 31 columns to 7.
        waitFor(() -> cells(acidDetail.findViewById(R.id.st_table))[0].length == 7);
        // series() reads the edited fields again, so this fetch is for the new week.
        assertEquals(series(acidDetail, "AR", "", "arDataList", true).get(0).getAsJsonObject().get("phrain").getAsString(),
                cells(acidDetail.findViewById(R.id.st_table))[3][0]);

        // anions: hourly, 30 days
        ObserveData anion = station("ANION", "");
        dialog = open(new AnionDialog(), anion, null);
        // Here the raw number is expected with the unit appended, without the ".0" stripping that
        // plain() does.
        assertEquals(anion.getAnionData().getAnion() + "个/立方厘米", text(dialog, R.id.tv_anion));
        AnionDetailActivity anionDetail = detail(dialog, AnionDetailActivity.class);
        JsonArray hours = series(anionDetail, "ANION", "", "anionDataList", false);
        // Hourly screens give the table one column per series entry, so the column count must
        // equal the size of the series.
        assertEquals(hours.size(), cells(anionDetail.findViewById(R.id.st_table))[0].length);
        assertEquals(hours.get(0).getAsJsonObject().get("anion").getAsString(), cells(anionDetail.findViewById(R.id.st_table))[3][0]);

        // atmosphere: PM1 and PM2.5, a week; a range to come has no data and leaves the screen as it was
        ObserveData cawn = station("CAWN", "");
        // The unit passed in the arguments is what the dialog appends to the rounded PM2.5 value.
        dialog = open(new AtmosphereDialog(), cawn, "μg/m³");
        assertEquals(Math.round(cawn.getCawnData().getPm25()) + "μg/m³", text(dialog, R.id.tv_pm25));
        AtmosphereDetailActivity cawnDetail = detail(dialog, AtmosphereDetailActivity.class);
        JsonArray week = series(cawnDetail, "CAWN", "", "cawnDataList", false);
        // 7 * 24 = 168 hourly entries for the week on screen.
        assertEquals(7 * 24, week.size());
        assertEquals(week.size(), cells(cawnDetail.findViewById(R.id.st_table))[0].length);
        ((EditText) cawnDetail.findViewById(R.id.et_starttime)).setText(DateUtils.format(DateUtils.addDays(System.currentTimeMillis(), 2), "yyyy-MM-dd HH:00"));
        ((EditText) cawnDetail.findViewById(R.id.et_endtime)).setText(DateUtils.format(DateUtils.addDays(System.currentTimeMillis(), 3), "yyyy-MM-dd HH:00"));
        cawnDetail.findViewById(R.id.btn_search).performClick();
        // A fixed wait rather than polling, because the expected outcome is no change at all. The
        // sleep gives the answer time to arrive, and idle() delivers its main-looper callbacks.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Confirms the server really has nothing for that range, so the unchanged table is not
        // explained by data that still existed.
        assertEquals(0, series(cawnDetail, "CAWN", "", "cawnDataList", false).size());
        assertEquals(week.size(), cells(cawnDetail.findViewById(R.id.st_table))[0].length);

        // radiation: the exposure (BFL) of the last 24 hours
        ObserveData radiation = station("Radiation", "BFL");
        // The extra "BFL" goes into the arguments as "elementType"; the other four dialogs get no
        // such key.
        dialog = open(new RadiationDialog(), radiation, "MJ/m²", "BFL");
        assertEquals("武汉", text(dialog, R.id.stationName));
        assertTrue(text(dialog, R.id.tv_total).endsWith("MJ/m²"));
        // The radiation screen's table uses the id st_table_BFL, so the three-argument detail() is
        // needed.
        RadiationDetailActivity radiationDetail = detail(dialog, RadiationDetailActivity.class, R.id.st_table_BFL);
        JsonArray day = series(radiationDetail, "Radiation", "BFL", "radiationBfDataList", false);
        // 25 hourly entries: a 24-hour span with both end hours counted.
        assertEquals(25, day.size());
        // Column 12 sits in the middle of the 25 columns and is checked against series entry 12.
        assertEquals(day.get(12).getAsJsonObject().get("bfTotal").getAsString(), cells(radiationDetail.findViewById(R.id.st_table_BFL))[3][12]);

        // sunshine: daily hours, 30 days
        ObserveData sun = station("SSD", "");
        dialog = open(new SunlightDialog(), sun, null);
        assertEquals(plain(sun.getSsdData().getRz()) + "小时", text(dialog, R.id.tv_sun_value));
        SunlightDetailActivity sunDetail = detail(dialog, SunlightDetailActivity.class);
        JsonArray days = series(sunDetail, "SSD", "", "ssdDataList", true);
        assertEquals(31, days.size());
        // Index 30 is the last of the 31 days.
        assertEquals(days.get(30).getAsJsonObject().get("rz").getAsString(), cells(sunDetail.findViewById(R.id.st_table))[3][30]);
    }

    @Test
    public void radiationRangeOffTheHour() throws Exception {
        // The intent comes from the dialog's own click, so the screen starts with exactly the
        // extras the dialog puts in.
        RadiationDetailActivity detail = Robolectric.buildActivity(RadiationDetailActivity.class, radiationDetail()).setup().get();
        View table = detail.findViewById(R.id.st_table_BFL);
        // Waits for the first series to fill the table before the fields are edited.
        waitFor(() -> cells(table).length > 0);
        // a range whose times are not on the hour: 07:30 to 12:30 of the day before the end shown
        EditText start = detail.findViewById(R.id.et_starttime);
        EditText end = detail.findViewById(R.id.et_endtime);
        // On this hourly screen the end field reads "yyyy-MM-dd HH:mm". It is parsed, moved back
        // one day and cut down to the date.
        String day = DateUtils.format(DateUtils.addDays(DateUtils.parseLongDate(end.getText().toString(), "yyyy-MM-dd HH:mm"), -1), "yyyy-MM-dd");
        start.setText(day + " 07:30");
        end.setText(day + " 12:30");
        detail.findViewById(R.id.btn_search).performClick();
        JsonArray hours = series(detail, "Radiation", "BFL", "radiationBfDataList", false);
        // The query bounds end in :30. time() turns "D 07:30" into "D-1 23:30:00", and the server
        // must still return five hourly entries.
        assertEquals(5, hours.size());
        // The table is redrawn asynchronously, so the test polls until its width matches the five
        // entries.
        waitFor(() -> cells(table)[0].length == hours.size());
        assertEquals(hours.get(0).getAsJsonObject().get("bfTotal").getAsString(), cells(table)[3][0]);
    }

    @Test
    public void radiationSeriesComingAfterTheUserLeft() throws Exception {
        // Built step by step instead of with setup(), so the test can stop the screen while its
        // first request is still out.
        ActivityController<RadiationDetailActivity> screen = Robolectric.buildActivity(RadiationDetailActivity.class, radiationDetail()).create().start().resume();
        // the user leaves the screen before its series has come
        screen.pause().stop();
        RadiationDetailActivity detail = screen.get();
        // The table still fills even though the screen was stopped before the answer came.
        waitFor(() -> cells(detail.findViewById(R.id.st_table_BFL)).length > 0);
        // The answer also placed its fragment in fl_container even though the screen was stopped.
        assertTrue(detail.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof RadiationDetailFragment);
    }

    /** The radiation detail screen as the station's dialog starts it (exposure, BFL). */
    private Intent radiationDetail() throws Exception {
        View dialog = open(new RadiationDialog(), station("Radiation", "BFL"), "MJ/m²", "BFL");
        dialog.findViewById(R.id.btn_look_detail).performClick();
        // Returns the intent that the button's click recorded on host.
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void aSeriesArrivingAfterTheScreenIsLeftIsThereOnReturn() throws Exception {
        // acid rain: the week before is asked for, and the screen is left before the answer comes
        View dialog = open(new AcidDialog(), station("AR", ""), null);
        dialog.findViewById(R.id.btn_look_detail).performClick();
        // The screen is built from the intent the dialog recorded, just as in
        // dialogsOpenTheirSeries.
        ActivityController<AcidDetailActivity> screen = Robolectric.buildActivity(AcidDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        AcidDetailActivity acidDetail = screen.get();
        waitFor(() -> cells(acidDetail.findViewById(R.id.st_table)).length > 0);
        EditText start = acidDetail.findViewById(R.id.et_starttime);
        EditText end = acidDetail.findViewById(R.id.et_endtime);
        end.setText(start.getText().toString());
        start.setText(DateUtils.format(DateUtils.addDays(DateUtils.parseLongDate(end.getText().toString(), "yyyy-MM-dd"), -6), "yyyy-MM-dd"));
        acidDetail.findViewById(R.id.btn_search).performClick();
        // Pauses, saves state and stops while the week's request is still out, in the order
        // Android follows when the user leaves a screen.
        screen.pause().saveInstanceState(new Bundle()).stop();
        // The week's answer is applied while the screen is stopped, and the table goes to seven
        // columns.
        waitFor(() -> cells(acidDetail.findViewById(R.id.st_table))[0].length == 7);

        // back on the screen: the week's chart and table
        screen.start().resume();
        // Runs whatever the return to the screen posts on the main looper before the fragment is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(acidDetail.getSupportFragmentManager().findFragmentById(R.id.fl_container));
        // After the return, the table's first pH cell still matches the first entry of the week's
        // series.
        assertEquals(series(acidDetail, "AR", "", "arDataList", true).get(0).getAsJsonObject().get("phrain").getAsString(),
                cells(acidDetail.findViewById(R.id.st_table))[3][0]);
    }

    /** The first station the network reports at the current UTC hour, through the app's service. */
    private static ObserveData station(String dataType, String element) throws Exception {
        // The minutes and seconds are fixed at zero and the zone is UTC, so the query names the
        // current UTC hour.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:00:00");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        // execute() runs the call synchronously on the test thread; "hb" is the region every
        // station lookup uses.
        StaLiveData data = RetrofitUtil.getService(TileService.class)
                .getAnion("hb", dataType, f.format(new Date()), element).execute().body();
        // A station must exist; otherwise the get(0) that follows would throw instead of failing
        // clearly.
        assertTrue(data.getArriveList().size() > 0);
        return data.getArriveList().get(0);
    }

    /** The dialog as the network's map shows it for a station: its arguments, shown on the host. */
    private View open(DialogFragment dialog, ObserveData station, String unit, String... elementType) {
        Bundle args = new Bundle();
        args.putSerializable("observeData", station);
        args.putString("unit", unit);
        // The key is added only when a value is given, so four of the dialogs see no "elementType"
        // at all rather than a null one.
        if (elementType.length > 0) {
            args.putString("elementType", elementType[0]);
        }
        dialog.setArguments(args);
        // show() commits asynchronously; the idle() on the next line runs that commit so getView()
        // is no longer null.
        dialog.show(host.getSupportFragmentManager(), "arriveStationDialog");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.getView();
    }

    private <T extends Activity> T detail(View dialog, Class<T> type) throws Exception {
        // Four of the five detail screens name their table st_table.
        return detail(dialog, type, R.id.st_table);
    }

    /** The detail screen the dialog's button starts, once its table is filled. */
    private <T extends Activity> T detail(View dialog, Class<T> type, int table) throws Exception {
        dialog.findViewById(R.id.btn_look_detail).performClick();
        // startNext is given host, where the click recorded which activity to start.
        T detail = startNext(host, type);
        // Waits for the table to have rows, so callers can read cells straight away.
        waitFor(() -> cells(detail.findViewById(table)).length > 0);
        return detail;
    }

    /** The stand-in's series for the range the screen shows: dates sent as they are (daily), Beijing hours sent as UTC (hourly). */
    private static JsonArray series(Activity detail, String dataType, String element, String list, boolean daily) throws Exception {
        // Reads the same fields and the same tv_sid the screen shows, so the request matches the
        // range on display.
        String from = ((EditText) detail.findViewById(R.id.et_starttime)).getText().toString();
        String to = ((EditText) detail.findViewById(R.id.et_endtime)).getText().toString();
        // element is empty for every kind except radiation, where it is "BFL".
        return get("/api/current/live/getPeriodTimeData?staid=" + ((android.widget.TextView) detail.findViewById(R.id.tv_sid)).getText()
                + "&dataType=" + dataType + "&element=" + element + "&startTime=" + time(from, daily) + "&endTime=" + time(to, daily))
                .getAsJsonObject().getAsJsonArray(list);
    }

    private static String time(String field, boolean daily) {
        if (daily) {
            // Daily fields hold only a date, so midnight is appended and the date is not shifted:
            // "D" becomes "D 00:00:00".
            return field + " 00:00:00";
        }
        // Hourly fields read "yyyy-MM-dd HH:mm". Appending ":00" makes them parseable, and eight
        // hours are then subtracted. For example, "D 10:00" becomes "D 02:00:00", and "D 07:30"
        // becomes "D-1 23:30:00".
        return DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(field + ":00", "yyyy-MM-dd HH:mm:ss"), -8), "yyyy-MM-dd HH:mm:ss");
    }

    private static String plain(Double v) {
        // The Double argument selects String.valueOf(Object), so a null reading yields "null".
        // Values in exponent form such as "1.0E7" do not end in ".0" and are left as they are.
        String s = String.valueOf(v);
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }

    @Test
    public void anEveningAcidRainReadingIsLabelledWithItsBeijingDay() {
        // 18:00 UTC on the 16th is 02:00 on the 17th in Beijing, the time its marker shows
        ArData reading = new ArData();
        // The reading's time is stored as UTC, while the expected label is the following day.
        reading.setDatetime("2026-12-16 18:00:00");
        reading.setPhrain(5.6);
        reading.setPre(8.2);
        LivePeriodData data = new LivePeriodData();
        // The one-element List.of is copied into an ArrayList because setArDataList receives it
        // here as a mutable list.
        data.setArDataList(new ArrayList<>(List.of(reading)));
        AcidDetailFragment chart = AcidDetailFragment.newInstance("PH", "PH值", data);
        // commitNow() creates the fragment's view before the next line reads the chart from it.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, chart).commitNow();
        XAxis days = ((BarChart) chart.getView().findViewById(R.id.bar_chart)).getXAxis();
        // The formatter for x = 0 labels the first bar, which is the only reading.
        assertEquals("2026-12-17", days.getValueFormatter().getFormattedValue(0, days));
    }
}
