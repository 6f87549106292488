package com.garneren.business.ewallet.business.pwd.view;

import com.garneren.business.ewallet.base.LoadingView;

/**
 * desc   : 实名认证时回调
 */
public interface AuthenticationView extends LoadingView {

    /**
     * 实名认证成功
     */
    void authenticationSuccess();

    /**
     * 实名认证失败
     */
    void authenticationError(String errorCode, String errorMsg);
}
