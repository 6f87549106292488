/*
 * Abstract activity that creates its presenter in onInit through createPresenter and attaches
 * itself as the view. It then relays start, resume, pause, stop, save-state and destroy events to
 * that presenter after the superclass handles each one.
 */
package com.garneren.business.ewallet.base;

import android.os.Bundle;

public abstract class EwalletBaseMvpActivity<P extends Presenter> extends EwalletBaseActivity implements EwalletView {

    protected P presenter;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        presenter = createPresenter();
        // Fails fast with an explicit message instead of a later NullPointerException in a
        // lifecycle hook.
        if (presenter == null) {
            throw new NullPointerException("Presenter is null! Do you return null in createPresenter()?");
        }
        presenter.attachView(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Guard covers lifecycle calls that arrive while presenter has not been assigned.
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            presenter.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown order: onPreDestroy while the view is still attached, then detachView(false),
        // then onDestroy with no view.
        if (presenter != null) {
            presenter.onPreDestroy();
            presenter.detachView(false);
            presenter.onDestroy();
        }
    }


    /**
     * Called once in each onInit; must return a non-null presenter.
     */
    protected abstract P createPresenter();
}
