/*
 * Flags text only when it exactly equals one fixed literal; null or empty text and every other
 * string return false, and nothing is parsed.
 */
package com.fensarel.nwapp_hd.map.cluster;

import android.text.TextUtils;

public class OtherTextCriteria implements TextCriteria {

    private static final float SNOWDEPTH_WARN = 0f;

    public boolean overNormal(String textContants) {
        if (TextUtils.isEmpty(textContants)) {
            return false;
        }

        if ("0 ".equals(textContants)) {
            return true;
        }
        return false;
    }
}
