/*
 * Runs AudioSaveTask.run synchronously against files in a temporary cache folder, with a
 * MockWebServer receiving the upload. setUp writes two PCM pieces for SID and one piece of another
 * session. Each test builds a task through task(), runs it, and inspects the listener's result,
 * the saved file, the recorded request and which cache files remain. The three cases are a .wav
 * target, a target with another suffix, and encoding through shadow codecs at two sample rates.
 */
package pingan.speech.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaFormat;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * After the last result: the session's PCM pieces are merged, the copy the caller asked for is
 * written, and the recording is uploaded as WAV with its description, then the cache files go.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioSaveTaskTest {
    /**
     * Names every cache file of the session: the pieces SID_0.pcm and SID_1.pcm, the merged
     * SID.pcm and the converted SID.<format>.
     */
    private static final String SID = "sid00000007";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Started in setUp and shut down in tearDown; each test enqueues a response for each upload it
     * expects.
     */
    private final MockWebServer server = new MockWebServer();
    private File cache;
    private byte[] first;
    private byte[] second;
    /**
     * Both fields are set by the listener in task(): done is the success flag and doneResult the
     * JSON string carrying filepath.
     */
    private boolean done;
    private String doneResult;

    @Before
    public void setUp() throws Exception {
        server.start();
        cache = folder.newFolder("cache");
        // Different lengths and seeds make the pieces distinct, so the merge order (first, then
        // second) is checked by content; merged they are 1600 bytes.
        first = pcm(1000, 1);
        second = pcm(600, 2);
        write(new File(cache, SID + "_0.pcm"), first);
        write(new File(cache, SID + "_1.pcm"), second);
        // A piece of another session, which must survive the cleanup of SID's files.
        write(new File(cache, "sid00000008_0.pcm"), pcm(10, 3));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void mergesSavesAsWavAndUploads() throws Exception {
        server.enqueue(new MockResponse().setBody("ok"));
        // The saved directory does not exist yet, so the test passes only if the task creates the
        // parent before writing.
        File target = new File(folder.getRoot(), "saved/voice.wav");
        AudioSaveTask task = task("wav", target.getPath());

        task.run();

        byte[] merged = concat(first, second);
        assertTrue(done);
        assertEquals(target.getPath(), new JSONObject(doneResult).getString("filepath"));
        byte[] wav = Files.readAllBytes(target.toPath());
        // Checks the 44-byte header and that the 1600 merged bytes follow it unchanged.
        assertWav(wav, merged);

        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        // ISO-8859-1 maps each byte to one char, so raw PCM bytes can be searched for as a string
        // in the multipart body.
        String body = request.getBody().readString(StandardCharsets.ISO_8859_1);
        assertTrue(body.contains("name=\"interfaceType\""));
        // The blank line before ASR_WS and the CRLF after it are the multipart framing around the
        // interfaceType value.
        assertTrue(body.contains("\r\n\r\nASR_WS\r\n"));
        // The upload is named from SID and the format, not from the target's name voice.wav.
        assertTrue(body.contains("name=\"file\"; filename=\"" + SID + ".wav\""));
        assertTrue(body.contains(new String(merged, StandardCharsets.ISO_8859_1)));
        // The merged and converted cache files and both pieces are deleted, while the other
        // session's piece is kept.
        assertFalse(new File(cache, SID + ".pcm").exists());
        assertFalse(new File(cache, SID + ".wav").exists());
        assertFalse(new File(cache, SID + "_0.pcm").exists());
        assertFalse(new File(cache, SID + "_1.pcm").exists());
        assertTrue(new File(cache, "sid00000008_0.pcm").exists());
    }

    @Test
    public void otherSuffixIsSavedAsPcm() throws Exception {
        // A .mp3 target is not .wav, so the merged data is saved beside it as voice.pcm, and the
        // JSON filepath reports that path.
        File target = new File(folder.getRoot(), "voice.mp3");
        AudioSaveTask task = task("wav", target.getPath());
        // With an empty log url no upload is made, so no response is enqueued and the request
        // count stays 0.
        task.setLogUrl("");

        task.run();

        File pcm = new File(folder.getRoot(), "voice.pcm");
        assertEquals(pcm.getPath(), new JSONObject(doneResult).getString("filepath"));
        assertArrayEquals(concat(first, second), Files.readAllBytes(pcm.toPath()));
        assertEquals(0, server.getRequestCount());
        // The merged cache file is deleted even when nothing is uploaded.
        assertFalse(new File(cache, SID + ".pcm").exists());
    }

    @Test
    public void aRecordingIsEncodedAndUploadedWholeAtEitherRate() throws Exception {
        // Each shadow encoder copies its input buffer to its output, so the encoded upload still
        // holds the raw PCM bytes; registering it for AMR-NB and AAC covers either encoder the
        // task picks.
        ShadowMediaCodec.CodecConfig copy = new ShadowMediaCodec.CodecConfig(6400, 6400, (in, out) -> out.put(in));
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AMR_NB, copy);
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, copy);
        // Each pass rewrites both pieces because the previous run deleted them, and enqueues one
        // response for its upload.
        for (int sampleRate : new int[] {8000, 16000}) {
            write(new File(cache, SID + "_0.pcm"), first);
            write(new File(cache, SID + "_1.pcm"), second);
            server.enqueue(new MockResponse().setBody("ok"));
            AudioSaveTask task = task("aac", new File(folder.getRoot(), "voice.pcm").getPath());
            task.setSampleRate(sampleRate);

            task.run();

            // The five-second timeout turns a missing upload into a null that fails with the rate
            // in the message, instead of blocking.
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertNotNull("no upload at " + sampleRate + " Hz", request);
            assertTrue(request.getBody().readString(StandardCharsets.ISO_8859_1)
                    .contains(new String(concat(first, second), StandardCharsets.ISO_8859_1)));
        }
    }

    /**
     * Shared settings: srcPath, with its trailing slash, is the folder holding the pieces;
     * srcFilePath and outFilePath are the merged and converted cache files that the first test
     * expects deleted.
     */
    private AudioSaveTask task(String format, String target) {
        Map<String, String> params = new HashMap<>();
        params.put("interfaceType", "ASR_WS");
        params.put("fileName", SID + "." + format);
        AudioSaveTask task = new AudioSaveTask();
        task.setAudioFormat(format);
        task.setSrcPath(cache.getPath() + "/");
        task.setSid(SID);
        task.setLogUrl(server.url("/log/record").toString());
        task.setParams(params);
        task.setSrcFilePath(cache.getPath() + "/" + SID + ".pcm");
        task.setOutFilePath(cache.getPath() + "/" + SID + "." + format);
        task.setTarOutFilePath(target);
        // 16000 Hz is the rate assertWav expects; the third test overrides it.
        task.setSampleRate(16000);
        task.setListener((isSuccess, result) -> {
            done = isSuccess;
            doneResult = result;
        });
        return task;
    }

    /**
     * RIFF size is 36 + data length (1636 for 1600 bytes). Format tag is 1, with one channel at
     * 16000 Hz and 16 bits per sample. Byte rate is 32000 = 16000 × 2 bytes. The data size sits at
     * offset 40 and the samples start at 44.
     */
    private static void assertWav(byte[] wav, byte[] data) {
        ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(wav, 0, 4, StandardCharsets.US_ASCII));
        assertEquals(36 + data.length, header.getInt(4));
        assertEquals("WAVEfmt ", new String(wav, 8, 8, StandardCharsets.US_ASCII));
        assertEquals(1, header.getShort(20));
        assertEquals(1, header.getShort(22));
        assertEquals(16000, header.getInt(24));
        assertEquals(32000, header.getInt(28));
        assertEquals(16, header.getShort(34));
        assertEquals(data.length, header.getInt(40));
        assertArrayEquals(data, Arrays.copyOfRange(wav, 44, wav.length));
    }

    /**
     * Byte i is i * seed + seed cut to a byte, e.g. seed 2 gives 2, 4, 6, and wraps past 127.
     */
    private static byte[] pcm(int length, int seed) {
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) {
            data[i] = (byte) (i * seed + seed);
        }
        return data;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(a, 0, a.length);
        out.write(b, 0, b.length);
        return out.toByteArray();
    }

    /**
     * Replaces any existing content, which the third test relies on when it rewrites the pieces.
     */
    private static void write(File file, byte[] data) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }
}
