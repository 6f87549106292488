package com.iflytek.aipsdk.asr;

import android.content.Context;

import com.iflytek.aipsdk.common.InitListener;
import com.iflytek.aipsdk.common.MessageLoop;
import com.iflytek.aipsdk.common.SpeechModule;
import com.iflytek.aipsdk.common.SpeechUtility;

/**
 * The SDK's recognizer: parameters are set on it, and each startListening runs one AsrRecognizer
 * session on a new "asr" thread with a copy of them.
 */
public class SpeechRecognizer extends SpeechModule {
    private static SpeechRecognizer instance;

    private SpeechRecognizer(Context context) {
        super(context);
    }

    /**
     * The one recognizer; null while the engine is not initialised (SpeechUtility.getInstance has
     * not succeeded).
     */
    public static synchronized SpeechRecognizer create(Context context, InitListener listener) {
        if (SpeechUtility.getEngine() == null) {
            return null;
        }
        if (instance == null) {
            instance = new SpeechRecognizer(context);
        }
        if (listener != null) {
            listener.onInit(0);
        }
        return instance;
    }

    /**
     * An empty value removes the key.
     */
    public boolean setParameter(String key, String value) {
        return setParam(key, value);
    }

    /**
     * A session still running is ended (message 15) before the new one starts.
     */
    public int startListening(RecognizerListener listener) {
        synchronized (lock) {
            MessageLoop previous = handler;
            if (previous instanceof AsrRecognizer) {
                ((AsrRecognizer) previous).stopListening(false);
            }
            AsrRecognizer recognizer = new AsrRecognizer(appContext, params.copy(), startThread("asr"));
            handler = recognizer;
            recognizer.startListening(listener);
        }
        return 0;
    }

    public void stopListening() {
        MessageLoop current = handler;
        if (current instanceof AsrRecognizer) {
            ((AsrRecognizer) current).stopListening(false);
        }
    }

    /**
     * Once destroyed, the next create builds a new recognizer.
     */
    @Override
    public boolean destroy() {
        boolean released = super.destroy();
        if (released) {
            synchronized (SpeechRecognizer.class) {
                if (instance == this) {
                    instance = null;
                }
            }
        }
        return released;
    }
}
