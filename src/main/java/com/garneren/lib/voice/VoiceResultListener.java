/*
 * Receives a final result from an engine; it is supplied through VoiceEngine.init.
 */
package com.garneren.lib.voice;

public interface VoiceResultListener {
    void onResult(boolean hasBuiltTab, Object result);
}
