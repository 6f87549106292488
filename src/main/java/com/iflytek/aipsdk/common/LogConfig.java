/*
 * Static logging switches with defaults; the log path is built once at class load from the
 * external storage directory plus /msc/msc.log.
 */
package com.iflytek.aipsdk.common;

import android.os.Environment;

public class LogConfig {
    private static boolean fileEnabled = true;
    private static LogLevel logLevel = LogLevel.none;
    private static boolean logEnabled = true;
    public static final String logPath = (Environment.getExternalStorageDirectory().getPath() + "/msc/msc.log");
    private static String logFilePath = logPath;
    private static boolean stackTraceEnabled = false;

    public static boolean isLogEnabled() {
        return logEnabled;
    }
}
