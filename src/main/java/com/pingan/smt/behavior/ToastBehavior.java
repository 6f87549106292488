/*
 * A web behavior that shows a short toast with a fixed text each time the page invokes it; the
 * parameter and both callback objects are not used.
 */
package com.pingan.smt.behavior;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.garneren.lib.hybrid.behavior.WebBehavior;
import com.garneren.lib.hybrid.callback.BehaviorCallback;
import com.garneren.lib.smtbrowser.entity.ApiResponse;

public class ToastBehavior implements WebBehavior {

    @Override
    public void handle(Context context, String param, BehaviorCallback webBehaviorCallback, ApiResponse apiResponse) {
        Toast.makeText(context, "0.0",Toast.LENGTH_SHORT).show();
    }
    @JavascriptInterface
    public void getToken(){
    }
}
