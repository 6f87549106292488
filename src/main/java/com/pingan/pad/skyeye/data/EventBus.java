/*
 * Singleton in-process dispatcher that routes posted objects to BaseSender listeners. register
 * reads the first type argument of a listener's generic superclass, resolves it to a Class by name
 * and files the listener under that class. post walks every registered class and calls send on
 * each listener whose class is the posted object's class or one of its supertypes. Delivery is
 * synchronous on the posting thread, and an exception from send propagates out of post.
 */
package com.pingan.pad.skyeye.data;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArraySet;

public final class EventBus {
    /**
     * With the holder idiom, class initialization builds the instance once, on the first
     * getInstance call.
     */
    private static class SingletonHolder{
        private static final EventBus INSTANCE = new EventBus();
    }
    private final ConcurrentMap<Class<?>, Set<BaseSender<?>>> listeners;

    private EventBus() {
        listeners = new ConcurrentHashMap<>();
    }

    public static Type[] getSuperTypeArguments(Object object) {
        final Class<ParameterizedType> parameterizedTypeClass = ParameterizedType.class;
        Type type = object.getClass().getGenericSuperclass();
        // Returns null when the superclass is not parameterized. For a class extending
        // BaseSender<String> it returns an array holding String.
        if (!parameterizedTypeClass.isAssignableFrom(type.getClass())) {
            return null;
        }

        return ((ParameterizedType) type).getActualTypeArguments();
    }

    public static EventBus getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static Class<?> classForType(Type type) throws ClassNotFoundException {
        String name = typeToClassName(type);
        if (name == null || name.isEmpty())
            return null;

        return Class.forName(name);
    }

    public static String typeToClassName(Type type) {
        if (type == null)
            return "";

        final String tmp = type.toString();
        // Class.toString adds the "class " prefix, which is stripped so that Class.forName accepts
        // the name.
        if (tmp.startsWith("class "))
            return tmp.substring("class ".length(), tmp.length());

        return tmp;
    }

    @SuppressWarnings("unchecked")
    public void register(Object object) {
        if (object == null)
            return;

        try {
            final Type[] types = getSuperTypeArguments(object);
            if (types == null || types.length <= 0)
                return;

            final Class<?> clz = classForType(types[0]);
            // A set is created for the key class even when the object is not a BaseSender. The
            // copy-on-write set ignores duplicates and lets post iterate while senders are being
            // added.
            Set<BaseSender<?>> senders = listeners.get(clz);
            if (senders == null) {
                senders = new CopyOnWriteArraySet<>();
                listeners.put(clz, senders);
            }

            if (object instanceof BaseSender) {
                senders.add((BaseSender<?>) object);
            }
        } catch (Exception e) {
            DebugLog.logError(e);
        }
    }

    @SuppressWarnings("unchecked")
    public void post(Object sign) {
        if (sign == null)
            return;

        for (Map.Entry<Class<?>, Set<BaseSender<?>>> entry : listeners.entrySet()) {
            if (!entry.getKey().isAssignableFrom(sign.getClass())) {
                continue;
            }

            for (BaseSender sender : entry.getValue()) {
                sender.send(sign);
            }
        }
    }
}
