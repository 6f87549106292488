/*
 * Tests one file and returns true to accept it.
 */
package com.garneren.lib.reportdata.storage.filter;

import java.io.File;

public interface FileMatcher {
    boolean accept(File file);
}
