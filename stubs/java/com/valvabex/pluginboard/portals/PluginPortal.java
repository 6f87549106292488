/*
 * Stand-in for PluginPortal of the maker's separate plugin-board SDK (com.valvabex.pluginboard),
 * which the tree only calls: the shared context, HTTP client and named directories.
 */
package com.valvabex.pluginboard.portals;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

public final class PluginPortal {

    public static final String ROOT_DIR_KEY = "root_dir";

    private static final PluginPortal INSTANCE = new PluginPortal();

    private final OkHttpClient client = new OkHttpClient();
    private final Map<String, File> paths = new HashMap<>();
    private Context context;

    private PluginPortal() {
    }

    public static PluginPortal getInstance() {
        return INSTANCE;
    }

    void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public void putPath(String key, File dir) {
        paths.put(key, dir);
    }

    public File getPath(String key) {
        return paths.get(key);
    }
}
