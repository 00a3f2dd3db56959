/*
 * Accepts any value strictly below 9999; 9999 and anything larger fail.
 */
package com.fensarel.nwapp_hd.live.filter;

public class DefaultValueFilter implements ValueFilter {
    @Override
    public boolean filter(float value) {
        return value < 9999.0f;
    }
}
