/*
 * Formatter contract for Throwable values; it adds no members beyond Formatter.
 */
package com.garneren.lib.log.formatter.message.throwable;

import com.garneren.lib.log.formatter.Formatter;

public interface ThrowableFormatter extends Formatter<Throwable> {
}
