/*
 * Carries one acid-rain reading: text sid, sidName and datetime, plus boxed Double phrain and pre.
 * It is Serializable without a serialVersionUID, so its stream version follows the field set.
 */
package com.fensarel.nwapp_hd.bean.observestation;

import java.io.Serializable;

/**
 * Acid-rain record; the table view reads sid, sidName, datetime and phrain by name.
 */
public class ArData implements Serializable {
    private String sid;
    private String sidName;
    private String datetime;
    /**
     * Both values are boxed, so each is null when absent.
     */
    private Double phrain;
    /**
     * pre sits beside phrain but is set independently; nothing here ties the two together.
     */
    private Double pre;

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

    public Double getPhrain() {
        return phrain;
    }

    public void setPhrain(Double phrain) {
        this.phrain = phrain;
    }

    public Double getPre() {
        return pre;
    }

    public void setPre(Double pre) {
        this.pre = pre;
    }
}
