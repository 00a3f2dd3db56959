/*
 * Holds one station's observation record as plain strings: station identity and position,
 * precipitation, dew point, humidity, temperature, pressure, visibility, and wind direction and
 * speed over several spans, plus a timestamp. Every field is private with a public getter and
 * setter, and nothing is parsed, checked or derived, so each value comes back exactly as it was
 * set, null included. Most readings are paired with a field of the same name prefixed Q_, and the
 * two members of a pair are set and read independently of each other. Implementing Serializable
 * lets an instance be written with Java serialization, which works here because every field is a
 * String.
 */
package com.fensarel.nwapp_hd.bean.live;

import java.io.Serializable;

/**
 * A new instance has every field null; no constructor or initialiser fills anything, so callers
 * must set each value they intend to read.
 */
public class DsStationBean implements Serializable{
    /**
     * Station_Id_C and the fields down to Alti describe the station itself; Lat, Lon and Alti are
     * kept as text, so any arithmetic on position needs parsing by the caller, who must handle
     * null or non-numeric strings.
     */
    private String Station_Id_C;
    private String Station_Name;
    private String City;
    private String PRE;
    private String Lat;
    private String Lon;
    private String Alti;
    /**
     * Q_PRE belongs with PRE; like every Q_ field here it is a separate string that is never
     * compared with or updated alongside its reading, so setting one leaves the other unchanged.
     */
    private String Q_PRE;
    /**
     * SUM_PRE is stored independently of PRE; nothing here adds readings up, so the total is
     * whatever the caller supplies.
     */
    private String SUM_PRE;
    private String DPT;
    private String Q_DPT;
    private String Q_RHU;
    private String RHU;
    private String Q_TEM;
    private String TEM;
    private String Q_PRS;
    private String PRS;

    /**
     * The visibility block keeps each Q_ field directly above its reading, an order the two wind
     * blocks below repeat.
     */
    private String Q_VIS_Min;
    private String VIS_Min; //最小水平能见度
    private String Q_VIS_HOR_1MI;
    private String VIS_HOR_1MI; //水平能见度
    private String Q_WIN_D_Max;
    private String WIN_D_Max; //最大风向
    private String Q_WIN_D_Inst_Max;
    private String WIN_D_Inst_Max; //极大风速风向
    private String Q_WIN_D_Avg_10mi;
    private String WIN_D_Avg_10mi; //10分钟平均风向
    private String Q_WIN_D_Avg_2mi;
    private String WIN_D_Avg_2mi; //2分钟平均风向
    private String Q_WIN_D_INST;
    private String WIN_D_INST; //瞬时风向

    private String Q_WIN_S_INST;
    private String WIN_S_INST; //瞬时风速
    private String Q_WIN_S_Max;
    private String WIN_S_Max; //最大风速
    private String Q_WIN_S_Inst_Max;
    private String WIN_S_Inst_Max; //极大风速
    private String Q_WIN_S_Avg_10mi;
    private String WIN_S_Avg_10mi; //10分钟平均风速
    private String Q_WIN_S_Avg_2mi;
    private String WIN_S_Avg_2mi; //2分钟平均风速
    /**
     * Datetime is a string with no enforced format, so ordering or comparing records by time
     * depends entirely on how the supplier wrote it.
     */
    private String Datetime;

    public String getDatetime() {
        return Datetime;
    }

    /**
     * Setters whose parameter name differs from the field only in the case of its first letter,
     * like this one, assign without this. because no shadowing occurs.
     */
    public void setDatetime(String datetime) {
        Datetime = datetime;
    }

    public String getWIN_D_Max() {
        return WIN_D_Max;
    }

    /**
     * Here the parameter has the field's exact name and shadows it, so the this. qualifier is
     * required; dropping it would assign the parameter to itself and leave the field unchanged.
     */
    public void setWIN_D_Max(String WIN_D_Max) {
        this.WIN_D_Max = WIN_D_Max;
    }

    public String getQ_WIN_D_Max() {
        return Q_WIN_D_Max;
    }

    public void setQ_WIN_D_Max(String q_WIN_D_Max) {
        Q_WIN_D_Max = q_WIN_D_Max;
    }

