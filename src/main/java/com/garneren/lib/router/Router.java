/*
 * Wraps ARouter so callers open pages or fetch providers by path or full URI, attaching either
 * Serializable parameters or a Bundle. Every public navigation method builds a Postcard with
 * buildPostcard and hands it to doNavigate, which starts a page for a result only when an activity
 * is given. Failures, including an empty path, are printed and swallowed, so callers get no error
 * and getService yields null.
 */
package com.garneren.lib.router;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.Serializable;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 路由的封装
 **/

public class Router {

    /**
     * navigation() with no context returns the provider registered at the path; the cast is
     * unchecked, so a wrong T shows up as a ClassCastException where the caller assigns the
     * result.
     */
    public static <T extends IProvider> T getService(String path) {
        T result = null;
        try {
            result = (T) buildPostcard(path).navigation();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Passes no activity and request code -1, so doNavigate takes the plain route.
     */
    public static void navigateWithParams(String path, Map<String, ? extends Serializable> params) {
        navigateForResultWithParams(path, null, -1, params);
    }

    public static void navigateWithParamsAndCallback(String path, Map<String, ? extends Serializable> params,
                                                     NavigationCallback callback) {
        navigateForResultWithParamsAndCallback(path, null, -1, params, callback);
    }

    public static void navigateForResultWithParams(String path, Activity activity, int requestCode,
                                                   Map<String, ? extends Serializable> params) {
        try {
            Postcard postcard = buildPostcard(path);
            if (params != null && params.size() > 0) {
                // Each entry becomes a Serializable extra under its key; a null or empty map adds
                // none.
                for (Map.Entry<String, ? extends Serializable> e : params.entrySet()) {
                    postcard.withSerializable(e.getKey(), e.getValue());
                }
            }
            doNavigate(postcard, activity, requestCode, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void navigateForResultWithParamsAndCallback(String path, Activity activity, int requestCode,
                                                              Map<String, ? extends Serializable> params,
                                                              NavigationCallback callback) {
        try {
            Postcard postcard = buildPostcard(path);
            if (params != null && params.size() > 0) {
                for (Map.Entry<String, ? extends Serializable> e : params.entrySet()) {
                    postcard.withSerializable(e.getKey(), e.getValue());
                }
            }
            doNavigate(postcard, activity, requestCode, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void navigate(String path) {
        navigateWithBundle(path, null);
    }

    public static void navigateWithBundle(String path, Bundle bundle) {
        navigateForResultWithBundle(path, null, -1, bundle);
    }

    public static void navigateForResultWithBundle(String path, Activity activity, int requestCode, Bundle bundle) {
        try {
            Postcard postcard = buildPostcard(path);
            if (bundle != null) {
                postcard.with(bundle);
            }
            doNavigate(postcard, activity, requestCode, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With an activity the page starts for a result with requestCode; without one ARouter
     * navigates with a null context and the callback.
     */
    private static void doNavigate(Postcard postcard, Activity activity, int requestCode, NavigationCallback callback) {
        if (null != activity) {
            postcard.navigation(activity, requestCode, callback);
        } else {
            postcard.navigation(null, callback);
        }
    }

    private static Postcard buildPostcard(String path) {
        if (TextUtils.isEmpty(path)) {
            // Thrown on purpose so that the callers' catch blocks print it; getService then
            // returns null.
            throw new NullPointerException("ARouter path can't be null");
        }
        Postcard postcard;
        if (Pattern.compile(".+?://").matcher(path).find()) {
            Uri uri = Uri.parse(path);
            postcard = ARouter.getInstance().build(uri);
        } else {
            postcard = ARouter.getInstance().build(path);
        }
        return postcard;
    }
}
