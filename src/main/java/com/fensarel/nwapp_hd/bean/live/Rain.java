/*
 * Holds five float values named pre1h through pre24h, set either all at once by the five-argument
 * constructor or one by one with the setters.
 */
package com.fensarel.nwapp_hd.bean.live;

public class Rain implements java.io.Serializable {
    private float pre1h;
    private float pre3h;
    private float pre6h;
    private float pre12h;
    private float pre24h;

    /**
     * The no-argument constructor leaves every value at 0.0, since primitive floats cannot be
     * null, so an unset value cannot be told apart from a stored zero.
     */
    public Rain() {
    }

    public Rain(float pre1h, float pre3h, float pre6h, float pre12h, float pre24h) {

        this.pre1h = pre1h;
        this.pre3h = pre3h;
        this.pre6h = pre6h;
        this.pre12h = pre12h;
        this.pre24h = pre24h;
    }

    public float getPre1h() {
        return pre1h;
    }

    public void setPre1h(float pre1h) {
        this.pre1h = pre1h;
    }

    public float getPre3h() {
        return pre3h;
    }

    public void setPre3h(float pre3h) {
        this.pre3h = pre3h;
    }

    public float getPre6h() {
        return pre6h;
    }

    public void setPre6h(float pre6h) {
        this.pre6h = pre6h;
    }

    public float getPre12h() {
        return pre12h;
    }

    public void setPre12h(float pre12h) {
        this.pre12h = pre12h;
    }

    public float getPre24h() {
        return pre24h;
    }

    public void setPre24h(float pre24h) {
        this.pre24h = pre24h;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, e.g. new Rain(1.5f, 0, 0, 0, 2f) gives
        // Rain{pre1h=1.5, pre3h=0.0, pre6h=0.0, pre12h=0.0, pre24h=2.0}.
        return "Rain{" +
                "pre1h=" + pre1h +
                ", pre3h=" + pre3h +
                ", pre6h=" + pre6h +
                ", pre12h=" + pre12h +
                ", pre24h=" + pre24h +
                '}';
    }
}
