/*
 * Bridges a web page to a speech recognizer. The page sends a JSON command such as start, cancel
 * or stop, and recognition events go back to the page as onStart, onStop and onError handler calls
 * on the activity's web view. A start configures the VoiceManager engine and installs a
 * VoiceCallback. It then asks for the record-audio permission and begins listening only after
 * initialisation reports success. State kept between calls includes the last activity seen, the
 * last command, and a cancelled flag that lets the callback end a cancelled session without
 * telling the page.
 */
package com.pingan.smt.behavior;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.garneren.lib.base.permission.PermissionUtils;
import com.garneren.lib.hybrid.PascWebviewActivity;
import com.garneren.lib.hybrid.behavior.WebBehavior;
import com.garneren.lib.hybrid.callback.BehaviorCallback;
import com.garneren.lib.log.Logger;
import com.garneren.lib.pavoice.VoiceConfig;
import com.garneren.lib.smtbrowser.entity.ApiResponse;
import com.garneren.lib.voice.VoiceCallback;
import com.garneren.lib.voice.VoiceManager;
import com.garneren.lib.voice.VoiceResultListener;
import com.pingan.smt.data.TextData;

import io.reactivex.functions.Consumer;

import java.io.Serializable;

public class RecorderBehavior implements WebBehavior, Serializable {
    /**
     * The last PascWebviewActivity passed as context. It persists, so later calls with another
     * context still send events to this activity, and nothing runs until one has been seen.
     */
    private PascWebviewActivity webview;
    private boolean hasPermission;
    /**
     * Last command recorded; read only by the stop case to recognise a repeated stop.
     */
    private String lastMethod;
    /**
     * Set by cancel so that the listener's onEnd stays silent; start and stop clear it.
     */
    private boolean cancelled;
    /**
     * The listener installed by startRecording; set to null on cancel and on failure, together
     * with VoiceManager's callback.
     */
    private VoiceCallback speechListener;

