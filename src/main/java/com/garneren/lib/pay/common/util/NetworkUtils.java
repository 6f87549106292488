/*
 * Reports whether an active network exists and is connected, using the context held by the
 * PayCommonConfig singleton rather than one passed in.
 */
package com.garneren.lib.pay.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garneren.lib.pay.common.PayCommonConfig;

public class NetworkUtils {
    public static boolean isNetworkConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) PayCommonConfig.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();
        // No active network yields false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
