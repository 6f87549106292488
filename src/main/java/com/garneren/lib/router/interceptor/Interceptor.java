package com.garneren.lib.router.interceptor;

import android.app.Activity;

import java.util.Map;

/**
 * Decides, before a route opens, whether it may open now. RouterConfig holds the one in use;
 * this base lets every route through at once.
 */
public abstract class Interceptor {

    /**
     * Calls callback.intercept to let the route open, at once or later (after a login, say), or
     * never.
     */
    public void intercept(Activity from, String path, Map<String, String> params,
                          InterceptorManager.InterceptorCallback callback) {
        callback.intercept(from, path, params);
    }
}
