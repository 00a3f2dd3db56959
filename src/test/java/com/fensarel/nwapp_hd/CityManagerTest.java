package com.fensarel.nwapp_hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fensarel.nwapp_hd.bean.db.City;
import com.fensarel.nwapp_hd.citymanager.AddCityActivity;
import com.fensarel.nwapp_hd.citymanager.CityLatlngBean;
import com.fensarel.nwapp_hd.citymanager.CityManage;
import com.fensarel.nwapp_hd.citymanager.CityManagerActivity;
import com.fensarel.nwapp_hd.citymanager.SelectCityActivity;
import com.fensarel.nwapp_hd.wh.MainActivityE_HD;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The city manager as the home tab opens it: add a city through the add-city grid (宜昌 → 西陵区),
 * choose it and get its weather on the home tab, delete it, and locate again without a position
 * (the home tab falls back to 洪山区).
 */
@RunWith(RobolectricTestRunner.class)
public class CityManagerTest {

    @Before
    public void setUp() {
        StandInServer.start();
        LitePal.deleteAll(CityManage.class);
    }

    @Test
    public void chooseANewCityOnTheHomeTabThenDeleteItAndLocateAgain() throws Exception {
        MainActivityE_HD home = MainScreen.startLoggedIn();
        View tab = MainScreen.tab(home, "首页").getView();
        TextView address = tab.findViewById(R.id.address);
        // no position on the host: the home tab shows 洪山区
        String hongshan = live(30.513683, 114.393450);
        String xiling = live(30.702, 111.295);
        assertNotEquals(hongshan, xiling);
        NetworkScreens.waitFor(() -> hongshan.equals(shown(tab)));
        assertEquals("武汉市 洪山区", address.getText().toString());

        // 添加城市: 宜昌 → 西陵区
        address.performClick();
        CityManagerActivity manager = NetworkScreens.startNext(home, CityManagerActivity.class);
        ListView list = manager.findViewById(R.id.lv_city);
        assertEquals(1, list.getAdapter().getCount());
        AddCityActivity add = openAddCity(manager);
        clickCity(add, "宜昌");
        clickCity(add, "西陵区");
        assertTrue(add.isFinishing());
        returnResult(manager, add, AddCityActivity.class);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("西陵区", rowText(list, 1));

        // the same city again: the grid stays with a toast
        AddCityActivity again = openAddCity(manager);
        // 更多城市 → 湖北's cities: the back key goes up to the provinces, then to the hot cities
        again.findViewById(R.id.more_city_and_return_btn).performClick();
        clickCity(again, "湖北");
        again.onBackPressed();
        assertFalse(again.isFinishing());
        again.onBackPressed();
        clickCity(again, "宜昌");
        clickCity(again, "西陵区");
        assertFalse(again.isFinishing());
        assertEquals("城市西陵区已添加", ShadowToast.getTextOfLatestToast());

        // choose it: the home tab shows 西陵区's weather
        list.performItemClick(null, 1, 1);
        assertTrue(manager.isFinishing());
        returnResult(home, manager, CityManagerActivity.class);
        NetworkScreens.waitFor(() -> xiling.equals(shown(tab)));
        assertEquals("宜昌西陵区", address.getText().toString());

        // delete it and go back: the home tab locates again and, with no position, shows 洪山区
        address.performClick();
        CityManagerActivity manager2 = NetworkScreens.startNext(home, CityManagerActivity.class);
        ListView list2 = manager2.findViewById(R.id.lv_city);
        list2.getAdapter().getView(1, null, list2).findViewById(R.id.tv_city_action).performClick();
        assertEquals(1, list2.getAdapter().getCount());
        manager2.findViewById(R.id.iv_back).performClick();
        assertEquals(CityManagerActivity.RESULT_RELOCATE, shadowOf(manager2).getResultCode());
        returnResult(home, manager2, CityManagerActivity.class);
        NetworkScreens.waitFor(() -> hongshan.equals(shown(tab)));
        assertEquals("武汉市 洪山区", address.getText().toString());
    }

