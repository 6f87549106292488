/*
 * Reflection helpers that resolve classes, declared constructors and declared methods, then call
 * them with access checks suppressed through setAccessible. Each helper logs a failure and returns
 * null instead of throwing, so calls can be chained. getConstructor and getMethod accept a null
 * class, invokeMethod accepts a null method, and newInstance catches the exception a null
 * constructor causes.
 */
package com.pingan.pad.skyeye.data;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class ReflectUtil {

    public static Class<?> loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            logError(e);
            return null;
        }
    }

    public static Object newInstance(Constructor<?> constructor, Object... objects) {
        try {
            constructor.setAccessible(true);
            return constructor.newInstance(objects);
        } catch (Throwable e) {
            logError(e);
            return null;
        }
    }

    public static Constructor getConstructor(Class<?> clazz, Class<?>... paramTypes) {
        if (clazz == null) return null;
        try {
            return clazz.getDeclaredConstructor(paramTypes);
        } catch (NoSuchMethodException e) {
            logError(e);
            return null;
        }
    }

    public static Method getMethod(Class<?> clazz, String name, Class<?>... classes) {
        if (clazz == null) return null;
        try {
            return clazz.getDeclaredMethod(name, classes);
        } catch (Throwable e) {
            logError(e);
            return null;
        }
    }

    private static void logError(Throwable e) {
        Logger.logError(e);
    }

    public static Object invokeMethod(Method method, Object instance, Object... values) {
        if (method == null) return null;
        try {
            method.setAccessible(true);
            // A null instance suits static methods. A null result means either a void method or a
            // failure, and callers cannot tell these apart.
            return method.invoke(instance, values);
        } catch (Throwable e) {
            logError(e);
            return null;
        }
    }
}
