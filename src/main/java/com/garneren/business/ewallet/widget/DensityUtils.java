/*
 * Converts dp and sp values to whole pixels by multiplying by a display density and truncating
 * after adding 0.5, which rounds positive values to the nearest pixel. dp2px reads the given
 * context's metrics, while dpToPx and spToPx read the system metrics.
 */
package com.garneren.business.ewallet.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DensityUtils {
  public static float defaultScale = 0.95f;

  /**
   * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
   */
  public static int dp2px(Context context, float dpValue) {
    final float scale = getDensity(context);
    // Example: 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, which truncates to 28.
    return (int) (dpValue * scale + 0.5f);
  }

  public static float getDensity(Context context) {
    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    return dm.density;
  }

  //dp转换像素
  public static int dpToPx(float dp) {
    final float scale = Resources.getSystem().getDisplayMetrics().density;
    return (int) (dp * scale + 0.5f);
  }

  //sp转换像素
  public static int spToPx(float sp) {
    final float scale = Resources.getSystem().getDisplayMetrics().scaledDensity;
    return (int) (sp * scale + 0.5f);
  }


}
