/*
 * Holds one set of automatic-station readings as plain strings, with one private field per reading
 * and a matching getter and setter. Nothing here parses, validates or converts units. A reading
 * that was never set stays null, and any numeric work happens wherever the values are read.
 */
package com.fensarel.nwapp_hd.bean.live;

public class AutoStationPreSumBean {
    /**
     * 最小能见度
     */
    private String VIS_Min;
    /**
     * 降水量(mm)
     */
    private String PRE;
    /**
     * 降水量质量等级
     */
    private String Q_PRE;
    /**
     * 2分钟平均风向
     */
    private String WIN_D_Avg_2mi;
    /**
     * 2分钟平均风速(m/s)
     */
    private String WIN_S_Avg_2mi;
    /**
     * WIN_D_INST and WIN_S_INST are held as raw strings with no unit recorded in this class. The
     * same is true of WIN_D_Inst_Max, WIN_S_Inst_Max and VIS_HOR_1MI below.
     */
    private String WIN_D_INST;
    private String WIN_S_INST;
    /**
     * 10分钟平均风向
     */
    private String WIN_D_Avg_10mi;
    /**
     * 10分钟平均风速(m/s)
     */
    private String WIN_S_Avg_10mi;
    private String WIN_D_Inst_Max;
    private String WIN_S_Inst_Max;
    private String VIS_HOR_1MI;
    /**
     * 气温(℃)
     */
    private String TEM;
    /**
     * 露点温度(℃)
     */
    private String DPT;
    /**
     * 气压(hPa)
     */
    private String PRS;
    /**
     * 相对湿度
     */
    private String RHU;
    /**
     * 最大风速(m/s)
     */
    private String WIN_S_Max;
    /**
     * 最大风速的风向
     */
    private String WIN_D_Max;
    /**
     * 数据时间
     */
    private String Datetime;

    /**
     * The getter returns null until setDatetime is called, as every getter in this class does,
     * because no field has a default value.
     */
    public String getDatetime() {
        return Datetime;
    }

    /**
     * The parameter is lower-case and the field is upper-case, so Java treats them as different
     * names and the plain assignment reaches the field without this. A setter whose parameter has
     * exactly the field's name must keep this, or it would only assign the parameter to itself.
     */
    public void setDatetime(String datetime) {
        Datetime = datetime;
    }

    public String getPRE() {
        return PRE;
    }

    /**
     * The parameter shadows the field, so this. is what makes the assignment reach the field.
     * Dropping it would compile but leave PRE unchanged.
     */
    public void setPRE(String PRE) {
        this.PRE = PRE;
    }

    public String getQ_PRE() {
        return Q_PRE;
    }

    /**
     * As in setDatetime, q_PRE differs from Q_PRE only in case, which makes it a distinct name, so
     * no this. is needed here.
     */
    public void setQ_PRE(String q_PRE) {
        Q_PRE = q_PRE;
    }

    public String getTEM() {
        return TEM;
    }

    public void setTEM(String TEM) {
        this.TEM = TEM;
    }

    public String getPRS() {
        return PRS;
    }

    public void setPRS(String PRS) {
        this.PRS = PRS;
    }

    public String getRHU() {
        return RHU;
    }

    public void setRHU(String RHU) {
        this.RHU = RHU;
    }

    public String getDPT() {
        return DPT;
    }

    public void setDPT(String DPT) {
        this.DPT = DPT;
    }

    public String getVIS_HOR_1MI() {
        return VIS_HOR_1MI;
    }

    public void setVIS_HOR_1MI(String VIS_HOR_1MI) {
        this.VIS_HOR_1MI = VIS_HOR_1MI;
    }

    /**
     * The value is returned exactly as stored, so a caller comparing visibilities must parse the
     * string itself and handle null.
     */
    public String getVIS_Min() {
        return VIS_Min;
    }

    public void setVIS_Min(String VIS_Min) {
        this.VIS_Min = VIS_Min;
    }

    public String getWIN_S_Avg_2mi() {
        return WIN_S_Avg_2mi;
    }

    public void setWIN_S_Avg_2mi(String WIN_S_Avg_2mi) {
        this.WIN_S_Avg_2mi = WIN_S_Avg_2mi;
    }

    public String getWIN_D_Avg_2mi() {
        return WIN_D_Avg_2mi;
    }

    public void setWIN_D_Avg_2mi(String WIN_D_Avg_2mi) {
        this.WIN_D_Avg_2mi = WIN_D_Avg_2mi;
    }

    public String getWIN_S_Avg_10mi() {
        return WIN_S_Avg_10mi;
    }

    public void setWIN_S_Avg_10mi(String WIN_S_Avg_10mi) {
        this.WIN_S_Avg_10mi = WIN_S_Avg_10mi;
    }

    public String getWIN_D_Avg_10mi() {
        return WIN_D_Avg_10mi;
    }

    public void setWIN_D_Avg_10mi(String WIN_D_Avg_10mi) {
        this.WIN_D_Avg_10mi = WIN_D_Avg_10mi;
    }

    public String getWIN_S_Max() {
        return WIN_S_Max;
    }

    public void setWIN_S_Max(String WIN_S_Max) {
        this.WIN_S_Max = WIN_S_Max;
    }

    public String getWIN_D_Max() {
        return WIN_D_Max;
    }

    public void setWIN_D_Max(String WIN_D_Max) {
        this.WIN_D_Max = WIN_D_Max;
    }

    public String getWIN_S_INST() {
        return WIN_S_INST;
    }

    public void setWIN_S_INST(String WIN_S_INST) {
        this.WIN_S_INST = WIN_S_INST;
    }

    public String getWIN_D_INST() {
        return WIN_D_INST;
    }

    public void setWIN_D_INST(String WIN_D_INST) {
        this.WIN_D_INST = WIN_D_INST;
    }

    public String getWIN_S_Inst_Max() {
        return WIN_S_Inst_Max;
    }

    public void setWIN_S_Inst_Max(String WIN_S_Inst_Max) {
        this.WIN_S_Inst_Max = WIN_S_Inst_Max;
    }

    public String getWIN_D_Inst_Max() {
        return WIN_D_Inst_Max;
    }

    public void setWIN_D_Inst_Max(String WIN_D_Inst_Max) {
        this.WIN_D_Inst_Max = WIN_D_Inst_Max;
    }
}
