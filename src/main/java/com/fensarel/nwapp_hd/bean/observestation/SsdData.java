/*
 * Carries one sunshine reading: text sid, sidName and datetime with a boxed Double rz; it is
 * Serializable, with the stream version derived from its fields.
 */
package com.fensarel.nwapp_hd.bean.observestation;

import java.io.Serializable;

/**
 * Sunshine record; the table view reads sid, sidName, datetime and rz by name.
 */
public class SsdData implements Serializable {
    private String sid;
    private String sidName;
    private String datetime;
    /**
     * Boxed, so an unset rz is null; code that adds rz values must skip or replace nulls before
     * unboxing.
     */
    private Double rz;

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

    public Double getRz() {
        return rz;
    }

    public void setRz(Double rz) {
        this.rz = rz;
    }
}
