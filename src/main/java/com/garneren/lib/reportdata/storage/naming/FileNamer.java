/*
 * Maps a timestamp to a file name and reports whether names change each day.
 */
package com.garneren.lib.reportdata.storage.naming;

public interface FileNamer {
    boolean isDailyRolling();
    String getFileName(long timestamp);
}
