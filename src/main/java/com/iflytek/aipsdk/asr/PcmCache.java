package com.iflytek.aipsdk.asr;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The audio that AsrRecognizer only caches in VAD mode, oldest first, until VadTask hands it on.
 */
public class PcmCache {
    private final ConcurrentLinkedQueue<byte[]> buffers = new ConcurrentLinkedQueue<>();

    public void add(byte[] data) {
        buffers.add(data);
    }

    byte[] poll() {
        return buffers.poll();
    }
}
