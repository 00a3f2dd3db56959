/*
 * Flags temperature text at or below 0, so "0" is true and "0.1" is false. Empty text returns
 * false, and non-numeric text throws NumberFormatException.
 */
package com.fensarel.nwapp_hd.map.cluster;

import android.text.TextUtils;

/**
 * 公路预警判断标准
 */
public class TrafficTempTextCriteria implements TextCriteria {

    private static final float TEMP_WARN = 0f;

    public boolean overNormal(String textContants) {
        if (TextUtils.isEmpty(textContants)) {
            return false;
        }
        float ContantsValue = Float.parseFloat(textContants);
        if (ContantsValue <= TEMP_WARN) {
            return true;
        }
        return false;
    }
}
