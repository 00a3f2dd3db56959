/*
 * Holds one gridded field as a serializable bean: an element code, three timing values kept as
 * nullable Integer wrappers, and a three-dimensional float array, each reached only through plain
 * getters and setters with no checks.
 */
package com.fensarel.nwapp_hd.bean.forecast;

import java.io.Serializable;

/**
 * 网格格点通用类
 */

public class Grid implements Serializable {
    private Integer totalHour, interval, time;//总时长，每个网格间隔时长，时间值
    private String elecode;//要素代码
    /**
     * Dimension order is not fixed here; the getter and setter pass the array reference itself, so
     * edits by either side are shared.
     */
    private float[][][] gridArray;

    public Integer getTotalHour() {
        return totalHour;
    }

    public void setTotalHour(Integer totalHour) {
        this.totalHour = totalHour;
    }

    public Integer getInterval() {
        return interval;
    }

    public void setInterval(Integer interval) {
        this.interval = interval;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public String getElecode() {
        return elecode;
    }

    public void setElecode(String elecode) {
        this.elecode = elecode;
    }

    public float[][][] getGridArray() {
        return gridArray;
    }

    public void setGridArray(float[][][] gridArray) {
        this.gridArray = gridArray;
    }

}
