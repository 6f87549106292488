package com.pingan.pad.skyeye.data;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * Whether the SDK runs in the app's main process (named after the package) or in one of its other
 * processes. Without a context, or when the process can't be found, it counts as the main one.
 */
final class ProcessHelper {

    static boolean isMainProcess(Context context) {
        if (context == null) {
            return true;
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return context.getPackageName().equals(info.processName);
                    }
                }
            }
        } catch (Throwable e) {
            Logger.logError(e);
        }
        return true;
    }
}
