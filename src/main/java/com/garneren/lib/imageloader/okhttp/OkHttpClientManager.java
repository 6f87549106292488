package com.garneren.lib.imageloader.okhttp;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import okhttp3.OkHttpClient;

class OkHttpClientManager {

    private OkHttpClientManager() {
    }

    public static OkHttpClient.Builder buildClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // default trust managers and hostname verification
            sslContext.init(null, null, new SecureRandom());
            // Connect and write timeouts get 10 seconds and the read timeout 30. If the TLS context
            // cannot be obtained or initialised, none of these are set and the builder is returned
            // with its defaults.
            builder.connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .sslSocketFactory(sslContext.getSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return builder;
    }
}
