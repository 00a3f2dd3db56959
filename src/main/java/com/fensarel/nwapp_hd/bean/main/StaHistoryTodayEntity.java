/*
 * Holds a station id, a datetime string, day and month precipitation and temperature values
 * (including maximum and minimum temperature), and four string fields. It is a plain bean: the
 * accessors store and return values without checking or converting them.
 */
package com.fensarel.nwapp_hd.bean.main;

public class StaHistoryTodayEntity {

    private String sid;
    /**
     * Kept as raw text; no date format is parsed or enforced here.
     */
    private String datetime;
    /**
     * Boxed Double, so a missing value stays null instead of 0.0, and unboxing it into a primitive
     * double throws NullPointerException.
     */
    private Double preDay;
    private Double preMonth;
    private Double tempDay;
    private Double tempMonth;
    private Double maxtempDay;
    private Double maxtempMonth;
    private Double mintempDay;
    private Double mintempMonth;
    /**
     * These four fields have getters but no setters, so nothing in this class assigns them. They
     * stay null unless written by field access from outside, such as reflection.
     */
    private String temMaxOday;
    private String temMaxOyear;
    private String temMinOday;
    private String temMinOyear;

    public String getSid() {
        return sid;
    }

    public String getTemMaxOday() {
        return temMaxOday;
    }

    public String getTemMaxOyear() {
        return temMaxOyear;
    }

    public String getTemMinOday() {
        return temMinOday;
    }

    public String getTemMinOyear() {
        return temMinOyear;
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

    public Double getPreDay() {
        return preDay;
    }

    public void setPreDay(Double preDay) {
        this.preDay = preDay;
    }

    public Double getPreMonth() {
        return preMonth;
    }

    public void setPreMonth(Double preMonth) {
        this.preMonth = preMonth;
    }

    public Double getTempDay() {
        return tempDay;
    }

    public void setTempDay(Double tempDay) {
        this.tempDay = tempDay;
    }

    public Double getTempMonth() {
        return tempMonth;
    }

    public void setTempMonth(Double tempMonth) {
        this.tempMonth = tempMonth;
    }

    public Double getMaxtempDay() {
        return maxtempDay;
    }

    public void setMaxtempDay(Double maxtempDay) {
        this.maxtempDay = maxtempDay;
    }

    public Double getMaxtempMonth() {
        return maxtempMonth;
    }

    public void setMaxtempMonth(Double maxtempMonth) {
        this.maxtempMonth = maxtempMonth;
    }

    public Double getMintempDay() {
        return mintempDay;
    }

    public void setMintempDay(Double mintempDay) {
        this.mintempDay = mintempDay;
    }

    public Double getMintempMonth() {
        return mintempMonth;
    }

    public void setMintempMonth(Double mintempMonth) {
        this.mintempMonth = mintempMonth;
    }
}
