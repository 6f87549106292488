/*
 * Appends debug lines to a log file in the app's files directory off the calling thread, and
 * formats millisecond timestamps for those lines.
 */
package com.pingan.pad.skyeye.data;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's log file (skyeye_log.txt in the app's files): in debug mode (SkyeyeApi.debugEnabled)
 * each line is appended on DataHelper's executor.
 */
final class SkyEyeLogWriter {

    static final String FILE_NAME = "skyeye_log.txt";

    private SkyEyeLogWriter() {
    }

    static void writeLogAsync(final Context context, final String line) {
        // Returns before queuing anything when there is no context or debug mode is off, so
        // release builds do no file I/O for log lines.
        if (context == null || !SkyeyeApi.debugEnabled) {
            return;
        }
        DataHelper.execute(new Runnable() {
            @Override
            public void run() {
                try (Writer writer = new OutputStreamWriter(
                        new FileOutputStream(new File(context.getFilesDir(), FILE_NAME), true), "UTF-8")) {
                    writer.write(line);
                    writer.write('\n');
                } catch (Throwable e) {
                    // Failures are only logged, because the runnable runs on the executor, where
                    // no caller could catch them.
                    DebugLog.logError(e);
                }
            }
        });
    }

    static String formatMillis(long millis) {
        // A fresh formatter per call keeps a SimpleDateFormat, which is not thread-safe, from
        // being shared across threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date(millis));
    }
}
