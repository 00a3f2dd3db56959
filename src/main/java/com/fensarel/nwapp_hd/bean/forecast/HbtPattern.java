/*
 * Holds one station's modelled air-quality values: an id, a name and a position, plus six
 * pollutant fields. Every numeric field is a boxed Double, so a value left unset stays null and
 * must be checked before unboxing or arithmetic.
 */
package com.fensarel.nwapp_hd.bean.forecast;

import java.io.Serializable;

/**
 * Air-quality model values of one station. The table reads the fields by name.
 */
public class HbtPattern implements Serializable {
    /**
     * sid is kept as text, so ids with leading zeros or letters survive unchanged.
     */
    private String sid;
    private String name;
    /**
     * Position is boxed too. A record without coordinates keeps null here, and unboxing it throws.
     */
    private Double lat;
    private Double lon;
    /**
     * Each accessor name copies its field name exactly, for example getPm2d5 for pm2d5. Any code
     * that reaches these by name must use the same spelling.
     */
    private Double pm2d5;
    private Double pm10;
    private Double so2;
    private Double no2;
    private Double co;
    private Double o3;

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

    public Double getSo2() {
        return so2;
    }

    public void setSo2(Double so2) {
        this.so2 = so2;
    }

    public Double getNo2() {
        return no2;
    }

    public void setNo2(Double no2) {
        this.no2 = no2;
    }

    public Double getCo() {
        return co;
    }

    public void setCo(Double co) {
        this.co = co;
    }

    public Double getO3() {
        return o3;
    }

    public void setO3(Double o3) {
        this.o3 = o3;
    }
}
