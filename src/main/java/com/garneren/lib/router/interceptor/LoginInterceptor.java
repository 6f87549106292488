package com.garneren.lib.router.interceptor;

import android.app.Activity;

import com.garneren.lib.base.AppProxy;
import com.garneren.lib.router.Router;

import java.util.Map;

/**
 * Holds back a route whose params say needLogin="true" while nobody is signed in (the account's
 * own state): it opens the login page and lets the route go on once the login reports success
 * through setLoggedIn(true). A newer held route replaces an older one.
 */
public class LoginInterceptor extends Interceptor {

    static final String LOGIN_PATH = "/user/login/main";

    private static Activity heldFrom;
    private static String heldPath;
    private static Map<String, String> heldParams;
    private static InterceptorManager.InterceptorCallback heldCallback;

    public static synchronized void setLoggedIn(boolean isLoggedIn) {
        InterceptorManager.InterceptorCallback callback = heldCallback;
        heldCallback = null;
        if (isLoggedIn && callback != null) {
            callback.intercept(heldFrom, heldPath, heldParams);
        }
        heldFrom = null;
        heldPath = null;
        heldParams = null;
    }

    @Override
    public void intercept(Activity from, String path, Map<String, String> params,
                          InterceptorManager.InterceptorCallback callback) {
        boolean needLogin = params != null && "true".equals(params.get("needLogin"));
        if (!needLogin || isLoggedIn()) {
            callback.intercept(from, path, params);
            return;
        }
        synchronized (LoginInterceptor.class) {
            heldFrom = from;
            heldPath = path;
            heldParams = params;
            heldCallback = callback;
        }
        Router.navigate(LOGIN_PATH);
    }

    private static boolean isLoggedIn() {
        return AppProxy.getInstance().getUserManager().isLogin();
    }
}
