/*
 * Declares one CompositeDisposable constant, implicitly static, shared by every implementer.
 */
package com.garneren.business.face.presenter;

import io.reactivex.disposables.CompositeDisposable;

public interface BasePresenter{

    CompositeDisposable disposables = new CompositeDisposable();
}
