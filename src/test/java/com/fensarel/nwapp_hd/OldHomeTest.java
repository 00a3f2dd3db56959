/*
 * Runs the older home screen, MainActivity, under Robolectric against the local server that
 * StandInServer.start() brings up, and checks what it shows against that server's own answers.
 * setUp saves two cities and a signed-in user, so each test starts with the same pages and
 * session. The tests follow the city pages, the emergency notices, the menu grid into its hubs and
 * their child screens, the sign-outs for a missing menu or a changed phone id, the token renewal
 * started by the alarm receiver, and a touch on the ten-day chart. The private helpers find pages
 * and lists and read rows by binding them directly.
 */
package com.fensarel.nwapp_hd;

import static com.fensarel.nwapp_hd.NetworkScreens.get;
import static com.fensarel.nwapp_hd.NetworkScreens.text;
import static com.fensarel.nwapp_hd.NetworkScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.fensarel.nwapp_hd.bean.FindAreaByLatLon;
import com.fensarel.nwapp_hd.cache.LocationCache;
import com.fensarel.nwapp_hd.adapter.MainLiveAdapter;
import com.fensarel.nwapp_hd.adapter.MainMenuAdapter;
import com.fensarel.nwapp_hd.bean.MainMenuResponse;
import com.fensarel.nwapp_hd.bean.user.UserEntity;
import com.fensarel.nwapp_hd.citymanager.CityManage;
import com.fensarel.nwapp_hd.citymanager.WeatherDBOperate;
import com.fensarel.nwapp_hd.forecast.SingleProductActivity;
import com.fensarel.nwapp_hd.hd.act.CommonProductActivity;
import com.fensarel.nwapp_hd.hd.act.MainClimateForecastActivity;
import com.fensarel.nwapp_hd.hd.act.MainEnvironmentMetroActivity;
import com.fensarel.nwapp_hd.hd.act.MainLiveActivity;
import com.fensarel.nwapp_hd.hd.act.MainLiveOtherActivity;
import com.fensarel.nwapp_hd.hd.act.MainLiveVideoActivity;
import com.fensarel.nwapp_hd.hd.act.MainLiveWarnActivity;
import com.fensarel.nwapp_hd.hd.act.MainMetroPubActivity;
import com.fensarel.nwapp_hd.hd.act.MainProfessionMetroActivity;
import com.fensarel.nwapp_hd.hd.act.MainSpecialServiceActivity;
import com.fensarel.nwapp_hd.hd.act.MainTrafficActivity;
import com.fensarel.nwapp_hd.hd.act.MainWatershedActivity;
import com.fensarel.nwapp_hd.hd.act.MainWeatherForecastActivity;
import com.fensarel.nwapp_hd.hd.act.PdfActivity;
import com.fensarel.nwapp_hd.live.traffic.TyphoonActivity;
import com.fensarel.nwapp_hd.receiver.AlarmssReceiver;
import com.fensarel.nwapp_hd.service.TokenService;
import com.fensarel.nwapp_hd.user.login.LoginActivity;
import com.fensarel.nwapp_hd.util.DateUtils;
import com.fensarel.nwapp_hd.util.SpUtil;
import com.fensarel.nwapp_hd.view.TextNoticeView;
import com.fensarel.nwapp_hd.wh.GridViewMainAdapter;
import com.fensarel.nwapp_hd.wh.MainFragmentAdapter;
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
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/** The older home MainActivity and its hubs, as Android starts them. */
@RunWith(RobolectricTestRunner.class)
public class OldHomeTest {
    /**
     * Latitude and longitude pairs. Index 0 is saved as 武汉 and index 1 as 宜昌, and page i of the
     * pager is expected to show pair i. NORMALS is indexed the same way, with the name at i and
     * the id at i + 2.
     */
    private static final double[][] CITIES = {{30.58, 114.30}, {30.69, 111.29}};
    /** The stations with climate normals nearest the cities: names, then ids. */
    private static final String[] NORMALS = {"洪山", "宜昌", "57496", "57461"};
    private Context context;

    @Before
    public void setUp() {
        // The same call is made again in theAlarmRenewsTheTokenAsTheHomeScreenDoes to reach the
        // server's token records.
        StandInServer.start();
        context = ApplicationProvider.getApplicationContext();
        // Clearing the saved cities first leaves exactly the two saved below, which is why the
        // pager is expected to hold 2 pages.
        LitePal.deleteAll(CityManage.class);
        saveCity("武汉", CITIES[0]);
        saveCity("宜昌", CITIES[1]);
        // The user is stored both as an entity and as separate id, name, login and uuid values.
        // anAccountSignedInOnAnotherPhoneIsSentToLogin later changes only the uuid to make the
        // home screen sign out.
        UserEntity user = new UserEntity();
        user.setId(3001);
        user.setUsername("13800003001");
        user.setAdminCode("420100");
        SpUtil.setUserEntity(context, user);
        SpUtil.setUserid(context, "3001");
        SpUtil.setUserName(context, "13800003001");
        SpUtil.setIsLogin(context);
        SpUtil.saveUuid(context, "phone-of-3001");
    }

