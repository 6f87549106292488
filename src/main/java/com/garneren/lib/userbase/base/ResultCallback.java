package com.garneren.lib.userbase.base;

/**
 * Result of one user-service request: the answer's data, or the error code and message.
 */
public interface ResultCallback<T> {

    void onSuccess(T data);

    void onFailed(String errorCode, String errorMsg);
}
