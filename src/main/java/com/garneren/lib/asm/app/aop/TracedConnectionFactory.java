/*
 * Opens URL connections, with or without a proxy, and returns HTTP and HTTPS ones wrapped in
 * traced connection types. Any other connection is returned unchanged.
 */
package com.garneren.lib.asm.app.aop;

import com.garneren.lib.asm.app.connection.TracedHttpURLConnection;
import com.garneren.lib.asm.app.connection.TracedHttpsURLConnection;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

/**
 * Opens a connection and wraps an HTTP(S) one in its traced form; other schemes come back as they
 * are.
 */
public class TracedConnectionFactory {

    /**
     * Both entry points open the connection as URL would and only wrap the result.
     */
    public static URLConnection openConnection(URL url) throws IOException {
        return wrap(url.openConnection());
    }

    public static URLConnection openConnection(URL url, Proxy proxy) throws IOException {
        return wrap(url.openConnection(proxy));
    }

    private static URLConnection wrap(URLConnection connection) {
        // HttpsURLConnection extends HttpURLConnection, so this check must come first, or HTTPS
        // connections would get the plain HTTP wrapper.
        if (connection instanceof HttpsURLConnection) {
            return new TracedHttpsURLConnection((HttpsURLConnection) connection);
        }
        if (connection instanceof HttpURLConnection) {
            return new TracedHttpURLConnection((HttpURLConnection) connection);
        }
        return connection;
    }
}
