/*
 * Reads the screen width in pixels from the system display metrics, so no Context is needed.
 */
package com.garneren.business.ewallet.widget;

import android.content.res.Resources;

public class ScreenUtils {

  //获取屏幕宽度像素
  public static int getScreenWidth() {
    return Resources.getSystem().getDisplayMetrics().widthPixels;
  }
}
