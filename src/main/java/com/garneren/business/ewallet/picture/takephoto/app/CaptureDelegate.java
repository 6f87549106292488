/*
 * Runs one photo capture through the system camera and turns the activity result into a listener
 * callback. capture stores the target uri and starts the camera intent. The host must then forward
 * its onActivityResult here, which builds a one-image list from the stored uri and either reports
 * it directly or passes it through ImageCompressor first. The stored uri and compression options
 * are state shared between these calls, so setCompressConfig has to be called before the result
 * arrives to take effect.
 */
package com.garneren.business.ewallet.picture.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.garneren.business.ewallet.picture.takephoto.compress.CompressCallback;
import com.garneren.business.ewallet.picture.takephoto.compress.CompressOptions;
import com.garneren.business.ewallet.picture.takephoto.compress.ImageCompressor;
import com.garneren.business.ewallet.picture.takephoto.model.CropConfig;
import com.garneren.business.ewallet.picture.takephoto.model.TakeResult;
import com.garneren.business.ewallet.picture.takephoto.model.TakenImage;

import java.util.ArrayList;

/**
 * 用系统相机拍照：照片写入 capture 给出的文件，拍完后按压缩配置压缩，再回调 takeSuccess；
 * 取消回调 takeCancel。裁剪配置只被保存（这里不做裁剪，照片原样交回）。
 */
public class CaptureDelegate implements PhotoCapture {

    /**
     * Request code that marks the camera result; PermissionUtils uses 0x3002, so the two codes
     * never collide in the same activity.
     */
    static final int REQUEST_CAPTURE = 0x3001;
    private static final String KEY_OUTPUT = "ewallet_capture_output";

    private final Activity activity;
    private final CaptureListener listener;
    private Uri outputUri;
    private CropConfig cropConfig;
    private CompressOptions compressOptions;

    public CaptureDelegate(Activity activity, CaptureListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void capture(Uri outputUri) {
        // onActivityResult reads the photo from this stored uri rather than from the returned
        // Intent.
        this.outputUri = outputUri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // No app on the device can handle the capture intent, so the failure is reported with an
        // empty result instead of starting an activity.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            listener.takeFail(TakeResult.of(new ArrayList<TakenImage>()), "没有可用的相机");
            return;
        }
        activity.startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    public void setCropConfig(CropConfig cropConfig) {
        this.cropConfig = cropConfig;
    }

    @Override
    public void setCompressConfig(CompressOptions options, boolean showProgress) {
        this.compressOptions = options;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        // A non-OK result and a missing uri are both reported as a cancel.
        if (resultCode != Activity.RESULT_OK || outputUri == null) {
            listener.takeCancel();
            return;
        }
        ArrayList<TakenImage> images = new ArrayList<>();
        // getPath() takes the path part of the uri, which ImageCompressor then opens as a plain
        // File.
        images.add(TakenImage.of(outputUri.getPath(), TakenImage.Source.CAMERA));
        // Without compression options the image goes straight to the listener, and its
        // compressedPath still equals its path.
        if (compressOptions == null) {
            listener.takeSuccess(TakeResult.of(images));
            return;
        }
        // Compression runs synchronously inside start(), so the listener is called before
        // onActivityResult returns.
        new ImageCompressor(activity, compressOptions, images, new CompressCallback.Listener() {
            @Override
            public void onSuccess(ArrayList<TakenImage> images) {
                listener.takeSuccess(TakeResult.of(images));
            }

            @Override
            public void onFailed(ArrayList<TakenImage> images, String error) {
                listener.takeFail(TakeResult.of(images), error);
            }
        }).start();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the output uri is written to the state bundle, under KEY_OUTPUT.
        outState.putParcelable(KEY_OUTPUT, outputUri);
    }
}
