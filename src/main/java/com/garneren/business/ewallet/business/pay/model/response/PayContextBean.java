/*
 * Gson model of the pay-context response: the offered payment types, the order amount formatted
 * through StringUtils.formatAmount, the merchant name and discount data. PayContextPresenter
 * replaces payTypes with a filtered copy before the view sees it.
 */
package com.garneren.business.ewallet.business.pay.model.response;

import com.google.gson.annotations.SerializedName;
import com.garneren.business.ewallet.common.util.StringUtils;

import java.util.List;

public class PayContextBean{

	/**
	 * Stays false when the key is missing from the JSON.
	 */
	@SerializedName("userAuthFlag")
	public boolean userAuthFlag = false;
	@SerializedName("list")
	public List<PayTypeBean> payTypes;

	@SerializedName("orderAmount")
	public long orderAmount;

	@SerializedName("merchantName")
	public String merchantName;

	@SerializedName("discountContext")
	public DiscountContext discountContext;

	public String getAmountText() {
		return StringUtils.formatAmount(orderAmount, 2);
	}

	@Override
	public String toString() {
		// userAuthFlag is left out of this text.
		return "PayContextBean{" +
				"list=" + payTypes +
				", orderAmount=" + orderAmount +
				", merchantName='" + merchantName + '\'' +
				", discountContext=" + discountContext +
				'}';
	}

}
