/*
 * Account-closing screen with a visible toolbar and a fixed title. Tapping its logout button
 * passes the current activity to the logout router, which starts the closing flow.
 */
package com.garneren.business.ewallet.business.logout.ui;

import android.os.Bundle;
import android.view.View;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.EwalletBaseActivity;
import com.garneren.business.ewallet.business.EwalletRouter;

/**
 * 注销钱包账户-可以注销
 */

public class WalletLogoutEnableActivity extends EwalletBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_logout_enable_activity;
    }

    @Override
    protected void initListeners() {
        // If the layout lacks ewallet_logout_btn, findViewById returns null and setting the
        // listener throws.
        findViewById(R.id.ewallet_logout_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EwalletRouter.LogoutRouter.startLogout(getActivity());
            }
        });
    }

    @Override
    protected boolean isToolbarVisible() {
        return true;
    }

    @Override
    protected CharSequence getTitleText() {
        return "注销钱包账户";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
