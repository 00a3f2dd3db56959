/*
 * Serializable holder for one set of statistics, so it can be put into a Bundle and read back by
 * ThunderStaticsInfoDialog under the key "ThunderStatisBean".
 */
package com.fensarel.nwapp_hd.wh;

import java.io.Serializable;

public class ThunderStatisBean implements Serializable {

    /**
     * totle, ic, cg, positive and negative are whole counts that the dialog prints directly.
     */
    private int totle;
    private int ic;

    private int cg;
    /**
     * The dialog multiplies ic_scale and p_scale by 100 and adds a percent sign, so 0.5 displays
     * as 50.
     */
    private double ic_scale;

    private int positive;

    private int negative;

    private double p_scale;

    /**
     * Heights are stored as text. The dialog maps empty values to "0", and also "Infinity" for max
     * and min and "0.0" for average; it parses every other value as a double, so those values must
     * be numeric.
     */
    private String ic_height_max;
    private String ic_height_min;
    private String ic_height_average;

    public int getTotle() {
        return totle;
    }

    public void setTotle(int totle) {
        this.totle = totle;
    }

    public int getIc() {
        return ic;
    }

    public void setIc(int ic) {
        this.ic = ic;
    }

    public int getCg() {
        return cg;
    }

    public void setCg(int cg) {
        this.cg = cg;
    }

    public double getIc_scale() {
        return ic_scale;
    }

    public void setIc_scale(double ic_scale) {
        this.ic_scale = ic_scale;
    }

    public int getPositive() {
        return positive;
    }

    public void setPositive(int positive) {
        this.positive = positive;
    }

    public int getNegative() {
        return negative;
    }

    public void setNegative(int negative) {
        this.negative = negative;
    }

    public double getP_scale() {
        return p_scale;
    }

    public void setP_scale(double p_scale) {
        this.p_scale = p_scale;
    }

    public String getIc_height_max() {
        return ic_height_max;
    }

    public void setIc_height_max(String ic_height_max) {
        this.ic_height_max = ic_height_max;
    }

    public String getIc_height_min() {
        return ic_height_min;
    }

    public void setIc_height_min(String ic_height_min) {
        this.ic_height_min = ic_height_min;
    }

    public String getIc_height_average() {
        return ic_height_average;
    }

    public void setIc_height_average(String ic_height_average) {
        this.ic_height_average = ic_height_average;
    }
}
