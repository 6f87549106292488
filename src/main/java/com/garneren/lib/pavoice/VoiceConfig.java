package com.garneren.lib.pavoice;

import android.content.Context;

import com.garneren.lib.voice.VoiceCallback;
import com.garneren.lib.voice.VoiceEngine;
import com.garneren.lib.voice.VoiceResultListener;

import pingan.speech.asr.PARecognizer;
import pingan.speech.asr.RecognizerCallback;
import pingan.speech.audio.JsonResultParser;
import pingan.speech.constant.PASpeechSDKError;
import pingan.speech.init.InitListener;
import pingan.speech.init.SdkInitializer;

/**
 * The voice engine that VoiceManager drives, on the speech SDK (pingan.speech): init sets up the
 * SDK and then its recognizer, start/stop/destroy go to the recognizer, and the recognizer's
 * events go to the VoiceCallback. Its callbacks come on the main thread.
 */
public class VoiceConfig implements VoiceEngine {
    public String engineType;
    public String channel;
    public String appId;

    private PARecognizer recognizer;
    private VoiceCallback callback;
    private boolean immediateNotify;
    private boolean stopRequested;

    /**
     * Answers voiceResultListener.onResult(success, error) once the SDK's config is in (or has
     * failed: error is the PASpeechSDKError). With useImmediateNotify, results before the last one
     * reach onPartialResult too; without it only the last one does.
     */
    @Override
    public void init(Context context, final VoiceResultListener voiceResultListener, boolean useImmediateNotify) {
        final Context appContext = context.getApplicationContext();
        immediateNotify = useImmediateNotify;
        SdkInitializer.setInitListener(new InitListener() {
            @Override
            public void onResult(boolean result, PASpeechSDKError error) {
                if (result) {
                    recognizer = PARecognizer.createRecognizer(appContext);
                }
                if (voiceResultListener != null) {
                    voiceResultListener.onResult(result, error);
                }
            }
        });
        SdkInitializer.init(appContext);
    }

    @Override
    public boolean isInit() {
        return recognizer != null;
    }

    @Override
    public void setCallback(VoiceCallback callback) {
        this.callback = callback;
    }

    /**
     * A start the recognizer refuses without reporting it (40010 too soon after the last start,
     * 40011 the last one not finished) goes to onFailure.
     */
    @Override
    public void start() {
        if (recognizer == null) {
            return;
        }
        stopRequested = false;
        int code = recognizer.startListening(recognizerCallback);
        if (code == 40010) {
            fail(code, "操作过频繁");
        } else if (code == 40011) {
            fail(code, "上次识别未完成");
        }
    }

    @Override
    public void stop() {
        if (recognizer != null) {
            stopRequested = true;
            recognizer.stopListening();
        }
    }

    @Override
    public void destroy() {
        if (recognizer != null) {
            recognizer.destroy();
            recognizer = null;
        }
    }

    private void fail(int code, String message) {
        if (callback != null) {
            callback.onFailure(String.valueOf(code), message);
        }
    }

    private final RecognizerCallback recognizerCallback = new RecognizerCallback() {
        @Override
        public void onBeginOfSpeech() {
            if (callback != null) {
                callback.onBegin();
            }
        }

        /**
         * onEnd(isManual): true when the session ends after stop().
         */
        @Override
        public void onEndOfSpeech() {
            if (callback != null) {
                callback.onEnd(stopRequested);
            }
        }

        @Override
        public void onResult(String result, boolean isLast) {
            if (callback != null && (isLast || immediateNotify)) {
                callback.onPartialResult(JsonResultParser.parseResult(result == null ? "" : result), isLast);
            }
        }

        @Override
        public void onVolume(int volume) {
            if (callback != null) {
                callback.onVolumeChanged(volume);
            }
        }

        @Override
        public void onError(int errCode, String errorMsg) {
            fail(errCode, errorMsg);
        }

        @Override
        public void onSessionId(String sessionId) {
        }
    };
}
