/*
 * Returns a top padding in pixels for layouts drawn under the status bar.
 */
package com.garneren.business.ewallet.picture.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/**
 * 沉浸式标题栏的顶部留白：刘海屏取安全区高度，否则取状态栏高度，都取不到时用 defaultPadding。
 */
public class ViewUtil {

    @TargetApi(Build.VERSION_CODES.P)
    public static int calculateTopPadding(Activity activity, int defaultPadding) {
        // The root insets are null until the view is attached; in that case the status bar lookup
        // below is used.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        if (insets != null) {
            DisplayCutout cutout = insets.getDisplayCutout();
            if (cutout != null && cutout.getSafeInsetTop() > 0) {
                return cutout.getSafeInsetTop();
            }
        }
        // Looks up the framework dimension by name; an id of 0 means it was not found, and
        // defaultPadding is returned.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : defaultPadding;
    }
}
