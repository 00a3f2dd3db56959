package com.fensarel.nwapp_hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fensarel.nwapp_hd.cache.LocationCache;
import com.fensarel.nwapp_hd.citymanager.AddCityActivity;
import com.fensarel.nwapp_hd.citymanager.CityLatlngBean;
import com.fensarel.nwapp_hd.citymanager.CityManage;
import com.fensarel.nwapp_hd.citymanager.CityManagerActivity;
import com.fensarel.nwapp_hd.citymanager.IsLocationModel;
import com.fensarel.nwapp_hd.citymanager.WeatherDBOperate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The city manager as the home tab opens it (for a result): add a city through the add-city
 * grid, choose it (RESULT_OK, the default city set), delete it, and the located city (through the
 * stand-in's findByLatAndLon) chosen to locate again (result 10).
 */
@RunWith(RobolectricTestRunner.class)
public class CityManagerTest {

    @Before
    public void setUp() {
        StandInServer.start();
        LitePal.deleteAll(CityManage.class);
    }

    @Test
    public void addChooseAndDeleteACity() {
        CityManagerActivity manager = Robolectric.buildActivity(CityManagerActivity.class).setup().get();
        ListView list = manager.findViewById(R.id.lv_city);
        assertEquals(1, list.getAdapter().getCount());

        // 添加城市: 武汉 → 洪山区
        AddCityActivity add = openAddCity(manager);
        clickCity(add, "武汉");
        clickCity(add, "洪山区");
        assertTrue(add.isFinishing());
        returnResult(manager, add);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("洪山区", rowText(list, 1));

        // the same city again is refused
        AddCityActivity again = openAddCity(manager);
        clickCity(again, "武汉");
        clickCity(again, "洪山区");
        assertFalse(again.isFinishing());
        assertEquals("城市洪山区已添加", ShadowToast.getTextOfLatestToast());

        // choose it: RESULT_OK with the default city set
        list.performItemClick(null, 1, 1);
        assertTrue(manager.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(manager).getResultCode());
        assertEquals("洪山区", LocationCache.getDefaultCity().getCityName());
        assertEquals(30.513f, LocationCache.getDefaultCity().getLat(), 1e-4);
        assertEquals("洪山区", LocationCache.getCityManagerDefault().getCityName());

        // delete it: the located city becomes the default again and the caller locates again
        CityManagerActivity manager2 = Robolectric.buildActivity(CityManagerActivity.class).setup().get();
        ListView list2 = manager2.findViewById(R.id.lv_city);
        list2.getAdapter().getView(1, null, list2).findViewById(R.id.tv_city_action).performClick();
        assertEquals(0, WeatherDBOperate.getInstance().queryCityManage("洪山区"));
        assertEquals(1, list2.getAdapter().getCount());
        assertEquals("自动定位", LocationCache.getCityManagerDefault().getCityName());
        assertEquals(CityManagerActivity.RESULT_RELOCATE, shadowOf(manager2).getResultCode());
    }

    @Test
    public void locatedCityFromTheServerAndRelocate() throws Exception {
        CityManagerActivity manager = Robolectric.buildActivity(CityManagerActivity.class).setup().get();
        AddCityActivity add = openAddCity(manager);
        Location fix = new Location("gps");
        fix.setLatitude(30.52);
        fix.setLongitude(114.40);
        add.onLocationChanged(fix);
        for (int i = 0; i < 100 && !add.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(add.isFinishing());
        IsLocationModel model = (IsLocationModel) shadowOf(add).getResultIntent().getSerializableExtra("city_name");
        assertTrue(model.isLocation());
        assertEquals("武汉", model.getCity().getCounty());
        returnResult(manager, add);
        assertEquals(1, WeatherDBOperate.getInstance().queryCityManageLocationCity("自动定位"));

        // the located city sits first; choosing it asks the caller to locate again
        ListView list = manager.findViewById(R.id.lv_city);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals(CityManagerActivity.RESULT_RELOCATE, shadowOf(manager).getResultCode());
        CityManage located = LocationCache.getCityManagerDefault();
        assertEquals("自动定位", located.getCityName());
        assertEquals(30.52, located.getLat(), 1e-4);
    }

    private static AddCityActivity openAddCity(CityManagerActivity manager) {
        manager.findViewById(R.id.tv_add_city).performClick();
        Intent intent = shadowOf(manager).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(AddCityActivity.class, intent).setup().get();
    }

    private static void returnResult(CityManagerActivity manager, AddCityActivity add) {
        shadowOf(manager).receiveResult(new Intent(manager, AddCityActivity.class),
                shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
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
