package com.garneren.lib.workspace.handler.loader;

import java.util.HashMap;
import java.util.Map;

/**
 * An event of the home pages, posted on EventBus; its type says what happened, its params carry
 * the details.
 */
public class BaseEvent {

    private final Map<String, Object> params = new HashMap<>();

    public BaseEvent() {
    }

    public BaseEvent(Map<String, ?> params) {
        if (params != null) {
            this.params.putAll(params);
        }
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
