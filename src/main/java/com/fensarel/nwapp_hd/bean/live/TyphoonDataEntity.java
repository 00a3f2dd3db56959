/*
 * Carries one record of typhoon data as a plain Serializable bean with no logic: every value is
 * set and read through a matching getter and setter pair, and nothing is validated, converted or
 * derived between them. All numeric fields except dataid are boxed, so each reads null until it is
 * set, while dataid reads 0. The values keep whatever units and formats the data's supplier uses,
 * because no code here interprets them.
 */
package com.fensarel.nwapp_hd.bean.live;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure;
 * adding, removing or retyping a field changes it and makes instances serialized before the change
 * unreadable.
 */
public class TyphoonDataEntity implements Serializable {

    /**
     * Kept as a String and never parsed here, so any date format, or null, passes through
     * unchanged.
     */
    private String datetime;
    private String bulCenter;
    private String typhName;
    private String typhGrade;
    private String numInati;
    /**
     * Boxed Integer so that an absent value stays null; a caller that unboxes it into an int gets
     * a NullPointerException instead of a default.
     */
    private Integer validtimeCount;
    private Integer validtime;
    /**
     * Boxed like every Double field below, so code that does arithmetic on lat or lon must check
     * for null first, since automatic unboxing of null throws.
     */
    private Double lat;
    private Double lon;
    private Double prs;
    private Double winSGustMax;
    private Double winSContiMax;
    /**
     * The next 24 fields form three groups, tagged A7, A10 and A12, each with four numbered
     * bearings; every wingA..BearN field is followed by its radiuBearN..WingA.. counterpart, and
     * the class keeps no link between them, so a consumer pairs them by name alone.
     */
    private Double wingA7Bear1;
    private Double radiuBear1WingA7;
    private Double wingA7Bear2;
    private Double radiuBear2WingA7;
    private Double wingA7Bear3;
    private Double radiuBear3WingA7;
    private Double wingA7Bear4;
    private Double radiuBear4WingA7;
    /**
     * The second group has the same layout as the A7 block: wingA10BearN, then radiuBearNWingA10,
     * for N from 1 to 4.
     */
    private Double wingA10Bear1;
    private Double radiuBear1WingA10;
    private Double wingA10Bear2;
    private Double radiuBear2WingA10;
    private Double wingA10Bear3;
    private Double radiuBear3WingA10;
    private Double wingA10Bear4;
    private Double radiuBear4WingA10;
    /**
     * The third group has the same layout, for A12.
     */
    private Double wingA12Bear1;
    private Double radiuBear1WingA12;
    private Double wingA12Bear2;
    private Double radiuBear2WingA12;
    private Double wingA12Bear3;
    private Double radiuBear3WingA12;
    private Double wingA12Bear4;
    private Double radiuBear4WingA12;
    /**
     * The spellings modirFuture, mospeedFutrue and trendFutrue differ from one another, and each
     * accessor repeats its field's spelling exactly, so renaming a field or its getter and setter
     * changes the bean property name that introspection derives from them.
     */
    private Double modirFuture;
    private Double mospeedFutrue;
    private Double typhIntsy;
    private Double trendFutrue;
    /**
     * Primitive int, unlike the other numbers, so it cannot hold null: an unset value reads as 0
     * and cannot be told apart from a real 0.
     */
    private int dataid;

    public String getDatetime() {
        return datetime;
    }

    /**
     * Setters store the argument directly, with no null check or trimming, so a later call
     * overwrites the earlier value completely.
     */
    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getBulCenter() {
        return bulCenter;
    }

    public void setBulCenter(String bulCenter) {
        this.bulCenter = bulCenter;
    }

    public String getTyphName() {
        return typhName;
    }

    public void setTyphName(String typhName) {
        this.typhName = typhName;
    }

    public String getTyphGrade() {
        return typhGrade;
    }

