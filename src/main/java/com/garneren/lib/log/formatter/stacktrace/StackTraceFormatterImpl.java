/*
 * Draws a stack trace as a tree with one frame per line. Each line is indented by a tab and starts
 * with a box-drawing branch character.
 */
package com.garneren.lib.log.formatter.stacktrace;

import com.garneren.lib.log.util.LogConstants;

public class StackTraceFormatterImpl implements StackTraceFormatter {
    /**
     * 　输出堆栈信息，每个栈帧一行
     */
    @Override
    public String format(StackTraceElement[] data) {
        return formatStackTrace(data);
    }

    public String formatStackTrace(StackTraceElement[] data) {
        StringBuilder builder = new StringBuilder(256);

        // Null or empty input returns null rather than an empty string, so callers must handle a
        // null result.
        if (data == null || data.length == 0) {
            return null;
        }
        // A single frame gets the plain horizontal-line prefix instead of a branch.
        if (data.length == 1) {
            return "\t\u2500 " + data[0].toString();
        }

        int len = data.length;
        for (int i = 0; i < len; i++) {
            // Every frame except the last gets a tee prefix and a line separator. The last frame
            // gets the corner prefix and no trailing separator, so three frames give two tees and
            // then one corner.
            if (i != len - 1) {
                builder.append("\t\u251C ");
                builder.append(data[i].toString());
                builder.append(LogConstants.LINE_SEPARATOR);
            } else {
                builder.append("\t\u2514 ");
                builder.append(data[i].toString());
            }
        }

        return builder.toString();
    }
}
