/*
 * Callbacks for sized audio chunks, coded errors and completion.
 */
package pingan.speech.audio;

public interface SpeechCallback {

	void onAudioData(byte[] data, int size);

	void onError(int code, String desc);

	void onFinish();

}
