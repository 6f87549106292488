/*
 * Gates the push channels' debug logging behind one process-wide flag, while errors always reach
 * Logcat.
 */
package com.pingan.papush.base;

import android.util.Log;

/**
 * The channels' log: debug lines only while enabled, errors always.
 */
public class PushLogger {

    /**
     * Volatile, so a flag set on one thread is seen by channels logging on other threads.
     */
    private static volatile boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        PushLogger.enabled = enabled;
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            // String.valueOf turns a null message into the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
