/*
 * Pairs a list of HourGrid entries with an update-time text and is Serializable, so the whole
 * forecast can be stored or passed at once.
 */
package com.fensarel.nwapp_hd.bean.forecast;

import java.io.Serializable;
import java.util.List;

/**
 * Hourly grid forecast of a point.
 */
public class HourGridMessage implements Serializable {
    /**
     * Serializing keeps each HourGrid's values but skips its transient tempPoint and windyBoxRect,
     * which come back null.
     */
    private List<HourGrid> list;
    private String updateTime;

    public List<HourGrid> getList() {
        return list;
    }

    public void setList(List<HourGrid> list) {
        this.list = list;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
