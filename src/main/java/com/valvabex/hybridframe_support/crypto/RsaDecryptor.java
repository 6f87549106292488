/*
 * Decrypts RSA ciphertext with a PKCS#8 private key kept in a field. The constructor calls
 * loadPrivateKey and only prints any exception, so the key can remain null. loadPrivateKey
 * Base64-decodes the text and builds the key through KeyFactory. decryptHex turns hex text into
 * bytes, decrypts them block by block with the stored key, and maps every thrown failure to an
 * empty string.
 */
package com.valvabex.hybridframe_support.crypto;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaDecryptor {
	/**
	 * Stays null until loadPrivateKey succeeds; decrypt rejects a null key.
	 */
	private RSAPrivateKey privateKey;
	
	public RsaDecryptor() {
		try {
			loadPrivateKey("");
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}
	}
	
	public RSAPrivateKey getPrivateKey() {
		return privateKey;
	}

	/**
	 * Checked key errors are rethrown as plain Exception; a null argument fails inside
	 * base64Decode, and the catch below maps that NullPointerException to its own message.
	 */
	public void loadPrivateKey(String privateKeyBase64) throws Exception {
		try {
			byte[] buffer = RsaDecryptor.base64Decode(privateKeyBase64);
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(buffer);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			privateKey = (RSAPrivateKey) keyFactory.generatePrivate(keySpec);
		} catch (NoSuchAlgorithmException e) {
			throw new Exception("");
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
			throw new Exception("");
		} catch (NullPointerException e) {
			throw new Exception("私钥数据为空");
		}
	}
	
	/**
	 * 解密
	 * 
	 * @param privateKey 解密密钥
	 * @param encryptedData 待解密的数据
	 * @return 返回二进制数据
	 */
	@SuppressLint("GetInstance")
	public byte[] decrypt(RSAPrivateKey privateKey, byte[] encryptedData) throws Exception {
		if (privateKey == null) {
			throw new Exception("解密私钥为空, 请设");
		}
		Cipher cipher;
		try {
			cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, privateKey);
			int inputLen = encryptedData.length;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int blockSize = cipher.getBlockSize(); // 获得块大小,RSA2048为256
			if (blockSize <= 0) {
				// Falls back to 256 when the provider reports no block size.
				blockSize = 256;
			}
			int offSet = 0;
			byte[] cache;
			int i = 0;
			// 对数据分段解密，直至处理完所有数据
			int diff;
			// Each doFinal decrypts one independent RSA block, and the outputs are concatenated.
			// For example, 600 bytes with blockSize 256 are split at offsets 0, 256 and 512 into
			// lengths 256, 256 and 88.
			while ((diff = inputLen - offSet) > 0) {
				if (diff > blockSize) {
					cache = cipher.doFinal(encryptedData, offSet, blockSize);
				} else {
					cache = cipher.doFinal(encryptedData, offSet, inputLen - offSet);
				}
				out.write(cache, 0, cache.length);
				i++;
				offSet = i * blockSize;
			}
			byte[] decryptedData = out.toByteArray();
			out.close();
			return decryptedData;
		} catch (NoSuchAlgorithmException e) {
			throw new Exception("无此解密算法");
		} catch (NoSuchPaddingException e) {
			// Unlike the other failures, a missing padding scheme returns null instead of
			// throwing.
			e.printStackTrace();
			return null;
		} catch (InvalidKeyException e) {
			throw new Exception("");
		} catch (IllegalBlockSizeException e) {
			throw new Exception("密文长度非法");
		} catch (BadPaddingException e) {
			throw new Exception("密文数据已损");
		}
	}
	
	
	private static final char[] HEX_DIGITS = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	
	private static byte hexDigitValue(char c) {
		// Character.digit returns -1 for a non-hex character, which then becomes (byte) -1.
		return (byte) Character.digit(c, 16);
	}

	/**
	 * 16进制字符串表示的二进制数据转为byte数组
	 * @param hexString 16进制字符串表示的二进制数据
	 * @return byte[] 原始二进制数据
	 */
	public static byte[] hexToBytes(String hexString) {
		// Two characters form each byte, so an odd trailing character is dropped; for example
		// "0aff1" gives {0x0a, (byte)0xff}.
		int k = hexString.length() >> 1;
		byte[] bytes = new byte[k];
		char[] chars = hexString.toCharArray();
		for (int i = 0; i < k; i++) {
			bytes[i] = (byte) ((hexDigitValue(chars[i << 1]) << 4) | hexDigitValue(chars[(i << 1) + 1]));
		}
		return bytes;
	}

	/**
	 * 解密
	 * 
	 * @param encryptedDataHexString 待解密的16进制数据
	 * @return 解密后的字符串，失败时返回空字符串
	 */
	public String decryptHex(String encryptedDataHexString) {
		byte[] encryptedData = RsaDecryptor.hexToBytes(encryptedDataHexString);
		byte[] decryptedData;
		try {
			decryptedData = decrypt(getPrivateKey(), encryptedData);
		} catch (Exception e) {
			e.printStackTrace();
			// Any decryption failure is reported only through the stack trace and an empty result.
			return "";
		}
		// Decodes the bytes with the platform default charset.
		return new String(decryptedData);
	}
	
	/**
	 * Base64解码字符串
	 */
	public static byte[] base64Decode(String data) {
		// Uses the default charset for getBytes and Base64.DEFAULT flags, which accept line breaks
		// in the input.
		return android.util.Base64.decode(data.getBytes(), Base64.DEFAULT);
	}
}
