package com.garneren.lib.userbase.user.net;

import com.garneren.lib.base.AppProxy;
import com.garneren.lib.net.ApiGenerator;
import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.userbase.base.data.user.ThirdLoginUser;
import com.garneren.lib.userbase.base.data.user.User;
import com.garneren.lib.userbase.user.net.param.BindThirdPartParam;
import com.garneren.lib.userbase.user.net.param.LoginTypeParam;
import com.garneren.lib.userbase.user.net.param.ThirdPartLoginParam;
import com.garneren.lib.userbase.user.net.transformer.ResultTransformer;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The third-party (Alipay) account requests: login with an auth code, binding the third-party
 * account to a phone, unbinding it. Answers are unwrapped by ResultTransformer and arrive on the
 * main thread.
 */
public class UserBiz {

    interface Api {
        @POST("api/platform/thirdUser/thirdPartLogin")
        Single<BaseV2Resp<ThirdLoginUser>> thirdPartLogin(@Body ThirdPartLoginParam body);

        @POST("api/platform/thirdUser/bindThirdPart")
        Single<BaseV2Resp<User>> bindThirdPart(@Header("token") String token, @Body BindThirdPartParam body);

        @POST("api/platform/thirdUser/unbindThirdPart")
        Single<BaseV2Resp<VoidObject>> unbindThirdPart(@Header("token") String token, @Body LoginTypeParam body);
    }

    private static Api api() {
        return ApiGenerator.createApi(Api.class);
    }

    private static String token() {
        return AppProxy.getInstance().getUserManager().getToken();
    }

    /**
     * The user the third-party account is bound to, signed in; without a token when it is bound
     * to none yet (then it is bound with bindThirdPart).
     */
    public static Single<ThirdLoginUser> thirdPartLogin(ThirdPartLoginParam param) {
        return api().thirdPartLogin(param).compose(ResultTransformer.<ThirdLoginUser>create());
    }

    /**
     * Binds the third-party account to the phone, proven by an "SMS_BIND_MOBILE" code or by the
     * signed-in user's token; the answer is the signed-in user.
     */
    public static Single<User> bindThirdPart(BindThirdPartParam param) {
        return api().bindThirdPart(token(), param).compose(ResultTransformer.<User>create());
    }

    public static Single<VoidObject> unbindThirdPart(LoginTypeParam param) {
        return api().unbindThirdPart(token(), param).compose(ResultTransformer.<VoidObject>create());
    }
}
