/*
 * Holds one humidity record for a station id and time, with three Float readings and an int flag
 * field beside them.
 */
package com.fensarel.nwapp_hd.bean.live;

import java.io.Serializable;

public class SurfHumData implements Serializable {
    private String sid;
    private String datetime;
    /**
     * The Float readings start at 99999F rather than null, so a reader whose setter was never
     * called sees that number; a setter passed null still stores null, so callers must handle
     * both.
     */
    private Float humidity = 99999F;
    private Float humMin = 99999F;
    private Float dpt = 99999F;
    /**
     * The int flags start at 0 and, being primitives, can never be null.
     */
    private int qdpt = 0;
    private int qrhu = 0;
    private int qrhuMin = 0;

    public int getQdpt() {
        return qdpt;
    }

    public void setQdpt(int qdpt) {
        this.qdpt = qdpt;
    }

    public int getQrhu() {
        return qrhu;
    }

    public void setQrhu(int qrhu) {
        this.qrhu = qrhu;
    }

    public int getQrhuMin() {
        return qrhuMin;
    }

    public void setQrhuMin(int qrhuMin) {
        this.qrhuMin = qrhuMin;
    }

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

    public Float getHumidity() {
        return humidity;
    }

    public void setHumidity(Float humidity) {
        this.humidity = humidity;
    }

    public Float getHumMin() {
        return humMin;
    }

    public void setHumMin(Float humMin) {
        this.humMin = humMin;
    }

    public Float getDpt() {
        return dpt;
    }

    public void setDpt(Float dpt) {
        this.dpt = dpt;
    }
}
