/*
 * Relays a page's result. handle parses code, message, path and data, and only for path
 * "webCallback" returns them in apiResponse to the caller, then passes the same values to
 * HybridManager.respond for PASC.app.openNewWebView. Other paths get no reply, and exceptions such
 * as a null parse on empty input are only printed.
 */
package com.pingan.smt.behavior;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.garneren.lib.hybrid.HybridManager;
import com.garneren.lib.hybrid.behavior.WebBehavior;
import com.garneren.lib.hybrid.callback.BehaviorCallback;
import com.garneren.lib.smtbrowser.entity.ApiResponse;

public class WebCallbackBehavior implements WebBehavior {
    @Override
    public void handle(Context context, String s, BehaviorCallback behaviorCallback, ApiResponse apiResponse) {

        try {
            Gson gson = new Gson();
            WebCallbackResult result = gson.fromJson(s, WebCallbackResult.class);
            if ("webCallback".equals(result.path)) {
                apiResponse.code = result.code;
                apiResponse.message = result.message;
                apiResponse.data = result.data;
                behaviorCallback.onCallBack(gson.toJson(apiResponse));
                HybridManager.getInstance().respond("PASC.app.openNewWebView", result.code, result.message, result.data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parsed through a class literal, so T is unknown to Gson and data holds generic values such
     * as maps, lists, strings or doubles.
     */
    private class WebCallbackResult <T>{
        @SerializedName("code")
        public int code;
        @SerializedName("message")
        public String message;
        @SerializedName("path")
        public String path;
        @SerializedName("data")
        public T data;
    }
}
