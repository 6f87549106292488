/*
 * Stand-in for PluginManifest of the maker's separate plugin-board SDK (com.valvabex.pluginboard),
 * which the tree only calls: an app package's name and versions, read from JSON
 * {"name", "runVersion", "frameVersion"}.
 */
package com.valvabex.pluginboard.plugin;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PluginManifest {

    public String name;
    public String runVersion;
    public String frameVersion;

    public static PluginManifest parse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        PluginManifest manifest = new PluginManifest();
        manifest.name = object.getString("name");
        manifest.runVersion = object.optString("runVersion");
        manifest.frameVersion = object.optString("frameVersion");
        return manifest;
    }

    /**
     * The manifest of the preset package shipped as asset "name.json", or null when there is none.
     */
    public static PluginManifest load(Context context, String name) {
        try (InputStream in = context.getAssets().open(name + ".json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return parse(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
