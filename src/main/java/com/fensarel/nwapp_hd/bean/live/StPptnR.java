/*
 * Holds one station rainfall record: text codes and names, a boxed Double position and amount, and
 * the time as text. Being Serializable, it can be stored or passed whole.
 */
package com.fensarel.nwapp_hd.bean.live;

import java.io.Serializable;

/**
 * Rainfall record of a hydrological station: stcd code, stnm name, stlc location, lttd/lgtd position,
 * drp rainfall and tm time text.
 */
public class StPptnR implements Serializable {
    private String stcd;
    private String stnm;
    private String stlc;
    /**
     * Position and amount are boxed, so a record without them keeps null. Unboxing one, for
     * example in arithmetic, throws a NullPointerException.
     */
    private Double lttd;
    private Double lgtd;
    /**
     * Summing drp over several records needs a null check per record, or a single gap stops the
     * whole sum.
     */
    private Double drp;
    /**
     * tm is not parsed here. Any date handling, including a null or malformed value, is left to
     * the caller.
     */
    private String tm;

    public String getStcd() {
        return stcd;
    }

    public void setStcd(String stcd) {
        this.stcd = stcd;
    }

    public String getStnm() {
        return stnm;
    }

    public void setStnm(String stnm) {
        this.stnm = stnm;
    }

    public String getStlc() {
        return stlc;
    }

    public void setStlc(String stlc) {
        this.stlc = stlc;
    }

    public Double getLttd() {
        return lttd;
    }

    public void setLttd(Double lttd) {
        this.lttd = lttd;
    }

    public Double getLgtd() {
        return lgtd;
    }

    public void setLgtd(Double lgtd) {
        this.lgtd = lgtd;
    }

    public Double getDrp() {
        return drp;
    }

    public void setDrp(Double drp) {
        this.drp = drp;
    }

    public String getTm() {
        return tm;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }
}
