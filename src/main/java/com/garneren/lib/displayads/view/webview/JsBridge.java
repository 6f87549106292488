/*
 * Stores the context and WebView passed in by BrowserView.getJsInterface, which creates one per
 * call.
 */
package com.garneren.lib.displayads.view.webview;

import android.content.Context;
import android.webkit.WebView;

public class JsBridge {
    private Context mContext;
    private WebView webView;

    public JsBridge(Context context, WebView webView){
        this.mContext = context;
        this.webView = webView;
    }
}
