/*
 * Captures a printed stack trace as a string by sending printStackTrace to an in-memory writer.
 */
package com.garneren.lib.log.util.format;

import java.io.PrintWriter;
import java.io.StringWriter;

public class StackTraceLog {

    /**
     * The throwable's full stack trace, causes included; "" for null.
     */
    public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        // Moves anything PrintWriter buffered into sw before it is read.
        pw.flush();
        return sw.toString();
    }
}
