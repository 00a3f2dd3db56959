/*
 * Holds the svwc values for one unit id and time in eight numbered fields: 10, 20, 30, 40, 50, 60,
 * 80 and 100, skipping 70. It is built with the implicit no-argument constructor and filled
 * through setters in any order. Each field keeps its start value until it is set.
 */
package com.fensarel.nwapp_hd.bean.observestation;

import java.io.Serializable;

public class AswSvwcData implements Serializable {
    private String sid; //土壤体积含水率单元ID
    private String sidName;
    private String datetime; //填报时间
    /**
     * Each svwc field starts at 999999.0 instead of null. If only svwc10 = 0.25 is set, the other
     * seven getters still return 999999.0, so totals or averages must exclude that number
     * themselves.
     */
    private Double svwc10 = 999999.0;
    private Double svwc20 = 999999.0;
    private Double svwc30 = 999999.0;
    private Double svwc40 = 999999.0;
    private Double svwc50 = 999999.0;
    private Double svwc60 = 999999.0;
    private Double svwc80 = 999999.0;
    private Double svwc100 = 999999.0;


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

    public Double getSvwc10() {
        return svwc10;
    }

    public void setSvwc10(Double svwc10) {
        this.svwc10 = svwc10;
    }

    public Double getSvwc20() {
        return svwc20;
    }

    public void setSvwc20(Double svwc20) {
        this.svwc20 = svwc20;
    }

    public Double getSvwc30() {
        return svwc30;
    }

    public void setSvwc30(Double svwc30) {
        this.svwc30 = svwc30;
    }

    public Double getSvwc40() {
        return svwc40;
    }

    public void setSvwc40(Double svwc40) {
        this.svwc40 = svwc40;
    }

    public Double getSvwc50() {
        return svwc50;
    }

    public void setSvwc50(Double svwc50) {
        this.svwc50 = svwc50;
    }

    public Double getSvwc60() {
        return svwc60;
    }

    public void setSvwc60(Double svwc60) {
        this.svwc60 = svwc60;
    }

    public Double getSvwc80() {
        return svwc80;
    }

    public void setSvwc80(Double svwc80) {
        this.svwc80 = svwc80;
    }

    public Double getSvwc100() {
        return svwc100;
    }

    /**
     * Accepts null, which replaces the 999999.0 start value, so getSvwc100 may then return null.
     */
    public void setSvwc100(Double svwc100) {
        this.svwc100 = svwc100;
    }
}
