/*
 * Holds one lightning record: a time as a long, a position as primitive lat and lon, three
 * place-name strings, and two boxed Double values. It implements Serializable with no
 * serialVersionUID, so the JVM derives the stream version from the class shape. Adding, removing
 * or retyping a field therefore makes previously serialized instances unreadable.
 */
package com.fensarel.nwapp_hd.bean.live;

import java.io.Serializable;

public class ThunderAdtd implements Serializable {
    private long datetime;
    private double lat;
    private double lon;
    private String litProv;
    private String litCity;
    private String litCnty;
    /**
     * Boxed, so an absent value stays null instead of defaulting to 0.0 as lat and lon do.
     */
    private Double litCurrent;
    private Double mars3;

    public long getDatetime() {
        return datetime;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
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

    public String getLitProv() {
        return litProv;
    }

    public void setLitProv(String litProv) {
        this.litProv = litProv;
    }

    public String getLitCity() {
        return litCity;
    }

    public void setLitCity(String litCity) {
        this.litCity = litCity;
    }

    public String getLitCnty() {
        return litCnty;
    }

    public void setLitCnty(String litCnty) {
        this.litCnty = litCnty;
    }

    public Double getLitCurrent() {
        return litCurrent;
    }

    public void setLitCurrent(Double litCurrent) {
        this.litCurrent = litCurrent;
    }

    public Double getMars3() {
        return mars3;
    }

    public void setMars3(Double mars3) {
        this.mars3 = mars3;
    }
}
