/*
 * Exposes the system line separator, defaulting to "\n" when unset.
 */
package com.garneren.lib.log.util;

public class LogConstants {

    public static final String LINE_SEPARATOR = System.getProperty("line.separator", "\n");
}
