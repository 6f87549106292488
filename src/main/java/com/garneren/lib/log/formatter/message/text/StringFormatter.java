/*
 * Formatter contract for plain String messages; it declares no members of its own.
 */
package com.garneren.lib.log.formatter.message.text;

import com.garneren.lib.log.formatter.Formatter;

public interface StringFormatter extends Formatter<String> {
}
