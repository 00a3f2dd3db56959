/*
 * Carries one image entry as a file name, an image URL, the time held both as text and as a long,
 * and two string labels, sate and channel. It declares Serializable, and every field is either a
 * String or a primitive.
 */
package com.fensarel.nwapp_hd.bean.tile;

import java.io.Serializable;

public class SateResponse implements Serializable {

    private String fileName;
    /**
     * The URL is stored as given, with no checks on its format.
     */
    private String imageUrl;
    /**
     * dtStr and dt hold the time separately. Neither setter updates the other, so callers must
     * keep the two in step themselves.
     */
    private String dtStr;
    private long dt;
    private String sate;
    private String channel;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDtStr() {
        return dtStr;
    }

    public void setDtStr(String dtStr) {
        this.dtStr = dtStr;
    }

    public long getDt() {
        return dt;
    }

    public void setDt(long dt) {
        this.dt = dt;
    }

    public String getSate() {
        return sate;
    }

    public void setSate(String sate) {
        this.sate = sate;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
