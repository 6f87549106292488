package com.pingan.pad.skyeye.data;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The SDK's HTTP calls on HttpURLConnection: the config fetch (GET) and the data upload (POST).
 */
final class HttpClient {

    /** The status of a request that failed before any answer came back. */
    static final int FAILED = 600;

    private static final int TIMEOUT_MS = 30000;

    private HttpClient() {
    }

    static final class HttpResponse {
        int statusCode;
        String responseMsg;

        HttpResponse(int statusCode, String responseMsg) {
            this.statusCode = statusCode;
            this.responseMsg = responseMsg;
        }
    }

    /** The body of a successful GET, else null. */
    static String fetch(String url, boolean useCaches) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(useCaches);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return read(connection.getInputStream());
        } catch (Throwable e) {
            DebugLog.logError(e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Posts body to url (contentType, or application/octet-stream without one) and gives the
     * status and body of the answer; FAILED with the error's text when nothing came back. host and
     * appKey name the collector in the log.
     */
    static HttpResponse post(Context context, String host, String appKey, String url, String contentType,
                             byte[] body) {
        DebugLog.log("POST to " + host + " for " + appKey);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType == null ? "application/octet-stream" : contentType);
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            return new HttpResponse(code, in == null ? "" : read(in));
        } catch (Throwable e) {
            DebugLog.logError(e);
            return new HttpResponse(FAILED, String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
