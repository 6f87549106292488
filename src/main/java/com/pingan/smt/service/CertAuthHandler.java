/*
 * Opens the certification page at /cert/auth/act for every request, ignoring path and params, and
 * passes a bundle whose needLogin flag is true.
 */
package com.pingan.smt.service;

import android.app.Activity;
import android.os.Bundle;

import com.garneren.lib.router.Router;
import com.garneren.lib.router.RouteHandler;

import java.util.Map;

public class CertAuthHandler implements RouteHandler {
    @Override
    public void handle(Activity activity, String path, Map<String, String> params) {
        // 实名认证
        Bundle bundle = new Bundle();
        bundle.putBoolean("needLogin", true);
        Router.navigateWithBundle("/cert/auth/act", bundle);
    }
}
