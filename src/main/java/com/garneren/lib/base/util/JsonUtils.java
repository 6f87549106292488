package com.garneren.lib.base.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson conversions with one shared Gson.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    /**
     * typeOfT is a Class or a TypeToken's type; null or empty json gives null.
     */
    public static <T> T fromJson(String json, Type typeOfT) {
        return GSON.fromJson(json, typeOfT);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static String toJson(Object object, Type typeOfSrc) {
        return GSON.toJson(object, typeOfSrc);
    }
}
