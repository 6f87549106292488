/*
 * Encrypts one text value with a text key into Base64 text. Because the key is hashed first, a key
 * of any length yields a 32-byte key, so AES runs with a 256-bit key.
 */
package com.garneren.lib.encrypt;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 敏感字段（卡号、手机号、姓名、证件号）加密：AES/ECB/PKCS5Padding，
 * 密钥为 key 的 SHA-256，结果 Base64（无换行）。
 */
public final class EncryptUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private EncryptUtils() {
    }

    public static String encrypt(String plain, String key) {
        // Null input gives null rather than an exception.
        if (plain == null) {
            return null;
        }
        try {
            byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(UTF_8));
            // ECB takes no IV, so the same text and key give the same output on every call.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            // PKCS5 padding rounds up to whole 16-byte blocks: an 11-character phone number
            // becomes 16 cipher bytes and 24 Base64 characters; 16 input bytes become 32 cipher
            // bytes and 44 characters.
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Algorithm and key failures become an unchecked exception, so callers need no try
            // block.
            throw new IllegalStateException("encrypt failed", e);
        }
    }
}
