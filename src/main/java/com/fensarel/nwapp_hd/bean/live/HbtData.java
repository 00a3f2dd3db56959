/*
 * Groups a timestamp string with two lists, arriveList of HbtExchange and lackSta of
 * HbtStaInfoEntity; all three are null until set, and the setters keep the caller's list
 * references.
 */
package com.fensarel.nwapp_hd.bean.live;

import java.util.List;

public class HbtData {

    private String datetime;
    private List<HbtExchange> arriveList;
    private List<HbtStaInfoEntity> lackSta;

    public List<HbtExchange> getArriveList() {
        return arriveList;
    }

    public void setArriveList(List<HbtExchange> arriveList) {
        this.arriveList = arriveList;
    }

    public List<HbtStaInfoEntity> getLackSta() {
        return lackSta;
    }

    public void setLackSta(List<HbtStaInfoEntity> lackSta) {
        this.lackSta = lackSta;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }
}
