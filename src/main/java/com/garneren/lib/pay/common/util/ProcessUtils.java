/*
 * Finds the name of the process this code runs in by matching its own pid against the running app
 * processes.
 */
package com.garneren.lib.pay.common.util;

import android.app.ActivityManager;
import android.content.Context;

public class ProcessUtils {
    /**
     * 当前进程名称
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        // Returns an empty string, not null, when no listed process has this pid.
        return "";
    }
}
