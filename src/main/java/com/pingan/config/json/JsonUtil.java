/*
 * Parses JSON text into a model with one shared Gson instance; configJsonToModel gives null for
 * null input or unparsable JSON, and returns the text itself when no class is given.
 */
package com.pingan.config.json;

import com.google.gson.Gson;

public class JsonUtil {

    private static JsonUtil INSTANCE = new JsonUtil();
    private Gson gson;

    private JsonUtil() {
        gson = new Gson();
    }

    public static <T> T configJsonToModel(String json, Class<T> tClass) {
        if (json == null) {
            return null;
        }
        if (tClass == null) {
            return (T) json;
        }
        try {
            T config = INSTANCE.gson.fromJson(json, tClass);
            if (config != null) {
                return config;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }
}
