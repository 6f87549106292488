package com.garneren.lib.base.event;

import java.util.HashMap;
import java.util.Map;

/**
 * The one EventBus message of the app: a tag saying what happened, plus string parameters.
 * Subscribers switch on getTag().
 */
public class BaseEvent {

    private final String tag;
    private final Map<String, String> params = new HashMap<>();

    public BaseEvent(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public BaseEvent put(String key, String value) {
        params.put(key, value);
        return this;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
