/*
 * Keeps one registry per scene string in a static map, created lazily on first lookup. Each
 * registry maps a type string to the ItemConverter that renders that kind of entry. register
 * ignores null converters and lets a later converter replace an earlier one for the same type,
 * which is logged.
 */
package com.garneren.lib.search;

import com.garneren.lib.search.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 *  Description: itemviewtype 和 ItemConverter 的映射
 */
public class ConverterRegistry {
    private static final Map<String, ConverterRegistry> instances = new HashMap<>();

    private Map<String, ItemConverter> converters = new HashMap<>();

    private ConverterRegistry() {
    }

    public static ConverterRegistry getInstance(String scene) {
        // An unknown scene gets a fresh empty registry that is stored, so later calls with the
        // same scene share it.
        ConverterRegistry registry = instances.get(scene);
        if (registry == null) {
            registry = new ConverterRegistry();
            instances.put(scene, registry);
        }
        return registry;
    }

    public ConverterRegistry register(String type, ItemConverter converter) {
        if (converter != null) {
            // A duplicate type is only logged. The put below still replaces the earlier converter.
            if (converters.containsKey(type)) {
                Logger.log("has contain ItemConvert");
            }
            converters.put(type, converter);
        }
        return this;
    }

    /**
     * Returns null when no converter is registered for the type.
     */
    public ItemConverter getConverter(String type) {
        return converters.get(type);
    }

    /**
     * Returns the internal map itself, so changes made through it alter this registry.
     */
    public Map<String, ItemConverter> getConverters() {
        return converters;
    }

}
