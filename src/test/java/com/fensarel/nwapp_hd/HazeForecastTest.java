/*
 * Drives the haze forecast screens under Robolectric and checks what they show against the JSON
 * answers that NetworkScreens.get fetches from StandInServer. Each test builds an activity and
 * waits with waitFor until its map markers, fields or table cells reflect a finished load. It then
 * compares marker, dialog and table values with server entries picked out by the helpers city, aqi
 * and aqiOnMap. Days, hours and runs change only through the screens' own buttons and popups.
 * Follow-on screens are built by startNext from the intent the previous screen started.
 */
package com.fensarel.nwapp_hd;

import static com.fensarel.nwapp_hd.NetworkScreens.cells;
import static com.fensarel.nwapp_hd.NetworkScreens.clickMarker;
import static com.fensarel.nwapp_hd.NetworkScreens.get;
import static com.fensarel.nwapp_hd.NetworkScreens.map;
import static com.fensarel.nwapp_hd.NetworkScreens.onMarkers;
import static com.fensarel.nwapp_hd.NetworkScreens.startNext;
import static com.fensarel.nwapp_hd.NetworkScreens.text;
import static com.fensarel.nwapp_hd.NetworkScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fensarel.nwapp_hd.bean.forecast.HbtForecast;
import com.fensarel.nwapp_hd.bean.forecast.HbtPattern;
import com.fensarel.nwapp_hd.forecast.EnvironmentForecastActivity;
import com.fensarel.nwapp_hd.forecast.EnvironmentPatternActivity;
import com.fensarel.nwapp_hd.forecast.EnvironmentPatternDetailActivity;
import com.fensarel.nwapp_hd.live.traffic.EnvironmentForecastTableActivity;
import com.fensarel.nwapp_hd.live.traffic.EnvironmentPatternTableActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

/**
 * The haze forecast as Android starts its screens: the latest guide forecast's cities for the
 * chosen day, a city's dialog, the table of every day, the issue before and none before that; the
 * WRF model's hourly concentrations, a city's series and the table of the hour shown.
 */
@RunWith(RobolectricTestRunner.class)
public class HazeForecastTest {

    /**
     * Runs before each test, so every screen built below has the server's answers to load.
     */
    @Before
    public void setUp() {
        StandInServer.start();
    }

