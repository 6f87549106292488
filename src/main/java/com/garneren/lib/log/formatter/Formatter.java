package com.garneren.lib.log.formatter;

/**
 * Turns one kind of log data into the text that the log prints.
 */
public interface Formatter<T> {

    String format(T data);
}
