/*
 * Holds a single precipitation value with a numeric time and a string time as a serializable bean.
 */
package com.fensarel.nwapp_hd.bean.forecast;

import java.io.Serializable;

/**
 * @Desc:降水预测模型
 */
public class RainForecast implements Serializable {
    private float pre5min;//降水预报
    /**
     * dt and dtstr are set separately, so nothing keeps them consistent; unset dt reads as 0.
     */
    private long dt;
    private String dtstr;

    public float getPre5min() {
        return pre5min;
    }

    public void setPre5min(float pre5min) {
        this.pre5min = pre5min;
    }

    public String getDtstr() {
        return dtstr;
    }

    public void setDtstr(String dtstr) {
        this.dtstr = dtstr;
    }

    public long getDt() {
        return dt;
    }

    public void setDt(long dt) {
        this.dt = dt;
    }
}
