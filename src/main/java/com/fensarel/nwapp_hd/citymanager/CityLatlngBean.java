/*
 * Carries one selectable city as five text fields with plain getters and setters, and is
 * Serializable so Java serialization can carry it.
 */
package com.fensarel.nwapp_hd.citymanager;

import java.io.Serializable;

/**
 * A city in the add-city list; lat and lon are kept as text.
 */
public class CityLatlngBean implements Serializable {
    private String county;
    private String city;
    /**
     * CityManagerActivity treats a null adCode, or one starting with 42, as a Hubei city.
     */
    private String adCode;
    /**
     * CityManagerActivity parses lat and lon with Double.parseDouble, so null or non-numeric text
     * here throws.
     */
    private String lat;
    private String lon;

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }
}
