/*
 * Holds one station's air-quality record: a station id, a name and a second station-name text, a
 * time text, a position, and the aqi and pollutant values as boxed Doubles. toString joins most of
 * the fields into one readable line.
 */
package com.fensarel.nwapp_hd.bean.live;

import java.io.Serializable;

/**
 * Environment (air quality) record of one station. The table view reads sid, sidName, datetime and
 * the pollutant fields by name.
 */
public class HbtExchange implements Serializable {
    private String sid;
    private String name;
    /**
     * sidName is separate from name. The two are set independently, and nothing here makes them
     * agree.
     */
    private String sidName;
    private String datetime;
    private Double lat;
    private Double lon;
    /**
     * All numeric fields are boxed, so a missing value stays null. Unboxing one without a check
     * throws a NullPointerException.
     */
    private Double aqi;
    private Double pm2d5;
    private Double pm10;
    private Double o3;
    private Double so2;
    private Double co;
    private Double no2;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSidName() {
        return sidName;
    }

    public void setSidName(String sidName) {
        this.sidName = sidName;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public Double getAqi() {
        return aqi;
    }

    public void setAqi(Double aqi) {
        this.aqi = aqi;
    }

    public Double getPm2d5() {
        return pm2d5;
    }

    public void setPm2d5(Double pm2d5) {
        this.pm2d5 = pm2d5;
    }

    public Double getPm10() {
        return pm10;
    }

    public void setPm10(Double pm10) {
        this.pm10 = pm10;
    }

    public Double getO3() {
        return o3;
    }

    public void setO3(Double o3) {
        this.o3 = o3;
    }

    public Double getSo2() {
        return so2;
    }

    public void setSo2(Double so2) {
        this.so2 = so2;
    }

    public Double getCo() {
        return co;
    }

    public void setCo(Double co) {
        this.co = co;
    }

    public Double getNo2() {
        return no2;
    }

    public void setNo2(Double no2) {
        this.no2 = no2;
    }

    @Override
    public String toString() {
        // The text lists sid, name, datetime, the position and all seven values, and leaves out
        // sidName. String fields are wrapped in single quotes, and nulls print as the word null.
        // For example, a record with only sid "A1" set begins HbtExchange{sid='A1', name='null',
        // datetime='null', lat=null.
        return "HbtExchange{" +
                "sid='" + sid + '\'' +
                ", name='" + name + '\'' +
                ", datetime='" + datetime + '\'' +
                ", lat=" + lat +
                ", lon=" + lon +
                ", aqi=" + aqi +
                ", pm2d5=" + pm2d5 +
                ", pm10=" + pm10 +
                ", o3=" + o3 +
                ", so2=" + so2 +
                ", co=" + co +
                ", no2=" + no2 +
                '}';
    }
}
