/*
 * Lets a key count as seen for expiredTime milliseconds after its first mark, and keeps the mark
 * time both in memory and in preferences.
 */
package com.garneren.lib.asm.cache;

import android.content.SharedPreferences;

import java.util.HashMap;

public class TimedDedupCache extends DedupCache {
    private HashMap<String, Long> timestamps;
    private SharedPreferences.Editor editor;
    private long expiredTime;

    @Override
    public void markSeen(String key) {
        if (key == null) return;
        // Re-marking keeps the first time, so the window is not extended.
        if (timestamps.containsKey(key)) return;
        long now = System.currentTimeMillis();
        timestamps.put(key, now);
        editor.putLong(key, now).apply();
    }

    @Override
    public boolean isDuplicate(String key) {
        if (!timestamps.containsKey(key)) return false;
        long time = timestamps.get(key);
        // With expiredTime 60000, a key marked at time 0 is a duplicate at 30000 but is cleared at
        // 90000.
        if (time > 0 && System.currentTimeMillis() - time <= expiredTime) {
            return true;
        }
        editor.remove(key).apply();
        timestamps.remove(key);
        return false;
    }

}
