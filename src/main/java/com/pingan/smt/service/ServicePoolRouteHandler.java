package com.pingan.smt.service;

import android.app.Activity;

import com.garneren.lib.router.RouteHandler;
import com.pingan.smt.servicepool.routing.ServiceRouter;

import java.util.Map;

/**
 * A service-pool route (smt://smt.service/...): it opens through the service router's checks.
 */
public class ServicePoolRouteHandler implements RouteHandler {
    @Override
    public void handle(Activity activity, String path, Map<String, String> params) {
        ServiceRouter.routeWithInterceptors(activity, path);
    }
}
