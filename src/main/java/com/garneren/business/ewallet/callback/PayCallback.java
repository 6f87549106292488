package com.garneren.business.ewallet.callback;

/**
 * 支付结果回调，结果码：0 支付成功，1 支付中/等待到账，-4 支付失败，-2 用户取消。
 * 调用方只实现 onError，所有结果都经它送回。
 */
public abstract class PayCallback {

    public abstract void onError(int code, String msg);

    public void onPayResult(int code, String msg) {
        onError(code, msg);
    }
}
