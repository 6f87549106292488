/*
 * Keeps the process-wide state of the hybrid web layer in a singleton: the init config, started
 * strategies and pending JavaScript callbacks. The start methods require setInitConfig to have
 * been called first. They merge global and page behaviors into BehaviorManager, then open the web
 * page, or NoNetActivity when offline, which later calls start or startStrategy again. Behavior
 * code registers a callback with registerCallback and answers it once through respond, and release
 * drops a page's entries.
 */
package com.garneren.lib.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.garneren.lib.hybrid.behavior.BehaviorManager;
import com.garneren.lib.hybrid.behavior.WebBehavior;
import com.garneren.lib.hybrid.behavior.WebPageConfig;
import com.garneren.lib.hybrid.callback.BehaviorCallback;
import com.garneren.lib.hybrid.callback.LoadCallback;
import com.garneren.lib.hybrid.callback.ResultCallback;
import com.garneren.lib.hybrid.callback.WebCallback;
import com.garneren.lib.hybrid.nativeability.WebStrategy;
import com.garneren.lib.base.util.NetworkUtils;
import com.garneren.lib.hybrid.webview.PascWebView;
import com.garneren.lib.smtbrowser.entity.ApiResponse;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 描述	     webview管理类
 */

public class HybridManager {
    HybridInitConfig initConfig;
    public WebCallback webCallback;

    public LoadCallback loadCallback;

    public ResultCallback resultCallback;



    public void setWebCallback(WebCallback webCallback) {
        this.webCallback = webCallback;
    }

    //记录已注册的handleName
    private HashSet<String> registeredHandlers = new HashSet<>();
    //回调集合
    private SparseArray<Map<String, BehaviorCallback>> callbacks = new SparseArray<>();

    /**
     * Index last passed to registerCallback. respond looks callbacks up only under this index, so
     * a reply goes to the page that registered most recently.
     */
    private int currentIndex = -1;
    public Map<PascWebView, List<String>> webViewHandlers = new HashMap<>();
    /**
     * Started strategies keyed by their hashCode, which is also the id passed to the web activity
     * and to NoNetActivity.
     */
    public Map<Integer,WebStrategy> strategies = new HashMap<>();
    private HybridManager() {

    }

    /**
     * The JVM initializes this holder class once, on the first getInstance call, which creates the
     * single instance.
     */
    public static class InstanceHolder {
        public static HybridManager INSTANCE = new HybridManager();
    }

    public static HybridManager getInstance() {
        return InstanceHolder.INSTANCE;
    }


    public void setInitConfig(HybridInitConfig initConfig) {
        this.initConfig = initConfig;

    }
    public HybridInitConfig getInitConfig() {
        return this.initConfig;

    }


    /**
     * Register config for a specific web page
     */
    public HybridManager registerPageConfig(WebPageConfig pageConfig) {
        BehaviorManager.getInstance().setPageConfig(pageConfig);
        return this;
    }

    public void start(Context context, String url) {
        if (initConfig == null) {
            // Each start method fails here first because the behaviors below are copied from
            // initConfig.
            throw new IllegalArgumentException("Please call PascHybrid.getInstance().init() .");
        }

        WebPageConfig webPageConfig = BehaviorManager.getInstance().getPageConfig();
        Map<String, WebBehavior> webBehaviors = new HashMap<>(16);
        // Global behaviors go in first so page-level ones with the same name override them; if
        // both define "share", the page's version is kept.
        webBehaviors.putAll(initConfig.behaviors);
        if (null != webPageConfig) {
            webBehaviors.putAll(webPageConfig.getBehaviors());

        } else {
            // Without a page config an empty default is installed, so later reads of the page
            // config find one.
            BehaviorManager.getInstance().setPageConfig(new WebPageConfig.Builder().build());
        }
        BehaviorManager.getInstance().setBehaviors(webBehaviors);
        if(NetworkUtils.isNetworkAvailable(context)){
            PascWebviewActivity.startWebviewActivity(context,url);
        }else{
            // While offline the URL goes to NoNetActivity with type "1", so its retry button can
            // call start again with the same URL.
            Intent intent = new Intent(context,NoNetActivity.class);
            intent.putExtra("type","1");
            intent.putExtra("url",url);
            context.startActivity(intent);
        }
    }

