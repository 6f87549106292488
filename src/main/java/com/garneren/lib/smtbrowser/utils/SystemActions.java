/*
 * Turns an activity's full-screen window flag on or off, which hides or shows the status bar.
 */
package com.garneren.lib.smtbrowser.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 窗口相关操作
 */
public final class SystemActions {

    private SystemActions() {
    }

    /**
     * 全屏（隐藏状态栏）或退出全屏
     */
    public static void setFullScreen(Activity activity, boolean fullScreen) {
        if (fullScreen) {
            // Only FLAG_FULLSCREEN changes; the window's other flags stay as they are.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
