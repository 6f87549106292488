/*
 * Receives synthesizer output: batches of audio chunks with progress and text range, session-begin
 * errors, general errors, and the save path.
 */
package com.iflytek.aipsdk.tts;

import com.iflytek.aipsdk.util.SpeechError;

import java.util.ArrayList;

public interface TtsCallback{
	public void onError(SpeechError error);
	public void onBufferReady(
			ArrayList<byte[]> wholeData, int process, int beginPos, int endPos, String text, String textPcmPath);
	public void onSessionError(int err);
	public void onSaved(String path, int error);
}
