/*
 * Pairs one station's history-for-today statistics with that station's info entity as a single
 * Serializable value; both fields start null and are filled only through the setters.
 */
package com.fensarel.nwapp_hd.bean.main;

import com.fensarel.nwapp_hd.bean.live.StaInfoEntity;

import java.io.Serializable;

public class HistoryToday implements Serializable {
    /**
     * Package-private, so code in the same package can read and assign it directly without the
     * accessors.
     */
    StaHistoryTodayEntity staHistoryTodayEntity;
    StaInfoEntity staInfoEntity;

    public StaHistoryTodayEntity getStaHistoryTodayEntity() {
        return staHistoryTodayEntity;
    }

    public void setStaHistoryTodayEntity(StaHistoryTodayEntity staHistoryTodayEntity) {
        this.staHistoryTodayEntity = staHistoryTodayEntity;
    }

    public StaInfoEntity getStaInfoEntity() {
        return staInfoEntity;
    }

    public void setStaInfoEntity(StaInfoEntity staInfoEntity) {
        this.staInfoEntity = staInfoEntity;
    }
}
