/*
 * Holds the settings that NetManager reads once, in its constructor: base URL, Gson, debug flag,
 * context, headers, TLS parts and an extra interceptor. Builder collects values, and build()
 * rejects a null context or a null or zero-length base URL. The resulting fields are public and
 * mutable, so any change has to happen before NetManager.init reads them.
 */
package com.garneren.lib.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;

/**
 * 网络请求配置项，通过new {@link Builder#Builder(Context)} 来构造，支持的可选项有：
 * {@link Builder#debug(boolean)} 用于输出请求日志等，默认为false
 * {@link Builder#baseUrl(String)} 通用请求接口url，必填
 * {@link Builder#gson(Gson)} 用于请求以及返回的解析，若不定义使用默认gson
 * {@link Builder#headers(Map)} 用于添加公共请求头
 */
public final class NetConfig {

    public String baseUrl;
    public Gson gson;
    public boolean debug;
    public Context context;
    public Map<String, String> headers;
    /**
     * sslContext, trustManager, hostnameVerifier and interceptor have no Builder setter and stay
     * null unless they are assigned on the built object. NetManager applies custom TLS only when
     * all three TLS fields are non-null.
     */
    public SSLContext sslContext;
    public X509TrustManager trustManager;
    public HostnameVerifier hostnameVerifier;
    public Interceptor interceptor;

    /**
     * Headers are kept by reference. The fields stay public and mutable: NetManager fills in gson
     * afterwards when it is null.
     */
    private NetConfig(Builder builder) {
        this.baseUrl = builder.baseUrl;
        this.gson = builder.gson;
        this.debug = builder.debug;
        this.headers = builder.headers;
        this.sslContext = builder.sslContext;
        this.trustManager = builder.trustManager;
        this.hostnameVerifier = builder.hostnameVerifier;
        this.context = builder.context;
        this.interceptor = builder.interceptor;
    }

    public static class Builder {

        private String baseUrl;
        /**
         * Final and set only by the constructor; build() throws IllegalArgumentException if it is
         * null.
         */
        final Context context;
        private Gson gson;
        private boolean debug = false;
        private Map<String, String> headers;
        private SSLContext sslContext;
        private X509TrustManager trustManager;
        private HostnameVerifier hostnameVerifier;
        private Interceptor interceptor;

        public Builder(Context context){
            this.context = context;
        }


        /**
         * 用于请求接口等时，使用的请求url
         */
        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder gson(Gson gson) {
            this.gson = gson;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * 设置公共请求头
         */
        public Builder headers(Map<String, String> headers) {
            // The map is stored by reference, so changes the caller makes before NetManager.init
            // reach HeaderManager's merged headers.
            this.headers = headers;
            return this;
        }

        public NetConfig build() {
            if (context == null) {
                throw new IllegalArgumentException("context 不能为空");
            }
            // TextUtils.isEmpty rejects both null and zero-length input.
            if (TextUtils.isEmpty(baseUrl)) {
                throw new IllegalArgumentException("baseUrl 不能为空");
            }
            return new NetConfig(this);
        }
    }
}
