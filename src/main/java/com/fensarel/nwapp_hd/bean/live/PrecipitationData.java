/*
 * Pairs a list of StPptnR records with a separate size count; size is set on its own and never
 * computed from the list, so the two can disagree.
 */
package com.fensarel.nwapp_hd.bean.live;

import java.util.List;

public class PrecipitationData {


    private int size;
    private List<StPptnR> stPptnR;

    public List<StPptnR> getStPptnR() {
        return stPptnR;
    }

    public void setStPptnR(List<StPptnR> stPptnR) {
        this.stPptnR = stPptnR;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }


}
