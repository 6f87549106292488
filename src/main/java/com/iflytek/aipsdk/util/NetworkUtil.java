package com.iflytek.aipsdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network check before a recognition session opens (AsrRecognizer, "net_check").
 */
public class NetworkUtil {

    /**
     * Throws error 20001 (no network connection) unless the device has a connected network.
     */
    public static void checkNetwork(Context context) throws SpeechError {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            throw new SpeechError(20001);
        }
    }
}
