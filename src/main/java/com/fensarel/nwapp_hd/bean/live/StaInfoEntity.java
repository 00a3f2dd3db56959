/*
 * Describes a station by id, name, position, optional altitude, level and type. SurfComprehAbsent
 * extends it without adding fields, so both are handled through this same shape.
 */
package com.fensarel.nwapp_hd.bean.live;

import java.io.Serializable;

/**
 * A station that sent no data: where it is and what kind it is.
 */
public class StaInfoEntity implements Serializable {
    private String sid;
    private String name;
    /**
     * lat and lon are primitive floats, so they cannot be null and an unset position reads 0.0. A
     * float near 120 degrees steps by about 1.5e-5 degree, under two metres.
     */
    private float lat;
    private float lon;
    /**
     * alt is boxed, unlike lat and lon, so a station without an altitude keeps null.
     */
    private Float alt;
    private String level;
    /**
     * level and type are free text, and nothing here checks them against allowed values.
     */
    private String type;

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

    public float getLat() {
        return lat;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public float getLon() {
        return lon;
    }

    public void setLon(float lon) {
        this.lon = lon;
    }

    public Float getAlt() {
        return alt;
    }

    public void setAlt(Float alt) {
        this.alt = alt;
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
}