    public void setTyphGrade(String typhGrade) {
        this.typhGrade = typhGrade;
    }

    public String getNumInati() {
        return numInati;
    }

    public void setNumInati(String numInati) {
        this.numInati = numInati;
    }

    public Integer getValidtimeCount() {
        return validtimeCount;
    }

    public void setValidtimeCount(Integer validtimeCount) {
        this.validtimeCount = validtimeCount;
    }

    public Integer getValidtime() {
        return validtime;
    }

    public void setValidtime(Integer validtime) {
        this.validtime = validtime;
    }

    /**
     * Returns the boxed value as stored, possibly null; no range check is applied, so coordinates
     * come back exactly as they were given.
     */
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

    public Double getPrs() {
        return prs;
    }

    public void setPrs(Double prs) {
        this.prs = prs;
    }

    public Double getWinSGustMax() {
        return winSGustMax;
    }

    public void setWinSGustMax(Double winSGustMax) {
        this.winSGustMax = winSGustMax;
    }

    public Double getWinSContiMax() {
        return winSContiMax;
    }

    public void setWinSContiMax(Double winSContiMax) {
        this.winSContiMax = winSContiMax;
    }

    /**
     * A bearing value and its radius partner have separate accessors, and setting one never
     * updates the other.
     */
    public Double getWingA7Bear1() {
        return wingA7Bear1;
    }

    public void setWingA7Bear1(Double wingA7Bear1) {
        this.wingA7Bear1 = wingA7Bear1;
    }

    public Double getRadiuBear1WingA7() {
        return radiuBear1WingA7;
    }

    public void setRadiuBear1WingA7(Double radiuBear1WingA7) {
        this.radiuBear1WingA7 = radiuBear1WingA7;
    }

    public Double getWingA7Bear2() {
        return wingA7Bear2;
    }

    public void setWingA7Bear2(Double wingA7Bear2) {
        this.wingA7Bear2 = wingA7Bear2;
    }

    public Double getRadiuBear2WingA7() {
        return radiuBear2WingA7;
    }

    public void setRadiuBear2WingA7(Double radiuBear2WingA7) {
        this.radiuBear2WingA7 = radiuBear2WingA7;
    }

    public Double getWingA7Bear3() {
        return wingA7Bear3;
    }

    public void setWingA7Bear3(Double wingA7Bear3) {
        this.wingA7Bear3 = wingA7Bear3;
    }

    public Double getRadiuBear3WingA7() {
        return radiuBear3WingA7;
    }

    public void setRadiuBear3WingA7(Double radiuBear3WingA7) {
        this.radiuBear3WingA7 = radiuBear3WingA7;
    }

    public Double getWingA7Bear4() {
        return wingA7Bear4;
    }

    public void setWingA7Bear4(Double wingA7Bear4) {
        this.wingA7Bear4 = wingA7Bear4;
    }

    public Double getRadiuBear4WingA7() {
        return radiuBear4WingA7;
    }

    public void setRadiuBear4WingA7(Double radiuBear4WingA7) {
        this.radiuBear4WingA7 = radiuBear4WingA7;
    }

    public Double getWingA10Bear1() {
        return wingA10Bear1;
    }

    public void setWingA10Bear1(Double wingA10Bear1) {
        this.wingA10Bear1 = wingA10Bear1;
    }

    public Double getRadiuBear1WingA10() {
        return radiuBear1WingA10;
    }

    public void setRadiuBear1WingA10(Double radiuBear1WingA10) {
        this.radiuBear1WingA10 = radiuBear1WingA10;
    }

    public Double getWingA10Bear2() {
        return wingA10Bear2;
    }

    public void setWingA10Bear2(Double wingA10Bear2) {
        this.wingA10Bear2 = wingA10Bear2;
    }

    public Double getRadiuBear2WingA10() {
        return radiuBear2WingA10;
    }

