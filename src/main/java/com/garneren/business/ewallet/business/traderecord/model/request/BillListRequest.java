/*
 * Gson body for the cursor-paged bill list. Fields left unset go out as null or 0, so a fresh
 * instance asks for the first page of every type.
 */
package com.garneren.business.ewallet.business.traderecord.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * api/bill_list 的请求：startDate 是翻页游标（上一页末条的 pageCursor，首页为 null），
 * tradeType 为 null 时查全部类型。
 */
public class BillListRequest {
    @SerializedName("userId")
    public String userId;
    @SerializedName("tradeType")
    public String tradeType;
    @SerializedName("startDate")
    public String startDate;
    @SerializedName("limit")
    public int limit;
    @SerializedName("dateFilter")
    public String dateFilter;
    @SerializedName("endDate")
    public String endDate;
}
