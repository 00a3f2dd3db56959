package com.fensarel.nwapp_hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.fensarel.nwapp_hd.number_forecast.GridForecastDetailActivity;
import com.fensarel.nwapp_hd.number_forecast.GridForecastNewActivity;
import com.fensarel.nwapp_hd.number_forecast.NumberForecastTimeDialog;
import com.fensarel.nwapp_hd.view.ruler.ScrollRulerLayout;
import com.fensarel.nwapp_hd.wh.WHGridForecastNewActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.angmarch.views.NiceSpinner;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The grid forecast as Android starts it (the device in Beijing time): the stand-in's newest issue,
 * the values drawn as numbers, a tapped number's point forecast in the dialog and its hourly list
 * on the detail screen; a point outside every area and a future date are refused; along the ruler
 * each band asks for the element the spinner shows.
 */
@RunWith(RobolectricTestRunner.class)
public class GridForecastTest {

    private String base;

    @Before
    public void setUp() {
        base = StandInServer.start().baseUrl();
    }

    @Test
    public void tappedPointShowsItsForecastAndHourlyDetail() throws Exception {
        WHGridForecastNewActivity activity = Robolectric.buildActivity(WHGridForecastNewActivity.class).setup().get();
        EditText issue = activity.findViewById(R.id.et_time_value);
        waitFor(() -> issue.getText().length() > 0);
        assertEquals(get("/api/forecast/forecastData/getNewestForecastTime?element=ER01&intervaltime=1&company=BCWH")
                .get("result").getAsString(), issue.getText().toString());

        // numbers on, one per degree: the stand-in's values at the shown time become markers
        for (int i = 0; i < 3; i++) {
            activity.findViewById(R.id.iv_minus).performClick();
        }
        activity.findViewById(R.id.show_img).performClick();
        AMap map = ((MapView) activity.findViewById(R.id.map_view)).getMap();
        waitFor(() -> at(map, 30.9, 114.25) != null);
        Marker wuhan = at(map, 30.9, 114.25);
        LatLng at = wuhan.getOptions().getPosition();

        View dialog = tap(activity, map, wuhan);
        String shown = text(dialog, R.id.tv_now_time);
        assertEquals(((TextView) activity.findViewById(R.id.tv_select_time)).getText().toString(), shown.substring(5, 16));
        JsonObject hourly = get("/api/forecast/allOneHourGrid?forecastTime=" + URLEncoder.encode(shown, "UTF-8")
                + "&lat=" + at.latitude + "&lon=" + at.longitude);
        JsonArray list = hourly.getAsJsonArray("list");
        JsonObject first = list.get(0).getAsJsonObject();
        assertEquals(first.get("temperature").getAsDouble() + "℃", text(dialog, R.id.tv_temp));
        assertEquals(first.get("rhu").getAsDouble() + "%", text(dialog, R.id.tv_hum));
        JsonObject area = get("/api/current/areaGeo/findByLatAndLon?lat=" + at.latitude + "&lon=" + at.longitude);
        String address = area.get("province").getAsString() + area.get("city").getAsString() + area.get("district").getAsString();
        assertEquals(address, text(dialog, R.id.tv_address));

        // the detail screen lists every hour from the shown time on
        dialog.findViewById(R.id.btn_look_detail).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        GridForecastDetailActivity detail = Robolectric.buildActivity(GridForecastDetailActivity.class, intent).setup().get();
        LineChart temps = detail.findViewById(R.id.chart_temp);
        waitFor(() -> temps.getData() != null);
        List<? extends Entry> values = ((com.github.mikephil.charting.data.DataSet<? extends Entry>) temps.getData().getDataSetByIndex(0)).getValues();
        assertEquals(list.size(), values.size());
        for (int i = 0; i < list.size(); i += 7) {
            assertEquals(list.get(i).getAsJsonObject().get("temperature").getAsFloat(), values.get(i).getY(), 1e-4);
        }
        assertEquals("行政信息:" + address, ((TextView) detail.findViewById(R.id.tv_address)).getText().toString());
        assertEquals("经度: " + at.longitude + ",维度: " + at.latitude, ((TextView) detail.findViewById(R.id.tv_latlon)).getText().toString());
    }

