/*
 * Lifecycle contract for presenters bound to a view of type V. EwalletBaseMvpActivity calls
 * attachView, the start-to-destroy hooks and detachView, and CompositePresenter relays every
 * method to its children.
 */
package com.garneren.business.ewallet.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public interface Presenter<V extends EwalletView> {

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onPreDestroy();

    void onRestart();

    void onViewCreated(View view, Bundle savedInstanceState);

    void attachView(V view, Bundle savedInstanceState);

    void onAttach(Context activity);

    void detachView(boolean retainInstance);

    void onSaveInstanceState(Bundle outState);

}
