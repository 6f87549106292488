/*
 * Handles the wallet route by passing it through the interceptor dispatch. When the callback runs,
 * a certified user goes straight to EwalletHomeActivity, and any other user goes there only after
 * a successful certification.
 */
package com.pingan.smt.service;

import android.app.Activity;
import android.content.Intent;

import com.garneren.business.ewallet.business.home.ui.EwalletHomeActivity;
import com.garneren.business.user.ResultListener;
import com.garneren.business.user.UserManager;
import com.garneren.lib.router.RouteHandler;
import com.garneren.lib.router.interceptor.InterceptorManager;

import java.util.Map;

/**
 * 电子钱包（smt://ewallet）：经登录拦截（参数 needLogin 为 "true" 时先登录），未实名的用户先实名认证，
 * 再打开钱包首页。
 */
public class WalletHandler implements RouteHandler {
    @Override
    public void handle(Activity activity, String path, Map<String, String> params) {
        // The home page is launched from the activity this callback receives, not from the one
        // passed to handle.
        InterceptorManager.getInstance().dispatch(activity, path, params, new InterceptorManager.InterceptorCallback() {
            @Override
            public void intercept(final Activity from, String path, Map<String, String> params) {
                if (UserManager.getInstance().isCertified()) {
                    from.startActivity(new Intent(from, EwalletHomeActivity.class));
                    return;
                }
                // Failure and cancel are left empty, so the user stays where they were and the
                // wallet opens only from onSuccess.
                UserManager.getInstance().startCertification(1, new ResultListener() {
                    @Override
                    public void onSuccess() {
                        from.startActivity(new Intent(from, EwalletHomeActivity.class));
                    }

                    @Override
                    public void onFailure() {
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        });
    }
}
