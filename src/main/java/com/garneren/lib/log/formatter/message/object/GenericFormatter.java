/*
 * Formatter contract for arbitrary object types; it declares nothing beyond Formatter.
 */
package com.garneren.lib.log.formatter.message.object;

import com.garneren.lib.log.formatter.Formatter;

public interface GenericFormatter<T> extends Formatter<T> {
}
