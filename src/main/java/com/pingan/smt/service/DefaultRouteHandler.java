/*
 * A no-op handler: whatever path and params arrive, nothing is navigated, shown or posted.
 */
package com.pingan.smt.service;

import android.app.Activity;

import com.garneren.lib.router.RouteHandler;

import java.util.Map;

/**
 * @Description: 默认的处理服务，注册在 defaultKeyId 下，不做任何处理
 *
 */
public class DefaultRouteHandler implements RouteHandler {
    @Override
    public void handle(Activity activity, String path, Map<String, String> params) {

    }
}
