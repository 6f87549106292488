/*
 * Gson model of one payment option in PayContextBean.payTypes; its two helpers choose the icon and
 * the label from payType, ignoring case.
 */
package com.garneren.business.ewallet.business.pay.model.response;

import com.google.gson.annotations.SerializedName;
import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.common.util.StringUtils;

public class PayTypeBean {

	@SerializedName("payType")
	public String payType;//支付方式
	@SerializedName("payTypeName")
	public String payTypeName;//支付方式名称
	@SerializedName("icon")
	public String icon;

	@SerializedName("disable")
	public boolean disable = false;
	@SerializedName("discountCountext")
	public DiscountContext discountContext;

	@SerializedName("cardKey")
	public String cardKey;
	@SerializedName("balance")
	public long balance;
	@SerializedName("bankName")
	public String bankName;
	@SerializedName("bankAcctNo")
	public String bankAcctNo;
	@SerializedName("bindMobile")
	public String bindMobile;

	/**
	 * UNIONQUICKPAY maps to the no-bank-card icon; null or unknown types get the default icon.
	 */
	public int getIconRes() {
		if ("BALANCE".equalsIgnoreCase(payType)) {
			return R.drawable.ewallet_balance_type_icon;
		} else if ("UNIONQUICKPAY".equalsIgnoreCase(payType)) {
			return R.drawable.ewallet_ic_no_bank_card;
		}else if ("WECHAT".equalsIgnoreCase(payType)) {
			return R.drawable.ewallet_wechat_type_icon;
		} else if ("ALIPAY".equalsIgnoreCase(payType)) {
			return R.drawable.ewallet_ali_type_icon;
		} else  {
			return R.drawable.ewallet_ic_pay_type_default;
		}
	}

	public String getPayTypeName() {
		if ("BALANCE".equalsIgnoreCase(payType)) {
			// Example: payType "balance" with payTypeName "Wallet" gives "Wallet ( 余额￥", then the
			// formatted balance, then " ) "; a null payTypeName prints as "null".
			return payTypeName + " ( 余额￥" + StringUtils.formatAmount(balance, 2) + " ) ";
		} else if ("UNIONQUICKPAY".equalsIgnoreCase(payType)) {
			// Shows bankName followed by what StringUtils.lastChars(bankAcctNo, 4) returns in
			// brackets; balance and payTypeName are not used on this branch.
			return bankName + " ("+StringUtils.lastChars(bankAcctNo, 4)+")";
		} else {
			return payTypeName;
		}
	}
}
