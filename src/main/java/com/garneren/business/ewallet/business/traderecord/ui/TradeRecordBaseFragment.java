/*
 * Gives subclasses of the trade record screens empty default handlers for bill selection, type,
 * keyword and year changes, so each subclass overrides only the hooks it reacts to.
 */
package com.garneren.business.ewallet.business.traderecord.ui;

import com.garneren.business.ewallet.base.BasePresenter;
import com.garneren.business.ewallet.base.BasePresenterFragment;
import com.garneren.business.ewallet.business.traderecord.view.TradeRecordCallback;

public abstract class TradeRecordBaseFragment<Presenter extends BasePresenter> extends BasePresenterFragment<Presenter> {

    public void onBillSelected(TradeRecordCallback callback) {
        // to be override;
    }

    public void onTypeChanged(String filterType) {}

    public void onKeywordChanged(String keyword) {}

    public void onYearChanged(String year) {
    }
}
