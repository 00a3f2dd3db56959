/*
 * Carries one traffic-station reading as text identifiers and time plus three boxed Double
 * measurements, with no behaviour beyond getters and setters.
 */
package com.fensarel.nwapp_hd.bean.live;

import java.io.Serializable;

/**
 * One traffic-station record of a period. The table view reads sid, sidName, datetime, visibility,
 * temperature and windS by name.
 */
public class TrafficPeriodEntity implements Serializable {
    private String sid;
    private String sidName;
    private String datetime;
    /**
     * The measurements are boxed, so a missing reading stays null rather than 0.0, and code that
     * unboxes one must check for null first.
     */
    private Double temperature;
    private Double visibility;
    private Double windS;

    /**
     * Because the table view looks these up by name, renaming a getter breaks that lookup even
     * though the compiler reports nothing.
     */
    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSidName() {
        return sidName;
    }

    public void setSidName(String sidName) {
        this.sidName = sidName;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public Double getTemperature() {
        return temperature;
    }

    public void setTemperature(Double temperature) {
        this.temperature = temperature;
    }

    public Double getVisibility() {
        return visibility;
    }

    public void setVisibility(Double visibility) {
        this.visibility = visibility;
    }

    public Double getWindS() {
        return windS;
    }

    public void setWindS(Double windS) {
        this.windS = windS;
    }
}
