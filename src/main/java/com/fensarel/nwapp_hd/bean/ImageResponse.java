/*
 * A picture URL together with the rectangle it spans. (minLat, minLon) is the south-west corner
 * and (maxLat, maxLon) the north-east corner.
 */
package com.fensarel.nwapp_hd.bean;

/**
 * A tailored grid picture and the bounds it covers.
 */
public class ImageResponse {
    private String url;
    /**
     * Primitives, so any bound that is never set reads as 0.
     */
    private double minLat;
    private double minLon;
    private double maxLat;
    private double maxLon;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public double getMinLat() {
        return minLat;
    }

    public void setMinLat(double minLat) {
        this.minLat = minLat;
    }

    public double getMinLon() {
        return minLon;
    }

    public void setMinLon(double minLon) {
        this.minLon = minLon;
    }

    public double getMaxLat() {
        return maxLat;
    }

    public void setMaxLat(double maxLat) {
        this.maxLat = maxLat;
    }

    public double getMaxLon() {
        return maxLon;
    }

    public void setMaxLon(double maxLon) {
        this.maxLon = maxLon;
    }
}
