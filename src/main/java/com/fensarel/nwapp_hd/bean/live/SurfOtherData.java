/*
 * Holds one record for a station id and time: a weather code string and several Float readings for
 * snow depth, cloud cover, cloud height and evpBig, each with an int flag field. Accessors only
 * store and return values, and nothing relates a reading to its flag or checks values against each
 * other.
 */
package com.fensarel.nwapp_hd.bean.live;

import java.io.Serializable;

public class SurfOtherData implements Serializable {

    private String sid;
    private String datetime;
    /**
     * weatherCode has no default and stays null until set, unlike the Float readings below.
     */
    private String weatherCode;//天气现象编码
    /**
     * The int flags other than qevpBig rely on Java's implicit 0, so every flag starts at 0 just
     * like the explicitly initialised qevpBig.
     */
    private int qwepNow;
    /**
     * Float readings start at 999999F, six nines, while SurfHumData uses 99999F with five; code
     * that compares a reading with its starting value must use the constant of the right class.
     */
    private Float snowDepth = 999999F;//雪深
    private int qsnowDepth;
    private Float cloudCovLow = 999999F;//低云量
    private int qcloCovLow;
    private Float cloudCovTotal = 999999F;//总云量
    private int qcloCov;
    private Float cloHeightLom = 999999F;//低云或云块的云高
    private int qcloHeightLom;
    private Float cloudCov = 999999F;//云量
    private int qcloCovLm;

    private Float evpBig = 999999F;

    private int qevpBig = 0;

    public Float getEvpBig() {
        return evpBig;
    }

    public void setEvpBig(Float evpBig) {
        this.evpBig = evpBig;
    }

    public int getQevpBig() {
        return qevpBig;
    }

    public void setQevpBig(int qevpBig) {
        this.qevpBig = qevpBig;
    }

    /**
     * Getters return the boxed Float, so unboxing the result into a float primitive throws
     * NullPointerException if null was set.
     */
    public Float getCloHeightLom() {
        return cloHeightLom;
    }

    public void setCloHeightLom(Float cloHeightLom) {
        this.cloHeightLom = cloHeightLom;
    }

    public Float getCloudCov() {
        return cloudCov;
    }

    public void setCloudCov(Float cloudCov) {
        this.cloudCov = cloudCov;
    }

    public Float getCloudCovLow() {
        return cloudCovLow;
    }

    public void setCloudCovLow(Float cloudCovLow) {
        this.cloudCovLow = cloudCovLow;
    }

    public Float getCloudCovTotal() {
        return cloudCovTotal;
    }

    public void setCloudCovTotal(Float cloudCovTotal) {
        this.cloudCovTotal = cloudCovTotal;
    }


    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public int getQcloCov() {
        return qcloCov;
    }

    public void setQcloCov(int qcloCov) {
        this.qcloCov = qcloCov;
    }

    public int getQcloCovLm() {
        return qcloCovLm;
    }

    public void setQcloCovLm(int qcloCovLm) {
        this.qcloCovLm = qcloCovLm;
    }

    public int getQcloCovLow() {
        return qcloCovLow;
    }

    public void setQcloCovLow(int qcloCovLow) {
        this.qcloCovLow = qcloCovLow;
    }

    public int getQcloHeightLom() {
        return qcloHeightLom;
    }

    public void setQcloHeightLom(int qcloHeightLom) {
        this.qcloHeightLom = qcloHeightLom;
    }

    public int getQsnowDepth() {
        return qsnowDepth;
    }

    public void setQsnowDepth(int qsnowDepth) {
        this.qsnowDepth = qsnowDepth;
    }

    public int getQwepNow() {
        return qwepNow;
    }

    public void setQwepNow(int qwepNow) {
        this.qwepNow = qwepNow;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public Float getSnowDepth() {
        return snowDepth;
    }

    /**
     * setSnowDepth accepts null, which replaces the 999999F starting value; afterwards
     * getSnowDepth returns null.
     */
    public void setSnowDepth(Float snowDepth) {
        this.snowDepth = snowDepth;
    }

    public String getWeatherCode() {
        return weatherCode;
    }

    public void setWeatherCode(String weatherCode) {
        this.weatherCode = weatherCode;
    }

}
