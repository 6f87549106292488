package com.garneren.lib.reportdata.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.garneren.lib.base.AppProxy;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device fields of a report, read once when the class loads (the app context comes from
 * AppProxy; without it the app version and screen stay empty).
 */
public class DeviceUtils {

    public static String APP_VERSION = "";
    public static String DEVICE_NAME = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
    public static String OPERATING_SYSTEM = "Android " + android.os.Build.VERSION.RELEASE;
    public static String SCREEN_RESOLUTION = "";

    static {
        Context context = AppProxy.getInstance().getContext();
        if (context != null) {
            try {
                APP_VERSION = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception ignored) {
                // stays empty
            }
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            SCREEN_RESOLUTION = metrics.widthPixels + "*" + metrics.heightPixels;
        }
    }

    /** The MAC address of wlan0 as "aa:bb:..", or "" when it can't be read. */
    public static String getMacAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : mac) {
                    if (builder.length() > 0) {
                        builder.append(':');
                    }
                    builder.append(String.format("%02x", b));
                }
                return builder.toString();
            }
        } catch (Exception ignored) {
            // no interfaces to read
        }
        return "";
    }
}
