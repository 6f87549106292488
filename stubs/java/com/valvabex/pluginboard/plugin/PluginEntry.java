/*
 * Stand-in for PluginEntry of the maker's separate plugin-board SDK (com.valvabex.pluginboard),
 * which the tree only calls: an installed app package. install() records it in the installed-app
 * list that HybridAppManager.loadInstalledApps reads back.
 */
package com.valvabex.pluginboard.plugin;

import android.content.Context;
import android.content.SharedPreferences;

import com.valvabex.hybridframe.util.HybridUtils;
import com.valvabex.pluginboard.portals.PluginPortal;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginEntry {

    public final String name;
    public final String frameVersion;
    public final String runVersion;

    public PluginEntry(String name, String frameVersion, String runVersion) {
        this.name = name;
        this.frameVersion = frameVersion;
        this.runVersion = runVersion;
    }

    public void install() {
        SharedPreferences preferences = PluginPortal.getInstance().getContext()
                .getSharedPreferences("spile_board_preferences", Context.MODE_PRIVATE);
        String key = HybridUtils.getStorageKey(false);
        try {
            JSONObject installed = new JSONObject(preferences.getString(key, "{}"));
            installed.put(name, new JSONObject().put("runVersion", runVersion).put("frameVersion", frameVersion));
            preferences.edit().putString(key, installed.toString()).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return name + "[" + runVersion + "]";
    }
}
