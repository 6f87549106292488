/*
 * Base WebView of the ads. init switches on JavaScript, DOM storage and wide viewport with
 * overview mode, registers getJsInterface() under "jsBridge", and installs a WebViewClient and
 * WebChromeClient whose overrides forward to the current callback. The callback field is never
 * null: it starts as a default BrowserChromeCallbacks, and setCallback and destroy put a default
 * back, so the forwarding code needs no null checks.
 */
package com.garneren.lib.displayads.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView of the ads: a subclass sets {@link #context} and calls {@link #init()}, which turns on
 * JavaScript, adds the subclass's JS interface as "jsBridge" and routes the page and chrome events
 * to the {@link BrowserChromeCallbacks} given by {@link #setCallback}.
 */
public abstract class BaseBrowserView extends WebView {

    protected static final String JS_INTERFACE_NAME = "jsBridge";

    /**
     * Not set here; the subclass sets it before calling init.
     */
    protected Context context;
    private BrowserChromeCallbacks callback = new BrowserChromeCallbacks();

    public BaseBrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseBrowserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called once, inside init, so the object must be ready by the time the subclass calls init.
     */
    protected abstract Object getJsInterface();

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    protected void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        addJavascriptInterface(getJsInterface(), JS_INTERFACE_NAME);

        // Each override reads the callback field at event time, so setCallback can be called
        // before or after init.
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The callback's answer decides whether the WebView loads the url itself (false)
                // or leaves it to the callback (true).
                return callback.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                callback.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                callback.onPageFinished(view, url);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                callback.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                callback.onReceivedTitle(view, title);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // The returned boolean tells the WebView whether the callback took over
                // filePathCallback.
                return callback.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }

            @Override
            public View getVideoLoadingProgressView() {
                return callback.getVideoLoadingProgressView();
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                callback.onHideCustomView();
            }
        });
    }

    /**
     * Null restores the defaults, which let the WebView load links itself.
     */
    public void setCallback(BrowserChromeCallbacks callback) {
        this.callback = callback == null ? new BrowserChromeCallbacks() : callback;
    }

    /**
     * The bridge is removed and the callback reset before the WebView is torn down, so events
     * arriving during destroy reach the defaults rather than the caller's callback.
     */
    @Override
    public void destroy() {
        removeJavascriptInterface(JS_INTERFACE_NAME);
        callback = new BrowserChromeCallbacks();
        super.destroy();
    }
}
