/*
 * Flags temperature text that parses strictly below 0, so "-0.5" is true and "0" is false. Empty
 * text returns false, and non-numeric text throws.
 */
package com.fensarel.nwapp_hd.map.cluster;

import android.text.TextUtils;

public class TempTextCriteria implements TextCriteria {

    private static final float TEMP_WARN = 0f;

    public boolean overNormal(String textContants) {
        if (TextUtils.isEmpty(textContants)) {
            return false;
        }
        float ContantsValue = Float.parseFloat(textContants);

        if (ContantsValue < TEMP_WARN) {
            return true;
        }
        return false;
    }
}
