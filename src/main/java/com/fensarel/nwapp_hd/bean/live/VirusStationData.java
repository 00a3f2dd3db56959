/*
 * Holds a list of StaInfoEntity and a list of VirusDataBean; both stay null until set, and the
 * setters keep the caller's list itself rather than a copy, so later changes to it show through
 * the getters.
 */
package com.fensarel.nwapp_hd.bean.live;

import java.util.List;

public class VirusStationData {

    private List<StaInfoEntity> lackSta;
    private List<VirusDataBean> arriveList;

    public List<StaInfoEntity> getLackSta() {
        return lackSta;
    }

    public void setLackSta(List<StaInfoEntity> lackSta) {
        this.lackSta = lackSta;
    }

    public List<VirusDataBean> getArriveList() {
        return arriveList;
    }

    public void setArriveList(List<VirusDataBean> arriveList) {
        this.arriveList = arriveList;
    }
}
