/*
 * Holds soil humidity values for one unit id and time in eight numbered fields: 10, 20, 30, 40,
 * 50, 60, 80 and 100, with no 70. An instance comes from the implicit no-argument constructor and
 * is filled through setters. Each numbered field keeps its start value until its own setter is
 * called.
 */
package com.fensarel.nwapp_hd.bean.observestation;

import java.io.Serializable;

public class AswHumData implements Serializable {
    private String sid; //土壤湿度质量含水率单元ID
    private String sidName;
    private String datetime; //填报时间
    /**
     * Every numbered field starts at 999999.0 rather than null, so the getter of a field that was
     * never set returns 999999.0. Code that compares, sums or averages these values has to handle
     * that number itself.
     */
    private Double hum10 = 999999.0;
    private Double hum20 = 999999.0;
    private Double hum30 = 999999.0;
    private Double hum40 = 999999.0;
    private Double hum50 = 999999.0;
    private Double hum60 = 999999.0;
    private Double hum80 = 999999.0;
    private Double hum100 = 999999.0;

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

    public Double getHum10() {
        return hum10;
    }

    public void setHum10(Double hum10) {
        this.hum10 = hum10;
    }

    public Double getHum20() {
        return hum20;
    }

    public void setHum20(Double hum20) {
        this.hum20 = hum20;
    }

    public Double getHum30() {
        return hum30;
    }

    public void setHum30(Double hum30) {
        this.hum30 = hum30;
    }

    public Double getHum40() {
        return hum40;
    }

    public void setHum40(Double hum40) {
        this.hum40 = hum40;
    }

    public Double getHum50() {
        return hum50;
    }

    public void setHum50(Double hum50) {
        this.hum50 = hum50;
    }

    public Double getHum60() {
        return hum60;
    }

    public void setHum60(Double hum60) {
        this.hum60 = hum60;
    }

    public Double getHum80() {
        return hum80;
    }

    public void setHum80(Double hum80) {
        this.hum80 = hum80;
    }

    public Double getHum100() {
        return hum100;
    }

    /**
     * Passing null here replaces the 999999.0 start value with null, so after that the getter can
     * return null.
     */
    public void setHum100(Double hum100) {
        this.hum100 = hum100;
    }
}
