/*
 * A latitude and longitude pair as doubles, both 0.0 until set; nothing checks their ranges.
 */
package com.fensarel.nwapp_hd.bean.station;

public class LatLon {
    private double lat;
    private double lon;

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
}
