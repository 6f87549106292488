/*
 * Screen metrics: the context form reads that context's display width in pixels, the no-argument
 * form forwards to the ewallet widget, and getDensity uses the system metrics.
 */
package com.garneren.lib.base.util;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtils {

    public static int getScreenWidth() {
        return com.garneren.business.ewallet.widget.ScreenUtils.getScreenWidth();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }
}
