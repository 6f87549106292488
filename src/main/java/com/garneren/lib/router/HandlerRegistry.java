package com.garneren.lib.router;

import java.util.HashMap;
import java.util.Map;

/**
 * Route handlers by key ("httpKeyId", "eventKeyId", "defaultKeyId", or the host of an smt:// URL).
 * A later register under the same key replaces the earlier handler.
 */
public class HandlerRegistry {

    private static final HandlerRegistry INSTANCE = new HandlerRegistry();

    private final Map<String, RouteHandler> handlers = new HashMap<>();

    public static HandlerRegistry getInstance() {
        return INSTANCE;
    }

    private HandlerRegistry() {
    }

    public synchronized void register(String key, RouteHandler handler) {
        handlers.put(key, handler);
    }

    /**
     * @return the handler registered under key, or null
     */
    public synchronized RouteHandler get(String key) {
        return key == null ? null : handlers.get(key);
    }
}
