/*
 * Reads and writes values in Android shared preferences, storing each put value as a string passed
 * through StringCipher.encrypt and decrypting it on read. Every public method returns the caller's
 * default, or does nothing, when the context is null or any Throwable is thrown, so callers get no
 * exception from it. Numeric puts store the decimal text of the number. The numeric getters first
 * look for such an encrypted string under the given key and, only when none exists, fall back to a
 * native int or long stored under the decrypted form of the key. The secure variants encrypt the
 * key itself before passing it to the shared lookup and write paths.
 */
package com.pingan.pad.skyeye.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

public class PreferenceStore {

    /**
     * Reads from the app's default preference file rather than a named one, and returns the stored
     * value without decrypting it, unlike the other getters.
     */
    public static String getDefaultPrefsString(Context context, String key, String defaultValue) {
        if (context == null) return defaultValue;
        try {
            return PreferenceManager.getDefaultSharedPreferences(context).getString(key,
                    defaultValue);
        } catch (Throwable ignore) {
            return defaultValue;
        }
    }

    /**
     * Looks up the key as given and decrypts any hit before returning it. On a miss the key itself
     * is decrypted, and the raw value stored under that key is returned without decryption. This
     * lets plain-text entries kept under the decrypted key still be read. Returns null for a null
     * store or key, or when decryption or lookup throws.
     */
    private static String getEncodedString(SharedPreferences sp, String key) {
        if (sp == null || key == null) return null;
        try {
            String value = sp.getString(key, null);
            if (value != null) {
                return StringCipher.decrypt(value);
            }
            String tempKey = StringCipher.decrypt(key);
            value = sp.getString(tempKey, null);
            if (value == null) {
                value = sp.getString("" + tempKey, null);
            }
            if (value == null) {
                value = sp.getString("" + tempKey, null);
            }
            return value;
        } catch (Throwable e) {
            Logger.logError(e);
            return null;
        }
    }

    /**
     * Stores the int as its decimal string before encryption, for example 42 becomes "42". It is
     * therefore read back through getInt's string path, not through SharedPreferences.getInt.
     */
    public static void putInt(Context context, String fileKey, String key, int value) {
        if (context == null) return;
        try {
            Editor editor = context.getSharedPreferences(fileKey, Context.MODE_PRIVATE).edit();
            putEncodedString(editor, key, "" + value);
            // apply() writes asynchronously; without a call to it the edit would be discarded.
            editor.apply();
        } catch (Throwable ignore) {
        }
    }

    public static void putLong(Context context, String fileKey, String key, long value) {
        if (context == null) return;
        try {
            Editor editor = context.getSharedPreferences(fileKey, Context.MODE_PRIVATE).edit();
            putEncodedString(editor, key, "" + value);
            editor.apply();
        } catch (Throwable ignore) {
        }
    }

    public static void putString(Context context, String fileKey, String key, String value) {
        if (context == null) return;
        try {
            Editor editor = context.getSharedPreferences(fileKey, Context.MODE_PRIVATE).edit();
            putEncodedString(editor, key, value);
            editor.apply();
        } catch (Throwable ignore) {
        }
    }

    /**
     * A null key is skipped silently. An encryption failure is logged and leaves nothing put for
     * this key, while the caller still applies the editor.
     */
    private static void putEncodedString(Editor editor, String key, String value) {
        if (editor == null || key == null) return;
        try {
            editor.putString(key, StringCipher.encrypt(value));
        } catch (Throwable e) {
            Logger.logError(e);
        }
    }

    public static int getInt(Context context, String fileKey, String key, int defaultValue) {
        if (context == null) return defaultValue;
        // A blank key returns the default before any storage is opened.
        if (DataHelper.isBlank(key)) return defaultValue;
        try {
            SharedPreferences sp = context.getSharedPreferences(fileKey, Context.MODE_PRIVATE);
            String value = sp.getString(key, null);
            // Encrypted-string path: a value that decrypts to blank yields the default.
            // Non-numeric text makes parseInt throw, and the catch turns that into the default
            // too.
            if (value != null) {
                value = StringCipher.decrypt(value);
                if (DataHelper.isBlank(value)) return defaultValue;
                return Integer.parseInt(value);
            }
            // Fallback for entries written natively with putInt under the decrypted key. A stored
            // int equal to defaultValue cannot be told apart from a missing entry.
            String tempKey = StringCipher.decrypt(key);
            int v = sp.getInt(tempKey, defaultValue);
            if (v == defaultValue) {
                v = sp.getInt("" + tempKey, defaultValue);
            }
            if (v == defaultValue) {
                v = sp.getInt("" + tempKey, defaultValue);
            }
            return v;
        } catch (Throwable ex) {
            return defaultValue;
        }
    }

    /**
     * Works like getInt for long values, except that the key is not checked for blankness before
     * the lookup.
     */
    public static long getLong(Context context, String fileKey, String key, long defaultValue) {
        if (context == null) return defaultValue;
        try {
            SharedPreferences sp = context.getSharedPreferences(fileKey, Context.MODE_PRIVATE);
            String value = sp.getString(key, null);
            if (value != null) {
                value = StringCipher.decrypt(value);
                if (DataHelper.isBlank(value)) return defaultValue;
                return Long.parseLong(value);
            }
            String tempKey = StringCipher.decrypt(key);
            long v = sp.getLong(tempKey, defaultValue);
            if (v == defaultValue) {
                v = sp.getLong("" + tempKey, defaultValue);
            }
            if (v == defaultValue) {
                v = sp.getLong("" + tempKey, defaultValue);
            }
            return v;
        } catch (Throwable ex) {
            return defaultValue;
        }
    }

    /**
     * Uses a fixed preference file name and encrypts the key before lookup, so it finds the entry
     * putSecureString wrote under the same plain key. A blank result is treated as missing.
     */
    public static String getSecureString(Context context, String key, String defaultValue) {
        if (context == null) return defaultValue;
        try {
            SharedPreferences sp = context.getSharedPreferences("", Context.MODE_PRIVATE);
            String value = getEncodedString(sp, StringCipher.encrypt(key));
            if (DataHelper.isBlank(value)) return defaultValue;
            return value;
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    /**
     * Like getSecureString, but with a file chosen by the caller and the key used as given,
     * unencrypted.
     */
    public static String getStringInFile(Context context, String fileName, String key,
            String defaultValue) {
        if (context == null) return defaultValue;
        try {
            SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
            String value = getEncodedString(sp, key);
            if (DataHelper.isBlank(value)) return defaultValue;
            return value;
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    /**
     * Counterpart of getSecureString: both key and value end up encrypted, the key here and the
     * value in putEncodedString.
     */
    public static void putSecureString(Context context, String key, String value) {
        if (context == null) return;
        try {
            Editor editor = context.getSharedPreferences("", Context.MODE_PRIVATE).edit();
            key = StringCipher.encrypt(key);
            putEncodedString(editor, key, value);
            editor.apply();
        } catch (Throwable ignore) {
        }
    }
}
