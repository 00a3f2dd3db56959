/*
 * Holds one station's values over a period: id, name, city, level, type, position and altitude,
 * then seven element values. Each element field has a getter named after it, so renaming either
 * breaks code that finds the getter by name at run time rather than at compile time.
 */
package com.fensarel.nwapp_hd.bean.live;

import java.io.Serializable;

/**
 * Station values over a chosen period. The element getters are looked up by name and their
 * results cast to Float, so those fields stay Float.
 */
public class SurfAnyTimeData implements Serializable {
    private String sid;
    private String name;
    private String city;
    private String level;
    private String type;
    /**
     * Position is primitive double, while alt and the element values are boxed Float, so only the
     * altitude and element values can be null.
     */
    private double lat;
    private double lon;
    private Float alt;
    /**
     * An element never set stays null. Casting null to Float is legal, so the null reaches the
     * caller, who must check it before unboxing or comparing.
     */
    private Float pre;
    private Float tempMax;
    /**
     * tempMax and tempMin are independent fields, and nothing here checks that tempMin is not
     * above tempMax.
     */
    private Float tempMin;
    /**
     * maxHum and minHum put max and min first, unlike tempMax and tempMin. Getter names built from
     * one pattern must allow for both orders, for example getMaxHum against getTempMax.
     */
    private Float maxHum;
    private Float minHum;
    /**
     * snowDepth and evpBig are boxed like the other elements. A station that did not report them
     * keeps null here.
     */
    private Float snowDepth;
    private Float evpBig;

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

    public Float getAlt() {
        return alt;
    }

    public void setAlt(Float alt) {
        this.alt = alt;
    }

    public Float getPre() {
        return pre;
    }

    public void setPre(Float pre) {
        this.pre = pre;
    }

    public Float getTempMax() {
        return tempMax;
    }

    public void setTempMax(Float tempMax) {
        this.tempMax = tempMax;
    }

    public Float getTempMin() {
        return tempMin;
    }

    public void setTempMin(Float tempMin) {
        this.tempMin = tempMin;
    }

    public Float getMaxHum() {
        return maxHum;
    }

    public void setMaxHum(Float maxHum) {
        this.maxHum = maxHum;
    }

    public Float getMinHum() {
        return minHum;
    }

    public void setMinHum(Float minHum) {
        this.minHum = minHum;
    }

    public Float getSnowDepth() {
        return snowDepth;
    }

    public void setSnowDepth(Float snowDepth) {
        this.snowDepth = snowDepth;
    }

    public Float getEvpBig() {
        return evpBig;
    }

    public void setEvpBig(Float evpBig) {
        this.evpBig = evpBig;
    }
}
