/*
 * Holds app-wide state in one eagerly created singleton: the forecast mode, a list of added
 * locations, the current area and the latest live weather. save writes the mode and the area's
 * coordinates and names to the private "global" SharedPreferences, and load reads them back.
 * Neither the location list nor the weather is persisted. load also clears the weather, so it must
 * be fetched again afterwards. save needs a non-null location, which is set by load or
 * setLocation.
 */
package com.fensarel.nwapp_hd.citymanager;

import android.content.Context;
import android.content.SharedPreferences;

import com.fensarel.nwapp_hd.bean.FindAreaByLatLon;
import com.fensarel.nwapp_hd.bean.live.CurrentWeather;

import java.util.ArrayList;
import java.util.List;

public class AppGlobal {
    /**
     * 预报方式：true-城镇预报
     */
    private boolean isCityForecast;

    private List<AppLocation> locationList;

    private FindAreaByLatLon location;

    private CurrentWeather currentWeather;

    /**
     * Created at class load, and the constructor is private, so every caller shares this one
     * instance.
     */
    private static final AppGlobal instance = new AppGlobal();

    public static AppGlobal getInstance() {
        return instance;
    }

    public boolean isCityForecast() {
        return isCityForecast;
    }

    public void setCityForecast(boolean cityForecast) {
        isCityForecast = cityForecast;
    }

    public List<AppLocation> getLocationList() {
        return locationList;
    }

    /**
     * Replaces the list reference, so later addLocation calls append to the caller's list.
     */
    public void setLocationList(List<AppLocation> locationList) {
        this.locationList = locationList;
    }

    public FindAreaByLatLon getLocation() {
        return location;
    }

    public void setLocation(FindAreaByLatLon location) {
        this.location = location;
    }

    public CurrentWeather getCurrentWeather() {
        return currentWeather;
    }

    public void setCurrentWeather(CurrentWeather currentWeather) {
        this.currentWeather = currentWeather;
    }

    private AppGlobal() {
        // Starts with an empty list so addLocation works before setLocationList is ever called.
        locationList = new ArrayList<>();
    }

    public void save(Context context) {

        SharedPreferences.Editor gv = context.getSharedPreferences("global", Context.MODE_PRIVATE).edit();
        gv.putBoolean("isCityForecast", this.isCityForecast);
        // Dereferences location with no null check, so call load or setLocation first.
        gv.putFloat("lat", this.location.getLat());
        gv.putFloat("lon", this.location.getLon());
        gv.putString("adCode", this.location.getAdCode());
        gv.putString("province", this.location.getProvince());
        gv.putString("city", this.location.getCity());
        gv.putString("district", this.location.getDistrict());
        // apply queues the write and returns without waiting for it to reach disk.
        gv.apply();
    }

    public void load(Context context) {

        SharedPreferences gv = context.getSharedPreferences("global", Context.MODE_PRIVATE);
        this.isCityForecast = gv.getBoolean("isCityForecast", false);
        // With no saved data, the defaults are lat 30.5, lon 114.4, "--" for each name and an
        // empty adCode.
        this.location = new FindAreaByLatLon(gv.getFloat("lat", 30.5f), gv.getFloat("lon", 114.4f),
                 gv.getString("province", "--"), gv.getString("city", "--"),gv.getString("district", "--"), gv.getString("adCode", ""));
        // Weather is not stored, so any value held before the reload is dropped.
        this.currentWeather = null;
    }

    public void addLocation(AppLocation location) {
        this.locationList.add(location);
    }

}
