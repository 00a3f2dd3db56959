/*
 * Robolectric tests for the warning tab and the older warning list screen. openTab starts the home
 * screen, opens the tab and stores home and root, which every helper after it depends on. It then
 * waits until the list has one row for each signal and alert fetched through NetworkScreens.get.
 * The helpers read rows by binding each adapter position into a new view holder, and they drive
 * the filter and time-picker dialogs. To know that a reload has finished, they blank the alert
 * count and wait until it reappears. Most expected counts are fetched from the API paths at test
 * time rather than written in.
 */
package com.fensarel.nwapp_hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Polygon;
import com.fensarel.nwapp_hd.hd.act.MainMetroWarnActivity;
import com.fensarel.nwapp_hd.hd.act.MetroDisaterDetailActivity;
import com.fensarel.nwapp_hd.hd.act.MetroWarnDetailActivity;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.wh.MainActivityE_HD;
import com.fensarel.nwapp_hd.wh.NoticeViewWHNew;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The warning tab (wh.WHMapMetroWarnActivity) from the app's start for a logged-in user: the stand-in's
 * signals and disaster alerts on the map and in the list with their counts, the filter (type, level,
 * time), the detail pages, an empty time window; and the old list screen hd.act.MainMetroWarnActivity
 * as Android starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class WarningsTest {

    /**
     * Set by openTab; the helpers that open dialogs or follow started activities use it, so
     * openTab must run first.
     */
    private MainActivityE_HD home;
    /**
     * The tab fragment's view, also set by openTab.
     */
    private View root;

    @Test
    public void warningTabShowsSignalsAndAlertsOnMapAndList() throws Exception {
        JsonArray signals = openTab();
        JsonArray alerts = NetworkScreens.get("/api/warn/findWarnDisaterMake?type=current").getAsJsonArray();
        assertTrue(signals.size() >= 2 && alerts.size() >= 2);
        assertEquals("预警信号(市县): " + signals.size() + " 个", NetworkScreens.text(root, R.id.warn_count));
        assertEquals("临灾警报(乡镇): " + alerts.size() + " 个", NetworkScreens.text(root, R.id.disaster_count));
        List<String> titles = titles();
        // Each signal and each alert gives exactly one list row.
        assertEquals(signals.size() + alerts.size(), titles.size());
        assertTrue(titles.contains("洪山暴雨橙色"));
        assertTrue(titles.contains("黄陂大风蓝色"));
        assertTrue(titles.contains("洪山区张家湾街道、洪山街道暴雨红色临灾警报"));
        assertTrue(titles.contains("黄陂区祁家湾街道大风橙色临灾警报"));
        // one marker per issuing office (洪山's two signals share one) and one per alert; alerts' townships filled
        AMap map = ((TextureMapView) root.findViewById(R.id.map_view)).getMap();
        // Signals are grouped by pdepart, so an office that issued several signals counts once.
        Set<String> offices = new HashSet<>();
        for (JsonElement s : signals) {
            offices.add(s.getAsJsonObject().get("pdepart").getAsString());
        }
        // Signals from 2 distinct offices plus 2 alerts, for example, give 4 markers.
        assertEquals(offices.size() + alerts.size(), NetworkScreens.onMarkers(map, List.class).size());
        // Polygons appear later than markers, so they are waited for. The 3 matches the townships
        // named in the alert titles: two in one alert, one in the other.
        NetworkScreens.waitFor(() -> NetworkScreens.onMap(map, Polygon.class).size() == 3);
        assertEquals(View.VISIBLE, root.findViewById(R.id.sl).getVisibility());
    }

    @Test
    public void filterNarrowsByTypeLevelAndTime() throws Exception {
        openTab();
        // A start and end of 0 keep the times the picker shows.
        filter("暴雨", "黄色", 0, 0);
        assertEquals("预警信号(市县): 1 个", NetworkScreens.text(root, R.id.warn_count));
        assertTrue(titles().contains("武汉暴雨黄色"));
        // The single remaining signal is the only row whose title does not end in 临灾警报.
        assertEquals(1, signalRows());

        // check on the time group waits for the reload it triggers before the filter is applied.
        check(R.id.rb_24);
        long now = System.currentTimeMillis();
        filter("全部", "全部", now - 150 * 60_000L, 0);
        // The window is formatted to the minute with seconds forced to 00, matching the picker's
        // precision, so the expected list covers the same span the screen filters on.
        JsonArray expected = NetworkScreens.get("/api/warn/getWarnData?startTime="
                + DateUtils.format(now - 150 * 60_000L, "yyyyMMddHHmm") + "00&endTime=" + DateUtils.format(now, "yyyyMMddHHmm") + "00").getAsJsonArray();
        assertEquals(3, expected.size());
        assertEquals("预警信号(市县): 3 个", NetworkScreens.text(root, R.id.warn_count));
        assertEquals(3, signalRows());
    }

    @Test
    public void emptyTimeWindowShowsNoSignals() throws Exception {
        openTab();
        check(R.id.rb_24);
        long now = System.currentTimeMillis();
        // A window from 36 to 30 hours ago.
        filter("全部", "全部", now - 36 * 3600_000L, now - 30 * 3600_000L);
        assertEquals("预警信号(市县): 0 个", NetworkScreens.text(root, R.id.warn_count));
        assertEquals(0, signalRows());
        AMap map = ((TextureMapView) root.findViewById(R.id.map_view)).getMap();
        // With no signals left, every marker comes from the 24h alerts, so their count equals that
        // list's size.
        assertEquals(NetworkScreens.get("/api/warn/findWarnDisaterMake?type=24h").getAsJsonArray().size(),
                NetworkScreens.onMarkers(map, List.class).size());
    }

    @Test
    public void eachKindOpensItsDetailPage() throws Exception {
        openTab();
        // open finds the row by its title and builds the detail activity that the tap starts.
        Activity signal = open("洪山暴雨橙色", MetroWarnDetailActivity.class);
        assertEquals("暴雨橙色预警信号", NetworkScreens.text(signal.getWindow().getDecorView(), R.id.tv_warn_type));
        assertTrue(NetworkScreens.text(signal.getWindow().getDecorView(), R.id.tv_content).endsWith("暴雨橙色预警信号：洪山区气象台发布暴雨橙色预警信号：预计未来3小时内洪山区将出现50毫米以上降水，请注意防范。"));
        assertEquals("影响区域:洪山区", NetworkScreens.text(signal.getWindow().getDecorView(), R.id.tv_target));

        Activity alert = open("洪山区张家湾街道、洪山街道暴雨红色临灾警报", MetroDisaterDetailActivity.class);
        View a = alert.getWindow().getDecorView();
        assertTrue(NetworkScreens.text(a, R.id.tv_content).endsWith("暴雨红色临灾警报：预计未来1小时内张家湾街道、洪山街道将出现30毫米以上短时强降水，请立即转移危险区域人员。"));
        assertEquals("1.立即停止户外作业；2.低洼地区人员迅速转移到安全地带。", NetworkScreens.text(a, R.id.tv_defense_guide));

        // the province notice bar
        NoticeViewWHNew bar = root.findViewById(R.id.warn_view);
        // Every bar item whose name ends with the given text is clicked; startNext then builds the
        // activity that was started.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (NetworkScreens.text(bar.getChildAt(i), R.id.name).endsWith("发布暴雨黄色预警")) {
                bar.getChildAt(i).performClick();
            }
        }
        View p = NetworkScreens.startNext(home, MetroWarnDetailActivity.class).getWindow().getDecorView();
        assertEquals("暴雨黄色预警", NetworkScreens.text(p, R.id.tv_warn_type));
        assertTrue(NetworkScreens.text(p, R.id.tv_).startsWith("防御指南:\n1.政府及相关部门"));
    }

    @Test
    public void kindRadiosSplitSignalsAlertsAndCounties() throws Exception {
        JsonArray signals = openTab();
        // Counts the signals with pid 83, the ones the county radio is expected to keep.
        int county = 0;
        for (JsonElement s : signals) {
            county += "83".equals(s.getAsJsonObject().get("pid").getAsString()) ? 1 : 0;
        }
        // Kind radios are not in the time group, so check only idles and does not reload.
        check(R.id.tv_warn_all);
        assertEquals(signals.size(), titles().size());
        assertEquals(signals.size(), signalRows());
        check(R.id.tv_disaster_all);
        assertEquals(0, signalRows());
        // Only the 2 alerts remain, and none of them counts as a signal row.
        assertEquals(2, titles().size());
        // alerts carry no pid: the county choice keeps the county signals only
        check(R.id.tv_warn_county);
        assertEquals(county, titles().size());
        assertEquals(county, signalRows());
    }

    @Test
    public void oldListScreenStartedByAndroidListsTheSameWarnings() throws Exception {
        // Called here because this test does not go through openTab.
        StandInServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainMetroWarnActivity.class);
        MainMetroWarnActivity a = Robolectric.buildActivity(MainMetroWarnActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_view);
        // The adapter is set only once the answer arrives, so the rows cannot be read before then.
        NetworkScreens.waitFor(() -> list.getAdapter() != null);
        long now = System.currentTimeMillis();
        // Total is every warning of the last 24 hours, to the second, and valid is the current
        // ones. Expired is the difference, so 10 and 6 would show 4条.
        JsonArray day = NetworkScreens.get("/api/warn/getWarnData?startTime=" + DateUtils.format(now - 24 * 3600_000L, "yyyyMMddHHmmss")
                + "&endTime=" + DateUtils.format(now, "yyyyMMddHHmmss")).getAsJsonArray();
        JsonArray current = NetworkScreens.get("/api/warn/getWarnData").getAsJsonArray();
        View r = a.getWindow().getDecorView();
        assertEquals(day.size() + "条", NetworkScreens.text(r, R.id.tv_total_warn));
        assertEquals(current.size() + "条", NetworkScreens.text(r, R.id.tv_valid_warn));
        assertEquals(day.size() - current.size() + "条", NetworkScreens.text(r, R.id.tv_invalid_warn));
        List<String> rows = texts(list, R.id.tv_warn_title);
        // Row layout: the valid header at 0, current warnings from 1, the expired header at
        // current.size() + 1, and expired warnings after it.
        assertEquals("有效预警", rows.get(0));
        assertEquals("暴雨橙色预警信号(洪山区气象台)", rows.get(1));
        assertEquals("过期预警", rows.get(current.size() + 1));
        assertEquals("大雾黄色预警信号(江夏区气象台)", rows.get(current.size() + 2));

        a.findViewById(R.id.tv_warn_county).performClick();
        assertEquals("3条", NetworkScreens.text(r, R.id.tv_valid_warn));
        assertEquals("1条", NetworkScreens.text(r, R.id.tv_invalid_warn));
        // Row 1 is the first valid warning, directly under its header.
        row(list, 1).performClick();
        View d = NetworkScreens.startNext(a, MetroWarnDetailActivity.class).getWindow().getDecorView();
        assertEquals("影响区域:洪山区", NetworkScreens.text(d, R.id.tv_target));
    }

    /** Opens the tab from the app's start and waits for its list; the signals the stand-in has in force. */
    private JsonArray openTab() throws Exception {
        home = MainScreen.startLoggedIn();
        Fragment f = MainScreen.tab(home, "预警信息");
        root = f.getView();
        JsonArray signals = NetworkScreens.get("/api/warn/getWarnData?area=true").getAsJsonArray();
        int alerts = NetworkScreens.get("/api/warn/findWarnDisaterMake?type=current").getAsJsonArray().size();
        RecyclerView list = root.findViewById(R.id.rv_view);
        // The helpers read rows only after the list holds signals plus alerts.
        NetworkScreens.waitFor(() -> list.getAdapter().getItemCount() == signals.size() + alerts);
        return signals;
    }

    private void check(int id) throws Exception {
        // The radio's parent is its group. The time group reloads data; the other groups only
        // re-filter on the main thread.
        RadioGroup group = (RadioGroup) root.findViewById(id).getParent();
        if (group.getId() == R.id.rg_time) {
            reload(() -> group.check(id));
        } else {
            group.check(id);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The filter dialog: type and level chosen, start/end set through the time picker (0 = as shown), submitted. */
    private void filter(String type, String level, long start, long end) throws Exception {
        // The filter button opens the dialog tagged arriveStationDialog.
        root.findViewById(R.id.screen).performClick();
        View d = NetworkScreens.dialog(home, "arriveStationDialog");
        choose(d.findViewById(R.id.type), type);
        choose(d.findViewById(R.id.level), level);
        pick(d.findViewById(R.id.start_time), start);
        pick(d.findViewById(R.id.end_time), end);
        // Submitting reloads the tab, so it goes through reload.
        reload(() -> d.findViewById(R.id.submit).performClick());
    }

    /** Runs an action that reloads the tab; waits until the alerts' count (set last) is shown again. */
    private void reload(Runnable action) throws Exception {
        ((TextView) root.findViewById(R.id.disaster_count)).setText("");
        // The count was blanked before the action so the wait can tell the new count from the old
        // one; this works only because the alert count is set last.
        action.run();
        NetworkScreens.waitFor(() -> !NetworkScreens.text(root, R.id.disaster_count).isEmpty());
    }

    private static void choose(Spinner spinner, String value) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (value.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                // The listener is called directly so the dialog takes the choice at once, without
                // waiting for a layout pass.
                spinner.getOnItemSelectedListener().onItemSelected(spinner, null, i, i);
                return;
            }
        }
        // A value missing from the spinner fails the test and names the value.
        throw new AssertionError("no " + value);
    }

    private void pick(View field, long time) {
        // 0 leaves the field as it is.
        if (time == 0) {
            return;
        }
        field.performClick();
        View p = NetworkScreens.dialog(home, "editTimeDialog");
        // Calendar splits the millis in the default time zone; MONTH is zero-based, which is what
        // DatePicker.updateDate expects.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        ((DatePicker) p.findViewById(R.id.date_picker)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        TimePicker t = p.findViewById(R.id.time_picker);
        t.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
        t.setCurrentMinute(c.get(Calendar.MINUTE));
        // Confirming writes the time into the field; idling runs what the confirmation posted.
        p.findViewById(R.id.confirm_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the tab's row with this title; the detail screen it starts. */
    private Activity open(String title, Class<? extends Activity> type) {
        RecyclerView list = root.findViewById(R.id.rv_view);
        List<String> titles = titles();
        // indexOf gives -1 for an absent title, so the title must match exactly.
        row(list, titles.indexOf(title)).performClick();
        return NetworkScreens.startNext(home, type);
    }

    private List<String> titles() {
        return texts(root.findViewById(R.id.rv_view), R.id.tv_warn_title);
    }

    /** Rows of warning signals (they show an issuing time line with ptime; alerts' titles end in 临灾警报). */
    private int signalRows() {
        int n = 0;
        for (String t : titles()) {
            // A row counts as a signal unless its title ends with 临灾警报.
            n += t.endsWith("临灾警报") ? 0 : 1;
        }
        return n;
    }

    /** Each row of the list as the adapter binds it, the text of one view. */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position is bound into its own new holder, so rows outside the visible area can
            // be read too.
            out.add(NetworkScreens.text(row(list, i), id));
        }
        return out;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A new holder is created and bound instead of reading laid-out children, so any position
        // can be read even when the RecyclerView has not laid it out; the returned view is not
        // attached.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
