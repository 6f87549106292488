/*
 * Implements CountDownPresenter's code sending and login over UserRequest, passing each result to
 * the inherited view. Every subscription is tracked in one CompositeDisposable, so release() can
 * cancel pending requests and stop their callbacks from reaching a view that has been let go.
 */
package com.garneren.business.login;

import com.garneren.lib.core.login.verifycode.CountDownPresenter;
import com.garneren.lib.net.resp.VoidObject;
import com.garneren.lib.userbase.base.data.user.User;
import com.garneren.lib.userbase.user.net.UserRequest;
import com.garneren.lib.userbase.user.net.observer.BaseObserver;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * SMS-code login against the user service: sends the "SMS_LOGIN" code and logs in with it,
 * reporting to the view (the VerifyCodeLoginPresenter). release() also drops requests in flight.
 */
public class SmsCountDownPresenter extends CountDownPresenter {

    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void sendVerifyCode(String phone) {
        UserRequest.sendSmsCode(phone, "SMS_LOGIN").subscribe(new BaseObserver<VoidObject>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Tracked so release can dispose of the request if it is still pending.
                disposables.add(d);
            }

            @Override
            public void onSuccess(VoidObject voidObject) {
                view.onCodeSent();
            }

            @Override
            public void onError(int code, String msg) {
                view.onCodeFailed(code, msg);
            }
        });
    }

    @Override
    public void login(String phone, String code) {
        UserRequest.login(phone, code).subscribe(new BaseObserver<User>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onSuccess(User user) {
                view.onLoginSuccess(user);
            }

            @Override
            public void onError(int code, String msg) {
                view.onLoginFailed(code, msg);
            }
        });
    }

    @Override
    public void release() {
        super.release();
        // clear disposes of every tracked request but leaves the container usable, so
        // sendVerifyCode or login still work after release.
        disposables.clear();
    }
}
