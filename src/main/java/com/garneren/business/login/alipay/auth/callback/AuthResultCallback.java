package com.garneren.business.login.alipay.auth.callback;

/**
 * The outcome of the Alipay auth: the user's openid and the auth code; both empty when the user
 * did not authorize.
 */
public interface AuthResultCallback {

    void onAuthResult(String openid, String authCode);
}
