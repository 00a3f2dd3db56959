/*
 * Holds a WaterWarn list alongside a separate size count; size is set on its own and is never
 * derived from or checked against the list length, so the two can disagree.
 */
package com.fensarel.nwapp_hd.bean.live;

import java.util.List;

public class WaterData {

    private int size;
    private List<WaterWarn> waterWarns;

    public List<WaterWarn> getWaterWarns() {
        return waterWarns;
    }

    public void setWaterWarns(List<WaterWarn> waterWarns) {
        this.waterWarns = waterWarns;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
