/*
 * Lazily creates one shared Config per process from the first non-null Context. It opens a private
 * SharedPreferences store and records whether the app's manifest requests a location permission.
 * getInstance is the entry point and delegates to the synchronized initInstance, which also
 * prepares the library directory and SdkEnvironment. hasGpsPermission is static and works without
 * an instance.
 */
package com.iflytek.aipsdk.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.iflytek.aipsdk.util.FileUtil;
import com.iflytek.log.DebugLogger;

public class Config {
    /**
     * Stays null until getInstance is called with a non-null Context.
     */
    public static Config instance = null;
    private Context context = null;
    /**
     * Captured once in the constructor, so later permission changes are not reflected here.
     */
    private boolean gpsPermitted = true;
    private long lastCheckTime = 0;
    private SharedPreferences prefs = null;

    private Config(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("com.iflytek.msc", Context.MODE_PRIVATE);
        this.gpsPermitted = hasGpsPermission(context);
    }

    private static synchronized Config initInstance(Context context) {
        if (instance == null) {
            instance = new Config(context);
        }
        FileUtil.getMsclibDir(context);
        SdkEnvironment.init(context);
        return instance;
    }

    public static Config getInstance(Context context) {
        // A null Context before the first initialization leaves instance null, so the caller gets
        // null back.
        if (instance == null && context != null) {
            initInstance(context);
        }
        return instance;
    }

    public static boolean hasGpsPermission(Context context) {
        try {
            if (!LogConfig.isLogEnabled()) {
                return false;
            }
            if (context == null) {
                return false;
            }
            // If the app requests no permissions the array
            // is null; the resulting exception is caught and false returned.
            String[] permissions = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            // Scans the permissions the package declares as requested, not runtime grants; the
            // match ignores case and returns on the first fine or coarse location entry.
            for (int i = 0; i < permissions.length; i++) {
                if ("android.permission.ACCESS_FINE_LOCATION".equalsIgnoreCase(permissions[i]) || "android.permission.ACCESS_COARSE_LOCATION".equalsIgnoreCase(permissions[i])) {
                    return true;
                }
            }
        } catch (Exception e) {
            DebugLogger.error("AIPSDK", "[" + Thread.currentThread().getName() + "][Config][hasGPSPermission] [Line " + Thread.currentThread().getStackTrace()[2].getLineNumber() + "] e:" + e.getMessage());
        }
        return false;
    }
}
