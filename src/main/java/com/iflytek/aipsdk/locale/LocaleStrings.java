/*
 * Looks up message strings by index, picking the ChineseStrings, EnglishStrings or
 * TraditionalChineseStrings table by currentLocale. currentLocale is set to Locale.CHINA at class
 * load and is not changed in this class.
 */
package com.iflytek.aipsdk.locale;

import java.util.Locale;

public class LocaleStrings {
    private static Locale currentLocale;

    static {
        currentLocale = Locale.CHINA;
    }

    public static String getString(int i) {
        String[] strArr = ChineseStrings.messages;
        if (currentLocale.equals(Locale.US)) {
            strArr = EnglishStrings.messages;
        } else if (currentLocale.equals(Locale.TRADITIONAL_CHINESE)) {
            strArr = TraditionalChineseStrings.messages;
        }
        // Out-of-range indexes fall back to entry 1 of the second table
        return (i <= 0 || i >= strArr.length) ? getStringOrEmpty(1) : strArr[i];
    }

    public static String getStringOrEmpty(int i) {
        String[] strArr = ChineseStrings.fallbackMessages;
        if (currentLocale.equals(Locale.US)) {
            strArr = EnglishStrings.fallbackMessages;
        } else if (currentLocale.equals(Locale.TRADITIONAL_CHINESE)) {
            strArr = TraditionalChineseStrings.fallbackMessages;
        }
        // Unlike getString, index 0 is valid here; any index outside the table returns "".
        return (i < 0 || i >= strArr.length) ? "" : strArr[i];
    }
}
