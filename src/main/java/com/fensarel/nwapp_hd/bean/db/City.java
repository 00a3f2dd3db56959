/*
 * Maps one city record to a database table through LitePal. Extending LitePalSupport gives each
 * instance save, update and delete calls, and the private fields become the table's columns.
 * Serializable lets a City be passed whole.
 */
package com.fensarel.nwapp_hd.bean.db;

import org.litepal.crud.LitePalSupport;

import java.io.Serializable;

/**
 * One row of the city table; py_city is the pinyin the list is sorted by, hot = "1" marks a hot city.
 */
public class City extends LitePalSupport implements Serializable {
    private String province;
    private String city;
    private String py_city;
    /**
     * hot is a string flag, so checks on it need string equality rather than a number or boolean
     * test.
     */
    private String hot;
    /**
     * lat and lon are primitive doubles, so a missing value reads as 0.0 rather than null.
     */
    private double lat;
    private double lon;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPy_city() {
        return py_city;
    }

    public void setPy_city(String py_city) {
        this.py_city = py_city;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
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
}
