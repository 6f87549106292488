package com.garneren.lib.router;

import android.app.Activity;

import java.util.Map;

/**
 * Opens what a URL names, once RouterManager has picked this handler by the URL's key in
 * HandlerRegistry.
 */
public interface RouteHandler {
    void handle(Activity activity, String path, Map<String, String> params);
}
