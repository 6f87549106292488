/*
 * Single-method contract that VoiceManager calls to release an auxiliary object before it replaces
 * or clears it.
 */
package com.garneren.lib.voice;

public interface Releasable {
    void destroy();
}
