/*
 * Gson body for confirming a payment order; the constructor fills the password route, and
 * PayOrderKt.confirmPaymentWithUnion sets the four union fields afterwards with an empty password.
 */
package com.garneren.business.ewallet.business.pay.model.request;

import com.google.gson.annotations.SerializedName;

public class PaymentConfirmRequest {

	@SerializedName("memberNo")
	public String memberNo;
	@SerializedName("orderType")
	public String orderType;
	@SerializedName("payPwd")
	public String payPwd;//支付密码
	@SerializedName("mchOrderNo")
	public String mchOrderNo;

	@SerializedName("unionOrderId")
	public String unionOrderId;
	@SerializedName("unionVerifyCode")
	public String unionVerifyCode;
	/**
	 * The JSON key is all lower case, so renaming this field does not change the wire name.
	 */
	@SerializedName("paydate")
	public String payDate;
	@SerializedName("cardKey")
	public String cardKey;

	public PaymentConfirmRequest(String mchOrderNo, String memberNo, String orderType, String payPwd) {
		this.mchOrderNo = mchOrderNo;
		this.memberNo = memberNo;
		this.orderType = orderType;
		this.payPwd = payPwd;
	}
}
