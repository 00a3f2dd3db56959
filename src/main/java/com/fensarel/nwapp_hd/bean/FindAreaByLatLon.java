/*
 * A value holder for a point and the administrative area it lies in. Being Serializable, the whole
 * object can be stored and read back as the cached current location. It has a no-argument
 * constructor for filling by setters and a full one for building from a lookup.
 */
package com.fensarel.nwapp_hd.bean;

import java.io.Serializable;

/**
 * Administrative area of a point (province, city, district, area code); cached as the current location.
 */
public class FindAreaByLatLon implements Serializable {
    /**
     * Single precision: near longitude 114 a float steps by about 2^-17, roughly 7.6e-6 degrees,
     * which is under a metre.
     */
    private float lat;
    private float lon;
    private String province;
    private String city;
    private String district;
    /**
     * The area code is kept as text.
     */
    private String adCode;

    public float getLat() {
        return lat;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public float getLon() {
        return lon;
    }

    public void setLon(float lon) {
        this.lon = lon;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    /**
     * Leaves every field at its default (0 or null) until the setters fill it.
     */
    public FindAreaByLatLon() {
    }

    public FindAreaByLatLon(float lat, float lon, String province, String city, String district, String adCode) {
        this.lat = lat;
        this.lon = lon;
        this.province = province;
        this.city = city;
        this.district = district;
        this.adCode = adCode;
    }

    /**
     * Prints all six fields with the strings in quotes; a null field shows as 'null' because
     * string concatenation turns null into "null".
     */
    @Override
    public String toString() {
        return "FindAreaByLatLon{lat=" + lat + ", lon=" + lon + ", province='" + province + "', city='" + city
                + "', district='" + district + "', adCode='" + adCode + "'}";
    }
}
