package com.fensarel.nwapp_hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.fensarel.nwapp_hd.adapter.MainMenuAdapter;
import com.fensarel.nwapp_hd.bean.user.UserEntity;
import com.fensarel.nwapp_hd.citymanager.CityManage;
import com.fensarel.nwapp_hd.citymanager.WeatherDBOperate;
import com.fensarel.nwapp_hd.hd.act.MainWeatherForecastActivity;
import com.fensarel.nwapp_hd.user.login.LoginActivity;
import com.fensarel.nwapp_hd.util.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class OldHomeTest {
    private Context context;

    @Before
    public void setUp() {
        StandInServer.start();
        context = ApplicationProvider.getApplicationContext();
        LitePal.deleteAll(CityManage.class);
        saveCity("武汉", 30.58, 114.30);
        saveCity("宜昌", 30.69, 111.29);
        UserEntity user = new UserEntity();
        user.setId(3001);
        user.setUsername("13800003001");
        user.setAdminCode("420100");
        SpUtil.setUserEntity(context, user);
        SpUtil.setIsLogin(context);
    }

    @Test
    public void savedCitiesArePagesAndTheModelsForecastEntryOpensItsHub() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager vp = home.findViewById(R.id.vp);
        assertEquals(2, vp.getAdapter().getCount());
        TextView temperature = vp.getChildAt(0).findViewById(R.id.tv_temperature);
        waitFor(() -> temperature.getText().length() > 0);
        assertTrue(temperature.getText().toString(), temperature.getText().toString().matches("-?\\d+.*"));

        RecyclerView menu = home.findViewById(R.id.menu_rv);
        waitFor(() -> menu.getAdapter() instanceof MainMenuAdapter);
        assertEquals(9, menu.getAdapter().getItemCount());
        int forecast = -1;
        for (int i = 0; i < SpUtil.getModel(context).resultData.size(); i++) {
            if ("forecast".equals(SpUtil.getModel(context).resultData.get(i).path)) {
                forecast = i;
            }
        }
        assertTrue(forecast >= 0);
        menu.measure(0, 0);
        menu.layout(0, 0, 1080, 1920);
        menu.findViewHolderForAdapterPosition(forecast).itemView.performClick();
        Intent hub = shadowOf(home).getNextStartedActivity();
        assertEquals(MainWeatherForecastActivity.class.getName(), hub.getComponent().getClassName());

        MainWeatherForecastActivity forecastHub = Robolectric.buildActivity(MainWeatherForecastActivity.class, hub).setup().get();
        RecyclerView children = forecastHub.findViewById(R.id.rv);
        assertEquals(2, children.getAdapter().getItemCount());
    }

    @Test
    public void anAccountSignedInOnAnotherPhoneIsSentToLogin() {
        SpUtil.setUserName(context, "13800003001");
        SpUtil.saveUuid(context, "phone-of-3001");
        MainActivity same = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> same.findViewById(R.id.menu_rv) instanceof RecyclerView
                && ((RecyclerView) same.findViewById(R.id.menu_rv)).getAdapter() != null);
        assertFalse(same.isFinishing());

        SpUtil.saveUuid(context, "this-phone");
        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(other::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        assertNull(SpUtil.getUserEntity(context));
    }

    private static void saveCity(String name, double lat, double lon) {
        CityManage city = new CityManage();
        city.setCityName(name);
        city.setLat(lat);
        city.setLon(lon);
        city.setHubei(true);
        city.setWeatherCode("0");
        WeatherDBOperate.getInstance().saveCityManage(city);
    }

    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
