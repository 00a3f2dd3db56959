/*
 * Parses the text and flags it when the value is strictly below VIS_WARN, so "0.8" is true and "1"
 * is false. Empty text returns false, and non-numeric text throws NumberFormatException.
 */
package com.fensarel.nwapp_hd.map.cluster;

import android.text.TextUtils;

/**
 * 能见度预警判断，小于1公里
 */
public class VisTextCriteria implements TextCriteria {

    private static final float VIS_WARN = 1f;

    public boolean overNormal(String textContants) {
        if (TextUtils.isEmpty(textContants)) {
            return false;
        }
        float ContantsValue = Float.parseFloat(textContants);
        if (ContantsValue < VIS_WARN) {
            return true;
        }
        return false;
    }

}
