/*
 * Callbacks from a recorder thread: start, each chunk of PCM read, an error, and stop.
 */
package com.iflytek.aipsdk.audio;

import com.iflytek.aipsdk.util.SpeechError;

public interface RecordListener {
    void onStart(boolean started);
    void onRecordBuffer(byte[] buffer, int offset, int length);
    void onError(SpeechError error);
    void onStop();
}
