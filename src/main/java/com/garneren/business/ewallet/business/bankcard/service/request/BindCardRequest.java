/*
 * Body for the bind-card call. It adds the card number, sent under bankAcctNo, and the mobile
 * number to the member number from MemberNoRequest. BankCardApi fills both with token-encrypted
 * values.
 */
package com.garneren.business.ewallet.business.bankcard.service.request;

import com.google.gson.annotations.SerializedName;
import com.garneren.business.ewallet.business.common.request.MemberNoRequest;

public class BindCardRequest extends MemberNoRequest{

    @SerializedName("bankAcctNo")
    public String cardNo;

    @SerializedName("mobile")
    public String mobile;

    public BindCardRequest(String memberNo, String cardNo, String mobile) {
        super(memberNo);
        this.cardNo = cardNo;
        this.mobile = mobile;
    }
}
