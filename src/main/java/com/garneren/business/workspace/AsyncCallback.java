package com.garneren.business.workspace;

/**
 * Receives on the main thread what an AsyncAction emits: onStart, each result in onCallback, then
 * onEnd, or onError when the work or a callback fails.
 */
public abstract class AsyncCallback<T> {

    public void onStart() {
    }

    public void onNext(T data) throws Exception {
        onCallback(data);
    }

    protected abstract void onCallback(T data) throws Exception;

    public void onError(Throwable throwable) {
        throwable.printStackTrace();
    }

    public void onEnd() {
    }
}
