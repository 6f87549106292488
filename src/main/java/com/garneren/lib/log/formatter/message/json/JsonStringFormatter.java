/*
 * Formatter contract for JSON text supplied as a String; it declares no members.
 */
package com.garneren.lib.log.formatter.message.json;

import com.garneren.lib.log.formatter.Formatter;

public interface JsonStringFormatter extends Formatter<String> {
}
