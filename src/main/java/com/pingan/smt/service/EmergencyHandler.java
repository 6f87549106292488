/*
 * Sends every request to the fixed emergency route, discarding the activity, path and params it is
 * given.
 */
package com.pingan.smt.service;

import android.app.Activity;

import com.garneren.lib.router.Router;
import com.garneren.lib.router.RouteHandler;

import java.util.Map;

/**
 * @Description: 应急处理的逻辑
 *
 */
public class EmergencyHandler implements RouteHandler {
    @Override
    public void handle(Activity activity, String path, Map<String, String> params) {
        // 跳转逻辑
        Router.navigate("/emrgency/one/worn");
    }
}
