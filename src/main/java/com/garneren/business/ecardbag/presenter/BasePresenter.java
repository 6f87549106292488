/*
 * Common type for the ecard presenters, declaring one static CompositeDisposable constant.
 */
package com.garneren.business.ecardbag.presenter;

import io.reactivex.disposables.CompositeDisposable;

public interface BasePresenter {
    CompositeDisposable disposables = new CompositeDisposable();
}
