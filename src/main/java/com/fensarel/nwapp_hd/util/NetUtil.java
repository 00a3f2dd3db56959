package com.fensarel.nwapp_hd.util;

import android.content.Context;

/**
 * Network state check; the same test as {@link Util#isNetworkAvailable(Context)}.
 */
public class NetUtil {

    public static boolean isNetConnected(Context context) {
        return Util.isNetworkAvailable(context);
    }
}
