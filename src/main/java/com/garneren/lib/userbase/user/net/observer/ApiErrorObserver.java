/*
 * Receives the result of a single RxJava request and turns any failure into simpler string
 * callbacks that subclasses override; success and subscription do nothing here. onError(Throwable)
 * logs the error, then calls the message-only hook before the code-and-message hook.
 */
package com.garneren.lib.userbase.user.net.observer;

import com.garneren.lib.log.Logger;
import com.garneren.lib.net.ApiError;
import com.garneren.lib.net.ApiV2Error;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class ApiErrorObserver<T> implements SingleObserver<T> {
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onSuccess(T t) {

    }

    @Override
    public void onError(Throwable e) {
        Logger.e(e);
        if (e instanceof ApiV2Error) {
            ApiV2Error apiV2Error = (ApiV2Error) e;
            onError(apiV2Error.getMsg());
            onError(apiV2Error.getCode(), apiV2Error.getMsg());
        } else if (e instanceof ApiError) {
            ApiError apiError = (ApiError) e;
            onError(apiError.getMsg());
            // ApiError's numeric code is turned into text so both error types reach the same
            // two-string hook; any other throwable reaches only the message hook, with its own
            // message.
            onError(String.valueOf(apiError.getCode()), apiError.getMsg());
        } else {
            onError(e.getMessage());
        }
    }

    public void onError(String msg) {

    }

    public void onError(String code, String msg) {

    }
}
