/*
 * Exposes a fixed mode, 1, that selects SpeechUtility's engine initialization path.
 */
package com.iflytek.aipsdk.common;

public class InitMode {
    private static int mode = 1;

    public static int getMode() {
        return mode;
    }
}
