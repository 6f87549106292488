/*
 * Card already bound to the member, as returned by queryBankList, exposing its parsed fields
 * through BankCardInfo. The type label and both pay-limit texts are fixed strings, not server
 * values. isBound is true and there is no card key.
 */
package com.garneren.business.ewallet.business.bankcard.service.response;

import com.google.gson.annotations.SerializedName;
import com.garneren.business.ewallet.business.bankcard.adapter.BankCardInfo;
import com.garneren.business.ewallet.common.util.StringUtils;

public class BoundBankCard implements BankCardInfo {

    @SerializedName("bankName")
    public String bankName;

    @SerializedName("bankAcctNo")
    public String cardNo;

    @SerializedName("bindTime")
    public String bindTime;

    @SerializedName("bankLogo")
    public String bankLogo;

    @SerializedName("bankAcctName")
    public String accountName;

    @SerializedName("background")
    public String background;

    @SerializedName("watermark")
    public String watermark;

    @SerializedName("memberNo")
    public String memberNo;

    @SerializedName("memberBankId")
    public String memberBankId;


    @Override
    public String getLogoUrl() {
        return bankLogo;
    }

    @Override
    public String getCardNo() {
        return cardNo;
    }

    @Override
    public String getBankName() {
        return bankName;
    }

    @Override
    public String getCardTypeName() {
        // Fixed label, because no card-type field is parsed for bound cards.
        return "储蓄卡";
    }

    @Override
    public String getPayLimitPerOrderText() {
        return "无限额";
    }

    @Override
    public String getPayLimitPerDayText() {
        return "无限额";
    }

    public String getDisplayName() {
        // Adds whatever StringUtils.lastChars returns for the last four characters in parentheses.
        // For example, if it yields "1234", bankName "Bank" becomes "Bank (1234)". An empty result
        // leaves just the bank name.
        String last = StringUtils.lastChars(cardNo, 4);
        return bankName + (StringUtils.isEmpty(last) ? "" : " (" + last + ")");
    }

    @Override
    public String getBackgroundUrl() {
        return background;
    }

    @Override
    public String getWatermarkUrl() {
        return watermark;
    }

    @Override
    public String getAccountName() {
        return accountName;
    }

    @Override
    public String getCardKey() {
        // Returns null, so callers that need a cardKey, such as sendSmsCode and unbindCard, cannot
        // take it from a BoundBankCard.
        return null;
    }

    @Override
    public boolean isBound() {
        return true;
    }

}
