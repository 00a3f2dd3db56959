/*
 * Holds one station's values from an area query: text identity and grouping fields, primitive lat
 * and lon, and boxed Double altitude, pre, temperature range and humidity range. It is a plain
 * Serializable holder, and its getters return the stored references directly.
 */
package com.fensarel.nwapp_hd.bean.live;

import java.io.Serializable;

/**
 * Station values of an area query. getPre is looked up by name and its result cast to Double.
 */
public class VirusDataBean implements Serializable {
    private String sid;
    private String name;
    private String city;
    private String level;
    private String type;
    /**
     * lat and lon are primitive, so an unset coordinate reads as 0.0, while each Double field
     * below reads as null when unset.
     */
    private double lat;
    private double lon;
    private Double alt;
    private Double pre;
    private Double tempMax;
    private Double tempMin;
    private Double maxHum;
    private Double minHum;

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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public Double getAlt() {
        return alt;
    }

    public void setAlt(Double alt) {
        this.alt = alt;
    }

    /**
     * Keep this method's name and its Double return type: the by-name lookup casts the result to
     * Double, so a rename breaks the lookup, and a null pre passes through the cast as null, which
     * a later unboxing turns into a NullPointerException.
     */
    public Double getPre() {
        return pre;
    }

    public void setPre(Double pre) {
        this.pre = pre;
    }

    public Double getTempMax() {
        return tempMax;
    }

    public void setTempMax(Double tempMax) {
        this.tempMax = tempMax;
    }

    public Double getTempMin() {
        return tempMin;
    }

    public void setTempMin(Double tempMin) {
        this.tempMin = tempMin;
    }

    public Double getMaxHum() {
        return maxHum;
    }

    public void setMaxHum(Double maxHum) {
        this.maxHum = maxHum;
    }

    public Double getMinHum() {
        return minHum;
    }

    public void setMinHum(Double minHum) {
        this.minHum = minHum;
    }
}
