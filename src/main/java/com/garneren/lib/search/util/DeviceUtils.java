/*
 * Device helpers: a device identifier cached in a static field after the first call, and a
 * dp-to-pixel conversion that rounds.
 */
package com.garneren.lib.search.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.TypedValue;

public class DeviceUtils {
    private static String deviceId = "";

    public static String getDeviceId(Context context) {

        // The cached value is returned without touching the context, so only the first call needs
        // a usable Context.
        if (!StringUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String serial = android.os.Build.SERIAL;
            // Joins ANDROID_ID and Build.SERIAL with an underscore.
            deviceId = androidId + "_" + serial;
        } catch (Exception e) {
            // On any exception the fixed fallback "device" is cached and returned on every later
            // call.
            deviceId = "device";
        }
        return deviceId;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive results. For example, 1.3dp at density
        // 1.5 gives 1.95 + 0.5 = 2.45, which becomes 2.
        return (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) + 0.5);
    }

}
