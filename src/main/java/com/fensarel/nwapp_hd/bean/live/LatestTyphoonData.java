/*
 * Holds a typhoon's id and name together with two time texts, maxTime and minTime. The class
 * neither parses nor compares them.
 */
package com.fensarel.nwapp_hd.bean.live;

public class LatestTyphoonData {
    private String id;
    private String name;
    /**
     * Both times are plain strings. Comparing them as strings gives time order only if they share
     * one fixed-width format.
     */
    private String maxTime;
    private String minTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(String maxTime) {
        this.maxTime = maxTime;
    }

    public String getMinTime() {
        return minTime;
    }

    public void setMinTime(String minTime) {
        this.minTime = minTime;
    }
}