    @Test
    public void refusesAPointOutsideEveryAreaAndAFutureDate() throws Exception {
        WHGridForecastNewActivity activity = Robolectric.buildActivity(WHGridForecastNewActivity.class).setup().get();
        EditText issue = activity.findViewById(R.id.et_time_value);
        waitFor(() -> issue.getText().length() > 0);
        String shown = issue.getText().toString();

        AMap map = ((MapView) activity.findViewById(R.id.map_view)).getMap();
        Marker far = map.addMarker(new MarkerOptions().position(new LatLng(40.0, 100.0)));
        NetworkScreens.onMap(map, AMap.OnMarkerClickListener.class).get(0).onMarkerClick(far);
        waitFor(() -> "检索位置失败 ".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("arriveStationDialog"));

        issue.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NumberForecastTimeDialog pick = (NumberForecastTimeDialog) activity.getSupportFragmentManager().findFragmentByTag("editTimeDialog");
        ((android.widget.DatePicker) pick.getView().findViewById(R.id.date_picker)).updateDate(2099, 0, 1);
        pick.getView().findViewById(R.id.confirm_time).performClick();
        assertEquals("所选时间不能超过当前时间", ShadowToast.getTextOfLatestToast());
        assertEquals(shown, issue.getText().toString());

        // the other grid screen still starts on the newest issue (its map has no area here to cut)
        GridForecastNewActivity other = Robolectric.buildActivity(GridForecastNewActivity.class).setup().get();
        EditText otherIssue = other.findViewById(R.id.et_time_value);
        waitFor(() -> otherIssue.getText().length() > 0);
        assertEquals(shown, otherIssue.getText().toString());

        // its hour steps (the seek bar, 1..5, on step 4): + stops at the last, - at the first
        com.xw.repo.BubbleSeekBar hours = other.findViewById(R.id.bubble_seek_bar);
        assertEquals(4, hours.getProgress());
        for (int i = 0; i < 3; i++) {
            other.findViewById(R.id.iv_plus).performClick();
        }
        assertEquals(5, hours.getProgress());
        for (int i = 0; i < 6; i++) {
            other.findViewById(R.id.iv_minus).performClick();
        }
        assertEquals(1, hours.getProgress());
    }

