/*
 * Holds one lightning record in a second layout: a long time, primitive latitude and longitude,
 * province, district and country strings, the cgIc text, two boxed Double values and an int hour.
 * It is Serializable without a serialVersionUID, so its stream version changes whenever a field is
 * added, removed or retyped.
 */
package com.fensarel.nwapp_hd.bean.live;

import java.io.Serializable;

public class ThunderThree implements Serializable {
    private long datetime;
    private double latitude;
    private double longitude;
    private String province;
    private String district;
    private String country;
    private String cgIc;
    /**
     * intens and slope are boxed, so a missing value is null, and unboxing it in double arithmetic
     * throws NullPointerException.
     */
    private Double intens;
    private Double slope;
    /**
     * Primitive int, so an unset hour reads as 0 and cannot be told apart from a real 0.
     */
    private int hour;

    public long getDatetime() {
        return datetime;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCgIc() {
        return cgIc;
    }

    public void setCgIc(String cgIc) {
        this.cgIc = cgIc;
    }

    public Double getIntens() {
        return intens;
    }

    public void setIntens(Double intens) {
        this.intens = intens;
    }

    public Double getSlope() {
        return slope;
    }

    public void setSlope(Double slope) {
        this.slope = slope;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }
}
