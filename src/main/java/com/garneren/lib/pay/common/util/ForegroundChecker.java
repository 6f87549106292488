/*
 * Reports whether this app's package is the one currently shown on top. On API 21 and later,
 * getForegroundProcessName scans the running processes for one with foreground importance whose
 * hidden processState field equals 2. It reads that field by reflection and takes the matching
 * process's name. On earlier versions it reads the package of the top activity of the first
 * running task. Any exception along either path yields false.
 */
package com.garneren.lib.pay.common.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.Field;
import java.util.List;

public class ForegroundChecker {
    /**
     * 判断自己的app是否处于前台
     */
    public static boolean isAppInForeground(Context context) {
        String packageName = null;

        try {
            ActivityManager activityManager =
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            int sdkVersion = 0;
            try {
                // Build.VERSION.SDK is a string; if parsing fails, sdkVersion stays 0 and the
                // pre-21 branch is taken.
                sdkVersion = Integer.valueOf(Build.VERSION.SDK);
            } catch (NumberFormatException e) {
            }
            //5.0以后需要用这种方法来获取顶部activity
            if (sdkVersion >= 21) {
                packageName = getForegroundProcessName(context);

            } else {
                List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
                ComponentName componentName = tasks.get(0).topActivity;
                packageName = componentName.getPackageName();

            }
            // The name is compared with equals, so a process whose name differs from the package
            // name does not count as foreground.
            if (null != packageName && packageName.equals(context.getPackageName())) {

                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;

    }
    //SDK>=21 时获取前台顶层进程的名称
    private static String getForegroundProcessName(Context context) {
        String currentPackageName = null;
        Field processState = null;
        try {
            // If this lookup fails, processState stays null; the getInt call below then throws,
            // the throw is caught, state stays null, no process matches and the method returns
            // null.
            processState = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> currentAppProcess = activityManager.getRunningAppProcesses();
        ActivityManager.RunningAppProcessInfo p = null;
        for (int i = 0; i < currentAppProcess.size(); i++) {
            ActivityManager.RunningAppProcessInfo info = currentAppProcess.get(i);
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                Integer state = null;
                try {
                    // The hidden field is read as a plain int; a failure for one process is
                    // printed and that process is skipped.
                    state = processState.getInt(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (null != state && state == 2) {
                    //processState 2: PROCESS_STATE_TOP
                    p = info;
                    break;
                }
            }
        }
        if (p != null) {
            currentPackageName = p.processName;
        }
        // Null when no foreground process reports state 2, which isAppInForeground treats as not
        // in foreground.
        return currentPackageName;
    }

}
