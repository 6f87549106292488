/*
 * Shows a failed payment's status description. When the order asks for it, the screen reports the
 * failure to the host's pay callback once the user leaves through the button or back. initViews
 * must run before initData, since initData writes into resultTextView.
 */
package com.garneren.business.ewallet.business.pay.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.EwalletBaseActivity;
import com.garneren.business.ewallet.business.pay.model.response.OrderDetailBean;
import com.garneren.business.ewallet.common.event.EventBus;
import com.garneren.business.ewallet.common.event.ResultEvent;
import com.garneren.business.ewallet.common.util.Logger;
import com.garneren.business.ewallet.openapi.DelegatingOpenApi;

public class PayResultFailedActivity extends EwalletBaseActivity {

    private TextView resultTextView;
    /**
     * Copied from OrderDetailBean.enabled; while it is false, notifyPayFailed does nothing.
     */
    private boolean callbackRequired = false;

    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_pay_result_failed;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        OrderDetailBean orderDetailBean = (OrderDetailBean) savedInstanceState.getSerializable("queryOrderResp");
        // With no order, callbackRequired is still false, so nothing is reported before the screen
        // closes.
        if (orderDetailBean == null) {
            notifyPayFailed();
            finish();
        } else {
            callbackRequired = orderDetailBean.enabled;
            resultTextView.setText(orderDetailBean.statusDesc);
        }
    }

    @Override
    protected void initViews() {

        resultTextView = findViewById(R.id.ewallet_activity_pay_result_failed_value);

        ((TextView) findViewById(R.id.ewallet_activity_pay_result_failed_check_order_btn)).setOnClickListener(new View
            .OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyPayFailed();
                finish();
            }
        });
        // Posted whenever views are set up, before any order data is read.
        EventBus.getInstance().post(new ResultEvent());
    }

    @Override
    public void onBackPressed() {
        notifyPayFailed();
        super.onBackPressed();
    }

    /**
     * Reports code -4 through the pay callback if one is set, then logs; both happen only when
     * callbackRequired is true.
     */
    private void notifyPayFailed() {
        if (callbackRequired) {
            if (DelegatingOpenApi.getInstance().getPayCallback() != null) {
                DelegatingOpenApi.getInstance().getPayCallback().onPayResult(-4, "支付失败");
            }
            Logger.log("PayResultFailedActivity - >支付失败");
        }
    }
}
