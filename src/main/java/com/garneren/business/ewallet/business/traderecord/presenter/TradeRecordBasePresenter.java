/*
 * An empty presenter typed to EwalletView that adds nothing to BasePresenter.
 */
package com.garneren.business.ewallet.business.traderecord.presenter;

import com.garneren.business.ewallet.base.BasePresenter;
import com.garneren.business.ewallet.base.EwalletView;

public class TradeRecordBasePresenter extends BasePresenter<EwalletView> {
}