    public void setRadiuBear2WingA10(Double radiuBear2WingA10) {
        this.radiuBear2WingA10 = radiuBear2WingA10;
    }

    public Double getWingA10Bear3() {
        return wingA10Bear3;
    }

    public void setWingA10Bear3(Double wingA10Bear3) {
        this.wingA10Bear3 = wingA10Bear3;
    }

    public Double getRadiuBear3WingA10() {
        return radiuBear3WingA10;
    }

    public void setRadiuBear3WingA10(Double radiuBear3WingA10) {
        this.radiuBear3WingA10 = radiuBear3WingA10;
    }

    public Double getWingA10Bear4() {
        return wingA10Bear4;
    }

    public void setWingA10Bear4(Double wingA10Bear4) {
        this.wingA10Bear4 = wingA10Bear4;
    }

    public Double getRadiuBear4WingA10() {
        return radiuBear4WingA10;
    }

    public void setRadiuBear4WingA10(Double radiuBear4WingA10) {
        this.radiuBear4WingA10 = radiuBear4WingA10;
    }

    public Double getWingA12Bear1() {
        return wingA12Bear1;
    }

    public void setWingA12Bear1(Double wingA12Bear1) {
        this.wingA12Bear1 = wingA12Bear1;
    }

    public Double getRadiuBear1WingA12() {
        return radiuBear1WingA12;
    }

    public void setRadiuBear1WingA12(Double radiuBear1WingA12) {
        this.radiuBear1WingA12 = radiuBear1WingA12;
    }

    public Double getWingA12Bear2() {
        return wingA12Bear2;
    }

    public void setWingA12Bear2(Double wingA12Bear2) {
        this.wingA12Bear2 = wingA12Bear2;
    }

    public Double getRadiuBear2WingA12() {
        return radiuBear2WingA12;
    }

    public void setRadiuBear2WingA12(Double radiuBear2WingA12) {
        this.radiuBear2WingA12 = radiuBear2WingA12;
    }

    public Double getWingA12Bear3() {
        return wingA12Bear3;
    }

    public void setWingA12Bear3(Double wingA12Bear3) {
        this.wingA12Bear3 = wingA12Bear3;
    }

    public Double getRadiuBear3WingA12() {
        return radiuBear3WingA12;
    }

    public void setRadiuBear3WingA12(Double radiuBear3WingA12) {
        this.radiuBear3WingA12 = radiuBear3WingA12;
    }

    public Double getWingA12Bear4() {
        return wingA12Bear4;
    }

    public void setWingA12Bear4(Double wingA12Bear4) {
        this.wingA12Bear4 = wingA12Bear4;
    }

    public Double getRadiuBear4WingA12() {
        return radiuBear4WingA12;
    }

    public void setRadiuBear4WingA12(Double radiuBear4WingA12) {
        this.radiuBear4WingA12 = radiuBear4WingA12;
    }

    public Double getModirFuture() {
        return modirFuture;
    }

    public void setModirFuture(Double modirFuture) {
        this.modirFuture = modirFuture;
    }

    public Double getMospeedFutrue() {
        return mospeedFutrue;
    }

    public void setMospeedFutrue(Double mospeedFutrue) {
        this.mospeedFutrue = mospeedFutrue;
    }

    public Double getTyphIntsy() {
        return typhIntsy;
    }

    public void setTyphIntsy(Double typhIntsy) {
        this.typhIntsy = typhIntsy;
    }

    public Double getTrendFutrue() {
        return trendFutrue;
    }

    public void setTrendFutrue(Double trendFutrue) {
        this.trendFutrue = trendFutrue;
    }

    /**
     * Returns 0 when setDataid was never called.
     */
    public int getDataid() {
        return dataid;
    }

    /**
     * Takes a primitive int, so passing a null Integer here throws a NullPointerException at
     * unboxing before the assignment runs.
     */
    public void setDataid(int dataid) {
        this.dataid = dataid;
    }
}
