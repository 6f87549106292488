/*
 * Formats a thread as "Thread: " followed by its name; a null argument raises
 * NullPointerException.
 */
package com.garneren.lib.log.formatter.thread;

public class ThreadFormatterImpl implements ThreadFormatter {

    @Override
    public String format(Thread data) {
        return formatThread(data);
    }

    public String formatThread(Thread data) {
        return "Thread: " + data.getName();
    }
}
