/*
 * In-app browser page: initData takes the title and URL from extras, using an empty string when
 * one is missing, and JavaScript is enabled for the loaded page. Back walks through the page
 * history before it closes the activity, and the WebView is destroyed before the activity itself.
 */
package com.garneren.business.ewallet.business.common.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.EwalletBaseActivity;

/**
 * 钱包的 H5 页面（协议、银行列表、收不到验证码帮助）：extra "title" 为标题，"url" 为地址。
 */
public class WebPageActivity extends EwalletBaseActivity {

    private WebView webView;
    private String title;

    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_web_page_activity;
    }

    @Override
    protected boolean isToolbarVisible() {
        return true;
    }

    @Override
    protected void initViews() {
        webView = findViewById(R.id.ewallet_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a WebViewClient, clicked links would open in an external browser instead of
        // staying in this view.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData(Bundle extras) {
        title = extras.getString("title", "");
        toolbar.setTitle(title);
        webView.loadUrl(extras.getString("url", ""));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
