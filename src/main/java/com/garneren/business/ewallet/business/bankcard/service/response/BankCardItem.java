/*
 * Card entry parsed from list responses that maps the server fields onto BankCardInfo for display
 * and can be turned into a BoundBankCard. The card-type label comes from the first non-empty of
 * cardType, bankCardType and bankType, mapped to one of two labels. Each pay limit is shown as a
 * formatted amount or as an unlimited label.
 */
package com.garneren.business.ewallet.business.bankcard.service.response;

import com.google.gson.annotations.SerializedName;
import com.garneren.business.ewallet.business.bankcard.adapter.BankCardInfo;
import com.garneren.business.ewallet.common.util.StringUtils;

public class BankCardItem implements BankCardInfo {

    @SerializedName("cardKey")
    public String cardKey;

    @SerializedName("bankName")
    public String bankName;

    @SerializedName("bankAcctNo")
    public String cardNo;

    @SerializedName("bankAcctName")
    public String accountName;

    @SerializedName("bankLogo")
    public String bankLogo;

    @SerializedName("background")
    public String background;

    @SerializedName("watermark")
    public String watermark;

    @SerializedName("bankType")
    public String bankType;

    @SerializedName("bankCardType")
    public String bankCardType;

    @SerializedName("cardType")
    public String cardType;

    @SerializedName("openId")
    public String openId;

    /**
     * The class has only the default constructor, so -1 stays in place when the JSON omits the
     * field. Any value that is not above zero, including 0 and -1, displays as 无限额.
     */
    @SerializedName("payLimitPerOrder")
    public long payLimitPerOrder = -1;

    @SerializedName("payLimitPerDay")
    public long payLimitPerDay = -1;


    /**
     * Always false, even though the card comes from the server. Only BoundBankCard reports true.
     */
    @Override
    public boolean isBound() {
        return false;
    }

    @Override
    public String getCardKey() {
        return cardKey;
    }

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

    /**
     * Example: if cardType is empty and bankCardType is "DEBIT_CARD", the result is 储蓄卡. If all
     * three fields are empty, bankType is still passed, even when null, and yields 信用卡.
     */
    @Override
    public String getCardTypeName() {
        if (!StringUtils.isEmpty(cardType)) {
            return toCardTypeName(cardType);
        } else if (!StringUtils.isEmpty(bankCardType)) {
            return toCardTypeName(bankCardType);
        } else {
            return toCardTypeName(bankType);
        }
    }

    /**
     * Only "01" and "DEBIT_CARD" map to 储蓄卡. Every other value, including null or an unknown code,
     * falls through to 信用卡.
     */
    String toCardTypeName(String type) {
        if ("01".equals(type) || "DEBIT_CARD".equals(type)) {
            return "储蓄卡";
        } else {
            return "信用卡";
        }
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
    public String getPayLimitPerOrderText() {
        // A positive limit becomes ¥ followed by StringUtils.formatAmount(value, 2) applied to the
        // raw long. Zero or a negative value, including the -1 default, gives 无限额.
        if (payLimitPerOrder > 0) {
            return "¥" + StringUtils.formatAmount(payLimitPerOrder, 2);
        } else {
            return "无限额";
        }
    }

    @Override
    public String getPayLimitPerDayText() {
        // Same rule as the per-order text, applied to payLimitPerDay.
        if (payLimitPerDay > 0) {
            return "¥" + StringUtils.formatAmount(payLimitPerDay, 2);
        } else {
            return "无限额";
        }
    }

    /**
     * Copies the display fields into a new BoundBankCard. openId becomes memberBankId, and
     * memberNo and bindTime become empty strings. Watermark, card type and pay limits are not
     * carried over, so the copy always shows 储蓄卡 and 无限额 whatever this item held.
     */
    public BoundBankCard toBoundCard() {
        BoundBankCard card = new BoundBankCard();
        card.bankName = this.bankName;
        card.cardNo = this.cardNo;
        card.memberBankId = this.openId;
        card.memberNo = "";
        card.accountName = this.accountName;
        card.bankLogo = this.bankLogo;
        card.background = this.background;
        card.bindTime = "";
        return card;
    }
}
