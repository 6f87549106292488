/*
 * Static wrappers around a Retrofit Service interface for the account endpoints. Each builds the
 * request body, adds the current token as the "token" header and composes RespV2Transformer to
 * unwrap the BaseV2Resp into its data. service() and token() are called anew for each request, so
 * every call uses the token current at that moment. Presenters subscribe to the returned Singles;
 * the Service methods only declare paths and bodies.
 */
package com.garneren.business.user.api;

import com.garneren.business.user.request.ChangeMobileRequest;
import com.garneren.business.user.request.CheckRequest;
import com.garneren.business.user.request.SendSmsRequest;
import com.garneren.business.user.response.EmptyResponse;
import com.garneren.business.user.response.MobileResponse;
import com.garneren.business.user.response.PaymentCancelResponse;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.net.transform.RespV2Transformer;
import com.google.gson.JsonObject;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Account requests of the phone-change and account-cancellation screens, sent with the signed-in
 * user's token; each answer's data arrives on the main thread.
 */
public class UserApi {

    /**
     * Same value as the code type the account cancel screen sends its SMS with; both cancel
     * requests pass it along with the code.
     */
    static final String SMS_CANCEL_ACCOUNT = "SMS_CANCEL_ACCOUNT";

    /**
     * Paths are relative to the base URL ApiGenerator sets up; every endpoint is a POST taking the
     * token header and a body.
     */
    interface Service {
        @POST("api/platform/sms/sendSmsCode")
        Single<BaseV2Resp<EmptyResponse>> sendSms(@Header("token") String token, @Body SendSmsRequest body);

        @POST("api/platform/user/rebindMobile")
        Single<BaseV2Resp<MobileResponse>> rebindMobile(@Header("token") String token, @Body ChangeMobileRequest body);

        @POST("api/platform/user/verifyMobile")
        Single<BaseV2Resp<MobileResponse>> verifyMobile(@Header("token") String token, @Body ChangeMobileRequest body);

        @POST("api/platform/user/checkLegality")
        Single<BaseV2Resp<MobileResponse>> checkLegality(@Header("token") String token, @Body JsonObject body);

        @POST("api/platform/user/queryPaymentCancel")
        Single<BaseV2Resp<PaymentCancelResponse>> queryPaymentCancel(@Header("token") String token, @Body JsonObject body);

        @POST("api/platform/user/submitCancel")
        Single<BaseV2Resp<PaymentCancelResponse>> submitCancel(@Header("token") String token, @Body CheckRequest body);

        @POST("api/platform/user/cancelAccount")
        Single<BaseV2Resp<PaymentCancelResponse>> cancelAccount(@Header("token") String token, @Body CheckRequest body);
    }

    /**
     * Asked from ApiGenerator on every request rather than held in a field.
     */
    private static Service service() {
        return ApiGenerator.createApi(Service.class);
    }

    /**
     * Read when each request is built, so a token changed between requests is picked up.
     */
    private static String token() {
        return AppProxy.getInstance().getUserManager().getToken();
    }

    /**
     * verificationType names the business the code is for, e.g. SMS_REBIND_MOBILE or
     * SMS_CANCEL_ACCOUNT from the screens.
     */
    public static Single<EmptyResponse> sendSms(String mobile, String verificationType) {
        return service().sendSms(token(), new SendSmsRequest(mobile, verificationType))
                .map(new Function<BaseV2Resp<EmptyResponse>, BaseV2Resp<EmptyResponse>>() {
                    @Override
                    public BaseV2Resp<EmptyResponse> apply(BaseV2Resp<EmptyResponse> resp) {
                        // The answer has no data; the screen still gets an EmptyResponse.
                        if (resp.data == null) {
                            resp.data = new EmptyResponse();
                        }
                        return resp;
                    }
                })
                .compose(RespV2Transformer.<EmptyResponse>newInstance());
    }

    public static Single<MobileResponse> rebindMobile(ChangeMobileRequest request) {
        // Unlike the other calls, the body is built by the caller.
        return service().rebindMobile(token(), request).compose(RespV2Transformer.<MobileResponse>newInstance());
    }

    /**
     * Whether the phone may be bound (not registered to another account).
     */
    public static Single<MobileResponse> verifyMobile(String mobile) {
        return service().verifyMobile(token(), new ChangeMobileRequest(mobile))
                .compose(RespV2Transformer.<MobileResponse>newInstance());
    }

    /**
     * Whether the ID number is the signed-in user's.
     */
    public static Single<MobileResponse> checkLegality(String idNo) {
        JsonObject body = new JsonObject();
        // The ID number goes out under the key idCard.
        body.addProperty("idCard", idNo);
        return service().checkLegality(token(), body).compose(RespV2Transformer.<MobileResponse>newInstance());
    }

    public static Single<PaymentCancelResponse> queryPaymentCancel() {
        // An empty JSON object is the body; the token header is the only input.
        return service().queryPaymentCancel(token(), new JsonObject())
                .compose(RespV2Transformer.<PaymentCancelResponse>newInstance());
    }

    public static Single<PaymentCancelResponse> submitCancel(String verificationCode, String credential) {
        // The check type is fixed to "2" here, while cancelAccount takes it from the caller.
        CheckRequest request = new CheckRequest("2", verificationCode, SMS_CANCEL_ACCOUNT);
        // credential is set after construction because the constructor takes only the check type,
        // code and business type.
        request.credential = credential;
        return service().submitCancel(token(), request).compose(RespV2Transformer.<PaymentCancelResponse>newInstance());
    }

    /**
     * Same body as submitCancel but with the caller's checkType, sent to the cancelAccount
     * endpoint.
     */
    public static Single<PaymentCancelResponse> cancelAccount(String checkType, String credential, String verificationCode) {
        CheckRequest request = new CheckRequest(checkType, verificationCode, SMS_CANCEL_ACCOUNT);
        request.credential = credential;
        return service().cancelAccount(token(), request).compose(RespV2Transformer.<PaymentCancelResponse>newInstance());
    }
}
