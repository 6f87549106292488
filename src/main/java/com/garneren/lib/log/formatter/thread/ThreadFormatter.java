/*
 * Formatter contract for Thread objects; it declares no members of its own.
 */
package com.garneren.lib.log.formatter.thread;

import com.garneren.lib.log.formatter.Formatter;

public interface ThreadFormatter extends Formatter<Thread> {
}
