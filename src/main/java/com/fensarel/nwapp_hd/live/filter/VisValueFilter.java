/*
 * Accepts values strictly below 99990, ten times the default filter's 9999 cutoff.
 */
package com.fensarel.nwapp_hd.live.filter;

public class VisValueFilter implements ValueFilter {
    @Override
    public boolean filter(float value) {
        return value < 99990.0f;
    }
}
