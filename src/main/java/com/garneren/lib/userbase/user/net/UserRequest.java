package com.garneren.lib.userbase.user.net;

import com.garneren.lib.base.AppProxy;
import com.garneren.lib.base.util.DeviceInfoUtils;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.userbase.base.data.user.User;
import com.garneren.lib.userbase.user.net.observer.UserInfo;
import com.garneren.lib.userbase.user.net.observer.ValidateCodeBody;
import com.garneren.lib.userbase.user.net.param.MobileParam;
import com.garneren.lib.userbase.user.net.param.MobilePasswordParam;
import com.garneren.lib.userbase.user.net.param.MobileSafeInfoParam;
import com.garneren.lib.userbase.user.net.param.MobileTypeParam;
import com.garneren.lib.userbase.user.net.param.MobileVerifyParam;
import com.garneren.lib.userbase.user.net.param.TokenParam;
import com.garneren.lib.userbase.user.net.param.VerificationParam;
import com.garneren.lib.userbase.user.net.transformer.ResultTransformer;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The account requests of the login screens: SMS codes, login by SMS code, the user's public
 * profile by phone and the password flows. Each answer is unwrapped by ResultTransformer (data,
 * or VoidObject when there is none) and arrives on the main thread.
 */
public class UserRequest {

    interface Api {
        @POST("api/platform/user/queryUserByMobile")
        Single<BaseV2Resp<UserInfo>> queryUser(@Body MobileParam body);

        @POST("api/platform/sms/sendSmsCode")
        Single<BaseV2Resp<VoidObject>> sendSmsCode(@Body MobileTypeParam body);

        @POST("api/platform/sms/validateSmsCode")
        Single<BaseV2Resp<ValidateCodeBody>> validateSmsCode(@Body MobileVerifyParam body);

        @POST("api/platform/user/loginBySms")
        Single<BaseV2Resp<User>> login(@Body VerificationParam body);

        @POST("api/platform/user/updatePassword")
        Single<BaseV2Resp<VoidObject>> updatePassword(@Header("token") String token, @Body MobilePasswordParam body);

        @POST("api/platform/user/resetPassword")
        Single<BaseV2Resp<VoidObject>> resetPassword(@Body MobileSafeInfoParam body);

        @POST("api/platform/user/setPassword")
        Single<BaseV2Resp<VoidObject>> setPassword(@Header("token") String token, @Body MobilePasswordParam body);

        @POST("api/platform/user/logout")
        Single<BaseV2Resp<VoidObject>> logout(@Header("token") String token, @Body TokenParam body);
    }

    private static Api api() {
        return ApiGenerator.createApi(Api.class);
    }

    private static String token() {
        return AppProxy.getInstance().getUserManager().getToken();
    }

    public static Single<UserInfo> queryUser(String mobile) {
        return api().queryUser(new MobileParam(mobile)).compose(ResultTransformer.<UserInfo>create());
    }

    /**
     * Has the server send an SMS code for busType (e.g. "SMS_LOGIN", "SMS_UPDATE_PSD").
     */
    public static Single<VoidObject> sendSmsCode(String mobile, String busType) {
        MobileTypeParam param = new MobileTypeParam();
        param.mobile = mobile;
        param.type = busType;
        return api().sendSmsCode(param).compose(ResultTransformer.<VoidObject>create());
    }

    /**
     * Checks an SMS code; the answer's validateCode stands for it in the request that follows.
     */
    public static Single<ValidateCodeBody> validateSmsCode(String mobile, String code, String busType) {
        return api().validateSmsCode(new MobileVerifyParam(mobile, busType, code))
                .compose(ResultTransformer.<ValidateCodeBody>create());
    }

    /**
     * Signs in with the SMS code sent for "SMS_LOGIN"; the answer is the signed-in user.
     */
    public static Single<User> login(String mobile, String code) {
        String deviceId = DeviceInfoUtils.getDeviceInfo(AppProxy.getInstance().getContext()).get("deviceId");
        return api().login(new VerificationParam(mobile, code, "SMS_LOGIN", new VerificationParam.EnvInfo("2", deviceId)))
                .compose(ResultTransformer.<User>create());
    }

    /**
     * Changes the signed-in user's password.
     */
    public static Single<VoidObject> changePhone(String mobile, String password, String validateCode) {
        return api().updatePassword(token(), new MobilePasswordParam(mobile, password, validateCode))
                .compose(ResultTransformer.<VoidObject>create());
    }

    /**
     * Resets a forgotten password, proven by the validateCode of an "SMS_UPDATE_PSD" code.
     */
    public static Single<VoidObject> unbindPhone(String mobile, String password, String validateCode) {
        return api().resetPassword(new MobileSafeInfoParam(mobile, password, validateCode))
                .compose(ResultTransformer.<VoidObject>create());
    }

    /**
     * Sets a first password for the signed-in user.
     */
    public static Single<VoidObject> verifyPhone(String mobile, String password, String validateCode) {
        return api().setPassword(token(), new MobilePasswordParam(mobile, password, validateCode))
                .compose(ResultTransformer.<VoidObject>create());
    }

    /**
     * Ends the signed-in user's session on the server.
     */
    public static Single<VoidObject> logout() {
        TokenParam param = new TokenParam();
        param.token = token();
        return api().logout(param.token, param).compose(ResultTransformer.<VoidObject>create());
    }
}
