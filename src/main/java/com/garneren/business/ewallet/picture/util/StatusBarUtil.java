/*
 * A single static call that sets the look of an activity's status bar.
 */
package com.garneren.business.ewallet.picture.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * 状态栏样式：immersive 时内容画到透明状态栏之下；lightMode 时状态栏文字与图标为深色（浅色标题栏用）。
 */
public class StatusBarUtil {

    public static void setStatusBarStyle(Activity activity, boolean immersive, boolean lightMode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // Starts from no flags, so each call replaces any earlier system UI flags instead of
        // adding to them.
        int flags = View.SYSTEM_UI_FLAG_VISIBLE;
        if (immersive) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // The light status bar flag exists only from API 23, so on older versions lightMode has no
        // effect.
        if (lightMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
