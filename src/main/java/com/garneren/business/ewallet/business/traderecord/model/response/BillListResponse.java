/*
 * One page of bills. getBillList swaps a missing list for an empty one so callers can iterate it,
 * and saltCity is transient, so only local code sets it.
 */
package com.garneren.business.ewallet.business.traderecord.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单列表的一页；pages 为 true 时还有下一页。
 */
public class BillListResponse {
    @SerializedName("billList")
    public List<BillItem> billList;
    @SerializedName("pages")
    public boolean pages;

    /** 来自盐都账单接口（按页码翻页）。 */
    public transient boolean saltCity;

    public List<BillItem> getBillList() {
        if (billList == null) {
            billList = new ArrayList<>();
        }
        return billList;
    }

    public boolean getPages() {
        return pages;
    }
}
