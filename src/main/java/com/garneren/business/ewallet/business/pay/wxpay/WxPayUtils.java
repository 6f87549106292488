/*
 * Wraps the WeChat open SDK to register the app id, launch a payment from server-supplied prepay
 * data and check whether WeChat is installed. registerApp keys the SDK client by the given wxId.
 * The other two methods use the channel code from DelegatingOpenApi as the app id.
 */
package com.garneren.business.ewallet.business.pay.wxpay;

import android.content.Context;

import com.garneren.business.ewallet.business.pay.model.response.WechatPayInfo;
import com.garneren.business.ewallet.config.EwalletConfig;
import com.garneren.business.ewallet.openapi.DelegatingOpenApi;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxPayUtils {
    /**
     * Stores wxId in EwalletConfig.wxAppId and registers it as the WeChat app id. Always returns
     * true.
     */
    public static boolean registerApp(Context context, String wxId) {
        EwalletConfig.wxAppId = wxId;
        IWXAPI api = WXAPIFactory.createWXAPI(context, EwalletConfig.wxAppId);
        api.registerApp(EwalletConfig.wxAppId);
        return true;
    }

    /**
     * Copies each field of wxInfo into a PayReq and returns whether the SDK accepted the request;
     * the payment outcome itself is not part of this return value.
     */
    public static boolean sendPayRequest(Context context, WechatPayInfo wxInfo) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, DelegatingOpenApi.getInstance().getChannelCode());
        PayReq req = new PayReq();
        req.appId = wxInfo.appid;
        req.partnerId = wxInfo.partnerid;
        req.prepayId = wxInfo.prepayid;
        req.packageValue = wxInfo.packageValue;
        req.nonceStr = wxInfo.noncestr;
        req.timeStamp = wxInfo.timestamp;
        req.sign = wxInfo.sign;
        return api.sendReq(req);
    }

    public static boolean isWxInstalled(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, DelegatingOpenApi.getInstance().getChannelCode());
        return api.isWXAppInstalled();
    }
}
