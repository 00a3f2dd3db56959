package com.fensarel.nwapp_hd.util;

import android.content.Context;

/**
 * Network state check; the same test as {@link Utils#isNetworkAvailable(Context)}.
 */
public class NetUtil {

    public static boolean isNetConnected(Context context) {
        return Utils.isNetworkAvailable(context);
    }
}
