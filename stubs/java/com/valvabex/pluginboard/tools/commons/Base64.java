/*
 * Stand-in for the Base64 helper of the maker's separate plugin-board SDK
 * (com.valvabex.pluginboard.tools.commons), which the tree only calls; done with android.util.Base64.
 */
package com.valvabex.pluginboard.tools.commons;

public final class Base64 {

    private Base64() {
    }

    public static byte[] decodeBase64(String text) {
        return text == null ? null : android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }

    public static String encodeBase64String(byte[] bytes) {
        return bytes == null ? null : android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
    }
}
