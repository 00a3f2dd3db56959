/*
 * Holds a single field, a three-level nested list of doubles, exposed through a plain getter and
 * setter.
 */
package com.fensarel.nwapp_hd.wh;

import java.util.List;

public class BoundaryHzData {
    private List<List<List<Double>>> bound;

    public List<List<List<Double>>> getBound() {
        return bound;
    }

    public void setBound(List<List<List<Double>>> bound) {
        this.bound = bound;
    }

}
