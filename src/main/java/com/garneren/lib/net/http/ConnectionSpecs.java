/*
 * Gives OkHttp the connection specs to use: modern and compatible TLS, plus cleartext so that
 * plain http URLs are accepted.
 */
package com.garneren.lib.net.http;

import java.util.Arrays;
import java.util.List;

import okhttp3.ConnectionSpec;

/**
 * 连接规格：TLS（新、兼容）与明文 http
 */
public final class ConnectionSpecs {

    private ConnectionSpecs() {
    }

    public static List<ConnectionSpec> defaultSpecs() {
        return Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.COMPATIBLE_TLS, ConnectionSpec.CLEARTEXT);
    }
}
