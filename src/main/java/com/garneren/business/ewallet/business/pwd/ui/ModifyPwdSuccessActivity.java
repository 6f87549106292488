/*
 * Supplies the layout resource, toolbar title and success message that the
 * CountDownSuccessActivity base class displays; all other behavior comes from that base class.
 */
package com.garneren.business.ewallet.business.pwd.ui;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.business.common.ui.CountDownSuccessActivity;

/**
 * desc   :  密码修改成功
 */
public class ModifyPwdSuccessActivity extends CountDownSuccessActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_activity_pay_success_result;
    }

    @Override
    protected String getTitleText() {
        return "密码设置结果";
    }

    @Override
    protected String getSuccessText() {
        return "支付密码设置成功";
    }

}
