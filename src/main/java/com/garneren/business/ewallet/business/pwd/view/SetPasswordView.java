/*
 * Callbacks a set-password presenter gives its screen: success, failure with code and message, or
 * restart of password entry.
 */
package com.garneren.business.ewallet.business.pwd.view;

import com.garneren.business.ewallet.base.LoadingView;

public interface SetPasswordView extends LoadingView {

    /**
     * 设置密码成功
     */
    void setPassWordSuccess();

    /**
     * 设置密码失败
     */
    void setPassWordError(String errorCode, String errorMsg);

    /**
     * 设置密码时两次密码不一致 重置
     */
    void resetPassword();
}
