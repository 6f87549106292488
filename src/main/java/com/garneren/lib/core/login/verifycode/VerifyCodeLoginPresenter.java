/*
 * Checks phone and code input before handing work to the countdown presenter, and turns that
 * presenter's view callbacks into calls on the verify-code login view. A code fetch runs
 * fetchVerifyCode, then requestVerifyCode, then onFetchingCode, which shows loading. onCodeSent
 * then hides loading and starts the countdown, while onCodeFailed only hides loading. Login
 * outcomes come back through the inherited LoginCallback methods.
 */
package com.garneren.lib.core.login.verifycode;

import android.text.TextUtils;

import com.garneren.lib.core.login.base.LoginBasePresenter;
import com.garneren.lib.core.login.base.LoginResultHandler;

/**
 * Drives verify-code login and acts as the countdown presenter's view, turning its callbacks into
 * loginView UI calls.
 */
public class VerifyCodeLoginPresenter extends LoginBasePresenter implements VerifyCodeContract.View {

    private final VerifyCodeContract.Presenter countDownPresenter;
    private final VerifyCodeContract.LoginView loginView;

    public VerifyCodeLoginPresenter(VerifyCodeContract.Presenter countDownPresenter, VerifyCodeContract.LoginView loginView, LoginResultHandler resultHandler) {
        // The same objects fill the base roles, so base hideLoading and release reach loginView
        // and countDownPresenter.
        super(loginView,countDownPresenter,resultHandler);
        this.countDownPresenter = countDownPresenter;
        this.loginView = loginView;
        //注册view
        countDownPresenter.attachView(this);
    }

    /**
     * An invalid phone is reported to the view and no request is made. A valid phone can still be
     * ignored by the countdown presenter, as CountDownPresenter does while it is counting down.
     */
    public void fetchVerifyCode(String phone) {
        if (isValidPhone(phone)) {
            countDownPresenter.requestVerifyCode(phone);
        } else {
            loginView.onPhoneError(phone);
        }
    }


    @Override
    public void onCodeSent() {
        loginView.showFetchVerifyCodeSuccessUI();
        loginView.hideLoading();
        // The countdown starts only after a successful send, so a failed send leaves requests
        // open.
        countDownPresenter.startCountDown();
    }

    @Override
    public void onCodeFailed(int code,String message) {
        loginView.showFetchVerifyCodeFailUI(code,message);
        loginView.hideLoading();
    }

    /**
     * CountDownPresenter passes whole seconds left here, despite the parameter name.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        loginView.showTickingUI(millisUntilFinished);
    }

    @Override
    public void onTickFinish() {
        loginView.showTickFinishUI();

    }

    public void login(String phone, String code) {
        if (!isValidPhone(phone)) {
            loginView.onPhoneError(phone);
        } else if (!isValidVerifyCode(code)) {
            loginView.onVerifyCodeError(code);
        }else {
            countDownPresenter.login(phone,code);
            loginView.showLoginLoading();
        }
    }


    public boolean isValidVerifyCode(String code) {
        // Accepts exactly six ASCII digits: "123456" passes, while "12345" and "12a456" fail.
        return !TextUtils.isEmpty(code)&&code.matches("^[0-9]{6}$");
    }



    @Override
    public void onFetchingCode() {
        loginView.showFetchingVerifyCodeLoading();
    }


    public boolean isCountingDown() {
        return countDownPresenter.isCountingDown();
    }
}