    /**
     * Numbers turned on, off and on again at once: the grid answering the first tap, come after
     * the second tap cleared the map, is not drawn beside the last one.
     */
    @Test
    public void aGridAskedBeforeTheLastClearIsNotDrawn() throws Exception {
        WHGridForecastNewActivity activity = Robolectric.buildActivity(WHGridForecastNewActivity.class).setup().get();
        android.widget.Spinner hours = activity.findViewById(R.id.sp_fhour);
        waitFor(() -> hours.getCount() > 1);
        for (int i = 0; i < 3; i++) {
            activity.findViewById(R.id.iv_minus).performClick();
        }
        for (int i = 0; i < 3; i++) {
            activity.findViewById(R.id.show_img).performClick();
        }
        List<Marker> drawn = ReflectionHelpers.getField(activity, "polygonMarkerList");
        waitFor(() -> answered("/gridTailor", true) == answered("/gridTailor", false)
                && drawn.stream().anyMatch(GridForecastTest::atWuhan));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, drawn.stream().filter(GridForecastTest::atWuhan).count());
    }

    private static boolean atWuhan(Marker m) {
        LatLng p = m.getOptions().getPosition();
        return Math.abs(p.latitude - 30.9) < 1e-6 && Math.abs(p.longitude - 114.25) < 1e-6;
    }

    /** Requests logged to an address ending so, asked (false) or answered (true). */
    private static long answered(String end, boolean done) {
        return ShadowLog.getLogsForTag("test").stream()
                .filter(l -> l.msg.endsWith(end) && l.msg.startsWith("请求完成") == done).count();
    }

    /**
     * Day buttons tapped before the newest issue is in do nothing. Along the ruler (drawn, as on a
     * phone): 降水 picked in the 3-hourly band, then into the 24-hour band and a step back; each
     * time the screen asks for the element its spinner shows, in the band's precipitation code.
     * At the start and at the end the day buttons name the days around the shown time.
     */
    @Test
    @Config(qualifiers = "xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theRulerAsksForTheElementTheSpinnerShows() throws Exception {
        WHGridForecastNewActivity wh = open(WHGridForecastNewActivity.class);
        assertEquals(Arrays.asList("降水 ER24", "降水 ER03"), toTheDailyBandAndBack(wh, R.id.tv_title_show));

        GridForecastNewActivity other = open(GridForecastNewActivity.class);
        for (int i = 8; i < 31; i++) {
            other.findViewById(R.id.next_ruler).performClick();
        }
        NiceSpinner element = other.findViewById(R.id.sp_type_new);
        element.performClick();
        ((ListPopupWindow) ReflectionHelpers.getField(element, "popup")).performItemClick(1);
        assertEquals("降水 ER03", shownAndAsked(other));
        assertEquals(Arrays.asList("最高温 TMAX", "气温 TMP"), toTheDailyBandAndBack(other, R.id.tv_tilte));
        assertDayButtons(wh);
        assertDayButtons(other);
    }

    /** The day buttons name the weekday and day of the month before and after the shown time. */
    private static void assertDayButtons(Activity screen) {
        LocalDateTime shown = LocalDateTime.parse(ReflectionHelpers.<String>getField(screen, "timeFormatstr").replace(' ', 'T'));
        for (LocalDateTime day : Arrays.asList(shown.minusDays(1), shown.plusDays(1))) {
            TextView button = screen.findViewById(day.isBefore(shown) ? R.id.prev : R.id.next);
            assertEquals("周" + "一二三四五六日".charAt(day.getDayOfWeek().getValue() - 1) + String.format("\n%02d", day.getDayOfMonth()),
                    button.getText().toString());
        }
    }

    /** Opens a grid screen, tapping its day buttons before the newest issue is in; checks their labels, then draws its ruler. */
    private static <T extends Activity> T open(Class<T> type) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity(type).create();
        controller.get().findViewById(R.id.prev).performClick();
        controller.get().findViewById(R.id.next).performClick();
        T screen = controller.start().resume().visible().get();
        EditText issue = screen.findViewById(R.id.et_time_value);
        waitFor(() -> issue.getText().length() > 0);
        ScrollRulerLayout ruler = screen.findViewById(R.id.ruler_view);
        assertDayButtons(screen);
        ruler.getmRulerView().draw(new Canvas(Bitmap.createBitmap(800, 100, Bitmap.Config.ARGB_8888)));
        return screen;
    }

    /** Steps the ruler into the 24-hour band (its title joins start~end), then one step back. */
    private static List<String> toTheDailyBandAndBack(Activity screen, int title) {
        TextView shown = screen.findViewById(title);
        for (int i = 0; i < 60 && !shown.getText().toString().contains("~"); i++) {
            screen.findViewById(R.id.next_ruler).performClick();
        }
        String daily = shownAndAsked(screen);
        screen.findViewById(R.id.prev_ruler).performClick();
        return Arrays.asList(daily, shownAndAsked(screen));
    }

    /** The element the spinner shows and the one of the screen's latest grid request (its logged address). */
    private static String shownAndAsked(Activity screen) {
        String asked = null;
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("test")) {
            if (log.msg.startsWith("http") && log.msg.contains("getGridFilePathAndTimeIndex")) {
                asked = Uri.parse(log.msg).getQueryParameter("element");
            }
        }
        return ((TextView) screen.findViewById(R.id.sp_type_new)).getText() + " " + asked;
    }

    /** Taps a marker as the map reports it; answers the point dialog's view once it is up. */
    private static View tap(WHGridForecastNewActivity activity, AMap map, Marker marker) throws InterruptedException {
        NetworkScreens.onMap(map, AMap.OnMarkerClickListener.class).get(0).onMarkerClick(marker);
        waitFor(() -> dialog(activity) != null && dialog(activity).getView() != null);
        return dialog(activity).getView();
    }

    private static DialogFragment dialog(WHGridForecastNewActivity activity) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("arriveStationDialog");
    }

    /** The marker at a grid point (the map is one degree per point here). */
    private static Marker at(AMap map, double lat, double lon) {
        for (Marker m : NetworkScreens.onMap(map, Marker.class)) {
            LatLng p = m.getOptions().getPosition();
            if (p != null && Math.abs(p.latitude - lat) < 1e-6 && Math.abs(p.longitude - lon) < 1e-6) {
                return m;
            }
        }
        return null;
    }

    private JsonObject get(String path) throws Exception {
        try (InputStream in = new URL(base + path).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Waits (up to 10 s) for the answers, whose callbacks may still be drawing on other threads. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !holds(condition); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(holds(condition));
    }

    private static boolean holds(BooleanSupplier condition) {
        try {
            return condition.getAsBoolean();
        } catch (RuntimeException e) {
            return false;
        }
    }
}
