/*
 * Serializable holder for a single double value named pre; the no-argument constructor leaves it
 * at 0.0.
 */
package com.fensarel.nwapp_hd.view.identified.bean;

import java.io.Serializable;

/**
 * 功能：阵雨实体
 */
public class Rain implements Serializable {
    private double pre;

    public Rain() {
    }

    public Rain(double pre) {
        this.pre = pre;
    }

    public double getPre() {
        return pre;
    }

    /**
     * Accepts a float and widens it into the double field, so values set here carry only float
     * precision.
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
