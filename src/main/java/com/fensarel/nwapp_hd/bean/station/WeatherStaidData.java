/*
 * Groups one station's info entity with two lists of its records, one of observations and one of
 * minute-level data, so they can be passed around as a single object. The class declares
 * Serializable, but whether an instance actually serializes depends on the held entity types and
 * list implementations.
 */
package com.fensarel.nwapp_hd.bean.station;

import com.fensarel.nwapp_hd.bean.live.StaInfoEntity;

import java.io.Serializable;
import java.util.List;

public class WeatherStaidData implements Serializable{

    private StaInfoEntity staInfoEntity;
    /**
     * This list is null until setStaData is called. The setter stores the caller's list reference
     * directly.
     */
    private List<StaDataEntity> staData;

    /**
     * The minute records are kept separately from staData, and no code here links the two lists.
     */
    private List<StaDataMinuteEntity> staMinuteData;

    public StaInfoEntity getStaInfoEntity() {
        return staInfoEntity;
    }

    public void setStaInfoEntity(StaInfoEntity staInfoEntity) {
        this.staInfoEntity = staInfoEntity;
    }

    public List<StaDataEntity> getStaData() {
        return staData;
    }

    public void setStaData(List<StaDataEntity> staData) {
        this.staData = staData;
    }

    public List<StaDataMinuteEntity> getStaMinuteData() {
        return staMinuteData;
    }

    public void setStaMinuteData(List<StaDataMinuteEntity> staMinuteData) {
        this.staMinuteData = staMinuteData;
    }
}
