/*
 * Default file cache settings: file name and maximum size of 10485760 (10 × 1024 × 1024).
 */
package com.garneren.lib.storage.filecache;

public final class FileCacheConfig {
    protected String fileName = "file_cache_v2";
    protected int maxSize = 10485760;

    public FileCacheConfig() {
    }
}
