/*
 * Carries one atmosphere reading: text sid, sidName and datetime, plus boxed Double pm1 and pm25.
 * As a Serializable class with no serialVersionUID, its stream version changes with its field set.
 */
package com.fensarel.nwapp_hd.bean.observestation;

import java.io.Serializable;

/**
 * Atmosphere record; the table view reads sid, sidName, datetime, pm1 and pm25 by name.
 */
public class CawnData implements Serializable {
    private String sid;
    private String sidName;
    private String datetime;
    /**
     * Boxed, so a reading that was never set is null and must be checked before unboxing or
     * arithmetic.
     */
    private Double pm1;
    private Double pm25;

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

    public Double getPm1() {
        return pm1;
    }

    public void setPm1(Double pm1) {
        this.pm1 = pm1;
    }

    public Double getPm25() {
        return pm25;
    }

    public void setPm25(Double pm25) {
        this.pm25 = pm25;
    }
}
