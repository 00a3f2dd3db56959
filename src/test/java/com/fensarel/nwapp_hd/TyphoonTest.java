/*
 * Robolectric tests that start the typhoon screens and check what the map, the spinners, the
 * detail dialog and the table show. Map state is read only through the objects the markers carry,
 * which points collects. The screen's answers can arrive off the main thread, so each test waits
 * on waitFor before asserting. clickPoint sends a tap through the map's marker listener and reads
 * the dialog that opens. Two tests rewrite the JSON records file that setUp resolves, and each one
 * writes the saved text back in finally so the tests after it see the unedited data.
 */
package com.fensarel.nwapp_hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.fensarel.nwapp_hd.bean.live.TyphoonData;
import com.fensarel.nwapp_hd.bean.live.TyphoonDataEntity;
import com.fensarel.nwapp_hd.live.traffic.TyphoonActivity;
import com.fensarel.nwapp_hd.live.traffic.TyphoonTableActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.angmarch.views.NiceSpinner;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The typhoon screen as Android starts it: the stand-in's two typhoons in the spinner, the active
 * one drawn with its forecasts, the other chosen and drawn, a point's details, the table of its
 * points; and with no active typhoon the screen stays on its placeholder.
 */
@RunWith(RobolectricTestRunner.class)
public class TyphoonTest {

    /**
     * Path of the typhoon records file inside the data directory; any test that rewrites it must
     * put the old text back.
     */
    private Path records;

    @Before
    public void setUp() {
        // Resolved again before each test from the directory that StandInServer.start() reports,
        // so edits land in that directory's records/typhoons.json.
        records = StandInServer.start().data().dir().resolve("records/typhoons.json");
    }

    @Test
    public void listsTheTyphoonsDrawsTheChosenTrackItsPointsAndTable() throws Exception {
        // setup() drives the activity to the resumed state before the map and views are read.
        TyphoonActivity activity = Robolectric.buildActivity(TyphoonActivity.class).setup().get();
        AMap map = ((MapView) activity.findViewById(R.id.map_view)).getMap();
        // the active typhoon is chosen: 8 live points, the newest point's mark, BABJ 4, RJTD 3, PGTW 3
        waitFor(() -> points(map).size() == 19);
        NiceSpinner typhoons = activity.findViewById(R.id.sp_typhoon);
        assertTrue(typhoons.getText().toString().startsWith("2504号丹娜丝"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_table).getVisibility());

        // a forecast point: pressure and wind, no moving data
        TyphoonDataEntity forecast = point(map, "BABJ", 12);
        // clickPoint has already dismissed the dialog when it returns, but the returned view still
        // holds the text that was bound to it, so these asserts can read it.
        View dialog = clickPoint(activity, map, forecast);
        assertEquals("丹娜丝(DANAS)", text(dialog, R.id.tv_typhoon_name));
        assertEquals("强台风", text(dialog, R.id.tv_typhoon_level));
        assertEquals("中国(BABJ)", text(dialog, R.id.tv_country));
        assertEquals("955hPa", text(dialog, R.id.tv_prs));
        assertEquals("-", text(dialog, R.id.tv_speed));

        // the spinner lists both; choosing the other one draws its track alone
        typhoons.performClick();
        // The NiceSpinner opens a ListPopupWindow, and Robolectric's shadow keeps the latest one,
        // which is where the list comes from.
        ListView list = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // Three rows: the placeholder 台风 at position 0, then the two typhoons, so position 2 is
        // the second typhoon.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("台风", list.getAdapter().getItem(0));
        assertTrue(((String) list.getAdapter().getItem(2)).startsWith("2503号圣帕"));
        // Position and id 2 reach the spinner's item listener as a real tap on that row would.
        list.performItemClick(null, 2, 2);
        // The wait succeeds only when exactly 7 markers remain and all of them belong to 2503,
        // which also proves the first track was removed.
        waitFor(() -> points(map).size() == 7 && points(map).stream().allMatch(p -> "2503".equals(p.getNumInati())));
        assertEquals("国家", ((NiceSpinner) activity.findViewById(R.id.sp_country)).getText().toString());

        // validtime 0 with the newest datetime gives the latest BABJ point of that track.
        TyphoonDataEntity last = point(map, "BABJ", 0);
        dialog = clickPoint(activity, map, last);
        assertEquals("圣帕(SEPAT)", text(dialog, R.id.tv_typhoon_name));
        assertEquals("热带低压", text(dialog, R.id.tv_typhoon_level));
        assertEquals("25.5N/131.5E", text(dialog, R.id.tv_latlon));
        assertEquals("1002hPa", text(dialog, R.id.tv_prs));
        assertEquals("准静止(0度)", text(dialog, R.id.tv_direct));
        assertEquals("- - - -", text(dialog, R.id.tv_7_level));

        // the table: one tab, every live point, newest first
        activity.findViewById(R.id.btn_table).performClick();
        // Robolectric records a started activity but does not launch it, so the intent is taken
        // from the shadow and the table activity is built by hand.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        TyphoonTableActivity table = Robolectric.buildActivity(TyphoonTableActivity.class, intent).setup().get();
        // Idling the main looper lets the pager attach its fragments, so the page has a view by
        // the next asserts.
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = table.findViewById(R.id.title_typhoon);
        assertEquals(1, tabs.getTabCount());
        assertEquals("圣帕", tabs.getTabAt(0).getText().toString());
        ViewPager pager = table.findViewById(R.id.vp_typhoon);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        assertTrue(page.getView() != null && page.getView().findViewById(R.id.st_table) != null);
        // The page receives its live points as the serializable argument liveData.
        List<?> rows = (List<?>) page.getArguments().getSerializable("liveData");
        assertEquals(6, rows.size());
        // the table's first row (date, then the hour), not the caller's list, which stays as received
        assertEquals(last.getDatetime().substring(0, 13).replace(' ', '\n'), NetworkScreens.cells(page.getView().findViewById(R.id.st_table))[0][0]);
    }

