/*
 * Static helpers that read the current display metrics from the context's resources.
 */
package com.garneren.business.ewallet.picture.util;

import android.content.Context;

/**
 * 屏幕尺寸与 dp 换算。
 */
public class DisplayUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, int dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which gives 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
