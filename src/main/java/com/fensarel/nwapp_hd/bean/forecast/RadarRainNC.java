/*
 * Carries a three-dimensional float grid, an array of double time steps, a start-time string and
 * latitude/longitude bounds as a serializable bean with no validation or cross-checks between
 * fields.
 */
package com.fensarel.nwapp_hd.bean.forecast;

import java.io.Serializable;

public class RadarRainNC implements Serializable {
    /**
     * Stored and returned by reference, so callers share one array; nothing checks that its sizes
     * agree with timeSteps or with the bounds.
     */
    private float[][][] pre5min;
    private double[] timeSteps;
    private String startTime;

    public float[][][] getPre5min() {
        return pre5min;
    }

    public void setPre5min(float[][][] pre5min) {
        this.pre5min = pre5min;
    }

    public double[] getTimeSteps() {
        return timeSteps;
    }

    public void setTimeSteps(double[] timeSteps) {
        this.timeSteps = timeSteps;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Primitive doubles default to 0.0, so bounds never set cannot be told apart from a real zero
     * coordinate.
     */
    private double latMin, latMax, lonMin, lonMax;//反演区域左下角、左上角纬度,左下角、右下角经度

    public void setLatMin(double latMin) {
        this.latMin = latMin;
    }

    public double getLatMin() {
        return latMin;
    }

    public void setLatMax(double latMax) {
        this.latMax = latMax;
    }

    public double getLatMax() {
        return latMax;
    }

    public void setLonMin(double lonMin) {
        this.lonMin = lonMin;
    }

    public double getLonMin() {
        return lonMin;
    }

    public void setLonMax(double lonMax) {
        this.lonMax = lonMax;
    }

    public double getLonMax() {
        return lonMax;
    }
}
