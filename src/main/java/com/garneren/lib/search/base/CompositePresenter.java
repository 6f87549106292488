/*
 * Presenter that passes each lifecycle call on to a list of child presenters, in the order they
 * were added. The composite does not call super.attachView, so its own getView() stays null and
 * each child keeps its own view reference. Children must be added before attachView to receive the
 * view.
 */
package com.garneren.lib.search.base;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter delegate.
 */

public class CompositePresenter<V extends MvpView> extends BasePresenter<V> {

    /**
     * Raw element type; a presenter added twice stays in the list twice and gets each call twice.
     */
    private List<PresenterLifecycle> presenters = new ArrayList<>();

    @SafeVarargs
    public final <Q extends PresenterLifecycle<V>> void addPresenter(Q... presenter) {
        for (PresenterLifecycle presenterLifecycle : presenter) {
            presenters.add(presenterLifecycle);
        }
    }

    @Override
    public void attachView(V view, Bundle intentArguments) {
        for (PresenterLifecycle presenter : presenters) {
            presenter.attachView(view, intentArguments);
        }
    }

    @Override
    public void onStart() {
        for (PresenterLifecycle presenter : presenters) {
            presenter.onStart();
        }
    }

    @Override
    public void onResume() {
        for (PresenterLifecycle presenter : presenters) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        for (PresenterLifecycle presenter : presenters) {
            presenter.onPause();
        }
    }

    @Override
    public void onStop() {
        for (PresenterLifecycle presenter : presenters) {
            presenter.onStop();
        }
    }

    @Override
    public void saveState(Bundle outState) {
        for (PresenterLifecycle presenter : presenters) {
            presenter.saveState(outState);
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Every child receives the same flag. None are removed from the list, so a later
        // attachView reaches them again.
        for (PresenterLifecycle presenter : presenters) {
            presenter.detachView(retainInstance);
        }
    }

    @Override
    public void onDestroy() {
        for (PresenterLifecycle presenter : presenters) {
            presenter.onDestroy();
        }
    }
}
