/*
 * Runs work off the main thread with RxJava and delivers its results to a callback on the Android
 * main thread. asyncCall wraps an AsyncAction as a Flowable and hands it to asyncCallFlowable.
 * That method optionally binds the stream to a lifecycle, subscribes on the io scheduler and
 * observes on the main thread. It maps the four subscription events to the callback's onStart,
 * onNext, onError and onEnd. The returned Disposable lets the caller cancel the work.
 */
package com.garneren.business.workspace.util;

import com.garneren.business.workspace.AsyncAction;
import com.garneren.business.workspace.AsyncCallback;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscription;

public class AsyncUtils {

    public static <T> Disposable asyncCall(final LifecycleTransformer<T> lifecycle,
                                           final AsyncAction<T> call,
                                           final AsyncCallback<T> callback) {
        // BUFFER queues every emitted item without a limit, so a fast producer drops no values
        // while the main thread catches up.
        return asyncCallFlowable(Flowable.create(call, BackpressureStrategy.BUFFER), lifecycle, callback);
    }

    public static <T> Disposable asyncCallFlowable(Flowable<T> flowable,
                                                   final LifecycleTransformer<T> lifecycle,
                                                   final AsyncCallback<T> asyncCallback) {
        final Flowable<T> gFlowable;
        if (lifecycle != null) {
            // The lifecycle transformer is composed before the thread switches, so the bound
            // lifecycle can terminate the stream; a null lifecycle leaves the stream unbound.
            gFlowable = flowable.compose(lifecycle);
        } else {
            gFlowable = flowable;
        }
        return gFlowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T t) throws Exception {
                        if (asyncCallback != null) {
                            asyncCallback.onNext(t);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (asyncCallback != null) {
                            asyncCallback.onError(throwable);
                        }
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        if (asyncCallback != null) {
                            asyncCallback.onEnd();
                        }
                    }
                }, new Consumer<Subscription>() {
                    @Override
                    public void accept(Subscription subscription) throws Exception {
                        // The request is made only when a callback exists, so with a null callback
                        // nothing is requested and no item is delivered. Long.MAX_VALUE asks for
                        // unbounded delivery, and onStart runs before any onNext.
                        if (asyncCallback != null) {
                            subscription.request(Long.MAX_VALUE);
                            asyncCallback.onStart();
                        }
                    }
                });
    }
}
