/*
 * Groups the login roles: a view that shows and hides loading, a presenter that can be released,
 * and a callback that receives success data or an error code and message.
 */
package com.garneren.lib.core.login.base;

import com.garneren.lib.core.Presenter;

public interface LoginContract {
    interface LoginView {

        void showLoginLoading();

        void hideLoading();
    }

    interface LoginPresenter<T> extends Presenter<T> {

        void release();
    }

    interface LoginCallback {


        /**
         * 登录成功返回的结果参数
         */
        <T> void onLoginSuccess(T data);

        void onLoginFailed(int code, String message);

    }
}
