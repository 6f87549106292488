/*
 * Gson model of what the order-confirm and recharge calls return; PayPresenter hands it to the
 * view through showPayContext, and WechatPayPresenter.launchWechatPay passes it to
 * WxPayUtils.sendPayRequest.
 */
package com.garneren.business.ewallet.business.pay.model.response;

import com.google.gson.annotations.SerializedName;

// 下单支付返回的数据结构
public class WechatPayInfo  {
	@SerializedName("appid")
	public String appid;
	@SerializedName("returnValue")
	public String returnValue;
	@SerializedName("timestamp")
	public String timestamp;
	@SerializedName("sign")
	public String sign;
	@SerializedName("partnerid")
	public String partnerid;
	@SerializedName("noncestr")
	public String noncestr;
	@SerializedName("packageValue")
	public String packageValue;
	@SerializedName("prepayid")
	public String prepayid;
	/**
	 * Nested object parsed as UnionPayResult; null when the key is absent.
	 */
	@SerializedName("unionPayResponse")
	public UnionPayResult unionPayResponse;
	@SerializedName("rechargeOrderNo")
	public String rechargeOrderNo;
}
