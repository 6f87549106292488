/*
 * Every v, d, i and e overload goes into log, which filters, prints and optionally saves the line.
 * The overloads without a tag use "Logger". Settings are plain static fields read on each call, so
 * a change applies from the next line on. save is synchronized, so lines from several threads are
 * written whole and one at a time.
 */
package com.garneren.lib.log;

import android.content.Context;
import android.util.Log;

import com.garneren.lib.base.AppProxy;
import com.garneren.lib.log.formatter.message.throwable.ThrowableFormatterImpl;
import com.garneren.lib.log.formatter.thread.ThreadFormatterImpl;
import com.garneren.lib.log.util.LogConstants;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App-wide log: prints to logcat at or above the set level while enabled; with saving on, each
 * printed line is also appended to files/log/yyyy-MM-dd.log of the app (the hidden door switches
 * these settings).
 */
public class Logger {

    private static final String DEFAULT_TAG = "Logger";

    private static boolean logEnabled = true;
    /**
     * The default of VERBOSE lets every priority through.
     */
    private static int logLevel = Log.VERBOSE;
    private static boolean saveEnabled;
    /**
     * Kept for the hidden door's switch; nothing in the app uploads log files.
     */
    private static boolean uploadEnabled;

    private static final ThrowableFormatterImpl THROWABLE_FORMATTER = new ThrowableFormatterImpl();
    private static final ThreadFormatterImpl THREAD_FORMATTER = new ThreadFormatterImpl();

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /**
     * One of android.util.Log's priorities (VERBOSE 2 .. ASSERT 7); lower ones are dropped.
     */
    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setSaveEnabled(boolean enabled) {
        saveEnabled = enabled;
    }

    public static void setUploadEnabled(boolean enabled) {
        uploadEnabled = enabled;
    }

    public static void v(String tag, String msg) {
        log(Log.VERBOSE, tag, msg);
    }

    public static void d(String msg) {
        log(Log.DEBUG, DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void i(String msg) {
        log(Log.INFO, DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void e(String msg) {
        log(Log.ERROR, DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    public static void e(Throwable tr) {
        // The throwable is formatted before log checks the level, so this happens even when the
        // line is then dropped.
        log(Log.ERROR, DEFAULT_TAG, THROWABLE_FORMATTER.format(tr));
    }

    private static void log(int priority, String tag, String msg) {
        // Priorities are compared as numbers: with level INFO (4), VERBOSE 2 and DEBUG 3 are
        // dropped and ERROR 6 passes.
        if (!logEnabled || priority < logLevel) {
            return;
        }
        // A null message prints as "null". A null tag prints as "Logger" in logcat, but save
        // receives the tag as passed.
        String text = msg == null ? "null" : msg;
        Log.println(priority, tag == null ? DEFAULT_TAG : tag, text);
        if (saveEnabled) {
            save(priority, tag, text);
        }
    }

    private static synchronized void save(int priority, String tag, String msg) {
        // Without a context from AppProxy, the line appears in logcat only.
        Context context = AppProxy.getInstance().getContext();
        if (context == null) {
            return;
        }
        File dir = new File(context.getFilesDir(), "log");
        // If the directory is missing and cannot be created, the line is dropped without any
        // report.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        Date now = new Date();
        // New formatters are made on each call because SimpleDateFormat is not thread-safe. Both
        // format the same Date, so the file's day and the line's time always agree.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
        String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now);
        FileWriter writer = null;
        try {
            // Opens the day's file in append mode; it is opened and closed again for each line.
            writer = new FileWriter(new File(dir, day + ".log"), true);
            // The letter index is priority minus VERBOSE, clamped to 0..5. DEBUG 3 gives 1, which
            // is 'D'; ASSERT 7 gives 5, which is 'A'; anything below VERBOSE maps to 'V'.
            writer.write(time + " " + "VDIWEA".charAt(Math.max(0, Math.min(5, priority - Log.VERBOSE)))
                    + "/" + tag + " [" + THREAD_FORMATTER.format(Thread.currentThread()) + "] " + msg
                    + LogConstants.LINE_SEPARATOR);
        } catch (IOException e) {
            // Write failures are reported to logcat only and are never thrown to the caller.
            Log.w(DEFAULT_TAG, "log not saved: " + e.getMessage());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
