/*
 * Callback that ProgressRequestBody calls on the main thread as body bytes go out.
 */
package com.garneren.lib.net.progress;

/**
 * 请求体写出进度
 */
public interface ProgressListener {

    void onProgress(float fraction, long written, long total, boolean done);
}
