/*
 * Retrofit declaration of the bank-card endpoints. Every method is a POST whose full address comes
 * from the @Url argument, with a SignedRequest body. Each returns a Single of the server's
 * BaseResp2 envelope, which BankCardApi unwraps.
 */
package com.garneren.business.ewallet.business.bankcard.service;

import com.garneren.business.ewallet.business.bankcard.service.request.BindCardRequest;
import com.garneren.business.ewallet.business.bankcard.service.request.BindCardValidRequest;
import com.garneren.business.ewallet.business.bankcard.service.request.SendMsgRequest;
import com.garneren.business.ewallet.business.bankcard.service.request.UnbindCardRequest;
import com.garneren.business.ewallet.business.bankcard.service.response.BankCardListResponse;
import com.garneren.business.ewallet.business.bankcard.service.response.BoundBankCard;
import com.garneren.business.ewallet.business.bankcard.service.response.SendMsgResponse;
import com.garneren.business.ewallet.business.common.request.MemberNoRequest;
import com.garneren.lib.net.request.SignedRequest;
import com.garneren.lib.net.resp.BaseResp2;
import com.garneren.lib.net.resp.Singleton;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface BankCardService {

    /**
     * 查询卡绑卡列表
     */
    @POST
    Single<BaseResp2<List<BoundBankCard>>> queryBankList(@Url String url, @Body SignedRequest<MemberNoRequest> request);

    /**
     * 绑定银行卡，绑定后需要用户填入短信验证码再进行校验
     */
    @POST
    Single<BaseResp2<Singleton>> bindCard(@Url String url, @Body SignedRequest<BindCardRequest> request);

    /**
     * 校验绑卡时传入的验证码
     */
    @POST
    Single<BaseResp2<BankCardListResponse>> validateBindCard(@Url String url,
                                                        @Body SignedRequest<BindCardValidRequest> request);

    /**
     * 银联发送短信验证码
     */
    @POST
    Single<BaseResp2<SendMsgResponse>> sendSmsCode(@Url String api,
                                              @Body SignedRequest<SendMsgRequest> request);

    /**
     * 跳转银联绑卡页面
     */
    @POST
    Single<BaseResp2<String>> getBindPageUrl(@Url String api,
                                        @Body SignedRequest<MemberNoRequest> request);

    /**
     * 解绑银行卡
     */
    @POST
    Single<BaseResp2<Singleton>> unbindCard(@Url String api, @Body SignedRequest<UnbindCardRequest> request);
}