    public void startStrategy(Context context, WebStrategy webStrategy) {
        if (initConfig == null) {
            throw new IllegalArgumentException("Please call PascHybrid.getInstance().init() .");
        }
        WebPageConfig webPageConfig = BehaviorManager.getInstance().getPageConfig();
        Map<String, WebBehavior> webBehaviors = new HashMap<>(16);
        webBehaviors.putAll(initConfig.behaviors);
        if (null != webPageConfig) {
            webBehaviors.putAll(webPageConfig.getBehaviors());

        } else {
            BehaviorManager.getInstance().setPageConfig(new WebPageConfig.Builder().build());
        }
        BehaviorManager.getInstance().setBehaviors(webBehaviors);
        // Stored before the network check so NoNetActivity can find the strategy again by this id
        // when retrying.
        strategies.put(webStrategy.hashCode(),webStrategy);
        if(NetworkUtils.isNetworkAvailable(context)){
            PascWebviewActivity.startWebviewActivity(context,webStrategy,webStrategy.hashCode());
        }else{
            Intent intent = new Intent(context,NoNetActivity.class);
            intent.putExtra("type","2");
            intent.putExtra("strategy",webStrategy.hashCode());
            context.startActivity(intent);
        }
    }

    public void startStrategyForResult(Activity context, WebStrategy webStrategy, int requestCode) {
        if (initConfig == null) {
            throw new IllegalArgumentException("Please call PascHybrid.getInstance().init() .");
        }
        WebPageConfig webPageConfig = BehaviorManager.getInstance().getPageConfig();
        Map<String, WebBehavior> webBehaviors = new HashMap<>(16);
        webBehaviors.putAll(initConfig.behaviors);
        if (null != webPageConfig) {
            webBehaviors.putAll(webPageConfig.getBehaviors());

        } else {
            BehaviorManager.getInstance().setPageConfig(new WebPageConfig.Builder().build());
        }
        BehaviorManager.getInstance().setBehaviors(webBehaviors);
        strategies.put(webStrategy.hashCode(),webStrategy);
        if(NetworkUtils.isNetworkAvailable(context)){
            PascWebviewActivity.startWebviewActivityForResult(context,webStrategy,webStrategy.hashCode(),requestCode);
        }else{
            Intent intent = new Intent(context,NoNetActivity.class);
            intent.putExtra("type","2");
            intent.putExtra("strategy",webStrategy.hashCode());
            // The error page is started for result with the same request code; its retry calls
            // startStrategy, not this method.
            context.startActivityForResult(intent,requestCode);
        }
    }
    /**
     * 录入当前操作的index和callbackId，并注册回调
     */
    public void registerCallback(int index, String callbackId, BehaviorCallback behaviorCallback) {
        // The index becomes current even when callbackId is empty; in that case an empty map
        // exists for the index but nothing is stored in it.
        this.currentIndex = index;
        //注册回调
        Map<String, BehaviorCallback> currentCallbacks = this.callbacks.get(this.currentIndex);
        if (currentCallbacks == null) {
            currentCallbacks = new HashMap<>(16);
            this.callbacks.put(this.currentIndex, currentCallbacks);
        }
        if (!TextUtils.isEmpty(callbackId)) {
            // A repeated callbackId under the same index replaces the earlier callback.
            currentCallbacks.put(callbackId, behaviorCallback);
        }
    }


    /**
     * 调用之前注册好的回调
     */
    public <T> void respondSuccess(String callbackId, T data) {
        // Success means code 0 and an empty message.
        respond(callbackId, 0, "", data);
    }

    public <T> void respond(String callbackId, int code, String message, T data) {

        // Nothing happens when the id is empty, unknown under the current index, or already
        // answered.
        Map<String, BehaviorCallback> currentCallbacks = this.callbacks.get(this.currentIndex);
        //只有包含回调的需要响应
        if (!TextUtils.isEmpty(callbackId) && currentCallbacks != null && currentCallbacks.containsKey(callbackId)) {
            //准备最终想h5 bridge:js国民注入的参数
            ApiResponse response = new ApiResponse<>();
            response.code = code;
            response.data = data;
            response.message = message;
            //准备js回调
            BehaviorCallback behaviorCallback = currentCallbacks.get(callbackId);
            // The callback receives the Gson JSON of the response; respondSuccess(id, "ok") sends
            // code 0, an empty message and data "ok".
            behaviorCallback.onCallback(new Gson().toJson(response));
            //执行完毕移除即可
            currentCallbacks.remove(callbackId);
        }
    }


    public void release(int index) {
        // Clears the callback map and any strategy stored under the same integer key.
        this.callbacks.remove(index);
        this.strategies.remove(index);
    }

    public void addHandlerNames(String... handlerNames) {
        // Names accumulate across calls, and the set drops duplicates.
        registeredHandlers.addAll(Arrays.asList(handlerNames));
    }

    public HashSet<String> getRegisteredHandlers() {
        // Returns the live set, so changes made by callers affect it.
        return registeredHandlers;
    }

}
