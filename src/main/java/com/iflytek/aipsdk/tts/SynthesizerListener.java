/*
 * Receives synthesis errors and generic events carrying two integers and an optional Bundle.
 */
package com.iflytek.aipsdk.tts;

import android.os.Bundle;

import com.iflytek.aipsdk.util.SpeechError;

public interface SynthesizerListener {
	public abstract void onError(SpeechError error);
	public abstract void onEvent(int eventType, int c1, int c2, Bundle options);
}
