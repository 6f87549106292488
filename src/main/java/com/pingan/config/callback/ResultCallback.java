/*
 * Callback for one config fetch: ConfigManager calls onError, onEmpty or onNext, and each hook
 * does nothing unless a subclass overrides it.
 */
package com.pingan.config.callback;

public abstract  class ResultCallback<T>  {

    /**
     * 空数据处理
     */
    public void onEmpty() {

    }

    /**
     * 错误数据处理，表示请求发生异常
     * @param errorMsg 错误信息
     */
    public void onError(String errorMsg) {

    }

    public void onNext(T result) {

    }
}
