package com.iflytek.aipsdk.common;

/**
 * State of one MessageLoop session: idle until the engine session is open, then recording (speech
 * recognition) or waitresult (synthesis), and exited once it has ended.
 */
public enum SynthesisStatus {
    idle,
    recording,
    waitresult,
    exited
}
