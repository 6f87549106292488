/*
 * Handles a payment request from a web page: the JSON parameter is parsed into an OrderRequest,
 * and its merchant number, token and order number are passed to PayManager. An error reported by
 * the pay callback is sent back to the page as JSON {code, message}, through the JavaScript
 * handler named by the request's action field. Nothing happens unless the context is a
 * PascWebviewActivity.
 */
package com.pingan.smt.behavior;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.garneren.business.ewallet.callback.PayCallback;
import com.garneren.business.ewallet.openapi.PayManager;
import com.garneren.lib.hybrid.PascWebviewActivity;
import com.garneren.lib.hybrid.behavior.WebBehavior;
import com.garneren.lib.hybrid.callback.BehaviorCallback;
import com.garneren.lib.smtbrowser.entity.ApiResponse;
import com.pingan.smt.data.OrderRequest;

public class PayBehavior implements WebBehavior{
    private final Gson gson = new Gson();

    @Override
    public void handle(Context context, String param, BehaviorCallback webBehaviorCallback,ApiResponse apiResponse) {
        // The cast inside the callback relies on this check; any other context is ignored without
        // notice.
        if (context instanceof PascWebviewActivity) {
            OrderRequest pascPayBean = null;
            try {
                pascPayBean = gson.fromJson(param, OrderRequest.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A parse exception and a null result both end here without calling the page; a null
            // parameter, for instance, makes Gson return null.
            if (pascPayBean == null) {
                Log.e("PascPayBehavior", "handler: pascPayBean==null");
                return;
            }

            // Read before the asynchronous pay call, so the callback uses the handler name of this
            // request.
            final String action = pascPayBean.action;
            PayManager.getInstance().pay(context, pascPayBean.merchantNo,pascPayBean.token,pascPayBean.orderNo, new PayCallback() {
                @Override
                public void onError(int code, String msg) {
                    PayResult payResult = new PayResult(code,msg);
                    PascWebviewActivity activity = (PascWebviewActivity) context;
                    // The fragment or its web view may be gone by the time the callback fires, and
                    // the result is then dropped.
                    if (activity.mWebviewFragment != null && activity.mWebviewFragment.webView != null) {
                        activity.mWebviewFragment.webView.callHandler(action,gson.toJson(payResult),null);
                    }
                }
            });
        }
    }

    public static class PayResult {
        @com.google.gson.annotations.SerializedName("code")
        public int code;
        @com.google.gson.annotations.SerializedName("message")
        public String message;



        public PayResult(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}
