/*
 * Gson target for one page of balance records, listed under balanceList.
 */
package com.garneren.business.ewallet.business.traderecord.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 余额收支明细的一页。
 */
public class CashInOutResponse {
    @SerializedName("balanceList")
    public List<YueBillItem> balanceList;
}
