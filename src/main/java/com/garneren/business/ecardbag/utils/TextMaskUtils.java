/*
 * Masks and shortens display text. getString hides all but the first and last characters behind
 * asterisks, and truncateToWidth cuts a string to a width where ASCII characters count one and all
 * others count two.
 */
package com.garneren.business.ecardbag.utils;

import android.text.TextUtils;

/**
 * 脱敏
 */
public class TextMaskUtils {
    /**
     * 脱敏两头显示，中间隐藏
     */
    public static String getString(String content) {
        // Null or empty input returns an empty string, not null.
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        // One character becomes "*", and two characters keep only the second, so "ab" becomes
        // "*b".
        if (content.length() == 1) {
            return "*";
        } else if (content.length() == 2) {
            return "*" + content.substring(1, content.length());
        } else {
            String str = "";
            for (int i = 0; i < content.length() - 2; i++) {
                str = str + "*";
            }

            // At most 18 asterisks are kept, so a 25-character input gives first char, 18 stars
            // and last char, 20 characters in all. Shorter inputs keep their length, so "abcd"
            // gives "a**d", since str.length() + 1 equals length - 1 and the substring is only the
            // last char.
            if (str.length() > 18) {
                str = str.substring(0, 18);
                return content.substring(0, 1) + str + content.substring(content.length() - 1, content.length());
            } else {
                return content.substring(0, 1) + str + content.substring(str.length() + 1, content.length());
            }
        }
    }

    /**
     * The running width rises on every character, so size is set at most once: where the width
     * first equals the limit, or where a wide character passes it by one, and that character is
     * kept. For example "ab中" with limit 3 reaches width 4 at index 2 and is returned whole, while
     * "abcd" with limit 2 returns "ab".
     */
    public static String truncateToWidth(String str, int maxAsciiWidth) {
        // Null or empty is returned unchanged, unlike getString.
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        int strLength = 0;
        int size = 0;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // 英文或数字段
            if (c < 128) {
                strLength++;
            } else { // 汉字
                strLength += 2;
            }
            if (maxAsciiWidth == strLength ||
                    (c >= 128 && maxAsciiWidth + 1 == strLength)) {
                size = i;
            }
        }
        if (strLength > maxAsciiWidth) {
            size++;
            return str.substring(0, size);
        }
        return str;
    }

}
