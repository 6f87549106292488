/*
 * Contract implemented both by CaptureDelegate and by the permission wrapper from CaptureBuilder,
 * so callers can use either one. The host activity forwards its activity results and saved state
 * through the last two methods.
 */
package com.garneren.business.ewallet.picture.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.garneren.business.ewallet.picture.takephoto.compress.CompressOptions;
import com.garneren.business.ewallet.picture.takephoto.model.CropConfig;
import com.garneren.business.ewallet.picture.takephoto.model.TakeResult;

/**
 * 拍照：capture 打开系统相机写入 uri，结果经 onActivityResult 交回，再按压缩配置处理后回调 CaptureListener。
 */
public interface PhotoCapture {

    /**
     * Receives the outcome of a capture; takeFail may carry an empty image list when nothing was
     * captured.
     */
    interface CaptureListener {
        void takeSuccess(TakeResult result);

        void takeFail(TakeResult result, String msg);

        void takeCancel();
    }

    void capture(Uri outputUri);

    void setCropConfig(CropConfig cropConfig);

    void setCompressConfig(CompressOptions options, boolean showProgress);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onSaveInstanceState(Bundle outState);
}
