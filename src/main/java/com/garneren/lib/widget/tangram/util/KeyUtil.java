package com.garneren.lib.widget.tangram.util;

/**
 * JSON keys of the card styles are camel case: field name plus suffix, first letter lower case
 * ("icon" + "Width" gives "iconWidth", "" + "Visible" gives "visible").
 */
public class KeyUtil {

    private KeyUtil() {
    }

    public static String formatKey(String key) {
        if (key == null || key.isEmpty()) {
            return key;
        }
        return Character.toLowerCase(key.charAt(0)) + key.substring(1);
    }
}
