/*
 * Remembers keys in memory so repeats can be spotted; a null key is never stored and never counts
 * as seen.
 */
package com.garneren.lib.asm.cache;

import java.util.HashSet;

public class DedupCache {
    private HashSet<String> keys = new HashSet<String>();

    protected boolean isDuplicate(String key) {
        if (key == null) return false;
        return keys.contains(key);
    }

    protected void markSeen(String key) {
        if (key == null) return;
        keys.add(key);
    }

}
