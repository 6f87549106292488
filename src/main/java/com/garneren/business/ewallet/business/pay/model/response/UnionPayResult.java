package com.garneren.business.ewallet.business.pay.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Card payment result carried inside WechatPayInfo.unionPayResponse.
 */
public class UnionPayResult implements Serializable {

	@SerializedName("amount")
	public double amount;

	/**
	 * Multiplies by 100 and casts to long, which drops any fraction. For example, 12.5 gives 1250.
	 */
	public long getAmountFen() {
		return (long) (amount * 100);
	}
}
