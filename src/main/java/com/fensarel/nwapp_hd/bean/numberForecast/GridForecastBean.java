/*
 * Holds one hourly grid-forecast row: the time both as a long dt and as the text dtstr, an int
 * weatherCode, boxed Double pre, temperature, windDirection, windSpeed, rhu and vis, and a boxed
 * Integer cloud.
 */
package com.fensarel.nwapp_hd.bean.numberForecast;

import java.io.Serializable;

/**
 * One hour of the grid forecast of a point. The table reads the fields by name.
 */
public class GridForecastBean implements Serializable {
    /**
     * dt and dtstr are set separately, so nothing here keeps them describing the same hour.
     */
    private long dt;
    private String dtstr;
    /**
     * Primitive, so an unset weatherCode reads as 0, which callers cannot tell apart from a code
     * of 0; the other values are boxed and read as null instead.
     */
    private int weatherCode;
    private Double pre;
    private Double temperature;
    private Double windDirection;
    private Double windSpeed;
    private Double rhu;
    private Double vis;
    private Integer cloud;

    public long getDt() {
        return dt;
    }

    public void setDt(long dt) {
        this.dt = dt;
    }

    public String getDtstr() {
        return dtstr;
    }

    public void setDtstr(String dtstr) {
        this.dtstr = dtstr;
    }

    public int getWeatherCode() {
        return weatherCode;
    }

    public void setWeatherCode(int weatherCode) {
        this.weatherCode = weatherCode;
    }

    public Double getPre() {
        return pre;
    }

    public void setPre(Double pre) {
        this.pre = pre;
    }

    public Double getTemperature() {
        return temperature;
    }

    public void setTemperature(Double temperature) {
        this.temperature = temperature;
    }

    public Double getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(Double windDirection) {
        this.windDirection = windDirection;
    }

    public Double getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(Double windSpeed) {
        this.windSpeed = windSpeed;
    }

    public Double getRhu() {
        return rhu;
    }

    public void setRhu(Double rhu) {
        this.rhu = rhu;
    }

    public Double getVis() {
        return vis;
    }

    public void setVis(Double vis) {
        this.vis = vis;
    }

    public Integer getCloud() {
        return cloud;
    }

    public void setCloud(Integer cloud) {
        this.cloud = cloud;
    }
}
