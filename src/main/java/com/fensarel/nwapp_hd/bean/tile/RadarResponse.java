/*
 * Adds to SateResponse the bounds of one radar picture and a list of station values, each with a
 * plain getter and setter.
 */
package com.fensarel.nwapp_hd.bean.tile;

import com.fensarel.nwapp_hd.bean.WeatherDataNew;

import java.util.List;

/**
 * One radar picture: the SateResponse keys plus the picture bounds (as text) and the station values
 * sent with it.
 */
public class RadarResponse extends SateResponse {
    /**
     * The four bounds are text and null until set, so any code placing the picture must parse them
     * to numbers itself.
     */
    private String latMax;
    private String latMin;
    private String lonMax;
    private String lonMin;
    /**
     * Null until set; the getter returns the same list reference that was set.
     */
    private List<WeatherDataNew.DataJcList> surfDataJcList;

    public String getLatMax() {
        return latMax;
    }

    public void setLatMax(String latMax) {
        this.latMax = latMax;
    }

    public String getLatMin() {
        return latMin;
    }

    public void setLatMin(String latMin) {
        this.latMin = latMin;
    }

    public String getLonMax() {
        return lonMax;
    }

    public void setLonMax(String lonMax) {
        this.lonMax = lonMax;
    }

    public String getLonMin() {
        return lonMin;
    }

    public void setLonMin(String lonMin) {
        this.lonMin = lonMin;
    }

    public List<WeatherDataNew.DataJcList> getSurfDataJcList() {
        return surfDataJcList;
    }

    public void setSurfDataJcList(List<WeatherDataNew.DataJcList> surfDataJcList) {
        this.surfDataJcList = surfDataJcList;
    }
}
