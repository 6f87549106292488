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
	 * Multiplies by 100 and rounds to the nearest long. For example, 12.5 gives 1250.
	 */
	public long getAmountFen() {
		return Math.round(amount * 100);
	}
}
