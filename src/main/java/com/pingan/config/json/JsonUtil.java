package com.pingan.config.json;

import com.google.gson.e;

/**
 * All conversions share a single instance created at class load.
 */
public class JsonUtil {

    private static JsonUtil INSTANCE = new JsonUtil();
    private e gson;

    private JsonUtil() {
        gson = new e();
    }

    /**
     * Returns null for null input or when parsing fails or produces null, so callers cannot tell
     * these cases apart.
     */
    public static <T> T configJsonToModel(String json, Class<T> tClass) {
        if (json == null) {
            return null;
        }
        if (tClass == null) {
            // With no target class, the raw JSON string is returned unchecked as T.
            return (T) json;
        }
        try {
            T config = INSTANCE.gson.e(json, tClass);
            if (config != null) {
                return config;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }
}
