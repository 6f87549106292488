/*
 * Writes messages at error level under one shared tag or a given one, unless logging is switched
 * off through the public flag.
 */
package com.garneren.business.ewallet.common.util;

import android.util.Log;

public class Logger {
    public static boolean enabled = true;
    private static String TAG = "pascPayLog";

    private static boolean isEmpty(String string) {
        // Whitespace-only text counts as empty, so "  " is dropped just like null.
        return string == null || string.trim().length() == 0;
    }

    public static void log(String msg) {
        logWithTag(TAG, msg);
    }

    public static void logWithTag(String tag, String msg) {
        if (enabled && !isEmpty(msg)) {
            Log.e(tag, msg);
        }
    }
}
