/*
 * Gson target for the monthly totals. Each entry is the chart view's own item type, which
 * MonthBillActivity passes to the chart.
 */
package com.garneren.business.ewallet.business.traderecord.model.response;

import com.garneren.business.ewallet.business.traderecord.ui.MonthBillView;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 按月合计：每月一条 {label "yyyy-MM", year, month, amount 分}。
 */
public class MonthBillResponse {
    @SerializedName("bills")
    public List<MonthBillView.MonthBillItem> bills;
}
