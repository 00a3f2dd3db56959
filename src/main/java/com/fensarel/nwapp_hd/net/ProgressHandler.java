/*
 * Receives the progress messages that RetrofitUtil.getDownloadService posts, and holds its
 * Activity only weakly so queued messages do not keep an Activity alive.
 */
package com.fensarel.nwapp_hd.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class ProgressHandler extends Handler {

    private WeakReference<Activity> mActivityWeakReference;

    public ProgressHandler(Activity activity) {
        mActivityWeakReference = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive after the Activity was collected are dropped.
        if (mActivityWeakReference.get() != null) {
            AmallLoadBean loadbean = (AmallLoadBean) msg.obj;
        }
    }

}