    @Test
    public void twoSavedCitiesWithTheirForecastsAndTheMenusHubs() throws Exception {
        // The cached location is in 洪山区. The history line on both pages is expected to name 武汉's
        // station, not the page's own city.
        LocationCache.put(new FindAreaByLatLon(30.51f, 114.39f, "湖北省", "武汉市", "洪山区", "420111"));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager vp = home.findViewById(R.id.vp);
        assertEquals(2, vp.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            View page = page(vp, i);
            // Double.toString gives the query text, so for i = 1 this is "?lat=30.69&lon=111.29",
            // and for i = 0 the longitude prints as 114.3.
            String q = "?lat=" + CITIES[i][0] + "&lon=" + CITIES[i][1];
            // Expected values are read from the same endpoints the app uses, so the test never
            // holds its own copy of the weather.
            JsonObject now = get("/api/current/weatherGrid" + q).getAsJsonObject().getAsJsonObject("result");
            // Waits until both the temperature and the hourly list have arrived, because the
            // checks that follow read both.
            waitFor(() -> text(page, R.id.tv_temperature).length() > 0 && hours(page).getAdapter() != null);
            // The shown temperature is the server's value as a Java double followed by ℃, so 18
            // from the server shows as "18.0℃".
            assertEquals(now.getAsJsonObject("main").get("temperature").getAsDouble() + "℃", text(page, R.id.tv_temperature));
            // the history line of the located city: yesterday at its station
            waitFor(() -> text(page, R.id.tv_history_weather).startsWith("武汉站昨日"));
            // the comparison with yesterday; its click shows the nearest station's climate normals
            String compare = get("/api/current/CompareYestodayweather" + q).getAsJsonObject().get("data").getAsString();
            waitFor(() -> compare.equals(text(page, R.id.tv_temp_compare)));
            // Clicking before the fragment's historyStr is set would open the dialog without its
            // data, so the wait comes first.
            MainFragment fragment = (MainFragment) ((MainFragmentAdapter) vp.getAdapter()).getItem(i);
            waitFor(() -> fragment.historyStr != null);
            page.findViewById(R.id.tv_temp_compare).performClick();
            String climate = text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_same_term_tv);
            // For page 0 this looks for "洪山站(57496)" in the dialog text.
            assertTrue(climate, climate.contains(NORMALS[i] + "站(" + NORMALS[i + 2] + ")"));
            assertTrue(climate, climate.contains("累年月平均气温" + monthlyMeanTemperature(NORMALS[i + 2]) + "℃"));

            // the stand-in's next 24 hours, with 日出 and 日落 rows after the hours they fall in
            JsonArray hours = get("/api/forecast/oneHourGrid" + q).getAsJsonObject().getAsJsonArray("list");
            JsonObject sun = get("/api/current/getSunRiseSunSet" + q + "&time=" + DateUtils.formatNow("yyyy-MM-dd"))
                    .getAsJsonObject().getAsJsonObject("result");
            RecyclerView rv = hours(page);
            // The two extra rows are the 日出 and 日落 rows added to the server's hourly list.
            assertEquals(hours.size() + 2, rv.getAdapter().getItemCount());
            String sunrise = sun.get("sunrise").getAsString();
            // The sunrise row is the one whose time cell equals the server's sunrise string
            // exactly. The row before it must be in the same hour, for example "05…" before
            // "05:48", unless sunrise falls in hour "00".
            int at = rowOf(rv, R.id.tv_time, sunrise);
            assertEquals("日出", row(rv, at, R.id.tv_temp));
            assertTrue(row(rv, at - 1, R.id.tv_time).startsWith(sunrise.substring(0, 2)) || "00".equals(sunrise.substring(0, 2)));
            assertEquals("日落", row(rv, rowOf(rv, R.id.tv_time, sun.get("sunset").getAsString()), R.id.tv_temp));

            // the day tab: the stand-in's daily forecast, ten days and more
            JsonArray daily = get("/api/forecast/dailyGrid" + q).getAsJsonObject().getAsJsonArray("list");
            int days = daily.size();
            assertTrue(days >= 10);
            // The click is repeated inside the wait because the daily data may load after the
            // first click. The loop ends once the list has switched to one row per day.
            waitFor(() -> {
                page.findViewById(R.id.rl_day_forecast).performClick();
                return rv.getAdapter().getItemCount() == days;
            });
            page.findViewById(R.id.rl_hour_forecast).performClick();
            // Switching back to hours must restore the same count, with both sun rows again.
            assertEquals(hours.size() + 2, rv.getAdapter().getItemCount());

            // the 10-day forecast screen of the page's place: today first (yesterday, with no forecast, left out)
            page.findViewById(R.id.ll_forecast10day).performClick();
            // startNext takes the activity that the click started and builds it.
            WeatherActivity tenDays = NetworkScreens.startNext(home, WeatherActivity.class);
            waitFor(() -> tenDays.findViewById(R.id.tv_daily_nodata).getVisibility() == View.INVISIBLE);
            // The daily list starts with yesterday, which has no forecast, so index 1 is today and
            // the screen's summary must end with its "min～max℃".
            JsonObject today = daily.get(1).getAsJsonObject().getAsJsonObject("main");
            assertTrue(text(tenDays.getWindow().getDecorView(), R.id.tv_daily_desc).endsWith(
                    today.get("temp_min").getAsString() + "～" + today.get("temp_max").getAsString() + "℃"));
        }
        // Different temperatures on the two pages show that each page used its own coordinates.
        assertNotEquals(text(page(vp, 0), R.id.tv_temperature), text(page(vp, 1), R.id.tv_temperature));
        vp.setCurrentItem(1);
        // The address title follows the pager's current page, here the second saved city.
        assertEquals("宜昌", text(home.getWindow().getDecorView(), R.id.tv_address));

