/*
 * Gson body for the pay-context request, built by PayOrderKt.getPayContext.
 */
package com.garneren.business.ewallet.business.pay.model.request;

import com.google.gson.annotations.SerializedName;

public class PayContextRequest {
	@SerializedName("merchantNo")
	public String merchantNo;
	@SerializedName("mchOrderNo")
	public String mchOrderNo;
	@SerializedName("memberNo")
	public String memberNo;
	@SerializedName("payScene")
	public String payScene;

	/**
	 * The parameter order (merchant, member, order, scene) differs from the field order, so
	 * callers must pass memberNo second and mchOrderNo third.
	 */
	public PayContextRequest(String merchantNo, String memberNo, String mchOrderNo, String payScene) {
		this.merchantNo = merchantNo;
		this.memberNo = memberNo;
		this.mchOrderNo = mchOrderNo;
        this.payScene = payScene;
	}
}
