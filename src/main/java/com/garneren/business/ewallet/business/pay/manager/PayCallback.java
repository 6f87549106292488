package com.garneren.business.ewallet.business.pay.manager;

/**
 * 支付宝支付的结果：onResult 为支付宝返回的结果（success 为 true 表示支付成功），
 * onError 为调起支付宝出错。
 */
public interface PayCallback {

    void onResult(String tip, boolean success);

    void onError(String tip);
}
