/*
 * Holds a list of StaInfoEntity and a list of SurfData; both are null until set and are stored by
 * reference, so later changes to a list that was passed in show through the getter.
 */
package com.fensarel.nwapp_hd.bean.live;

import java.util.List;

public class WeatherData {

    private List<StaInfoEntity> lackSta;
    private List<SurfData> arriveList;

    public List<StaInfoEntity> getLackSta() {
        return lackSta;
    }

    public void setLackSta(List<StaInfoEntity> lackSta) {
        this.lackSta = lackSta;
    }

    public List<SurfData> getArriveList() {
        return arriveList;
    }

    public void setArriveList(List<SurfData> arriveList) {
        this.arriveList = arriveList;
    }
}