    public String getQ_WIN_D_INST() {
        return Q_WIN_D_INST;
    }

    public void setQ_WIN_D_INST(String q_WIN_D_INST) {
        Q_WIN_D_INST = q_WIN_D_INST;
    }

    public String getWIN_D_INST() {
        return WIN_D_INST;
    }

    public void setWIN_D_INST(String WIN_D_INST) {
        this.WIN_D_INST = WIN_D_INST;
    }

    public String getQ_WIN_D_Avg_10mi() {
        return Q_WIN_D_Avg_10mi;
    }

    public void setQ_WIN_D_Avg_10mi(String q_WIN_D_Avg_10mi) {
        Q_WIN_D_Avg_10mi = q_WIN_D_Avg_10mi;
    }

    public String getWIN_D_Avg_10mi() {
        return WIN_D_Avg_10mi;
    }

    public void setWIN_D_Avg_10mi(String WIN_D_Avg_10mi) {
        this.WIN_D_Avg_10mi = WIN_D_Avg_10mi;
    }

    public String getQ_WIN_D_Avg_2mi() {
        return Q_WIN_D_Avg_2mi;
    }

    public void setQ_WIN_D_Avg_2mi(String q_WIN_D_Avg_2mi) {
        Q_WIN_D_Avg_2mi = q_WIN_D_Avg_2mi;
    }

    public String getWIN_D_Avg_2mi() {
        return WIN_D_Avg_2mi;
    }

    public void setWIN_D_Avg_2mi(String WIN_D_Avg_2mi) {
        this.WIN_D_Avg_2mi = WIN_D_Avg_2mi;
    }

    public String getQ_WIN_D_Inst_Max() {
        return Q_WIN_D_Inst_Max;
    }

    public void setQ_WIN_D_Inst_Max(String q_WIN_D_Inst_Max) {
        Q_WIN_D_Inst_Max = q_WIN_D_Inst_Max;
    }

    public String getWIN_D_Inst_Max() {
        return WIN_D_Inst_Max;
    }

    public void setWIN_D_Inst_Max(String WIN_D_Inst_Max) {
        this.WIN_D_Inst_Max = WIN_D_Inst_Max;
    }

    /**
     * Wind-speed accessors mirror the wind-direction ones above, with one Q_ getter and setter
     * beside each reading's getter and setter.
     */
    public String getQ_WIN_S_Inst_Max() {
        return Q_WIN_S_Inst_Max;
    }

    public void setQ_WIN_S_Inst_Max(String q_WIN_S_Inst_Max) {
        Q_WIN_S_Inst_Max = q_WIN_S_Inst_Max;
    }

    public String getWIN_S_Inst_Max() {
        return WIN_S_Inst_Max;
    }

    public void setWIN_S_Inst_Max(String WIN_S_Inst_Max) {
        this.WIN_S_Inst_Max = WIN_S_Inst_Max;
    }

    public String getQ_WIN_S_INST() {
        return Q_WIN_S_INST;
    }

    public void setQ_WIN_S_INST(String q_WIN_S_INST) {
        Q_WIN_S_INST = q_WIN_S_INST;
    }

    public String getWIN_S_INST() {
        return WIN_S_INST;
    }

    public void setWIN_S_INST(String WIN_S_INST) {
        this.WIN_S_INST = WIN_S_INST;
    }

    public String getQ_WIN_S_Max() {
        return Q_WIN_S_Max;
    }

    public void setQ_WIN_S_Max(String q_WIN_S_Max) {
        Q_WIN_S_Max = q_WIN_S_Max;
    }

    public String getWIN_S_Max() {
        return WIN_S_Max;
    }

    public void setWIN_S_Max(String WIN_S_Max) {
        this.WIN_S_Max = WIN_S_Max;
    }

    public String getQ_WIN_S_Avg_10mi() {
        return Q_WIN_S_Avg_10mi;
    }

    public void setQ_WIN_S_Avg_10mi(String q_WIN_S_Avg_10mi) {
        Q_WIN_S_Avg_10mi = q_WIN_S_Avg_10mi;
    }

    public String getWIN_S_Avg_10mi() {
        return WIN_S_Avg_10mi;
    }

