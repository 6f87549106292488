/*
 * Turns a Throwable into its stack trace text through StackTraceLog.getStackTraceString; format
 * forwards to formatThrowable.
 */
package com.garneren.lib.log.formatter.message.throwable;

import com.garneren.lib.log.util.format.StackTraceLog;

public class ThrowableFormatterImpl implements ThrowableFormatter {

    @Override
    public String format(Throwable data) {
        return formatThrowable(data);
    }

    public String formatThrowable(Throwable data) {
        return StackTraceLog.getStackTraceString(data);
    }
}
