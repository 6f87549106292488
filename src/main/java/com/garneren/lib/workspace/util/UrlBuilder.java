package com.garneren.lib.workspace.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Builds a relative address "module/path?key=value&..." with the parameters in their map's order,
 * keys and values URL-encoded; a null value is sent empty.
 */
public final class UrlBuilder {

    private UrlBuilder() {
    }

    public static String build(String module, String path, Map<String, String> params) {
        StringBuilder url = new StringBuilder(module).append('/').append(path);
        if (params != null && !params.isEmpty()) {
            char separator = '?';
            for (Map.Entry<String, String> param : params.entrySet()) {
                url.append(separator).append(encode(param.getKey())).append('=').append(encode(param.getValue()));
                separator = '&';
            }
        }
        return url.toString();
    }

    private static String encode(String text) {
        try {
            return text == null ? "" : URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
