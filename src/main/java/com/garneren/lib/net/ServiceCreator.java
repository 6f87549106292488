package com.garneren.lib.net;

/*
 *  通过默认 baseUrl 对应的 ServiceFactory 创建接口实例
 */
public final class ServiceCreator {

    /**
     * Throws AssertionError if NetManager.init has not run yet.
     */
    public static <S> S createService(Class<S> serviceClass) {
        return NetManager.getInstance().getDefaultService().create(serviceClass);
    }
}
