/*
 * Debug-only logging that writes non-empty messages at error level under a fixed tag.
 */
package com.garneren.lib.search.util;

import android.util.Log;

import com.garneren.lib.search.AppConfig;

public class Logger {
    public static void log(String val) {
        // Depends on AppConfig's debug flag, which defaults to true.
        if (!AppConfig.getInstance().isDebug()) {
            return;
        }
        if (StringUtils.isEmpty(val)) {
            return;
        }
        Log.e("searchTag", val);
    }
}
