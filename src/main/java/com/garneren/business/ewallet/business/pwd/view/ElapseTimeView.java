package com.garneren.business.ewallet.business.pwd.view;

import com.garneren.business.ewallet.base.EwalletView;

/**
 * desc   : 倒计时页面ui
 */
public interface ElapseTimeView extends EwalletView {

    /**
     * 显示倒计时时长
     */
    void showElapseTime(int elapseTime);

    /**
     * 倒计时结束
     */
    void showElapseTimeUp();
}
