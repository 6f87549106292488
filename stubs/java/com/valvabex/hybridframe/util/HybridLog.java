/*
 * Stand-in for HybridLog of the maker's separate hybrid-frame SDK (com.valvabex.hybridframe), which
 * the tree only calls: the log lines go to android.util.Log.
 */
package com.valvabex.hybridframe.util;

import android.util.Log;

public final class HybridLog {

    private HybridLog() {
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
