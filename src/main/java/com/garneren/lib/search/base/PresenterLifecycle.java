/*
 * Contract shared by presenters: bind and release a view, and receive the host's lifecycle and
 * state-saving callbacks.
 */
package com.garneren.lib.search.base;

import android.os.Bundle;

public interface PresenterLifecycle<V extends MvpView> {

    void attachView(V view, Bundle intentArguments);

    void detachView(boolean retainedInstance);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void saveState(Bundle outState);

    void onDestroy();

}
