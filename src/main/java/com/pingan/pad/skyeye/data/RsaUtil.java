/*
 * Decrypts Base64 text with an RSA public key supplied as a Base64 X.509 string. decryptString
 * turns the text into UTF-8 bytes, and decryptBytes Base64-decodes them and runs the cipher in
 * decrypt mode. The resulting bytes are then read back as UTF-8. Checked exceptions from encoding,
 * key parsing and the cipher are passed on to the caller rather than caught.
 */
package com.pingan.pad.skyeye.data;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaUtil {
    public static final String KEY = null;

    public static final String PUBLIC_KEY = null;

    /**
     * Transformation name passed to Cipher.getInstance, decoded once from a Base64 constant when
     * the class loads.
     */
    public static final String cipherTransformation = new String(Base64.decode("", Base64.NO_WRAP));

    /** 对字符串进行解密 */
    public static String decryptString(String encryptedString, String publicKey) throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String source;
        byte[] data = encryptedString.getBytes("UTF-8");
        byte[] decryptedBytes = decryptBytes(data, publicKey);
        source = new String(decryptedBytes, "UTF-8");
        return source;
    }

    /**
     * 对由base64编码过的字节数据进行解码
     *
     * @param data base64编码过的字节数据
     * @return 解码后的字节数据
     */
    public static byte[] decryptBytes(byte[] data, String publicKeyString)
            throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] decryptedBytes;
        PublicKey publicKey = parsePublicKey(publicKeyString);
        Cipher cipher = Cipher.getInstance(cipherTransformation);
        // Decrypting with a public key recovers data that was encrypted with the matching private
        // key.
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        // The input bytes are Base64 text and must be decoded before doFinal. Malformed Base64
        // makes Base64.decode throw an unchecked IllegalArgumentException, which the throws list
        // does not cover.
        data = Base64.decode(data, Base64.DEFAULT);
        decryptedBytes = cipher.doFinal(data);
        return decryptedBytes;
    }

    /**
     * 返回公钥对象
     *
     * @param publicKeyString 公钥字符串
     * @return 公钥对象
     * @throws UnsupportedEncodingException 不支持UTF-8
     * @throws NoSuchAlgorithmException 不支持RSA
     * @throws InvalidKeySpecException 无效的公钥
     */
    public static PublicKey parsePublicKey(String publicKeyString) throws UnsupportedEncodingException,
            NoSuchAlgorithmException, InvalidKeySpecException {
        PublicKey publicKey;
        // The key string must be Base64 of a DER-encoded X.509 public key. Any other content fails
        // in generatePublic with InvalidKeySpecException.
        byte[] buffer = Base64.decode(publicKeyString.getBytes("UTF-8"), Base64.DEFAULT);
        KeySpec keySpec = new X509EncodedKeySpec(buffer);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        publicKey = keyFactory.generatePublic(keySpec);
        return publicKey;
    }
}
