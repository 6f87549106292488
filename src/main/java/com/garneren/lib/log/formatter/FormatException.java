/*
 * Unchecked exception the formatters throw when input cannot be formatted, optionally wrapping the
 * underlying cause.
 */
package com.garneren.lib.log.formatter;

public class FormatException extends RuntimeException {

    public FormatException() {
    }

    public FormatException(String message) {
        super(message);
    }

    public FormatException(String message, Throwable cause) {
        super(message, cause);
    }
}
