/*
 * Default hooks for a browser view's page, video, file-chooser and message events. Every method
 * does nothing, and those with results return false or null, so a subclass overrides only the
 * events it needs.
 */
package com.garneren.lib.displayads.view.webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class BrowserChromeCallbacks {
    public void showVideoLoading() {
    }

    public void hideVideoLoading() {
    }

    /**
     * Null means this default supplies no custom loading view.
     */
    public View getVideoLoadingProgressView() {
        return null;
    }

    public void onHideCustomView() {
    }

    /**
     * Returns false, so by default the file-chooser request is not handled here.
     */
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        return false;
    }

    public void onProgressChanged(WebView webView, int newProgress) {

    }

    public void onReceivedTitle(WebView webView, String title) {

    }

    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return false;
    }

    public void onPageFinished(WebView webView, String url) {
    }

    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
    }

    public boolean handleMessage(String message, int delay) {
        return false;
    }

    public void openFileChooser(ValueCallback uploadFile, String acceptType) {

    }
}