        // the emergency notices, newest first; a tap opens the notice's PDF
        JsonObject newest = get("/api/serviceproduct/emergency").getAsJsonArray().get(0).getAsJsonObject();
        TextNoticeView notices = home.findViewById(R.id.tv_emergency_notice);
        waitFor(() -> notices.getChildCount() == 2 && home.findViewById(R.id.ll_emergency).getVisibility() == View.VISIBLE);
        TextView first = (TextView) notices.getChildAt(0);
        // The notice title is the file name up to its first dot, so "a.b.pdf" would show as "a".
        assertEquals(newest.get("filename").getAsString().split("\\.")[0], first.getText().toString());
        first.performClick();
        PdfActivity pdf = NetworkScreens.startNext(home, PdfActivity.class);
        assertEquals(newest.get("forecastProduct").getAsString(), pdf.getIntent().getStringExtra("path"));

        // the grid is the user's model; each hub entry opens its hub listing the entry's children
        RecyclerView menu = home.findViewById(R.id.menu_rv);
        waitFor(() -> menu.getAdapter() instanceof MainMenuAdapter);
        // The menu the app cached for the user is the model the grid is checked against.
        MainMenuResponse model = SpUtil.getModel(context);
        assertEquals(9, menu.getAdapter().getItemCount());
        // A measure and layout pass is needed before findViewHolderForAdapterPosition can return
        // holders. Without it the clicks below would find none.
        menu.measure(0, 0);
        menu.layout(0, 0, 1080, 1920);
        // Maps a menu entry's path to the hub it must open. Entries with other paths are not
        // clicked.
        Map<String, Class<? extends Activity>> hubs = new LinkedHashMap<>();
        hubs.put("profession", MainSpecialServiceActivity.class);
        hubs.put("live", MainLiveActivity.class);
        hubs.put("forecast", MainWeatherForecastActivity.class);
        hubs.put("decision", MainMetroPubActivity.class);
        hubs.put("climateprediction", MainClimateForecastActivity.class);
        Activity live = null;
        // Adapter position i is assumed to be model entry i. Each matched hub must list exactly
        // that entry's children.
        for (int i = 0; i < model.resultData.size(); i++) {
            MainMenuResponse.Data entry = model.resultData.get(i);
            if (hubs.containsKey(entry.path)) {
                menu.findViewHolderForAdapterPosition(i).itemView.performClick();
                Activity hub = NetworkScreens.startNext(home, hubs.get(entry.path));
                assertEquals(entry.path, entry.children.size(), children(hub).getAdapter().getItemCount());
                if ("live".equals(entry.path)) {
                    live = hub;
                }
            }
        }
        // a hub's child opens its screen
        RecyclerView liveChildren = children(live);
        liveChildren.measure(0, 0);
        liveChildren.layout(0, 0, 1080, 1920);
        int typhoon = rowOf(liveChildren, R.id.tv, "台风路径");
        liveChildren.findViewHolderForAdapterPosition(typhoon).itemView.performClick();
        assertEquals("台风路径", NetworkScreens.startNext(live, TyphoonActivity.class).getIntent().getStringExtra("title"));
    }

    @Test
    public void hubsNothingInTheMenuOpensStartAsAndroidStartsThem() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Hubs read the cached menu, and aHubWithNoCachedMenuSignsOut shows that without it a hub
        // signs out. So the home screen must have stored the menu first.
        waitFor(() -> SpUtil.getModel(context) != null);
        // the model's dec_trhiwy and dec_warn children
        Map<Class<? extends Activity>, Integer> listing = new LinkedHashMap<>();
        listing.put(MainLiveVideoActivity.class, 1);
        listing.put(MainLiveWarnActivity.class, 1);
        for (Map.Entry<Class<? extends Activity>, Integer> e : listing.entrySet()) {
            Activity hub = Robolectric.buildActivity(e.getKey(), new Intent(home, e.getKey())).setup().get();
            assertEquals(e.getKey().getSimpleName(), (int) e.getValue(), children(hub).getAdapter().getItemCount());
        }
        // These hubs are only checked for starting without finishing.
        Class<?>[] tiles = {MainTrafficActivity.class, MainEnvironmentMetroActivity.class, MainWatershedActivity.class,
                MainProfessionMetroActivity.class, MainLiveOtherActivity.class};
        for (Class<?> c : tiles) {
            @SuppressWarnings("unchecked")
            Activity hub = Robolectric.buildActivity((Class<Activity>) c, new Intent(home, c)).setup().get();
            assertFalse(c.getSimpleName(), hub.isFinishing());
        }
        // The watershed screen's first button must open CommonProductActivity, with the product
        // named in the "name" extra.
        MainWatershedActivity watershed = Robolectric.buildActivity(MainWatershedActivity.class).setup().get();
        watershed.findViewById(R.id.ll_cjly_pre).performClick();
        Intent product = shadowOf(watershed).getNextStartedActivity();
        assertEquals(CommonProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("长江流域天气公报", product.getStringExtra("name"));
        MainClimateForecastActivity climate = Robolectric.buildActivity(MainClimateForecastActivity.class).setup().get();
        RecyclerView rv = children(climate);
        // Laid out as with the menu so that the row's holder exists for the click.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(rowOf(rv, R.id.tv, "年气候预测")).itemView.performClick();
        SingleProductActivity year = NetworkScreens.startNext(climate, SingleProductActivity.class);
        assertEquals("年气候预测", year.getIntent().getStringExtra("title"));
    }

    /** The menu grid made from a hub entry's children (实况信息's, as the menu gives them) shows them by name. */
    @Test
    public void aMenuGridOfAHubsChildrenShowsThem() {
        MainMenuResponse.Data.Child typhoon = new MainMenuResponse.Data.Child();
        typhoon.name = "台风路径";
        typhoon.path = "typhoon";
        MainMenuResponse.Data.Child surf = new MainMenuResponse.Data.Child();
        surf.name = "地面自动站";
        surf.path = "surf";
        // A bare activity hosts the grid, so only GridViewMainAdapter's binding is exercised.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        GridView grid = new GridView(a);
        grid.setAdapter(new GridViewMainAdapter(Arrays.asList(typhoon, surf)));
        a.setContentView(grid);
        // Running the main looper lets the layout pass happen that creates the grid's child views.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid.getChildCount());
        assertEquals("地面自动站", text(grid.getChildAt(1), R.id.tv_name));
    }

    @Test
    public void aHubWithNoCachedMenuSignsOut() throws Exception {
        // No home screen ran in this test, so there is no cached menu. The hub must finish, open
        // LoginActivity and clear the stored user.
        MainLiveActivity live = Robolectric.buildActivity(MainLiveActivity.class).setup().get();
        waitFor(live::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
        assertNull(SpUtil.getUserEntity(context));
    }

    @Test
    public void anAccountSignedInOnAnotherPhoneIsSentToLogin() throws Exception {
        // With the uuid from setUp the home screen stays open once its menu has loaded.
        MainActivity same = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ((RecyclerView) same.findViewById(R.id.menu_rv)).getAdapter() != null);
        assertFalse(same.isFinishing());

        // Only the phone id changes. The same user with a different uuid is expected to be sent to
        // login, with the stored user cleared.
        SpUtil.saveUuid(context, "this-phone");
        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(other::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        assertNull(SpUtil.getUserEntity(context));
    }

    @Test
    public void theAlarmRenewsTheTokenAsTheHomeScreenDoes() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home screen obtains a token on start. The wait holds until it is stored.
        waitFor(() -> !SpUtil.getToken(context).isEmpty());
        String first = SpUtil.getToken(context);
        // The server's record of the token ties it to user 3001, the user saved in setUp.
        assertEquals("3001", StandInServer.start().tokens().find(first).userId());

        // the alarm's broadcast (nothing in the app sets the alarm)
        context.sendBroadcast(new Intent(context, AlarmssReceiver.class));
        // Idling delivers the broadcast, and the receiver then starts TokenService.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf((Application) context).getNextStartedService();
        assertEquals(TokenService.class.getName(), started.getComponent().getClassName());
        // handleIntent runs the service's work synchronously, so the new token is stored by the
        // next line.
        Robolectric.buildIntentService(TokenService.class, started).handleIntent();
        String renewed = SpUtil.getToken(context);
        // Renewal must replace the token with a new one that is still recorded for the same user,
        // with app type 决策版.
        assertNotEquals(first, renewed);
        assertEquals("3001", StandInServer.start().tokens().find(renewed).userId());
        assertEquals("决策版", StandInServer.start().tokens().find(renewed).appType());
    }

    private static View page(ViewPager vp, int i) {
        // The adapter's fragment for page i is read through its view, so this works only after the
        // fragment's view exists.
        return ((MainFragmentAdapter) vp.getAdapter()).getItem(i).getView();
    }

    private static RecyclerView hours(View page) {
        return page.findViewById(R.id.rv_weather);
    }

    private static RecyclerView children(Activity hub) {
        // Hub layouts use either rv_main_menu or rv for the children list. Each hub's list must
        // use MainLiveAdapter.
        RecyclerView rv = hub.findViewById(R.id.rv_main_menu);
        if (rv == null) {
            rv = hub.findViewById(R.id.rv);
        }
        assertTrue(rv.getAdapter() instanceof MainLiveAdapter);
        return rv;
    }

    /** A row's text as the adapter binds it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String row(RecyclerView rv, int position, int id) {
        // A fresh holder is created and bound, so rows can be read whether or not they are on
        // screen and without any layout pass.
        RecyclerView.Adapter adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return text(holder.itemView, id);
    }

    /**
     * Linear scan that returns the first row whose view with the given id shows the value, or
     * fails the test if none does.
     */
    private static int rowOf(RecyclerView rv, int id, String value) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            if (value.equals(row(rv, i, id))) {
                return i;
            }
        }
        throw new AssertionError("no row " + value);
    }

    /** This month's mean temperature of a station in the stand-in's climate-normals record. */
    private static double monthlyMeanTemperature(String sid) throws Exception {
        // Reads the server's record file by a path relative to the working directory, which must
        // be the project root.
        String rec = new String(Files.readAllBytes(Paths.get("stubs/server/data/records/climate-normals.json")), StandardCharsets.UTF_8);
        for (JsonElement n : JsonParser.parseString(rec).getAsJsonObject().getAsJsonArray("normals")) {
            if (sid.equals(n.getAsJsonObject().get("sid").getAsString())) {
                // The "temp" array is indexed by month minus one, so in March it is index 2.
                return n.getAsJsonObject().getAsJsonArray("temp").get(LocalDate.now().getMonthValue() - 1).getAsDouble();
            }
        }
        throw new AssertionError("no normals of " + sid);
    }

    private static void saveCity(String name, double[] at) {
        CityManage city = new CityManage();
        city.setCityName(name);
        city.setLat(at[0]);
        city.setLon(at[1]);
        // Cities are saved as 湖北 cities with weather code "0".
        city.setHubei(true);
        city.setWeatherCode("0");
        WeatherDBOperate.getInstance().saveCityManage(city);
    }

    @Test
    public void aTouchEndingPastTheLastDayOfTheTenDayChartKeepsTheDayShown() throws Exception {
        // lat and lon go in as floats, and num 1 selects which day the screen starts on.
        WeatherActivity tenDays = Robolectric.buildActivity(WeatherActivity.class, new Intent()
                .putExtra("lat", (float) CITIES[0][0]).putExtra("lon", (float) CITIES[0][1]).putExtra("num", 1)).setup().get();
        View screen = tenDays.getWindow().getDecorView();
        waitFor(() -> text(screen, R.id.tv_daily_desc).length() > 0);
        String today = text(screen, R.id.tv_daily_desc);
        View chart = tenDays.findViewById(R.id.chart_daily_weather);
        // The touch goes down inside the chart and comes up one pixel past its right edge. The
        // shown day's text must stay as it was.
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, chart.getWidth() + 1, 10, 0));
        assertEquals(today, text(screen, R.id.tv_daily_desc));
    }
}
