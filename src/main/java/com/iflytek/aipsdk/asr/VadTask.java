package com.iflytek.aipsdk.asr;

import com.iflytek.aipsdk.common.Priority;

/**
 * The feeder of VAD mode (thread "tVad"): hands the audio that AsrRecognizer caches in pcmBuffer
 * to the loop as VAD writes (message 24). The first piece opens a session (message 1) and goes
 * with audio status 1, later pieces with 2. It ends once recording has stopped and the cache is
 * empty; the stop itself sends the last write (message 23).
 */
class VadTask implements Runnable {
    private final AsrRecognizer recognizer;

    VadTask(AsrRecognizer recognizer) {
        this.recognizer = recognizer;
    }

    @Override
    public void run() {
        boolean first = true;
        while (true) {
            byte[] data = recognizer.pcmBuffer.poll();
            if (data == null) {
                if (recognizer.stopped || !recognizer.isRunning()) {
                    return;
                }
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return;
                }
                continue;
            }
            if (first) {
                recognizer.sendMsg(1, Priority.max, false, 0);
            }
            recognizer.sendMsg(recognizer.obtainMessage(24, first ? 1 : 2, 0, data));
            first = false;
        }
    }
}
