/*
 * Parses the bridge call's JSON into a WebStrategy. It then either answers the caller at once with
 * an error, or stores the caller's callback and starts the strategy in a new web view.
 */
package com.pingan.smt.behavior;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.garneren.lib.hybrid.HybridManager;
import com.garneren.lib.hybrid.behavior.WebBehavior;
import com.garneren.lib.hybrid.callback.BehaviorCallback;
import com.garneren.lib.hybrid.nativeability.WebStrategy;
import com.garneren.lib.smtbrowser.entity.ApiResponse;

import java.io.Serializable;

/**
 * Opens the page {"url", "title", "displayMode"} in a new web view. The caller's callback waits
 * under "PASC.app.openNewWebView" until the new page answers through WebCallbackBehavior.
 */
public class OpenNewWebViewBehavior implements WebBehavior, Serializable {

    @Override
    public void handle(Context context, String data, BehaviorCallback callback, ApiResponse response) {
        Gson gson = new Gson();
        WebStrategy strategy = gson.fromJson(data, WebStrategy.class);
        // Covers data that parses to no object as well as a missing or empty url; the callback is
        // answered at once with code -1, and no view opens.
        if (strategy == null || TextUtils.isEmpty(strategy.url)) {
            response.code = -1;
            response.message = "url为空";
            callback.onResponse(gson.toJson(response));
            return;
        }
        // The callback is stored under the calling context's hash code and the method name before
        // the page is started, so it is already in place when an answer arrives.
        HybridManager.getInstance().registerCallback(context.hashCode(), "PASC.app.openNewWebView", callback);
        HybridManager.getInstance().startStrategy(context, strategy);
    }
}
