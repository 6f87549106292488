/*
 * Contract for a pluggable speech engine; VoiceManager forwards its init, callback, start, stop
 * and release calls here, and only while an engine is set.
 */
package com.garneren.lib.voice;

import android.content.Context;

public interface VoiceEngine {
    void init(Context context,
              VoiceResultListener voiceResultListener,
              boolean useImmediateNotify);

    boolean isInit();

    void setCallback(VoiceCallback callback);

    void start();

    void stop();

    void destroy();
}
