/*
 * Public payment entry. pay first stores the caller's callback in DelegatingOpenApi, then routes
 * to the wallet pay screen with the merchant number, the session member number and the order
 * number.
 */
package com.garneren.business.ewallet.openapi;

import android.content.Context;

import com.garneren.business.ewallet.business.EwalletRouter;
import com.garneren.business.ewallet.callback.PayCallback;
import com.garneren.business.ewallet.common.util.UserSession;

/**
 * 对外的支付入口：用钱包支付商户订单。打开支付弹框，结果经 PayCallback 送回。
 */
public class PayManager {

    private static final PayManager INSTANCE = new PayManager();

    public static PayManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param merchantNo 商户号
     * @param token      接入方的登录凭证（钱包按会员号识别用户，不上送）
     * @param orderNo    商户订单号
     */
    public void pay(Context context, String merchantNo, String token, String orderNo, PayCallback callback) {
        // Set before routing so the pay flow finds this callback; a second pay replaces the first
        // one's callback.
        DelegatingOpenApi.getInstance().setPayCallback(callback);
        EwalletRouter.PayRouter.toPay(context, merchantNo, UserSession.getInstance().getPhoneNumber(), orderNo);
    }
}
