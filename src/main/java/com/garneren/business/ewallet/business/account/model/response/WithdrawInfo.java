/*
 * Payload of applyWithdraw, giving back the withdraw amount and the fee as raw longs with no
 * display formatting.
 */
package com.garneren.business.ewallet.business.account.model.response;

import com.google.gson.annotations.SerializedName;

public class WithdrawInfo {
    @SerializedName("withdrawAmt")
    public  long withdrawAmount;  //提现金额
    @SerializedName("fee")
    public  long fee;            //	手续费



}
