/*
 * Exposes Alipay through LoginProvider by mapping three login overloads, told apart by their
 * callback types, onto AlipayLoginManager. The ThirdLoginCallback overload logs in, the
 * UserCallback overload binds and the SimpleCallback overload unbinds. Each call creates a new
 * manager in loginHelper, and init does nothing.
 */
package com.garneren.business.login.alipay;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.lib.userbase.user.login.LoginCallbacks.SimpleCallback;
import com.garneren.lib.userbase.user.login.LoginCallbacks.ThirdLoginCallback;
import com.garneren.lib.userbase.user.login.LoginCallbacks.UserCallback;
import com.garneren.lib.userbase.user.login.LoginCallbacks.VerifyCallback;
import com.garneren.lib.userbase.user.login.LoginProvider;
import com.garneren.lib.userbase.user.net.param.BindThirdPartParam;

import java.util.HashMap;

@Route(path = "/login_alipay/main/act")
public class AlipayLoginProvider implements LoginProvider {

    private AlipayLoginManager loginHelper;

    @Override
    public void init(Context context) {

    }

    @Override
    public void login(Context context, HashMap<String, String> params, final VerifyCallback codeCallback, ThirdLoginCallback loginCallback) {
        loginHelper = new AlipayLoginManager();
        loginHelper.loginWithAlipay(context, codeCallback, loginCallback);
    }

    @Override
    public void login(Context context, HashMap<String, String> params, VerifyCallback codeCallback, UserCallback userCallback) {
        // Only the mobileNo and isLogin keys are read. A null map or missing keys leave those
        // fields unset, and bindWithAlipay fills the rest of param after authorization.
        BindThirdPartParam param = new BindThirdPartParam();
        if (params != null) {
            if (params.containsKey("mobileNo")) {
                param.mobile = params.get("mobileNo");
            }
            if (params.containsKey("isLogin")) {
                param.isLogin = params.get("isLogin");
            }
        }

        loginHelper = new AlipayLoginManager();
        loginHelper.bindWithAlipay(context, param, codeCallback, userCallback);
    }

    @Override
    public void login(Context context, HashMap<String, String> params, SimpleCallback callback) {
        loginHelper = new AlipayLoginManager();
        loginHelper.unbindAlipay(callback);
    }

}
