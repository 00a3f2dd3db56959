/*
 * One station's comprehensive observation: its identity (sid, name, city, type, level), its
 * position (lat, lon, alt), a time, and the phenomenon fields. The phenomenon fields are int,
 * except frost and gss, which are float. Since all of these are primitives, a phenomenon that is
 * not reported reads as 0 and cannot be told apart from an observed zero. The object is
 * Serializable, so it can be passed on whole. The getters are found by name, so renaming one
 * breaks that lookup.
 */
package com.fensarel.nwapp_hd.bean;

import java.io.Serializable;

/**
 * Comprehensive (weather phenomena) observation of one station.
 * The phenomenon getters are also looked up by name in MeteoElementUtil.
 */
public class SurfComprehData implements Serializable {
    private String sid;
    private String name;
    private String city;
    private String type;
    private String level;
    /**
     * Position is double, while altitude is only a float.
     */
    private double lat;
    private double lon;
    private float alt;
    /**
     * A primitive long, so an unset time reads as 0.
     */
    private long datetime;
    /**
     * From here on, each phenomenon field is read through a getter named after it, for example
     * getCloCov.
     */
    private int cloCov;
    private int cloHeightLom;
    private int glaze;
    private int sori;
    private int eice;
    private int dew;
    /**
     * frost and gss are the only fractional phenomenon fields; the rest are whole numbers.
     */
    private float frost;
    private float gss;
    private int snowDepth;
    private int snowPrs;
    private int ice;
    private int fog;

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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public float getAlt() {
        return alt;
    }

    public void setAlt(float alt) {
        this.alt = alt;
    }

    public long getDatetime() {
        return datetime;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    /**
     * The getter names must keep matching their field names for the lookup by name to find them.
     */
    public int getCloCov() {
        return cloCov;
    }

    public void setCloCov(int cloCov) {
        this.cloCov = cloCov;
    }

    public int getCloHeightLom() {
        return cloHeightLom;
    }

    public void setCloHeightLom(int cloHeightLom) {
        this.cloHeightLom = cloHeightLom;
    }

    public int getGlaze() {
        return glaze;
    }

    public void setGlaze(int glaze) {
        this.glaze = glaze;
    }

    public int getSori() {
        return sori;
    }

    public void setSori(int sori) {
        this.sori = sori;
    }

    public int getEice() {
        return eice;
    }

    public void setEice(int eice) {
        this.eice = eice;
    }

    public int getDew() {
        return dew;
    }

    public void setDew(int dew) {
        this.dew = dew;
    }

    public float getFrost() {
        return frost;
    }

    public void setFrost(float frost) {
        this.frost = frost;
    }

    public float getGss() {
        return gss;
    }

    public void setGss(float gss) {
        this.gss = gss;
    }

    public int getSnowDepth() {
        return snowDepth;
    }

    public void setSnowDepth(int snowDepth) {
        this.snowDepth = snowDepth;
    }

    public int getSnowPrs() {
        return snowPrs;
    }

    public void setSnowPrs(int snowPrs) {
        this.snowPrs = snowPrs;
    }

    public int getIce() {
        return ice;
    }

    public void setIce(int ice) {
        this.ice = ice;
    }

    public int getFog() {
        return fog;
    }

    public void setFog(int fog) {
        this.fog = fog;
    }
}
