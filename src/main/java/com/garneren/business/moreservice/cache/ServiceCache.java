/*
 * Process-wide cache that turns a Serializable into Java-serialization bytes, stores them as
 * Base64 text in the private "more_service_cache" preferences, and reads them back the same way.
 * get must be called first to obtain the instance; put and getAsObject then share that one
 * preferences store.
 */
package com.garneren.business.moreservice.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 服务列表的本地缓存：按键存取可序列化对象，存在应用的私有存储中，重启后仍在。
 */
public class ServiceCache {

    private static ServiceCache instance;

    private final SharedPreferences store;

    private ServiceCache(Context context) {
        store = context.getApplicationContext().getSharedPreferences("more_service_cache", Context.MODE_PRIVATE);
    }

    /**
     * Keeps the instance while the application context returns the same preferences object it
     * wraps, and builds a new one otherwise.
     */
    public static synchronized ServiceCache get(Context context) {
        if (instance == null || instance.store != context.getApplicationContext()
                .getSharedPreferences("more_service_cache", Context.MODE_PRIVATE)) {
            instance = new ServiceCache(context);
        }
        return instance;
    }

    public void put(String key, Serializable value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            // apply writes to disk in the background. If serialization fails, nothing is stored
            // and the previous value under the key stays.
            store.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return the object stored under key, or null when there is none or it cannot be read back
     */
    public Object getAsObject(String key) {
        String text = store.getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            // Decodes with the same NO_WRAP flag that put used, then deserializes.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }
}