    public void setWIN_S_Avg_10mi(String WIN_S_Avg_10mi) {
        this.WIN_S_Avg_10mi = WIN_S_Avg_10mi;
    }

    public String getQ_WIN_S_Avg_2mi() {
        return Q_WIN_S_Avg_2mi;
    }

    public void setQ_WIN_S_Avg_2mi(String q_WIN_S_Avg_2mi) {
        Q_WIN_S_Avg_2mi = q_WIN_S_Avg_2mi;
    }

    public String getWIN_S_Avg_2mi() {
        return WIN_S_Avg_2mi;
    }

    public void setWIN_S_Avg_2mi(String WIN_S_Avg_2mi) {
        this.WIN_S_Avg_2mi = WIN_S_Avg_2mi;
    }

    public String getQ_VIS_Min() {
        return Q_VIS_Min;
    }

    public void setQ_VIS_Min(String q_VIS_Min) {
        Q_VIS_Min = q_VIS_Min;
    }

    public String getVIS_Min() {
        return VIS_Min;
    }

    public void setVIS_Min(String VIS_Min) {
        this.VIS_Min = VIS_Min;
    }

    public String getQ_VIS_HOR_1MI() {
        return Q_VIS_HOR_1MI;
    }

    public void setQ_VIS_HOR_1MI(String q_VIS_HOR_1MI) {
        Q_VIS_HOR_1MI = q_VIS_HOR_1MI;
    }

    public String getVIS_HOR_1MI() {
        return VIS_HOR_1MI;
    }

    public void setVIS_HOR_1MI(String VIS_HOR_1MI) {
        this.VIS_HOR_1MI = VIS_HOR_1MI;
    }

    public String getDPT() {
        return DPT;
    }

    public void setDPT(String DPT) {
        this.DPT = DPT;
    }

    public String getQ_DPT() {
        return Q_DPT;
    }

    public void setQ_DPT(String q_DPT) {
        Q_DPT = q_DPT;
    }

    public String getQ_RHU() {
        return Q_RHU;
    }

    public void setQ_RHU(String q_RHU) {
        Q_RHU = q_RHU;
    }

    public String getRHU() {
        return RHU;
    }

    public void setRHU(String RHU) {
        this.RHU = RHU;
    }

    /**
     * PRE's accessors sit apart from Q_PRE's further down; accessor order in this class differs
     * from field order, so look members up by name rather than position.
     */
    public String getPRE() {
        return PRE;
    }

    public void setPRE(String PRE) {
        this.PRE = PRE;
    }

    public String getQ_TEM() {
        return Q_TEM;
    }

    public void setQ_TEM(String q_TEM) {
        Q_TEM = q_TEM;
    }

    public String getTEM() {
        return TEM;
    }

    public void setTEM(String TEM) {
        this.TEM = TEM;
    }

    public String getQ_PRS() {
        return Q_PRS;
    }

    public void setQ_PRS(String q_PRS) {
        Q_PRS = q_PRS;
    }

    public String getPRS() {
        return PRS;
    }

    public void setPRS(String PRS) {
        this.PRS = PRS;
    }

    public String getStation_Id_C() {
        return Station_Id_C;
    }

    /**
     * The parameter station_Id_C differs from the field Station_Id_C only in case, so the
     * unqualified assignment targets the field.
     */
    public void setStation_Id_C(String station_Id_C) {
        Station_Id_C = station_Id_C;
    }

    public String getStation_Name() {
        return Station_Name;
    }

    public void setStation_Name(String station_Name) {
        Station_Name = station_Name;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String lat) {
        Lat = lat;
    }

    public String getLon() {
        return Lon;
    }

    public void setLon(String lon) {
        Lon = lon;
    }

    public String getAlti() {
        return Alti;
    }

    public void setAlti(String alti) {
        Alti = alti;
    }

    public String getQ_PRE() {
        return Q_PRE;
    }

    public void setQ_PRE(String q_PRE) {
        Q_PRE = q_PRE;
    }

    public String getSUM_PRE() {
        return SUM_PRE;
    }

    public void setSUM_PRE(String SUM_PRE) {
        this.SUM_PRE = SUM_PRE;
    }
}
