/*
 * Scans a QR code for a web page. After the CAMERA permission is granted, it opens the scanner
 * activity for a result with request code 0xC0DE. A web callback installed in the same call turns
 * the scanner's result into the response. Scanned text is returned as ScanBean data with code 0;
 * any other result code gives code -1 with a message. The callback only needs to be in place
 * before the scanner returns, which is why it can be set after subscribing to the permission
 * request.
 */
package com.pingan.smt.behavior;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.garneren.lib.base.permission.PermissionUtils;
import com.garneren.lib.hybrid.HybridManager;
import com.garneren.lib.hybrid.behavior.WebBehavior;
import com.garneren.lib.hybrid.callback.BehaviorCallback;
import com.garneren.lib.hybrid.callback.WebCallback;
import com.garneren.lib.hybrid.eh.zxing.activity.CaptureActivity;
import com.garneren.lib.smtbrowser.entity.ApiResponse;
import com.garneren.lib.smtbrowser.entity.ScanBean;

import io.reactivex.functions.Consumer;

import java.io.Serializable;

/**
 * @describe 打开二维码扫描 自定义behavior
 */
public class QrCodeScanBehavior implements WebBehavior, Serializable {

    @Override
    public void handle(final Context context, String data, final BehaviorCallback callback, final ApiResponse response) {

        // A missing or non-Activity context returns before either the permission request or the
        // web callback is set up.
        if (context == null || !(context instanceof Activity)) {
            return;
        }
        PermissionUtils.request((Activity) context, new String[]{android.Manifest.permission.CAMERA}).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // When permission is denied, the scanner is not opened and this consumer sends no
                // reply.
                if (aBoolean) {
                    //已授权
                    Intent scanIntent = new Intent(context, CaptureActivity.class);
                    ((Activity) context).startActivityForResult(scanIntent, 0xC0DE);
                }
            }
        });

        HybridManager.getInstance().setWebCallback(new WebCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // 只回答本次调用的请求码，且只回答一次
                if (requestCode != 0xC0DE) {
                    return;
                }
                HybridManager.getInstance().setWebCallback(null);

                // Success is the scanner's own RESULT_CODE_QR_SCAN, not RESULT_OK. The decoded
                // text is read from the INTENT_EXTRA_KEY_QR_SCAN extra, so the result intent must
                // carry extras on this code.
                if (resultCode == CaptureActivity.RESULT_CODE_QR_SCAN) {
                    String result = data.getExtras().getString(CaptureActivity.INTENT_EXTRA_KEY_QR_SCAN);
                    // 扫描二维码相关逻辑结束后，返回数据结果给网页
                    ScanBean bean = new ScanBean(result);
                    response.code = 0;
                    response.data = bean;
                    callback.onResponse(new Gson().toJson(response));
                } else {
                    // Every other result code, including a cancelled scan, replies -1 with a
                    // failure message.
                    response.code = -1;
                    response.message = "扫码失败";
                    callback.onResponse(new Gson().toJson(response));
                }
            }
        });
    }
}
