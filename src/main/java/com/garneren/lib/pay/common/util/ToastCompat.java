/*
 * Creates toasts that, on API 25 only, have their internal handler wrapped so that exceptions
 * thrown while handling its messages are printed rather than propagated. A static initializer
 * finds Toast's private mTN field and that object's mHandler field by reflection, once. hookToast
 * then replaces the handler with a SafeHandler that delegates to the original.
 */
package com.garneren.lib.pay.common.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

public class ToastCompat {
    private static Field sField_TN;
    private static Field sField_TN_Handler;

    static {
        // On every other API level both fields stay null; hookToast is only called on this same
        // level, so they are never read there.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            try {
                sField_TN = Toast.class.getDeclaredField("mTN");
                sField_TN.setAccessible(true);
                sField_TN_Handler = sField_TN.getType().getDeclaredField("mHandler");
                sField_TN_Handler.setAccessible(true);
            } catch (Exception e) {

            }
        }
    }

    private static void hookToast(Toast toast) {
        try {
            // If reflection setup failed, the null field throws here and the catch leaves the
            // toast untouched.
            Object tn = sField_TN.get(toast);
            if (tn instanceof SafeHandler) {
                return;
            }
            if (tn == null) {
                return;
            }
            Handler preHandler = (Handler) sField_TN_Handler.get(tn);
            sField_TN_Handler.set(tn, new SafeHandler(preHandler));
        } catch (Exception e) {

        }
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            hookToast(toast);
        }
        return toast;
    }

    public static Toast createToast(Context context) {
        Toast toast = new Toast(context);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            hookToast(toast);
        }
        return toast;
    }

    private static class SafeHandler extends Handler {
        private Handler targetHandler;

        public SafeHandler(Handler handler) {
            targetHandler = handler;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Calls handleMessage on the wrapped handler directly, bypassing its
                // dispatchMessage and any message callback.
                targetHandler.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
