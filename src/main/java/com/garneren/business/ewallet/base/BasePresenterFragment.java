/*
 * Adds a presenter to EwalletBaseFragment and forwards the fragment's lifecycle calls to it. The
 * presenter is created and attached right after the layout is inflated, so initViews can already
 * use it. onViewsReady then passes the arguments, or an empty Bundle, to parseArguments. Every
 * forward is skipped when createPresenter returned null.
 */
package com.garneren.business.ewallet.base;

import android.os.Bundle;
import android.view.View;

/**
 * 带 Presenter 的 Fragment，与 EwalletBaseMvpActivity 相同的生命周期转发。
 * 顺序：布局 → createPresenter/attachView → initViews → parseArguments(参数，没有时为空 Bundle)。
 */
public abstract class BasePresenterFragment<P extends Presenter> extends EwalletBaseFragment {

    /**
     * Set in onViewInflated; stays null when createPresenter returns null, and every lifecycle
     * forward checks for that.
     */
    protected P presenter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onViewInflated(Bundle savedInstanceState) {
        presenter = createPresenter();
        if (presenter != null) {
            // savedInstanceState is null on a first creation and holds the saved state after a
            // re-creation.
            presenter.attachView(this, savedInstanceState);
        }
    }

    @Override
    protected void onViewsReady() {
        Bundle args = getArguments();
        // Subclasses never receive null, even when the fragment was created without arguments.
        parseArguments(args != null ? args : new Bundle());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onCreateView, so the presenter already exists and is attached by this point.
        super.onViewCreated(view, savedInstanceState);
        if (presenter != null) {
            presenter.onViewCreated(view, savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            presenter.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroy() {
        // The base class is torn down first; then the presenter gets onPreDestroy,
        // detachView(false) and onDestroy, in that order.
        super.onDestroy();
        if (presenter != null) {
            presenter.onPreDestroy();
            presenter.detachView(false);
            presenter.onDestroy();
        }
    }

    /**
     * Empty by default; override to read the fragment's arguments after the views are initialised.
     */
    protected void parseArguments(Bundle args) {
    }

    protected abstract P createPresenter();
}
