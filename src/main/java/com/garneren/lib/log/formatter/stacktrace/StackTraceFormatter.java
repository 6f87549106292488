/*
 * Formatter contract for arrays of stack trace elements; it declares no members.
 */
package com.garneren.lib.log.formatter.stacktrace;

import com.garneren.lib.log.formatter.Formatter;

public interface StackTraceFormatter extends Formatter<StackTraceElement[]> {
}
