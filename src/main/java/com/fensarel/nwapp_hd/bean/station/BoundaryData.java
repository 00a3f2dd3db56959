/*
 * Holds boundary rings, each a list of LatLon points, behind one plain getter and setter.
 */
package com.fensarel.nwapp_hd.bean.station;

import java.util.List;

public class BoundaryData {

    private List<List<LatLon>> bound;

    public List<List<LatLon>> getBound() {
        return bound;
    }

    public void setBound(List<List<LatLon>> bound) {
        this.bound = bound;
    }
}
