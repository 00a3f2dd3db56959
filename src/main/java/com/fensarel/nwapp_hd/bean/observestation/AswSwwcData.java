/*
 * Holds swwc values for one unit id and time in eight numbered fields: 10, 20, 30, 40, 50, 60, 80
 * and 100, with no 70 field. An instance starts from the implicit no-argument constructor and is
 * filled through setters. Fields that are never set keep their start value.
 */
package com.fensarel.nwapp_hd.bean.observestation;

import java.io.Serializable;

/**
 * description:农气定量土壤重量含水量数据支持
 */
public class AswSwwcData implements Serializable {
    private String sid; //土壤质量含水率单元ID
    private String sidName;
    private String datetime; //填报时间
    /**
     * All eight swwc fields start at 999999.0 rather than null. For example, setting only swwc40 =
     * 18.5 leaves the other seven getters returning 999999.0, so any min, max or mean over these
     * fields has to skip that number explicitly.
     */
    private Double swwc10 = 999999.0;
    private Double swwc20 = 999999.0;
    private Double swwc30 = 999999.0;
    private Double swwc40 = 999999.0;
    private Double swwc50 = 999999.0;
    private Double swwc60 = 999999.0;
    private Double swwc80 = 999999.0;
    private Double swwc100 = 999999.0;


    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public Double getSwwc10() {
        return swwc10;
    }

    public void setSwwc10(Double swwc10) {
        this.swwc10 = swwc10;
    }

    public Double getSwwc20() {
        return swwc20;
    }

    public void setSwwc20(Double swwc20) {
        this.swwc20 = swwc20;
    }

    public Double getSwwc30() {
        return swwc30;
    }

    public void setSwwc30(Double swwc30) {
        this.swwc30 = swwc30;
    }

    public Double getSwwc40() {
        return swwc40;
    }

    public void setSwwc40(Double swwc40) {
        this.swwc40 = swwc40;
    }

    public Double getSwwc50() {
        return swwc50;
    }

    public void setSwwc50(Double swwc50) {
        this.swwc50 = swwc50;
    }

    public Double getSwwc60() {
        return swwc60;
    }

    public void setSwwc60(Double swwc60) {
        this.swwc60 = swwc60;
    }

    public Double getSwwc80() {
        return swwc80;
    }

    public void setSwwc80(Double swwc80) {
        this.swwc80 = swwc80;
    }

    public Double getSwwc100() {
        return swwc100;
    }

    /**
     * Null is accepted and overrides the 999999.0 start value, so the getter can then return null.
     */
    public void setSwwc100(Double swwc100) {
        this.swwc100 = swwc100;
    }
}
