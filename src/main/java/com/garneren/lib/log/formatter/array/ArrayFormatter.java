/*
 * Formatter contract specialised to String arrays; it declares no members of its own.
 */
package com.garneren.lib.log.formatter.array;

import com.garneren.lib.log.formatter.Formatter;

public interface ArrayFormatter extends Formatter<String[]> {
}
