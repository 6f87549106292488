package com.garneren.lib.imageloader.glide.progress;

/**
 * Download progress of an image URL; isDone comes once, with the exception when it failed.
 */
public interface ProgressListener {

    void onProgress(String url, long bytesRead, long totalBytes, boolean isDone, Exception exception);
}
