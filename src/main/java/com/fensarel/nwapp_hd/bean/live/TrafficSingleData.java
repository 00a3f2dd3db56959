/*
 * Holds one traffic station's identity, position and latest reading: sid and name, boxed lat, lon
 * and alt, a datetime string, and boxed temperature, visibility, windD and windS. It carries
 * position and windD, which TrafficPeriodEntity lacks, so the two classes are not interchangeable.
 */
package com.fensarel.nwapp_hd.bean.live;

import java.io.Serializable;

public class TrafficSingleData implements Serializable {
    private String sid;
    private String name;
    /**
     * Position is boxed here, unlike the primitive lat and lon in ThunderAdtd, so a station
     * without coordinates has null values that must be checked before unboxing.
     */
    private Double lat;
    private Double lon;
    private Double alt;
    /**
     * datetime is kept as the text received; no parsing happens in this class.
     */
    private String datetime;
    private Double temperature;
    private Double visibility;
    private Double windD;
    private Double windS;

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

    public Double getAlt() {
        return alt;
    }

    public void setAlt(Double alt) {
        this.alt = alt;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public Double getTemperature() {
        return temperature;
    }

    public void setTemperature(Double temperature) {
        this.temperature = temperature;
    }

    public Double getVisibility() {
        return visibility;
    }

    public void setVisibility(Double visibility) {
        this.visibility = visibility;
    }

    public Double getWindD() {
        return windD;
    }

    public void setWindD(Double windD) {
        this.windD = windD;
    }

    public Double getWindS() {
        return windS;
    }

    public void setWindS(Double windS) {
        this.windS = windS;
    }
}
