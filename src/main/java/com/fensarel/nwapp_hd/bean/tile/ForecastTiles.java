/*
 * Describes one set of forecast images covering a latitude and longitude box, together with a
 * start time. The getters and setters only store and return the values, so nothing checks that the
 * bounds are ordered or that the image list is present.
 */
package com.fensarel.nwapp_hd.bean.tile;

import java.util.List;

public class ForecastTiles {

    /**
     * The existing comment says this is the start time. Its unit and epoch are not defined here.
     */
    private long start_dt;//起始时间
    /**
     * The four bounds are independent floats. Nothing enforces lat_min ≤ lat_max or lon_min ≤
     * lon_max.
     */
    private float lat_max;
    private float lat_min;
    private float lon_max;
    private float lon_min;
    /**
     * The list is null until setImages is called, and the setter keeps the caller's list
     * reference.
     */
    private List<ForecastItem> images;

    public long getStart_dt() {
        return start_dt;
    }

    public void setStart_dt(long start_dt) {
        this.start_dt = start_dt;
    }

    public float getLat_max() {
        return lat_max;
    }

    public void setLat_max(float lat_max) {
        this.lat_max = lat_max;
    }

    public float getLat_min() {
        return lat_min;
    }

    public void setLat_min(float lat_min) {
        this.lat_min = lat_min;
    }

    public float getLon_max() {
        return lon_max;
    }

    public void setLon_max(float lon_max) {
        this.lon_max = lon_max;
    }

    public float getLon_min() {
        return lon_min;
    }

    public void setLon_min(float lon_min) {
        this.lon_min = lon_min;
    }

    public List<ForecastItem> getImages() {
        return images;
    }

    public void setImages(List<ForecastItem> images) {
        this.images = images;
    }

}
