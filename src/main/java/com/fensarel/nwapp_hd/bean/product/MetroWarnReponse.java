/*
 * Holds one weather warning as plain data: private fields, each with a getter and setter and no
 * other logic, so every read returns exactly the last value set. Several facts appear in more than
 * one field: two time fields, two coordinate pairs and guide text under two spellings. Nothing
 * copies between these fields, so code that reads a warning must pick the field its source fills.
 * Implementing Serializable lets the object pass through Java serialization, and all its fields
 * are strings or primitives.
 */
package com.fensarel.nwapp_hd.bean.product;

import java.io.Serializable;

/**
 * A warning. The sources name their fields differently (warntype/warnclass/ptime from one,
 * warnType/warnLevel/publishTime from another), so both sets are kept; a reader uses the set its
 * source fills.
 */
public class MetroWarnReponse implements Serializable {
    /**
     * warntype, warnclass and ptime are kept as plain text as received; nothing here converts or
     * validates them.
     */
    private String warntype;
    private String warnclass;
    private String pid;
    private String pdepart;
    /**
     * ptime is text while publishTime is a long, so code that compares times across the two sets
     * must convert one form to the other itself.
     */
    private String ptime;
    private String ftime;
    private String content;
    private String desp;
    private String sid;
    private String stationNum;
    private String area;
    private String effect_area;
    /**
     * defenceGuide and defenseGuide are separate fields under two spellings. Setting one leaves
     * the other null, so a reader that checks only one may miss the guide text.
     */
    private String defenceGuide;
    private String defenseGuide;
    private String prodCont;
    /**
     * iissueUnit, warIssueTime, warLevel and warType are a further independent set of fields,
     * filled and read apart from the warntype and warnType ones.
     */
    private String iissueUnit;
    private String warIssueTime;
    private String warLevel;
    private String warType;
    private String hour_future;
    private String warnType;
    private String warnLevel;
    private String departmentName;
    private String departmentId;
    private String departmentAreaCode;
    private String targetAreaName;
    private String targetAreaCode;
    private String releaseStatus;
    /**
     * publishTime and endTime are longs, so a warning built without them reads 0 rather than null,
     * and a reader cannot tell an absent time from a zero one.
     */
    private long publishTime;
    private long endTime;
    /**
     * lat/lon and latitude/longitude are two independent coordinate pairs, both 0.0 until set; a
     * pair at 0.0 may only mean the source filled the other pair.
     */
    private double lat;
    private double lon;
    private double latitude;
    private double longitude;

    public String getWarntype() {
        return warntype;
    }

    public void setWarntype(String warntype) {
        this.warntype = warntype;
    }

    public String getWarnclass() {
        return warnclass;
    }

    public void setWarnclass(String warnclass) {
        this.warnclass = warnclass;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPdepart() {
        return pdepart;
    }

    public void setPdepart(String pdepart) {
        this.pdepart = pdepart;
    }

    public String getPtime() {
        return ptime;
    }

    public void setPtime(String ptime) {
        this.ptime = ptime;
    }

    public String getFtime() {
        return ftime;
    }

    public void setFtime(String ftime) {
        this.ftime = ftime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDesp() {
        return desp;
    }

    public void setDesp(String desp) {
        this.desp = desp;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getStationNum() {
        return stationNum;
    }

    public void setStationNum(String stationNum) {
        this.stationNum = stationNum;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getEffect_area() {
        return effect_area;
    }

    public void setEffect_area(String effect_area) {
        this.effect_area = effect_area;
    }

    public String getDefenceGuide() {
        return defenceGuide;
    }

    public void setDefenceGuide(String defenceGuide) {
        this.defenceGuide = defenceGuide;
    }

    public String getDefenseGuide() {
        return defenseGuide;
    }

    public void setDefenseGuide(String defenseGuide) {
        this.defenseGuide = defenseGuide;
    }

    public String getProdCont() {
        return prodCont;
    }

    public void setProdCont(String prodCont) {
        this.prodCont = prodCont;
    }

    public String getIissueUnit() {
        return iissueUnit;
    }

    public void setIissueUnit(String iissueUnit) {
        this.iissueUnit = iissueUnit;
    }

    public String getWarIssueTime() {
        return warIssueTime;
    }

    public void setWarIssueTime(String warIssueTime) {
        this.warIssueTime = warIssueTime;
    }

    public String getWarLevel() {
        return warLevel;
    }

    public void setWarLevel(String warLevel) {
        this.warLevel = warLevel;
    }

    public String getWarType() {
        return warType;
    }

    public void setWarType(String warType) {
        this.warType = warType;
    }

    public String getHour_future() {
        return hour_future;
    }

    public void setHour_future(String hour_future) {
        this.hour_future = hour_future;
    }

    public String getWarnType() {
        return warnType;
    }

    public void setWarnType(String warnType) {
        this.warnType = warnType;
    }

    public String getWarnLevel() {
        return warnLevel;
    }

    public void setWarnLevel(String warnLevel) {
        this.warnLevel = warnLevel;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentAreaCode() {
        return departmentAreaCode;
    }

    public void setDepartmentAreaCode(String departmentAreaCode) {
        this.departmentAreaCode = departmentAreaCode;
    }

    public String getTargetAreaName() {
        return targetAreaName;
    }

    public void setTargetAreaName(String targetAreaName) {
        this.targetAreaName = targetAreaName;
    }

    public String getTargetAreaCode() {
        return targetAreaCode;
    }

    public void setTargetAreaCode(String targetAreaCode) {
        this.targetAreaCode = targetAreaCode;
    }

    public String getReleaseStatus() {
        return releaseStatus;
    }

    public void setReleaseStatus(String releaseStatus) {
        this.releaseStatus = releaseStatus;
    }

    /**
     * Returns 0 when publishTime was never set, as for a warning from the source that fills ptime
     * instead.
     */
    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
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

    /**
     * Reads only latitude and never falls back to lat, so callers handling both sources must check
     * each pair.
     */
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
}
