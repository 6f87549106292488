/*
 * Builds one Retrofit per base URL on a copy of the shared OkHttpClient with a header interceptor
 * added, converting bodies with the configured Gson and returning RxJava2 types; the returned
 * factory only creates service proxies from that Retrofit.
 */
package com.garneren.lib.net.service;

import com.garneren.lib.net.HeaderManager;
import com.garneren.lib.net.NetManager;
import com.garneren.lib.net.ServiceFactory;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 用 NetManager 的 OkHttpClient 与 Gson 为一个 baseUrl 建 Retrofit；
 * 每个请求带上 HeaderManager 的公共请求头（请求自己没有的）。
 */
public class DefaultServiceProvider implements ServiceProvider {

    private final NetManager netManager;

    public DefaultServiceProvider(NetManager netManager) {
        this.netManager = netManager;
    }

    @Override
    public ServiceFactory createFactory(String baseUrl) {
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(netManager.client.newBuilder().addInterceptor(new HeaderInterceptor()).build())
                .addConverterFactory(GsonConverterFactory.create(netManager.config.gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return new ServiceFactory() {
            @Override
            public <S> S create(Class<S> serviceClass) {
                return retrofit.create(serviceClass);
            }
        };
    }

    /**
     * Headers are read from HeaderManager on every request, so changes apply to the next call
     * without rebuilding Retrofit.
     */
    private static class HeaderInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Map<String, String> headers = HeaderManager.getInstance().getHeaders();
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();
            // Entries with a null key or value are skipped; e.g. common {token: b, lang: zh} on a
            // request already carrying token a sends token a and lang zh.
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // 请求自己带的同名头优先
                if (header.getKey() != null && header.getValue() != null
                        && request.header(header.getKey()) == null) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
            return chain.proceed(builder.build());
        }
    }
}
