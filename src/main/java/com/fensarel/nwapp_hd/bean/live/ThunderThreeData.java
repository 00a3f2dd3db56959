/*
 * Pairs a startTime string with the ThunderThree records to display; displayList is null until
 * set, which callers must tell apart from an empty list.
 */
package com.fensarel.nwapp_hd.bean.live;

import java.util.List;

public class ThunderThreeData {
    private String startTime;
    private List<ThunderThree> displayList;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public List<ThunderThree> getDisplayList() {
        return displayList;
    }

    public void setDisplayList(List<ThunderThree> displayList) {
        this.displayList = displayList;
    }
}
