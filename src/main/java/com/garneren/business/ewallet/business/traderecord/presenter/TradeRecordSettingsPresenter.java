/*
 * Presenter for TradeRecordSettingsView that holds a disposable composite, cleared in onPreDestroy
 * before the base teardown runs.
 */
package com.garneren.business.ewallet.business.traderecord.presenter;

import com.garneren.business.ewallet.base.BasePresenter;
import com.garneren.business.ewallet.business.traderecord.view.TradeRecordSettingsView;

import io.reactivex.disposables.CompositeDisposable;

public class TradeRecordSettingsPresenter extends BasePresenter<TradeRecordSettingsView> {

    private final CompositeDisposable disposables = new CompositeDisposable();


    public void setRefreshable(boolean pay) {

    }

    @Override
    public void onPreDestroy() {
        disposables.clear();
        super.onPreDestroy();
    }

}
