/*
 * Base class of optional voice-session hooks; every method has an empty body, so a subclass
 * overrides only the events it needs.
 */
package com.garneren.lib.voice;

public abstract class VoiceCallback {
    public void onBegin() {

    }

    public void onFailure(String errorCode,String errorMEssage) {

    }

    public void onVolumeChanged(float volume) {

    }

    public void onEnd(boolean isManual) {

    }

    public void onPartialResult(String resultText,boolean isLast) {

    }
}
