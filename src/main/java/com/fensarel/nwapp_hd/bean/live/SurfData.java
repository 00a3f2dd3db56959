/*
 * Holds one station's observation: station id, name, city, level, type, position and altitude,
 * then seven nested groups from SurfPreData to SurfOtherData, each with its own getter and setter.
 * A group stays null until set, so a caller reading a value through a group must check the group
 * first.
 */
package com.fensarel.nwapp_hd.bean.live;

import java.io.Serializable;

/**
 * Station observation with one group per element. The group getters are looked up by name.
 */
public class SurfData implements Serializable {
    /**
     * sid is text, so ids keep any leading zeros or letters.
     */
    private String sid;
    private String name;
    /**
     * city, level and type are free text, and nothing here checks them against allowed values.
     */
    private String city;
    private String level;
    private String type;
    /**
     * Position is primitive double, so an unset value reads 0.0, while alt is a boxed Float that
     * can be null.
     */
    private double lat;
    private double lon;
    private Float alt;
    /**
     * Getter names follow getSurf, then the group name, then Data, for example getSurfTempData for
     * surfTempData. Code that finds a group by building this name fails at run time, not compile
     * time, if a field or getter is renamed.
     */
    private SurfPreData surfPreData;
    private SurfTempData surfTempData;
    private SurfPrsData surfPrsData;
    private SurfHumData surfHumData;
    private SurfVisData surfVisData;
    private SurfWindData surfWindData;
    /**
     * Like every other group, it is a separate object, and serializing a SurfData writes it too.
     */
    private SurfOtherData surfOtherData;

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

    public SurfPreData getSurfPreData() {
        return surfPreData;
    }

    public void setSurfPreData(SurfPreData surfPreData) {
        this.surfPreData = surfPreData;
    }

    public SurfTempData getSurfTempData() {
        return surfTempData;
    }

    public void setSurfTempData(SurfTempData surfTempData) {
        this.surfTempData = surfTempData;
    }

    public SurfPrsData getSurfPrsData() {
        return surfPrsData;
    }

    public void setSurfPrsData(SurfPrsData surfPrsData) {
        this.surfPrsData = surfPrsData;
    }

    public SurfHumData getSurfHumData() {
        return surfHumData;
    }

    public void setSurfHumData(SurfHumData surfHumData) {
        this.surfHumData = surfHumData;
    }

    public SurfVisData getSurfVisData() {
        return surfVisData;
    }

    public void setSurfVisData(SurfVisData surfVisData) {
        this.surfVisData = surfVisData;
    }

    public SurfWindData getSurfWindData() {
        return surfWindData;
    }

    public void setSurfWindData(SurfWindData surfWindData) {
        this.surfWindData = surfWindData;
    }

    public SurfOtherData getSurfOtherData() {
        return surfOtherData;
    }

    public void setSurfOtherData(SurfOtherData surfOtherData) {
        this.surfOtherData = surfOtherData;
    }
}
