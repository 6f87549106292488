package com.pingan.pad.skyeye.data;

import android.util.Log;

/**
 * The SDK's own error log: a failure it catches and goes on from is written with its stack.
 */
final class Logger {

    private static final String TAG = "SkyEye";

    static void logError(Throwable e) {
        if (e != null) {
            Log.e(TAG, String.valueOf(e.getMessage()), e);
        }
    }
}
