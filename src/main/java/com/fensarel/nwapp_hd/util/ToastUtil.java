package com.fensarel.nwapp_hd.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.fensarel.nwapp_hd.MyApplication;

/**
 * Short toasts on the application context. One toast is reused, so a new message replaces the one
 * still showing. Calls from other threads are posted to the main thread.
 */
public class ToastUtil {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static Toast toast;

    public static void showToast(String msg) {
        show(msg);
    }

    public static void showToast(int resId) {
        show(MyApplication.getContext().getString(resId));
    }

    private static void show(final CharSequence msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            display(msg);
        } else {
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    display(msg);
                }
            });
        }
    }

    private static void display(CharSequence msg) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
