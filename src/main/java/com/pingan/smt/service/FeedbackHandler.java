/*
 * Opens the feedback main page at /feedback/feedback/main for every request, ignoring path and
 * params, with a bundle whose needLogin flag is true.
 */
package com.pingan.smt.service;

import android.app.Activity;
import android.os.Bundle;

import com.garneren.lib.router.Router;
import com.garneren.lib.router.RouteHandler;

import java.util.Map;

public class FeedbackHandler implements RouteHandler{
    @Override
    public void handle(Activity activity, String path, Map<String, String> params) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("needLogin", true);
        Router.navigateWithBundle("/feedback/feedback/main", bundle);
    }
}
