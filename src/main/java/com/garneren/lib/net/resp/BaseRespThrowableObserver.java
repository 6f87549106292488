/*
 * Funnels every failure of a subscribe call into one string-coded hook, so a caller handles a
 * single signature whatever the error type.
 */
package com.garneren.lib.net.resp;

import com.garneren.lib.net.ApiError;
import com.garneren.lib.net.ApiV2Error;
import com.garneren.lib.net.ExceptionHandler;

import io.reactivex.functions.Consumer;

/**
 * subscribe(onSuccess, onError) 中的失败回调：每种异常都转成 (code, msg) 交给 onV2Error。
 */
public class BaseRespThrowableObserver implements Consumer<Throwable> {

    @Override
    public void accept(Throwable throwable) {
        if (throwable instanceof ApiV2Error) {
            ApiV2Error error = (ApiV2Error) throwable;
            onV2Error(error.getCode(), error.getMsg());
        } else if (throwable instanceof ApiError) {
            ApiError error = (ApiError) throwable;
            // The int code is turned into text, e.g. 401 becomes "401", to fit the string hook.
            onV2Error(String.valueOf(error.getCode()), error.getMsg());
        } else {
            // Other throwables get ExceptionHandler's code, also as text.
            onV2Error(String.valueOf(ExceptionHandler.getExceptionWithCode(throwable)),
                    ExceptionHandler.handleException(throwable));
        }
    }

    public void onV2Error(String code, String msg) {
    }
}
