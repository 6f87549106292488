package com.garneren.lib.core.login.verifycode;

import com.garneren.lib.core.login.base.LoginContract;

/**
 * Roles of phone + SMS-code login: the presenter that fetches codes, counts down and logs in; the
 * view it reports to (which also takes the login result); and the screen's UI.
 */
public interface VerifyCodeContract {

    interface Presenter extends LoginContract.LoginPresenter<Object> {

        /**
         * Sends a code unless a countdown is running.
         */
        void requestVerifyCode(String phone);

        /**
         * Asks the server for a code; reports onCodeSent or onCodeFailed to the view.
         */
        void sendVerifyCode(String phone);

        void startCountDown();

        boolean isCountingDown();

        /**
         * Logs in; reports onLoginSuccess or onLoginFailed to the view.
         */
        void login(String phone, String code);
    }

    interface View extends LoginContract.LoginCallback {

        void onFetchingCode();

        void onCodeSent();

        void onCodeFailed(int code, String message);

        void onTick(long secondsUntilFinished);

        void onTickFinish();
    }

    interface LoginView extends LoginContract.LoginView {

        void onPhoneError(String phone);

        void onVerifyCodeError(String code);

        void showFetchVerifyCodeSuccessUI();

        void showFetchVerifyCodeFailUI(int code, String message);

        void showTickingUI(long secondsUntilFinished);

        void showTickFinishUI();

        void showFetchingVerifyCodeLoading();
    }
}
