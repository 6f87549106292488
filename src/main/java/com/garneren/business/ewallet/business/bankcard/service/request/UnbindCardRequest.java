/*
 * Body for unbinding: the member number from MemberNoRequest plus cardKey. BankCardItem supplies a
 * cardKey, while BoundBankCard.getCardKey returns null.
 */
package com.garneren.business.ewallet.business.bankcard.service.request;

import com.google.gson.annotations.SerializedName;
import com.garneren.business.ewallet.business.common.request.MemberNoRequest;

public class UnbindCardRequest extends MemberNoRequest{

    @SerializedName("cardKey")
    public String cardKey;

    public UnbindCardRequest(String memberNo, String cardKey) {
        super(memberNo);
        this.cardKey = cardKey;
    }
}
