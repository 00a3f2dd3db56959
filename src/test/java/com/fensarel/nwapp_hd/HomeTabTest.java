/*
 * Drives the home tab of MainActivityE_HD under Robolectric's paused looper, comparing its views
 * with answers fetched from StandInServer through NetworkScreens.get. setUp starts the server and
 * deletes saved CityManage rows, so each test begins at the default place. showsPlace checks the
 * live weather, the 24-hour chart and the daily list for one coordinate. It is reused after a city
 * switch and after a refresh. Two tests rewrite a records file in the server's data directory to
 * change its answers and restore the original text in finally. The helper field reads private view
 * lists by reflection, and clickCity taps a county in the add-city grid.
 */
package com.fensarel.nwapp_hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.fensarel.nwapp_hd.bean.forecast.HourGrid;
import com.fensarel.nwapp_hd.cache.LocationCache;
import com.fensarel.nwapp_hd.citymanager.AddCityActivity;
import com.fensarel.nwapp_hd.citymanager.CityLatlngBean;
import com.fensarel.nwapp_hd.citymanager.CityManage;
import com.fensarel.nwapp_hd.citymanager.CityManagerActivity;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.DisplayUtil;
import com.fensarel.nwapp_hd.util.chart24hweather.Chart24hWeatherView;
import com.fensarel.nwapp_hd.util.chart24hweather.HourItem;
import com.fensarel.nwapp_hd.util.chart24hweather.PerHourData;
import com.fensarel.nwapp_hd.view.MultiLineRadioGroup;
import com.fensarel.nwapp_hd.view.identified.bean.ForecastDayWeather;
import com.fensarel.nwapp_hd.wh.HomeFragmentNew;
import com.fensarel.nwapp_hd.wh.MainActivityE_HD;
import com.fensarel.nwapp_hd.wh.UserDetailNewActivity;
import com.fensarel.nwapp_hd.wh.WHUserCenterActivity;
import com.fensarel.nwapp_hd.wh.Today24HourView;
import com.fensarel.nwapp_hd.wh.WeatherWHView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * The home tab (首页, the first tab) from the app's start for a logged-in user: the
 * stand-in's current weather, 24-hour chart with sunrise/sunset, daily forecast, warnings and
 * forecast maps for the default place (洪山区: the server knows no location for the user); a city
 * chosen in the city manager shows that place's values; pull-to-refresh reloads, and with no
 * warning in force the warning panel shows its empty state.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeTabTest {

    /** The default place as the tab asks for it (its coordinates are floats). */
    private static final float LAT = 30.513683f;
    /**
     * Declared as floats so the query in showsPlace carries the same float values the tab's own
     * request uses.
     */
    private static final float LON = 114.393450f;

    @Before
    public void setUp() {
        StandInServer.start();
        // Cities saved by an earlier test would stay in the LitePal database and shift the city
        // manager's list, which the first test indexes by position.
        LitePal.deleteAll(CityManage.class);
    }

    @Test
    public void defaultPlaceThenAChosenCity() throws Exception {
        // startLoggedIn opens the main screen for a logged-in user, and tab finds the fragment
        // under the given title.
        MainActivityE_HD home = MainScreen.startLoggedIn();
        HomeFragmentNew tab = (HomeFragmentNew) MainScreen.tab(home, "首页");
        View view = tab.getView();
        showsPlace(view, LAT, LON);
        assertEquals("武汉市 洪山区", NetworkScreens.text(view, R.id.address));

        // warnings: the province's of the last 3 days (asked in the app's clock) and at most 5 signals in force
        long now = System.currentTimeMillis();
        // The window runs from 3 days before now to now, in milliseconds, formatted as
        // yyyyMMddHHmmss like the tab's request.
        int province = NetworkScreens.get("/api/warn/getProvinceWarn?startTime="
                + DateUtils.format(now - 3 * 24 * 3600 * 1000L, "yyyyMMddHHmmss")
                + "&endTime=" + DateUtils.format(now, "yyyyMMddHHmmss")).getAsJsonArray().size();
        // The tab shows at most 5 signals, so the expected count is capped the same way; with 8
        // signals it expects 5.
        int signals = Math.min(5, NetworkScreens.get("/api/warn/getWarnData").getAsJsonArray().size());
        ViewGroup ticker = view.findViewById(R.id.warn_view);
        // The ticker holds one child per warning, so its count equals the province warnings plus
        // the capped signals.
        NetworkScreens.waitFor(() -> ticker.getChildCount() == province + signals);
        // A total of zero would make the count check pass on an empty ticker, so the data must
        // hold at least one warning.
        assertTrue(province + signals > 0);
        assertEquals(View.GONE, view.findViewById(R.id.iv_no_emergency).getVisibility());

        // the maps: 9 national pages, 3 provincial ones, the typhoon pictures; the pages get their images
        ViewPager china = view.findViewById(R.id.vp1);
        ViewPager hubei = view.findViewById(R.id.vp2);
        // Both the page counts and the first page's image are awaited, because the images load
        // after the adapters are set.
        NetworkScreens.waitFor(() -> china.getAdapter().getCount() == 9 && hubei.getAdapter().getCount() == 3
                && ((ImageView) china.getChildAt(0)).getDrawable() != null
                && ((ImageView) hubei.getChildAt(0)).getDrawable() != null);
        // swiping a map page checks its button
        china.setCurrentItem(2);
        hubei.setCurrentItem(1);
        MultiLineRadioGroup chinaTabs = view.findViewById(R.id.rg_china);
        // Swiping the national pager to page 2 must check the third radio button of its group.
        assertTrue(chinaTabs.getAllRadioButton(chinaTabs).get(2).isChecked());
        assertEquals(R.id.rb_china_hl2, ((RadioGroup) view.findViewById(R.id.rg_hb)).getCheckedRadioButtonId());
        ViewPager typhoon = view.findViewById(R.id.vp3);
        // The typhoon pager gets one page per picture the server lists.
        assertEquals(NetworkScreens.get("/api/forecast/forecastPicture/listMaxByAreaCode").getAsJsonArray().size(),
                typhoon.getAdapter().getCount());

        // the message list: the emergency notice, then the newest product
        NetworkScreens.waitFor(() -> view.findViewById(R.id.rl_weather).getVisibility() == View.VISIBLE);
        // the decision-service boards: the newest 天气公报, 气象信息专报 and 长江流域重要气象报告
        NetworkScreens.waitFor(() -> NetworkScreens.text(view, R.id.fish_board).startsWith("长江流域重要气象报告"));
        // The full title of the newest weather bulletin in the server's data is compared exactly.
        assertEquals("天气公报2025042816", NetworkScreens.text(view, R.id.weather_board));
        assertTrue(NetworkScreens.text(view, R.id.mete_board).startsWith("气象信息专报"));

        // the header: the user center of the logged-in user
        view.findViewById(R.id.user_detail).performClick();
        // The intent is taken from the shadow's queue of started activities, so the next call
        // returns the next one.
        Intent centre = shadowOf(home).getNextStartedActivity();
        assertEquals(WHUserCenterActivity.class.getName(), centre.getComponent().getClassName());
        // its account details, and the back arrows of both close them
        WHUserCenterActivity user = Robolectric.buildActivity(WHUserCenterActivity.class, centre).setup().get();
        user.findViewById(R.id.user_detail).performClick();
        UserDetailNewActivity detail = Robolectric.buildActivity(UserDetailNewActivity.class,
                shadowOf(user).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.back).performClick();
        user.findViewById(R.id.back).performClick();
        // Each back arrow finishes its own screen; both must be finishing after the two taps.
        assertTrue(detail.isFinishing() && user.isFinishing());

        // another place: 宜昌, added and chosen in the city manager the address opens
        view.findViewById(R.id.address).performClick();
        // The address opens the city manager for a result; request is kept so the result can be
        // delivered back to home.
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        CityManagerActivity manager = Robolectric.buildActivity(CityManagerActivity.class, request).setup().get();
        manager.findViewById(R.id.tv_add_city).performClick();
        AddCityActivity add = Robolectric.buildActivity(AddCityActivity.class,
                shadowOf(manager).getNextStartedActivityForResult().intent).setup().get();
        // The county is tapped twice; the result the add screen sets after both taps is what the
        // manager receives next.
        clickCity(add, "宜昌");
        clickCity(add, "宜昌");
        // Hands the add screen's result code and intent to the manager as if AddCityActivity had
        // returned.
        shadowOf(manager).receiveResult(new Intent(manager, AddCityActivity.class),
                shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        ListView cities = manager.findViewById(R.id.lv_city);
        // Position 1 is the city just added; choosing it finishes the manager with RESULT_OK.
        cities.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(manager).getResultCode());
        // the two stations' humidity always differs, their rounded temperatures not at every hour
        String before = NetworkScreens.text(view, R.id.temp) + NetworkScreens.text(view, R.id.tv_hum_desc);
        // Delivers the manager's result to home under the original request, which triggers the
        // reload for the new place.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, shadowOf(manager).getResultIntent());

        // The chosen city is stored as the default, and its coordinates drive the second check.
        com.fensarel.nwapp_hd.cache.DefaultCity chosen = LocationCache.getDefaultCity();
        // the chosen city has no city part: "" + " " + its name
        assertEquals(" 宜昌", NetworkScreens.text(view, R.id.address));
        // Narrowing to float and widening back inside showsPlace reproduces the coordinate text a
        // float-based request would carry.
        showsPlace(view, (float) chosen.getLat(), (float) chosen.getLon());
        assertNotEquals(before, NetworkScreens.text(view, R.id.temp) + NetworkScreens.text(view, R.id.tv_hum_desc));
    }

    @Test
    public void pullToRefreshReloadsAndNoWarningInForceShowsTheEmptyPanel() throws Exception {
        MainActivityE_HD home = MainScreen.startLoggedIn();
        View view = MainScreen.tab(home, "首页").getView();
        ViewGroup ticker = view.findViewById(R.id.warn_view);
        // The ticker must first be filled, so that an emptied ticker later shows a change.
        NetworkScreens.waitFor(() -> ticker.getChildCount() > 0);

        // every warning ends or ages out of the 3-day window, then the user pulls to refresh
        Path file = StandInServer.start().data().dir().resolve("records/warnings.json");
        String kept = Files.readString(file, StandardCharsets.UTF_8);
        try {
            JsonObject warnings = JsonParser.parseString(kept).getAsJsonObject();
            for (JsonElement w : warnings.getAsJsonArray("signals")) {
                JsonObject o = w.getAsJsonObject();
                // Setting the issue time to validHours×60+30 minutes ago makes each signal expire
                // 30 minutes ago; for validHours 6 that is 390 minutes.
                o.addProperty("issuedMinutesAgo", o.get("validHours").getAsDouble() * 60 + 30);
            }
            for (JsonElement w : warnings.getAsJsonArray("province")) {
                // Four days ago lies outside the 3-day window that the tab asks for.
                w.getAsJsonObject().addProperty("issuedMinutesAgo", 4 * 24 * 60);
            }
            Files.writeString(file, warnings.toString(), StandardCharsets.UTF_8);
            // Confirms the rewritten file already yields no signal before the tab reloads.
            assertEquals(0, NetworkScreens.get("/api/warn/getWarnData").getAsJsonArray().size());

            SwipeRefreshLayout swipe = view.findViewById(R.id.swiperefreshlayout);
            // The refresh listener is read from SwipeRefreshLayout's private mListener field so
            // that onRefresh can be called directly instead of simulating a swipe gesture.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            // Refreshing is switched on first, so the later isRefreshing check shows that the
            // reload itself turns it off.
            swipe.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();

            NetworkScreens.waitFor(() -> view.findViewById(R.id.iv_no_emergency).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, view.findViewById(R.id.warn_view).getVisibility());
            // The warning count text shows zero inside full-width parentheses.
            assertEquals("（0条）", NetworkScreens.text(view, R.id.tv_warn_num));
            assertFalse(swipe.isRefreshing());
            // The same refresh also reloads the live weather and forecasts of the default place.
            showsPlace(view, LAT, LON);
        } finally {
            Files.writeString(file, kept, StandardCharsets.UTF_8);
        }
    }

    /** The other 24-hour chart: a day of one temperature puts its points on the curve's lowest line, not over the top edge. */
    @Test
    @SuppressWarnings("unchecked")
    public void aDayOfOneTemperatureKeepsTheCurveInItsBand() {
        Context context = ApplicationProvider.getApplicationContext();
        // The chart is built and drawn alone, outside any layout.
        Chart24hWeatherView chart = new Chart24hWeatherView(context);
        List<PerHourData> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            // All 24 hours share 20 degrees, so the temperature range is zero.
            hours.add(new PerHourData(20, 0, -1, i + "时"));
        }
        chart.setData(hours);
        // Drawing on a 100×100 bitmap makes the chart compute each hour's point.
        chart.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        // Integer math multiplies before dividing: if dip2px gives 140 and 20, the result is
        // 120×2/3 = 80.
        int lowest = (DisplayUtil.dip2px(context, 140) - DisplayUtil.dip2px(context, 20)) * 2 / 3;
        for (HourItem h : (List<HourItem>) field(chart, "listItems")) {
            assertEquals(lowest, h.tempPoint.y);
        }
    }

    /** The tab shows the stand-in's live weather, hourly and daily forecast of this point. */
    private static void showsPlace(View view, float lat, float lon) throws Exception {
        // Widening a float gives its binary value, so the query holds more digits than the float
        // literal, for example for 30.513683f.
        String at = "lat=" + (double) lat + "&lon=" + (double) lon;
        JsonObject live = NetworkScreens.get("/api/current/weatherGrid?" + at).getAsJsonObject().getAsJsonObject("result");
        // Math.round rounds half up, so 21.5 is shown as "22℃" and -0.5 as "0℃".
        String temp = Math.round(live.getAsJsonObject("main").get("temperature").getAsDouble()) + "℃";
        // The humidity text ends in "% " with a trailing space, and the comparison needs it.
        String hum = live.getAsJsonObject("main").get("humidity").getAsInt() + "% ";
        NetworkScreens.waitFor(() -> temp.equals(NetworkScreens.text(view, R.id.temp))
                && hum.equals(NetworkScreens.text(view, R.id.tv_hum_desc)));
        String weather = live.getAsJsonObject("weather").get("weatherMsg").getAsString();
        // Only 阴 and 晴 get 天 appended; any other weather text is shown as it stands.
        assertEquals("阴".equals(weather) || "晴".equals(weather) ? weather + "天" : weather, NetworkScreens.text(view, R.id.tv_weather));
        // station time is UTC: shown 8 h later
        assertEquals(LocalDateTime.parse(live.get("dtstr").getAsString(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
                .plusHours(8).format(DateTimeFormatter.ofPattern("MM月dd日 HH:mm")) + "更新", NetworkScreens.text(view, R.id.tv_time_new));

        // the 24-hour chart: the forecast hours (the first one may carry the live values) and the sun
        JsonArray hours = NetworkScreens.get("/api/forecast/oneHourGrid?" + at).getAsJsonObject().getAsJsonArray("list");
        // Sunrise and sunset are asked for the current day in yyyy-MM-dd.
        JsonObject sun = NetworkScreens.get("/api/current/getSunRiseSunSet?" + at + "&time="
                + DateUtils.formatNow("yyyy-MM-dd")).getAsJsonObject().getAsJsonObject("result");
        Today24HourView chart = view.findViewById(R.id.hour_view);
        // The count and the second hour's temperature are awaited together, so a chart still
        // holding the previous place's hours does not pass.
        NetworkScreens.waitFor(() -> sun.get("sunrise").getAsString().equals(chart.getSunRise())
                && hours.size() == ((List<?>) field(chart, "listItems")).size()
                && hours.get(1).getAsJsonObject().get("temperature").getAsString()
                .equals(((List<HourGrid>) field(chart, "listItems")).get(1).getTemperature()));
        assertEquals(sun.get("sunset").getAsString(), chart.getSunSet());

        // the daily forecast from today on (the answer's first day, yesterday, is left out)
        JsonObject daily = NetworkScreens.get("/api/forecast/dailyGrid?" + at).getAsJsonObject();
        JsonArray days = daily.getAsJsonArray("list");
        WeatherWHView week = view.findViewById(R.id.rv_week_weather);
        // Index 1 of the answer is today, and it must appear at index 0 of the view's list.
        JsonObject today = days.get(1).getAsJsonObject();
        NetworkScreens.waitFor(() -> days.size() - 1 == ((List<?>) field(week, "dataList")).size()
                && today.getAsJsonObject("main").get("temp_max").getAsString()
                .equals(((List<ForecastDayWeather>) field(week, "dataList")).get(0).getMain().getTemp_max()));
        ForecastDayWeather first = ((List<ForecastDayWeather>) field(week, "dataList")).get(0);
        assertEquals(today.get("dt").getAsLong(), first.getDt());
        assertEquals(today.getAsJsonObject("weatherDay").get("weatherDayCode").getAsInt(), first.getWeatherDay().getWeatherDayCode());
        // Characters 11 to 15 of a yyyy-MM-dd HH:mm:ss string are its HH:mm part.
        assertEquals("更新时间:" + daily.get("updateTime").getAsString().substring(11, 16), NetworkScreens.text(view, R.id.time));
    }

    /**
     * getDeclaredField searches only the runtime class, not its superclasses; any reflection
     * failure becomes an AssertionError.
     */
    private static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Taps the grid item whose county equals name; if none matches, the failure lists every county
     * seen.
     */
    private static void clickCity(AddCityActivity add, String name) {
        GridView grid = add.findViewById(R.id.gv_add_city);
        ListAdapter adapter = grid.getAdapter();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            String county = ((CityLatlngBean) adapter.getItem(i)).getCounty();
            if (name.equals(county)) {
                grid.performItemClick(null, i, i);
                return;
            }
            names.append(county).append(' ');
        }
        throw new AssertionError(name + " not in the grid: " + names);
    }

    @Test
    public void anEmergencyResponseShowsAgainOnARefreshAfterOneWithout() throws Exception {
        MainActivityE_HD home = MainScreen.startLoggedIn();
        View view = MainScreen.tab(home, "首页").getView();
        // The emergency row must show the filename of the first entry of the emergency answer.
        View row = view.findViewById(R.id.ll_data3);
        String newest = NetworkScreens.get("/api/serviceproduct/emergencyByDecision").getAsJsonArray()
                .get(0).getAsJsonObject().get("filename").getAsString();
        NetworkScreens.waitFor(() -> newest.equals(NetworkScreens.text(view, R.id.dept2)));
        SwipeRefreshLayout swipe = view.findViewById(R.id.swiperefreshlayout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The listener is kept, so the same refresh can be triggered twice.
        SwipeRefreshLayout.OnRefreshListener refresh = (SwipeRefreshLayout.OnRefreshListener) listener.get(swipe);

        // a pull to refresh while none is in force hides the row; the next, once one is issued, shows it again
        Path file = StandInServer.start().data().dir().resolve("records/products.json");
        String kept = Files.readString(file, StandardCharsets.UTF_8);
        try {
            // The replacement matches only this exact spacing of the catalog entry, so a file
            // formatted another way is left unchanged and the wait below times out.
            Files.writeString(file, kept.replace("\"catalog\": \"应急响应\"", "\"catalog\": \"无\""), StandardCharsets.UTF_8);
            refresh.onRefresh();
            NetworkScreens.waitFor(() -> row.getVisibility() == View.GONE);
        } finally {
            // The original text is back before the second refresh, so that refresh finds the
            // emergency response again.
            Files.writeString(file, kept, StandardCharsets.UTF_8);
        }
        refresh.onRefresh();
        NetworkScreens.waitFor(() -> row.getVisibility() == View.VISIBLE);
        // The shown filename is again the newest one, not left over from before the hidden
        // refresh.
        assertEquals(newest, NetworkScreens.text(view, R.id.dept2));
    }
}
