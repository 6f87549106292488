/*
 * Global rate check shared by every caller: a call within 1500 ms of the previous one counts as
 * fast.
 */
package com.garneren.business.ewallet.common.util;

/**
 * 防快速点击的控制
 *
 */

public class FastClickChecker {
    /**
     * Starts at 0, so the first call is never fast; each call, fast or not, moves it to now, e.g.
     * calls at 0, 1200 and 2400 ms are all fast after the first.
     */
    private static long lastClickTime;

    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean fastClick = (time - lastClickTime) <= 1500L;
        lastClickTime = time;
        return fastClick;
    }
}
