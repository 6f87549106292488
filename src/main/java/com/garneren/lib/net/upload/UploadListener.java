/*
 * Callback interface through which upload progress is reported to its implementer.
 */
package com.garneren.lib.net.upload;

/**
 * 上传进度
 */
public interface UploadListener {

    void progress(float percent, long current, long total, boolean done);
}
