// Stand-in for JCore's data-collection consent switch, written from the app's callers.
package cn.jiguang.api.utils;

import android.content.Context;

/** Remembers whether the user allowed the push service to collect data (read by JPushInterface.init). */
public class JCollectionAuth {

    public static void setAuth(Context context, boolean auth) {
        context.getSharedPreferences("jpush_standin", Context.MODE_PRIVATE).edit().putBoolean("auth", auth).apply();
    }
}
