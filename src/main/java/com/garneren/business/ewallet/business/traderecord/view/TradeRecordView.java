/*
 * Callback contract for the bill list and a single bill's detail. A failure from either request
 * arrives through tradeError with the server code and message.
 */
package com.garneren.business.ewallet.business.traderecord.view;

import com.garneren.business.ewallet.base.EwalletView;
import com.garneren.business.ewallet.business.pay.model.response.OrderDetailBean;
import com.garneren.business.ewallet.business.traderecord.model.response.BillItem;

import java.util.List;

/**
 * 账单列表与账单详情的结果。
 */
public interface TradeRecordView extends EwalletView {
    void billList(List<BillItem> billItems, boolean hasMore);

    void billDetail(OrderDetailBean bean);

    void tradeError(String code, String message);
}
