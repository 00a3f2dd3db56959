/*
 * Holds the same five radiation quantities as RadiationBfData, but as Integer, for one unit id and
 * time. Each value is set separately after construction and stays null until set.
 */
package com.fensarel.nwapp_hd.bean.observestation;

import java.io.Serializable;

public class RadiationFzdData implements Serializable {
    private String sid; //总辐射单元ID
    private String sidName;
    private String datetime; //填报时间
    /**
     * Integer rather than Double, so copying a value from the Bf record needs a conversion;
     * intValue() truncates, for example 12.7 becomes 12.
     */
    private Integer fzdTotal; //总辐射
    private Integer fzdNet; //净辐射
    /**
     * Declared before fzdDirect, which is the reverse of the Bf record's order. Any mapping by
     * position between the two classes must allow for this.
     */
    private Integer fzdScat; //太阳散射辐射
    private Integer fzdDirect; //太阳直接辐射
    private Integer fzdReflect; //反射辐射

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public Integer getFzdTotal() {
        return fzdTotal;
    }

    public void setFzdTotal(Integer fzdTotal) {
        this.fzdTotal = fzdTotal;
    }

    public Integer getFzdNet() {
        return fzdNet;
    }

    public void setFzdNet(Integer fzdNet) {
        this.fzdNet = fzdNet;
    }

    public Integer getFzdScat() {
        return fzdScat;
    }

    public void setFzdScat(Integer fzdScat) {
        this.fzdScat = fzdScat;
    }

    public Integer getFzdDirect() {
        return fzdDirect;
    }

    public void setFzdDirect(Integer fzdDirect) {
        this.fzdDirect = fzdDirect;
    }

    public Integer getFzdReflect() {
        return fzdReflect;
    }

    public void setFzdReflect(Integer fzdReflect) {
        this.fzdReflect = fzdReflect;
    }
}
