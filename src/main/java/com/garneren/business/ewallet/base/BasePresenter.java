/*
 * Base presenter that holds its view weakly from attachView until detachView, so the presenter
 * does not keep the view alive. Every lifecycle hook is empty, and subclasses override only those
 * they need.
 */
package com.garneren.business.ewallet.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import java.lang.ref.WeakReference;

public class BasePresenter<V extends EwalletView> implements Presenter<V> {

    private WeakReference<V> viewRef;


    /**
     * Only valid between attachView and detachView, while viewRef is set. The result can be null
     * if the view has been collected.
     */
    protected V getView() {
        return viewRef.get();
    }


    private void bindView(V view, Bundle savedInstanceState) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void attachView(V view, Bundle savedInstanceState) {
        bindView(view, savedInstanceState);
    }

    /**
     * Clears the referent and drops the holder, so a later attachView starts with a fresh
     * reference. Calling this twice is harmless.
     */
    private void clearView(boolean isFinish) {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    @Override
    public void detachView(boolean isFinish) {
        clearView(isFinish);
    }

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
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPreDestroy() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onAttach(Context activity) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }


}
