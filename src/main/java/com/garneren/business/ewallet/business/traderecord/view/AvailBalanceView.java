/*
 * Callback contract a presenter uses to hand the screen either the balance income and expense
 * items or a failure code and message.
 */
package com.garneren.business.ewallet.business.traderecord.view;

import com.garneren.business.ewallet.base.EwalletView;
import com.garneren.business.ewallet.business.traderecord.model.response.YueBillItem;

import java.util.List;

/**
 * 余额收支明细的结果。
 */
public interface AvailBalanceView extends EwalletView {
    void availBalanceList(List<YueBillItem> items);

    void tradeError(String code, String message);
}
