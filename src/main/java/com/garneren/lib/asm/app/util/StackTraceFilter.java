package com.garneren.lib.asm.app.util;

/**
 * Keeps the frames of a stack that belong to the app's own package, one "class.method(file:line)"
 * per line, to show where in the app a request was made.
 */
public class StackTraceFilter {

    public static String filter(StackTraceElement[] stackTrace, String packageName) {
        StringBuilder builder = new StringBuilder();
        if (stackTrace == null || packageName == null) {
            return builder.toString();
        }
        for (StackTraceElement element : stackTrace) {
            if (element.getClassName().startsWith(packageName)) {
                if (builder.length() > 0) {
                    builder.append('\n');
                }
                builder.append(element.toString());
            }
        }
        return builder.toString();
    }
}
