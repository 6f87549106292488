/*
 * Declares the three POST calls of the payment flow: load the pay context, confirm an order, and
 * query an order's detail. Each takes its full address from the @Url argument, which Retrofit uses
 * in place of its base URL, and a body wrapped in SignedRequest; PayOrderKt builds those addresses
 * and post-processes each result.
 */
package com.garneren.business.ewallet.business.pay.model;

import com.garneren.business.ewallet.business.pay.model.request.OrderQueryRequest;
import com.garneren.business.ewallet.business.pay.model.request.PayContextRequest;
import com.garneren.business.ewallet.business.pay.model.request.PaymentConfirmRequest;
import com.garneren.business.ewallet.business.pay.model.response.OrderDetailBean;
import com.garneren.business.ewallet.business.pay.model.response.PayContextBean;
import com.garneren.business.ewallet.business.pay.model.response.WechatPayInfo;
import com.garneren.lib.net.request.SignedRequest;
import com.garneren.lib.net.resp.BaseResp2;

import io.reactivex.Single;

import retrofit2.http.POST;
import retrofit2.http.Body;
import retrofit2.http.Url;

/**
 * 支付流程接口
 */
public interface PayService {

    @POST
    Single<BaseResp2<PayContextBean>> getPayContext(@Url String url, @Body SignedRequest<PayContextRequest> payContextRequest);

    @POST
    Single<BaseResp2<WechatPayInfo>> confirmPaymentOrder(@Url String url, @Body SignedRequest<PaymentConfirmRequest> request);

    /**
     * PayOrderKt returns this call's BaseResp2 wrapper to its caller as is; it does not unwrap it.
     */
    @POST
    Single<BaseResp2<OrderDetailBean>> queryOrderDetail(@Url String url, @Body SignedRequest<OrderQueryRequest> request);
}
