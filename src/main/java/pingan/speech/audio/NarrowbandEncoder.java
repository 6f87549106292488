/*
 * Wraps one started AMR-NB encoder at 8 kHz mono and 12.2 kbit/s. encode waits as long as needed
 * for an input buffer and stamps the chunk with a running presentation time. It then drains only
 * the output that is already ready. finish queues an empty end-of-stream buffer and drains,
 * blocking, until the codec flags the end. Call encode any number of times, then finish once, then
 * release.
 */
package pingan.speech.audio;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Encodes 8 kHz mono 16-bit PCM to AMR-NB frames (MediaCodec "audio/3gpp"), the narrowband
 * counterpart of AacEncoder that AudioSaveTask takes for 8000 Hz recordings.
 */
class NarrowbandEncoder {
    private static final String TAG = "n";
    private static final String MIME = MediaFormat.MIMETYPE_AUDIO_AMR_NB;
    private static final int SAMPLE_RATE = 8000;

    private final MediaCodec codec;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private long presentationTimeUs = 0;

    public NarrowbandEncoder() throws IOException {
        codec = MediaCodec.createEncoderByType(MIME);
        MediaFormat format = MediaFormat.createAudioFormat(MIME, SAMPLE_RATE, 1);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 12200);
        // Asks for input buffers of up to 1 MiB so that one encode call can take a large chunk.
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 1024 * 1024);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
    }

    /**
     * Takes one chunk of PCM and returns the AMR frames that are ready so far (may be empty).
     */
    public byte[] encode(byte[] pcm) {
        int inputIndex = codec.dequeueInputBuffer(-1);
        if (inputIndex >= 0) {
            ByteBuffer input = codec.getInputBuffer(inputIndex);
            input.clear();
            input.put(pcm);
            // The chunk is stamped with the time before the advance below; e.g. 3200 bytes are
            // 1600 samples and move the clock by 1600 × 1000000 / 8000 = 200000 µs.
            codec.queueInputBuffer(inputIndex, 0, pcm.length, presentationTimeUs, 0);
            // 2 bytes a sample
            presentationTimeUs += pcm.length / 2 * 1000000L / SAMPLE_RATE;
        }
        ByteArrayOutputStream frames = new ByteArrayOutputStream();
        // A timeout of 0 takes only finished output, so frames of this chunk may come out in a
        // later call or in finish.
        int outputIndex = codec.dequeueOutputBuffer(bufferInfo, 0);
        while (outputIndex >= 0) {
            ByteBuffer output = codec.getOutputBuffer(outputIndex);
            byte[] frame = new byte[bufferInfo.size];
            // Copies exactly size bytes starting at offset before the buffer goes back to the
            // codec.
            output.position(bufferInfo.offset);
            output.get(frame);
            frames.write(frame, 0, frame.length);
            codec.releaseOutputBuffer(outputIndex, false);
            outputIndex = codec.dequeueOutputBuffer(bufferInfo, 0);
        }
        return frames.toByteArray();
    }

    /**
     * Ends the stream and returns the AMR frames that the codec still held; release comes after.
     */
    public byte[] finish() {
        int inputIndex = codec.dequeueInputBuffer(-1);
        // A zero-length buffer carrying the end-of-stream flag makes the codec flush what it still
        // holds.
        codec.queueInputBuffer(inputIndex, 0, 0, presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        ByteArrayOutputStream frames = new ByteArrayOutputStream();
        do {
            // Waits without limit for each output; the buffer that carries the end-of-stream flag
            // is still copied before the loop ends.
            int outputIndex = codec.dequeueOutputBuffer(bufferInfo, -1);
            if (outputIndex >= 0) {
                ByteBuffer output = codec.getOutputBuffer(outputIndex);
                byte[] frame = new byte[bufferInfo.size];
                output.position(bufferInfo.offset);
                output.get(frame);
                frames.write(frame, 0, frame.length);
                codec.releaseOutputBuffer(outputIndex, false);
            }
        } while ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0);
        return frames.toByteArray();
    }

    /**
     * An IllegalStateException from stop or release is logged, not thrown.
     */
    public void release() {
        try {
            codec.stop();
            codec.release();
        } catch (IllegalStateException e) {
            Logger.e(TAG, Log.getStackTraceString(e));
        }
    }
}
