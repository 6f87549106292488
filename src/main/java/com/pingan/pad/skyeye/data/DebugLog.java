/*
 * Routes the SDK's messages to Android's Log under the SkyEye tag. The progress methods read
 * SkyeyeApi.debugEnabled on every call, so switching debug mode takes effect at once. The error
 * methods write whatever the flag says.
 */
package com.pingan.pad.skyeye.data;

import android.util.Log;

/**
 * The SDK's log. Progress lines (log, info, debug) are written in debug mode only
 * (SkyeyeApi.debugEnabled); errors always.
 */
final class DebugLog {

    private static final String TAG = "SkyEye";

    static void log(String msg) {
        if (SkyeyeApi.debugEnabled) {
            // String.valueOf turns a null message into the text "null" before it reaches Log.
            Log.d(TAG, String.valueOf(msg));
        }
    }

    static void info(String msg) {
        if (SkyeyeApi.debugEnabled) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    /**
     * A null array logs nothing, and each line is checked against the flag on its own.
     */
    static void info(String[] lines) {
        if (lines != null) {
            for (String line : lines) {
                info(line);
            }
        }
    }

    static void debug(String tag, String msg) {
        if (SkyeyeApi.debugEnabled) {
            // The tag is extended, e.g. tag "net" writes under "SkyEye.net".
            Log.d(TAG + "." + tag, String.valueOf(msg));
        }
    }

    static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /**
     * Delegates to Logger, which writes nothing for a null throwable.
     */
    static void logError(Throwable e) {
        Logger.logError(e);
    }

    static void logException(Exception e) {
        Logger.logError(e);
    }

    static void logThrowable(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }
}
