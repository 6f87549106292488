package com.garneren.business.login.model;

import android.app.Activity;

import com.garneren.business.login.alipay.AlipayRequests;
import com.garneren.lib.userbase.user.login.LoginCallbacks;
import com.garneren.lib.userbase.user.net.param.BindThirdPartParam;

/**
 * 绑定模块: binds a third-party account to a phone (the same request the Alipay binding sends).
 */
public class BindModel {

    public BindModel(Activity activity) {
    }

    public void bindThirdPart(BindThirdPartParam param, LoginCallbacks.UserCallback callback) {
        new AlipayRequests().bindThirdParty(param, callback);
    }
}
