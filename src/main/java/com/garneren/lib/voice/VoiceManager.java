/*
 * Process-wide holder of one speech engine and one auxiliary releasable, exposed as a lazily
 * created singleton. Engine calls are forwarded only when an engine is set and are silently
 * skipped otherwise, so setEngine must come before init, setCallback or startListening. Replacing
 * either object destroys the previous one first, so the manager owns both objects' release.
 */
package com.garneren.lib.voice;

import android.content.Context;

public class VoiceManager {
    private VoiceEngine engine;
    private Releasable auxiliary;

    /**
     * The holder class is loaded on the first getInstance call, which gives lazy, thread-safe
     * creation without locking.
     */
    private static final class VoiceManagerHolder {
        private static final VoiceManager instance = new VoiceManager();
    }

    public static VoiceManager getInstance() {
        return VoiceManagerHolder.instance;
    }

    /**
     * The old engine is destroyed before the new one is stored; passing the current engine again
     * destroys it and then keeps it.
     */
    public void setEngine(VoiceEngine engine) {
        releaseEngine();

        this.engine = engine;
    }

    public void setAuxiliary(Releasable auxiliary) {
        releaseAuxiliary();

        this.auxiliary = auxiliary;
    }

    /**
     * Reports false when no engine is set, otherwise whatever the engine says about its own init
     * state.
     */
    public boolean isReady() {
        return engine != null ? engine.isInit() : false;
    }

    public void init(Context context,
              VoiceResultListener voiceResultListener,
              boolean useImmediateNotify) {
        if (engine != null) {
            engine.init(context, voiceResultListener, useImmediateNotify);
        }
    }

    public void setCallback(VoiceCallback callback) {
        if (engine != null) {
            engine.setCallback(callback);
        }
    }

    public void startListening() {
        if (engine != null) {
            engine.start();
        }
    }

    public void stopListening() {
        if (engine != null) {
            engine.stop();
        }
    }

    /**
     * Clearing the field after destroy makes a second call a no-op, and it makes later forwarding
     * calls skip the engine.
     */
    public void releaseEngine() {
        if (engine != null) {
            engine.destroy();
            engine = null;
        }
    }

    public void releaseAuxiliary() {
        if (auxiliary != null) {
            auxiliary.destroy();
            auxiliary=null;
        }
    }
}
