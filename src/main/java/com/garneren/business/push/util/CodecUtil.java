/*
 * String helpers for hashing, URL decoding and spotting percent-encoded text. md5 returns a
 * lowercase hex digest and falls back to the input on failure. urlDecode turns null into an empty
 * string. isEncodedPattern cuts a nine-character window at the first percent sign and passes it to
 * matchesEncodedPattern, which checks where the percent signs fall.
 */
package com.garneren.business.push.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;

public class CodecUtil {

    /**
     * Any exception is caught and the input comes back unhashed; for a null input, getBytes throws
     * NullPointerException inside the try, so null is returned.
     */
    public static String md5(String originalText) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("md5");
            digest.update(originalText.getBytes("utf-8"));
            byte messageDigest[] = digest.digest();
            return toHex(messageDigest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return originalText;
    }

    private static String toHex(byte[] bytes) {
        final char hexDigits[] = "0123456789abcdef".toCharArray();
        StringBuilder hexString = new StringBuilder(2 * bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            // High nibble first: byte 0xA5 (-91) shifts to 0xFFFFFFFA, and the mask keeps 0xA,
            // giving 'a'; the low nibble gives '5', so the output is "a5". The mask drops the sign
            // bits the shift carries in.
            hexString.append(hexDigits[(bytes[i] >> 4) & 0x0f]).append(hexDigits[bytes[i] & 0x0f]);
        }
        return hexString.toString();
    }

    /**
     * UrlDecode
     *
     * @param str 待解析的字符串
     * @return 解析后的字符床
     */
    public static String urlDecode(String str) {
        if (str == null) {
            return "";
        }

        String ret = "";
        try {
            // URLDecoder throws IllegalArgumentException on a malformed escape, and this try does
            // not catch it.
            ret = URLDecoder.decode(str, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }




    /**
     * Appends each 1-based position found after a '%', then -1. For "%e1%b2%c3" that gives 1, 4, 7
     * and -1, so only text that starts with %e and has '%' exactly at indexes 0, 3 and 6 and
     * nowhere else matches. An empty or non-%e string yields "" and false.
     */
    private static boolean matchesEncodedPattern(String temp) {
        String str = "";
        //是否以百分号开头
        if (temp.startsWith("%e") || temp.startsWith("%E")) {
            int index = 0;
            while (index != -1) {
                index = temp.indexOf("%", index);
                if (index != -1) index++;           //计算找到%的下标
                str += index;
            }
        }
        return str.equals("147-1");
    }

    /**
     * temp must be non-null. Example: "ab%e1%b2%c3x" has '%' at 2 with 10 chars remaining, so the
     * window "%e1%b2%c3" matches. With fewer than 9 chars after the '%', the whole string must
     * itself start with %e.
     */
    public static boolean isEncodedPattern(String temp) {
        String ts = temp.toLowerCase();

        int idx = ts.indexOf("%");
        String subTemp = "";

        // Takes 9 chars from the first '%' only when at least 9 remain; otherwise the whole
        // lowercased string is checked.
        if ((idx != -1) && (ts.length()-idx >= 9)) {
            subTemp = ts.substring(idx, idx + 9);
        } else {
            subTemp = ts;
        }

        return matchesEncodedPattern(subTemp);
    }
}
