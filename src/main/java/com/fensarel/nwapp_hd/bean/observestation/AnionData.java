/*
 * Carries one negative-ion reading: text sid, sidName and datetime with a boxed Integer anion
 * value. A renamed getter breaks the by-name table read without any compile error.
 */
package com.fensarel.nwapp_hd.bean.observestation;

import java.io.Serializable;

/**
 * Negative-ion record; the table view reads sid, sidName, datetime and anion by name.
 */
public class AnionData implements Serializable {
    private String sid;
    private String sidName;
    private String datetime;
    /**
     * Boxed, so a missing reading stays null; unboxing it into an int without a check throws
     * NullPointerException.
     */
    private Integer anion;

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

    public Integer getAnion() {
        return anion;
    }

    public void setAnion(Integer anion) {
        this.anion = anion;
    }
}
