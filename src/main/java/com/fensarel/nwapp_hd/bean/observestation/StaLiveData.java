/*
 * Pairs two lists from one live check: observe records that arrived and station entries that did
 * not. The setters store the caller's list reference itself, so later changes to that list show
 * here.
 */
package com.fensarel.nwapp_hd.bean.observestation;

import com.fensarel.nwapp_hd.bean.live.StaInfoOtherEntity;

import java.util.List;

/**
 * 实况脱班数据
 */

public class StaLiveData {

    //实况到班
    private List<ObserveData> arriveList;
    //实况未到班
    private List<StaInfoOtherEntity> lackSta;

    public List<ObserveData> getArriveList() {
        return arriveList;
    }

    public void setArriveList(List<ObserveData> arriveList) {
        this.arriveList = arriveList;
    }

    public List<StaInfoOtherEntity> getLackSta() {
        return lackSta;
    }

    public void setLackSta(List<StaInfoOtherEntity> lackSta) {
        this.lackSta = lackSta;
    }
}
