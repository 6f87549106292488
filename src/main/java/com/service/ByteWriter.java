package com.service;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * Writes the text fields of a report record: UTF-8 bytes, each field after a one-byte length
 * (fields are cut to 255 bytes; null is written as length 0).
 */
public final class ByteWriter {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private ByteWriter() {
    }

    public static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = toBytes(text);
        int length = Math.min(bytes.length, 0xFF);
        out.write(length);
        out.write(bytes, 0, length);
    }

    public static byte[] toBytes(String text) {
        return text == null ? new byte[0] : text.getBytes(UTF_8);
    }
}
