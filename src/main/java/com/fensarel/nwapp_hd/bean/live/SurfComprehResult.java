/*
 * Carries two lists, arriveList of SurfComprehData records and absentList of SurfComprehAbsent
 * entries; both are null until set, and the setters keep the caller's list references.
 */
package com.fensarel.nwapp_hd.bean.live;

import com.fensarel.nwapp_hd.bean.SurfComprehData;

import java.util.List;

public class SurfComprehResult {
    private List<SurfComprehData> arriveList;
    private List<SurfComprehAbsent> absentList;

    public List<SurfComprehData> getArriveList() {
        return arriveList;
    }

    public void setArriveList(List<SurfComprehData> arriveList) {
        this.arriveList = arriveList;
    }

    public List<SurfComprehAbsent> getAbsentList() {
        return absentList;
    }

    public void setAbsentList(List<SurfComprehAbsent> absentList) {
        this.absentList = absentList;
    }
}
