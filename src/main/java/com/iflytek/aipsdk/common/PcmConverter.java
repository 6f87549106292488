package com.iflytek.aipsdk.common;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads 16-bit PCM bytes as samples.
 */
public class PcmConverter {
    private static final PcmConverter INSTANCE = new PcmConverter();

    public static PcmConverter getInstance() {
        return INSTANCE;
    }

    /**
     * Little-endian, two bytes a sample: {0x34, 0x12} gives 0x1234. An odd last byte is left out.
     */
    public short[] toShortArray(byte[] data) {
        short[] samples = new short[data.length / 2];
        ByteBuffer.wrap(data, 0, samples.length * 2).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
        return samples;
    }
}
