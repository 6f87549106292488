package com.garneren.business.login.alipay.auth.callback;

/**
 * The signed auth request (authInfo) that the Alipay auth is started with, or why it can't be had.
 */
public interface AuthInfoCallback {

    void onAuthInfo(String authInfo);

    void onFailed(String errorCode, String errorMessage);
}
