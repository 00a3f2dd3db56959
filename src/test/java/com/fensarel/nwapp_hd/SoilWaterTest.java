/*
 * Drives the soil-water map activity under Robolectric and checks each screen against the JSON
 * that the server set up in setUp returns for the same query. The single test follows one path. It
 * checks the station markers and subtitle, switches the element through the spinner popup, then
 * opens a station's dialog and the detail activity started from it. It then runs the detail's
 * range search and its validation toasts, and ends with the dialog of a point without data.
 * Expected values are fetched with get, using UTC times derived from the Beijing times shown in
 * the screens' time fields.
 */
package com.fensarel.nwapp_hd;

import static com.fensarel.nwapp_hd.NetworkScreens.cells;
import static com.fensarel.nwapp_hd.NetworkScreens.clickMarker;
import static com.fensarel.nwapp_hd.NetworkScreens.clickPoint;
import static com.fensarel.nwapp_hd.NetworkScreens.get;
import static com.fensarel.nwapp_hd.NetworkScreens.map;
import static com.fensarel.nwapp_hd.NetworkScreens.onMarkers;
import static com.fensarel.nwapp_hd.NetworkScreens.onPoints;
import static com.fensarel.nwapp_hd.NetworkScreens.startNext;
import static com.fensarel.nwapp_hd.NetworkScreens.text;
import static com.fensarel.nwapp_hd.NetworkScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fensarel.nwapp_hd.bean.live.StaInfoOtherEntity;
import com.fensarel.nwapp_hd.bean.observestation.ObserveData;
import com.fensarel.nwapp_hd.live.traffic.SoilWaterActivity;
import com.fensarel.nwapp_hd.live.traffic.SoilWaterDetailActivity;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

