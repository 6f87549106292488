package com.garneren.lib.workspace.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's version as the workspace requests send it. Version names are the version code's
 * digits joined by dots (code 142 is "1.4.2").
 */
public final class AppInfo {

    private AppInfo() {
    }

    /**
     * 0 when the package can't be looked up.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getVersionName(int versionCode) {
        String digits = String.valueOf(Math.abs(versionCode));
        StringBuilder name = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0) {
                name.append('.');
            }
            name.append(digits.charAt(i));
        }
        return name.toString();
    }
}
