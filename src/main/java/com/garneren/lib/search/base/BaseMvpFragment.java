/*
 * Fragment base that owns one presenter: it creates and attaches the presenter in UI(), then
 * forwards each lifecycle callback to it after the fragment's own super call. Every forward checks
 * for null, so createPresenter may return null.
 */
package com.garneren.lib.search.base;

import android.os.Bundle;

public abstract class BaseMvpFragment<T extends BasePresenter> extends BaseFragment implements MvpView {
    protected T presenter;

    @Override
    protected void UI() {
        presenter = createPresenter();
        if (presenter != null) {
            // The fragment's arguments go to the presenter; getArguments() is null when none were
            // set.
            presenter.attachView(this, getArguments());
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
            presenter.saveState(outState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            // The framework calls onDestroyView before onDestroy, so the presenter loses its view
            // before its onDestroy hook runs.
            presenter.detachView(false);
        }
    }

    public abstract T createPresenter();
}
