/*
 * Gson body for the order-detail query; PayOrderKt.queryOrderDetail fills all three keys from its
 * arguments in constructor order.
 */
package com.garneren.business.ewallet.business.pay.model.request;

import com.google.gson.annotations.SerializedName;

public class OrderQueryRequest {

	@SerializedName("mchOrderNo")
	public String mchOrderNo;
	@SerializedName("orderNo")
	public String orderNo;
	@SerializedName("tradeType")
	public String tradeType;

	public OrderQueryRequest(String mchOrderNo, String orderNo, String tradeType) {
		this.mchOrderNo = mchOrderNo;
		this.orderNo = orderNo;
		this.tradeType = tradeType;
	}
}