/**
 * The soil-water map as Android starts it: the stand-in's stations reporting the chosen element
 * at the hour shown, a station's depths in its dialog, its 24-hour series in the detail table,
 * another range's series; a station without data opens the missing-station dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class SoilWaterTest {

    @Before
    public void setUp() {
        // start creates the server only on its first call, so later tests reuse it and just set
        // the nwapp.server property again.
        StandInServer.start();
    }

    @Test
    public void stationsDialogAndSeries() throws Exception {
        SoilWaterActivity a = Robolectric.buildActivity(SoilWaterActivity.class).setup().get();
        // relative humidity: 宜昌 and 钟祥 report, 嘉鱼 has no data
        waitFor(() -> onMarkers(map(a), ObserveData.class).size() == 2);
        assertTrue(a.getSubtitle().endsWith("到报2/3站"));
        assertEquals("嘉鱼", onPoints(map(a), StaInfoOtherEntity.class).get(0).getName());

        // storage (SVMS): only 宜昌 reports it
        a.findViewById(R.id.sp_element).performClick();
        // Clicking the spinner opens a ListPopupWindow, and the latest one Robolectric tracks is
        // that popup, whose list is clicked directly.
        ListView elements = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // Position 3 picks the element that the toolbar title and the 1/3 subtitle checked below
        // confirm as storage.
        elements.performItemClick(null, 3, 3);
        // Both conditions are waited on together, so the marker count and the subtitle come from
        // the same finished reload.
        waitFor(() -> onMarkers(map(a), ObserveData.class).size() == 1 && a.getSubtitle().endsWith("到报1/3站"));
        assertTrue(a.getToolBarTitle().toString().contains("土壤有效水分贮存量"));
        ObserveData yichang = onMarkers(map(a), ObserveData.class).get(0);
        // The field holds Beijing time to the hour, so :00:00 completes it before bjToUtc shifts
        // it, for example 14 in Beijing to 06 UTC.
        String utc = DateUtils.format(DateUtils.bjToUtc(DateUtils.parseLongDate(
                ((EditText) a.findViewById(R.id.time_value)).getText() + ":00:00", "yyyy-MM-dd HH:mm:ss")), "yyyy-MM-dd HH:mm:ss");
        // The first arriveList entry is taken as 宜昌's, the only station reporting storage.
        JsonObject expected = get("/api/current/live/staLiveData?areaType=hb&dataType=ASW&element=SVMS&dateTime=" + utc)
                .getAsJsonObject().getAsJsonArray("arriveList").get(0).getAsJsonObject().getAsJsonObject("aswSvmsData");
        View dialog = clickMarker(a, yichang, "arriveStationDialog");
        assertEquals("宜昌", text(dialog, R.id.stationName));
        // The dialog drops a trailing .0, so a stored 12.0 is expected as 12mm.
        assertEquals(expected.get("svms10").getAsString().replace(".0", "") + "mm", text(dialog, R.id.tv_10));
        assertEquals(expected.get("svms100").getAsString().replace(".0", "") + "mm", text(dialog, R.id.tv_100));

        // the detail opens on relative humidity, the 24 hours up to the reading (newest first)
        dialog.findViewById(R.id.btn_look_detail).performClick();
        SoilWaterDetailActivity detail = startNext(a, SoilWaterDetailActivity.class);
        View table = detail.findViewById(R.id.st_table);
        waitFor(() -> cells(table).length > 0);
        JsonArray day = series(detail);
        // Twenty-five entries, because the 24-hour range counts both its ends, hour 0 to hour 24.
        assertEquals(25, day.size());
        // Columns run newest first: column 0 holds the last series entry and column 24 the first.
        // Row 3 holds the 10 cm humidity and row 10 the 100 cm humidity.
        assertEquals(day.get(24).getAsJsonObject().get("hum10").getAsString(), cells(table)[3][0]);
        assertEquals(day.get(0).getAsJsonObject().get("hum100").getAsString(), cells(table)[10][24]);
        assertTrue(detail.getSupportFragmentManager().findFragmentById(R.id.fl_container) != null);

        // another range: the 6 hours of the day before
        EditText start = detail.findViewById(R.id.et_starttime);
        EditText end = detail.findViewById(R.id.et_endtime);
        // Moves the end back one day, keeping its hour and minute.
        String endBefore = DateUtils.format(DateUtils.addDays(DateUtils.parseLongDate(end.getText().toString(), "yyyy-MM-dd HH:mm"), -1), "yyyy-MM-dd HH:mm");
        end.setText(endBefore);
        // The start is five hours before that end, so a range of 09:00 to 14:00, for example,
        // gives six hourly entries, the column count waited for below.
        start.setText(DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(endBefore, "yyyy-MM-dd HH:mm"), -5), "yyyy-MM-dd HH:mm"));
        detail.findViewById(R.id.btn_search).performClick();
        waitFor(() -> cells(table)[0].length == 6);
        JsonArray earlier = series(detail);
        assertEquals(earlier.get(5).getAsJsonObject().get("hum10").getAsString(), cells(table)[3][0]);
        // The newest reading of the new range must differ in time from the first range's, which
        // shows the table was reloaded for the new query.
        assertNotEquals(day.get(24).getAsJsonObject().get("datetime"), earlier.get(5).getAsJsonObject().get("datetime"));

        // the range rules: the end after the start, at most 30 days
        start.setText(end.getText().toString());
        detail.findViewById(R.id.btn_search).performClick();
        assertEquals("结束时间必须比开始时间大!", ShadowToast.getTextOfLatestToast());
        // Thirty-one days before the end exceeds the 30-day limit.
        start.setText(DateUtils.format(DateUtils.addDays(DateUtils.parseLongDate(endBefore, "yyyy-MM-dd HH:mm"), -31), "yyyy-MM-dd HH:mm"));
        detail.findViewById(R.id.btn_search).performClick();
        assertEquals("查询时间间隔不能超过30天!", ShadowToast.getTextOfLatestToast());

        // a station with no data: the missing-station dialog
        View lack = clickPoint(a, onPoints(map(a), StaInfoOtherEntity.class).get(0), "lackAutoStationDialog");
        assertEquals("钟祥", text(lack, R.id.stationName));
        // Runs the tasks still queued on the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stand-in's relative-humidity series of 宜昌 for the range the detail screen shows (Beijing time in the fields). */
    private static JsonArray series(SoilWaterDetailActivity detail) throws Exception {
        // The fields are read after the table has loaded, so the series covers the same range the
        // table was built from.
        String from = utc(((EditText) detail.findViewById(R.id.et_starttime)).getText().toString());
        String to = utc(((EditText) detail.findViewById(R.id.et_endtime)).getText().toString());
        // The list under aswHumDataList is what the table's rows and columns are compared with.
        return get("/api/current/live/getPeriodTimeData?staid=57461&dataType=ASW&element=SRHU&startTime=" + from + "&endTime=" + to)
                .getAsJsonObject().getAsJsonArray("aswHumDataList");
    }

    private static String utc(String bj) {
        // Beijing is UTC+8, so the minute-precision field gets :00 seconds and loses eight hours:
        // 14:00 becomes 06:00:00, and 03:00 becomes 19:00:00 of the previous day.
        return DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(bj + ":00", "yyyy-MM-dd HH:mm:ss"), -8), "yyyy-MM-dd HH:mm:ss");
    }
}
