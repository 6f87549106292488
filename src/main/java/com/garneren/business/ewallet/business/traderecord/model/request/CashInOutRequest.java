/*
 * Body of the unsigned balance income and expense query. The constructor sets all four fields, and
 * pageIndex and pageSize pick which slice of records comes back.
 */
package com.garneren.business.ewallet.business.traderecord.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * api/tcs/wallet/cashInOut 的请求（不加签）：余额收支明细，按页码翻页。
 */
public class CashInOutRequest {
    @SerializedName("userId")
    public String userId;
    @SerializedName("fundRecent")
    public String fundRecent;
    @SerializedName("pageIndex")
    public int pageIndex;
    @SerializedName("pageSize")
    public int pageSize;

    public CashInOutRequest(String userId, String fundRecent, int pageIndex, int pageSize) {
        this.userId = userId;
        this.fundRecent = fundRecent;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }
}
