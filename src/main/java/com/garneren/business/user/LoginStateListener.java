/*
 * Hears login start, success, failure and logout, plus changes to the loading flag, once
 * registered through setLoginStateListener.
 */
package com.garneren.business.user;

public interface LoginStateListener {
    void onLoginStart();

    void onLoginSuccess();

    void onLoginFailure();

    void onLogout();

    void onLoadingChanged(boolean isLoading);
}
