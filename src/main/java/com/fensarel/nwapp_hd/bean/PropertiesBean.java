/*
 * Properties of one areal-rain feature. Its fields are primitive doubles, so an unset label point
 * reads as (0, 0) and an unset value as 0.
 */
package com.fensarel.nwapp_hd.bean;

/**
 * Properties of an areal-rain feature: area name, label position and value.
 */
public class PropertiesBean {
    private String areaName;
    /**
     * The label point is stored apart from the feature's geometry.
     */
    private double lat;
    private double lon;
    private double value;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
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

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
