package com.garneren.lib.imageloader.glide.progress;

/**
 * Download progress of an image in percent (0..100).
 */
public interface PercentListener {

    void onPercentChanged(int percent, boolean isDone, Exception exception);
}
