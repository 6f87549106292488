/*
 * Static entry points that turn call arguments into signed payment requests and run them through
 * PayService. Each method forms the address as ApiConfig.getBaseUrl() with a path appended without
 * any separator, wraps the Gson request in SignedRequest and creates the service through
 * ServiceCreator. The first three also apply a 30-second timeout, unwrap BaseResp2 via
 * ResponseTransformer, subscribe on the IO scheduler and deliver on the Android main thread, so
 * presenters may touch views in their callbacks. queryOrderDetail does none of those last steps.
 */
package com.garneren.business.ewallet.business.pay.order;

import com.garneren.business.ewallet.business.pay.model.PayService;
import com.garneren.business.ewallet.business.pay.model.request.OrderQueryRequest;
import com.garneren.business.ewallet.business.pay.model.request.PayContextRequest;
import com.garneren.business.ewallet.business.pay.model.request.PaymentConfirmRequest;
import com.garneren.business.ewallet.business.pay.model.response.OrderDetailBean;
import com.garneren.business.ewallet.business.pay.model.response.PayContextBean;
import com.garneren.business.ewallet.business.pay.model.response.WechatPayInfo;
import com.garneren.business.ewallet.common.util.ApiConfig;
import com.garneren.business.ewallet.common.util.ResponseTransformer;
import com.garneren.lib.net.ServiceCreator;
import com.garneren.lib.net.request.SignedRequest;
import com.garneren.lib.net.resp.BaseResp2;

import io.reactivex.Single;

import java.util.concurrent.TimeUnit;

public class PayOrderKt {

    public static Single<PayContextBean> getPayContext(String merchantNo, String memberNo, String mchOrderNo, String payScene) {
        String url = ApiConfig.getBaseUrl() + "api/getPayContext";
        // If no response arrives within 30 seconds, the Single fails with a TimeoutException
        // instead of a result.
        return ServiceCreator.createService(PayService.class).getPayContext(url, new SignedRequest<>(new PayContextRequest(merchantNo, memberNo, mchOrderNo, payScene)))
                .timeout(30, TimeUnit.SECONDS)
                .compose(ResponseTransformer.create())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public static Single<WechatPayInfo> confirmPayment(String mchOrderNo, String memberNo, String orderType, String payPwd) {
        String url = ApiConfig.getBaseUrl() + "api/confirmPaymentOrder";
        return ServiceCreator.createService(PayService.class).confirmPaymentOrder(url, new SignedRequest<>(new PaymentConfirmRequest(mchOrderNo, memberNo, orderType, payPwd)))
                .timeout(30, TimeUnit.SECONDS)
                .compose(ResponseTransformer.create())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public static Single<WechatPayInfo> confirmPaymentWithUnion(String mchOrderNo, String memberNo, String orderType, String unionOrderId, String payDate, String cardKey, String unionVerifyCode) {
        String url = ApiConfig.getBaseUrl() + "api/confirmPaymentOrder";
        // On this route the password is sent as an empty string; the union order id, date, card
        // key and verification code carry the confirmation instead, to the same endpoint as
        // confirmPayment.
        PaymentConfirmRequest confirmRequest = new PaymentConfirmRequest(mchOrderNo, memberNo, orderType, "");
        confirmRequest.unionOrderId = unionOrderId;
        confirmRequest.payDate = payDate;
        confirmRequest.cardKey = cardKey;
        confirmRequest.unionVerifyCode = unionVerifyCode;
        return ServiceCreator.createService(PayService.class).confirmPaymentOrder(url, new SignedRequest<>(confirmRequest))
                .timeout(30, TimeUnit.SECONDS)
                .compose(ResponseTransformer.create())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Returns the raw BaseResp2, so the caller must check it; the timeout is in milliseconds, e.g.
     * 5000 means five seconds, and no scheduler is applied, so threading is left to the caller.
     */
    public static Single<BaseResp2<OrderDetailBean>> queryOrderDetail(String mchOrderNo, String orderNo, String tradeType, long timeout) {
        String url = ApiConfig.getBaseUrl() + "api/queryOrderDtl";
        return ServiceCreator.createService(PayService.class).queryOrderDetail(url, new SignedRequest<>(new OrderQueryRequest(mchOrderNo, orderNo, tradeType)))
                .timeout(timeout, TimeUnit.MILLISECONDS);
    }
}
