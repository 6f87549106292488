package com.iflytek.aipsdk.asr;

/**
 * One result of the engine as it came: a JSON string with "result" (or "rec_result"), "pgs" and
 * "sid", or "" for an empty last result.
 */
public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
