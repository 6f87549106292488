package com.garneren.lib.router.interceptor;

import android.app.Activity;

import com.garneren.lib.router.RouterConfig;

import java.util.Map;

/**
 * Runs a route through the interceptor that RouterConfig holds; the route goes on in the
 * callback once the interceptor lets it.
 */
public class InterceptorManager {

    public interface InterceptorCallback {
        /**
         * The route may open now.
         */
        void intercept(Activity activity, String path, Map<String, String> params);
    }

    private static final InterceptorManager INSTANCE = new InterceptorManager();

    public static InterceptorManager getInstance() {
        return INSTANCE;
    }

    private InterceptorManager() {
    }

    public void dispatch(Activity activity, String path, Map<String, String> params,
                         InterceptorCallback callback) {
        RouterConfig.getInstance().getInterceptor().intercept(activity, path, params, callback);
    }
}
