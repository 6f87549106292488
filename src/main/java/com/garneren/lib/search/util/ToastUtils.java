/*
 * Shows short toasts through one shared Toast instance. Calls from other threads are posted to the
 * main looper, so the toast is always created and updated on the main thread.
 */
package com.garneren.lib.search.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.garneren.lib.search.AppConfig;

@SuppressLint("IncorrectToast")
public class ToastUtils {

    /**
     * A single Toast is reused, so a new message replaces the text of the current one instead of
     * queueing another toast.
     */
    private static Toast toast;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private static void init() {
        if (toast == null) {
            // Built from AppConfig's application, so setApp must have been called before the first
            // toast.
            toast = Toast.makeText(AppConfig.getInstance().getApp(), "", Toast.LENGTH_SHORT);
        }
    }

    public static void showToast(final String s) {
        // Null or empty messages are dropped before any thread switch.
        if (StringUtils.isEmpty(s)) {
            return;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            showToastNow(s);
        } else {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    showToastNow(s);
                }
            });
        }
    }

    private static void showToastNow(String s) {
        init();
        if (toast != null) {
            toast.setText(s);
            toast.show();
        }
    }

}
