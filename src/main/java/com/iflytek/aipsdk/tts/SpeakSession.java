/*
 * Tracks one synthesis playback and cancels it. getState and isSpeaking work out whether it is
 * speaking from the inherited busy flag and the engine state. setSuspended, which destroy also
 * calls under the inherited lock, notifies both listeners, drops them, and then stops the module
 * and the engine.
 */
package com.iflytek.aipsdk.tts;

import com.iflytek.aipsdk.audio.PcmBuffer;
import com.iflytek.aipsdk.audio.RecordState;
import com.iflytek.aipsdk.common.SpeechModule;
import com.iflytek.aipsdk.util.SpeechError;
import com.iflytek.log.DebugLogger;

public class SpeakSession extends SpeechModule {

    /**
     * Both listeners get the same cancel notifications, and both are cleared at the end of
     * setSuspended, so a later cancel reaches neither.
     */
    private SynthesizerListener listener;
    private SynthesizerListener nextListener;
    private PcmBuffer ttsConfig;
    private RecordState ttsEngine;
    private String text;

    /**
     * Returns 4 whenever the config or the engine is missing; otherwise it returns whatever state
     * the engine reports.
     */
    public int getState() {
        if (ttsConfig == null || ttsEngine == null) {
            return 4;
        }
        return ttsEngine.getState();
    }

    /**
     * Busy always counts as speaking; otherwise states 4 and 0 count as idle and every other
     * engine state counts as speaking.
     */
    public boolean isSpeaking() {
        if (isBusy()) {
            return true;
        }
        // 4 is also the state reported when no engine is attached
        return (getState() == 4 || getState() == 0)
               ? false
               : true;
    }

    @Override
    public void setSuspended(boolean notifyError) {
        // The stopped flag is a static field on MscSynthesizer, so it is shared by all instances,
        // and it is set before the speaking check below.
        MscSynthesizer.ttsStopped = true;
        text = "";
        DebugLogger.debug("AIPSDK", "["
                          + Thread.currentThread().getName()
                          + "][SpeakSession][cancel] [Line "
                          + Thread.currentThread().getStackTrace()[2]
                                  .getLineNumber()
                          + "] SpeakSession cancel notifyError" + (":" + notifyError));
        // The speaking check runs before the listeners are cleared and before the module and
        // engine are stopped, so it sees the session as it was when cancel began; if nothing is
        // speaking, no event or error is sent.
        if (isSpeaking()) {
            if (listener != null) {
                listener.onEvent(21002, 0, 0, null);
            }
            if (nextListener != null) {
                nextListener.onEvent(21002, 0, 0,
                        null);
            }
            // With notifyError, each remaining listener gets event 21002 first and then an error
            // built from code 20017.
            if (notifyError) {
                if (listener != null) {
                    DebugLogger
                            .debug("AIPSDK",
                                    "["
                                            + Thread.currentThread().getName()
                                            + "][SpeakSession][cancel] [Line "
                                            + Thread.currentThread()
                                                    .getStackTrace()[2]
                                                    .getLineNumber()
                                            + "] tts-onCompleted-cancel");
                    DebugLogger.error("AIPSDK", "["
                            + Thread.currentThread().getName()
                            + "][SpeakSession][cancel] [Line "
                            + Thread.currentThread().getStackTrace()[2]
                                    .getLineNumber() + "]  onError:"
                            + 20017);
                    listener.onError(new SpeechError(20017));
                }
                if (nextListener != null) {
                    DebugLogger.error("AIPSDK", "["
                            + Thread.currentThread().getName()
                            + "][SpeakSession][cancel] [Line "
                            + Thread.currentThread().getStackTrace()[2]
                                    .getLineNumber() + "]  onError:"
                            + 20017);
                    nextListener.onError(new SpeechError(20017));
                }
            }
        }
        listener = null;
        nextListener = null;
        // The value passed up is always false, whatever notifyError was.
        super.setSuspended(false);
        if (ttsEngine != null) {
            ttsEngine.markStopped();
        }
    }

    @Override
    public boolean destroy() {
        text = "";
        synchronized (lock) {
            setSuspended(false);
        }
        return true;
    }

    @Override
    public boolean isBusy() {
        return super.isBusy();
    }

    protected SpeakSession() {
        super(null);
    }
}
