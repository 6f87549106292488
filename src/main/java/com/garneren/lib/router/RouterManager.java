package com.garneren.lib.router;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.garneren.lib.router.interceptor.InterceptorManager;

import java.util.Map;

/**
 * Opens a page by URL: http(s) URLs go to the handler under "httpKeyId", event:// URLs to the one
 * under "eventKeyId", smt://&lt;key&gt;... to the handler registered under its key (else the one
 * under "defaultKeyId"); anything else ("/group/path?a=b", or another scheme) is an ARouter route,
 * opened with the URL's query and the params as String extras, once the router's interceptor lets it.
 */
public class RouterManager implements PageNavigator {

    private static final RouterManager INSTANCE = new RouterManager();

    public static RouterManager getInstance() {
        return INSTANCE;
    }

    private RouterManager() {
    }

    @Override
    public void navigate(Activity activity, String url, Map<String, String> params) {
        navigateForResult(activity, url, params, -1, null);
    }

    /**
     * As navigate; an ARouter page is started for requestCode, and with an intentKey it also gets
     * the URL as a String extra under that key.
     */
    @Override
    public void navigateForResult(Activity activity, String url, Map<String, String> params,
                                  final int requestCode, String intentKey) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        RouteHandler handler = handlerFor(url);
        if (handler != null) {
            handler.handle(activity, url, params);
            return;
        }
        Uri uri = Uri.parse(url);
        final Bundle extras = new Bundle();
        for (String name : uri.getQueryParameterNames()) {
            extras.putString(name, uri.getQueryParameter(name));
        }
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                extras.putString(entry.getKey(), entry.getValue());
            }
        }
        if (!TextUtils.isEmpty(intentKey)) {
            extras.putString(intentKey, url);
        }
        String route = uri.getScheme() == null ? uri.getPath() : url;
        // A page whose params say needLogin="true" opens after the login interceptor lets it.
        InterceptorManager.getInstance().dispatch(activity, route, params, new InterceptorManager.InterceptorCallback() {
            @Override
            public void intercept(Activity from, String path, Map<String, String> params) {
                Router.navigateForResultWithBundle(path, from, requestCode, extras);
            }
        });
    }

    private static RouteHandler handlerFor(String url) {
        HandlerRegistry registry = HandlerRegistry.getInstance();
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return registry.get("httpKeyId");
        }
        if (url.startsWith("event://")) {
            return registry.get("eventKeyId");
        }
        if (url.startsWith("smt://")) {
            RouteHandler handler = registry.get(Uri.parse(url).getHost());
            return handler != null ? handler : registry.get("defaultKeyId");
        }
        return null;
    }
}
