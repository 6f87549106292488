/*
 * Shows the outcome of a recharge order passed in the bundle under "queryOrderResp": a success or
 * waiting icon and title, the order number, the amount in yuan, and the payment method. The screen
 * closes immediately if no order is present. Back presses are swallowed, so the commit button is
 * the only way to leave.
 */
package com.garneren.business.ewallet.business.account.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.EwalletBaseActivity;
import com.garneren.business.ewallet.business.pay.model.response.OrderDetailBean;
import com.garneren.business.ewallet.common.util.StringUtils;

public class RechargeSuccessActivity extends EwalletBaseActivity {

    private ImageView iconView;
    private TextView titleView;
    private TextView amountView;
    private TextView payTypeView;
    private TextView orderNumView;
    private OrderDetailBean queryOrderResp;

    /**
     * Case-insensitive, so "success" also counts. Any other status, including null, shows the
     * waiting state.
     */
    boolean isPaySuccess() {
        return "SUCCESS".equalsIgnoreCase(queryOrderResp.status);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_recharge_success_activity;
    }

    @Override
    protected void initViews() {
        iconView = findViewById(R.id.ewallet_activity_pay_result_success_icon);
        titleView = findViewById(R.id.ewallet_activity_pay_result_success_title);
        amountView = findViewById(R.id.ewallet_activity_pay_result_success_num);
        TextView commitButton = findViewById(R.id.ewallet_activity_pay_result_success_commit_btn);
        payTypeView = findViewById(R.id.ewallet_activity_pay_result_success_type_value_tv);
        orderNumView = findViewById(R.id.ewallet_activity_pay_result_success_num_value_tv);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        queryOrderResp = (OrderDetailBean) savedInstanceState.getSerializable("queryOrderResp");
        if (queryOrderResp == null) {
            closePage();
            return;
        }
        if (isPaySuccess()) {
            iconView.setImageResource(R.drawable.ewallet_ic_pay_result_success);
            titleView.setText(R.string.ewallet_pay_success);
        } else {
            iconView.setImageResource(R.drawable.ewallet_wait_bill_status);
            titleView.setText(R.string.ewallet_pay_result_waitting);
        }

        orderNumView.setText(queryOrderResp.orderNo);
        // Formats the amount to two decimals after a "¥" prefix.
        amountView.setText("¥" + StringUtils.formatAmount(queryOrderResp.amount, 2));
        // A non-empty channelDesc takes priority. Otherwise only the WECHAT and ALIPAY channel
        // codes are mapped, and any other channel leaves the view as the layout defines it.
        if (!StringUtils.isEmpty(queryOrderResp.channelDesc)) {
            payTypeView.setText(queryOrderResp.channelDesc);
        } else {
            if ("WECHAT".equalsIgnoreCase(queryOrderResp.channel)) {
                payTypeView.setText(getString(R.string.ewallet_pay_type_wechat));
            } else if ("ALIPAY".equalsIgnoreCase(queryOrderResp.channel)) {
                payTypeView.setText(getString(R.string.ewallet_pay_type_ali));
            }
        }
    }

    /**
     * Left empty so the system back button does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    private void closePage() {
        finish();
    }

}
