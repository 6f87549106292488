/*
 * Body for confirming a bind: the member number plus the card number under bankAcctNo and the SMS
 * code. BankCardApi encrypts only the card number and passes the code unchanged.
 */
package com.garneren.business.ewallet.business.bankcard.service.request;

import com.google.gson.annotations.SerializedName;
import com.garneren.business.ewallet.business.common.request.MemberNoRequest;

public class BindCardValidRequest extends MemberNoRequest{

    @SerializedName("bankAcctNo")
    public String cardNo;

    @SerializedName("smsCode")
    public String smsCode;

    public BindCardValidRequest(String memberNo, String cardNo, String smsCode) {
        super(memberNo);
        this.cardNo = cardNo;
        this.smsCode = smsCode;
    }
}
