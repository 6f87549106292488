/*
 * Offers typed get and put over one private SharedPreferences file named at construction. Reads
 * fall back to the given default, and each put writes one key asynchronously with apply.
 */
package pingan.speech.audio;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file of the speech SDK (SdkInitializer keeps its config in "initSDKSP").
 */
public class PreferenceStore {
    private final SharedPreferences preferences;

    public PreferenceStore(String name, Context context) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int get(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    /**
     * A key stored with another type, e.g. put as int and read as long, makes SharedPreferences
     * throw ClassCastException.
     */
    public long get(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public String get(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
