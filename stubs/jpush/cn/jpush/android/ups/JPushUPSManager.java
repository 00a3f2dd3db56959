// Stand-in for the JPush UPS token registration, written from the app's callers.
package cn.jpush.android.ups;

import android.content.Context;

/** There is no push server behind this stand-in: a token request gets no answer. */
public class JPushUPSManager {

    public static void registerToken(Context context, String appId, String appKey, String appSecret,
                                     UPSRegisterCallBack callBack) {
    }
}
