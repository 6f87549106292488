/*
 * Measures and empties the app's internal and external cache directories. sizeOf walks the tree
 * recursively and sums file lengths, deleteContents removes children depth-first, and formatSize
 * turns the byte total into the displayed string.
 */
package com.garneren.lib.base.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache: the internal and the external cache directory.
 */
public class CacheUtils {

    /**
     * Their total size, as "0B", "12.34KB", "1.20MB" or "1.00GB".
     */
    public static String getCacheSize(Context context) {
        // sizeOf counts a null or missing directory as 0, so one absent directory does not break
        // the total.
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        return formatSize(size);
    }

    /**
     * Deletes everything inside them; the directories stay.
     */
    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        // A null directory, or a listing that returns null, leaves nothing to delete.
        if (children == null) {
            return;
        }
        for (File child : children) {
            // A directory is emptied first because File.delete removes only empty directories.
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }

    private static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        // Each step divides by 1024. For example, 1,572,864 bytes is 1536.0 KB, which is not below
        // 1024, so the result is "1.50MB".
        double kb = size / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double mb = kb / 1024.0;
        if (mb < 1024) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", mb / 1024.0);
    }
}