    /** A typhoon without live points gets no table tab, so the next typhoon's tab keeps its own name. */
    @Test
    public void aTyphoonWithoutLivePointsGetsNoTableTab() {
        // One live point is enough for SEPAT to get a tab.
        TyphoonDataEntity point = new TyphoonDataEntity();
        point.setDatetime("2025-07-01 00:00:00");
        point.setLon(131.5);
        point.setLat(25.5);
        point.setWinSContiMax(15.0);
        point.setPrs(1002.0);
        TyphoonData sepat = new TyphoonData();
        sepat.setLiveData(new ArrayList<>(List.of(point)));
        HashMap<String, TyphoonData> typhoons = new HashMap<>();
        // An empty TyphoonData has no live list set, so it takes the no-points path. HashMap
        // iteration order is not fixed, so the single tab must be named 圣帕 whichever entry comes
        // first.
        typhoons.put("2504_丹娜丝", new TyphoonData());
        typhoons.put("2503_圣帕", sepat);
        // HashMap is Serializable, so putExtra stores the whole map under the key typhoon.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TyphoonTableActivity.class).putExtra("typhoon", typhoons);
        TabLayout tabs = Robolectric.buildActivity(TyphoonTableActivity.class, intent).setup().get().findViewById(R.id.title_typhoon);
        assertEquals(1, tabs.getTabCount());
        assertEquals("圣帕", tabs.getTabAt(0).getText().toString());
    }

    @Test
    public void noActiveTyphoonLeavesThePlaceholder() throws Exception {
        // The original text is kept so the finally block can write it back whether or not the
        // assertions pass.
        String saved = Files.readString(records, StandardCharsets.UTF_8);
        JsonObject shifted = JsonParser.parseString(saved).getAsJsonObject();
        for (JsonElement t : shifted.getAsJsonArray("typhoons")) {
            JsonObject typhoon = t.getAsJsonObject();
            // Each typhoon's lastHoursAgo grows by 48 (3 becomes 51, for example), and the test
            // expects that no typhoon is then active.
            typhoon.addProperty("lastHoursAgo", typhoon.get("lastHoursAgo").getAsInt() + 48);
        }
        Files.writeString(records, shifted.toString(), StandardCharsets.UTF_8);
        try {
            TyphoonActivity activity = Robolectric.buildActivity(TyphoonActivity.class).setup().get();
            NiceSpinner typhoons = activity.findViewById(R.id.sp_typhoon);
            // If the spinner already shows 台风, the wait is met at once, but waitFor still sleeps
            // 200 ms and idles so that late answers are drawn before the asserts.
            waitFor(() -> "台风".contentEquals(typhoons.getText()));
            assertEquals("台风", typhoons.getText().toString());
            // assertNotEquals passes for either GONE or INVISIBLE.
            assertNotEquals(View.VISIBLE, activity.findViewById(R.id.btn_table).getVisibility());
            // points counts only markers that carry a TyphoonDataEntity, so any other map objects
            // do not affect this check.
            assertTrue(points(((MapView) activity.findViewById(R.id.map_view)).getMap()).isEmpty());
        } finally {
            Files.writeString(records, saved, StandardCharsets.UTF_8);
        }
    }

