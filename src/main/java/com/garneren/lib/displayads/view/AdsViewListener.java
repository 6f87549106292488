/*
 * Callbacks an ad view uses to report countdown ticks, clicks and countdown end.
 */
package com.garneren.lib.displayads.view;

import com.garneren.lib.displayads.bean.AdsBean;

public interface AdsViewListener {

    void showCountdown(long countdown);
    void handleClick(AdsBean adsBean);
    void countDownFinish();
}
