/*
 * Robolectric tests drive the live tab's screens end to end. Each test either starts the app
 * logged in through MainScreen or builds one screen directly after StandInServer.start(). It then
 * fetches the expected answer with NetworkScreens.get, using the query the screen is expected to
 * send, and polls with NetworkScreens.waitFor until the views, map markers or chart fields match.
 * The private helpers turn those answers and the map's clusters into sorted maps of station name
 * to text (values and shown), find views by type or text, and simulate taps on the element bar and
 * picker wheels. One test edits a data file under the server's directory and writes the saved text
 * back in a finally block, so later tests read it unchanged.
 */
package com.fensarel.nwapp_hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.contrarywind.view.WheelView;
import com.fensarel.nwapp_hd.bean.WeatherDataNew;
import com.fensarel.nwapp_hd.bean.live.SurfPreData;
import com.fensarel.nwapp_hd.bean.live.ThunderAdtd;
import com.fensarel.nwapp_hd.bean.live.WaterWarn;
import com.fensarel.nwapp_hd.forecast.StationAqiAdapter;
import com.fensarel.nwapp_hd.forecast.StationWinAdapter;
import com.fensarel.nwapp_hd.live.traffic.WaterWarnActivity;
import com.fensarel.nwapp_hd.live.traffic.WaterWarnDetailActivity;
import com.fensarel.nwapp_hd.live.traffic.WaterWarnStpptnrDetailActivity;
import com.fensarel.nwapp_hd.bean.live.StPptnR;
import com.github.mikephil.charting.charts.BarChart;
import com.fensarel.nwapp_hd.live.traffic.detail.pre.LivePreAnyTimeActivity;
import com.fensarel.nwapp_hd.live.traffic.dialog.ThunderTwoMarkerInfoDialog;
import com.fensarel.nwapp_hd.map.cluster.Cluster;
import com.fensarel.nwapp_hd.map.cluster.single.TextElementItem;
import com.fensarel.nwapp_hd.map.cluster.single.wind.WindElementItem;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.view.Month12ViewPre;
import com.fensarel.nwapp_hd.view.Month12ViewPreNew;
import com.fensarel.nwapp_hd.wh.MainActivityE_HD;
import com.fensarel.nwapp_hd.wh.PictureViewActivity;
import com.fensarel.nwapp_hd.wh.StatisticsActivity;
import com.fensarel.nwapp_hd.wh.WHAutoActivity;
import com.fensarel.nwapp_hd.wh.WHAutoStationFragment;
import com.fensarel.nwapp_hd.wh.WHLightningFragment;
import com.fensarel.nwapp_hd.wh.WaterListActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The live tab (实况) from the app's start: its element bar and the stations' values per element
 * on the map, the water list, a station's info window and rain chart, the statistics screen with
 * its date picker and map picture; lightning and river/rain-gauge warnings as Android starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTabTest {

    @Test
    public void elementBarShowsEachElementsStations() throws Exception {
        // The home screen must be started before stations() can look up the fragment in
        // R.id.fl_auto, and the 实况 tab must be chosen before element() reads its element bar.
        MainActivityE_HD home = MainScreen.startLoggedIn();
        WHAutoActivity live = (WHAutoActivity) MainScreen.tab(home, "实况");
        WHAutoStationFragment f = stations(home);
        AMap map = ((MapView) f.getView().findViewById(R.id.mv_autostation)).getMap();
        // Every getWeatherData expectation in this test shares this suffix, so each element's
        // answer is fetched with the same station types, around flag and admin code.
        String query = "&stationType=1,2&around=false&adminCode=420100";

        // 气温: the stations' temperatures of the hour
        element(live, "气温");
        // With positive false every station in the answer is kept, including those at or below
        // zero. values() writes each value with String.valueOf(float), so 12f becomes "12.0".
        Map<String, String> temps = values(NetworkScreens.get("/api/current/autoJc/getWeatherData?elementType=TEM" + query), "val", false);
        // The marker texts are compared as whole sorted maps, so a missing, extra or differently
        // formatted station keeps the wait going rather than failing at once.
        NetworkScreens.waitFor(() -> shown(map).equals(temps));
        assertEquals(temps.size() + "站", NetworkScreens.text(f.getView(), R.id.tv_statistics_temp14));

        // 风: the stations' 10-minute mean winds (calm stations get no marker, but are counted)
        element(live, "风");
        JsonElement winds = NetworkScreens.get("/api/current/autoJc/getWeatherData?elementType=WIN_S_Avg_10mi" + query);
        // Speeds are read from the windSpeed field, and the true flag drops zero and negative
        // speeds, to match what shown() reads from each WindElementItem.
        Map<String, String> speeds = values(winds, "windSpeed", true);
        assertFalse(speeds.isEmpty());
        NetworkScreens.waitFor(() -> shown(map).equals(speeds));
        // The count is compared against the raw array length rather than speeds.size(), because
        // calm stations are left out of the map but still counted on the bar.
        assertEquals(winds.getAsJsonObject().getAsJsonArray("dataJcList").size() + "站", NetworkScreens.text(f.getView(), R.id.tv_statistics_wind13));

        // 水情: reservoirs counted against their flood limits, then the list of the large ones
        element(live, "水情");
        JsonObject water = NetworkScreens.get("/api/current/water/queryData").getAsJsonObject();
        // Only reservoirs with reservoirType 1 are counted and listed. A null reservoirBzc counts
        // as no reading, zero or below counts as within the limit, and above zero counts as over.
        // For example, the values -0.3, 0, 0.5 and null give below 2, over 1 and none 1.
        int below = 0, over = 0, none = 0;
        List<String> large = new ArrayList<>();
        for (JsonElement e : water.getAsJsonArray("data")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("reservoirType").getAsInt() == 1) {
                if (s.get("reservoirBzc").isJsonNull()) {
                    none++;
                } else if (s.get("reservoirBzc").getAsFloat() <= 0) {
                    below++;
                } else {
                    over++;
                }
                large.add(s.get("name").getAsString());
            }
        }
        // The counters change inside the loop, so they are copied to locals that never change
        // after assignment, as the lambdas below require.
        int b = below, o = over, n = none;
        // Waiting on the first count alone is enough: once it matches, the other two counts and
        // the title are asserted directly.
        NetworkScreens.waitFor(() -> NetworkScreens.text(f.getView(), R.id.water_value1).equals(b + "站"));
        assertEquals(o + "站", NetworkScreens.text(f.getView(), R.id.water_value2));
        assertEquals(n + "站", NetworkScreens.text(f.getView(), R.id.water_value3));
        assertEquals("水情监测: " + water.get("dateStr").getAsString(), NetworkScreens.text(f.getView(), R.id.tv_title));
        assertTrue(f.getView().findViewById(R.id.tv_title).isShown());

        // Tapping the water tab starts WaterListActivity, and NetworkScreens.startNext takes that
        // started activity from the home screen.
        f.getView().findViewById(R.id.ll_water_tab).performClick();
        WaterListActivity list = NetworkScreens.startNext(home, WaterListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv);
        // The row count is tied to large.size(), since the list is expected to hold exactly the
        // large reservoirs gathered above.
        NetworkScreens.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == large.size());
        // highest over the limit first, no reading last
        assertEquals("丹江口水库", row(rv, 0, R.id.name));
        // row() binds a fresh holder at the last position, so this check works even if that row is
        // not laid out on screen.
        assertEquals("-", row(rv, large.size() - 1, R.id.bxx));
        // the river tab: the rivers' levels against their warning levels
        ((RadioGroup) list.findViewById(R.id.rg_water_list)).getChildAt(1).performClick();
        assertEquals("比警戒", NetworkScreens.text(list.getWindow().getDecorView(), R.id.water_bxx_title));
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("仙桃站", row(rv, 0, R.id.name));

        // AQI: the air-quality stations' AQI of the hour, the highest named
        element(live, "AQI");
        Map<String, String> aqi = new TreeMap<>();
        // Stations whose aqi is JSON null are skipped and are not expected on the map. Each
        // remaining value goes through Utils.deleteZero before it is compared with the marker
        // texts.
        for (JsonElement e : NetworkScreens.get("/api/current/hbtExchange/getSingleData?dateTime=&type=hour").getAsJsonObject().getAsJsonArray("arriveList")) {
            JsonObject s = e.getAsJsonObject();
            if (!s.get("aqi").isJsonNull()) {
                aqi.put(s.get("name").getAsString(), com.fensarel.nwapp_hd.util.Utils.deleteZero(s.get("aqi").getAsDouble()));
            }
        }
        assertFalse(aqi.isEmpty());
        NetworkScreens.waitFor(() -> shown(map).equals(aqi));
        // The values are compared as numbers through Double.parseDouble, so "98" ranks below
        // "105", where a string comparison would put it above.
        String highest = aqi.values().stream().max(java.util.Comparator.comparingDouble(Double::parseDouble)).get();
        assertEquals(highest, NetworkScreens.text(f.getView(), R.id.tv_statistics_environment1));
        // The water title is hidden once another element is chosen.
        assertFalse(f.getView().findViewById(R.id.tv_title).isShown());

        // back to 降水: the stations with rain (the rain radios' default, the last hour)
        element(live, "降水");
        // The true flag keeps only the stations with more than zero rain in the hour.
        Map<String, String> rain = values(NetworkScreens.get("/api/current/autoJc/getWeatherData?elementType=PRE_1h" + query), "val", true);
        NetworkScreens.waitFor(() -> shown(map).equals(rain));
    }

    @Test
    public void anAirQualityStationsWindowShowsTheHourOfItsValues() throws Exception {
        MainActivityE_HD home = MainScreen.startLoggedIn();
        element((WHAutoActivity) MainScreen.tab(home, "实况"), "AQI");
        AMap map = ((MapView) stations(home).getView().findViewById(R.id.mv_autostation)).getMap();
        // Each air-quality station's name maps to its datetime from the hourly answer. The info
        // window's name text is used as the key below.
        Map<String, String> hours = new TreeMap<>();
        for (JsonElement e : NetworkScreens.get("/api/current/hbtExchange/getSingleData?dateTime=&type=hour").getAsJsonObject().getAsJsonArray("arriveList")) {
            hours.put(e.getAsJsonObject().get("name").getAsString(), e.getAsJsonObject().get("datetime").getAsString());
        }
        // The wait ends once at least one cluster's first item carries air-quality data, so the
        // markers picked below belong to the AQI element.
        NetworkScreens.waitFor(() -> NetworkScreens.onMarkers(map, Cluster.class).stream().anyMatch(c -> c.getClusterItems().get(0) instanceof TextElementItem
                && ((TextElementItem) c.getClusterItems().get(0)).getHbtExchange() != null));
        // The first map marker whose attached object is such a cluster is picked; its first item
        // decides the station the window shows.
        Marker station = NetworkScreens.onMap(map, Marker.class).stream().filter(m -> m.getObject() instanceof Cluster
                && ((TextElementItem) ((Cluster<?>) m.getObject()).getClusterItems().get(0)).getHbtExchange() != null).findFirst().get();
        // The click listener is called directly, as a tap would call it, before the info window
        // adapter builds the view for the same marker.
        NetworkScreens.onMap(map, AMap.OnMarkerClickListener.class).get(0).onMarkerClick(station);
        View win = NetworkScreens.onMap(map, StationAqiAdapter.class).get(0).getInfoWindow(station);
        assertEquals(hours.get(NetworkScreens.text(win, R.id.name)), NetworkScreens.text(win, R.id.time));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void waterListInADecimalCommaLocaleShowsAReservoirOverItsLimitInRed() throws Exception {
        // StandInServer.start() is the only setup here: WaterListActivity is built on its own,
        // without the home screen, under a locale that writes decimals with a comma.
        StandInServer.start();
        WaterListActivity list = Robolectric.buildActivity(WaterListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv);
        NetworkScreens.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        // The first row is bound into a fresh holder so its text color and view visibilities can
        // be read directly.
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(0));
        rv.getAdapter().bindViewHolder(h, 0);
        // the highest over its limit first (by 0.4 to 0.8 m): the excess in red, with the rising arrow
        assertEquals("丹江口水库", NetworkScreens.text(h.itemView, R.id.name));
        // getCurrentTextColor returns the resolved ARGB int, which is compared with Color.RED.
        assertEquals(Color.RED, ((TextView) h.itemView.findViewById(R.id.bxx)).getCurrentTextColor());
        assertEquals(View.VISIBLE, h.itemView.findViewById(R.id.zl).getVisibility());
        assertEquals(View.GONE, h.itemView.findViewById(R.id.tv_zl).getVisibility());
    }

    @Test
    public void rainAtTheStationsAndAStationsRainChart() throws Exception {
        MainActivityE_HD home = MainScreen.startLoggedIn();
        MainScreen.tab(home, "实况");
        WHAutoStationFragment f = stations(home);
        AMap map = ((MapView) f.getView().findViewById(R.id.mv_autostation)).getMap();

        // 过去24小时 (the rain radios' third): Wuhan's stations (the user's area) with the day's sums
        ((RadioGroup) f.getView().findViewById(R.id.rg_pre)).getChildAt(2).performClick();
        // The expected rain for the 24-hour radio keeps only stations above zero, matching the
        // markers the map should carry.
        Map<String, String> expected = values(NetworkScreens.get(
                "/api/current/autoJc/getWeatherData?elementType=PRE_24h&stationType=1,2&around=false&adminCode=420100"), "val", true);
        assertFalse(expected.isEmpty());
        NetworkScreens.waitFor(() -> shown(map).equals(expected));
        // comparingByValue orders the value strings in String order. The chosen string is then
        // expected with 毫米 appended.
        String max = expected.entrySet().stream().max(Map.Entry.comparingByValue()).get().getValue();
        assertEquals(max + "毫米", NetworkScreens.text(f.getView(), R.id.tv_statistics_pre1));
        assertEquals(expected.size() + "站", NetworkScreens.text(f.getView(), R.id.tv_statistics_pre3));

        // 洪山站's info window opens its chart of hourly rain
        Marker marker = markerOf(map, "洪山站");
        NetworkScreens.onMap(map, AMap.OnMarkerClickListener.class).get(0).onMarkerClick(marker);
        StationWinAdapter window = NetworkScreens.onMap(map, StationWinAdapter.class).get(0);
        View win = window.getInfoWindow(marker);
        // The same station number is passed as staid in the chart query below.
        assertEquals("57496", NetworkScreens.text(win, R.id.num));
        assertEquals(expected.get("洪山站") + "毫米", NetworkScreens.text(win, R.id.value));
        win.findViewById(R.id.line_chart).performClick();
        // The started intent is peeked, not removed, before startNext, so its startTime and
        // endTime extras can build the chart's expected query.
        Intent opened = shadowOf(home).peekNextStartedActivity();
        LivePreAnyTimeActivity chart = NetworkScreens.startNext(home, LivePreAnyTimeActivity.class);

        JsonArray hours = NetworkScreens.get("/api/current/auto/getPeriodTimeData?elementType=pre&staid=57496&hourType=hour"
                + "&includeForecast=true&includeStatistic=true&startTime=" + enc(opened.getStringExtra("startTime"))
                + "&endTime=" + enc(opened.getStringExtra("endTime"))).getAsJsonObject().getAsJsonArray("surfPreData");
        // The answer for this period is expected to hold 73 hourly entries.
        assertEquals(73, hours.size());
        View day = chart.findViewById(R.id.day_view);
        // The wait accepts any count above hours.size() - 3, so with 73 entries it ends at 71
        // drawn items or more. listItems is read from the chart view by reflection.
        NetworkScreens.waitFor(() -> drawn(day, "listItems") != null && drawn(day, "listItems").size() > hours.size() - 3);
        Map<String, Float> bars = new TreeMap<>();
        // Bars are keyed by datetime, so each answer entry finds its bar whatever its order in
        // listItems. A datetime with no bar makes bars.get return null, which fails the test.
        for (SurfPreData d : LiveTabTest.<SurfPreData>drawn(day, "listItems")) {
            bars.put(d.getDatetime(), d.getPre1H());
        }
        for (int i = 0; i < hours.size() - 2; i++) {       // the last hour's bars are its 5-minute sums
            JsonObject h = hours.get(i).getAsJsonObject();
            // The datetime serves as the failure message, and the floats are compared within 1e-3.
            assertEquals(h.get("datetime").getAsString(), h.get("pre1H").getAsFloat(), bars.get(h.get("datetime").getAsString()), 1e-3);
        }
        // the station's rain extremes on record and the points it watches
        NetworkScreens.waitFor(() -> NetworkScreens.text(chart.getWindow().getDecorView(), R.id.value1).equals("85.3"));
        assertEquals("2016年07月06日20时", NetworkScreens.text(chart.getWindow().getDecorView(), R.id.time24));
        RecyclerView points = chart.findViewById(R.id.rv_yhd);
        // Exactly one watched point is expected in the list.
        NetworkScreens.waitFor(() -> points.getAdapter() != null && points.getAdapter().getItemCount() == 1);
        // over the bars, the warnings of its town (洪山区) of the last 72 hours: two signals, one disaster alert
        NetworkScreens.waitFor(() -> drawn(day, "warnList") != null);
        assertEquals(3, drawn(day, "warnList").size());
        // Drawing onto a 2000 by 600 bitmap runs the chart's drawing code with both bars and
        // warnings loaded; the test passes if nothing throws.
        day.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(2000, 600, android.graphics.Bitmap.Config.ARGB_8888)));
    }

    /** A station's rain bar chart, old (24 hours) and new (any period), widens to the hours set once it is shown. */
    @Test
    public void aRainChartShownBeforeItsHoursComeTakesTheirWidth() throws Exception {
        // A bare activity hosts both chart views inside a HorizontalScrollView, so their widths
        // are measured without a parent that limits them.
        android.app.Activity a = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        Month12ViewPre old = new Month12ViewPre(a);
        Month12ViewPreNew any = new Month12ViewPreNew(a);
        android.widget.LinearLayout charts = new android.widget.LinearLayout(a);
        charts.setOrientation(android.widget.LinearLayout.VERTICAL);
        charts.addView(old);
        charts.addView(any);
        android.widget.HorizontalScrollView scroll = new android.widget.HorizontalScrollView(a);
        scroll.addView(charts);
        a.setContentView(scroll);
        // The looper is idled here so both charts are laid out before any hours are set, which is
        // the state the test is about.
        shadowOf(Looper.getMainLooper()).idle();
        List<SurfPreData> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            SurfPreData h = new SurfPreData();
            // There are twenty-four entries for hours 00 to 23 of one day, each with pre1H 1,
            // written in the datetime form the charts read.
            h.setDatetime(String.format("2026-07-01 %02d:00:00", i));
            h.setPre1H(1f);
            hours.add(h);
        }
        old.setData(hours);
        // The newer chart takes a second argument, which is passed as null here.
        any.setData(hours, null);
        // Idling again lets the charts request and finish a new layout after setData.
        shadowOf(Looper.getMainLooper()).idle();
        // If 33dp comes to 33 px, then 33 × 25.5 = 841.5, which the int cast truncates to 841;
        // both charts must report that width.
        int width = (int) (DisplayUtil.dip2px(a, 33) * 25.5);      // 33dp a bar and a bar and a half to spare
        assertEquals(width, old.getWidth());
        assertEquals(width, any.getWidth());
    }

    @Test
    public void statisticsOverAPickedPeriodAndItsPicture() throws Exception {
        MainActivityE_HD home = MainScreen.startLoggedIn();
        // the account's city, as the login stores it (users.json)
        com.fensarel.nwapp_hd.bean.user.UserEntity user = com.fensarel.nwapp_hd.util.SpUtil.getUserEntity(home);
        // The changed entity is written back with setUserEntity, so screens opened afterwards read
        // 武汉市 as the user's city.
        user.setCity("武汉市");
        com.fensarel.nwapp_hd.util.SpUtil.setUserEntity(home, user);
        MainScreen.tab(home, "实况");
        WHAutoStationFragment f = stations(home);
        // The statistics button on the station map starts StatisticsActivity, which startNext then
        // takes up.
        f.getView().findViewById(R.id.iv_statistics).performClick();
        StatisticsActivity st = NetworkScreens.startNext(home, StatisticsActivity.class);
        View root = st.getWindow().getDecorView();

        // 任意时段: the start picked on the picker's hour wheel (one hour earlier; at hour 00, whose
        // wheel has no hour before it, one hour later), then 查询
        st.findViewById(R.id.rb_48h).performClick();
        // The start shown is read before the picker opens; the expected picked value is derived
        // from it.
        String start = NetworkScreens.text(root, R.id.tv_start);
        st.findViewById(R.id.tv_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker dialog's wheels are collected in view-tree order, and index 3 is tapped as
        // the hour wheel.
        List<WheelView> wheels = find(picker.getWindow().getDecorView(), WheelView.class);
        // substring(11, 13) of a "yyyy-MM-dd HH:mm" text is the hour. At "00" the row below is
        // tapped (step 1); at any other hour the row above is tapped (step -1).
        int step = "00".equals(start.substring(11, 13)) ? 1 : -1;
        tapItem(wheels.get(3), step);
        button(picker.getWindow().getDecorView(), "确定").performClick();
        SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The expected start shifts the shown start by step hours, so 14:00 with step -1 gives
        // 13:00. The long literal keeps the millisecond product a long.
        String picked = minute.format(new Date(minute.parse(start).getTime() + step * 3600_000L));
        assertEquals(picked, NetworkScreens.text(root, R.id.tv_start));
        assertFalse(picker.isShowing());
        // The query is sent for the picked start and the end the screen already shows.
        st.findViewById(R.id.tv_query).performClick();

        String end = NetworkScreens.text(root, R.id.tv_end);
        // The expected sums are requested with orderBy=DESC, so the first row with a positive
        // value is the station the summary sentence names as the largest.
        JsonArray sums = NetworkScreens.get("/api/current/cimiss_auto/getStatisticDataByDecision?areaName=" + enc("湖北省")
                + "&areaType=420100&stationType=1,2&element=pre1H&adminCode=420000&startTime=" + enc(picked + ":00")
                + "&endTime=" + enc(end + ":00") + "&elementMethod=SUM&orderBy=DESC&top=&exclude=0")
                .getAsJsonObject().getAsJsonArray("stationDataList");
        List<JsonObject> wet = new ArrayList<>();
        for (JsonElement e : sums) {
            // Only stations with a sum above zero are kept, matching the 共有…站 count checked below.
            if (e.getAsJsonObject().get("value").getAsDouble() > 0) {
                wet.add(e.getAsJsonObject());
            }
        }
        assertFalse(wet.isEmpty());
        RecyclerView rv = st.findViewById(R.id.rv);
        NetworkScreens.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == wet.size());
        String text = NetworkScreens.text(root, R.id.text_statistic);
        assertTrue(text, text.contains("共有" + wet.size() + "站"));
        JsonObject top = wet.get(0);
        // The top value is formatted to one decimal by String.format under the default locale and
        // passed through Utils.deleteZero. It is followed by 毫米 and, in parentheses, the county
        // and station names.
        assertTrue(text, text.contains("最大降水" + com.fensarel.nwapp_hd.util.Utils.deleteZero(
                String.format("%.1f", top.get("value").getAsFloat())) + "毫米(" + top.get("county").getAsString() + top.get("name").getAsString() + ")"));

        // the rain picture opens full screen (PictureViewActivity takes the list of one)
        st.findViewById(R.id.iv).performClick();
        // The intent is peeked so its file list can be checked after the viewer starts.
        Intent pic = shadowOf(st).peekNextStartedActivity();
        PictureViewActivity view = NetworkScreens.startNext(st, PictureViewActivity.class);
        ArrayList<String> files = pic.getStringArrayListExtra("file");
        assertEquals(1, files.size());
        // The single entry is expected to be a colorMap image address served by the same API.
        assertTrue(files.get(0), files.get(0).contains("/api/current/colorMap/image?"));
        assertNotNull(view);

        // an hour without rain at the city's stations: the no-rain sentence names the picked period
        long to = minute.parse(end).getTime();
        while (!dry(minute.format(new Date(to - 3600_000L)), minute.format(new Date(to)))) {
            to -= 3600_000L;
        }
        // The dry period is typed into both fields directly instead of through the picker.
        String dryStart = minute.format(new Date(to - 3600_000L)), dryEnd = minute.format(new Date(to));
        ((android.widget.TextView) st.findViewById(R.id.tv_start)).setText(dryStart);
        ((android.widget.TextView) st.findViewById(R.id.tv_end)).setText(dryEnd);
        st.findViewById(R.id.tv_query).performClick();
        // The sentence is expected to open with the period in MM月dd日HH时 form, with start and end
        // joined by a hyphen.
        SimpleDateFormat hour = new SimpleDateFormat("MM月dd日HH时");
        String period = hour.format(minute.parse(dryStart)) + "-" + hour.format(minute.parse(dryEnd));
        NetworkScreens.waitFor(() -> NetworkScreens.text(root, R.id.text_statistic).contains("无降水"));
        assertTrue(NetworkScreens.text(root, R.id.text_statistic), NetworkScreens.text(root, R.id.text_statistic).startsWith(period));
    }

    @Test
    public void lightningOfAPeriodAndAnHourWithoutStrokes() throws Exception {
        StandInServer.start();
        // The lightning fragment is added to a bare FragmentActivity with commitNow, so its view
        // exists as soon as that call returns.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WHLightningFragment f = new WHLightningFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        AMap map = ((MapView) f.getView().findViewById(R.id.map_view)).getMap();
        RecyclerView rv = f.getView().findViewById(R.id.rv);

        // the current hour has no strokes yet: nothing on the map, an empty list
        NetworkScreens.waitFor(() -> NetworkScreens.text(f.getView(), R.id.time).length() > 0);
        // Once the time text is filled in, the first load is over, and the current hour is
        // expected to show no strokes.
        assertTrue(NetworkScreens.onPoints(map, ThunderAdtd.class).isEmpty());
        // Before any list arrives the adapter may still be null, which counts as zero rows.
        assertEquals(0, rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount());

        // 过去6小时: the strokes of Hubei, positive and negative, and a row per hour with the total first.
        // Chosen as a tap does, reported once after layout: Robolectric's setSelection(int) also
        // reports it at once, which sends a second request.
        ((Spinner) f.getView().findViewById(R.id.sp_time)).setSelection(3, false);
        // The expected answer is fetched for hour=6 and the province named in the query.
        JsonObject answer = NetworkScreens.get("/api/current/thunder/getTwoThunderHourData?hour=6&province=" + enc("湖北省")).getAsJsonObject();
        // displayList holds the strokes drawn as points, and thunderStatisticList holds the hourly
        // rows.
        int strokes = answer.getAsJsonArray("displayList").size();
        int hours = answer.getAsJsonArray("thunderStatisticList").size();
        assertEquals(5, strokes);
        NetworkScreens.waitFor(() -> NetworkScreens.onPoints(map, ThunderAdtd.class).size() == strokes);
        NetworkScreens.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == hours + 1);

        // the summary table
        f.getView().findViewById(R.id.lightning_statistics).performClick();
        // NetworkScreens.dialog looks the summary dialog up by its tag.
        View table = NetworkScreens.dialog(host, "arriveStationDialog");
        assertTrue(NetworkScreens.text(table, R.id.title).startsWith("闪电信息汇总表格"));
        // The table holds one row per hour, without the total row the fragment's list adds.
        assertEquals(hours, ((RecyclerView) table.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        // a stroke's details, as the fragment's showMarkerDetail hands it over (nothing taps the points)
        ThunderAdtd first = NetworkScreens.onPoints(map, ThunderAdtd.class).get(0);
        Bundle args = new Bundle();
        args.putSerializable("ThunderAdtd", first);
        // The dialog is built and shown by hand with the stroke under the "ThunderAdtd" key,
        // mirroring the fragment's showMarkerDetail.
        ThunderTwoMarkerInfoDialog detail = new ThunderTwoMarkerInfoDialog();
        detail.setArguments(args);
        detail.show(host.getSupportFragmentManager(), "Dialog");
        View d = NetworkScreens.dialog(host, "Dialog");
        // The city shown must be the stroke's litCity.
        assertEquals(first.getLitCity(), NetworkScreens.text(d, R.id.tv_city));

        // a start time through the time dialog, then 查询: the hour from then on
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls the day back when needed, so 01:00 becomes 23:00 of the previous day.
        // That is why the date picker is also set from c.
        c.add(Calendar.HOUR_OF_DAY, -2);
        String from = NetworkScreens.text(f.getView(), R.id.et_time_value_start);
        f.getView().findViewById(R.id.et_time_value_start).performClick();
        View dialog = NetworkScreens.dialog(host, "editTimeDialog");
        DatePicker day = dialog.findViewById(R.id.date_picker);
        // DatePicker months are zero-based, hence the + 1 before formatting.
        assertEquals("the dialog opens on the field's time", from, String.format("%04d-%02d-%02d %02d", day.getYear(),
                day.getMonth() + 1, day.getDayOfMonth(), ((TimePicker) dialog.findViewById(R.id.time_picker)).getHour()));
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        ((TimePicker) dialog.findViewById(R.id.time_picker)).setHour(c.get(Calendar.HOUR_OF_DAY));
        dialog.findViewById(R.id.confirm_time).performClick();
        // Idling after the confirm tap lets the field update before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The field is expected in yyyy-MM-dd HH form, two hours before now.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH").format(c.getTime()), NetworkScreens.text(f.getView(), R.id.et_time_value_start));
    }

    /** The summary table tapped before the first answer, the same time chosen twice with both answers in flight, then the screen left before an answer. */
    @Test
    public void lightningBeforeItsAnswerAndWithTwoAnswersInFlight() throws Exception {
        StandInServer.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WHLightningFragment f = new WHLightningFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        AMap map = ((MapView) f.getView().findViewById(R.id.map_view)).getMap();
        // The summary is tapped before the first answer arrives; the test goes on only if this
        // does not throw.
        f.getView().findViewById(R.id.lightning_statistics).performClick();   // nothing to sum yet
        NetworkScreens.waitFor(() -> NetworkScreens.text(f.getView(), R.id.time).length() > 0);
        // The sleep leaves time for the start's other answers, and idling delivers their callbacks
        // on the main thread.
        Thread.sleep(300);   // the start's other answers
        shadowOf(Looper.getMainLooper()).idle();

        // 过去6小时 reported at once and again after layout: each stroke is drawn once
        ((Spinner) f.getView().findViewById(R.id.sp_time)).setSelection(3);
        // The wait ends at five or more points. A further sleep and idle then let the second
        // answer arrive, after which exactly five strokes must remain.
        NetworkScreens.waitFor(() -> NetworkScreens.onPoints(map, ThunderAdtd.class).size() >= 5);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, NetworkScreens.onPoints(map, ThunderAdtd.class).size());

        // 过去12小时, and the screen left before its strokes come
        ((Spinner) f.getView().findViewById(R.id.sp_time)).setSelection(4);
        // The fragment is removed right after 过去12小时 is chosen, before that answer comes.
        host.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Once the answer's time has passed, the map must still show no strokes.
        assertTrue(NetworkScreens.onPoints(map, ThunderAdtd.class).isEmpty());
    }

    @Test
    public void riverAndRainGaugeWarnings() throws Exception {
        StandInServer.start();
        WaterWarnActivity a = Robolectric.buildActivity(WaterWarnActivity.class).setup().get();
        // WaterWarnActivity is built on its own, and NetworkScreens.map returns its map.
        AMap map = NetworkScreens.map(a);
        // The current hour with ":00:00" appended gives the query the screen is expected to send
        // when it starts.
        String hour = new SimpleDateFormat("yyyy-MM-dd HH").format(new Date());
        JsonObject answer = NetworkScreens.get("/api/current/water/getWaterWarnData?time=" + enc(hour + ":00:00")).getAsJsonObject();
        // The markers are counted against the answer's waterWarns array.
        NetworkScreens.waitFor(() -> NetworkScreens.onMarkers(map, WaterWarn.class).size() == answer.getAsJsonArray("waterWarns").size());
        assertTrue(a.getSubtitle().toString(), a.getSubtitle().toString().contains("4/4站"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_warn).getVisibility());   // 仙桃站 over its guaranteed level

        // a river station's dialog, then its hourly levels
        WaterWarn xiantao = NetworkScreens.onMarkers(map, WaterWarn.class).stream().filter(w -> w.getName().equals("仙桃站")).findFirst().get();
        // NetworkScreens.clickMarker taps the marker and returns the dialog tagged "Dialog".
        View dialog = NetworkScreens.clickMarker(a, xiantao, "Dialog");
        assertEquals("H003", NetworkScreens.text(dialog, R.id.stationNum));
        dialog.findViewById(R.id.btn_look_detail).performClick();
        WaterWarnDetailActivity detail = NetworkScreens.startNext(a, WaterWarnDetailActivity.class);
        LineChart levels = detail.findViewById(R.id.line_chart);
        // The wait ends once the line chart's first data set holds at least one entry.
        NetworkScreens.waitFor(() -> levels.getData() != null && ((com.github.mikephil.charting.data.LineDataSet) levels.getData().getDataSetByIndex(0)).getValues().size() > 0);

        // 雨量: the gauges where rain fell in the hour, and a gauge's hourly rain
        a.findViewById(R.id.prev).performClick();
        // The subtitle is reloaded after the prev tap; the wait is for any text containing 站.
        NetworkScreens.waitFor(() -> a.getSubtitle().toString().contains("站"));
        // (the type spinner's last entry)
        org.angmarch.views.NiceSpinner types = a.findViewById(R.id.sp_type);
        types.performClick();
        // The NiceSpinner shows its options in a popup window, and idling lets the popup appear
        // before its ListView is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ListView options = find(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), android.widget.ListView.class).get(0);
        // Position 3 and id 3 select the fourth option in the list.
        options.performItemClick(null, 3, 3);
        // The expected rain is fetched for the hour before now, under the /water path.
        String prev = new SimpleDateFormat("yyyy-MM-dd HH").format(new Date(System.currentTimeMillis() - 3600_000L));
        JsonObject rain = NetworkScreens.get("/water/api/current/water/getPrecipitationByTime?time=" + enc(prev + ":00:00")).getAsJsonObject();
        int wet = rain.getAsJsonArray("stPptnR").size();
        // The subtitle is expected to show the number of wet gauges over 3.
        NetworkScreens.waitFor(() -> a.getSubtitle().toString().contains(wet + "/3站"));
        assertTrue(wet > 0);                                // 新洲 rains every hour
        {
            // a gauge's dialog, then its hourly rain
            StPptnR gauge = null;
            // Only the first cluster is used: the loop records its first item's gauge, taps its
            // marker and breaks.
            NetworkScreens.waitFor(() -> !NetworkScreens.onMarkers(map, Cluster.class).isEmpty());   // clustered off the main thread
            for (Cluster<?> c : NetworkScreens.onMarkers(map, Cluster.class)) {
                gauge = ((TextElementItem) c.getClusterItems().get(0)).getStPptnRdata();
                NetworkScreens.onMap(map, AMap.OnMarkerClickListener.class).get(0).onMarkerClick(c.getMarker());
                break;
            }
            View g = NetworkScreens.dialog(a, "Dialog");
            // gauge is set inside the loop, and the wait above makes sure the loop runs at least
            // once.
            assertEquals(gauge.getStcd(), NetworkScreens.text(g, R.id.stationNum));
            g.findViewById(R.id.btn_look_detail).performClick();
            WaterWarnStpptnrDetailActivity gd = NetworkScreens.startNext(a, WaterWarnStpptnrDetailActivity.class);
            BarChart bars = gd.findViewById(R.id.bar_chart);
            // The wait ends when the bar chart has at least one data set.
            NetworkScreens.waitFor(() -> bars.getData() != null && bars.getData().getDataSetCount() > 0);
        }
    }

    @Test
    public void aStationsRainChartWithoutItsDayExtremeOnRecord() throws Exception {
        // The file lives under the server's data directory, and its text is read into saved before
        // any edit.
        Path file = StandInServer.start().data().dir().resolve("records/station-history.json");
        String saved = Files.readString(file, StandardCharsets.UTF_8);
        JsonObject edited = JsonParser.parseString(saved).getAsJsonObject();
        JsonArray extremes = edited.getAsJsonObject("stations").getAsJsonObject("57496").getAsJsonArray("extremes");
        // Removing the last entry of station 57496's extremes array removes the record that
        // existing comment names.
        extremes.remove(extremes.size() - 1);                                 // PRE_24H
        Files.writeString(file, edited.toString(), StandardCharsets.UTF_8);
        try {
            // The chart's window runs from 80 to 8 hours before now, a 72-hour span, with each end
            // cut to the hour and given ":00:00".
            long now = System.currentTimeMillis();
            Intent intent = new Intent(ApplicationProvider.getApplicationContext(), LivePreAnyTimeActivity.class)
                    .putExtra("staNo", "57496").putExtra("staName", "洪山站").putExtra("eleType", "pre").putExtra("hourType", "hour")
                    .putExtra("startTime", DateUtils.format(DateUtils.addHours(now, -80), "yyyy-MM-dd HH") + ":00:00")
                    .putExtra("endTime", DateUtils.format(DateUtils.addHours(now, -8), "yyyy-MM-dd HH") + ":00:00");
            LivePreAnyTimeActivity chart = Robolectric.buildActivity(LivePreAnyTimeActivity.class, intent).setup().get();
            View root = chart.getWindow().getDecorView();
            NetworkScreens.waitFor(() -> NetworkScreens.text(root, R.id.value1).equals("85.3"));
            // With that record removed, value24 reads as empty while value1 still shows its
            // extreme.
            assertEquals("", NetworkScreens.text(root, R.id.value24));
        } finally {
            // The original text is written back even when an assertion fails, so other tests read
            // the unedited file.
            Files.writeString(file, saved, StandardCharsets.UTF_8);
        }
    }


    // --- helpers ---

    private static String enc(String s) {
        // URLEncoder encodes UTF-8, turns ":" into %3A and a space into "+", so "13:00:00" is sent
        // as 13%3A00%3A00.
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** Whether the stand-in's sums of the city's stations over the period are all zero. */
    private static boolean dry(String from, String to) throws Exception {
        // The query matches the statistics screen's rain-sum query, with the period's start and
        // end given ":00" seconds.
        JsonArray sums = NetworkScreens.get("/api/current/cimiss_auto/getStatisticDataByDecision?areaName=" + enc("湖北省")
                + "&areaType=420100&stationType=1,2&element=pre1H&adminCode=420000&startTime=" + enc(from + ":00")
                + "&endTime=" + enc(to + ":00") + "&elementMethod=SUM&orderBy=DESC&top=&exclude=0")
                .getAsJsonObject().getAsJsonArray("stationDataList");
        // With orderBy=DESC, a first value of zero is taken to mean the whole list is zero. A list
        // of one row or none never counts as dry.
        return sums.size() > 1 && sums.get(0).getAsJsonObject().get("value").getAsDouble() == 0;
    }

    /** The station map under the live tab's element bar. */
    private static WHAutoStationFragment stations(MainActivityE_HD home) {
        // The fragment is found in the home screen's manager under R.id.fl_auto, so the live tab
        // must already be open.
        return (WHAutoStationFragment) home.getSupportFragmentManager().findFragmentById(R.id.fl_auto);
    }

    /** A tap on the live tab's element bar. */
    private static void element(WHAutoActivity live, String label) {
        // getText returns a CharSequence, so contentEquals compares it with the label; the first
        // matching button is clicked.
        RadioGroup bar = live.getView().findViewById(R.id.rg_tab_auto);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (label.contentEquals(((android.widget.RadioButton) bar.getChildAt(i)).getText())) {
                bar.getChildAt(i).performClick();
                return;
            }
        }
        // A label that is not on the bar fails the test rather than returning quietly.
        throw new AssertionError("no element " + label);
    }

    /** station → the field's value as the tab writes it on its markers (positive: the stations above 0 only). */
    private static Map<String, String> values(JsonElement answer, String field, boolean positive) {
        // A TreeMap keeps the stations sorted by name, so the result equals shown() whatever the
        // order; a later station with the same name replaces an earlier one.
        Map<String, String> out = new TreeMap<>();
        for (JsonElement e : answer.getAsJsonObject().getAsJsonArray("dataJcList")) {
            JsonObject s = e.getAsJsonObject();
            float v = s.get(field).getAsFloat();
            if (!positive || v > 0) {
                // String.valueOf(float) always writes at least one decimal, so 3f becomes "3.0"
                // and 0.25f becomes "0.25".
                out.put(s.get("name").getAsString(), String.valueOf(v));
            }
        }
        return out;
    }

    /** station → text (wind: speed) of the stations on the map's markers. */
    private static Map<String, String> shown(AMap map) {
        Map<String, String> out = new TreeMap<>();
        // Every item of every cluster counts, so a cluster of several stations yields one entry
        // for each.
        for (Cluster<?> c : NetworkScreens.onMarkers(map, Cluster.class)) {
            for (Object o : c.getClusterItems()) {
                // Wind items contribute their speed. Every other item is cast to TextElementItem
                // and named from its station data, or from its air-quality data when the station
                // data is null.
                if (o instanceof WindElementItem) {
                    out.put(((WindElementItem) o).getDataJcList().getName(), String.valueOf(((WindElementItem) o).getWindSpeed()));
                } else {
                    TextElementItem item = (TextElementItem) o;
                    WeatherDataNew.DataJcList d = item.getDataJcList();
                    out.put(d != null ? d.getName() : item.getHbtExchange().getName(), item.getText());
                }
            }
        }
        return out;
    }

    private static Marker markerOf(AMap map, String station) {
        // Only markers whose object is a Cluster are checked, and only by the first item's name;
        // the first match is returned.
        for (Marker m : NetworkScreens.onMap(map, Marker.class)) {
            if (m.getObject() instanceof Cluster && ((TextElementItem) ((Cluster<?>) m.getObject()).getClusterItems().get(0))
                    .getDataJcList().getName().equals(station)) {
                return m;
            }
        }
        throw new AssertionError("no marker of " + station);
    }

    /** The chart's list of this name: listItems (its columns) or warnList (its warnings). */
    @SuppressWarnings("unchecked")
    private static <T> List<T> drawn(View day, String name) {
        try {
            // getDeclaredField sees only the fields of the view's own class, not inherited ones.
            // Access is forced with setAccessible, and any reflective failure becomes an
            // AssertionError.
            Field f = day.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (List<T>) f.get(day);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static String row(RecyclerView rv, int position, int id) {
        // A holder is created and bound for the position by itself, so rows off screen can be read
        // too.
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(position));
        rv.getAdapter().bindViewHolder(h, position);
        return NetworkScreens.text(h.itemView, id);
    }

    private static <T extends View> List<T> find(View v, Class<T> type) {
        // The walk is depth-first, taking the root first and then each child in order, so the list
        // follows the view tree's order.
        List<T> out = new ArrayList<>();
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) v).getChildAt(i), type));
            }
        }
        return out;
    }

    private static Button button(View root, String text) {
        // The first Button whose text equals the given text is returned.
        for (Button b : find(root, Button.class)) {
            if (text.contentEquals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** Taps the wheel's item `step` rows below its middle one (above for a negative step). */
    private static void tapItem(WheelView wheel, int step) {
        // Each row is taken to be a fifth of the wheel's height. For a 500 px wheel, step -1 gives
        // y = 250 - 100 = 150.
        float y = wheel.getHeight() / 2f + step * wheel.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point, 50 ms apart, form a short press; idling then lets
        // the wheel settle on the new item.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void statisticsOfADryHourInACityWithOneStation() throws Exception {
        MainActivityE_HD home = MainScreen.startLoggedIn();
        // a user of 襄阳市, whose area has one rain station (樊城区)
        com.fensarel.nwapp_hd.bean.user.UserEntity user = com.fensarel.nwapp_hd.util.SpUtil.getUserEntity(home);
        user.setCity("襄阳市");
        // The admin code is changed together with the city, so the screen's area agrees with the
        // areaType used in the expected sums below.
        user.setAdminCode("420600");
        com.fensarel.nwapp_hd.util.SpUtil.setUserEntity(home, user);
        MainScreen.tab(home, "实况");
        stations(home).getView().findViewById(R.id.iv_statistics).performClick();
        StatisticsActivity st = NetworkScreens.startNext(home, StatisticsActivity.class);
        View root = st.getWindow().getDecorView();
        st.findViewById(R.id.rb_48h).performClick();

        // an hour without rain there, queried: the no-rain sentence, not a crash
        SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The do-while moves back at least one hour from the shown end. It stops at the first
        // one-hour period whose first value is not above zero.
        long to = minute.parse(NetworkScreens.text(root, R.id.tv_end)).getTime();
        JsonArray sums;
        do {
            to -= 3600_000L;
            sums = NetworkScreens.get("/api/current/cimiss_auto/getStatisticDataByDecision?areaType=420600&stationType=1,2"
                    + "&startTime=" + enc(minute.format(new Date(to)) + ":00") + "&endTime=" + enc(minute.format(new Date(to + 3600_000L)) + ":00"))
                    .getAsJsonObject().getAsJsonArray("stationDataList");
        } while (sums.get(0).getAsJsonObject().get("value").getAsDouble() > 0);
        // Exactly one row is expected: the area's single station, with no rain.
        assertEquals(1, sums.size());
        ((android.widget.TextView) st.findViewById(R.id.tv_start)).setText(minute.format(new Date(to)));
        ((android.widget.TextView) st.findViewById(R.id.tv_end)).setText(minute.format(new Date(to + 3600_000L)));
        st.findViewById(R.id.tv_query).performClick();
        NetworkScreens.waitFor(() -> NetworkScreens.text(root, R.id.text_statistic).contains("无降水"));
    }

    /** Opened on its 气温 tab: every station's temperature listed under its own title, no rain summary. */
    @Test
    public void statisticsOfTemperatures() throws Exception {
        StandInServer.start();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), StatisticsActivity.class)
                .putExtra("index", 1).putExtra("type", "湖北省");
        // The screen is built directly from an intent whose index 1 opens the 气温 tab and whose
        // type names the province.
        StatisticsActivity st = Robolectric.buildActivity(StatisticsActivity.class, intent).setup().get();
        View root = st.getWindow().getDecorView();
        JsonArray temps = NetworkScreens.get("/api/current/autoJc/getWeatherData?elementType=temperature&stationType=1,2&around=false")
                .getAsJsonObject().getAsJsonArray("dataJcList");
        RecyclerView rv = st.findViewById(R.id.rv);
        NetworkScreens.waitFor(() -> rv.getAdapter() != null);
        assertEquals(temps.size(), rv.getAdapter().getItemCount());
        assertEquals("气温(℃)", NetworkScreens.text(root, R.id.title_value));
        // The rain summary text stays empty for temperatures.
        assertEquals("", NetworkScreens.text(root, R.id.text_statistic));
    }

    @Test
    public void waterListTabChosenBeforeTheStationsCome() throws Exception {
        StandInServer.start();
        // Only create() runs at first, so the tab is tapped before start and resume, while the
        // first request is still under way.
        ActivityController<WaterListActivity> screen = Robolectric.buildActivity(WaterListActivity.class).create();
        WaterListActivity list = screen.get();
        RecyclerView rv = list.findViewById(R.id.rv);
        // the river tab, tapped while the request is still under way
        ((RadioGroup) list.findViewById(R.id.rg_water_list)).getChildAt(1).performClick();
        // The rest of the lifecycle then runs, and the list must show the river tab's three rows
        // rather than the reservoirs.
        screen.start().postCreate(null).resume().visible();
        NetworkScreens.waitFor(() -> rv.getAdapter() != null);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("仙桃站", row(rv, 0, R.id.name));
    }
}
