/*
 * Holds a list of StaInfoEntity and a list of SurfAnyTimeData; both are null until set, and each
 * setter keeps the caller's list itself rather than a copy, so later changes to it show through
 * the getters.
 */
package com.fensarel.nwapp_hd.bean.live;

import java.util.List;

public class WeatherAnyTimeData {

    private List<StaInfoEntity> lackSta;
    private List<SurfAnyTimeData> arriveList;

    public List<StaInfoEntity> getLackSta() {
        return lackSta;
    }

    public void setLackSta(List<StaInfoEntity> lackSta) {
        this.lackSta = lackSta;
    }

    public List<SurfAnyTimeData> getArriveList() {
        return arriveList;
    }

    public void setArriveList(List<SurfAnyTimeData> arriveList) {
        this.arriveList = arriveList;
    }
}
