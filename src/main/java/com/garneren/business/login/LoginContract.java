/*
 * Groups the three interfaces of the login MVP split: an empty view, a presenter and a model.
 * LoginPresenterImpl and LoginModelImpl implement the last two.
 */
package com.garneren.business.login;

import android.view.View;
import android.view.ViewTreeObserver;

import com.garneren.lib.userbase.base.ResultCallback;
import com.garneren.lib.userbase.base.data.user.User;
import com.garneren.lib.userbase.user.net.observer.UserInfo;

public class LoginContract {

    /**
     * Empty marker, but LoginModelImpl casts any implementer to RxAppCompatActivity, so it must be
     * one.
     */
    public interface LoginView {

    }

    public interface LoginPresenter {
        /**
         * The implementation looks a user up by mobile number and returns UserInfo.
         */
        void sendCode(String mobile, ResultCallback<UserInfo> callback);
        void onLoginSuccess(User user);
        ViewTreeObserver.OnGlobalLayoutListener addKeyboardListener(View scrollView, View contentView);
    }

    public interface LoginModel {
        void sendCode(String mobile, ResultCallback<UserInfo> callback);
    }
}
