/*
 * Receives the final login outcome, either typed success data or an error code and message.
 */
package com.garneren.lib.core.login.base;

public interface LoginResultHandler<T> {

    /**
     * 处理登录成功之后的逻辑
     */
        void handleLoginSuccessEvent(T result);

    void handleLoginFailEvent(int errorCode,String errorMsg);

}
