/*
 * Holds the svms values for one unit id and time in eight numbered fields: 10, 20, 30, 40, 50, 60,
 * 80 and 100, with 70 absent. The implicit no-argument constructor creates it and setters fill it,
 * field by field. A field that is never set keeps its start value.
 */
package com.fensarel.nwapp_hd.bean.observestation;

import java.io.Serializable;

public class AswSvmsData implements Serializable {
    private String sid; //土壤质量含水率单元ID
    private String sidName;
    private String datetime; //填报时间
    /**
     * All eight svms fields start at 999999.0, not null. A record where only svms10 was set still
     * returns 999999.0 from getSvms20 through getSvms100, so callers must treat that number
     * explicitly.
     */
    private Double svms10 = 999999.0;
    private Double svms20 = 999999.0;
    private Double svms30 = 999999.0;
    private Double svms40 = 999999.0;
    private Double svms50 = 999999.0;
    private Double svms60 = 999999.0;
    private Double svms80 = 999999.0;
    private Double svms100 = 999999.0;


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

    public Double getSvms10() {
        return svms10;
    }

    public void setSvms10(Double svms10) {
        this.svms10 = svms10;
    }

    public Double getSvms20() {
        return svms20;
    }

    public void setSvms20(Double svms20) {
        this.svms20 = svms20;
    }

    public Double getSvms30() {
        return svms30;
    }

    public void setSvms30(Double svms30) {
        this.svms30 = svms30;
    }

    public Double getSvms40() {
        return svms40;
    }

    public void setSvms40(Double svms40) {
        this.svms40 = svms40;
    }

    public Double getSvms50() {
        return svms50;
    }

    public void setSvms50(Double svms50) {
        this.svms50 = svms50;
    }

    public Double getSvms60() {
        return svms60;
    }

    public void setSvms60(Double svms60) {
        this.svms60 = svms60;
    }

    public Double getSvms80() {
        return svms80;
    }

    public void setSvms80(Double svms80) {
        this.svms80 = svms80;
    }

    public Double getSvms100() {
        return svms100;
    }

    /**
     * Storing null is allowed and overrides the 999999.0 start value, so getSvms100 can then
     * return null.
     */
    public void setSvms100(Double svms100) {
        this.svms100 = svms100;
    }
}
