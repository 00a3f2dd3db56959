package com.fensarel.nwapp_hd;

import android.app.Application;
import android.content.Context;

import org.litepal.LitePal;
import org.litepal.LitePalApplication;

/**
 * The app's process-wide state. Tinker starts SampleApplication, whose MyApplicationLike hands the
 * running Application here.
 */
public class MyApplication extends LitePalApplication {

    private static Context context;

    static void init(Application application) {
        context = application;
        LitePal.initialize(application);
    }

    public static Context getContext() {
        return context;
    }
}
