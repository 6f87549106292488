package com.garneren.business.login.alipay.auth.callback;

import com.garneren.lib.userbase.base.data.user.ThirdLoginUser;

/**
 * The server's answer to a login with an Alipay auth code.
 */
public interface ThirdLoginResultCallback {

    void onFailed(String errorCode, String errorMessage);

    void onLoginSuccess(ThirdLoginUser thirdLoginUser);
}