    /**
     * Apart from an empty command, all replies travel through web view handler calls; the
     * BehaviorCallback is used only for the empty-command answer.
     */
    @Override
    public void handle(Context context, String param, BehaviorCallback callback, ApiResponse entity) {
        if (context instanceof PascWebviewActivity) {
            webview = (PascWebviewActivity) context;
        }
        if (webview == null) {
            return;
        }
        Gson gson = new Gson();
        final MethodRequest methodParams = gson.fromJson(param, MethodRequest.class);
        String method = methodParams == null ? null : methodParams.method;
        // The first command with a name is stored before the switch, so if the first command is
        // stop, the stop case sees a match and sends onStop without calling stopListening.
        if (TextUtils.isEmpty(lastMethod)&&!TextUtils.isEmpty(method)){
            lastMethod = method;
        }
        // A null or empty param parses to null, and JSON without method gives no name; both are
        // answered with code 0.
        if (TextUtils.isEmpty(method)) {
            entity.code = 0;
            callback.onCallBack(gson.toJson(entity));
            return;
        }
        // Names without a case do nothing and send no reply.
        switch (method) {
            case "start":
                cancelled = false;
                lastMethod = method;
                // The engine is released before startRecording sets a new config and callback, and
                // the callback is in place before listening begins, so the session's first events
                // reach it.
                VoiceManager.getInstance().releaseEngine();
                startRecording(method, callback, entity);
                // Listening starts once the request reports granted, also for a grant given in its dialog.
                hasPermission = PermissionUtils.hasPermission(context, Manifest.permission.RECORD_AUDIO);
                PermissionUtils.request(webview, new String[]{Manifest.permission.RECORD_AUDIO}).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isGranted) throws Exception {
                        if (isGranted) {
                            // init reports through this listener; startListening runs only on
                            // success, and a failed init sends nothing to the page.
                            startListening(context, new VoiceResultListener() {
                                @Override
                                public void onResult(boolean success, Object result) {
                                    if (success) {
                                        VoiceManager.getInstance().startListening();
                                    }
                                }
                            }, false);
                        }else if (!isGranted){
                            // A refusal reuses the caller's ApiResponse with code -1 and a message
                            // asking to enable the permission, sent as onError.
                            entity.code = -1;
                            entity.message = "请开启权限";
                            webview.mWebviewFragment.webView.callHandler("onError", new Gson().toJson(entity), new BehaviorCallback() {
                                @Override
                                public void onCallBack(String s) {

                                }
                            });
                        }
                    }
                });
                break;
            case "cancel":
                // The flag is cleared by the next start or stop, or by onEnd of the old listener
                // if that still runs.
                cancelled = true;
                lastMethod = method;
                VoiceManager.getInstance().stopListening();
                speechListener = null;
                VoiceManager.getInstance().setCallback(null);
                break;
            case "stop":
                cancelled = false;
                // A repeated stop skips the engine and sends onStop with an empty string;
                // otherwise stopListening ends the session and the text comes back through
                // onPartialResult or onEnd. Example: start then stop calls stopListening, and a
                // second stop sends onStop at once.
                if (method.equals(lastMethod)){
                    webview.mWebviewFragment.webView.callHandler("onStop", "", new BehaviorCallback() {
                        @Override
                        public void onCallBack(String s) {

                        }
                    });
                }else {
                    VoiceManager.getInstance().stopListening();
                }
                lastMethod = method;
                break;
            // These only record lastMethod, which makes a following stop call stopListening
            // instead of sending onStop directly.
            case "onStart":
                lastMethod = method;
                break;
            case "onStop":
                lastMethod = method;
                break;
            case "onError":
                lastMethod = method;
                break;
        }
    }

    /**
     * handle always passes false for takePhoto.
     */
    public void startListening(Context context, VoiceResultListener voiceResultListener, boolean takePhoto) {
        VoiceManager.getInstance().init(context, voiceResultListener, takePhoto);
    }

    /**
     * Sets fixed engine settings and installs a new VoiceCallback also kept in speechListener; the
     * captured entity is the one handle received, so onFailure overwrites its code and message.
     */
    void startRecording(String param, BehaviorCallback callback, ApiResponse entity) {
        VoiceConfig builder = new VoiceConfig();
        builder.engineType = "1";
        builder.channel = "3";
        builder.appId = "YOUR_APP_ID";
        VoiceManager.getInstance().setEngine(builder);
        VoiceManager.getInstance().setCallback(speechListener = new VoiceCallback() {
            // Tells the page that recognition began, with an empty text.
            @Override
            public void onBegin() {
                super.onBegin();
                Log.e("RecorderBehavior", "speechBegin: " );
                TextData data = new TextData();
                data.text = "";
                webview.mWebviewFragment.webView.callHandler("onStart", new Gson().toJson(data), new BehaviorCallback() {
                    @Override
                    public void onCallBack(String s) {

                    }
                });
            }

            @Override
            public void onPartialResult(String text, boolean isFinalResult) {
                super.onPartialResult(text, isFinalResult);
                Logger.i("RecorderBehavior", "speechResult: text" + text + " ,isFinalResult: " + isFinalResult);
                // Intermediate results are only logged; a final one is sent as onStop with the
                // recognised text.
                if (isFinalResult) {
                    TextData data = new TextData();
                    data.text = text;
                    webview.mWebviewFragment.webView.callHandler("onStop", new Gson().toJson(data), new BehaviorCallback() {
                        @Override
                        public void onCallBack(String s) {

                        }
                    });
                }
            }

            @Override
            public void onEnd(boolean success) {
                super.onEnd(success);
                Logger.i("RecorderBehavior", "speechEnd: " + success);
                if (!success) {
                    // a cancelled session ends silently
                    if (cancelled){
                        cancelled = false;
                        return;
                    }
                    // An unsuccessful end that was not cancelled still closes the page's session
                    // with an empty onStop; a successful end sends nothing here.
                    TextData data = new TextData();
                    data.text = "";
                    webview.mWebviewFragment.webView.callHandler("onStop", new Gson().toJson(data), new BehaviorCallback() {
                        @Override
                        public void onCallBack(String s) {

                        }
                    });
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                Logger.e("RecorderBehavior", "speechError: code: " + code+"msg: "+msg);
                super.onFailure(code, msg);
                // The listener is detached, so later engine events need a new start to be heard.
                speechListener = null;
                VoiceManager.getInstance().setCallback(null);
                entity.code = -1;
                entity.message = msg;
                webview.mWebviewFragment.webView.callHandler("onError", new Gson().toJson(entity), new BehaviorCallback() {
                    @Override
                    public void onCallBack(String s) {

                    }
                });
            }

            @Override
            public void onVolumeChanged(float volume) {
                // Volume changes are logged only and never reach the page.
                Logger.i("RecorderBehavior", "speechVolumeChanged: " + volume);
                super.onVolumeChanged(volume);
            }
        });
    }

    /**
     * Shape of the command JSON, e.g. {"method":"start"}; Gson ignores other fields.
     */
    public static class MethodRequest {
        @SerializedName("method")
        public String method;
    }
}
