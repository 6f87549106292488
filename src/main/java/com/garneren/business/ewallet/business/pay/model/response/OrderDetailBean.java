/*
 * Gson model of one order's detail, returned inside BaseResp2 by PayOrderKt.queryOrderDetail and
 * Serializable so it can be passed whole. Its helpers turn the raw tradeType, amount and tradeTime
 * into an icon, a signed amount and a display time.
 */
package com.garneren.business.ewallet.business.pay.model.response;

import android.text.Html;

import com.google.gson.annotations.SerializedName;
import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.common.util.StringUtils;

import java.io.Serializable;

public class OrderDetailBean implements Serializable {
	@SerializedName("orderNo")
	public String orderNo;
	@SerializedName("amount")
	public long amount;
	@SerializedName("merchantName")
	public String merchantName;
	@SerializedName("channel")
	public String channel;
	@SerializedName("tradeTime")
	public String tradeTime;
	@SerializedName("merchantIcon")
	public String merchantIcon;
	@SerializedName("channelDesc")
	public String channelDesc;
	@SerializedName("goodsName")
	public String goodsName;
	@SerializedName("statusDesc")
	public String statusDesc;
	@SerializedName("status")
	public String status;
	@SerializedName("tradeType")
	public String tradeType;

    public boolean enabled = true;

    /**
     * Matches tradeType case-sensitively; null or any other value, including a lower-case "pay",
     * falls back to the same default icon that PAY uses.
     */
    public int getIconRes() {
        if ("PAY".equals(tradeType)) {
            return R.drawable.ewallet_pay_default_icon;
        } else if ("RECHARGE".equals(tradeType)) {
            return R.drawable.ewallet_bill_recharge_icon;
        } else if ("REFUND".equals(tradeType)) {
            return R.drawable.ewallet_bill_refund_icon;
        } else if ("WITHDRAW".equals(tradeType)) {
            return R.drawable.ewallet_bill_withdraw_icon;
        }
        return R.drawable.ewallet_pay_default_icon;
	}

	public CharSequence getFormattedAmount() {
		String amountText = StringUtils.formatAmount(amount, 2);
		// Case-insensitive, unlike getIconRes: PAY and any unknown or null type get a minus sign,
		// REFUND and RECHARGE a plus, so WITHDRAW yields "-" before the formatted amount.
		// Html.fromHtml makes the result a styled CharSequence rather than a String.
		return Html.fromHtml("PAY".equalsIgnoreCase(tradeType) ? "-" + amountText : "REFUND".equalsIgnoreCase(tradeType) || "RECHARGE".equalsIgnoreCase(tradeType)
				? "+" + amountText : "-" + amountText);
	}

	public String getTradeTimeText() {
		return StringUtils.formatTime(tradeTime);
	}
}
