/*
 * Body of the per-month totals query: the user, the month to start from and the month to look back
 * to, all set by the constructor as strings.
 */
package com.garneren.business.ewallet.business.traderecord.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * api/billReportByMonth 的请求：month 为 "yyyy-MM"，回溯到 rollbackMonth 为止的各月合计。
 */
public class MonthBillRequest {
    @SerializedName("userId")
    public String userId;
    @SerializedName("month")
    public String month;
    @SerializedName("rollbackMonth")
    public String rollbackMonth;

    public MonthBillRequest(String userId, String month, String rollbackMonth) {
        this.userId = userId;
        this.month = month;
        this.rollbackMonth = rollbackMonth;
    }
}
