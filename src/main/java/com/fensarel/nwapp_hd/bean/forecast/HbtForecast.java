/*
 * Carries one station's air-quality forecast: a station id and name, a position, a level, and the
 * primary pollutant with its concentration. It is Serializable so it can be cached or passed
 * whole.
 */
package com.fensarel.nwapp_hd.bean.forecast;

import java.io.Serializable;

/**
 * Air-quality forecast of one station. The table reads name, primaryPollution,
 * primaryPollutionC and aqiLevel by field name.
 */
public class HbtForecast implements Serializable {
    private String sid;
    private String name;
    /**
     * lat and lon are boxed Doubles, so they stay null when no value is set. Unboxing them without
     * a check throws a NullPointerException.
     */
    private Double lat;
    private Double lon;
    /**
     * aqiLevel is text, not a number, so ordering or comparing levels needs a mapping of its own.
     */
    private String aqiLevel;
    private String primaryPollution;
    /**
     * This is the concentration that goes with primaryPollution. It is also a boxed Double that
     * can be null.
     */
    private Double primaryPollutionC;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public String getAqiLevel() {
        return aqiLevel;
    }

    public void setAqiLevel(String aqiLevel) {
        this.aqiLevel = aqiLevel;
    }

    public String getPrimaryPollution() {
        return primaryPollution;
    }

    public void setPrimaryPollution(String primaryPollution) {
        this.primaryPollution = primaryPollution;
    }

    public Double getPrimaryPollutionC() {
        return primaryPollutionC;
    }

    public void setPrimaryPollutionC(Double primaryPollutionC) {
        this.primaryPollutionC = primaryPollutionC;
    }
}
