package com.fensarel.nwapp_hd.util;

import android.util.Log;

/**
 * Log wrapper; set LOG_ENABLED to false to silence these calls.
 */
public class LogUtil {

    private static final boolean LOG_ENABLED = true;

    public static void d(String tag, String msg) {
        if (LOG_ENABLED) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (LOG_ENABLED) {
            Log.e(tag, msg);
        }
    }
}
