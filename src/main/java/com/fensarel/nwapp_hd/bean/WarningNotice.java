/*
 * Weather warning record that LitePal can persist as a table row, since it extends LitePalSupport,
 * and that Java serialization can write, since it implements Serializable. Every field has a plain
 * getter and setter with no checks; the two times are stored as long values, while type, station
 * and text fields stay strings.
 */
package com.fensarel.nwapp_hd.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * 气象预警实体类
 */
public class WarningNotice extends LitePalSupport implements Serializable {

    private String title;
    /**
     * These are primitive longs, so a time that was never set reads 0 rather than null, and
     * callers cannot tell an unset time from a stored zero.
     */
    private long starttime;
    private long forecasttime;

    private String warntype;
    private String content;
    private int warnid;
    private String weatherstation;
    private String guide;

    public String getWarntype() {
        return warntype;
    }

    public void setWarntype(String warntype) {
        this.warntype = warntype;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getWarnid() {
        return warnid;
    }

    public void setWarnid(int warnid) {
        this.warnid = warnid;
    }

    public String getWeatherstation() {
        return weatherstation;
    }

    public void setWeatherstation(String weatherstation) {
        this.weatherstation = weatherstation;
    }

    public String getGuide() {
        return guide;
    }

    public void setGuide(String guide) {
        this.guide = guide;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public long getForecasttime() {
        return forecasttime;
    }

    public void setForecasttime(long forecasttime) {
        this.forecasttime = forecasttime;
    }
}
