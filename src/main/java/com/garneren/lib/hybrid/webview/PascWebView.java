package com.garneren.lib.hybrid.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.garneren.lib.hybrid.BridgeMessage;
import com.garneren.lib.hybrid.behavior.WebBehavior;
import com.garneren.lib.hybrid.callback.BehaviorCallback;
import com.garneren.lib.smtbrowser.entity.ApiResponse;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：带 JS 桥的 WebView。
 * <p>
 * Page to native: the script in assets/hybrid/pasc_bridge.js posts a JSON array of BridgeMessage
 * to {@link #NATIVE_NAME}.postMessage. A message with a responseId answers an earlier
 * {@link #callHandler}; any other is dispatched by handlerName to this page's WebBehavior, on the
 * main thread, and the behavior's answer goes back as {responseId: callbackId, responseData}.
 * Native to page: {@link #callHandler} calls a handler that the page registered.
 */
public class PascWebView extends WebView {

    public static final String NATIVE_NAME = "PascNative";

    private static final String BRIDGE_SCRIPT = "hybrid/pasc_bridge.js";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Map<String, BehaviorCallback> responseCallbacks = new HashMap<>();

    private Map<String, WebBehavior> behaviors = new HashMap<>();

    private long uniqueId;

    private String bridgeScript;

    public PascWebView(Context context) {
        super(context);
        init();
    }

    public PascWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        addJavascriptInterface(new NativeBridge(), NATIVE_NAME);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                injectBridge();
            }
        });
    }

    /**
     * The behaviors this page may call, by name.
     */
    public void setBehaviors(Map<String, WebBehavior> behaviors) {
        this.behaviors = behaviors;
    }

    /**
     * Loads the page side of the bridge into the current page.
     */
    public void injectBridge() {
        if (bridgeScript == null) {
            bridgeScript = readAsset(BRIDGE_SCRIPT);
        }
        evaluateJavascript(bridgeScript, null);
    }

    /**
     * Calls the page's handler handlerName with data; the page's answer reaches callback.
     */
    public void callHandler(String handlerName, String data, BehaviorCallback callback) {
        BridgeMessage message = new BridgeMessage();
        message.setHandlerName(handlerName);
        message.setData(data);
        if (callback != null) {
            String callbackId;
            synchronized (responseCallbacks) {
                callbackId = "native_cb_" + (++uniqueId);
                responseCallbacks.put(callbackId, callback);
            }
            message.setCallbackId(callbackId);
        }
        dispatch(message);
    }

    private void dispatch(BridgeMessage message) {
        final String script = "window.PascJSBridge && PascJSBridge._handleMessageFromNative("
                + JSONObject.quote(message.toJson()) + ");";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }
    }

    /**
     * Handles a message array from the page. Text that is no JSON array is dropped.
     */
    void handleMessages(String messagesJson) {
        List<BridgeMessage> messages = BridgeMessage.parseList(messagesJson);
        for (BridgeMessage message : messages) {
            if (!TextUtils.isEmpty(message.getResponseId())) {
                BehaviorCallback callback;
                synchronized (responseCallbacks) {
                    callback = responseCallbacks.remove(message.getResponseId());
                }
                if (callback != null) {
                    callback.onCallBack(message.getResponseData());
                }
                continue;
            }
            handleCall(message);
        }
    }

    private void handleCall(BridgeMessage message) {
        final String callbackId = message.getCallbackId();
        BehaviorCallback callback = new BehaviorCallback() {
            @Override
            public void onCallBack(String data) {
                if (TextUtils.isEmpty(callbackId)) {
                    return;
                }
                BridgeMessage response = new BridgeMessage();
                response.setResponseId(callbackId);
                response.setResponseData(data);
                dispatch(response);
            }
        };
        WebBehavior behavior = behaviors.get(message.getHandlerName());
        if (behavior == null) {
            callback.onCallBack(error("未找到方法: " + message.getHandlerName()));
            return;
        }
        try {
            behavior.handle(getContext(), message.getData(), callback, new ApiResponse());
        } catch (RuntimeException e) {
            // Data the behavior cannot read is answered as an error instead of ending the app.
            callback.onCallBack(error("参数错误: " + e.getMessage()));
        }
    }

    private static String error(String message) {
        ApiResponse response = new ApiResponse();
        response.code = -1;
        response.message = message;
        return new Gson().toJson(response);
    }

    private String readAsset(String name) {
        try (InputStream in = getContext().getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException("bridge script missing: " + name, e);
        }
    }

    /**
     * The object the page reaches as window.{@link #NATIVE_NAME}.
     */
    public class NativeBridge {

        @JavascriptInterface
        public void postMessage(final String messagesJson) {
            // JavaBridge calls come on a background thread; behaviors run on the main thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleMessages(messagesJson);
                }
            });
        }
    }
}
