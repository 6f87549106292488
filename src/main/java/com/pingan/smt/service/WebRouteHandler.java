package com.pingan.smt.service;

import android.app.Activity;

import com.garneren.lib.router.Router;
import com.garneren.lib.router.RouteHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: webview 跳转的处理类
 *
 */
public class WebRouteHandler implements RouteHandler {
    @Override
    public void handle(Activity activity, String path, Map<String, String> params) {
        // Copying leaves the caller's map unchanged; null params yield only the keys added here.
        HashMap<String, String> webParmas = new HashMap<>();
        if (params != null) {
            webParmas.putAll(params);
        }
        // Put after putAll, so the path replaces any key_url the caller passed.
        webParmas.put("key_url", path);
        // url中有{token} 需要 needLogin=true
        if (path != null && path.contains("{token}")) {
            webParmas.put("needLogin", "true");
        }
        Router.navigateWithParams("/app/web/transfer", webParmas);
    }
}
