/*
 * Receives recognition events from PARecognizer, each delivered on the main thread through its
 * handler.
 */
package pingan.speech.asr;

public interface RecognizerCallback {
    void onBeginOfSpeech();
    void onEndOfSpeech();
    void onResult(String result, boolean isLast);
    void onVolume(int volume);
    void onError(int errCode, String errorMsg);
    void onSessionId(String sessionId);
}
