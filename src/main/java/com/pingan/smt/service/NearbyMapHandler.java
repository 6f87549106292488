/*
 * Forwards every request to the nearby map route /nearby/map/main, ignoring the activity, path and
 * params.
 */
package com.pingan.smt.service;

import android.app.Activity;

import com.garneren.lib.router.Router;
import com.garneren.lib.router.RouteHandler;

import java.util.Map;

public class NearbyMapHandler implements RouteHandler{

    @Override
    public void handle(Activity activity, String path, Map<String, String> params) {
        Router.navigate("/nearby/map/main");
    }
}
