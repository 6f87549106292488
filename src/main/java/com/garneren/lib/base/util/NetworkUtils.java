/*
 * Reports connectivity through ConnectivityManager. The no-argument form uses AppProxy's
 * application context, so it returns false before AppProxy.init.
 */
package com.garneren.lib.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garneren.lib.base.AppProxy;

public class NetworkUtils {

    /**
     * Whether the app has a connected network.
     */
    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(AppProxy.getInstance().getContext());
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline, and an active network
        // that is not yet connected also gives false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
