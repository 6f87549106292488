package com.garneren.business.ewallet.business.pwd.view;

import com.garneren.business.ewallet.base.LoadingView;

/**
 * desc   :  验证密码回调
 */
public interface VerifyPasswordView extends LoadingView {

    /**
     * 验证密码成功
     */
    void verifyPwdSuccess(String userPayToken);

    /**
     * 验证密码失败
     */
    void verifyPwdError(String errorCode, String errorMsg);
}
