/*
 * Payload of submitWithdraw, describing one withdrawal: bank, card number, apply and credit times,
 * and the requested, fee and credited amounts. The getters turn the raw longs and the card number
 * into display strings through StringUtils.
 */
package com.garneren.business.ewallet.business.account.model.response;

import com.google.gson.annotations.SerializedName;
import com.garneren.business.ewallet.common.util.StringUtils;

import java.io.Serializable;

public class WithdrawRecord implements Serializable {

    @SerializedName("bankName")
    public String bankName;    //提现银行名称
    @SerializedName("bankAcctNo")
    public String bankAcctNo;  //提现银行卡号
    @SerializedName("applyDate")
    public long   applyDate;  //提现申请时间
    @SerializedName("accountingDate")
    public long   accountingDate;  //到账时间
    @SerializedName("withdrawAmt")
    public long   withdrawAmount;   //提现金额
    @SerializedName("fee")
    public long   fee;            //	手续费
    @SerializedName("realAmount")
    public long realAmount;       //实际到账

    //手续费(2位小数)
    public String getFeeText(){
        // Amounts are passed to StringUtils.formatAmount with 2 as the second argument; the two
        // amount getters below use the same call.
        return StringUtils.formatAmount(fee,2);
    }
    //提现银行(+银行卡后4位)
    public String getBankText(){
        // Takes the last 4 characters of the card number for the suffix.
        String mask = StringUtils.lastChars(bankAcctNo,4);
        // An empty tail adds nothing. Otherwise it is appended in parentheses, so a tail of "6789"
        // turns "BankName" into "BankName (6789)".
        String maskText = StringUtils.isEmpty(mask) ? "" : " ("+mask+")";
        return bankName + maskText;
    }

    /**
     * Both date getters pass the raw long timestamp to StringUtils.formatDate unchanged.
     */
    public String getApplyDateText(){
        return StringUtils.formatDate(applyDate);
    }

    public String getAccountingDateText(){
        return StringUtils.formatDate(accountingDate);
    }
    //提现金额(2位小数)
    public String getWithdrawAmountText(){
       return StringUtils.formatAmount(withdrawAmount,2);
    }

    //实际到账金额(2位小数)
    public String getRealAmountText(){
        return StringUtils.formatAmount(realAmount,2);
    }
}
