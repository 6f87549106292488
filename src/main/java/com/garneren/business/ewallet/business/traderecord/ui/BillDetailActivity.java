/*
 * Shows the details of one bill. The activity reads order identifiers and a trade type from the
 * Bundle handed to initData, asks BillListPresenter for the detail, and fills the views when the
 * presenter calls back through the TradeRecordView methods. StatusView wraps the content area and
 * switches between loading, content and error states. A failed load shows the error state, whose
 * retry action repeats the same request with the stored identifiers. Loading touches statusLayout,
 * which initViews assigns, so the views must be bound before data is loaded.
 */
package com.garneren.business.ewallet.business.traderecord.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.EwalletBaseMvpActivity;
import com.garneren.business.ewallet.base.Presenter;
import com.garneren.business.ewallet.business.pay.model.response.OrderDetailBean;
import com.garneren.business.ewallet.business.traderecord.model.response.BillItem;
import com.garneren.business.ewallet.business.traderecord.view.TradeRecordView;
import com.garneren.business.ewallet.business.traderecord.presenter.BillListPresenter;
import com.garneren.business.ewallet.common.customview.RetryListener;
import com.garneren.business.ewallet.common.customview.StatusView;
import com.garneren.business.ewallet.common.util.EventTracker;
import com.garneren.business.ewallet.common.util.StringUtils;
import com.garneren.business.ewallet.widget.toolbar.PascToolbar;
import com.garneren.lib.glide.ImageLoader;

import java.util.List;

public class BillDetailActivity extends EwalletBaseMvpActivity implements
        TradeRecordView {

    private ImageView logoView;
    private View goodNameAllContainer;
    private TextView titleView;
    private TextView moneyView;
    private TextView statusView;
    private TextView goodNameView;
    private TextView goodNameAllView;
    private TextView timeView;
    private TextView payTypeView;
    private TextView zhangdanView;
    private StatusView statusLayout;
    private View contentView;
    private View goodContainer;
    View payTypeContainer;

    /**
     * Request parameters are kept in fields so the retry action can resend the same query.
     */
    String orderNo;
    String mchOrderNo;
    String tradeType;

    @Override
    protected Presenter createPresenter() {
        // Delegates to createBillPresenter so a subclass can supply its own BillListPresenter;
        // loadBillDetail casts the presenter to that type.
        return createBillPresenter();
    }

    protected BillListPresenter createBillPresenter() {
        return new BillListPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_pay_bill_detail_activity;
    }

    @Override
    protected void initViews() {
        PascToolbar toolbar = findViewById(R.id.ewallet_activity_toolbar);
        toolbar.setTitle(getString(R.string.ewallet_bill_detail_title));
        toolbar.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        statusLayout = findViewById(R.id.ewallet_pay_yue_record_statusView);
        contentView = findViewById(R.id.ll_content);
        // Registers the content area with the status layout so showContent, showLoading and
        // showError can swap it with their own states.
        statusLayout.setContentView(contentView);

        logoView = findViewById(R.id.iv_detail_logo);
        goodNameAllContainer = findViewById(R.id.ll_detail_good_name_all);
        titleView = findViewById(R.id.tv_detail_title);
        moneyView = findViewById(R.id.tv_detail_money);
        statusView = findViewById(R.id.tv_detail_status_name);
        goodNameView = findViewById(R.id.tv_detail_good_name_value);
        goodNameAllView = findViewById(R.id.tv_detail_good_name_all_value);
        timeView = findViewById(R.id.tv_detail_time_value);
        payTypeView = findViewById(R.id.tv_detail_pay_type_value);
        zhangdanView = findViewById(R.id.tv_detail_zhangdan_value);
        goodContainer = findViewById(R.id.ll_detail_good_all);
        payTypeContainer = findViewById(R.id.ll_payType);

        statusLayout.setTryListener(new RetryListener() {
            @Override
            public void onRetry() {
                loadBillDetail();
            }
        });
        EventTracker.onPageEnter();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mchOrderNo = savedInstanceState.getString("mchOrderNo");
        orderNo = savedInstanceState.getString("orderNo");
        // A missing tradeType falls back to "PAY"; the two order numbers have no default and are
        // passed on as read, possibly null.
        tradeType = savedInstanceState.getString("tradeType", "PAY");

        loadBillDetail();
    }

    @Override
    public void billList(List<BillItem> billItems, boolean more) {

    }

    @Override
    public void billDetail(OrderDetailBean billItem) {
        statusLayout.showContent();
        moneyView.setText(billItem.getFormattedAmount());
        statusView.setText(billItem.statusDesc);
        timeView.setText(billItem.getTradeTimeText());
        int iconRes = billItem.getIconRes();
        // The bundled icon from getIconRes serves as both the placeholder and the error image when
        // merchantIcon cannot be loaded.
        ImageLoader.loadImage(this, logoView, billItem.merchantIcon, iconRes, iconRes);
        zhangdanView.setText(billItem.orderNo);

        logoView.setVisibility(StringUtils.isEmpty(billItem.goodsName) ? View.GONE : View.VISIBLE);

        titleView.setText(billItem.goodsName);

        goodNameView.setText(billItem.goodsName);
        goodNameAllView.setText(billItem.merchantName);
        payTypeView.setText(billItem.channelDesc);

        // Each row is hidden when its value is empty. For example, a bill with no channelDesc
        // shows no pay-type row rather than a blank one.
        goodNameAllContainer.setVisibility(StringUtils.isEmpty(billItem.merchantName) ? View.GONE : View.VISIBLE);
        goodContainer.setVisibility(StringUtils.isEmpty(billItem.goodsName) ? View.GONE : View.VISIBLE);
        payTypeContainer.setVisibility(StringUtils.isEmpty(billItem.channelDesc) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void tradeError(String code, String message) {
        // Every failure code shows the same error state; the code and message are not displayed.
        statusLayout.showError();
    }

    void loadBillDetail() {
        // Loading is shown before the request, so each retry also displays progress; the result
        // arrives later through billDetail or tradeError.
        statusLayout.showLoading();
        ((BillListPresenter) presenter).loadBillDetail(mchOrderNo, orderNo, tradeType);
    }
}
