/*
 * Runs a recognizer session end to end on Robolectric: ShadowAudioRecord supplies a generated
 * tone, and the Listener turns SDK callbacks into latches and fields the tests wait on. setUp
 * initialises SpeechUtility, waits out the microphone reopening gap and creates a recognizer
 * writing audio into a fresh temporary folder. The recording tests start listening, wait for three
 * volume callbacks, stop, then wait for the last result; the no-network test waits for the end
 * without recording.
 */
package com.iflytek.aipsdk.asr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;

import com.iflytek.aipsdk.audio.AudioRecordManager;
import com.iflytek.aipsdk.common.SpeechUtility;
import com.iflytek.aipsdk.util.SpeechError;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A recognition session through the SDK's recognizer: the microphone (Robolectric's AudioRecord)
 * is recorded by PcmRecorder, AsrRecognizer writes the audio to the engine (the mt_scylla
 * stand-in) and to the output folder, and stopping ends the session with the engine's last result
 * or error.
 */
@RunWith(RobolectricTestRunner.class)
public class AsrRecognizerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Listener listener = new Listener();
    private SpeechRecognizer recognizer;
    private File output;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        assertNotNull(SpeechUtility.getInstance(context, null));
        // PcmRecorder refuses to open the microphone within 1000 ms of the last opening
        long wait = 1100 - (System.currentTimeMillis() - AudioRecordManager.getInstance().getStartTime());
        if (wait > 0) {
            Thread.sleep(wait);
        }
        output = folder.newFolder("pcm");
        recognizer = SpeechRecognizer.create(context, null);
        // Only the output path is checked later, where the saved file is found under it by session
        // id.
        recognizer.setParameter("param", "svc=iat,mi=40,output=" + output.getPath());
    }

    @Test
    public void speechEndsWithTheLastResultAndIsSavedUnderItsSessionId() throws Exception {
        // Amplitude 8000 gives an audible tone, which the test expects to count as speech.
        ShadowAudioRecord.setSource(tone(8000));

        assertEquals(0, recognizer.startListening(listener));
        assertTrue(listener.volumes.await(5, TimeUnit.SECONDS));
        recognizer.stopListening();

        assertTrue(listener.end.await(10, TimeUnit.SECONDS));
        assertNull(listener.error);
        assertEquals(1, listener.begins.get());
        JSONObject result = new JSONObject(listener.lastResult);
        assertEquals("", result.getString("result"));
        assertEquals(1, result.getInt("pgs"));
        String sid = result.getString("sid");
        // The sid in the last result must match the id sent to onSessionBegin, tying the saved
        // file to this session.
        assertEquals(sid, listener.sessionId);
        File pcm = new File(output, sid + "_0.pcm");
        assertTrue(pcm.length() > 0);
        // Audio is expected in whole blocks of 1280 bytes, which is 640 16-bit samples or 40 ms at
        // 16 kHz.
        assertEquals(0, pcm.length() % 1280);
    }

    /**
     * The error comes first; the session then ends with an empty last result.
     */
    @Test
    public void silenceEndsWithNoSpeechError() throws Exception {
        // Amplitude 0 makes every sample zero, so the engine receives silence.
        ShadowAudioRecord.setSource(tone(0));

        assertEquals(0, recognizer.startListening(listener));
        assertTrue(listener.volumes.await(5, TimeUnit.SECONDS));
        recognizer.stopListening();

        assertTrue(listener.end.await(10, TimeUnit.SECONDS));
        assertEquals("", listener.lastResult);
        assertEquals(10118, listener.error.getErrorCode());
        assertEquals("未检测到语音", listener.error.getErrorMessage());
    }

    @Test
    public void noNetworkEndsBeforeRecording() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the session is expected to end before the microphone opens: no
        // begin callback and no file in the output folder.
        shadowOf(manager).setActiveNetworkInfo(null);

        assertEquals(0, recognizer.startListening(listener));

        assertTrue(listener.end.await(10, TimeUnit.SECONDS));
        assertEquals(20001, listener.error.getErrorCode());
        assertEquals("无有效的网络连接", listener.error.getErrorMessage());
        assertEquals(0, listener.begins.get());
        assertEquals(0, output.list().length);
    }

    /**
     * A 500 Hz sine of the given amplitude, 16-bit little-endian at 16 kHz.
     */
    private static ShadowAudioRecord.AudioRecordSource tone(final int amplitude) {
        return new ShadowAudioRecord.AudioRecordSource() {
            private long sample;

            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                // The condition i + 1 < sizeInBytes writes whole 16-bit samples only, leaving an
                // odd trailing byte untouched; sample keeps counting across reads so the wave
                // stays continuous.
                for (int i = 0; i + 1 < sizeInBytes; i += 2, sample++) {
                    // At 500 Hz and 16000 samples per second one period is 32 samples; sample 8
                    // reaches the peak, sin(pi/2) times the amplitude.
                    short value = (short) (amplitude * Math.sin(2 * Math.PI * 500 * sample / 16000.0));
                    // Low byte first, then the high byte from the shift, giving little-endian
                    // order.
                    audioData[offsetInBytes + i] = (byte) value;
                    audioData[offsetInBytes + i + 1] = (byte) (value >> 8);
                }
                return sizeInBytes;
            }
        };
    }

    private static class Listener implements RecognizerListener {
        /**
         * Three volume callbacks show that recording has delivered audio before the test stops it.
         */
        final CountDownLatch volumes = new CountDownLatch(3);
        final CountDownLatch end = new CountDownLatch(1);
        final AtomicInteger begins = new AtomicInteger();
        /**
         * Volatile because the callbacks may arrive on SDK threads while the test thread reads
         * these after a latch.
         */
        volatile String sessionId;
        volatile String lastResult;
        volatile SpeechError error;

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            volumes.countDown();
        }

        @Override
        public void onBeginOfSpeech() {
            begins.incrementAndGet();
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onResult(RecognizerResult result, boolean isLast) {
            // Only the last result counts the end latch down; partial results are ignored.
            if (isLast) {
                lastResult = result.getResultString();
                end.countDown();
            }
        }

        @Override
        public void onError(SpeechError error) {
            this.error = error;
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }

        @Override
        public void onSessionBegin(String sessionId) {
            this.sessionId = sessionId;
        }
    }
}
