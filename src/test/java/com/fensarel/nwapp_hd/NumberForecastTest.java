/*
 * Runs the forecast chart screens and the drought screen under Robolectric against the server that
 * StandInServer starts. Each check compares pixel (5,5) of the bitmap a screen shows with pixel
 * (5,5) of the image the server serves for the expected record. charts fetches a record list, find
 * and firstAt pick one record from it, colour reads the served image, and shown reads the
 * ImageView. Answers and images arrive on other threads, so checks either go through waitFor,
 * which idles the main looper between polls, or idle the looper by hand before asserting.
 */
package com.fensarel.nwapp_hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.fensarel.nwapp_hd.hd.act.MainEnvironmnetAirActivity;
import com.fensarel.nwapp_hd.number_forecast.DryMonitorActivity;
import com.fensarel.nwapp_hd.number_forecast.NumberForecastECMWFActivity;
import com.fensarel.nwapp_hd.number_forecast.NumberForecastECMWFHRActivity;
import com.fensarel.nwapp_hd.number_forecast.NumberForecastEastActivity;
import com.fensarel.nwapp_hd.number_forecast.NumberForecastGFSActivity;
import com.fensarel.nwapp_hd.number_forecast.NumberForecastHighActivity;
import com.fensarel.nwapp_hd.number_forecast.NumberForecastJAPANHRActivity;
import com.fensarel.nwapp_hd.number_forecast.NumberForecastNCEPActivity;
import com.fensarel.nwapp_hd.number_forecast.NumberForecastSurfaceActivity;
import com.fensarel.nwapp_hd.number_forecast.NumberForecastUpperAirActivity;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The model chart screens as Android starts them (the device in Beijing time): each shows the
 * stand-in's chart of its first element for the newest run; on the ECMWF screen another element,
 * the next lead time and a date from the time dialog each bring their own chart, and a run with no
 * chart leaves the empty state.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NumberForecastTest {

    /**
     * Server root set before each test; get prefixes every query path with it, so any charts call
     * depends on setUp having run.
     */
    private String base;

    @Before
    public void setUp() {
        // Expected records and images come from the same server the screens query, so what a test
        // expects and what a screen loads share one data set.
        base = StandInServer.start().baseUrl();
    }

    @Test
    public void eachScreenShowsTheNewestChartOfItsFirstElement() throws Exception {
        // Each row gives a screen class, then the type and element used in the query. The first
        // record of that list is the expected chart, for example type=ecmwf&element=height_500 for
        // the first row.
        Object[][] screens = {
                {NumberForecastECMWFActivity.class, "ecmwf", "height_500"},
                {NumberForecastECMWFHRActivity.class, "ECMWF_HR", "RAIN24_999"},
                {NumberForecastEastActivity.class, "SHANGHAI", "RAIN24_0"},
                {NumberForecastGFSActivity.class, "GRAPES_GFS", "RAIN24_0"},
                {NumberForecastJAPANHRActivity.class, "JAPAN_HR", "RAIN24_0"},
                {NumberForecastNCEPActivity.class, "NCEP", "RAIN24_0"},
                {NumberForecastHighActivity.class, "high", "height_500"},
                {NumberForecastSurfaceActivity.class, "surface", "p0"},
                {NumberForecastUpperAirActivity.class, "UPPER_AIR", "height_500"},
        };
        for (Object[] s : screens) {
            // setup() runs create, start, resume and visible, so the screen's first request is
            // already on its way when the expected colour is read.
            Activity screen = Robolectric.buildActivity(((Class<?>) s[0]).asSubclass(Activity.class)).setup().get();
            // Only the colour at (5,5) identifies a chart, so this check can tell charts apart
            // only when their images differ at that pixel.
            int expected = colour(charts("numforecast/img", s[1], s[2]).get(0));
            waitFor(() -> shown(screen, R.id.pv_photo_view) == expected);
        }

        Activity drought = Robolectric.buildActivity(DryMonitorActivity.class).setup().get();
        // Drought days come from livepicture/img rather than numforecast/img, and the first record
        // is the newest day.
        JsonObject newestDay = charts("livepicture/img", "drought", "monitor").get(0);
        int droughtColour = colour(newestDay);
        waitFor(() -> shown(drought, R.id.pv_photo_view) == droughtColour);
        // dtStr has the form yyyy-MM-dd HH:mm:ss, the pattern parsed further down, so its first 10
        // characters are the date that the screen's time label must show.
        assertEquals(newestDay.get("dtStr").getAsString().substring(0, 10), text(drought, R.id.time_value));

        // the air-pollution forecast with the extras its openers send: 08 runs first, then the 20 runs
        Intent air = new Intent().putExtra("hblive", "湖北省空气污染气象条件预报").putExtra("title", "湖北省空气污染气象条件预报")
                .putExtra("type", "forecast").putExtra("element", "aqfc").putExtra("size", 100)
                .putExtra("dateFormat", "dd").putExtra("tag", "日期:");
        // The extras above are passed to buildActivity so that the screen reads them in onCreate.
        Activity airScreen = Robolectric.buildActivity(MainEnvironmnetAirActivity.class, air).setup().get();
        // firstAt with " 08:" picks the first record in newest-first order whose time has hour 08.
        // charts and colour run again on every poll, so each poll makes fresh HTTP requests.
        waitFor(() -> shown(airScreen, R.id.pv_view) == colour(firstAt(charts("numforecast/img", "forecast", "aqfc"), " 08:")));
        ((RadioButton) airScreen.findViewById(R.id.rb_fhour_20)).setChecked(true);
        // After the 20 button is checked, the expected record is the newest run whose time
        // contains " 20:".
        waitFor(() -> shown(airScreen, R.id.pv_view) == colour(firstAt(charts("numforecast/img", "forecast", "aqfc"), " 20:")));
    }

    @Test
    public void ecmwfElementLeadTimeAndDateBringTheirChartsAndAMissingRunIsEmpty() throws Exception {
        // The screen is held as a FragmentActivity because the time dialog is later looked up
        // through its support fragment manager.
        FragmentActivity screen = Robolectric.buildActivity(NumberForecastECMWFActivity.class).setup().get();
        List<JsonObject> heights = charts("numforecast/img", "ecmwf", "height_500");
        waitFor(() -> shown(screen, R.id.pv_photo_view) == colour(heights.get(0)));
        // The newest run's time string is kept to look up its other lead times and to build the
        // earlier-day date.
        String newestRun = heights.get(0).get("dtStr").getAsString();

        // another element: its newest run, first lead time
        ((RadioButton) screen.findViewById(R.id.rb_uv_850)).setChecked(true);
        List<JsonObject> winds = charts("numforecast/img", "ecmwf", "uv_850");
        waitFor(() -> shown(screen, R.id.pv_photo_view) == colour(winds.get(0)));
        // The lead-time label uses three digits, and a newly chosen element starts at 024.
        assertEquals("024", text(screen, R.id.tv_time_divider));

        // the next lead time
        screen.findViewById(R.id.iv_forecast_next).performClick();
        // The chart is checked right after idling, without waitFor, so the 048 image must already
        // be on screen once the main looper has run its queued tasks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("048", text(screen, R.id.tv_time_divider));
        assertEquals(colour(find(winds, newestRun, "048")), shown(screen, R.id.pv_photo_view));
        // The subtitle is the element title, a newline, and the run time plus 48 hours. A run at
        // 20:00 on the 10th becomes "…12日20时".
        assertEquals("欧洲粗网格(850hPa风场)\n" + DateUtils.format(DateUtils.addHours(DateUtils.parseLongDate(newestRun, "yyyy-MM-dd HH:mm:ss"), 48),
                "yyyy年MM月dd日HH时"), text(screen, R.id.tv_subtitle));

        // a day earlier from the time dialog: the same run hour that day
        String dayBefore = winds.stream().map(w -> w.get("dtStr").getAsString())
                .filter(t -> t.endsWith(newestRun.substring(10)) && !t.equals(newestRun)).findFirst().get();
        // dayBefore keeps records whose text after the first 10 characters (" HH:mm:ss") matches
        // the newest run but whose date differs. In newest-first order, the first match is the
        // latest earlier day at the same hour.
        screen.findViewById(R.id.time_value).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog fragment is found by its tag "editTimeDialog". The idle just above lets its
        // transaction commit first, so this lookup does not return null.
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("editTimeDialog");
        // The date part is split into year, month and day. The month is reduced by one because
        // DatePicker months count from zero.
        String[] ymd = dayBefore.substring(0, 10).split("-");
        ((DatePicker) dialog.getView().findViewById(R.id.date_picker))
                .updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        dialog.getView().findViewById(R.id.confirm_time).performClick();
        // Choosing a date goes back to the first lead time, so the expected chart is dayBefore at
        // 024 rather than 048.
        waitFor(() -> shown(screen, R.id.pv_photo_view) == colour(find(winds, dayBefore, "024")));
        assertEquals(dayBefore.substring(0, 10), text(screen, R.id.time_value));

        // height_500 was never drawn for the run before the newest: the chart stays, the empty state is told
        ((RadioButton) screen.findViewById(R.id.rb_height_500)).setChecked(true);
        waitFor(() -> shown(screen, R.id.pv_photo_view) == colour(heights.get(0)));
        // Stepping back one run from the newest reaches a run with no height_500 chart.
        screen.findViewById(R.id.iv_prev).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没有该时刻数据", ShadowToast.getTextOfLatestToast());
        // After the no-data toast, the picture and the date label both keep the newest run.
        assertEquals(colour(heights.get(0)), shown(screen, R.id.pv_photo_view));
        assertEquals(newestRun.substring(0, 10), text(screen, R.id.time_value));
    }

    @Test
    public void aRunWithNoChartKeepsTheShownLeadTimeForTheNextStep() throws Exception {
        FragmentActivity screen = Robolectric.buildActivity(NumberForecastECMWFActivity.class).setup().get();
        List<JsonObject> heights = charts("numforecast/img", "ecmwf", "height_500");
        String newestRun = heights.get(0).get("dtStr").getAsString();
        waitFor(() -> shown(screen, R.id.pv_photo_view) == colour(heights.get(0)));
        // Next and previous are clicked with no idle between them, and the looper is then idled
        // once.
        screen.findViewById(R.id.iv_forecast_next).performClick();
        screen.findViewById(R.id.iv_prev).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没有该时刻数据", ShadowToast.getTextOfLatestToast());

        // still on 048 of the newest run: the next step is 072
        screen.findViewById(R.id.iv_forecast_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("072", text(screen, R.id.tv_time_divider));
        // The 072 chart must come from the newest run, which shows that the failed step back
        // changed neither the run nor the lead time.
        assertEquals(colour(find(heights, newestRun, "072")), shown(screen, R.id.pv_photo_view));
    }

    @Test
    public void cancellingTheLoadingDialogDropsTheImagesStillOnTheirWay() throws Exception {
        for (Class<? extends Activity> type : Arrays.asList(NumberForecastECMWFHRActivity.class, NumberForecastEastActivity.class,
                NumberForecastGFSActivity.class, NumberForecastNCEPActivity.class, NumberForecastHighActivity.class,
                NumberForecastSurfaceActivity.class, NumberForecastUpperAirActivity.class)) {
            // The latest dialog before this screen is created is kept, so the loop below can tell
            // when this screen's own dialog has appeared.
            Dialog before = ShadowDialog.getLatestDialog();
            // Only create() runs here, so the main looper is driven by hand and the test can stop
            // at the exact task that shows the dialog.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).create();
            // one task at a time, and the back key the moment the dialog shows: every image is still on its way
            ShadowLooper main = shadowOf(Looper.getMainLooper());
            // The loop runs up to 10000 turns. It sleeps 1 ms when the looper is idle so that
            // background answers can post, and otherwise runs a single task.
            for (int i = 0; i < 10000 && ShadowDialog.getLatestDialog() == before; i++) {
                if (main.isIdle()) {
                    Thread.sleep(1);
                } else {
                    main.runOneTask();
                }
            }
            Dialog loading = ShadowDialog.getLatestDialog();
            // The class name is the assertion message, so a failure names the screen.
            assertTrue(type.getSimpleName(), loading instanceof ProgressDialog && loading.isShowing());
            // cancel() acts like the back key while every image request is still pending.
            loading.cancel();
            Activity screen = controller.start().resume().visible().get();
            // The looper is idled for about two seconds so that any late image delivery would land
            // before the check.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(100);
                main.idle();
            }
            // A value of 0 from shown means the view holds no bitmap.
            assertEquals(type.getSimpleName(), 0, shown(screen, R.id.pv_photo_view));
        }
    }

    @Test
    public void highStepsOfTwelveHoursShowTheChartOfTheShownTimeAcrossAMissingRun() throws Exception {
        ActivityController<NumberForecastHighActivity> controller = Robolectric.buildActivity(NumberForecastHighActivity.class).setup();
        Activity screen = controller.get();
        List<JsonObject> heights = charts("numforecast/img", "high", "height_500");
        waitFor(() -> shown(screen, R.id.pv_photo_view) == colour(heights.get(0)));
        // runs are 6 hours apart and the one 12 hours before the newest was never drawn
        screen.findViewById(R.id.iv_prev).performClick();
        // No idle comes before this check, so the no-data toast must be raised during the click
        // itself.
        assertEquals("没有该时刻数据", ShadowToast.getTextOfLatestToast());
        // Two steps back and one forward, 12 hours each. After each step, the shown chart must
        // match the time the labels show.
        for (int step : new int[]{R.id.iv_prev, R.id.iv_prev, R.id.iv_next}) {
            screen.findViewById(step).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The key is built from the date label and the hour label. A date of "…-10" and an
            // hour of "08" give "…-10 08:00:00", which matches dtStr, and lead time 000 is used.
            String time = text(screen, R.id.time_value) + " " + text(screen, R.id.tv_time1) + ":00:00";
            assertEquals(time, colour(find(heights, time, "000")), shown(screen, R.id.pv_photo_view));
        }
        // closed, and Glide's caches dropped, so that other cases load these charts afresh
        controller.pause().stop().destroy();
        Glide.tearDown();
    }

    @Test
    public void aDroughtDayAnsweredAfterTheScreenClosedLoadsNothing() throws Exception {
        ActivityController<DryMonitorActivity> controller = Robolectric.buildActivity(DryMonitorActivity.class).setup();
        int newest = colour(charts("livepicture/img", "drought", "monitor").get(0));
        waitFor(() -> shown(controller.get(), R.id.pv_photo_view) == newest);
        // This is the dialog from the first load. Any later loading dialog would replace it as the
        // latest one.
        Dialog loading = ShadowDialog.getLatestDialog();
        // the day before is asked for, and the screen is closed before its answer comes
        controller.get().findViewById(R.id.iv_prev).performClick();
        // The screen is destroyed right after the click, before the answer for the earlier day is
        // processed.
        controller.pause().stop().destroy();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Two seconds of idling after destroy must not have shown a new loading dialog.
        assertEquals(loading, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aDroughtDayWhosePictureFailsClosesTheSpinner() throws Exception {
        // This is the server's records file. Its original text is kept so the finally block can
        // put it back for the other tests.
        Path file = StandInServer.start().data().dir().resolve("records/livepictures.json");
        String saved = Files.readString(file, StandardCharsets.UTF_8);
        DryMonitorActivity screen = Robolectric.buildActivity(DryMonitorActivity.class).setup().get();
        int newest = colour(charts("livepicture/img", "drought", "monitor").get(0));
        waitFor(() -> shown(screen, R.id.pv_photo_view) == newest);
        // the day before is listed, then its picture is taken away before it is fetched
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Idling first clears queued work, so the loop below waits only for a task posted after
        // the click.
        main.idle();
        screen.findViewById(R.id.iv_prev).performClick();
        // The loop waits, up to about 10 s, until something is queued on the main looper. That
        // task is the listing answer, and the file is edited before it runs.
        for (int i = 0; i < 10000 && main.isIdle(); i++) {
            Thread.sleep(1);
        }
        JsonObject edited = JsonParser.parseString(saved).getAsJsonObject();
        // Adds an entry with element monitor and runsAgo 1 to the drought series' missing list, so
        // the picture for the day before can no longer be served.
        for (JsonElement series : edited.getAsJsonArray("series")) {
            if ("drought".equals(series.getAsJsonObject().get("type").getAsString())) {
                series.getAsJsonObject().getAsJsonArray("missing").add(JsonParser.parseString("{\"element\": \"monitor\", \"runsAgo\": 1}"));
            }
        }
        Files.writeString(file, edited.toString(), StandardCharsets.UTF_8);
        try {
            waitFor(() -> "图片加载失败".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // The saved text is restored even when an assertion fails.
            Files.writeString(file, saved, StandardCharsets.UTF_8);
        }
    }

    /** The stand-in's list of type and element under /api/tile/PATH (newest first). */
    private List<JsonObject> charts(String path, Object type, Object element) throws Exception {
        // Only page 0 with size 100 is read, so records past the first 100 never appear in the
        // list.
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : get("/api/tile/" + path + "?type=" + type + "&element=" + element + "&page=0&size=100")
                .getAsJsonArray("content")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /**
     * Matches the run time and lead time exactly. get() throws when nothing matches, which fails
     * the test.
     */
    private static JsonObject find(List<JsonObject> charts, String run, String fhour) {
        return charts.stream().filter(c -> run.equals(c.get("dtStr").getAsString()) && fhour.equals(c.get("fhour").getAsString()))
                .findFirst().get();
    }

    /**
     * This is a substring match on dtStr, so " 08:" matches the hour field and not the minutes or
     * seconds.
     */
    private static JsonObject firstAt(List<JsonObject> charts, String hour) {
        return charts.stream().filter(c -> c.get("dtStr").getAsString().contains(hour)).findFirst().get();
    }

    /** The colour of a chart's image as the stand-in serves it. */
    private static int colour(JsonObject chart) throws Exception {
        // The image is read from its imageUrl directly. getRGB returns an ARGB int, the same
        // packing as Bitmap.getPixel, so the two values can be compared.
        try (InputStream in = new URL(chart.get("imageUrl").getAsString()).openStream()) {
            return ImageIO.read(in).getRGB(5, 5);
        }
    }

    /** The colour the screen's photo view shows (0 while it shows nothing). */
    private static int shown(Activity screen, int id) {
        // Anything other than a BitmapDrawable with a bitmap counts as showing nothing.
        Drawable d = ((ImageView) screen.findViewById(id)).getDrawable();
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null
                ? ((BitmapDrawable) d).getBitmap().getPixel(5, 5) : 0;
    }

    /**
     * Reads the whole body as UTF-8 and expects a JSON object at the top level.
     */
    private JsonObject get(String path) throws Exception {
        try (InputStream in = new URL(base + path).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Lets a condition throw, for example from colour's HTTP call, so that error surfaces through
     * waitFor.
     */
    private interface Check {
        boolean holds() throws Exception;
    }

    /** Waits (up to 10 s) for the answers and the images, which arrive on other threads. */
    private static void waitFor(Check condition) throws Exception {
        // The condition is checked before the first sleep, with at most 100 rounds of 100 ms. The
        // final assert checks it once more.
        for (int i = 0; i < 100 && !condition.holds(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.holds());
    }
}
