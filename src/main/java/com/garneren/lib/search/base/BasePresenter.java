/*
 * Base presenter that holds its view weakly and gives every lifecycle hook an empty body, so
 * subclasses override only what they need.
 */
package com.garneren.lib.search.base;

import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Presenter
 */

public class BasePresenter<V extends MvpView> implements PresenterLifecycle<V> {
    private WeakReference<V> viewRef;

    protected V getView() {
        // Null before attachView, after detachView, or once the view has been garbage collected,
        // so callers must check.
        return viewRef == null ? null : viewRef.get();
    }

    /**
     * intentArguments is accepted but not stored.
     */
    private void setView(V view, Bundle intentArguments) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void attachView(V view, Bundle intentArguments) {
        setView(view, intentArguments);
    }

    @Override
    public void detachView(boolean retainedInstance) {
        clearView(retainedInstance);
    }

    /**
     * Once viewRef is null, repeated calls do nothing.
     */
    private void clearView(boolean retainedInstance) {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    /*
    **生命周期函数 注意要在调用方法中调用
     */
    @Override
    public void onStart() {
    }
    @Override
    public void onResume() {
    }
    @Override
    public void onPause() {
    }
    @Override
    public void onStop() {}
    @Override
    public void saveState(Bundle outState) {}
    @Override
    public void onDestroy() {}

}
