/*
 * Hosts a PascWebView as the fragment's whole view, loads the URL given to newInstance, and
 * forwards each page title to a hosting PascWebviewActivity. Behaviors passed to setBehaviors are
 * stored and handed to the web view when it is created, or pushed at once if it already exists, so
 * that call may come before or after onCreateView. onDestroyView destroys the web view and clears
 * the field.
 */
package com.garneren.lib.hybrid;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.garneren.lib.hybrid.behavior.WebBehavior;
import com.garneren.lib.hybrid.webview.PascWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：承载 PascWebView 的页面，加载 PascWebviewActivity 给的地址。
 */
public class PascWebviewFragment extends Fragment {

    private static final String ARG_URL = "url";

    /**
     * Null once the view is gone.
     */
    public PascWebView webView;

    private Map<String, WebBehavior> behaviors = new HashMap<>();

    /**
     * Keeping the URL in the argument bundle rather than in a field lets it survive the system
     * recreating the fragment.
     */
    public static PascWebviewFragment newInstance(String url) {
        PascWebviewFragment fragment = new PascWebviewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    public void setBehaviors(Map<String, WebBehavior> behaviors) {
        this.behaviors = behaviors;
        if (webView != null) {
            webView.setBehaviors(behaviors);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        webView = new PascWebView(getActivity());
        webView.setBehaviors(behaviors);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The instanceof test is false for a null activity after detaching and for any
                // other host, so in those cases the title is simply dropped.
                if (getActivity() instanceof PascWebviewActivity) {
                    ((PascWebviewActivity) getActivity()).onReceivedTitle(title);
                }
            }
        });
        // With no arguments or an empty URL the view is returned blank and nothing is loaded.
        String url = getArguments() == null ? null : getArguments().getString(ARG_URL);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return webView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            webView.destroy();
            // Nulling the field after destroy makes a later setBehaviors only store the map
            // instead of touching a destroyed view.
            webView = null;
        }
    }
}
