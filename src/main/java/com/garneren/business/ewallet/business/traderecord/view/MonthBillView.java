/*
 * Callback contract for month bill results; the item type is the chart widget's nested class,
 * named in full because that widget has the same simple name as this interface.
 */
package com.garneren.business.ewallet.business.traderecord.view;

import com.garneren.business.ewallet.base.LoadingView;

import java.util.List;

/**
 * 月账单的结果（图表控件见 ui.MonthBillView）。
 */
public interface MonthBillView extends LoadingView {
    void getMonthBillSuccess(List<com.garneren.business.ewallet.business.traderecord.ui.MonthBillView.MonthBillItem> bills);

    void getMonthBillError(String code, String message);
}
