/*
 * Payment management menu with three rows, which lead to modify password, forgot password and
 * logout; the toolbar back button simply finishes. The modify and forgot routes each fire their
 * tracking event after navigation starts, while logout is not tracked.
 */
package com.garneren.business.ewallet.business.pwd.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.EwalletBaseActivity;
import com.garneren.business.ewallet.business.EwalletRouter;
import com.garneren.business.ewallet.common.util.EventTracker;
import com.garneren.business.ewallet.widget.toolbar.PascToolbar;

/**
 * desc   : 支付管理
 */
public class PayManageActivity extends EwalletBaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_activity_pay_manage_pay;
    }

    @Override
    protected void initData(Bundle bundle) {
    }

    @Override
    protected void initViews() {
        PascToolbar toolbar = findViewById(R.id.ewallet_activity_toolbar);
        RelativeLayout modifyRl = findViewById(R.id.ewallet_pay_manage_modify_rl);
        RelativeLayout forgotRl = findViewById(R.id.ewallet_pay_manage_forgot_rl);
        toolbar.setTitle(getString(R.string.ewallet_manager_for_pay));
        toolbar.setDividerVisible(true);
        toolbar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        modifyRl.setOnClickListener(this);
        forgotRl.setOnClickListener(this);
        findViewById(R.id.ewallet_pay_manage_logout_rl).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Rows are told apart by view id, and any other clicked view is ignored.
        if (v.getId() == R.id.ewallet_pay_manage_modify_rl) {
            EwalletRouter.SettingsRouter.toModifyPwd(this);
            EventTracker.onModifyPwdClick();
        } else if (v.getId() == R.id.ewallet_pay_manage_forgot_rl) {
            EwalletRouter.SettingsRouter.toForgetPwd(getActivity());
            EventTracker.onForgetPwdClick();
        } else if (v.getId() == R.id.ewallet_pay_manage_logout_rl) {
            EwalletRouter.LogoutRouter.toLogout(this);
        }
    }
}
