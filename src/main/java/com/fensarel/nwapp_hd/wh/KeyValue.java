/*
 * Pairs two public mutable float bounds; nothing checks min against max.
 */
package com.fensarel.nwapp_hd.wh;

public class KeyValue {
    public float min;
    public float max;
    public KeyValue(float min,float max){
        this.min = min;
        this.max = max;
    }
}
