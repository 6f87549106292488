/*
 * Gson body for confirmPayment, carrying the member, the top-up method, the amount, the payment
 * serial, the pay date, the card key and a verify code.
 */
package com.garneren.business.ewallet.business.account.model.request;

import com.google.gson.annotations.SerializedName;

public class PayConfirmRequest {

    @SerializedName("memberNo")
    public String memberNo;      //会员号
    @SerializedName("payType")
    public String payType;       //充值方式
    /**
     * The amount is a long, so any fractional unit has to be encoded in the integer the caller
     * passes.
     */
    @SerializedName("amount")
    public long   amount;         //金额
    @SerializedName("unionOrderId")
    public String unionOrderId;  //支付交易流水
    /**
     * The Java name is camelCase but the JSON key is all lowercase "paydate"; code that matches on
     * the key must use that spelling.
     */
    @SerializedName("paydate")
    public String payDate;       //付款日期
    @SerializedName("cardKey")
    public String cardKey;         //银行卡标识
    @SerializedName("unionVerifyCode")
    public String unionVerifyCode;  //验证码

    /**
     * Sets only memberNo, payType and amount. unionOrderId, payDate, cardKey and unionVerifyCode
     * stay null until the caller assigns them.
     */
    public PayConfirmRequest(String memberNo, String payType, long amount) {
        this.memberNo = memberNo;
        this.payType  = payType;
        this.amount   = amount;
    }
}
