/*
 * Retrofit interface that declares the wallet's account endpoints: ID image upload and check,
 * member lookup and check, certificate and SMS checks, payment confirmation, and the two withdraw
 * calls. Each method returns an RxJava Single that emits a BaseResp2 around a typed payload, and
 * with RxJava the request is only sent once the Single is subscribed. Two endpoints have fixed
 * relative paths. The other seven take the full address per call through @Url and wrap their Gson
 * body in SignedRequest. The identity image upload is a multipart form with four text parts and
 * one file part.
 */
package com.garneren.business.ewallet.business.account.model;

import com.garneren.business.ewallet.business.account.model.request.IdentityCardRequest;
import com.garneren.business.ewallet.business.account.model.request.WithdrawPasswordRequest;
import com.garneren.business.ewallet.business.account.model.request.PayConfirmRequest;
import com.garneren.business.ewallet.business.account.model.request.MemberRequest;
import com.garneren.business.ewallet.business.account.model.request.CertificateVerifyRequest;
import com.garneren.business.ewallet.business.account.model.request.SmsVerifyRequest;
import com.garneren.business.ewallet.business.account.model.request.WithdrawRequest;
import com.garneren.business.ewallet.business.account.model.response.ImageUploadResult;
import com.garneren.business.ewallet.business.account.model.response.ValidateResult;
import com.garneren.business.ewallet.business.account.model.response.MemberInfo;
import com.garneren.business.ewallet.business.account.model.response.WithdrawRecord;
import com.garneren.business.ewallet.business.account.model.response.WithdrawInfo;
import com.garneren.business.ewallet.business.common.request.MemberNoRequest;
import com.garneren.business.ewallet.business.pay.model.response.WechatPayInfo;
import com.garneren.business.ewallet.business.pwd.api.response.ValidPwdResponse;
import com.garneren.lib.net.request.SignedRequest;
import com.garneren.lib.net.resp.BaseResp2;
import com.garneren.lib.net.resp.Singleton;

import io.reactivex.Single;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface AccountService {

    /**
     * 将用户上传的二代证信息提交至服务端进行验证
     */
    @POST("api/tcs/wallet/identityinfo/imageUploadBank")
    Single<BaseResp2<ValidateResult>> submitIdCardImages(@Body IdentityCardRequest request);

    /**
     * Looks up a member by member number at the address the caller gives. The payload is a
     * MemberInfo holding only the member's name and phone.
     */
    @POST
    Single<BaseResp2<MemberInfo>> queryMember(
            @Url String url, @Body SignedRequest<MemberNoRequest> request);

    /**
     * 上传识别身份证信息
     *
     * @param idType       图片类型
     * @param frontOrBack  正反面
     * @param accessUserId 身份信息
     * @param inChannelId  进件方渠道
     * @param body         图片文件
     */
    @Multipart
    @POST("api/tcs/wallet/identityinfo/identityImgUpload")
    Single<BaseResp2<ImageUploadResult>> uploadIdentityImage(@Part("imgType") RequestBody idType,
                                                        @Part("frontOrBack") RequestBody frontOrBack,
                                                        @Part("accessUserId") RequestBody accessUserId,
                                                        @Part("inChannelId") RequestBody inChannelId,
                                                        @Part MultipartBody.Part body);

    /**
     * 校验用户提供的证件相关信息
     */
    @POST
    Single<BaseResp2<Singleton>> verifyCertificate(@Url String url, @Body SignedRequest<CertificateVerifyRequest> request);

    /**
     * The payload is a Singleton rather than a data class, so the caller reads the outcome from
     * the BaseResp2 wrapper. The body carries the member number plus the fields that MemberRequest
     * inherits from SceneRequest.
     */
    @POST
    Single<BaseResp2<Singleton>> checkMember(@Url String url, @Body SignedRequest<MemberRequest> request);

    /**
     * Sends an SmsVerifyRequest, which is the member number, the SceneRequest fields and the SMS
     * code, and decodes the reply as a ValidPwdResponse from the password module.
     */
    @POST
    Single<BaseResp2<ValidPwdResponse>> verifySmsCode(@Url String url, @Body SignedRequest<SmsVerifyRequest> request);

    /**
     * 支付确认
     */
    @POST
    Single<BaseResp2<WechatPayInfo>> confirmPayment(@Url String url, @Body SignedRequest<PayConfirmRequest> request);

    /**
     * Sends the member number, the withdraw amount and the password. The reply is a full
     * WithdrawRecord with bank, dates, fee and credited amount, while applyWithdraw only returns
     * the amount and the fee.
     */
    @POST
    Single<BaseResp2<WithdrawRecord>> submitWithdraw(@Url String url, @Body SignedRequest<WithdrawPasswordRequest> request);

    /**
     * 提现申请
     */
    @POST
    Single<BaseResp2<WithdrawInfo>> applyWithdraw(@Url String url, @Body SignedRequest<WithdrawRequest> request);
}
