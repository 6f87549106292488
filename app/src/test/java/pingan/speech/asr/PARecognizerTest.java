/*
 * Sets a fixed ANDROID_ID, brings the speech engine up through SpeechUtility, then starts a
 * recognizer whose callback records only errors. It drains the main looper and checks the returned
 * code, the single error delivered, and that the recognizer is not listening.
 */
package pingan.speech.asr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import com.iflytek.aipsdk.common.SpeechUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A start with the engine up but no usable config from the server (the SDK's config values decrypt
 * to nothing) is refused with 41001, which reaches the callback on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class PARecognizerTest {

    @Test
    public void startWithoutConfigIsRefused() {
        Context context = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID keeps the device identity the same on every run.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // The engine is brought up first, so the refusal comes from the empty config and not from
        // a missing engine.
        SpeechUtility.getInstance(context, null);
        final List<String> errors = new ArrayList<>();
        PARecognizer recognizer = PARecognizer.createRecognizer(context);

        int code = recognizer.startListening(new RecognizerCallback() {
            @Override
            public void onBeginOfSpeech() {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onResult(String result, boolean isLast) {
            }

            @Override
            public void onVolume(int volume) {
            }

            @Override
            public void onError(int errCode, String errorMsg) {
                errors.add(errCode + ":" + errorMsg);
            }

            @Override
            public void onSessionId(String sessionId) {
            }
        });
        // onError arrives on the main looper, so the errors list stays empty until the looper is
        // idled; asserting before this line would see "[]".
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(41001, code);
        // The list's string form shows exactly one entry, so the callback fired once.
        assertEquals("[41001:初始化错误，后台配置为空]", errors.toString());
        assertFalse(recognizer.isListening());
        // destroy is still called although listening never started.
        recognizer.destroy();
    }
}
