/*
 * Body for applyWithdraw: only the member number and the requested amount, with no password.
 */
package com.garneren.business.ewallet.business.account.model.request;

import com.google.gson.annotations.SerializedName;

public class WithdrawRequest {

    @SerializedName("memberNo")
    public String memberNo;         //会员号
    @SerializedName("withdrawAmt")
    public long withdrawAmount;    //提现金额

    /**
     * The amount is sent under the key "withdrawAmt". All fields are set here, so the object is
     * complete once it is built.
     */
    public WithdrawRequest(String memberNo, long amount) {
        this.memberNo = memberNo;
        this.withdrawAmount = amount;
    }
}
