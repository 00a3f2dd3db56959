/*
 * Tinker's application-like entry: onCreate lets DefaultApplicationLike do its setup first, then
 * hands the running Application to MyApplication.init, which stores the static context and
 * initializes LitePal.
 */
package com.fensarel.nwapp_hd;

import android.app.Application;
import android.content.Intent;

import com.tencent.tinker.entry.DefaultApplicationLike;

/**
 * The application's own start, which SampleApplication (Tinker) loads by name.
 */
public class MyApplicationLike extends DefaultApplicationLike {

    public MyApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                             long applicationStartElapsedTime, long applicationStartMillisTime,
                             Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The context set here is the one that getContext and every asset loader in MyApplication
        // read.
        MyApplication.init(getApplication());
    }
}
