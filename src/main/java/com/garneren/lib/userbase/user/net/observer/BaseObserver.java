/*
 * Abstract single-request observer whose error path logs the throwable and passes the results of
 * the library's ExceptionHandler to two overridable hooks.
 */
package com.garneren.lib.userbase.user.net.observer;

import com.garneren.lib.log.Logger;
import com.garneren.lib.net.ExceptionHandler;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements SingleObserver<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onSuccess(T t) {

    }


    @Override
    public void onError(Throwable e) {
        Logger.e(e);
        // The code-and-message hook runs before the message-only hook, the reverse of
        // ApiErrorObserver's order, and every throwable reaches both hooks.
        onError(ExceptionHandler.getExceptionWithCode(e), ExceptionHandler.handleException(e));
        onError(ExceptionHandler.handleException(e));
    }

    /**
     * 额外的失败回调
     */
    public void onError(String msg) {

    }

    /**
     * 额外的失败回调
     */
    public void onError(int code, String msg) {

    }

}
