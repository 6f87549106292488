/*
 * Wraps the Alipay-related server calls and turns their Rx results into the callback interfaces
 * used by AlipayLoginManager. Each method subscribes at once, so the request starts when the
 * method is called. Numeric error codes are converted to strings for the callbacks, while the bind
 * path passes an empty code instead.
 */
package com.garneren.business.login.alipay;

import com.garneren.business.login.alipay.auth.callback.AuthInfoCallback;
import com.garneren.business.login.alipay.auth.callback.ThirdLoginResultCallback;
import com.garneren.business.login.alipay.bean.AuthInfoParam;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.userbase.base.data.user.ThirdLoginUser;
import com.garneren.lib.userbase.base.data.user.User;
import com.garneren.lib.userbase.user.login.LoginCallbacks.SimpleCallback;
import com.garneren.lib.userbase.user.login.LoginCallbacks.UserCallback;
import com.garneren.lib.userbase.user.net.UserBiz;
import com.garneren.lib.userbase.user.net.observer.ApiErrorObserver;
import com.garneren.lib.userbase.user.net.observer.BaseObserver;
import com.garneren.lib.userbase.user.net.param.BindThirdPartParam;
import com.garneren.lib.userbase.user.net.param.LoginTypeParam;
import com.garneren.lib.userbase.user.net.param.ThirdPartLoginParam;

public class AlipayRequests {

    /**
     * Sends an empty AuthInfoParam. The fetcher already delivers on the main thread, so the added
     * observeOn leaves the thread unchanged. The BaseObserver super calls run before the caller's
     * callback.
     */
    public void fetchAuthInfo(final AuthInfoCallback callback) {
        AlipayAuthInfoFetcher.getAuthInfo(new AuthInfoParam())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onSuccess(String authInfo) {
                        super.onSuccess(authInfo);
                        callback.onAuthInfo(authInfo);
                    }

                    @Override
                    public void onError(int errorCode, String errorString) {
                        super.onError(errorCode, errorString);
                        callback.onFailed(String.valueOf(errorCode), errorString);
                    }
                });
    }

    /**
     * Exchanges the openid and auth code for a ThirdLoginUser. Results are switched to the main
     * thread before they reach the callback, and a numeric error code arrives as its decimal
     * string, so 401 becomes "401".
     */
    public void loginWithAuthCode(String openid, String code, final ThirdLoginResultCallback callback) {
        // "3" is the Alipay login type
        UserBiz.thirdPartLogin(
                new ThirdPartLoginParam("", openid, "3", code)
        ).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ThirdLoginUser>() {
                    @Override
                    public void onSuccess(ThirdLoginUser thirdLoginUser) {
                        super.onSuccess(thirdLoginUser);
                        callback.onLoginSuccess(thirdLoginUser);
                    }

                    @Override
                    public void onError(int errorCode, String errorString) {
                        super.onError(errorCode, errorString);
                        callback.onFailed(String.valueOf(errorCode), errorString);
                    }
                });
    }

    /**
     * Unlike the other methods this one adds no observeOn, so the callback runs on whatever thread
     * UserBiz.bindThirdPart delivers on. Only the message-only onError is overridden: its super
     * call is skipped, and the callback receives an empty error code.
     */
    public void bindThirdParty(BindThirdPartParam param, final UserCallback callback) {
        UserBiz.bindThirdPart(param)
                .subscribe(new BaseObserver<User>() {
                    @Override
                    public void onSuccess(User userAccessInfo) {
                        super.onSuccess(userAccessInfo);
                        callback.onUserLoaded(userAccessInfo);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        callback.onError("", errorMessage);
                    }
                });
    }

    /**
     * Uses ApiErrorObserver, whose error hook carries a string code. The code goes to the callback
     * unchanged, while only the message is passed to the superclass.
     */
    public void unbindThirdParty(String loginType, final SimpleCallback callback) {
        UserBiz.unbindThirdPart(new LoginTypeParam(loginType))
                .subscribe(new ApiErrorObserver<VoidObject>(){
                    @Override
                    public void onSuccess(VoidObject voidObject) {
                        super.onSuccess(voidObject);
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        super.onError(errorMessage);
                        callback.onError(errorCode, errorMessage);
                    }
                });

    }
}
