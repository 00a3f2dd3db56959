/*
 * Drives FarmActivity and FarmDetailActivity and compares what they show with JSON read with get
 * from the same API paths. The main test changes the element through the level spinner and opens
 * the Z1101 dialog. It checks the detail table for the default range and an earlier one, then
 * re-confirms the end time through the time dialog. Last, it opens the station without data. The
 * two sunshine tests share sunHours, which builds a fresh map screen. One of them edits
 * records/observe-networks.json under the data directory of the started server and restores it
 * afterwards.
 */
package com.fensarel.nwapp_hd;

import static com.fensarel.nwapp_hd.NetworkScreens.cells;
import static com.fensarel.nwapp_hd.NetworkScreens.clickMarker;
import static com.fensarel.nwapp_hd.NetworkScreens.clickPoint;
import static com.fensarel.nwapp_hd.NetworkScreens.dialog;
import static com.fensarel.nwapp_hd.NetworkScreens.get;
import static com.fensarel.nwapp_hd.NetworkScreens.map;
import static com.fensarel.nwapp_hd.NetworkScreens.onMarkers;
import static com.fensarel.nwapp_hd.NetworkScreens.onPoints;
import static com.fensarel.nwapp_hd.NetworkScreens.startNext;
import static com.fensarel.nwapp_hd.NetworkScreens.text;
import static com.fensarel.nwapp_hd.NetworkScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fensarel.nwapp_hd.bean.live.StaInfoOtherEntity;
import com.fensarel.nwapp_hd.bean.observestation.ObserveData;
import com.fensarel.nwapp_hd.live.traffic.FarmActivity;
import com.fensarel.nwapp_hd.live.traffic.FarmDetailActivity;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The farm microclimate map as Android starts it: the stand-in's stations at the hour shown
 * (Beijing time), another element, a station's readings in its dialog, its 24 hours in the
 * detail table and another range's; a station without data opens the missing-station dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class FarmTest {

    @Before
    public void setUp() {
        // Runs before each test, ahead of building any activity.
        StandInServer.start();
    }

    @Test
    public void stationsDialogAndSeries() throws Exception {
        FarmActivity a = Robolectric.buildActivity(FarmActivity.class).setup().get();
        waitFor(() -> onMarkers(map(a), ObserveData.class).size() == 2);
        // The screen starts on temperature, with two of three stations reporting.
        assertTrue(a.getSubtitle().endsWith("到报2/3站"));
        assertEquals("农田小气候观测数据(温度 ℃)", a.getToolBarTitle().toString());

        // 10cm soil humidity: both stations report it
        a.findViewById(R.id.sp_level).performClick();
        ListView levels = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // Position 16 of the popup list is the 10cm soil humidity entry, as the title check that
        // follows confirms.
        levels.performItemClick(null, 16, 16);
        waitFor(() -> a.getToolBarTitle().toString().contains("10cm土壤湿度"));
        // Both conditions together wait until the new element's markers are drawn, not just the
        // new title.
        waitFor(() -> onMarkers(map(a), ObserveData.class).size() == 2 && a.getSubtitle().endsWith("到报2/3站"));

        // The time field holds yyyy-MM-dd HH; appending minutes and seconds gives the dateTime
        // form the query takes.
        String hour = ((EditText) a.findViewById(R.id.time_value)).getText() + ":00:00";
        JsonObject expected = null;
        // Keeps the farmData of the Z1101 entry. If no entry matches, expected stays null and the
        // assertion after the loop fails.
        for (Object o : get("/api/current/live/staLiveData?areaType=hb&dataType=FARM&element=&dateTime=" + hour)
                .getAsJsonObject().getAsJsonArray("arriveList")) {
            JsonObject s = (JsonObject) o;
            if ("Z1101".equals(s.get("sid").getAsString())) {
                expected = s.getAsJsonObject("farmData");
            }
        }
        assertNotNull(expected);
        ObserveData wuhan = onMarkers(map(a), ObserveData.class).stream().filter(d -> "Z1101".equals(d.getSid())).findFirst().get();
        View dialog = clickMarker(a, wuhan, "arriveStationDialog");
        assertEquals("武汉农试站", text(dialog, R.id.stationName));
        // replace drops a ".0" from the raw value, so 21.0 is expected as 21℃.
        assertEquals(expected.get("temperature").getAsString().replace(".0", "") + "℃", text(dialog, R.id.tv_temp));
        assertEquals(expected.get("soilHumi10").getAsString().replace(".0", "") + "%RH", text(dialog, R.id.tv_soil_hum_10));

        // the detail: the temperature chart and the 24 hours up to the reading, newest first
        dialog.findViewById(R.id.btn_look_detail).performClick();
        FarmDetailActivity detail = startNext(a, FarmDetailActivity.class);
        View table = detail.findViewById(R.id.st_table);
        waitFor(() -> cells(table).length > 0);
        JsonArray day = series(detail);
        assertEquals(25, day.size());
        assertEquals(25, cells(table)[0].length);
        // The table runs newest first: column 0 shows the last series entry and column 24 the
        // first. Row 5 holds temperature and row 3 rainfall.
        assertEquals(day.get(24).getAsJsonObject().get("temperature").getAsString(), cells(table)[5][0]);
        assertEquals(day.get(0).getAsJsonObject().get("rainfall").getAsString(), cells(table)[3][24]);
        // The temperature chart fragment sits in fl_container.
        assertNotNull(detail.getSupportFragmentManager().findFragmentById(R.id.fl_container));

        // another range: 6 hours of the day before
        EditText start = detail.findViewById(R.id.et_starttime);
        EditText end = detail.findViewById(R.id.et_endtime);
        // Shifts the current end back one day and sets the start five hours before it, giving six
        // inclusive hours.
        long before = DateUtils.addDays(DateUtils.parseLongDate(end.getText().toString(), "yyyy-MM-dd HH"), -1);
        end.setText(DateUtils.format(before, "yyyy-MM-dd HH"));
        start.setText(DateUtils.format(DateUtils.addHours(before, -5), "yyyy-MM-dd HH"));
        detail.findViewById(R.id.btn_search).performClick();
        waitFor(() -> cells(table)[0].length == 6);
        JsonArray earlier = series(detail);
        // The table is again newest first, so column 0 matches the sixth and last reading; row 2
        // shows that reading's time on two lines.
        assertEquals(earlier.get(5).getAsJsonObject().get("temperature").getAsString(), cells(table)[5][0]);
        assertEquals(DateUtils.format(before, "yyyy-MM-dd\nHH:mm:ss"), cells(table)[2][0]);

        // the end picked in the time dialog keeps the fields' form, so the same 6 hours are found
        end.performClick();
        // Confirming without touching the picker must leave the end field in the same yyyy-MM-dd
        // HH form, so the repeated search returns the same six hours.
        dialog(detail, "editTimeDialog").findViewById(R.id.confirm_time).performClick();
        assertEquals(DateUtils.format(before, "yyyy-MM-dd HH"), end.getText().toString());
        detail.findViewById(R.id.btn_search).performClick();
        waitFor(() -> cells(table)[0].length == 6);
        assertEquals(earlier.get(5).getAsJsonObject().get("temperature").getAsString(), cells(table)[5][0]);

        // a station with no data
        View lack = clickPoint(a, onPoints(map(a), StaInfoOtherEntity.class).get(0), "lackAutoStationDialog");
        assertEquals("襄阳农试站", text(lack, R.id.stationName));
    }

    @Test
    public void aStationWithoutSunHoursShowsADash() throws Exception {
        // The file is in the data directory of the started server. Its FARM element's field list
        // loses sunHours.
        Path file = StandInServer.start().data().dir().resolve("records/observe-networks.json");
        String saved = Files.readString(file, StandardCharsets.UTF_8);
        JsonObject edited = JsonParser.parseString(saved).getAsJsonObject();
        edited.getAsJsonObject("networks").getAsJsonObject("FARM").getAsJsonObject("elements").getAsJsonObject("FARM")
                .getAsJsonArray("fields").remove(new JsonPrimitive("sunHours"));
        Files.writeString(file, edited.toString(), StandardCharsets.UTF_8);
        // The saved text is written back in finally, so a failed assertion does not leave the
        // edited file for later tests.
        try {
            // With sunHours gone from the fields, the dialog shows a space and a dash.
            assertEquals(" -", sunHours());
        } finally {
            Files.writeString(file, saved, StandardCharsets.UTF_8);
        }
    }

    /**
     * de-rDE formats decimals with a comma, yet the value must still be whole or have one digit
     * after a dot, followed by H, as in 5.2H.
     */
    @Test
    @Config(qualifiers = "de-rDE")
    public void sunHoursInADecimalCommaLocale() throws Exception {
        assertTrue(sunHours().matches("\\d+(\\.\\d)?H"));
    }

    /** 武汉农试站's dialog on the map as started: its sunshine hours as shown. */
    private static String sunHours() throws Exception {
        // Builds a fresh activity on each call and waits for both reporting stations before
        // tapping Z1101.
        FarmActivity a = Robolectric.buildActivity(FarmActivity.class).setup().get();
        waitFor(() -> onMarkers(map(a), ObserveData.class).size() == 2);
        ObserveData wuhan = onMarkers(map(a), ObserveData.class).stream().filter(d -> "Z1101".equals(d.getSid())).findFirst().get();
        return text(clickMarker(a, wuhan, "arriveStationDialog"), R.id.tv_sunHours);
    }

    /** The stand-in's readings of 武汉农试站 for the range the detail screen shows (Beijing time, as sent). */
    private static JsonArray series(FarmDetailActivity detail) throws Exception {
        String from = ((EditText) detail.findViewById(R.id.et_starttime)).getText() + ":00:00";
        String to = ((EditText) detail.findViewById(R.id.et_endtime)).getText() + ":00:00";
        // The series comes back under the answer's farmDataList.
        return get("/api/current/live/getPeriodTimeData?staid=Z1101&dataType=FARM&startTime=" + from + "&endTime=" + to)
                .getAsJsonObject().getAsJsonArray("farmDataList");
    }
}
