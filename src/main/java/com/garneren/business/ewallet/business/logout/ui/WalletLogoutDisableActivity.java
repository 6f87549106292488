/*
 * Static account-closing screen with a visible toolbar and a fixed title. It registers no
 * listeners and loads no data of its own.
 */
package com.garneren.business.ewallet.business.logout.ui;

import android.os.Bundle;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.EwalletBaseActivity;

/**
 * 注销钱包账户-无法注销
 */

public class WalletLogoutDisableActivity extends EwalletBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_logout_enable_activity;
    }

    @Override
    protected boolean isToolbarVisible() {
        return true;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected CharSequence getTitleText() {
        return "注销钱包账户";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
