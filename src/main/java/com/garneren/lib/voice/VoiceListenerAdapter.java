/*
 * Base class with one empty hook for partial text; subclasses override it when needed.
 */
package com.garneren.lib.voice;

public abstract class VoiceListenerAdapter {
    public void onPartialText(String voiceText) {

    }
}
