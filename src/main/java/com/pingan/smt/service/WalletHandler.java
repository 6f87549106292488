package com.pingan.smt.service;

import android.app.Activity;
import android.content.Intent;

import com.garneren.business.ewallet.business.home.ui.EwalletHomeActivity;
import com.garneren.lib.router.RouteHandler;
import com.garneren.lib.router.interceptor.InterceptorManager;

import java.util.Map;

/**
 * 电子钱包（smt://ewallet）：经登录拦截（参数 needLogin 为 "true" 时先登录），再打开钱包首页。
 */
public class WalletHandler implements RouteHandler {
    @Override
    public void handle(Activity activity, String path, Map<String, String> params) {
        InterceptorManager.getInstance().dispatch(activity, path, params, new InterceptorManager.InterceptorCallback() {
            @Override
            public void intercept(Activity from, String path, Map<String, String> params) {
                from.startActivity(new Intent(from, EwalletHomeActivity.class));
            }
        });
    }
}
