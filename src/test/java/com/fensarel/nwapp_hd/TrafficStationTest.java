/*
 * Drives the road-traffic station map and its detail activity under Robolectric, comparing labels,
 * dialogs, tables and charts with JSON fetched from the server for the same station and time
 * range. The map's stations are read by reflection from the activity's markerOverlay field and
 * that overlay's mAddMarkers list. labels maps each drawn station's name to its label text, and
 * clickStation hands a station's marker to the overlay's onMarkerClick to open its dialog. series
 * and utc turn the detail screen's Beijing-time fields into the UTC query whose dataList the table
 * and chart are compared with. The second and third tests open the detail activity themselves, one
 * tapping tabs before its series arrives and one in a German locale.
 */
package com.fensarel.nwapp_hd;

import static com.fensarel.nwapp_hd.NetworkScreens.cells;
import static com.fensarel.nwapp_hd.NetworkScreens.clickPoint;
import static com.fensarel.nwapp_hd.NetworkScreens.dialog;
import static com.fensarel.nwapp_hd.NetworkScreens.get;
import static com.fensarel.nwapp_hd.NetworkScreens.map;
import static com.fensarel.nwapp_hd.NetworkScreens.onPoints;
import static com.fensarel.nwapp_hd.NetworkScreens.startNext;
import static com.fensarel.nwapp_hd.NetworkScreens.text;
import static com.fensarel.nwapp_hd.NetworkScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.amap.api.maps.model.Marker;
import com.fensarel.nwapp_hd.bean.live.StaInfoOtherEntity;
import com.fensarel.nwapp_hd.bean.live.TrafficSingleData;
import com.fensarel.nwapp_hd.live.traffic.TrafficDetailActivity;
import com.fensarel.nwapp_hd.live.traffic.TrafficStationActivity;
import com.fensarel.nwapp_hd.live.traffic.fragment.TrafficDetailFragment;
import com.fensarel.nwapp_hd.map.cluster.Cluster;
import com.fensarel.nwapp_hd.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_hd.map.cluster.single.TextElementTrafficItem;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The road traffic stations as Android starts the map: the stand-in's stations with their
 * visibility and road temperature at the hour shown, a station's hour dialog, its 24 hours in the
 * detail table and another range's; a station without data opens the missing-station dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class TrafficStationTest {

    @Before
    public void setUp() {
        // Starts the server once per run and points the app at it before each test.
        StandInServer.start();
    }

    @Test
    public void stationsDialogAndSeries() throws Exception {
        TrafficStationActivity a = Robolectric.buildActivity(TrafficStationActivity.class).setup().get();
        // Two labelled stations plus the point without data give the 2/3 subtitle.
        waitFor(() -> labels(a).size() == 2);
        assertTrue(a.getSubtitle().endsWith("到报2/3站"));
        String utc = DateUtils.format(DateUtils.bjToUtc(DateUtils.parseLongDate(
                ((EditText) a.findViewById(R.id.time_value)).getText() + ":00:00", "yyyy-MM-dd HH:mm:ss")), "yyyy-MM-dd HH:mm:ss");
        // Server entries are keyed by station name, so each label can be checked against its own
        // station.
        Map<String, JsonObject> expected = new HashMap<>();
        for (Object o : get("/api/current/live/trafficData?areaType=hb&dataType=&hourType=hour&dateTime=" + utc)
                .getAsJsonObject().getAsJsonArray("arriveList")) {
            expected.put(((JsonObject) o).get("name").getAsString(), (JsonObject) o);
        }
        // visibility in km
        JsonObject hanchuan = expected.get("沪渝高速汉川段");
        // Visibility is in metres: it is rounded up, divided by 1000, shown to one decimal and
        // stripped of .0. So 4321.6 gives 4322, 4.322 and then 4.3, while 5000 gives 5.0 and then
        // 5.
        String km = String.format("%.1f", Math.ceil(hanchuan.get("visibility").getAsDouble()) / 1000);
        assertEquals(km.endsWith(".0") ? km.substring(0, km.length() - 2) : km, labels(a).get("沪渝高速汉川段"));

        // road temperature
        a.findViewById(R.id.rb_temp).performClick();
        // Switching to road temperature redraws the labels, and the wait ends only when 京港澳高速孝感段
        // shows its temperature instead of its visibility.
        waitFor(() -> labels(a).size() == 2 && labels(a).get("京港澳高速孝感段").equals(
                expected.get("京港澳高速孝感段").get("temperature").getAsString().replace(".0", "")));

        // a station's hour dialog, then its 24 hours (oldest first)
        View dialog = clickStation(a, "沪渝高速汉川段");
        // Units are appended after a trailing .0 is dropped, so 3.0 becomes 3m/s.
        assertEquals(hanchuan.get("temperature").getAsString().replace(".0", "") + "℃", text(dialog, R.id.temp));
        assertEquals(hanchuan.get("windS").getAsString().replace(".0", "") + "m/s", text(dialog, R.id.windS));
        dialog.findViewById(R.id.btn_look_detail).performClick();
        TrafficDetailActivity detail = startNext(a, TrafficDetailActivity.class);
        View table = detail.findViewById(R.id.st_table);
        waitFor(() -> cells(table).length > 0);
        JsonArray day = series(detail);
        assertEquals(25, day.size());
        // Twenty-five columns, because the 24-hour range includes both ends.
        assertEquals(25, cells(table)[0].length);
        // Oldest first here: entry 0 is column 0 and entry 24 is column 24. Row 4 holds
        // temperature and row 5 wind speed.
        assertEquals(day.get(0).getAsJsonObject().get("temperature").getAsString(), cells(table)[4][0]);
        assertEquals(day.get(24).getAsJsonObject().get("windS").getAsString(), cells(table)[5][24]);

        // another range: 6 hours of the day before
        EditText start = detail.findViewById(R.id.et_starttime);
        EditText end = detail.findViewById(R.id.et_endtime);
        // The end moves back one day and the start to five hours before it, which gives six hourly
        // columns.
        long before = DateUtils.addDays(DateUtils.parseLongDate(end.getText().toString(), "yyyy-MM-dd HH:mm"), -1);
        end.setText(DateUtils.format(before, "yyyy-MM-dd HH:mm"));
        start.setText(DateUtils.format(DateUtils.addHours(before, -5), "yyyy-MM-dd HH:mm"));
        detail.findViewById(R.id.btn_search).performClick();
        waitFor(() -> cells(table)[0].length == 6);
        // The series is read again from the fields after the search, so it covers the new range.
        assertEquals(series(detail).get(0).getAsJsonObject().get("temperature").getAsString(), cells(table)[4][0]);

        // a station with no data
        View lack = clickPoint(a, onPoints(map(a), StaInfoOtherEntity.class).get(0), "lackAutoStationDialog");
        assertEquals("沪蓉高速宜昌段", text(lack, R.id.stationName));
    }

    @Test
    public void chartTabsTappedBeforeTheSeriesComes() throws Exception {
        TrafficStationActivity a = Robolectric.buildActivity(TrafficStationActivity.class).setup().get();
        waitFor(() -> labels(a).size() == 2);
        clickStation(a, "沪渝高速汉川段").findViewById(R.id.btn_look_detail).performClick();
        // The intent fired by the dialog button is taken as it is, so the detail activity can be
        // built step by step.
        Intent next = shadowOf(a).getNextStartedActivity();
        // the detail screen just opened, its series still on the way: the chart tabs have nothing to show yet
        TrafficDetailActivity detail = Robolectric.buildActivity(TrafficDetailActivity.class, next).create().start().resume().get();
        detail.findViewById(R.id.tv_wind_tab).performClick();
        detail.findViewById(R.id.tv_temp_tab).performClick();
        // the series comes: the visibility chart is shown, and its tab is the one marked
        View table = detail.findViewById(R.id.st_table);
        waitFor(() -> cells(table).length > 0);
        // Once the series loads, visibility is the selected tab even though temperature was tapped
        // last.
        assertTrue(detail.findViewById(R.id.tv_vis_tab).isSelected());
        assertFalse(detail.findViewById(R.id.tv_temp_tab).isSelected());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void theVisibilityChartIsDrawnInADecimalCommaLocale() throws Exception {
        // The station is built by hand as the detail activity receives it in the surfData extra,
        // with the current UTC time to the minute. Its sid is the one series queries.
        TrafficSingleData station = new TrafficSingleData();
        station.setSid("T4201");
        station.setName("沪渝高速汉川段");
        station.setDatetime(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").format(LocalDateTime.now(ZoneOffset.UTC)));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TrafficDetailActivity.class)
                .putExtra("surfData", station).putExtra("hourType", "hour");
        TrafficDetailActivity detail = Robolectric.buildActivity(TrafficDetailActivity.class, open).setup().get();
        // Waits on cells because the table fills when the series arrives.
        waitFor(() -> cells(detail.findViewById(R.id.st_table)).length > 0);
        JsonArray day = series(detail);
        // the chart shown first
        LineChart visibility = detail.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TrafficDetailFragment && !f.isHidden()).findFirst().get()
                .getView().findViewById(R.id.line_chart);
        // km with two decimals, the newest hour first
        JsonObject newest = day.get(day.size() - 1).getAsJsonObject();
        // The 0.005 tolerance allows for rounding to two decimals: 8764 m is 8.764 km, and a
        // plotted 8.76 lies 0.004 away.
        assertEquals(newest.get("visibility").getAsDouble() / 1000,
                ((LineDataSet) visibility.getData().getDataSetByIndex(0)).getValues().get(0).getY(), 0.005);
    }

    /** The stand-in's hourly readings of 沪渝高速汉川段 for the range the detail screen shows (Beijing time in the fields). */
    private static JsonArray series(TrafficDetailActivity detail) throws Exception {
        // Both fields hold Beijing time to the minute, and utc turns them into the UTC strings the
        // query takes.
        String from = utc(((EditText) detail.findViewById(R.id.et_starttime)).getText().toString());
        String to = utc(((EditText) detail.findViewById(R.id.et_endtime)).getText().toString());
        // dataList is the hourly list the detail table is compared with.
        return get("/api/current/live/trafficPeriodData?sid=T4201&dataType=&hourType=hour&startTime=" + from + "&endTime=" + to)
                .getAsJsonObject().getAsJsonArray("dataList");
    }

    private static String utc(String bj) {
        // Adds :00 seconds and subtracts eight hours for UTC+8: 14:00 becomes 06:00:00, and 05:00
        // becomes 21:00:00 of the previous day.
        return DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(bj + ":00", "yyyy-MM-dd HH:mm:ss"), -8), "yyyy-MM-dd HH:mm:ss");
    }

    /** The labels of the stations drawn on the map (the cluster overlay draws them on its own threads), by name. */
    private static Map<String, String> labels(TrafficStationActivity a) {
        Map<String, String> out = new HashMap<>();
        // Markers whose object is not a Cluster are skipped. Each cluster's first item gives the
        // name and label, and a later marker with the same name replaces an earlier one.
        for (Marker m : markers(a)) {
            if (m.getObject() instanceof Cluster) {
                TextElementTrafficItem item = (TextElementTrafficItem) ((Cluster<?>) m.getObject()).getClusterItems().get(0);
                out.put(item.getSurfData().getName(), item.getText());
            }
        }
        return out;
    }

    private static View clickStation(TrafficStationActivity a, String name) throws Exception {
        for (Marker m : markers(a)) {
            // Each marker's object is cast to Cluster and its first item read, as labels does.
            TextElementTrafficItem item = (TextElementTrafficItem) ((Cluster<?>) m.getObject()).getClusterItems().get(0);
            if (name.equals(item.getSurfData().getName())) {
                // The click goes straight to the overlay's marker handler, and dialog then looks
                // up the one named elementContentHourDialog.
                overlay(a).onMarkerClick(m);
                return dialog(a, "elementContentHourDialog");
            }
        }
        // A name with no drawn marker fails the test.
        throw new AssertionError(name + " not drawn");
    }

    private static ClusterOverlay<?> overlay(TrafficStationActivity a) throws ReflectiveOperationException {
        // markerOverlay is private to the activity, so it is read by reflection.
        return (ClusterOverlay<?>) field(TrafficStationActivity.class, "markerOverlay").get(a);
    }

    @SuppressWarnings("unchecked")
    private static List<Marker> markers(TrafficStationActivity a) {
        try {
            Object overlay = overlay(a);
            // Before the overlay exists the list is empty, so waits on labels just see no stations
            // yet.
            return overlay == null ? List.of() : (List<Marker>) field(ClusterOverlay.class, "mAddMarkers").get(overlay);
        } catch (ReflectiveOperationException e) {
            // Reflection failures become assertion failures, so callers need not declare them.
            throw new AssertionError(e);
        }
    }

    private static Field field(Class<?> c, String name) throws NoSuchFieldException {
        // getDeclaredField finds only fields declared by the given class, not those of its
        // superclasses, and setAccessible lets private ones be read.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
