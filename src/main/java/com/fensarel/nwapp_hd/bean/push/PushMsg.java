/*
 * Holds one push message as plain data: ids, a time, title, alert text, type and two flags.
 * Extending LitePalSupport lets each message be saved and queried as a row, while the getters and
 * setters only read and write the fields.
 */
package com.fensarel.nwapp_hd.bean.push;

import org.litepal.crud.LitePalSupport;

/**
 * A received push message, stored with LitePal. The queries name the columns pushId, time and
 * isShow, which LitePal takes from the field names.
 */
public class PushMsg extends LitePalSupport {
    /**
     * pushId and refId are columns of their own, distinct from the row id LitePal assigns on save.
     */
    private long pushId;
    private long time;
    private String title;
    private String alert;
    private String type;
    private long refId;
    /**
     * Both flags start false, so a freshly built message counts as unread and not shown until its
     * setters run.
     */
    private boolean isRead;
    private boolean isShow;

    public long getPushId() {
        return pushId;
    }

    public void setPushId(long pushId) {
        this.pushId = pushId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getRefId() {
        return refId;
    }

    public void setRefId(long refId) {
        this.refId = refId;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }
}
