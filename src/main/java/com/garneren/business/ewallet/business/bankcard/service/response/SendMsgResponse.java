/*
 * Reply to sendSmsCode: unionOrderId and a date string read from the all-lowercase JSON key
 * paydate.
 */
package com.garneren.business.ewallet.business.bankcard.service.response;

import com.google.gson.annotations.SerializedName;

public class SendMsgResponse {

    @SerializedName("unionOrderId")
    public String unionOrderId;

    @SerializedName("paydate")
    public String payDate;

}
