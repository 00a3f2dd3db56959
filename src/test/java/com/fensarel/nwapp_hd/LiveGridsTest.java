/*
 * Runs the live grid and observation product screens under Robolectric against the HTTP server
 * that StandInServer starts, and checks what they show against what that server returns for the
 * same request. Each test builds a screen, fetches the matching JSON with get or pictures, and
 * uses waitFor to idle the main looper until the screen catches up. Pictures are compared by the
 * ARGB pixel at (5, 5): colour reads it from the server's image, shown reads it from the
 * ImageView's bitmap. Two tests overwrite a records file of the server's data directory and
 * restore it in finally, so the other tests see the original records.
 */
package com.fensarel.nwapp_hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_hd.hd.act.MainLivePreActivity;
import com.fensarel.nwapp_hd.hd.act.MainLivePreActivityNew;
import com.fensarel.nwapp_hd.hd.act.MainLiveTempActivity;
import com.fensarel.nwapp_hd.hd.act.MainTemperatureLiveActivity;
import com.fensarel.nwapp_hd.hd.act.PngProductActivity;
import com.fensarel.nwapp_hd.hd.act.PngProductFragment;
import com.fensarel.nwapp_hd.live.analyse.CLDASActivity;
import com.fensarel.nwapp_hd.live.analyse.CMPASActivity;
import com.fensarel.nwapp_hd.live.analyse.LiveGridActivity;
import com.fensarel.nwapp_hd.live.traffic.GNSSActivity;
import com.fensarel.nwapp_hd.live.traffic.MWRActivity;
import com.fensarel.nwapp_hd.live.traffic.WPRActivity;
import com.fensarel.nwapp_hd.view.LoadingView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The live rain and temperature grid screens as Android starts them (device in Beijing time): the
 * stand-in's picture of the chosen time, its station ranking (highest first), another time bringing
 * its own picture and values, the drought forecast's newest product, and a product never made
 * telling the empty state.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveGridsTest {

    /**
     * Root URL of the running server, set before each test; get prefixes every API path with it.
     */
    private String base;

    /**
     * Runs before every test, so each one starts with the server running and base set.
     */
    @Before
    public void setUp() {
        // StandInServer.start() returns an object whose baseUrl() is used here and whose data()
        // directory is used by the tests that edit records.
        base = StandInServer.start().baseUrl();
    }

    @Test
    public void dailyRainShowsEachDaysPictureAndARankingAndTheHourlyGridsFollow() throws Exception {
        // Builds the daily rain screen with only the title extra; it picks its own default day.
        Activity screen = Robolectric.buildActivity(MainLivePreActivityNew.class,
                new Intent().putExtra("title", "降水实况")).setup().get();
        // The same query the screen makes for daily rain pictures at 08:00, asking for 10 items;
        // the list comes back in the server's order, newest first, as the ruler check below relies
        // on.
        List<JsonObject> days = pictures("getDayImg", "forcastimage", "rain24", "&datetime=08:00:00&size=10");
        // size=10 in the query caps the list, and the server must have all ten days.
        assertEquals(10, days.size());
        // The screen first shows the newest day, the first item of the list.
        waitFor(() -> shown(screen, R.id.pv_view) == colour(days.get(0)));

        // the 24 hours' ranking: stations with rain, most first
        RecyclerView table = screen.findViewById(R.id.rv_table);
        // More than one row is needed so the ordering loop below compares at least one pair.
        waitFor(() -> table.getAdapter() != null && table.getAdapter().getItemCount() > 1);
        // Kept so the table after the day change can be compared with it.
        List<Double> values = column(table);
        for (int i = 1; i < values.size(); i++) {
            // Each value is at most the one before it, and every value is above zero, so dry
            // stations are left out.
            assertTrue(values.get(i - 1) >= values.get(i) && values.get(i) > 0);
        }

        // the first date on the ruler is the oldest day
        RecyclerView ruler = screen.findViewById(R.id.rv);
        // Scrolling and idling lay out position 0; without that, findViewHolderForAdapterPosition
        // could return null.
        ruler.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        ruler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Position 0 of the ruler shows the last item of the newest-first list, so the ruler runs
        // oldest to newest.
        assertEquals(colour(days.get(days.size() - 1)), shown(screen, R.id.pv_view));
        // The ranking reloads for the chosen day, so its values must differ from the first day's.
        waitFor(() -> !values.equals(column(table)));

        // hourly: the newest of the 24 hourly rain grids
        screen.findViewById(R.id.tv_hour_pre).performClick();
        // Hourly rain grids come from another endpoint and element; 24 items, newest first.
        List<JsonObject> hours = pictures("img", "livegrid", "hb_r", "&page=0&size=24");
        waitFor(() -> shown(screen, R.id.pv_view) == colour(hours.get(0)));
    }

    @Test
    public void hourlyTemperatureRankingFollowsTheHourAndAProductNeverMadeIsEmpty() throws Exception {
        // These extras make the generic PNG product screen show the hourly temperature grid: type
        // livegrid, element hb_t, 24 items, labelled by hour.
        Intent extras = new Intent().putExtra("hblive", "").putExtra("title", "湖北省逐时气温")
                .putExtra("type", "livegrid").putExtra("element", "hb_t").putExtra("size", 24)
                .putExtra("dateFormat", "HH").putExtra("tag", "小时:");
        // This screen is also rebuilt later for the drought forecast, with other extras.
        Activity screen = Robolectric.buildActivity(PngProductActivity.class, extras).setup().get();
        List<JsonObject> hours = pictures("img", "livegrid", "hb_t", "&page=0&size=24");
        // The newest hour's picture must appear first.
        waitFor(() -> shown(screen, R.id.pv_view) == colour(hours.get(0)));
        // The end hour of the newest ranking, the hour that the ranking one step back must be one
        // hour earlier than.
        String newest = rankingOfTheHour(screen, "temp");

        // an hour back: its picture and its temperatures
        screen.findViewById(R.id.iv_prev).performClick();
        // idle runs the posted work; the picture is already cached, so no wait is needed.
        shadowOf(Looper.getMainLooper()).idle();
        // Index 1 is one hour older than index 0.
        assertEquals(colour(hours.get(1)), shown(screen, R.id.pv_view));
        // Example: if the newest ranking ends at hour 10, the ranking after the back arrow must
        // end at 09, and 09 plus one hour gives 10.
        assertEquals(newest, hoursLater(rankingOfTheHour(screen, "temp"), 1));

        // the drought forecast: the newest issued product
        Intent dry = new Intent().putExtra("hblive", "干旱预测").putExtra("title", "湖北省气象干旱预测")
                .putExtra("type", "").putExtra("element", "省级指导产品").putExtra("size", 10)
                .putExtra("dateFormat", "dd").putExtra("tag", "日期:");
        // The drought screen reads products by catalog (element) and name (hblive) instead of live
        // grids.
        Activity dryScreen = Robolectric.buildActivity(PngProductActivity.class, dry).setup().get();
        // Both query values are URL-encoded because they are Chinese text; the first entry of
        // data.content is taken as the newest issued product.
        JsonObject newestDry = get("/api/serviceproduct/product?catalog=" + URLEncoder.encode("省级指导产品", StandardCharsets.UTF_8)
                + "&name=" + URLEncoder.encode("干旱预测", StandardCharsets.UTF_8) + "&size=10")
                .getAsJsonObject("data").getAsJsonArray("content").get(0).getAsJsonObject();
        // The product's url field is the picture to match.
        waitFor(() -> shown(dryScreen, R.id.pv_view) == colour(newestDry.get("url").getAsString()));

        // the older rain and temperature screens: their ranking follows the picture shown, and may be
        // empty in an hour without rain
        for (String element : Arrays.asList("pre", "temp")) {
            // Picks the older screen for each element: MainLivePreActivity for pre,
            // MainLiveTempActivity for temp.
            Class<? extends Activity> type = "pre".equals(element) ? MainLivePreActivity.class : MainLiveTempActivity.class;
            // Built without extras, so each screen uses its own default time.
            Activity old = Robolectric.buildActivity(type).setup().get();
            // Any bitmap counts here, since the expected picture is not fetched for these screens.
            waitFor(() -> shown(old, R.id.pv_view) != 0);
            // Held so the wait below can tell when the previous hour's picture has replaced it.
            int picture = shown(old, R.id.pv_view);
            // rankingOfTheHour also checks that this ranking's values match the server's stations
            // for that hour.
            String first = rankingOfTheHour(old, element);
            old.findViewById(R.id.iv_prev).performClick();
            // The step back is async, so the wait ends on any picture other than the first.
            waitFor(() -> shown(old, R.id.pv_view) != picture);
            // The element is the assertion message, so a failure says which screen broke.
            assertEquals(element, first, hoursLater(rankingOfTheHour(old, element), 1));
        }

        // the daily temperature screen (temlive): the highest temperatures, highest first
        Activity temps = Robolectric.buildActivity(MainTemperatureLiveActivity.class,
                new Intent().putExtra("title", "气温实况")).setup().get();
        // The daily temperature table is filled from the network, so its adapter may be absent at
        // first.
        RecyclerView table = temps.findViewById(R.id.rv_table);
        waitFor(() -> table.getAdapter() != null && table.getAdapter().getItemCount() > 1);
        // Unlike the rain ranking, these values may be zero or below, so only the order is
        // checked.
        List<Double> highest = column(table);
        for (int i = 1; i < highest.size(); i++) {
            // Equal neighbours pass, since >= allows ties.
            assertTrue(highest.get(i - 1) >= highest.get(i));
        }

        // the near-real-time precipitation analysis is not made: the screen says so
        Activity cmpas = Robolectric.buildActivity(CMPASActivity.class).setup().get();
        ((RadioButton) cmpas.findViewById(R.id.rg_cmpas_tab).findViewWithTag("NRT_0P05")).setChecked(true);
        // The search uses the tab whose view tag is NRT_0P05, chosen above.
        cmpas.findViewById(R.id.btn_search).performClick();
        // The toast text is the screen's empty-state message for a product with no data.
        waitFor(() -> "暂无融合降水分析数据".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void dailyRainStepsBackADayWithTheArrow() throws Exception {
        // Same start as the first test: the daily rain screen at its default day.
        Activity screen = Robolectric.buildActivity(MainLivePreActivityNew.class,
                new Intent().putExtra("title", "降水实况")).setup().get();
        // Ten daily rain pictures, newest first, from the same query the screen makes.
        List<JsonObject> days = pictures("getDayImg", "forcastimage", "rain24", "&datetime=08:00:00&size=10");
        // same() is used instead of == because a cached copy of the picture may differ by a few
        // units per channel.
        waitFor(() -> same(colour(days.get(0)), shown(screen, R.id.pv_view)));
        // The back arrow steps one day back, to list index 1.
        screen.findViewById(R.id.iv_prev).performClick();
        // No waitFor: one idle pass must be enough to show the previous day.
        shadowOf(Looper.getMainLooper()).idle();
        // Index 1 of the newest-first list is the day before the newest.
        assertTrue(same(colour(days.get(1)), shown(screen, R.id.pv_view)));
    }

    @Test
    public void aRankingTheServerFailsClosesItsLoading() throws Exception {
        // The rain screen must have loaded its table before the data is broken, so the failure
        // hits a later request.
        Activity rain = Robolectric.buildActivity(MainLivePreActivityNew.class,
                new Intent().putExtra("title", "降水实况")).setup().get();
        RecyclerView table = rain.findViewById(R.id.rv_table);
        // An adapter is enough; its rows are not checked here.
        waitFor(() -> table.getAdapter() != null);
        Intent extras = new Intent().putExtra("hblive", "").putExtra("title", "湖北省逐时气温")
                .putExtra("type", "livegrid").putExtra("element", "hb_t").putExtra("size", 24)
                .putExtra("dateFormat", "HH").putExtra("tag", "小时:");
        // The hourly temperature screen is the second screen whose ranking request is made to
        // fail.
        Activity temps = Robolectric.buildActivity(PngProductActivity.class, extras).setup().get();
        // Waiting for a picture means its first load is over before the file is replaced.
        waitFor(() -> shown(temps, R.id.pv_view) != 0);
        // The stations records file feeds the station rankings; its text is kept so it can be
        // written back.
        Path file = StandInServer.start().data().dir().resolve("records/stations.json");
        String kept = Files.readString(file, StandardCharsets.UTF_8);
        try {
            // An empty array in place of the station records makes the server answer ranking
            // requests with an error.
            Files.writeString(file, "[]", StandardCharsets.UTF_8);
            // the daily rain of another day, then the temperatures' hourly ranking: the server errs
            RecyclerView ruler = rain.findViewById(R.id.rv);
            ruler.scrollToPosition(0);
            shadowOf(Looper.getMainLooper()).idle();
            // Choosing another day starts a new ranking request, which shows a loading dialog.
            ruler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_date).performClick();
            Dialog loading = ShadowDialog.getLatestDialog();
            // The dialog must be a LoadingView and open at once, so the wait below tests that the
            // error closes it.
            assertTrue(loading instanceof LoadingView && loading.isShowing());
            // The dialog must close even though the request failed.
            waitFor(() -> !loading.isShowing());
            // Opening the hourly ranking makes another request to the same broken data.
            temps.findViewById(R.id.tv_table).performClick();
            Dialog hourly = ShadowDialog.getLatestDialog();
            // A second LoadingView, not the one already closed, so the check below is about the
            // new request.
            assertTrue(hourly instanceof LoadingView && hourly != loading);
            waitFor(() -> !hourly.isShowing());
        } finally {
            // Restored even when an assertion fails, so later tests read the original stations.
            Files.writeString(file, kept, StandardCharsets.UTF_8);
        }
    }

    @Test
    public void dailyTemperatureHeaderTappedBeforeItsTableStillGetsTheTable() throws Exception {
        // Built with only a title, so the table starts empty and is still loading when the header
        // is tapped.
        Activity temps = Robolectric.buildActivity(MainTemperatureLiveActivity.class,
                new Intent().putExtra("title", "气温实况")).setup().get();
        // The header tap comes before any idle, so it runs before the table has loaded.
        temps.findViewById(R.id.tv_table_element).performClick();
        RecyclerView table = temps.findViewById(R.id.rv_table);
        // The table must still arrive with more than one row.
        waitFor(() -> table.getAdapter() != null && table.getAdapter().getItemCount() > 1);
    }

    @Test
    public void dailyProductLoadingCancelledLeavesTheScreenUsable() throws Exception {
        // Extras for the daily minimum temperature product: 10 items, labelled by day.
        Intent extras = new Intent().putExtra("hblive", "mintemp24").putExtra("title", "湖北省逐日最低气温")
                .putExtra("type", "").putExtra("element", "hb_temp").putExtra("size", 10)
                .putExtra("dateFormat", "dd").putExtra("tag", "日期:");
        // Only create() is run, so the screen's loading is stepped by hand before start and
        // resume.
        ActivityController<PngProductActivity> controller = Robolectric.buildActivity(PngProductActivity.class, extras).create();
        // one task at a time, and the dialog cancelled the moment it shows (its cancel listener at
        // once, as the back key then dismiss): every picture is still on its way
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Runs the main looper one task at a time and stops as soon as a ProgressDialog is the
        // latest dialog, so later tasks have not run yet; when the queue is empty it sleeps 1 ms
        // for background work to post more, for at most 10000 rounds.
        for (int i = 0; i < 10000 && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog); i++) {
            if (main.isIdle()) {
                Thread.sleep(1);
            } else {
                main.runOneTask();
            }
        }
        // With only create() run, the ProgressDialog is still showing here.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        // Calls the cancel listener first and then dismisses, as a back key press would, while the
        // picture downloads are still running.
        shadowOf(loading).getOnCancelListener().onCancel(loading);
        loading.dismiss();
        // The rest of the lifecycle runs only after the cancel.
        Activity screen = controller.start().resume().visible().get();
        // About two seconds of sleeping and idling let the downloads that were already running
        // finish and post their results.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            main.idle();
        }
        ((RadioButton) screen.findViewById(R.id.id_flowlayout).findViewById(0)).performClick();
        main.idle();
        // A 0 from shown means no bitmap, so the tap after the cancel leaves the picture view
        // empty and the screen does not crash.
        assertEquals(0, shown(screen, R.id.pv_view));
    }

    /**
     * PngProductFragment (the drought forecast): a picture the server no longer has (404) closes the
     * loading dialog and says so; the fragment left before its list answers loads nothing.
     */
    @Test
    public void productFragmentFailedPictureAndLateAnswer() throws Exception {
        // The products records file feeds the product list; its text is kept so it can be written
        // back.
        Path file = StandInServer.start().data().dir().resolve("records/products.json");
        String kept = Files.readString(file, StandardCharsets.UTF_8);
        // Template of one product record; the format fills its id, the day digit of its time and
        // its picture file name.
        String record = "{\"id\": %d, \"catalog\": \"省级指导产品\", \"name\": \"干旱预测\", \"time\": \"2025-05-0%d 10:00:00\", "
                + "\"format\": \"PNG\", \"file\": \"products/%s\"},";
        try {
            // Adds two records at the front of the products array: 901 points at a picture the
            // server serves and 902 at one it lacks, so one picture of the list fails.
            Files.writeString(file, kept.replace("\"products\": [", "\"products\": [" + String.format(record, 901, 3, "tqgb-2025042616.png")
                    + String.format(record, 902, 2, "none-2025050210.png")), StandardCharsets.UTF_8);
            // A plain FragmentActivity hosts the fragment, so only the fragment's own loading
            // runs.
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // commitNow attaches the fragment at once, so its list request starts before the wait.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, droughtFragment()).commitNow();
            // Waits until the fragment's ProgressDialog has been shown and closed again.
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
            // The toast says that some pictures failed to load.
            assertEquals("部分图片加载失败", ShadowToast.getTextOfLatestToast());
        } finally {
            // Restored before the second part, which uses the original products.
            Files.writeString(file, kept, StandardCharsets.UTF_8);
        }

        // The dialog from the first part; if the removed fragment opened a dialog, it would become
        // the latest.
        Dialog before = ShadowDialog.getLatestDialog();
        FragmentActivity left = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = droughtFragment();
        left.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Removed in a second commit right after being added, before the list answer arrives.
        left.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // About two seconds for the list answer to come back and be handled.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // No new dialog was shown, so the answer was ignored after the fragment left.
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    /**
     * Arguments match the drought screen's extras above: product name in hblive, catalog in
     * element, 10 items by day.
     */
    private static Fragment droughtFragment() {
        Bundle args = new Bundle();
        args.putString("hblive", "干旱预测");
        args.putString("type", "");
        args.putString("element", "省级指导产品");
        args.putInt("size", 10);
        args.putString("dateFormat", "dd");
        args.putString("tag", "日期:");
        Fragment fragment = new PngProductFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Test
    public void observationProductScreensStepThroughTheirFrames() throws Exception {
        // Each of these screens uses the same photo view and arrow ids.
        for (Class<? extends Activity> type : Arrays.asList(GNSSActivity.class, MWRActivity.class,
                WPRActivity.class, CLDASActivity.class, LiveGridActivity.class)) {
            // Each screen loads its own frames, so the wait below runs once per type.
            Activity screen = Robolectric.buildActivity(type).setup().get();
            waitFor(() -> shown(screen, R.id.pv_photo_view) != 0);
            // The newest frame, shown first; next from it has no frame, as the toast check shows.
            int first = shown(screen, R.id.pv_photo_view);
            screen.findViewById(R.id.iv_previous).performClick();
            // Back one frame must change the picture.
            waitFor(() -> shown(screen, R.id.pv_photo_view) != first);
            screen.findViewById(R.id.iv_next).performClick();
            // Next from there returns to the newest frame.
            waitFor(() -> shown(screen, R.id.pv_photo_view) == first);
            screen.findViewById(R.id.iv_next).performClick();
            // A next past the newest shows the toast 最后一张; the class name labels a failure.
            assertEquals(type.getSimpleName(), "最后一张", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void gnssPausedMidLoopStepsOnFromTheFrameShown() throws Exception {
        GNSSActivity screen = Robolectric.buildActivity(GNSSActivity.class).setup().get();
        // The GNSS frames the screen shows, newest first; 10 asked for.
        List<JsonObject> frames = pictures("img", "gnss", "ontime_bmp", "&page=0&size=10");
        // The newest frame is shown before playing.
        waitFor(() -> same(colour(frames.get(0)), shown(screen, R.id.pv_photo_view)));

        // play from the oldest frame (a frame each 500 ms) and pause on the third
        screen.findViewById(R.id.play_button).performClick();
        // At one frame each 500 ms, 1600 ms of looper time leaves the third oldest frame, index 7
        // of 10.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        screen.findViewById(R.id.play_button).performClick();
        // Index frames.size() - 3 of the newest-first list is the third oldest.
        assertTrue(same(colour(frames.get(frames.size() - 3)), shown(screen, R.id.pv_photo_view)));

        // the next is the fourth, with its time in the title
        screen.findViewById(R.id.iv_next).performClick();
        // One step after the paused frame: index frames.size() - 4, index 6 of 10.
        JsonObject fourth = frames.get(frames.size() - 4);
        assertTrue(same(colour(fourth), shown(screen, R.id.pv_photo_view)));
        // Removes dashes, spaces and colons and keeps 12 characters, so a dtStr of the form
        // yyyy-MM-dd HH:mm:ss becomes yyyyMMddHHmm, the form the title uses.
        String time = fourth.get("dtStr").getAsString().replaceAll("[- :]", "").substring(0, 12);
        // The title carries that time marked as UTC.
        assertTrue(((TextView) screen.findViewById(R.id.tv_title)).getText().toString().contains("观测时间：" + time + " UTC"));
    }

    /**
     * Opens the screen's one-hour ranking and checks it against the stand-in's Hubei stations of the
     * hour its time heading ("yyyy-MM-dd HH至yyyy-MM-dd HH", Beijing time) ends at, as the ranking
     * lists them: rain above 0, temperatures not above 999, highest first. Returns that hour.
     */
    private String rankingOfTheHour(Activity screen, String element) throws Exception {
        // The ranking opens in a PopupWindow, read through the application's shadow.
        screen.findViewById(R.id.tv_table).performClick();
        // Waits for the popup to exist and be showing, since the ranking loads from the network
        // first.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // The latest popup is the one just opened, as long as nothing else shows a popup
        // meanwhile.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The heading gives the hour range that the server's expected values are checked against.
        String heading = ((TextView) pop.getContentView().findViewById(R.id.tv_table_time)).getText().toString();
        // The rows are read before dismissing the popup.
        List<Double> values = column(pop.getContentView().findViewById(R.id.rv_table));
        pop.dismiss();
        // The part after 至 is the end hour.
        String end = heading.substring(heading.indexOf('至') + 1);
        // The start part must be exactly one hour before the end hour.
        assertEquals(hoursLater(end, -1), heading.substring(0, heading.indexOf('至')));
        // Beijing time is eight hours ahead of UTC, so the end hour minus 8 is the UTC time the
        // query needs; an end hour of 09 gives 01 the same day, and 05 gives 21 the day before.
        String utc = LocalDateTime.parse(hoursLater(end, -8), HOUR).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:00:00"));
        List<Double> out = new ArrayList<>();
        // Hubei stations of type 1 for one hour of the element; arriveList holds one entry per
        // station.
        for (JsonElement e : get("/api/current/auto/getSingleData?areaType=hb&stationType=1&hourType=hour&elementType="
                + element + "&dateTime=" + URLEncoder.encode(utc, StandardCharsets.UTF_8)).getAsJsonArray("arriveList")) {
            // Rain reads pre1H from surfPreData, temperature reads temperature from surfTempData.
            double v = "pre".equals(element) ? e.getAsJsonObject().getAsJsonObject("surfPreData").get("pre1H").getAsDouble()
                    : e.getAsJsonObject().getAsJsonObject("surfTempData").get("temperature").getAsDouble();
            // Values above 999 are left out for both elements; rain must also be above zero, while
            // any temperature up to 999 is kept.
            if (v <= 999 && (v > 0 || "temp".equals(element))) {
                // Rounded to one decimal, as the table shows it, so equal values compare equal as
                // doubles.
                out.add(Double.parseDouble(String.format("%.1f", v)));
            }
        }
        // Highest first, to match the table's order.
        out.sort(Collections.reverseOrder());
        // The heading is the message, so a failure names the hour.
        assertEquals(heading, out, values);
        return end;
    }

    /**
     * Shifts an hour of the form yyyy-MM-dd HH and formats it back; the day changes when the shift
     * passes midnight.
     */
    private static String hoursLater(String hour, int hours) {
        return LocalDateTime.parse(hour, HOUR).plusHours(hours).format(HOUR);
    }

    /**
     * Reads every row's value through the adapter, not through laid-out children, so rows scrolled
     * out of view are read too.
     */
    private static List<Double> column(RecyclerView table) {
        // Unchecked cast so a generic holder can be created and bound for any item type.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) table.getAdapter();
        List<Double> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A new holder per item, bound to that position, holds its text without attaching the
            // row.
            RecyclerView.ViewHolder h = adapter.createViewHolder(table, adapter.getItemViewType(i));
            adapter.bindViewHolder(h, i);
            // Each row's tv_table_val must parse as a number, or this throws.
            out.add(Double.parseDouble(((TextView) h.itemView.findViewById(R.id.tv_table_val)).getText().toString()));
        }
        return out;
    }

    /**
     * path selects the endpoint, type and element go in the query, and rest must start with &
     * since it is appended as is.
     */
    private List<JsonObject> pictures(String path, String type, String element, String rest) throws Exception {
        List<JsonObject> out = new ArrayList<>();
        // The objects of the response's content array, in the server's order.
        for (JsonElement e : get("/api/tile/livepicture/" + path + "?type=" + type + "&element=" + element + rest)
                .getAsJsonArray("content")) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /**
     * Picture items carry their image address in imageUrl.
     */
    private static int colour(JsonObject picture) throws Exception {
        return colour(picture.get("imageUrl").getAsString());
    }

    /**
     * Reads the image with ImageIO and returns its ARGB pixel at (5, 5), the same pixel and form
     * that shown reads from the Android bitmap.
     */
    private static int colour(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return ImageIO.read(in).getRGB(5, 5);
        }
    }

    /**
     * The same picture's colour: a picture that an earlier test loaded comes from Glide's cache,
     * stored again as JPEG when it has no transparency, so a channel may be a few units off.
     */
    private static boolean same(int expected, int shown) {
        // Checks the four 8-bit channels (blue, green, red, alpha at shifts 0, 8, 16, 24); any one
        // more than 8 apart fails. Example: 0xFF102030 against 0xFF142A30 fails on green, 0x20
        // against 0x2A being 10 apart.
        for (int shift = 0; shift < 32; shift += 8) {
            if (Math.abs((expected >> shift & 0xFF) - (shown >> shift & 0xFF)) > 8) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the bitmap's pixel at (5, 5), or 0 with no BitmapDrawable or no bitmap, so the tests
     * treat 0 as nothing shown.
     */
    private static int shown(Activity screen, int id) {
        Drawable d = ((ImageView) screen.findViewById(id)).getDrawable();
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null
                ? ((BitmapDrawable) d).getBitmap().getPixel(5, 5) : 0;
    }

    /**
     * Hour format of the ranking heading, used by hoursLater and for parsing the end hour.
     */
    private static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("yyyy-MM-dd HH");

    /**
     * Fetches base plus path and parses the body as UTF-8 JSON; a response that is not a JSON
     * object throws.
     */
    private JsonObject get(String path) throws Exception {
        try (InputStream in = new URL(base + path).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /**
     * Unlike a plain supplier, holds() may throw, so checks can fetch from the server.
     */
    private interface Check {
        boolean holds() throws Exception;
    }

    /**
     * Tries up to 100 times, sleeping 100 ms and idling the main looper between tries, about ten
     * seconds in all; the last check is asserted, so a timeout fails the test.
     */
    private static void waitFor(Check condition) throws Exception {
        for (int i = 0; i < 100 && !condition.holds(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.holds());
    }

    @Test
    public void gnssPausedBeforeItsFirstTickStepsOnToTheSecondFrame() throws Exception {
        // A fresh GNSS screen, starting at the newest frame.
        GNSSActivity screen = Robolectric.buildActivity(GNSSActivity.class).setup().get();
        // Same frame query as the other GNSS test: 10 frames, newest first.
        List<JsonObject> frames = pictures("img", "gnss", "ontime_bmp", "&page=0&size=10");
        // The newest frame must be shown before play.
        waitFor(() -> same(colour(frames.get(0)), shown(screen, R.id.pv_photo_view)));

        // play rewinds to the oldest frame; paused at once, the next is the second oldest
        screen.findViewById(R.id.play_button).performClick();
        // The second tap pauses before any timer tick has run, since the looper is not idled
        // between the taps.
        screen.findViewById(R.id.play_button).performClick();
        screen.findViewById(R.id.iv_next).performClick();
        // Play has moved to the oldest frame, so next shows frames.size() - 2, index 8 of 10.
        assertTrue(same(colour(frames.get(frames.size() - 2)), shown(screen, R.id.pv_photo_view)));
    }
}
