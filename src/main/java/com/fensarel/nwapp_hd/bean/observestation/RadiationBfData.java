/*
 * Holds one radiation record for a unit id and time, with total, net, direct, scattered and
 * reflected values as boxed Doubles. There is only the implicit no-argument constructor, so each
 * value is set through its own setter. Unlike the soil records, an unset value stays null.
 */
package com.fensarel.nwapp_hd.bean.observestation;

import java.io.Serializable;

public class RadiationBfData implements Serializable {
    private String sid; //总辐射单元ID
    private String sidName;
    private String datetime; //填报时间
    /**
     * Stays null until set, so unboxing an unset value throws NullPointerException.
     */
    private Double bfTotal; //总辐射
    private Double bfNet; //净辐射
    private Double bfDirect; //太阳直接辐射
    private Double bfScat; //太阳散射辐射
    private Double bfReflect; //反射辐射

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

    public Double getBfTotal() {
        return bfTotal;
    }

    public void setBfTotal(Double bfTotal) {
        this.bfTotal = bfTotal;
    }

    public Double getBfNet() {
        return bfNet;
    }

    public void setBfNet(Double bfNet) {
        this.bfNet = bfNet;
    }

    public Double getBfDirect() {
        return bfDirect;
    }

    public void setBfDirect(Double bfDirect) {
        this.bfDirect = bfDirect;
    }

    public Double getBfScat() {
        return bfScat;
    }

    public void setBfScat(Double bfScat) {
        this.bfScat = bfScat;
    }

    public Double getBfReflect() {
        return bfReflect;
    }

    public void setBfReflect(Double bfReflect) {
        this.bfReflect = bfReflect;
    }
}
