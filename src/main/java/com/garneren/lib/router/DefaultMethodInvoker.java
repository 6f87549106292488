package com.garneren.lib.router;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls the default methods of a ServiceFactory interface on its proxy, so they run their own body
 * instead of being routed.
 */
final class DefaultMethodInvoker {

    private static final DefaultMethodInvoker INSTANCE = new DefaultMethodInvoker();

    static DefaultMethodInvoker getInstance() {
        return INSTANCE;
    }

    private DefaultMethodInvoker() {
    }

    boolean isDefault(Method method) {
        return method.isDefault();
    }

    /**
     * Binds the interface's own body to the proxy through a private lookup in the interface
     * (MethodHandles.privateLookupIn, looked up by reflection since the Android API lacks it).
     */
    Object invokeDefault(Method method, Class<?> service, Object proxy, Object[] args)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> declaring = method.getDeclaringClass();
        Method privateLookupIn = MethodHandles.class.getMethod("privateLookupIn", Class.class,
                MethodHandles.Lookup.class);
        MethodHandles.Lookup lookup = (MethodHandles.Lookup) privateLookupIn.invoke(null, declaring,
                MethodHandles.lookup());
        try {
            return lookup.unreflectSpecial(method, declaring).bindTo(proxy)
                    .invokeWithArguments(args == null ? new Object[0] : args);
        } catch (Throwable e) {
            throw new InvocationTargetException(e);
        }
    }
}
