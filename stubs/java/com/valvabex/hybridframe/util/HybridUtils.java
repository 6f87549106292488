/*
 * Stand-in for HybridUtils of the maker's separate hybrid-frame SDK (com.valvabex.hybridframe), which
 * the tree only calls: the preference key of the installed-app list and the version comparison.
 */
package com.valvabex.hybridframe.util;

import android.text.TextUtils;

public final class HybridUtils {

    private HybridUtils() {
    }

    /**
     * Key under which the installed apps are kept as JSON {name: {runVersion, frameVersion}};
     * the debug list is kept apart from the release one.
     */
    public static String getStorageKey(boolean debug) {
        return debug ? "installed_plugins_debug" : "installed_plugins";
    }

    /**
     * True when the offered version differs from the installed one.
     */
    public static boolean isVersionChanged(String newVersion, String oldVersion) {
        return !TextUtils.equals(newVersion, oldVersion);
    }
}
