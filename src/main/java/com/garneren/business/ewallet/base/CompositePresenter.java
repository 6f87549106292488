/*
 * Lets one host drive several presenters as if they were a single presenter. addPresenters appends
 * children to a list, and each overridden hook loops over that list in insertion order. The same
 * order holds for attach, detach and destroy. The composite adds no behaviour of its own beyond
 * the relaying.
 */
package com.garneren.business.ewallet.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

// Forwards every lifecycle call to all added presenters
public class CompositePresenter<V extends EwalletView> extends BasePresenter<V> {

    /**
     * Raw-typed list that allows duplicates, so a presenter added twice receives each call twice.
     */
    private List<Presenter> presenters = new ArrayList<>();

    @SafeVarargs
    public final <Q extends Presenter<V>> void addPresenters(Q... presenters) {
        for (Presenter presenter : presenters) {
            this.presenters.add(presenter);
        }
    }

    @Override
    public void attachView(V view, Bundle savedInstanceState) {
        // Each child gets the same view and bundle, first-added first.
        for (Presenter presenter : presenters) {
            presenter.attachView(view, savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        for (Presenter presenter : presenters) {
            presenter.onStart();
        }
    }

    @Override
    public void onResume() {
        for (Presenter presenter : presenters) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        for (Presenter presenter : presenters) {
            presenter.onPause();
        }
    }

    @Override
    public void onStop() {
        for (Presenter presenter : presenters) {
            presenter.onStop();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        for (Presenter presenter : presenters) {
            presenter.onSaveInstanceState(outState);
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Children are detached in insertion order, not in reverse.
        for (Presenter presenter : presenters) {
            presenter.detachView(retainInstance);
        }
    }

    @Override
    public void onDestroy() {
        for (Presenter presenter : presenters) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        for (Presenter presenter : presenters) {
            presenter.onViewCreated(view, savedInstanceState);
        }
    }

    @Override
    public void onPreDestroy() {
        for (Presenter presenter : presenters) {
            presenter.onPreDestroy();
        }
    }

    @Override
    public void onAttach(Context activity) {
        for (Presenter presenter : presenters) {
            presenter.onAttach(activity);
        }
    }

    @Override
    public void onRestart() {
        for (Presenter presenter : presenters) {
            presenter.onRestart();
        }
    }
}
