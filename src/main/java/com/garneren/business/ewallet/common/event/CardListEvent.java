/*
 * Event carrying a list of bank cards; the constructor keeps the given list reference as is,
 * without copying it.
 */
package com.garneren.business.ewallet.common.event;

import com.garneren.business.ewallet.business.bankcard.service.response.BankCardItem;

import java.util.List;

/**
 * 绑卡成功后服务端返回的银行卡列表。
 */
public class CardListEvent extends Event {

    public final List<BankCardItem> cards;

    public CardListEvent(List<BankCardItem> cards) {
        this.cards = cards;
    }
}
