/*
 * Shows toasts from any thread. showToast drops empty text and moves to the main thread through
 * HANDLER, and show cancels the previous toast, held in the static field, before making the next.
 * Nothing is shown before AppProxy.init, while the context is null.
 */
package com.garneren.lib.base.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.garneren.lib.base.AppProxy;

/**
 * Short toasts over the application context; a new message replaces the one showing. Callable
 * from any thread.
 */
public class ToastUtils {

    /**
     * Bound to the main looper, so posted runnables run on the UI thread, where the toast is
     * created.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    @SuppressLint("StaticFieldLeak")
    private static Toast toast;

    public static void toastMsg(String msg) {
        showToast(msg);
    }

    public static void showToast(int resId) {
        Context context = AppProxy.getInstance().getContext();
        if (context != null) {
            showToast(context.getString(resId));
        }
    }

    public static void showToast(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // On the main thread the toast shows at once; from any other thread it is queued and shows
        // later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(msg);
        } else {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    show(msg);
                }
            });
        }
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    private static void show(String msg) {
        Context context = AppProxy.getInstance().getContext();
        if (context == null) {
            return;
        }
        cancel();
        toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
