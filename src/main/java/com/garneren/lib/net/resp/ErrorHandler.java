/*
 * Failure consumer that turns every error into a string code and a message, then passes them on
 * through two hooks that subclasses may override.
 */
package com.garneren.lib.net.resp;

import com.garneren.lib.net.ApiError;
import com.garneren.lib.net.ApiV2Error;
import com.garneren.lib.net.ExceptionHandler;

import io.reactivex.functions.Consumer;

/**
 * 支付网关请求的失败回调：异常转成 (code, msg) 后交给 onFailure，默认再交给 onApiError。
 */
public class ErrorHandler implements Consumer<Throwable> {

    @Override
    public void accept(Throwable throwable) {
        if (throwable instanceof ApiV2Error) {
            ApiV2Error error = (ApiV2Error) throwable;
            onFailure(error.getCode(), error.getMsg(), throwable);
        } else if (throwable instanceof ApiError) {
            ApiError error = (ApiError) throwable;
            // Int codes become text, e.g. 500 becomes "500".
            onFailure(String.valueOf(error.getCode()), error.getMsg(), throwable);
        } else {
            onFailure(String.valueOf(ExceptionHandler.getExceptionWithCode(throwable)),
                    ExceptionHandler.handleException(throwable), throwable);
        }
    }

    /**
     * Override this to see the raw Throwable; calling super keeps onApiError running, otherwise it
     * is skipped.
     */
    public void onFailure(String code, String msg, Throwable throwable) {
        onApiError(code, msg);
    }

    public void onApiError(String code, String msg) {
    }
}
