/*
 * Holds one chart sample as strings: ShortTimeRainView parses pre5min as a double and cuts a label
 * from characters 11 to 15 of dtstr.
 */
package com.fensarel.nwapp_hd.view.chartshortrain;

public class ShortRainModel {
    private String pre5min;
    private String dtstr;
    private String dt;

    public String getPre5min() {
        return pre5min;
    }

    public void setPre5min(String pre5min) {
        this.pre5min = pre5min;
    }

    public String getDtstr() {
        return dtstr;
    }

    public void setDtstr(String dtstr) {
        this.dtstr = dtstr;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }
}
