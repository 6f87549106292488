/*
 * Drives Alipay authorization, then logs in, binds or unbinds through AlipayRequests. authorize
 * fetches an auth info string from the server, hands it to AlipayAuthHelper and reports through a
 * VerifyCallback: onCodeSent carries a failure or cancellation, and onCodeError carries the openid
 * and auth code. loginWithAlipay and bindWithAlipay wrap authorize, forward both outcomes to the
 * caller's callback, and go on to the server request only on onCodeError. The class holds no
 * state, and each request uses a new AlipayRequests.
 */
package com.garneren.business.login.alipay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.garneren.business.login.alipay.auth.AlipayAuthHelper;
import com.garneren.business.login.alipay.auth.callback.AuthInfoCallback;
import com.garneren.business.login.alipay.auth.callback.AuthResultCallback;
import com.garneren.business.login.alipay.auth.callback.ThirdLoginResultCallback;
import com.garneren.lib.userbase.base.data.user.ThirdLoginUser;
import com.garneren.lib.userbase.user.login.LoginCallbacks.SimpleCallback;
import com.garneren.lib.userbase.user.login.LoginCallbacks.ThirdLoginCallback;
import com.garneren.lib.userbase.user.login.LoginCallbacks.UserCallback;
import com.garneren.lib.userbase.user.login.LoginCallbacks.VerifyCallback;
import com.garneren.lib.userbase.user.net.param.BindThirdPartParam;

public class AlipayLoginManager {

    /**
     * The context is cast to Activity, so callers must pass one, or a ClassCastException is thrown
     * when the auth info arrives. An empty auth code is reported as a cancellation with an empty
     * error code; server failures pass their error code and message through.
     */
    public void authorize(final Context context, final VerifyCallback callback){

        new AlipayRequests().fetchAuthInfo(new AuthInfoCallback() {
            @Override
            public void onAuthInfo(String result) {
                AlipayAuthHelper.auth((Activity) context, result, new AuthResultCallback() {
                    @Override
                    public void onAuthResult(String openid, String authCode) {
                        if (TextUtils.isEmpty(authCode)) {
                            callback.onCodeSent("", "取消授权");
                        }
                        else {
                            callback.onCodeError(openid, authCode);
                        }
                    }
                });
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                callback.onCodeSent(errorCode, errorMessage);
            }

        });
    }

    public void loginWithAlipay(final Context context, final VerifyCallback verifyCallback, final ThirdLoginCallback thirdLoginCallback) {

        authorize(context, new VerifyCallback() {
            @Override
            public void onCodeSent(String errorCode, String errorString) {
                verifyCallback.onCodeSent(errorCode, errorString);
            }

            @Override
            public void onCodeError(String openid, String code) {
                verifyCallback.onCodeError(openid, code);
                // The caller's verifyCallback is told first, then the auth code is exchanged for a
                // login whose outcome goes only to thirdLoginCallback.
                new AlipayRequests().loginWithAuthCode(openid, code, new ThirdLoginResultCallback() {
                    @Override
                    public void onFailed(String errorCode, String errorMessage) {
                        thirdLoginCallback.onThirdLoginError(errorCode, errorMessage);
                    }

                    @Override
                    public void onLoginSuccess(ThirdLoginUser thirdLoginUser) {
                        thirdLoginCallback.onThirdLoginSuccess(thirdLoginUser);
                    }
                });
            }
        });
    }

    public void bindWithAlipay(final Context context, final BindThirdPartParam param, final VerifyCallback verifyCallback, final UserCallback userCallback) {

        authorize(context, new VerifyCallback() {
            @Override
            public void onCodeSent(String errorCode, String errorString) {
                verifyCallback.onCodeSent(errorCode, errorString);
            }

            @Override
            public void onCodeError(String openid, String code) {
                verifyCallback.onCodeError(openid, code);

                // Fills the caller's param in place. The auth code is used as both code and
                // accessToken, and "3" is the same login type that loginWithAuthCode and
                // unbindAlipay use.
                AlipayRequests requests = new AlipayRequests();
                param.code = code;
                param.accessToken = code;
                param.openid = openid;
                param.loginType = "3";

                requests.bindThirdParty(param, userCallback);
            }
        });
    }

    public void unbindAlipay(final SimpleCallback callback) {
        new AlipayRequests().unbindThirdParty("3", callback);
    }
}
