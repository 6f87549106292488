/*
 * Shows the outcome of a payment order passed in as a serialized OrderDetailBean: a success state
 * or an in-progress state, with the amount, merchant name and payment channel. initData writes
 * into views that initViews looks up, so it needs initViews to have run first. Leaving through the
 * commit button or back press calls notifyPayResult. That method reports to the host's pay
 * callback only when the order's enabled flag was set. A missing order closes the screen at once,
 * without reporting anything.
 */
package com.garneren.business.ewallet.business.pay.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.EwalletBaseActivity;
import com.garneren.business.ewallet.business.pay.model.response.OrderDetailBean;
import com.garneren.business.ewallet.common.event.EventBus;
import com.garneren.business.ewallet.common.event.ResultEvent;
import com.garneren.business.ewallet.common.util.Logger;
import com.garneren.business.ewallet.common.util.StringUtils;
import com.garneren.business.ewallet.openapi.DelegatingOpenApi;

public class PayResultSuccessActivity extends EwalletBaseActivity {

    private ImageView icon;
    private TextView title;
    private TextView amount;
    private TextView typeView;
    private TextView numView;
    /**
     * Null until initData reads it from the bundle; isPaySuccess dereferences it, so it may only
     * run after a non-null order has been stored.
     */
    private OrderDetailBean queryOrderResp;
    /**
     * Copied from the order's enabled flag; while false, notifyPayResult does nothing, and this
     * includes the case where no order was supplied.
     */
    private boolean notifyEnabled;

    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_pay_result_success;
    }

    /**
     * Compares case-insensitively, so "success" also counts; any other status, null included, is
     * treated as still in progress.
     */
    boolean isPaySuccess() {
        return "SUCCESS".equalsIgnoreCase(queryOrderResp.status);
    }

    @Override
    protected void initViews() {
        icon = findViewById(R.id.ewallet_activity_pay_result_success_icon);
        title = findViewById(R.id.ewallet_activity_pay_result_success_title);
        amount = findViewById(R.id.ewallet_activity_pay_result_success_num);
        TextView commit = findViewById(R.id.ewallet_activity_pay_result_success_commit_btn);
        typeView = findViewById(R.id.ewallet_activity_pay_result_success_type_value_tv);
        numView = findViewById(R.id.ewallet_activity_pay_result_success_num_value_tv);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyPayResult();
                finish();
            }
        });

        // Posted as soon as the views are found, before any order data is checked, so subscribers
        // receive it whether the payment succeeded, is pending or the order is missing.
        EventBus.getInstance().post(new ResultEvent());
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = savedInstanceState;
        // Takes the order from the Bundle handed to initData, under the key queryOrderResp.
        queryOrderResp = (OrderDetailBean) bundle.getSerializable("queryOrderResp");
        // With no order there is nothing to show, so the screen closes; the notifyPayResult call
        // here has no effect because notifyEnabled is still false.
        if (queryOrderResp == null) {
            notifyPayResult();
            finish();
            return;
        }
        notifyEnabled = queryOrderResp.enabled;
        if (isPaySuccess()) {
            icon.setImageResource(R.drawable.ewallet_ic_pay_result_success);
            title.setText(R.string.ewallet_pay_success);
        } else {
            icon.setImageResource(R.drawable.ewallet_wait_bill_status);
            title.setText("支付中");
        }

        numView.setText(queryOrderResp.merchantName);
        // The amount text is the yuan sign followed by StringUtils.formatAmount applied to the
        // amount with an argument of 2.
        amount.setText("¥" + StringUtils.formatAmount(queryOrderResp.amount, 2));
        // A channel description from the server takes priority; otherwise three known channel
        // codes map to string resources, and any other code leaves the type text as it is in the
        // layout.
        if (!StringUtils.isEmpty(queryOrderResp.channelDesc)) {
            typeView.setText(queryOrderResp.channelDesc);
        } else {
            if ("WECHAT".equalsIgnoreCase(queryOrderResp.channel)) {
                typeView.setText(getString(R.string.ewallet_pay_type_wechat));
            } else if ("ALIPAY".equalsIgnoreCase(queryOrderResp.channel)) {
                typeView.setText(getString(R.string.ewallet_pay_type_ali));
            } else if ("UNIONQUICKPAY".equalsIgnoreCase(queryOrderResp.channel)) {
                typeView.setText(getString(R.string.ewallet_pay_type_quick_card));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Reports before super.onBackPressed so the callback is made before the activity finishes.
        notifyPayResult();
        super.onBackPressed();
    }

    /**
     * Sends code 0 with a success message when the status is SUCCESS, and code 1 with a
     * waiting-for-funds message otherwise; if the host has set no callback, only the log line is
     * written.
     */
    private void notifyPayResult() {
        if (notifyEnabled) {
            if (isPaySuccess()) {
                if (DelegatingOpenApi.getInstance().getPayCallback() != null) {
                    DelegatingOpenApi.getInstance().getPayCallback().onPayResult(0, "支付成功");
                }
                Logger.log("PayResultSuccessActivity - >支付成功");
            } else {
                if (DelegatingOpenApi.getInstance().getPayCallback() != null) {
                    DelegatingOpenApi.getInstance().getPayCallback().onPayResult(1, "等待基金到账");
                }
                Logger.log("PayResultSuccessActivity - >等待基金到账");
            }
        }

    }

}
