/*
 * Shows a monthly spending chart for one member and month taken from the extras, defaulting to the
 * current year and month. initData asks the presenter for the totals. On success the error text is
 * cleared and the year, month and list go to the chart; on failure only the message is shown.
 */
package com.garneren.business.ewallet.business.traderecord.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.EwalletBaseMvpActivity;
import com.garneren.business.ewallet.business.traderecord.presenter.MonthBillPresenter;
import com.garneren.business.ewallet.business.util.MonthUtils;

import java.util.List;

/**
 * 月账单页：extra "memberNo"、"year"、"month"，显示截至该月的 6 个月支出柱状图。
 */
public class MonthBillActivity extends EwalletBaseMvpActivity<MonthBillPresenter>
        implements com.garneren.business.ewallet.business.traderecord.view.MonthBillView {

    /**
     * This is MonthBillView from this ui package, the chart widget; the view interface of the same
     * name is written out in full in the implements clause.
     */
    private MonthBillView chart;
    private TextView errorText;
    private int year;
    private int month;

    @Override
    protected MonthBillPresenter createPresenter() {
        return new MonthBillPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_month_bill_activity;
    }

    @Override
    protected boolean isToolbarVisible() {
        return true;
    }

    @Override
    protected CharSequence getTitleText() {
        return getString(R.string.ewallet_month_bill);
    }

    @Override
    protected void initViews() {
        chart = findViewById(R.id.ewallet_month_bill_chart);
        errorText = findViewById(R.id.ewallet_month_bill_error);
    }

    @Override
    protected void initData(Bundle extras) {
        int[] now = MonthUtils.getCurrentYearMonth();
        // Missing extras fall back to the current year and month from MonthUtils.
        year = extras.getInt("year", now[0]);
        month = extras.getInt("month", now[1]);
        String yearMonth = MonthUtils.formatYearMonth(year, month);
        // The same formatted month goes into three argument slots, and a null memberNo is passed
        // through as is.
        presenter.loadMonthBill(extras.getString("memberNo"), yearMonth, yearMonth, yearMonth);
    }

    @Override
    public void getMonthBillSuccess(List<MonthBillView.MonthBillItem> bills) {
        // Clears any message left by an earlier failure.
        errorText.setText("");
        chart.setBillData(year, month, bills);
    }

    @Override
    public void getMonthBillError(String code, String message) {
        // The chart keeps whatever it last showed.
        errorText.setText(message);
    }
}
