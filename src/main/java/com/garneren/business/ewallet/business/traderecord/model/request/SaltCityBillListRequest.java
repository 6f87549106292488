/*
 * Body of the page-numbered bill list. The constructor sets only userId, so pageIndex starts at 0,
 * the first page, and the other filters stay null until set.
 */
package com.garneren.business.ewallet.business.traderecord.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * api/billListForSaltCity 的请求：按页码（从 0 起）与每页条数翻页。
 */
public class SaltCityBillListRequest {
    @SerializedName("userId")
    public String userId;
    @SerializedName("tradeType")
    public String tradeType;
    @SerializedName("pageIndex")
    public int pageIndex;
    @SerializedName("pageSize")
    public int pageSize;
    @SerializedName("dateFilter")
    public String dateFilter;
    @SerializedName("endDate")
    public String endDate;

    public SaltCityBillListRequest(String userId) {
        this.userId = userId;
    }
}
