// Stand-in for the Baidu speech SDK's EventManagerFactory, written from the app's callers.
package com.baidu.speech;

import android.content.Context;

public class EventManagerFactory {

    /** A manager for the given engine name ("asr"). */
    public static EventManager create(Context context, String name) {
        return new EventManager();
    }
}
