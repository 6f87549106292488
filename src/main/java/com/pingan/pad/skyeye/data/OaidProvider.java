package com.pingan.pad.skyeye.data;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * The advertising id, read through Google Play services' AdvertisingIdClient when the app has
 * it (by reflection, as the SDK does not depend on it); null otherwise. The lookup blocks, so it
 * runs off the main thread (DeviceIdLogger) and its result is kept.
 */
final class OaidProvider {

    private static volatile String cachedOaid;
    private static volatile boolean looked;

    String getAdvertisingId(Context context) {
        try {
            Class<?> client = ReflectUtil.loadClass("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            Method getInfo = ReflectUtil.getMethod(client, "getAdvertisingIdInfo", Context.class);
            Object info = ReflectUtil.invokeMethod(getInfo, null, context);
            if (info == null) {
                return null;
            }
            Object id = ReflectUtil.invokeMethod(ReflectUtil.getMethod(info.getClass(), "getId"), info);
            return id == null ? null : id.toString();
        } catch (Throwable e) {
            return null;
        }
    }

    static String getOaid(Context context) {
        if (!looked && context != null) {
            cachedOaid = new OaidProvider().getAdvertisingId(context);
            looked = true;
        }
        return cachedOaid;
    }
}
