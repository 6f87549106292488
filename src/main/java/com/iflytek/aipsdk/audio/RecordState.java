/*
 * Holds a volatile int that markStopped sets to 4.
 */
package com.iflytek.aipsdk.audio;

public class RecordState {
    private volatile int state;

    public int getState() {
        return state;
    }

    public void markStopped() {
        state = 4;
    }
}
