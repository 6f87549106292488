/*
 * Marker type for presenters; its field is implicitly static and shared by every implementer.
 */
package com.garneren.business.user.presenter;

import io.reactivex.disposables.CompositeDisposable;

/**
 * <p>Description 基础<p>
 */

public interface BasePresenter {

    CompositeDisposable disposables = new CompositeDisposable();
}
