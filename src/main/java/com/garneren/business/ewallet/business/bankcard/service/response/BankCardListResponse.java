/*
 * Data part of the bind-validation response: the card list, read from the JSON key list.
 */
package com.garneren.business.ewallet.business.bankcard.service.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BankCardListResponse {
    @SerializedName("list")
    public List<BankCardItem> cards;
}
