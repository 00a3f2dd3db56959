/*
 * Holds one record for a station id and a time string, with a flow value and readings at seven
 * wavelengths from 370 to 950 nm. Values enter only through the ten-argument constructor and can
 * later be read or replaced one by one through matching getters and setters. Nothing is checked or
 * converted on the way in or out.
 */
package com.fensarel.nwapp_hd.bean.observestation;

import java.io.Serializable;

public class AerData implements Serializable {
    private String sid;
    private String datetime; //填报时间
    /**
     * Boxed Double, so it stays null when the constructor is given null; code that unboxes it into
     * a double needs a null check first.
     */
    private Double flow; //流量
    private Double nm370; //nm370波长
    private Double nm470; //nm470波长
    private Double nm520; //nm520波长
    private Double nm590; //nm590波长
    private Double nm660; //nm660波长
    private Double nm880; //nm880波长
    private Double nm950; //nm950波长

    /**
     * This is the only constructor, so every instance needs all ten values in this exact order.
     * The seven wavelength arguments are all Double, so swapping two of them still compiles and
     * stores a reading under the wrong wavelength. Null is accepted for any argument.
     */
    public AerData(String sid, String datetime, Double flow, Double nm370, Double nm470, Double nm520, Double nm590, Double nm660, Double nm880, Double nm950) {
        this.sid = sid;
        this.datetime = datetime;
        this.flow = flow;
        this.nm370 = nm370;
        this.nm470 = nm470;
        this.nm520 = nm520;
        this.nm590 = nm590;
        this.nm660 = nm660;
        this.nm880 = nm880;
        this.nm950 = nm950;
    }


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

    public Double getFlow() {
        return flow;
    }

    public void setFlow(Double flow) {
        this.flow = flow;
    }

    public Double getNm370() {
        return nm370;
    }

    public void setNm370(Double nm370) {
        this.nm370 = nm370;
    }

    public Double getNm470() {
        return nm470;
    }

    public void setNm470(Double nm470) {
        this.nm470 = nm470;
    }

    public Double getNm520() {
        return nm520;
    }

    public void setNm520(Double nm520) {
        this.nm520 = nm520;
    }

    public Double getNm590() {
        return nm590;
    }

    public void setNm590(Double nm590) {
        this.nm590 = nm590;
    }

    public Double getNm660() {
        return nm660;
    }

    public void setNm660(Double nm660) {
        this.nm660 = nm660;
    }

    public Double getNm880() {
        return nm880;
    }

    public void setNm880(Double nm880) {
        this.nm880 = nm880;
    }

    public Double getNm950() {
        return nm950;
    }

    public void setNm950(Double nm950) {
        this.nm950 = nm950;
    }


}
