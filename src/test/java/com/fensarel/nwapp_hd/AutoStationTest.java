/*
 * Exercises AutoStationActivity and the station screens it opens, with StandInServer started
 * before each test and each started screen built by Robolectric from its intent. The helpers act
 * as a user would: setTime fills in and confirms the time dialog, chooseElement and select pick
 * entries from popups, table reads the ranking popup, and clickStation taps a marker through the
 * cluster overlay. Map markers and the table's cell texts are read from private fields by
 * reflection. This waitFor idles the main looper before each check, unlike AccountTest's, and
 * fails after about 10 s.
 */
package com.fensarel.nwapp_hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.amap.api.maps.model.Marker;
import com.bin.david.form.core.SmartTable;
import com.fensarel.nwapp_hd.live.traffic.AutoStationActivity;
import com.fensarel.nwapp_hd.live.traffic.search.StationInfoActivity;
import com.fensarel.nwapp_hd.live.traffic.search.StationSearchActivity;
import com.fensarel.nwapp_hd.live.traffic.detail.other.LiveOtherActivity;
import com.fensarel.nwapp_hd.live.traffic.detail.temp.LiveTempActivity;
import com.fensarel.nwapp_hd.live.traffic.detail.temp.LiveTempMinuteActivity;
import com.fensarel.nwapp_hd.live.traffic.pre.LiveTempOneMinuteActivity;
import com.fensarel.nwapp_hd.map.cluster.Cluster;
import com.fensarel.nwapp_hd.map.cluster.ClusterOverlay;
import com.fensarel.nwapp_hd.map.cluster.single.TextElementItem;
import com.fensarel.nwapp_hd.view.citypicker.widget.wheel.WheelView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The automatic-station screen as Android starts it, against the stand-in's station records: the
 * stations with values for each element, the time dialog moving the time, a station's dialog
 * opening its hourly, 5-minute and one-minute charts; station search by name.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoStationTest {

    @Before
    public void setUp() {
        // Started before each test, because every screen here loads its data from it.
        StandInServer.start();
    }

    @Test
    public void stationsTimeDialogAndCharts() throws Exception {
        AutoStationActivity a = Robolectric.buildActivity(AutoStationActivity.class).setup().get();
        // The subtitle mentioning 站 is taken as the first load being done; the later waits on the
        // time text in it show that a new time has been applied.
        waitFor(() -> a.getSubtitle().contains("站"));

        // yesterday 14时 BJT = 06 UTC: the observations of current-weather.json
        setTime(a, yesterday(14, 0));
        waitFor(() -> a.getSubtitle().contains("14时"));
        waitFor(() -> markers(a).size() == 5);                            // a marker each, rain or none
        assertEquals("0.8", table(a).get("宜昌站"));                       // 过去1小时降水
        assertEquals("26.4", chooseElement(a, R.id.tv_temp).get("武汉站"));  // 当前气温
        assertEquals("1006.8", chooseElement(a, R.id.tv_press).get("武汉站"));
        assertEquals("62", chooseElement(a, R.id.tv_hum).get("武汉站"));
        // Visibility is only checked to have 4 or 5 digits, not a fixed value.
        assertTrue(chooseElement(a, R.id.tv_vis).get("襄阳站").matches("\\d{4,5}"));
        assertEquals("2.6", chooseElement(a, R.id.tv_wind).get("武汉站"));  // 2分钟平均风速

        // the time dialog moves the time: 02时 BJT is the night's low
        assertEquals("26.4", chooseElement(a, R.id.tv_temp).get("武汉站"));
        setTime(a, yesterday(2, 0));
        waitFor(() -> a.getSubtitle().contains("02时"));
        // The table shows the element chosen last, temperature, so 17.4 is 武汉站's temperature at
        // 02时.
        assertEquals("17.4", table(a).get("武汉站"));

        // 武汉站's dialog at 14时, then its 24-hour temperature chart
        setTime(a, yesterday(14, 0));
        waitFor(() -> a.getSubtitle().contains("14时"));
        // The dialog is read at 14时, so its temperature is the table's 26.4 with the unit
        // appended.
        View dialog = clickStation(a, "武汉站");
        assertEquals("26.4℃", text(dialog, R.id.temp));
        dialog.findViewById(R.id.tv_element_temp).performClick();
        LiveTempActivity hourly = startNext(a, LiveTempActivity.class);
        LineChart chart = hourly.findViewById(R.id.chart_first);
        waitFor(() -> chart.getData() != null);
        List<Entry> temperature = ((LineDataSet) chart.getData().getDataSetByIndex(0)).getValues();
        // There are 25 points, one per hour up to and including the chosen hour. Index 24 is 14时
        // and index 12 is twelve hours earlier, 02时, which matches the two table values above.
        assertEquals(25, temperature.size());
        assertEquals(26.4f, temperature.get(24).getY(), 1e-3);
        assertEquals(17.4f, temperature.get(12).getY(), 1e-3);

        // 考核站 in 5-minute steps: 武汉站's minute dialog opens its 5-minute chart
        select(a, R.id.sp_station_tab, "考核站");
        // The station type and the step are picked before the time, so the time set next is taken
        // as a 5-minute time that carries minutes.
        select(a, R.id.sp_hour_tab, "5分钟");
        setTime(a, yesterday(14, 30));
        waitFor(() -> a.getSubtitle().contains("14时30分"));
        View minuteDialog = clickStation(a, "武汉站");
        // The 14:30 value, 26.3, differs from the hourly 26.4, which shows that the minute data is
        // used.
        assertEquals("26.3℃", text(minuteDialog, R.id.temp));
        minuteDialog.findViewById(R.id.tv_element_temp).performClick();
        LiveTempMinuteActivity minute = startNext(a, LiveTempMinuteActivity.class);
        LineChart minuteChart = minute.findViewById(R.id.chart_element);
        waitFor(() -> minuteChart.getData() != null);
        List<Entry> minuteTemps = ((LineDataSet) minuteChart.getData().getDataSetByIndex(0)).getValues();
        assertTrue(minuteTemps.size() > 1);
        // The last point of the 5-minute series is the value at the chosen 14:30.
        assertEquals(26.3f, minuteTemps.get(minuteTemps.size() - 1).getY(), 1e-3);

        // back to 国家站 in 5-minute steps: one-minute values (CIMISS) and their chart
        select(a, R.id.sp_station_tab, "国家站");
        // The time is still 14:30 from the 考核站 step, so the dialog shows the same 26.3.
        View oneMinuteDialog = clickStation(a, "武汉站");
        assertEquals("26.3℃", text(oneMinuteDialog, R.id.temp));
        oneMinuteDialog.findViewById(R.id.tv_element_temp).performClick();
        LiveTempOneMinuteActivity one = startNext(a, LiveTempOneMinuteActivity.class);
        LineChart oneChart = one.findViewById(R.id.chart_element);
        waitFor(() -> oneChart.getData() != null);
        List<Entry> oneTemps = ((LineDataSet) oneChart.getData().getDataSetByIndex(0)).getValues();
        assertEquals(31, oneTemps.size());                                // each minute of the last half hour
        // Index 30 is the last of the 31 minutes, the chosen time itself.
        assertEquals(26.3f, oneTemps.get(30).getY(), 1e-3);
    }

    /** A station's snow depth over a day, as its dialog's detail entry opens the chart: a bar each hour. */
    @Test
    public void snowDepthChart() throws Exception {
        // The dates are taken in UTC. The window runs from 06:00 two days ago to 06:00 yesterday,
        // 24 hours, and counting both ends gives the 25 bars expected.
        LocalDate yesterday = LocalDate.now(ZoneOffset.UTC).minusDays(1);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), LiveOtherActivity.class)
                .putExtra("staNo", "57494").putExtra("staName", "武汉站").putExtra("eleType", "other").putExtra("hourType", "hour")
                .putExtra("startTime", yesterday.minusDays(1) + " 06:00:00").putExtra("endTime", yesterday + " 06:00:00");
        BarChart chart = Robolectric.buildActivity(LiveOtherActivity.class, intent).setup().get().findViewById(R.id.chart_element);
        waitFor(() -> chart.getData() != null);
        assertEquals(25, ((BarDataSet) chart.getData().getDataSetByIndex(0)).getValues().size());
    }

    @Test
    public void stationSearchByName() throws Exception {
        AutoStationActivity a = Robolectric.buildActivity(AutoStationActivity.class).setup().get();
        a.findViewById(R.id.iv_station_query).performClick();
        StationSearchActivity search = startNext(a, StationSearchActivity.class);
        AutoCompleteTextView field = search.findViewById(R.id.atv_station_no);
        ListView suggestions = search.findViewById(R.id.lv_search_city);

        // a name that matches no station: no list, the hint to the user
        field.setText("荆州");
        // The list and the toast are checked right after setText, without waiting, so the
        // filtering must happen during the text change itself.
        assertEquals(View.GONE, suggestions.getVisibility());
        assertEquals("没有找到您要的站号或站名!", ShadowToast.getTextOfLatestToast());

        field.setText("宜昌");
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        // Suggestions are strings of station number and name separated by a comma, and exactly one
        // station matches 宜昌.
        assertEquals(1, suggestions.getAdapter().getCount());
        assertEquals("57461,宜昌站", suggestions.getAdapter().getItem(0));
        // Picks the suggestion at position 0; the view argument can be null because the position
        // alone selects it.
        suggestions.performItemClick(null, 0, 0);

        // its hourly and 5-minute records
        StationInfoActivity info = startNext(search, StationInfoActivity.class);
        // while it loads, the loading dialog's APNG animation shows as a placeholder
        ImageView loading = ShadowDialog.getLatestDialog().findViewById(R.id.iv_image);
        // The loading dialog is taken from ShadowDialog as the last one shown. A drawable with a
        // width means its animation has been decoded.
        waitFor(() -> loading.getDrawable() != null && loading.getDrawable().getIntrinsicWidth() > 0);
        ViewPager pager = info.findViewById(R.id.vp_station_info);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals("宜昌站", ((TextView) info.findViewById(R.id.name)).getText().toString());
        // Two pages, one for each kind of record.
        assertEquals(2, pager.getAdapter().getCount());
        // SmartTable keeps its cell texts in the private field texts, indexed by column first, so
        // hours[0] holds one cell for each hour.
        String[][] hours = (String[][]) field(SmartTable.class, "texts").get(info.findViewById(R.id.table_station_info));
        assertTrue(hours[0].length >= 24);                                 // each hour of the last 24
        assertTrue(java.util.Arrays.asList(hours[2]).contains("23.1"));   // 气温 at 14时 BJT
    }

    @Test
    public void refusedTimesAndStationIds() throws Exception {
        AutoStationActivity a = Robolectric.buildActivity(AutoStationActivity.class).setup().get();
        waitFor(() -> a.getSubtitle().contains("站"));
        // The shown time is kept so the refused change can be checked to leave it unchanged.
        String time = text(a.findViewById(android.R.id.content), R.id.time_value);
        Calendar elevenDaysAgo = yesterday(14, 0);
        // Yesterday minus ten more days is eleven days back, past the ten-day limit, so the time
        // dialog's choice is refused with a toast.
        elevenDaysAgo.add(Calendar.DAY_OF_MONTH, -10);
        setTime(a, elevenDaysAgo);
        assertEquals("只能查询10天以内的小时数据！", ShadowToast.getTextOfLatestToast());
        assertEquals(time, text(a.findViewById(android.R.id.content), R.id.time_value));

        a.findViewById(R.id.iv_station_query).performClick();
        StationSearchActivity search = startNext(a, StationSearchActivity.class);
        // A search with the field empty is refused before any lookup is made.
        search.findViewById(R.id.btn_search).performClick();
        assertEquals("站号不能为空!", ShadowToast.getTextOfLatestToast());
        ((TextView) search.findViewById(R.id.atv_station_no)).setText("57999");
        search.findViewById(R.id.btn_search).performClick();
        assertEquals("无此站号", ShadowToast.getTextOfLatestToast());
        // No screen opens for an unknown station number.
        assertEquals(null, shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void stationSearchByDistrict() throws Exception {
        AutoStationActivity a = Robolectric.buildActivity(AutoStationActivity.class).setup().get();
        a.findViewById(R.id.iv_station_query).performClick();
        StationSearchActivity search = startNext(a, StationSearchActivity.class);
        // The radio button switches the search from a station number to a district.
        search.findViewById(R.id.rb_city_station).performClick();

        // 洪山区's stations with an entry that has no name: 洪山站 is the one searched
        List<String> hongshan = MyApplication.getCityCode().get("420111");
        hongshan.add(0, "57490");
        try {
            // The wheel is addressed by index: 2 is expected to be 洪山区 and, below, 3 to be 江夏区.
            pickDistrict(search, 2);
            search.findViewById(R.id.btn_search).performClick();
            assertEquals("57496", shadowOf(search).getNextStartedActivity().getStringExtra("staid"));
        } finally {
            hongshan.remove(0);
        }

        // then 江夏区, which has none: no station is searched
        pickDistrict(search, 3);
        search.findViewById(R.id.btn_search).performClick();
        assertEquals("该区域没有站点", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(search).getNextStartedActivity());
    }

    // --- driving the screen ---

    /** Idles the main looper until the condition holds (Retrofit answers arrive on OkHttp threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 tries with a 50 ms sleep bound the wait to about 10 s plus idle time; because idling
        // comes first, each check sees the work already posted.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    static Calendar yesterday(int hour, int minute) {
        // Uses a calendar in the default time zone, moved one day back, with the given hour and
        // minute; seconds and milliseconds keep their current values. Day arithmetic crosses month
        // starts, so the 1st becomes the last day of the previous month.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c;
    }

    /** The time field's dialog: picks the time and confirms. */
    static void setTime(AutoStationActivity a, Calendar c) throws InterruptedException {
        a.findViewById(R.id.time_value).performClick();
        // Idling after the click lets the dialog fragment's transaction commit, so it can be found
        // by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("editTimeDialog");
        View v = f.getView();
        ((DatePicker) v.findViewById(R.id.date_picker)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        TimePicker tp = v.findViewById(R.id.time_picker);
        tp.setHour(c.get(Calendar.HOUR_OF_DAY));
        tp.setMinute(c.get(Calendar.MINUTE));
        v.findViewById(R.id.confirm_time).performClick();
        // Idles after confirming so the screen applies the time before the caller checks the
        // subtitle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The district field's picker: 湖北省, 武汉市 and the district at this place, confirmed. */
    static void pickDistrict(StationSearchActivity search, int district) {
        search.findViewById(R.id.et_city).performClick();
        View picker = latestPopup().getContentView();
        ((WheelView) picker.findViewById(R.id.id_district)).setCurrentItem(district);
        picker.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static PopupWindow latestPopup() {
        return shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).getLatestPopupWindow();
    }

    /** An element switch: its sub-element list pops up, the first entry is taken; then the table. */
    static Map<String, String> chooseElement(AutoStationActivity a, int id) throws InterruptedException {
        // The popup shown before the click is kept so that the wait can tell the new sub-element
        // popup from an earlier one.
        PopupWindow before = latestPopup();
        a.findViewById(id).performClick();
        waitFor(() -> latestPopup() != before && latestPopup().isShowing());
        ListView list = latestPopup().getContentView().findViewById(R.id.list_view);
        // The overlay is read before the pick, and the wait afterwards needs a different overlay
        // object that has markers, taken as the map having been redrawn for the new element.
        Object overlay = overlay(a);
        list.performItemClick(null, 0, 0);
        waitFor(() -> overlay(a) != overlay && markers(a).size() > 0);
        return table(a);
    }

    /** The ranking table: station → value as shown. */
    static Map<String, String> table(AutoStationActivity a) throws InterruptedException {
        a.findViewById(R.id.iv_table_rank).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = latestPopup();
        RecyclerView rv = popup.getContentView().findViewById(R.id.rv_table);
        Map<String, String> rows = new LinkedHashMap<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Each row is bound into a fresh view holder instead of being read from laid-out
            // children, so every row is read even when the RecyclerView has not laid them all out;
            // view type 0 is used for each row.
            RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, 0);
            rv.getAdapter().bindViewHolder(h, i);
            // A LinkedHashMap keeps the table's order, and a repeated station name keeps only its
            // last value.
            rows.put(text(h.itemView, R.id.tv_table_station), text(h.itemView, R.id.tv_table_val));
        }
        // Closing the popup lets the next call find a fresh one.
        popup.getContentView().findViewById(R.id.iv_close).performClick();
        return rows;
    }

    /** A NiceSpinner's drop-down: the entry with this text. */
    static void select(AutoStationActivity a, int spinner, String entry) throws InterruptedException {
        a.findViewById(spinner).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The list is looked up by android.R.id.list first, and otherwise found by walking the
        // popup's views to the first ListView.
        ListView list = (ListView) latestPopup().getContentView().findViewById(android.R.id.list);
        if (list == null) {
            list = findList(latestPopup().getContentView());
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared through String.valueOf, so an entry of any type matches when its
            // string form equals the text asked for.
            if (entry.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(entry + " not offered");
    }

    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView l = findList(g.getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    /** The overlay of the map's station markers. */
    static ClusterOverlay<?> overlay(AutoStationActivity a) {
        try {
            // markerOverlay is private to the activity, so it is read by reflection. It can be
            // null before the first load, and markers treats that as no markers.
            return (ClusterOverlay<?>) field(AutoStationActivity.class, "markerOverlay").get(a);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The map's station markers (the cluster overlay draws them on its own threads). */
    @SuppressWarnings("unchecked")
    static List<Marker> markers(AutoStationActivity a) {
        try {
            Object overlay = overlay(a);
            return overlay == null ? List.of() : (List<Marker>) field(ClusterOverlay.class, "mAddMarkers").get(overlay);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A tap on a station's marker, as the map reports it to the overlay; the dialog it opens. */
    static View clickStation(AutoStationActivity a, String name) throws Exception {
        // Waits until a marker for the station exists, then taps it through the overlay's
        // onMarkerClick, as the map would.
        waitFor(() -> markers(a).stream().anyMatch(m -> stationOf(m).equals(name)));
        Marker marker = markers(a).stream().filter(m -> stationOf(m).equals(name)).findFirst().get();
        overlay(a).onMarkerClick(marker);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment && f.isVisible()).reduce((x, y) -> y).get();
        return dialog.getView();
    }

    private static String stationOf(Marker m) {
        Object cluster = m.getObject();
        // A marker whose object is not a Cluster counts as no station.
        if (!(cluster instanceof Cluster)) {
            return "";
        }
        // Only the first item of a cluster is read, so a cluster of several stations is named
        // after its first. The name comes from the surface data when present, otherwise from the
        // other station bean.
        TextElementItem item = (TextElementItem) ((Cluster<?>) cluster).getClusterItems().get(0);
        return item.getSurfData() != null ? item.getSurfData().getName() : item.getDsStationBean().getStation_Name();
    }

    static <T extends Activity> T startNext(FragmentActivity from, Class<T> type) {
        // Consumes the next started intent, checks its target and builds that screen with the
        // intent, so its extras reach it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Field field(Class<?> c, String name) throws NoSuchFieldException {
        // getDeclaredField finds only fields declared on that class itself, not inherited ones,
        // and setAccessible lets private fields be read.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
