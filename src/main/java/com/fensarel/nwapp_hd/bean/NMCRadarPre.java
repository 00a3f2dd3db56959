/*
 * Holds one precipitation forecast entry: description, forecast time, location, a Point, product
 * time type and name, and a summed value.
 */
package com.fensarel.nwapp_hd.bean;

import android.graphics.Point;

public class NMCRadarPre {

    private String description;
    private long forecastTime;
    private String location;
    /**
     * Public and also behind a getter and setter, so either path changes the same Point.
     */
    public Point prePoint;
    private String productTimeType;
    private String productTimeName;
    private double sumPre;

    /**
     * description, forecastTime and location have getters but no setters here.
     */
    public long getForecastTime() {
        return forecastTime;
    }

    public String getLocation() {
        return location;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the stored Point, not a copy.
     */
    public Point getPrePoint() {
        return prePoint;
    }

    public void setPrePoint(Point prePoint) {
        this.prePoint = prePoint;
    }

    public void setProductTimeType(String productTimeType) {
        this.productTimeType = productTimeType;
    }

    public String getProductTimeType() {
        return productTimeType;
    }

    public void setProductTimeName(String productTimeName) {
        this.productTimeName = productTimeName;
    }

    public String getProductTimeName() {
        return productTimeName;
    }

    public void setSumPre(double sumPre) {
        this.sumPre = sumPre;
    }

    public double getSumPre() {
        return sumPre;
    }
}
