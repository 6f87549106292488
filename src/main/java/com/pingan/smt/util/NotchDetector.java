/*
 * Decides whether the device screen has a notch. A model-name match comes first. On Android P and
 * later, the display cutout from the activity's root window insets decides. On Android 8.1, a
 * ROM-specific probe chosen by ROM detection decides. Each probe uses reflection or a package
 * manager feature and reports false on failure, and other devices below 8.1 get false.
 */
package com.pingan.smt.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.garneren.lib.pay.common.util.RomUtils;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 判断手机屏幕是否有刘海
 */
public class NotchDetector {

    /**
     * Removes every whitespace character, not only the ends, so a model such as "A B " compares as
     * "AB"; a null model becomes empty so the equals check below cannot fail.
     */
    private static String getModel() {
        String model = Build.MODEL;
        if (model != null) {
            model = model.trim().replaceAll("\\s*", "");
        } else {
            model = "";
        }
        return model;
    }

    public static boolean isNotch(Activity activity) {
        String model = getModel();
        Log.d("NotchTag", "当前手机型号：" + model);

        //M1852 需要特殊处理
        if ("M1852".equals(model)) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Root window insets are null until the decor view is attached to a window, so
                // calling this earlier gives false on these versions.
                WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
                if (windowInsets != null) {
                    DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                    //有刘海时 boundingRects 不为空
                    if (displayCutout != null) {
                        List<Rect> boundingRects = displayCutout.getBoundingRects();
                        // A cutout object with no bounding rectangles counts as no notch.
                        if (boundingRects != null && boundingRects.size() > 0) {
                            return true;
                        }
                    }
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            // A ROM not matched by any branch falls through to false.
            if (RomUtils.isRom("MIUI")) {//小米
                return hasMiuiNotch();
            } else if (RomUtils.isRom("EMUI")) {//华为
                return hasHuaweiNotch(activity);
            } else if (RomUtils.isRom("VIVO")) {//vivo
                return hasVivoNotch(activity);
            } else if (RomUtils.isRom("OPPO")) {//Oppo
                return hasOppoNotch(activity);
            }
        }
        return false;
    }


    // 判断华为是否有刘海
    private static boolean hasHuaweiNotch(Context context) {
        // Loads the utility class through the context's class loader and calls its static method.
        // A missing class or method is logged and leaves false, and the return inside finally also
        // discards any exception not caught above.
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("NotchTag", "hasNotchAtHuaWei ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("NotchTag", "hasNotchAtHuaWei NoSuchMethodException");
        } catch (Exception e) {
            Log.e("NotchTag", "hasNotchAtHuaWei Exception");
        } finally {
            return ret;
        }
    }

    // 判断vivo是否有刘海
    private static boolean hasVivoNotch(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class ftFeature = cl.loadClass("android.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(ftFeature, 0x00000020);
        } catch (ClassNotFoundException e) {
            Log.e("NotchTag", "hasNotchAtViVo ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("NotchTag", "hasNotchAtViVo NoSuchMethodException");
        } catch (Exception e) {
            Log.e("NotchTag", "hasNotchAtViVo Exception");
        } finally {
            return ret;
        }
    }

    // 判断oppo是否有刘海
    private static boolean hasOppoNotch(Context context) {
        boolean ret = false;
        try {
            if (context != null) {
                ret = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
            }
        } catch (Exception e) {
            Log.e("NotchTag", "hasNotchAtOPPO Exception");
        } finally {
            return ret;
        }
    }

    // 判断小米是否有刘海
    private static boolean hasMiuiNotch() {
        int miuiNotch = 0;
        try {
            Method method = Class.forName("android.os.SystemProperties").getDeclaredMethod("getInt", String.class, int.class);
            method.setAccessible(true);
            miuiNotch = (int) method.invoke(null, "ro.miui.notch", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return miuiNotch == 1;
    }
}
