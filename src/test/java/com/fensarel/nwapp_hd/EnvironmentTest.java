/*
 * Drives EnvironmentActivity through its hourly and daily air-quality views and checks each screen
 * against JSON read with get from the same API paths. Every step that depends on an answer goes
 * through waitFor. Markers are picked from the map by station id, so their order does not matter.
 * The dialog's detail button leads to EnvironmentDetailActivity, whose table is compared with
 * HB001's period series. The test then returns to the map activity to check the points, the daily
 * view and the time dialog.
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

import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.fensarel.nwapp_hd.bean.live.HbtExchange;
import com.fensarel.nwapp_hd.bean.live.HbtStaInfoEntity;
import com.fensarel.nwapp_hd.live.traffic.EnvironmentActivity;
import com.fensarel.nwapp_hd.live.traffic.EnvironmentDetailActivity;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * The air-quality map as Android starts it: the stand-in's latest hour, its stations' AQI, a
 * station's pollutants in its dialog, its 24 hours in the detail table and another range's; the
 * daily means; a station without data, and a day without any, show the missing stations.
 */
@RunWith(RobolectricTestRunner.class)
public class EnvironmentTest {

    /**
     * Runs before each test, ahead of building any activity.
     */
    @Before
    public void setUp() {
        StandInServer.start();
    }

    @Test
    public void stationsDialogSeriesAndDays() throws Exception {
        EnvironmentActivity a = Robolectric.buildActivity(EnvironmentActivity.class).setup().get();
        // The two reporting stations become markers; the subtitle's 2/3 counts them against a
        // total of three.
        waitFor(() -> onMarkers(map(a), HbtExchange.class).size() == 2);
        String hour = ((EditText) a.findViewById(R.id.time_value)).getText().toString();
        JsonObject latest = get("/api/current/hbtExchange/getSingleData?dateTime=&type=hour").getAsJsonObject();
        // The first 13 characters of the answer's datetime are its date and hour, the same
        // yyyy-MM-dd HH form the time field shows.
        assertEquals(latest.get("datetime").getAsString().substring(0, 13), hour);
        assertEquals(hour + " BJT 2/3站", a.getSubtitle());
        // The first arriveList entry is taken to be the HB001 station whose dialog is opened
        // below.
        JsonObject donghu = latest.getAsJsonArray("arriveList").get(0).getAsJsonObject();

        HbtExchange station = onMarkers(map(a), HbtExchange.class).stream().filter(s -> "HB001".equals(s.getSid())).findFirst().get();
        View dialog = clickMarker(a, station, "Dialog");
        assertEquals("武汉东湖梨园", text(dialog, R.id.stationName));
        // %1$.0f rounds to a whole number, so an AQI of 57.6 is expected as 58.
        assertEquals(String.format("%1$.0f", donghu.get("aqi").getAsDouble()), text(dialog, R.id.tv_aqi));
        assertEquals(String.format("%1$.0f", donghu.get("pm2d5").getAsDouble()) + "μg/m³", text(dialog, R.id.tv_pm25));

        // the detail: the 24 hours up to that hour
        dialog.findViewById(R.id.btn_look_detail).performClick();
        EnvironmentDetailActivity detail = startNext(a, EnvironmentDetailActivity.class);
        View table = detail.findViewById(R.id.st_table);
        waitFor(() -> cells(table).length > 0);
        JsonArray day = series(detail);
        // Both ends of the 24-hour range are included, giving 25 hourly readings and 25 table
        // columns.
        assertEquals(25, day.size());
        assertEquals(25, cells(table)[0].length);
        // cells is indexed by row, then column. Row 3 holds AQI and row 4 holds PM2.5. Columns
        // follow the series order, so column 24 is its last reading and column 0 its first.
        assertEquals(String.format("%1$.0f", day.get(24).getAsJsonObject().get("aqi").getAsDouble()), cells(table)[3][24]);
        assertEquals(day.get(0).getAsJsonObject().get("pm2d5").getAsString(), cells(table)[4][0]);

        // another range: 6 hours of the day before
        EditText start = detail.findViewById(R.id.et_starttime);
        EditText end = detail.findViewById(R.id.et_endtime);
        // The end is set one day before the shown hour and the start five hours earlier, giving
        // six inclusive hours and so six columns below.
        long before = DateUtils.addDays(DateUtils.parseLongDate(hour, "yyyy-MM-dd HH"), -1);
        end.setText(DateUtils.format(before, "yyyy-MM-dd HH"));
        start.setText(DateUtils.format(DateUtils.addHours(before, -5), "yyyy-MM-dd HH"));
        detail.findViewById(R.id.btn_search).performClick();
        waitFor(() -> cells(table)[0].length == 6);
        assertEquals(series(detail).get(0).getAsJsonObject().get("pm2d5").getAsString(), cells(table)[4][0]);

        // 襄阳运动路 has no data: a missing station
        HbtExchange xiangyang = onPoints(map(a), HbtExchange.class).get(0);
        assertEquals("襄阳运动路", text(clickPoint(a, xiangyang, "lackAutoStationDialog"), R.id.stationName));

        // daily means: yesterday, the latest day
        a.findViewById(R.id.day).performClick();
        String yesterday = ((EditText) a.findViewById(R.id.time_value_day)).getText().toString();
        // The subtitle switches from the hour to yesterday's date once the daily answer is drawn.
        waitFor(() -> a.getSubtitle().equals(yesterday + " BJT 2/3站"));
        JsonObject means = get("/api/current/hbtExchange/getSingleData?dateTime=" + yesterday + "&type=day")
                .getAsJsonObject().getAsJsonArray("arriveList").get(0).getAsJsonObject();
        // The station is found again on the map after the switch, not reused from the hourly view.
        station = onMarkers(map(a), HbtExchange.class).stream().filter(s -> "HB001".equals(s.getSid())).findFirst().get();
        assertEquals(String.format("%1$.0f", means.get("aqi").getAsDouble()), text(clickMarker(a, station, "Dialog"), R.id.tv_aqi));

        // a day not over yet has no data at all: every station missing
        a.findViewById(R.id.time_value_day).performClick();
        View picker = dialog(a, "editTimeDialog");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        ((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.findViewById(R.id.confirm_time).performClick();
        // There is no data for tomorrow, so none of the three stations reports.
        waitFor(() -> a.getSubtitle().endsWith(" BJT 0/3站"));
        // All stations are now HbtStaInfoEntity points; index 1 is expected to be 宜昌白龙岗.
        HbtStaInfoEntity missing = onPoints(map(a), HbtStaInfoEntity.class).get(1);
        assertEquals("宜昌白龙岗", text(clickPoint(a, missing, "lackAutoStationDialog"), R.id.stationName));
    }

    /** The stand-in's hourly readings of 武汉东湖梨园 for the range the detail screen shows (Beijing time, as sent). */
    private static JsonArray series(EnvironmentDetailActivity detail) throws Exception {
        // The fields hold yyyy-MM-dd HH, so minutes and seconds are appended to form the query's
        // full times.
        String from = ((EditText) detail.findViewById(R.id.et_starttime)).getText() + ":00:00";
        String to = ((EditText) detail.findViewById(R.id.et_endtime)).getText() + ":00:00";
        return get("/api/current/hbtExchange/getPeriodData?sid=HB001&type=hour&startDateTime=" + from + "&endDateTime=" + to).getAsJsonArray();
    }
}
