/*
 * Hands out proxies from one shared RouterLifecycleHandler, so all services share its method cache
 * and current activity.
 */
package com.garneren.lib.router;

/**
 * 通过它，使用接口来调用方法更加的方便
 **/

public class ServiceFactory {

    private static RouterLifecycleHandler instance = new RouterLifecycleHandler.Builder().build();

    public static <T> T createService(final Class<T> cls) {
        return instance.create(cls);
    }
}
