// Stand-in for the JPush client API, written from the app's callers.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * There is no push server behind this stand-in: a push is handed in as a broadcast Intent with the
 * actions and extras below. init gives the device an id made from ANDROID_ID and the package name.
 */
public class JPushInterface {

    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

    private static final String TAG = "JPushInterface";
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Registers this device unless the user refused data collection (JCollectionAuth). */
    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        boolean allowed = prefs.getBoolean("auth", true);
        if (allowed && !prefs.contains("registrationId")) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String seed = androidId + "/" + context.getPackageName();
            String id = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").substring(0, 19);
            prefs.edit().putString("registrationId", id).apply();
        }
        if (debugMode) Log.d(TAG, "init, collection allowed: " + allowed);
    }

    /** The id given by init, or "" while the device is not registered. */
    public static String getRegistrationID(Context context) {
        SharedPreferences prefs = prefs(context);
        return prefs.getBoolean("auth", true) ? prefs.getString("registrationId", "") : "";
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("jpush_standin", Context.MODE_PRIVATE);
    }
}
