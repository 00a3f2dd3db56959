/*
 * Holds a saved city's name, coordinates, area code, last weather and a Hubei flag, each through a
 * plain setter and most with a getter. CityManagerActivity builds these, saves them through
 * WeatherDBOperate and hands the chosen one to LocationCache.
 */
package com.fensarel.nwapp_hd.citymanager;

import org.litepal.crud.LitePalSupport;

import java.io.Serializable;

/**
 * A managed city (or the pseudo-city "自动定位", which follows the device location) with its last
 * weather. Stored with LitePal, in ACache and as JSON in SpUtil.
 */
public class CityManage extends LitePalSupport implements Serializable {
    /**
     * A fixed serialVersionUID keeps copies serialized earlier readable after compatible class
     * changes, rather than failing on a recomputed id.
     */
    private static final long serialVersionUID = 1L;

    /**
     * CityManagerActivity finds the located entry by this name being 自动定位, so a real city saved
     * under that name would be taken for it.
     */
    private String cityName;
    private String weatherCode;
    private String weatherType;
    private String temp;
    private double lat;
    private double lon;
    private String locationCity;
    /**
     * Left null for cities added in CityManagerActivity.
     */
    private String areaCode;
    private boolean hubei;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getWeatherCode() {
        return weatherCode;
    }

    public void setWeatherCode(String weatherCode) {
        this.weatherCode = weatherCode;
    }

    public void setWeatherType(String weatherType) {
        this.weatherType = weatherType;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setLocationCity(String locationCity) {
        this.locationCity = locationCity;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public boolean isHubei() {
        return hubei;
    }

    public void setHubei(boolean hubei) {
        this.hubei = hubei;
    }
}
