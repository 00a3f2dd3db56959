package com.fensarel.nwapp_hd.bean.forecast;

import android.graphics.Point;
import android.graphics.Rect;

import java.io.Serializable;

/**
 * One hour of the grid forecast. tempPoint, windyBoxRect and weatherDesc are set by the 24-hour
 * chart views while drawing; Point and Rect are not serializable, so they are not cached.
 */
public class HourGrid implements Serializable {
    private long dt;
    private String dtstr;
    private String hour;
    private String temperature;
    private int weatherCode;

    public transient Point tempPoint;
    public transient Rect windyBoxRect;
    public String weatherDesc;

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

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public int getWeatherCode() {
        return weatherCode;
    }

    public void setWeatherCode(int weatherCode) {
        this.weatherCode = weatherCode;
    }
}
