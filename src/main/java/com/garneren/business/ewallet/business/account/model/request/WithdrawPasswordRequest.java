/*
 * Body for submitWithdraw: member number, withdraw amount and password, which AccountService wraps
 * in a SignedRequest.
 */
package com.garneren.business.ewallet.business.account.model.request;

import com.google.gson.annotations.SerializedName;

public class WithdrawPasswordRequest {

    @SerializedName("memberNo")
    public  String memberNo;         //会员号
    @SerializedName("withdrawAmt")
    public  long   withdrawAmount;    //金额
    @SerializedName("password")
    public  String password;


    /**
     * The amount argument is stored in withdrawAmount and serialized under the key "withdrawAmt".
     * The same key is read back in WithdrawInfo and WithdrawRecord.
     */
    public WithdrawPasswordRequest(String memberNo, long amount, String password) {
        this.memberNo = memberNo;
        this.withdrawAmount = amount;
        this.password = password;
    }
}
