/*
 * Records the microphone on a background thread into one cache file, which each start overwrites.
 * start opens and starts an AudioRecord, then spawns a writer loop that copies reads to the file
 * while the volatile recording flag is set. stop clears that flag, waits for the loop to finish so
 * the file is closed, then stops and releases the recorder; getFileSize then reports the result.
 */
package pingan.speech.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records the microphone (16 kHz, 16-bit, mono PCM) into one file, getFilePath(), on its own
 * thread: PermissionCheckTask tells from that file whether recording is allowed.
 */
public class AudioRecorder {
    private static final String TAG = "c";
    private static final int SAMPLE_RATE = 16000;
    private static final AudioRecorder INSTANCE = new AudioRecorder();

    private AudioRecord audioRecord;
    private Thread thread;
    private volatile boolean recording;

    public static AudioRecorder getInstance() {
        return INSTANCE;
    }

    public static String getFilePath() {
        return FileUtil.getCacheDir() + "record_check.pcm";
    }

    /**
     * Returns 0 once recording runs, -1 when the microphone could not be opened or started.
     */
    public synchronized int start() {
        if (recording) {
            return 0;
        }
        // Never below 3200 bytes, which at 16 kHz, 16-bit mono is 100 ms of audio (16000 × 2 ×
        // 0.1).
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 3200);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        // A recorder that could not be set up or started is released before -1 is returned,
        // leaving recording false and no thread running.
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            return -1;
        }
        record.startRecording();
        if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            record.release();
            return -1;
        }
        // Recorder and flag are set before the thread starts, because writeFile reads both in its
        // loop.
        audioRecord = record;
        recording = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                writeFile(bufferSize);
            }
        }, "AudioRecorder");
        thread.start();
        return 0;
    }

    /**
     * Stops recording and waits until the file is complete.
     */
    public synchronized void stop() {
        if (!recording) {
            return;
        }
        recording = false;
        try {
            // Waits for writeFile to leave its loop and close the file before the recorder is
            // stopped and released.
            thread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt status for the caller.
            Thread.currentThread().interrupt();
        }
        audioRecord.stop();
        audioRecord.release();
        audioRecord = null;
        thread = null;
    }

    /**
     * Size of the recorded file, -1 when there is none.
     */
    public long getFileSize() {
        File file = new File(getFilePath());
        return file.exists() ? file.length() : -1;
    }

    private void writeFile(int bufferSize) {
        byte[] buffer = new byte[bufferSize];
        try (FileOutputStream out = new FileOutputStream(getFilePath())) {
            // Each pass blocks in read until data arrives, so the loop notices a cleared flag
            // within about one buffer.
            while (recording) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read > 0) {
                    out.write(buffer, 0, read);
                }
            }
        } catch (IOException e) {
            Logger.e(TAG, "---record---" + e);
        }
    }
}