    @Test
    public void aPointWithAWindRadiusToTheNortheastOnly() throws Exception {
        String saved = Files.readString(records, StandardCharsets.UTF_8);
        JsonObject edited = JsonParser.parseString(saved).getAsJsonObject();
        // The live array of the first typhoon; its last element gets an r7 array holding the
        // single value 320.
        JsonArray live = edited.getAsJsonArray("typhoons").get(0).getAsJsonObject().getAsJsonArray("live");
        JsonArray northeast = new JsonArray();
        northeast.add(320);
        // JsonObject.add replaces any r7 that point already had.
        live.get(live.size() - 1).getAsJsonObject().add("r7", northeast);
        Files.writeString(records, edited.toString(), StandardCharsets.UTF_8);
        try {
            TyphoonActivity activity = Robolectric.buildActivity(TyphoonActivity.class).setup().get();
            AMap map = ((MapView) activity.findViewById(R.id.map_view)).getMap();
            // The count of 19 is the same as with unedited data, so adding a radius does not
            // change how many points are drawn.
            waitFor(() -> points(map).size() == 19);
            View dialog = clickPoint(activity, map, point(map, "BABJ", 0));
            // A one-element radius list fills the first direction only, and dashes stand for the
            // other three.
            assertEquals("东北 - - -", text(dialog, R.id.tv_radial));
        } finally {
            Files.writeString(records, saved, StandardCharsets.UTF_8);
        }
    }

    /** Clicks a point's marker as the map reports a tap on it; answers the detail dialog's view. */
    private static View clickPoint(TyphoonActivity activity, AMap map, TyphoonDataEntity point) {
        // If several markers carry the point, the last one wins; if none does, marker stays null
        // and is passed to the listener as it is.
        Marker marker = null;
        for (Marker m : NetworkScreens.onMap(map, Marker.class)) {
            // The comparison is by identity, so the entity must be the very object the marker
            // carries, which is what point() returns.
            if (m.getObject() == point) {
                marker = m;
            }
        }
        // The tap goes to the first OnMarkerClickListener found on the map.
        NetworkScreens.onMap(map, AMap.OnMarkerClickListener.class).get(0).onMarkerClick(marker);
        shadowOf(Looper.getMainLooper()).idle();
        // The detail dialog is found by its fragment tag, arriveStationDialog.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("arriveStationDialog");
        View view = dialog.getView();
        // The dialog is dismissed so the next click opens a new dialog under the same tag; the
        // view reference stays readable.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /**
     * Among the points with this bulletin centre and validtime, keeps the one with the greatest
     * datetime string and returns null when none match. The comparison is lexicographic, which
     * follows time order for the yyyy-MM-dd HH:mm:ss form.
     */
    private static TyphoonDataEntity point(AMap map, String centre, int validtime) {
        TyphoonDataEntity found = null;
        for (TyphoonDataEntity p : points(map)) {
            if (centre.equals(p.getBulCenter()) && p.getValidtime() == validtime
                    && (found == null || p.getDatetime().compareTo(found.getDatetime()) > 0)) {
                found = p;
            }
        }
        return found;
    }

    /** The track points the map's markers carry. */
    private static List<TyphoonDataEntity> points(AMap map) {
        // The order follows the order in which NetworkScreens.onMap returns the markers.
        List<TyphoonDataEntity> out = new ArrayList<>();
        for (Marker m : NetworkScreens.onMap(map, Marker.class)) {
            if (m.getObject() instanceof TyphoonDataEntity) {
                out.add((TyphoonDataEntity) m.getObject());
            }
        }
        return out;
    }

    private static String text(View view, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // view is missing.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Waits (up to 10 s) for the answers, whose callbacks may still be drawing on OkHttp's threads. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times at 100 ms intervals and idles the main looper after each sleep, so
        // callbacks posted from other threads run.
        for (int i = 0; i < 100 && !holds(condition); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Even after success, waits a further 200 ms and idles again so callbacks still in flight
        // finish before the caller asserts.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // Fails the test if the condition still does not hold after the last poll.
        assertTrue(holds(condition));
    }

    private static boolean holds(BooleanSupplier condition) {
        try {
            // Reading the marker list while another thread adds markers can throw
            // ConcurrentModificationException; that counts as not yet true, and polling goes on.
            return condition.getAsBoolean();
        } catch (ConcurrentModificationException e) {
            return false;
        }
    }
}
