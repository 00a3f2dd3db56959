package com.fensarel.nwapp_hd;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;

import com.fensarel.nwapp_hd.bean.db.City;
import com.fensarel.nwapp_hd.util.AssetsDatabaseManager;

import org.litepal.LitePal;
import org.litepal.LitePalApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's process-wide state. Tinker starts SampleApplication, whose MyApplicationLike hands the
 * running Application here.
 */
public class MyApplication extends LitePalApplication {

    private static Context context;

    static void init(Application application) {
        context = application;
        LitePal.initialize(application);
    }

    public static Context getContext() {
        return context;
    }

    private static List<City> cityList;

    /**
     * The cities of the assets' city table (city_new.db; the row of a city itself has an empty
     * county), sorted by pinyin, read once.
     */
    public static synchronized List<City> getCityList() {
        if (cityList == null) {
            AssetsDatabaseManager.initManager(context);
            Cursor cursor = AssetsDatabaseManager.getManager().getDatabase("city_new.db").rawQuery(
                    "select province, city, py_city, hot, lat, lon from city where county = '' order by py_city", null);
            List<City> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                City city = new City();
                city.setProvince(cursor.getString(0));
                city.setCity(cursor.getString(1));
                city.setPy_city(cursor.getString(2));
                city.setHot(cursor.getString(3));
                city.setLat(cursor.getDouble(4));
                city.setLon(cursor.getDouble(5));
                list.add(city);
            }
            cursor.close();
            cityList = list;
        }
        return cityList;
    }
}
