/*
 * Serializable holder for a single precipitation amount.
 */
package com.fensarel.nwapp_hd.bean.forecast;

import java.io.Serializable;

public class Rain implements Serializable {

    private double pre;//降水量

    public Rain() {
    }

    public Rain(double pre) {
        this.pre = pre;
    }

    public double getPre() {
        return pre;
    }

    /**
     * The setter takes a float, which is widened to double, so 0.1f is stored as
     * 0.10000000149011612.
     */
    public void setPre(float pre) {
        this.pre = pre;
    }

    @Override
    public String toString() {
        return "Rain{" +
                "pre=" + pre +
                '}';
    }
}
