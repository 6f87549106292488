/*
 * Reports whether content equals an entry of the keywords array; null or empty content gives
 * false.
 */
package com.garneren.business.ewallet.common.util;

import android.text.TextUtils;

public class KeywordMatcher {

    private static String[] keywords = new String[]{

    };

    public static  boolean contains(String content, String pwdTag) {
        if (!TextUtils.isEmpty(content)) {
            for (String s : keywords) {
                // The comparison is exact and case-sensitive, so a substring or a different case
                // does not match.
                if (content.equals(s)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }
}
