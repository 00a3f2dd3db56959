package com.fensarel.nwapp_hd;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;

import com.fensarel.nwapp_hd.bean.ChinaProvincesResponse;
import com.fensarel.nwapp_hd.bean.ChinaProvincesResponseNew;
import com.fensarel.nwapp_hd.bean.ChinaProvincesResponseNews;
import com.fensarel.nwapp_hd.bean.StationInfo;
import com.fensarel.nwapp_hd.bean.VideoResponse;
import com.fensarel.nwapp_hd.bean.db.City;
import com.fensarel.nwapp_hd.bean.station.BoundaryData;
import com.fensarel.nwapp_hd.net.RetrofitUtil;
import com.fensarel.nwapp_hd.util.AssetsDatabaseManager;
import com.fensarel.nwapp_hd.wh.BSResponse;
import com.fensarel.nwapp_hd.wh.BoundaryHzData;

import org.litepal.LitePal;
import org.litepal.LitePalApplication;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * The app's process-wide state. Tinker starts SampleApplication, whose MyApplicationLike hands the
 * running Application here.
 * The static data (boundaries, stations, weather codes, videos) are JSON files under
 * assets/data, each parsed on its first use and kept; the map threads call these getters too.
 */
public class MyApplication extends LitePalApplication {

    private static Context context;

    /** Parsed asset files by name; also the lock the loading runs under. */
    private static final Map<String, Object> DATA = new HashMap<>();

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

    /** Hubei's outline and the lines between its cities. */
    public static BoundaryData getAutoStationCity() {
        return load("city_boundary.json", r -> RetrofitUtil.convert(r, BoundaryData.class));
    }

    /** County and district lines. */
    public static BoundaryData getAutoStationCounty() {
        return load("county_boundary.json", r -> RetrofitUtil.convert(r, BoundaryData.class));
    }

    /** The Yangtze basin (长江流域) outline. */
    public static BoundaryData getCjlyCounty() {
        return load("cjly_boundary.json", r -> RetrofitUtil.convert(r, BoundaryData.class));
    }

    /** Weather code (two digits, "00" 晴) to its text. */
    public static Map<String, String> getWeatherCodes() {
        return load("weather_codes.json", r -> RetrofitUtil.convertMap(r, String.class, String.class));
    }

    /** Province outlines as MultiPolygons. */
    public static ChinaProvincesResponse getChinaPolylins() {
        return load("china_provinces.json", r -> RetrofitUtil.convert(r, ChinaProvincesResponse.class));
    }

    /** Hubei's outline as a MultiPolygon. */
    public static ChinaProvincesResponse getAutoStation() {
        return load("hubei_outline.json", r -> RetrofitUtil.convert(r, ChinaProvincesResponse.class));
    }

    /** Province outlines as Polygons with their Shape_Leng. */
    public static ChinaProvincesResponseNew getAutoStationList() {
        return load("province_lines.json", r -> RetrofitUtil.convert(r, ChinaProvincesResponseNew.class));
    }

    /** Main rivers as MultiLineStrings. */
    public static ChinaProvincesResponseNew getRivers() {
        return load("rivers.json", r -> RetrofitUtil.convert(r, ChinaProvincesResponseNew.class));
    }

    /** Smaller rivers as LineStrings. */
    public static ChinaProvincesResponseNews getRiver() {
        return load("river_lines.json", r -> RetrofitUtil.convert(r, ChinaProvincesResponseNews.class));
    }

    /** Central China (华中: Henan, Hubei, Hunan) as one ring of [lon, lat]. */
    public static BoundaryHzData getHuaZhong() {
        return load("huazhong.json", r -> RetrofitUtil.convert(r, BoundaryHzData.class));
    }

    /** The provinces round Hubei, Polygon or MultiPolygon. */
    public static BSResponse getBS() {
        return load("bs_provinces.json", r -> RetrofitUtil.convert(r, BSResponse.class));
    }

    /** The stations by id and name. */
    public static List<StationInfo> getStationInfo() {
        return load("stations.json", r -> RetrofitUtil.convertList(r, StationInfo.class));
    }

    /** District id (the city picker's code) to its stations as "staId,staName". */
    public static Map<String, ArrayList> getCityCode() {
        return load("district_stations.json", r -> RetrofitUtil.convertMap(r, String.class, ArrayList.class));
    }

    /** The camera videos of each station. */
    public static VideoResponse getVideoResponse() {
        return load("video_stations.json", r -> RetrofitUtil.convert(r, VideoResponse.class));
    }

    @SuppressWarnings("unchecked")
    private static <T> T load(String name, Function<Reader, T> parse) {
        synchronized (DATA) {
            Object value = DATA.get(name);
            if (value == null) {
                try (Reader reader = new InputStreamReader(context.getAssets().open("data/" + name),
                        StandardCharsets.UTF_8)) {
                    value = parse.apply(reader);
                } catch (IOException e) {
                    throw new IllegalStateException("asset data/" + name, e);
                }
                DATA.put(name, value);
            }
            return (T) value;
        }
    }
}
