// Stand-in for the Huawei Mobile Services SDK's HuaweiApiAvailability (com.huawei.hms.api).
package com.huawei.hms.api;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the Huawei Mobile Services SDK's HuaweiApiAvailability (not served by any registry
 * here): tells whether HMS Core, the device's Huawei services app, is installed. It checks only
 * that the app is there, not its version.
 */
public class HuaweiApiAvailability {

    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private static final String HMS_CORE_PACKAGE = "com.huawei.hwid";
    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isHuaweiMobileServicesAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(HMS_CORE_PACKAGE, 0);
            return SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return SERVICE_MISSING;
        }
    }
}