    @Test
    public void theChosenCityIsTheHomeTabsAtTheNextStart() throws Exception {
        // this time through the main screen's header (the first start clears the saved cities)
        MainActivityE_HD home = MainScreen.startLoggedIn();
        home.findViewById(R.id.tv_address).performClick();
        CityManagerActivity manager = NetworkScreens.startNext(home, CityManagerActivity.class);
        AddCityActivity add = openAddCity(manager);
        clickCity(add, "宜昌");
        clickCity(add, "西陵区");
        returnResult(manager, add, AddCityActivity.class);
        ((ListView) manager.findViewById(R.id.lv_city)).performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(manager).getResultCode());
        returnResult(home, manager, CityManagerActivity.class);
        String xiling = live(30.702, 111.295);
        View first = MainScreen.tab(home, "首页").getView();
        NetworkScreens.waitFor(() -> xiling.equals(shown(first)));

        View tab = MainScreen.tab(MainScreen.startLoggedIn(), "首页").getView();
        NetworkScreens.waitFor(() -> xiling.equals(shown(tab)));
        assertEquals("宜昌西陵区", NetworkScreens.text(tab, R.id.address));
    }

    @Test
    public void theCityListAddsACityOnceAndTheLocatedRowLocatesAgain() {
        CityManagerActivity manager = Robolectric.buildActivity(CityManagerActivity.class).setup().get();
        ListView list = manager.findViewById(R.id.lv_city);
        for (int i = 0; i < 2; i++) {
            manager.findViewById(R.id.tv_select_city).performClick();
            SelectCityActivity select = NetworkScreens.startNext(manager, SelectCityActivity.class);
            ListView cities = select.findViewById(R.id.mainlist);
            for (int row = 0; row < cities.getAdapter().getCount(); row++) {
                if ("宜昌".equals(((City) cities.getAdapter().getItem(row)).getCity())) {
                    cities.getAdapter().getView(row, null, cities).performClick();
                    break;
                }
            }
            assertEquals(i == 0, select.isFinishing());
            if (i == 0) {
                returnResult(manager, select, SelectCityActivity.class);
            }
        }
        assertEquals("城市:宜昌已添加", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("宜昌", rowText(list, 1));

        // deleting a city that is not the default returns nothing; the located row asks to locate again
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_city_action).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(manager).getResultCode());
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_city_action).performClick();
        assertTrue(manager.isFinishing());
        assertEquals(CityManagerActivity.RESULT_RELOCATE, shadowOf(manager).getResultCode());
    }

    /**
     * The home tab's temperature and humidity for the stand-in's live weather at lat/lon (the two
     * places' rounded temperatures coincide at some hours, their humidity never).
     */
    private static String live(double lat, double lon) throws Exception {
        JsonObject main = NetworkScreens.get("/api/current/weatherGrid?lat=" + lat + "&lon=" + lon)
                .getAsJsonObject().getAsJsonObject("result").getAsJsonObject("main");
        return Math.round(main.get("temperature").getAsDouble()) + "℃ " + main.get("humidity").getAsInt() + "% ";
    }

    /** What the home tab shows of them. */
    private static String shown(View tab) {
        return NetworkScreens.text(tab, R.id.temp) + " " + NetworkScreens.text(tab, R.id.tv_hum_desc);
    }

    private static AddCityActivity openAddCity(CityManagerActivity manager) {
        manager.findViewById(R.id.tv_add_city).performClick();
        return NetworkScreens.startNext(manager, AddCityActivity.class);
    }

    /** Hands a finished screen's result to the screen that started it, as Android does. */
    private static void returnResult(Activity to, Activity from, Class<? extends Activity> type) {
        shadowOf(to).receiveResult(new Intent(to, type), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    private static void clickCity(AddCityActivity add, String name) {
        GridView grid = add.findViewById(R.id.gv_add_city);
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(((CityLatlngBean) adapter.getItem(i)).getCounty())) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name + " not in the grid");
    }

    private static String rowText(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_city_name)).getText().toString();
    }
}
