/*
 * Read-only view of a bank card that BankCardListAdapter draws rows from. BankCardItem and
 * BoundBankCard implement it, and it is Serializable so instances can go through Java
 * serialization.
 */
package com.garneren.business.ewallet.business.bankcard.adapter;

import java.io.Serializable;

public interface BankCardInfo extends Serializable {
    String getLogoUrl();

    String getCardNo();

    String getBankName();

    String getCardTypeName();

    String getBackgroundUrl();

    String getWatermarkUrl();

    String getAccountName();

    String getCardKey();

    boolean isBound();

    String getPayLimitPerOrderText();

    String getPayLimitPerDayText();
}
