package com.garneren.lib.router;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.garneren.lib.router.annotation.ServicePath;

import java.lang.reflect.Method;

/**
 * One method of a ServiceFactory interface: the ARouter path of its @ServicePath and the provider
 * type it returns.
 */
final class RouteMethod {

    final String path;
    final Class<?> returnType;

    private RouteMethod(String path, Class<?> returnType) {
        this.path = path;
        this.returnType = returnType;
    }

    static final class RouteMethodBuilder {
        private final Method method;

        RouteMethodBuilder(RouterLifecycleHandler handler, Method method) {
            this.method = method;
        }

        /**
         * @throws IllegalArgumentException when the method has no @ServicePath or does not return
         *                                  an ARouter provider type
         */
        RouteMethod build() {
            ServicePath servicePath = method.getAnnotation(ServicePath.class);
            if (servicePath == null) {
                throw new IllegalArgumentException("@ServicePath is missing on " + method);
            }
            if (!IProvider.class.isAssignableFrom(method.getReturnType())) {
                throw new IllegalArgumentException(method + " must return an IProvider type");
            }
            return new RouteMethod(servicePath.value(), method.getReturnType());
        }
    }
}
