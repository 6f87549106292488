/*
 * Reads a raw resource fully into a byte array.
 */
package com.garneren.business.search.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ResourceReader {

    public static byte[] readRawBytes(Context context, int id) {
        // A missing id makes openRawResource throw before the try block, so the caller sees that
        // exception.
        InputStream inputStream = context.getResources().openRawResource(id);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Reads in 1KB chunks until read returns -1.
        byte[] buffer = new byte[1024];
        try {
            int i;
            while ((i = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, i);
            }
        } catch (Exception e) {
            // On a read error, the bytes gathered so far are still returned, possibly an empty
            // array.
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
                byteArrayOutputStream.close();
            } catch (Exception e) {
            }
        }
        return byteArrayOutputStream.toByteArray();
    }
}
