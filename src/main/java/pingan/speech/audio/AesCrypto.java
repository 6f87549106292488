/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding, carrying the ciphertext as Base64 text
 * from Base642. Both methods use the same fixed IV, so text encrypted with a key decrypts only
 * with that same key. Both return null instead of throwing on any failure.
 */
package pingan.speech.audio;

import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

    public static String encrypt(String sSrc, String sKey) {
        // Null or empty input comes back unchanged, not encrypted.
        if( sSrc == null || sSrc.equals("") ){
            return sSrc;
        }
        try {
            String ivKey = "1269571569321021";
            IvParameterSpec iv = new IvParameterSpec(ivKey.getBytes());// 使用CBC模式，需要一个向量
                                                                       // iv，可增加加密算法的强度
            SecretKeySpec skeySpec = new SecretKeySpec(sKey.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            byte[] encrypted = cipher.doFinal(sSrc.getBytes("utf-8"));
            // Base642 adds a space after every 60 characters, and decode skips whitespace, so the
            // text round-trips.
            return Base642.encode(encrypted);
        } catch (Exception e) {
            Logger.e("***", Log.getStackTraceString(e));
            return null;
        }
    }

    public static String decrypt(String sSrc, String sKey) {
        if( sSrc == null || sSrc.equals("") ){
            return sSrc;
        }
        try {
            byte[] encrypted1 = Base642.decode(sSrc);// 先用base64解密
            String ivKey = "1269571569321021";
            IvParameterSpec iv = new IvParameterSpec(ivKey.getBytes());// 使用CBC模式，需要一个向量iv，可增加加密算法的强度
            SecretKeySpec skeySpec = new SecretKeySpec(sKey.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            byte[] original = cipher.doFinal(encrypted1);
            String originalString = new String(original, "utf-8");
            return originalString;
        } catch (Exception e) {
            Logger.e("***", Log.getStackTraceString(e));
            return null;
        }
    }

}
