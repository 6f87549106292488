/*
 * One balance record with helpers for its signed amount and its day.
 */
package com.garneren.business.ewallet.business.traderecord.model.response;

import com.garneren.business.ewallet.common.util.StringUtils;
import com.google.gson.annotations.SerializedName;

/**
 * 余额收支的一条：time 为 "yyyy-MM-dd HH:mm:ss"，amount 单位为分（收入为正，支出为负）。
 */
public class YueBillItem {
    @SerializedName("title")
    public String title;
    @SerializedName("time")
    public String time;
    @SerializedName("amount")
    public long amount;

    public transient boolean lastOfDay;
    public transient boolean showDate;
    /**
     * transient, so Gson leaves this field null; BalanceRecordActivity compares this field, not
     * getDayKey().
     */
    public transient String dayKey;

    public String getMoney() {
        // Zero and positive amounts get +; -1250 gives - followed by formatAmount(1250, 2).
        return (amount >= 0 ? "+" : "-") + StringUtils.formatAmount(Math.abs(amount), 2);
    }

    /** 所在日期 "yyyy-MM-dd"，同一天的条目据此归组。 */
    public String getDayKey() {
        if (time == null) {
            return "";
        }
        // The first ten characters are the date. A shorter time comes back whole, and a null time
        // gives empty.
        return time.length() >= 10 ? time.substring(0, 10) : time;
    }
}
