// Working stand-in for LitePal (org.litepal.LitePalApplication), written from the app's callers.
package org.litepal;

import android.app.Application;
import android.content.Context;

/** Holds the Context LitePal works in; an app may extend it or call LitePal.initialize(Context). */
public class LitePalApplication extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        setContext(this);
    }

    static void setContext(Context context) {
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
    }

    /** The context given to initialize (or this application); else the running application. */
    public static Context getContext() {
        if (sContext != null) {
            return sContext;
        }
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
