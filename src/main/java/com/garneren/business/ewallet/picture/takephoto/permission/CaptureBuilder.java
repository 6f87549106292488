/*
 * Wraps a PhotoCapture in another PhotoCapture whose capture call is gated by a
 * PermissionListener; the other four methods pass straight through. The listener gets a
 * PermissionRequest holding the camera and storage permissions and a closure over the output uri.
 * On GRANTED the wrapper runs the request at once. Otherwise it does nothing, and the request
 * stays with the listener, which can resume it later, for example through PermissionUtils.handle.
 */
package com.garneren.business.ewallet.picture.takephoto.permission;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.garneren.business.ewallet.picture.takephoto.app.PhotoCapture;
import com.garneren.business.ewallet.picture.takephoto.compress.CompressOptions;
import com.garneren.business.ewallet.picture.takephoto.model.CropConfig;
import com.garneren.business.ewallet.picture.takephoto.model.PermissionRequest;

/**
 * 给 PhotoCapture 加上权限检查：capture 前先问 PermissionListener，授权后才真正拍照。
 */
public class CaptureBuilder {

    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final PermissionListener listener;

    private CaptureBuilder(PermissionListener listener) {
        this.listener = listener;
    }

    public static CaptureBuilder with(PermissionListener listener) {
        return new CaptureBuilder(listener);
    }

    /**
     * The returned object implements PhotoCapture, and the host forwards activity results to it as
     * it would to the wrapped capture.
     */
    public Object build(final PhotoCapture capture) {
        return new PhotoCapture() {
            @Override
            public void capture(final Uri outputUri) {
                PermissionRequest request = new PermissionRequest(PERMISSIONS, new Runnable() {
                    @Override
                    public void run() {
                        capture.capture(outputUri);
                    }
                });
                // WAIT and DENIED both leave the capture unstarted here.
                if (listener.invoke(request) == PermissionUtils.PermissionResult.GRANTED) {
                    request.proceed();
                }
            }

            @Override
            public void setCropConfig(CropConfig cropConfig) {
                capture.setCropConfig(cropConfig);
            }

            @Override
            public void setCompressConfig(CompressOptions options, boolean showProgress) {
                capture.setCompressConfig(options, showProgress);
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                capture.onActivityResult(requestCode, resultCode, data);
            }

            @Override
            public void onSaveInstanceState(Bundle outState) {
                capture.onSaveInstanceState(outState);
            }
        };
    }
}
