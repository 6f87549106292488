/*
 * Shared base for login presenters that hides the view's loading indicator and forwards each login
 * outcome to a LoginResultHandler. The view, the concrete presenter and the handler are fixed at
 * construction, and release is passed on to that presenter.
 */
package com.garneren.lib.core.login.base;

import android.text.TextUtils;

public abstract class LoginBasePresenter implements LoginContract.LoginCallback{

    private LoginContract.LoginView loginView;
    private LoginContract.LoginPresenter loginPresenter;
    private final LoginResultHandler resultHandler;


    public LoginBasePresenter(LoginContract.LoginView loginView, LoginContract.LoginPresenter loginPresenter, LoginResultHandler resultHandler) {
        this.loginView = loginView;
        this.loginPresenter = loginPresenter;
        this.resultHandler = resultHandler;
    }

    /**
     * Checks length only, so any non-empty 11-character string passes, e.g. "13800000000", while a
     * 10-digit string fails.
     */
    public boolean isValidPhone(String phone) {
        return !TextUtils.isEmpty(phone) && phone.length() == 11;
    }


    @Override
    public <T> void onLoginSuccess(T data) {
        loginView.hideLoading();
        resultHandler.handleLoginSuccessEvent(data);
    }

    @Override
    public void onLoginFailed(int code, String message) {
        loginView.hideLoading();
        resultHandler.handleLoginFailEvent(code, message);
    }


    public void release() {
        loginPresenter.release();
    }
}
