/*
 * Model half of the login contract: it looks a user up by mobile number through
 * UserRequest.queryUser and relays the outcome to a ResultCallback. The constructor casts the view
 * to RxAppCompatActivity so that each request can be bound to that activity's lifecycle.
 */
package com.garneren.business.login;

import com.garneren.lib.userbase.base.ResultCallback;
import com.garneren.lib.userbase.user.net.UserRequest;
import com.garneren.lib.userbase.user.net.observer.ApiErrorObserver;
import com.garneren.lib.userbase.user.net.observer.UserInfo;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public class LoginModelImpl implements LoginContract.LoginModel {
    LoginContract.LoginView view;
    private final RxAppCompatActivity activity;

    public LoginModelImpl(LoginContract.LoginView view) {
        this.view = view;
        // Throws ClassCastException if the view is not an RxAppCompatActivity.
        this.activity = (RxAppCompatActivity) view;
    }

    @Override
    public void sendCode(String mobile, final ResultCallback<UserInfo> callback) {
        // bindToLifecycle ties the request to the activity, so it is dropped when the activity is
        // torn down.
        UserRequest.queryUser(mobile)
                .compose(activity.bindToLifecycle())
                .subscribe(new ApiErrorObserver<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        super.onSuccess(userInfo);
                        callback.onSuccess(userInfo);
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        // The base observer gets only the message, while the error code goes to
                        // the caller's callback alone.
                        super.onError(message);
                        callback.onFailed(errorCode, message);
                    }
                });
    }
}
