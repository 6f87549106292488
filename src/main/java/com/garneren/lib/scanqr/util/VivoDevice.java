/*
 * Reports whether the device manufacturer is "vivo", ignoring case.
 */
package com.garneren.lib.scanqr.util;

import android.os.Build;

/**
 * 类描述：vivo辅助类
 */
public class VivoDevice {
    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
