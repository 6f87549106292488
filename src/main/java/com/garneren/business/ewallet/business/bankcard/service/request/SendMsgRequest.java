/*
 * Body of the request for an SMS code tied to an order: card key, merchant order number, trade
 * type and amount, each under its own JSON name. Unlike the other request bodies, it carries no
 * member number.
 */
package com.garneren.business.ewallet.business.bankcard.service.request;

import com.google.gson.annotations.SerializedName;

public class SendMsgRequest {

    @SerializedName("cardKey")
    public String cardKey;

    @SerializedName("mchOrderNo")
    public String mchOrderNo;

    @SerializedName("tradeType")
    public String tradeType;

    @SerializedName("amount")
    public long amount;

    public SendMsgRequest(String cardKey, String mchOrderNo, String tradeType, long amount) {
        this.cardKey = cardKey;
        this.mchOrderNo = mchOrderNo;
        this.tradeType = tradeType;
        this.amount = amount;
    }
}
