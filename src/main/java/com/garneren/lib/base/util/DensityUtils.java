/*
 * Mostly forwards to the ewallet widget's DensityUtils and to ScreenUtils; only px2sp computes its
 * result here.
 */
package com.garneren.lib.base.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp/sp/px conversions. The forms without a context use the system's display metrics.
 */
public class DensityUtils {

    public static int dp2px(float dp) {
        return com.garneren.business.ewallet.widget.DensityUtils.dpToPx(dp);
    }

    public static int dip2px(Context context, float dp) {
        return com.garneren.business.ewallet.widget.DensityUtils.dp2px(context, dp);
    }

    public static int sp2px(float sp) {
        return com.garneren.business.ewallet.widget.DensityUtils.spToPx(sp);
    }

    public static float px2sp(float px) {
        // Divides by scaledDensity, which includes the user's font scale: 42px at density 3.0 with
        // a font scale of 1.0 gives 14sp. The float is not rounded.
        return px / Resources.getSystem().getDisplayMetrics().scaledDensity;
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }
}
