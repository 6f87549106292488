/*
 * Turns a service interface into a dynamic proxy whose calls become route invocations against the
 * most recently resumed activity. The handler doubles as the application's activity lifecycle
 * callbacks: onActivityResumed and onActivityDestroyed maintain currentActivity, which every proxy
 * call reads. Each interface method is parsed once into a RouteMethod and cached, either on its
 * first call or, when validation is on, for all methods at create time.
 */
package com.garneren.lib.router;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RouterLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    /**
     * Shared by all proxies from this handler; entries are never removed.
     */
    private final Map<Method, RouteMethod> methodCache = new ConcurrentHashMap<>();
    private final boolean validateOnCreate;

    /**
     * Updated only while this object is registered as the Application's lifecycle callbacks;
     * otherwise it stays null.
     */
    private Activity currentActivity;

    private RouterLifecycleHandler(boolean validateOnCreate) {
        this.validateOnCreate = validateOnCreate;
    }

    public <T> T create(final Class<T> service) {
        Checks.checkNotNull(service);
        if (validateOnCreate) {
            validateMethods(service);
        }
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                new InvocationHandler() {
                    private final DefaultMethodInvoker invoker = DefaultMethodInvoker.getInstance();

                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException,
                            InstantiationException, NoSuchMethodException, InvocationTargetException {
                        // Object methods such as equals, hashCode and toString run on this
                        // InvocationHandler, not on the proxy.
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);
                        }
                        // Default interface methods run their own body through the invoker instead
                        // of being routed.
                        if (invoker.isDefault(method)) {
                            return invoker.invokeDefault(method, service, proxy, args);
                        }
                        RouteMethod routeMethod = getMethodHandler(method);
                        RouteInvocation invocation = new RouteInvocation(routeMethod, args);
                        // currentActivity is null before any resume and after the target is destroyed.
                        return invocation.proceed(currentActivity);
                    }
                });
    }

    /**
     * Builds handlers for the interface's own declared methods, not inherited ones, so a bad
     * declaration fails inside create rather than on its first call.
     */
    private void validateMethods(Class<?> service) {
        DefaultMethodInvoker invoker = DefaultMethodInvoker.getInstance();
        for (Method method : service.getDeclaredMethods()) {
            if (!invoker.isDefault(method)) {
                getMethodHandler(method);
            }
        }
    }

    /**
     * Double-checked: a lock-free lookup serves the common case, and the second lookup under the
     * lock keeps two threads from building the same RouteMethod.
     */
    private RouteMethod getMethodHandler(Method method) {
        RouteMethod routeMethod = methodCache.get(method);
        if (routeMethod != null) {
            return routeMethod;
        }
        synchronized (methodCache) {
            routeMethod = methodCache.get(method);
            if (routeMethod == null) {
                RouteMethod.RouteMethodBuilder routeMethodFactory = new RouteMethod.RouteMethodBuilder(this, method);
                routeMethod = routeMethodFactory.build();
                methodCache.put(method, routeMethod);
            }
        }
        return routeMethod;
    }

    public static final class Builder {
        private boolean validateOnCreate;

        /**
         * Builds a handler with validateOnCreate left at its default of false.
         */
        public RouterLifecycleHandler build() {
            return new RouterLifecycleHandler(validateOnCreate);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Each resume replaces the target, so the latest foreground activity wins.
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Destroying the target activity clears the target until the next resume.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }
}
