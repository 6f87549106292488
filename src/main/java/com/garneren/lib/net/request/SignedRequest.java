/*
 * Fixes timestamp and sign at construction, taking the time in milliseconds from the clock, so
 * editing data afterwards leaves the old sign in place.
 */
package com.garneren.lib.net.request;

import com.google.gson.Gson;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 带签名的支付网关请求体：{data, timestamp, sign}，
 * sign 为 data 的 JSON 文本与 timestamp 相连后的 SHA-256（十六进制小写）。
 */
public class SignedRequest<T> {

    private static final Gson GSON = new Gson();

    public T data;
    public String timestamp;
    public String sign;

    public SignedRequest(T data) {
        this.data = data;
        this.timestamp = String.valueOf(System.currentTimeMillis());
        this.sign = sha256(GSON.toJson(data) + timestamp);
    }

    private static String sha256(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = digest.digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // Masks the signed byte to 0–255 so -1 prints as ff, and %02x pads 10 to 0a,
                // giving 64 characters in all.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must offer SHA-256, so this only wraps the checked exception.
            throw new IllegalStateException(e);
        }
    }
}
