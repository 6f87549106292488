/*
 * Holds a current and a next speak session and passes queries and stops on to them. isSpeaking and
 * stopSpeaking both synchronize on this object, so a stop cannot run while the current session is
 * being queried. destroy stops both sessions before the superclass teardown.
 */
package com.iflytek.aipsdk.tts;

import com.iflytek.aipsdk.common.SpeechModule;
import com.iflytek.log.DebugLogger;

public class SpeechSynthesizerImpl extends SpeechModule {

    /**
     * Null when there is no session, and then isSpeaking reports false.
     */
    private SpeakSession currentSession;
    /**
     * On stop, this session is always cancelled without error callbacks, even when the caller asks
     * for them.
     */
    private SpeakSession nextSession;
    private String text;

    public boolean isSpeaking() {
        DebugLogger.debug("AIPSDK", "["
                + Thread.currentThread().getName()
                + "][SpeechSynthesizerImpl][isSpeaking] [Line "
                + Thread.currentThread().getStackTrace()[2].getLineNumber()
                + "] isSpeaking enter");
        
        boolean result = false;
        synchronized (this) {
            // Reads currentSession inside the lock so that it cannot become null between the check
            // and the call.
            result = (currentSession != null) ? currentSession.isSpeaking()
                    : false;
        }
        DebugLogger.debug("AIPSDK", "["
                + Thread.currentThread().getName()
                + "][SpeechSynthesizerImpl][isSpeaking] [Line "
                + Thread.currentThread().getStackTrace()[2].getLineNumber()
                + "] isSpeaking leave");
        return result;
    }

    public void stopSpeaking(boolean notifyError) {
        DebugLogger.debug("AIPSDK", "["
                + Thread.currentThread().getName()
                + "][SpeechSynthesizerImpl][stopSpeaking] [Line "
                + Thread.currentThread().getStackTrace()[2].getLineNumber()
                + "] stopSpeaking enter" + (":" + notifyError));
        synchronized (this) {
            if (currentSession != null) {
                DebugLogger.debug("AIPSDK", "["
                        + Thread.currentThread().getName()
                        + "][SpeechSynthesizerImpl][stopSpeaking] [Line "
                        + Thread.currentThread().getStackTrace()[2]
                                .getLineNumber()
                        + "] -->stopSpeaking cur");
                // Only the current session passes notifyError on, so the next session's listeners
                // never get the error. Both fields are then set to null, so a repeated stop does
                // nothing to these sessions.
                currentSession.setSuspended(notifyError);
                currentSession = null;
            }
            if (nextSession != null) {
                DebugLogger.debug("AIPSDK", "["
                        + Thread.currentThread().getName()
                        + "][SpeechSynthesizerImpl][stopSpeaking] [Line "
                        + Thread.currentThread().getStackTrace()[2]
                                .getLineNumber()
                        + "] -->stopSpeaking cur next");
                nextSession.setSuspended(false);
                nextSession = null;
            }
        }
        // Cleared after the lock is released, so it is not guarded by the same monitor as the
        // sessions.
        text = "";
        DebugLogger.debug("AIPSDK", "["
                + Thread.currentThread().getName()
                + "][SpeechSynthesizerImpl][stopSpeaking] [Line "
                + Thread.currentThread().getStackTrace()[2].getLineNumber()
                + "] stopSpeaking leave");
        
    }

    @Override
    public boolean destroy() {
        this.text = "";
        // Sessions are stopped without error callbacks before the superclass destroy runs, and
        // true is returned on every normal exit.
        stopSpeaking(false);
        super.destroy();
        return true;
    }

    protected SpeechSynthesizerImpl() {
        super(null);
    }

}
