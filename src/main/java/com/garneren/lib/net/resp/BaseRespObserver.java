/*
 * Meant to be subclassed per request: a failure arrives already converted, so a subclass deals
 * with a code and a message rather than a raw Throwable.
 */
package com.garneren.lib.net.resp;

import com.garneren.lib.net.ApiError;
import com.garneren.lib.net.ApiV2Error;
import com.garneren.lib.net.ExceptionHandler;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * 请求结果观察者。失败按错误类型分发：ApiError 到 onError(int, String)，ApiV2Error 到
 * onV2Error(String, String)，其它异常按 ExceptionHandler 转换后到 onError(int, String)。
 * 各回调默认不做处理，子类按需覆盖。
 */
public class BaseRespObserver<T> implements SingleObserver<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onSuccess(T t) {
    }

    @Override
    public void onError(Throwable e) {
        // ApiV2Error is tested before ApiError, so an error matching both goes to onV2Error with
        // its string code.
        if (e instanceof ApiV2Error) {
            ApiV2Error error = (ApiV2Error) e;
            onV2Error(error.getCode(), error.getMsg());
        } else if (e instanceof ApiError) {
            ApiError error = (ApiError) e;
            onError(error.getCode(), error.getMsg());
        } else {
            // Any other Throwable takes both its int code and its text from ExceptionHandler.
            onError(ExceptionHandler.getExceptionWithCode(e), ExceptionHandler.handleException(e));
        }
    }

    public void onError(int code, String msg) {
    }

    public void onV2Error(String code, String msg) {
    }
}
