package com.garneren.business.ewallet.business.traderecord.view;

import com.garneren.business.ewallet.base.EwalletView;

/**
 * 账单设置页的视图，目前没有回调。
 */
public interface TradeRecordSettingsView extends EwalletView {
}
