/*
 * Process-wide store for request headers, created lazily on the first getInstance through the
 * holder class. addHeaders merges into one live map and returns it. getHeaders gives that same map
 * to any registered listener and then returns it, so edits the listener makes show up in the
 * result. The maps are plain HashMaps.
 */
package com.garneren.lib.net;

import java.util.HashMap;
import java.util.Map;

/**
 * header管理器，用于管理公共headers
 */
public class HeaderManager {

    public interface HeaderListener {
        void onHeadersReady(Map<String, String> headers);
    }

    private static class SingletonHolder {
        private static final HeaderManager INSTANCE = new HeaderManager();
    }

    private final Map<String, String> commonHeaders;
    private final Map<String, String> extraHeaders;
    private HeaderListener listener;

    public static HeaderManager getInstance(){
        return SingletonHolder.INSTANCE;
    }

    private HeaderManager(){
        commonHeaders = new HashMap<>();
        extraHeaders = new HashMap<>();
    }

    public Map<String, String> getCommonHeaders(){
        return commonHeaders;
    }

    /**
     * putAll overwrites keys that already exist, so the value added last wins. A null map passed
     * in makes putAll throw.
     */
    public Map<String, String> addHeaders(Map<String, String> headers){
        extraHeaders.putAll(headers);
        return extraHeaders;
    }

    public void setListener(HeaderListener listener){
        this.listener = listener;
    }

    /**
     * When no listener is set, the map is returned as is. When one is set, it receives the live
     * map, not a copy.
     */
    public Map<String, String> getHeaders(){
        if (listener != null) {
            listener.onHeadersReady(extraHeaders);
        }
        return extraHeaders;
    }

}
