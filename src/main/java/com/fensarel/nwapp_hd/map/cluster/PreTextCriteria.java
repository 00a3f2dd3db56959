/*
 * Flags precipitation text that equals the literal "0" or parses to at least RAIN_WARN (20):
 * "25.5" is true and "19.9" is false.
 */
package com.fensarel.nwapp_hd.map.cluster;

import android.text.TextUtils;

/**
 * 降水判断标准
 */
public class PreTextCriteria implements TextCriteria {

    private static final float RAIN_WARN = 20f;

    public boolean overNormal(String textContants) {
        if (TextUtils.isEmpty(textContants)) {
            return false;
        }

        if ("0".equals(textContants)) {
            return true;
        }

        // Non-numeric text makes Float.parseFloat throw NumberFormatException.
        float ContantsValue = Float.parseFloat(textContants);

        if (ContantsValue >= RAIN_WARN) {
            return true;
        }
        return false;
    }
}
