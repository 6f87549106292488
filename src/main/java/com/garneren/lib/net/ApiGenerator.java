package com.garneren.lib.net;

import com.garneren.lib.base.AppProxy;

/**
 * 创建接口实例：默认以 AppProxy 的 baseUrl 为根地址，也可指定根地址。
 * 同一根地址的 ServiceFactory 由 NetManager 缓存。
 */
public final class ApiGenerator {

    private ApiGenerator() {
    }

    public static <T> T createApi(Class<T> apiClass) {
        return createApi(AppProxy.getInstance().getBaseUrl(), apiClass);
    }

    public static <T> T createApi(String baseUrl, Class<T> apiClass) {
        return NetManager.getInstance().getService(baseUrl).create(apiClass);
    }
}
