/*
 * One bill list row parsed by Gson, with display helpers. They turn the server time into date,
 * time and month text, choose the sign of the amount and pick an icon by trade type. The transient
 * flags are never read from JSON; they start with their defaults for the list to adjust.
 */
package com.garneren.business.ewallet.business.traderecord.model.response;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.common.util.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 账单列表的一条。tradeTime 为服务端的 "yyyyMMddHHmmss"，amount 单位为分。
 * showDate 等标记由列表页与 BillListPresenter 设置。
 */
public class BillItem {
    @SerializedName("typeName")
    public String typeName;
    @SerializedName("iconUrl")
    public String iconUrl;
    @SerializedName("tradeNo")
    public String tradeNo;
    @SerializedName("orderNo")
    public String orderNo;
    @SerializedName("tradeType")
    public String tradeType;
    @SerializedName("swiftNumber")
    public String swiftNumber;
    @SerializedName("bussNo")
    public String bussNo;
    @SerializedName("bussId")
    public String bussId;
    @SerializedName("pageCursor")
    public String pageCursor;
    @SerializedName("amount")
    public long amount;
    @SerializedName("tradeTime")
    public String tradeTime;

    /**
     * transient keeps these flags out of Gson; the header, footer and month flags start true.
     */
    public transient boolean showDate;
    public transient boolean lastOfDay;
    public transient boolean showDateHeader = true;
    public transient boolean showDateFooter = true;
    public transient boolean isMonthFirst = true;
    public transient boolean isMonthLast = true;

    /** 日期，如 "05月12日"。 */
    public String getDate() {
        return format("MM月dd日");
    }

    /** 时刻，如 "14:05"。 */
    public String getTime() {
        return format("HH:mm");
    }

    /** 所在月份 "yyyy-MM"。 */
    public String getMonth() {
        return format("yyyy-MM");
    }

    public String getYearMonth() {
        return getMonth();
    }

    /** 充值、退款记为收入（+），其余为支出（-）。 */
    public String getMoney() {
        // The amount goes to formatAmount unchanged, with 2 decimals. RECHARGE or REFUND in any
        // case gets a + prefix; everything else, null included, gets -.
        String text = StringUtils.formatAmount(amount, 2);
        boolean income = "RECHARGE".equalsIgnoreCase(tradeType) || "REFUND".equalsIgnoreCase(tradeType);
        return (income ? "+" : "-") + text;
    }

    public int getIconRes() {
        // Matches exact case, unlike getMoney, so other spellings fall through to the default
        // icon.
        if ("RECHARGE".equals(tradeType)) {
            return R.drawable.ewallet_bill_recharge_icon;
        } else if ("REFUND".equals(tradeType)) {
            return R.drawable.ewallet_bill_refund_icon;
        } else if ("WITHDRAW".equals(tradeType)) {
            return R.drawable.ewallet_bill_withdraw_icon;
        }
        return R.drawable.ewallet_pay_default_icon;
    }

    private String format(String pattern) {
        // An empty time gives empty text rather than a parse attempt.
        if (StringUtils.isEmpty(tradeTime)) {
            return "";
        }
        try {
            // A new formatter is made on each call. For a time part 140530, pattern HH:mm gives
            // 14:05. Text that fails to parse returns empty.
            Date date = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).parse(tradeTime);
            return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
        } catch (ParseException e) {
            return "";
        }
    }
}
