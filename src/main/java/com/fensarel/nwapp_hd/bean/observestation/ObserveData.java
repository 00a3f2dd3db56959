/*
 * Describes one observation station by sid, name, primitive lat and lon, a boxed alt, a farmDetail
 * string and an arrive flag, and holds one reference per record kind it may report, from AnionData
 * through SsdData. A reference left null means no record of that kind was set, so readers must
 * check each before use. Because the class is Serializable, serializing a station also writes
 * every non-null record it references, so each of those types must be Serializable too or writing
 * fails with NotSerializableException.
 */
package com.fensarel.nwapp_hd.bean.observestation;

import java.io.Serializable;

/**
 * One observation station with the latest record of each kind it reports.
 */
public class ObserveData implements Serializable {
    private String sid;
    private String name;
    /**
     * lat and lon are primitive and read 0.0 when never set, whereas alt is boxed and reads null.
     */
    private double lat;
    private double lon;
    private Double alt;
    /**
     * farmDetail is plain text held apart from farmData; nothing here keeps the two in step.
     */
    private String farmDetail;
    /**
     * A primitive boolean, so it is false until set; its getter is named isArrive, following the
     * bean rule for boolean properties, and a by-name reader must look for that form rather than
     * getArrive.
     */
    private boolean arrive;
    /**
     * Each record field is independent: setting one kind does not clear or change the others, so a
     * station can carry any mix of kinds.
     */
    private AnionData anionData;
    private ArData arData;
    private AswHumData aswHumData;
    private AswSvmsData aswSvmsData;
    private AswSvwcData aswSvwcData;
    private AswSwwcData aswSwwcData;
    private CawnData cawnData;
    private FarmData farmData;
    private RadiationBfData radiationBfData;
    private RadiationFzdData radiationFzdData;
    private SsdData ssdData;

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

    public Double getAlt() {
        return alt;
    }

    public void setAlt(Double alt) {
        this.alt = alt;
    }

    public String getFarmDetail() {
        return farmDetail;
    }

    public void setFarmDetail(String farmDetail) {
        this.farmDetail = farmDetail;
    }

    public boolean isArrive() {
        return arrive;
    }

    public void setArrive(boolean arrive) {
        this.arrive = arrive;
    }

    public AnionData getAnionData() {
        return anionData;
    }

    public void setAnionData(AnionData anionData) {
        this.anionData = anionData;
    }

    public ArData getArData() {
        return arData;
    }

    public void setArData(ArData arData) {
        this.arData = arData;
    }

    public AswHumData getAswHumData() {
        return aswHumData;
    }

    public void setAswHumData(AswHumData aswHumData) {
        this.aswHumData = aswHumData;
    }

    public AswSvmsData getAswSvmsData() {
        return aswSvmsData;
    }

    public void setAswSvmsData(AswSvmsData aswSvmsData) {
        this.aswSvmsData = aswSvmsData;
    }

    public AswSvwcData getAswSvwcData() {
        return aswSvwcData;
    }

    public void setAswSvwcData(AswSvwcData aswSvwcData) {
        this.aswSvwcData = aswSvwcData;
    }

    public AswSwwcData getAswSwwcData() {
        return aswSwwcData;
    }

    public void setAswSwwcData(AswSwwcData aswSwwcData) {
        this.aswSwwcData = aswSwwcData;
    }

    public CawnData getCawnData() {
        return cawnData;
    }

    public void setCawnData(CawnData cawnData) {
        this.cawnData = cawnData;
    }

    public FarmData getFarmData() {
        return farmData;
    }

    public void setFarmData(FarmData farmData) {
        this.farmData = farmData;
    }

    public RadiationBfData getRadiationBfData() {
        return radiationBfData;
    }

    public void setRadiationBfData(RadiationBfData radiationBfData) {
        this.radiationBfData = radiationBfData;
    }

    public RadiationFzdData getRadiationFzdData() {
        return radiationFzdData;
    }

    public void setRadiationFzdData(RadiationFzdData radiationFzdData) {
        this.radiationFzdData = radiationFzdData;
    }

    public SsdData getSsdData() {
        return ssdData;
    }

    public void setSsdData(SsdData ssdData) {
        this.ssdData = ssdData;
    }
}
