/*
 * Declares one float test; the implementations shown pass values below a fixed cutoff.
 */
package com.fensarel.nwapp_hd.live.filter;

public interface ValueFilter {
    boolean filter(float value);
}