    @Test
    public void guideForecastDaysIssuesAndTable() throws Exception {
        // setup() drives the activity through create, start and resume, and the screen asks for
        // the newest guide issue on its own.
        EnvironmentForecastActivity a = Robolectric.buildActivity(EnvironmentForecastActivity.class).setup().get();
        // Four HbtForecast markers mark the first load as finished; reading the map earlier would
        // find it empty.
        waitFor(() -> onMarkers(map(a), HbtForecast.class).size() == 4);
        // An empty pubTime asks for the newest issue; the answer is an object keyed by the issue's
        // publication time.
        JsonObject issue = get("/api/forecast/hbtGuide?pubTime=&type=guide").getAsJsonObject();
        // Only the first key is read, so the answer is expected to hold a single issue.
        String pubTime = issue.keySet().iterator().next();
        assertEquals(pubTime, ((EditText) a.findViewById(R.id.time_value)).getText().toString());
        JsonObject days = issue.getAsJsonObject(pubTime);
        // The day keys are sorted as strings, which for yyyy-MM-dd keys is date order, so dates[0]
        // is the day the screen shows first.
        String[] dates = days.keySet().stream().sorted().toArray(String[]::new);
        assertEquals(3, dates.length);
        assertEquals(aqi(days, dates[0], "武汉"), aqiOnMap(a, "武汉"));

        // the third day
        a.findViewById(R.id.sp_time).performClick();
        // The day spinner opens a ListPopupWindow; Robolectric's shadow hands back the last one
        // shown, with one row per forecast day.
        ListView list = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        assertEquals(3, list.getAdapter().getCount());
        // Position 2 and id 2 pick the third row, the last of the three days.
        list.performItemClick(null, 2, 2);
        // Idling the main looper runs the work the selection posted before the subtitle and
        // markers are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The regex copies each digit group as it stands, so yyyy-MM-dd becomes yyyy年MM月dd日 with
        // the zero padding kept.
        assertEquals("预报时间:" + dates[2].replaceFirst("(\\d+)-(\\d+)-(\\d+)", "$1年$2月$3日"), a.getSubtitle());
        assertEquals(aqi(days, dates[2], "宜昌"), aqiOnMap(a, "宜昌"));
        HbtForecast wuhan = onMarkers(map(a), HbtForecast.class).stream().filter(f -> "武汉".equals(f.getName())).findFirst().get();
        // clickMarker taps the marker and returns the dialog shown under the given tag.
        View dialog = clickMarker(a, wuhan, "lackAutoStationDialog");
        assertEquals(aqi(days, dates[2], "武汉"), text(dialog, R.id.tv_aqi));
        assertEquals("O3", text(dialog, R.id.tv_pollutants));

        // the table: a tab per day, the cities' values
        a.findViewById(R.id.btn_table).performClick();
        // startNext builds the activity that the table button just started.
        EnvironmentForecastTableActivity table = startNext(a, EnvironmentForecastTableActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((TabLayout) table.findViewById(R.id.title_typhoon)).getTabCount());
        // Item 0 of the pager adapter is the first tab's fragment, the earliest day.
        Fragment first = ((FragmentPagerAdapter) ((ViewPager) table.findViewById(R.id.vp_typhoon)).getAdapter()).getItem(0);
        // cells returns the table as rows[row][column]; here a city sits in a column, with its
        // concentration in row 2 and its AQI level in row 4.
        String[][] rows = cells(first.getView().findViewById(R.id.st_table));
        assertEquals("武汉", rows[0][0]);
        JsonObject wuhanFirst = city(days, dates[0], "武汉");
        // "%1$.0f" rounds half up to a whole number, so 119.5 becomes "120" and 119.4 becomes
        // "119".
        assertEquals(String.format("%1$.0f", wuhanFirst.get("primaryPollutionC").getAsDouble()), rows[2][0]);
        assertEquals(wuhanFirst.get("aqiLevel").getAsString(), rows[4][0]);

        // the issue of the day before has other values; none was issued two days before
        a.findViewById(R.id.prev).performClick();
        // The prev button puts the earlier issue time into the field, and that time is used to ask
        // the server for the same issue.
        String before = ((EditText) a.findViewById(R.id.time_value)).getText().toString();
        JsonObject earlier = get("/api/forecast/hbtGuide?type=guide&pubTime=" + before).getAsJsonObject().getAsJsonObject(before);
        // The earlier issue is indexed by its own publication time as a day key, so the issue time
        // and the day keys share one format.
        waitFor(() -> aqiOnMap(a, "武汉").equals(aqi(earlier, before, "武汉")));
        // A second step back reaches a time with no issue: the screen shows the "无数据!" toast and
        // clears its forecast markers.
        a.findViewById(R.id.prev).performClick();
        waitFor(() -> "无数据!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, onMarkers(map(a), HbtForecast.class).size());
    }

    /** A day the guide forecast left without cities gets no tab, so the next day's tab keeps its own date. */
    @Test
    public void aGuideDayWithoutCitiesGetsNoTableTab() {
        // A forecast built by hand lets the table screen start straight from an intent, without a
        // server load.
        HbtForecast wuhan = new HbtForecast();
        wuhan.setName("武汉");
        wuhan.setPrimaryPollution("O3");
        wuhan.setPrimaryPollutionC(120.0);
        wuhan.setAqiLevel("40~80");
        // A HashMap of day to city list is Serializable and travels as the "environment" extra.
        HashMap<String, List<HbtForecast>> days = new HashMap<>();
        // The first day is present but empty; the table must skip it rather than shift the dates
        // of the tabs that follow.
        days.put("2025-07-01", new ArrayList<>());
        days.put("2025-07-02", new ArrayList<>(List.of(wuhan)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnvironmentForecastTableActivity.class).putExtra("environment", days);
        TabLayout tabs = Robolectric.buildActivity(EnvironmentForecastTableActivity.class, intent).setup().get().findViewById(R.id.title_typhoon);
        assertEquals(1, tabs.getTabCount());
        assertEquals("2025-07-02", tabs.getTabAt(0).getText().toString());
    }

    @Test
    public void modelHoursCitySeriesAndTable() throws Exception {
        // The WRF screen loads the newest camq run itself; four HbtPattern markers mark the load
        // as finished.
        EnvironmentPatternActivity a = Robolectric.buildActivity(EnvironmentPatternActivity.class).setup().get();
        waitFor(() -> onMarkers(map(a), HbtPattern.class).size() == 4);
        JsonObject run = get("/api/forecast/hbtWrf?pubTime=&type=camq").getAsJsonObject();
        String pubTime = run.keySet().iterator().next();
        JsonObject hours = run.getAsJsonObject(pubTime);
        // The hour keys are sorted as strings, and the screen starts on the earliest one.
        String[] times = hours.keySet().stream().sorted().toArray(String[]::new);
        EditText hour = a.findViewById(R.id.time_value2);
        assertEquals(times[0], hour.getText().toString());

        // the next hour
        a.findViewById(R.id.next2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(times[1], hour.getText().toString());
        HbtPattern yichang = onMarkers(map(a), HbtPattern.class).stream().filter(p -> "宜昌".equals(p.getName())).findFirst().get();
        JsonObject expected = city(hours, times[1], "宜昌");
        // Both sides parse the same JSON number, and the 1e-9 delta only absorbs double
        // comparison.
        assertEquals(expected.get("pm2d5").getAsDouble(), yichang.getPm2d5(), 1e-9);
        View dialog = clickMarker(a, yichang, "lackAutoStationDialog");
        // The dialog drops a trailing ".0", so "45.0" is shown as "45 μg/m³" while "45.5" keeps
        // its decimal.
        assertEquals(expected.get("pm10").getAsString().replaceAll("\\.0$", "") + " μg/m³", text(dialog, R.id.tv_pm10));

        // the city's series: every forecast hour of the run
        dialog.findViewById(R.id.btn_look_detail).performClick();
        EnvironmentPatternDetailActivity detail = startNext(a, EnvironmentPatternDetailActivity.class);
        View series = detail.findViewById(R.id.st_table);
        // The series loads after the detail screen opens, so its table is empty until the answer
        // arrives.
        waitFor(() -> cells(series).length > 0);
        // The run's pubTime and the sid HB420500 fetch the series that the detail screen is
        // compared against.
        JsonArray camq = get("/api/forecast/hbtWrfCamq?pubTime=" + pubTime + "&sid=HB420500").getAsJsonArray();
        // Row 0 has one column per entry of the series answer.
        assertEquals(camq.size(), cells(series)[0].length);
        // Row 1, column 1 is the PM2.5 of the second entry at one decimal, so 35.26 is shown as
        // "35.3".
        assertEquals(String.format("%1$.1f", camq.get(1).getAsJsonObject().get("pm2d5").getAsDouble()), cells(series)[1][1]);

        // the table of the hour shown
        a.findViewById(R.id.btn_table).performClick();
        EnvironmentPatternTableActivity table = startNext(a, EnvironmentPatternTableActivity.class);
        String[][] rows = cells(table.findViewById(R.id.st_table));
        assertEquals(4, rows[0].length);
        assertEquals("宜昌", rows[1][1]);
        // The O3 in row 9 is the value of the hour shown, which is the second hour after the
        // earlier step.
        assertEquals(String.format("%1$.1f", expected.get("o3").getAsDouble()), rows[9][1]);

        // the CMAX run
        a.findViewById(R.id.rb_cmax).performClick();
        // The CMAX answer is read under the same pubTime as the camq run.
        JsonObject cmax = get("/api/forecast/hbtWrf?pubTime=&type=cmax").getAsJsonObject().getAsJsonObject(pubTime);
        // The expected value is that of the first hour, so switching the run is expected to show
        // its earliest hour again; a local of the lambda must be effectively final.
        double first = city(cmax, times[0], "宜昌").get("pm2d5").getAsDouble();
        // Exact == holds because the marker and the test parse the same JSON number.
        waitFor(() -> onMarkers(map(a), HbtPattern.class).stream().anyMatch(p -> "宜昌".equals(p.getName()) && p.getPm2d5() == first));
    }

    /** A day back to the run before, then a day forward: the newest run is reached again. */
    @Test
    public void modelDayBackAndForwardReachesTheNewestRunAgain() throws Exception {
        // Each wait for four markers lets the day's load finish before the date field is compared.
        EnvironmentPatternActivity a = Robolectric.buildActivity(EnvironmentPatternActivity.class).setup().get();
        waitFor(() -> onMarkers(map(a), HbtPattern.class).size() == 4);
        EditText day = a.findViewById(R.id.time_value);
        String newest = day.getText().toString();
        a.findViewById(R.id.prev).performClick();
        waitFor(() -> onMarkers(map(a), HbtPattern.class).size() == 4);
        // The field holds a yyyy-MM-dd day, so LocalDate arithmetic gives the expected earlier
        // date.
        assertEquals(LocalDate.parse(newest).minusDays(1).toString(), day.getText().toString());

        a.findViewById(R.id.next).performClick();
        waitFor(() -> onMarkers(map(a), HbtPattern.class).size() == 4);
        assertEquals(newest, day.getText().toString());
    }

    /** A pollutant tab tapped while the series has no data (a day without a run) leaves the screen as it is. */
    @Test
    public void aPollutantTabWithoutASeriesKeepsTheScreen() throws Exception {
        String newest = get("/api/forecast/hbtWrf?pubTime=&type=camq").getAsJsonObject().keySet().iterator().next();
        // Two days before the newest run no run exists, so the series answer is empty; sid, type
        // and name are the extras the detail screen reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnvironmentPatternDetailActivity.class)
                .putExtra("time", LocalDate.parse(newest).minusDays(2).toString())
                .putExtra("sid", "HB420500").putExtra("type", "camq").putExtra("name", "宜昌");
        EnvironmentPatternDetailActivity detail = Robolectric.buildActivity(EnvironmentPatternDetailActivity.class, intent).setup().get();
        // The empty answer is reported with the "无数据!" toast before the tab is tapped.
        waitFor(() -> "无数据!".equals(ShadowToast.getTextOfLatestToast()));
        detail.findViewById(R.id.tv_pm10).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tapped PM10 tab still becomes selected, but no chart view is added to the container.
        assertTrue(detail.findViewById(R.id.tv_pm10).isSelected());
        assertEquals(0, ((ViewGroup) detail.findViewById(R.id.fl_container)).getChildCount());
    }

    @Test
    public void modelTableStartedWithoutItsExtrasSaysThereIsNoData() {
        // as Android starts it bare: no model, hour or rows; the screen tells so and stays up
        EnvironmentPatternTableActivity table = Robolectric.buildActivity(EnvironmentPatternTableActivity.class).setup().get();
        assertEquals("无数据!", ShadowToast.getTextOfLatestToast());
        assertEquals("湖北省WRF_模式", table.getToolBarTitle().toString());
    }

    /**
     * Scans the array under time for the entry with that name; a missing city fails with an
     * AssertionError naming both the city and the time.
     */
    private static JsonObject city(JsonObject byTime, String time, String name) {
        for (Object o : byTime.getAsJsonArray(time)) {
            if (name.equals(((JsonObject) o).get("name").getAsString())) {
                return (JsonObject) o;
            }
        }
        throw new AssertionError(name + " not forecast for " + time);
    }

    private static String aqi(JsonObject days, String date, String name) {
        return city(days, date, name).get("aqiLevel").getAsString();
    }

    /**
     * Reads the AQI level of the marker object itself; a city without a marker fails in get() with
     * NoSuchElementException.
     */
    private static String aqiOnMap(EnvironmentForecastActivity a, String name) {
        return onMarkers(map(a), HbtForecast.class).stream().filter(f -> name.equals(f.getName())).findFirst().get().getAqiLevel();
    }
}
