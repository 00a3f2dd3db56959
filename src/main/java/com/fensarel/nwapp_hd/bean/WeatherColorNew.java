/*
 * Holds a URL together with the latitude and longitude bounds it covers, each stored and returned
 * as given. The bounds are floats that default to 0 and are not checked for min not exceeding max,
 * so a box built from partial data can be empty or inverted.
 */
package com.fensarel.nwapp_hd.bean;

/**
 * 新气象色斑图实体类
 */
public class WeatherColorNew {

    private String url;
    private float minLat;
    private float maxLat;
    private float minLon;
    private float maxLon;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setMinLat(float minLat) {
        this.minLat = minLat;
    }

    public float getMinLat() {
        return minLat;
    }

    public void setMaxLat(float maxLat) {
        this.maxLat = maxLat;
    }

    public float getMaxLat() {
        return maxLat;
    }

    public void setMinLon(float minLon) {
        this.minLon = minLon;
    }

    public float getMinLon() {
        return minLon;
    }

    public void setMaxLon(float maxLon) {
        this.maxLon = maxLon;
    }

    public float getMaxLon() {
        return maxLon;
    }
}
