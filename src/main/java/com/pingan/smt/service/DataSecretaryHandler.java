/*
 * Opens DataSecretaryListActivity, going through the login flow first when no user is logged in.
 */
package com.pingan.smt.service;

import android.app.Activity;
import android.content.Intent;

import com.garneren.business.user.Request;
import com.garneren.business.user.UserManager;
import com.garneren.lib.openplatform.DataSecretaryListActivity;
import com.garneren.lib.router.RouteHandler;

import java.util.Map;

public class DataSecretaryHandler implements RouteHandler{

    @Override
    public void handle(final Activity activity, String path, Map<String, String> params) {
        // A logged-in user goes straight to the list; otherwise the same start waits for the login
        // success callback.
        if (UserManager.getInstance().isLoggedIn()) {
            activity.startActivity(new Intent(activity, DataSecretaryListActivity.class));
        } else {
            UserManager.getInstance().startLogin(new Request() {
                @Override
                public void onLoginSuccess() {
                    activity.startActivity(new Intent(activity, DataSecretaryListActivity.class));
                }

                // Cancelling or failing login opens nothing and leaves the user where they are.
                @Override
                public void onLoginCancled() {

                }

                @Override
                public void onLoginFailed() {

                }
            });
        }
    }
}
