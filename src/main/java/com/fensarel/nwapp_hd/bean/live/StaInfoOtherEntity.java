/*
 * Holds a station's id, name, position and optional altitude. It is like StaInfoEntity but uses
 * double precision and has no level or type.
 */
package com.fensarel.nwapp_hd.bean.live;

import java.io.Serializable;

public class StaInfoOtherEntity implements Serializable {
    private String sid;
    private String name;
    /**
     * Primitive doubles, so an unset position reads 0.0, while alt below is a boxed Double that
     * can stay null.
     */
    private double lat;
    private double lon;
    private Double alt;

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
}
