/*
 * Returns the name given at construction for every timestamp, so all records share one file and it
 * never rolls over.
 */
package com.garneren.lib.reportdata.storage.naming;

public class FixedFileNamer implements FileNamer {
    private final String fileName;

    public FixedFileNamer(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public boolean isDailyRolling() {
        return false;
    }

    @Override
    public String getFileName(long timestamp) {
        return fileName;
    }
}
