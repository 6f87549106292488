/*
 * Turns strings into Base64 text and back. encrypt passes the UTF-8 bytes through xorBytes with a
 * fixed key and then Base64-encodes them; decrypt decodes first and then applies the same xorBytes
 * step. Blank input is returned unchanged.
 */
package com.pingan.pad.skyeye.data;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class StringCipher {

    /**
     * Decoded once at class load. Flag 2 is Base64.NO_WRAP.
     */
    private final static String cipherKey =new String(Base64.decode("YTEyMzQ1Njc4OTA=",2));

    public static String encrypt(String value) throws UnsupportedEncodingException {
        if (DataHelper.isBlank(value))
            return value;
        // NO_WRAP keeps the output on one line, with no line breaks added.
        return Base64.encodeToString(DataHelper.xorBytes(value.getBytes("UTF-8"), cipherKey),2);
    }

    public static String decrypt(String value) throws UnsupportedEncodingException {
        if (DataHelper.isBlank(value))
            return value;
        byte[] bytes = DataHelper.xorBytes(Base64.decode(value,2), cipherKey);
        return new String(bytes, "UTF-8");
    }
}
