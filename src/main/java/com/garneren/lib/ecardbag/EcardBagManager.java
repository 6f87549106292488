/*
 * Process-wide cache for the logged-in card list and the logged-out config list, each loaded
 * through EcardService. The load methods answer from the cache when it holds data. Otherwise the
 * callback is queued, and at most one request per list stays in flight, so callers that arrive
 * meanwhile share its result. Results arrive on the Android main thread: success fills the cache,
 * error clears it, and the queue is emptied in both cases.
 */
package com.garneren.lib.ecardbag;

import com.garneren.business.ecardbag.utils.EcardEventPoster;
import com.garneren.lib.base.util.NetworkUtils;
import com.garneren.lib.ecardbag.net.EcardService;
import com.garneren.lib.ecardbag.net.resq.EcardInfoResq;
import com.garneren.lib.ecardbag.net.resq.UnLoginEcardInfoResq;
import com.garneren.lib.net.ApiV2Error;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class EcardBagManager {

    private Disposable ecardListDisposable;

    /**
     * Cached logged-in list, which is null before loading, after a failure and after clearCache.
     */
    private List<EcardInfoResq.EcardInfoBean> ecardList;
    private Disposable loginListDisposable;
    private List<UnLoginEcardInfoResq.ConfigItem2> unLoginEcardList;
    private List<EcardListCallback> ecardCallbacks;
    private List<UnLoginEcardListCallback> unLoginCallbacks;

    private EcardBagManager() {
        ecardCallbacks = new ArrayList<>();
        unLoginCallbacks = new ArrayList<>();
    }

    /**
     * The JVM initialises INSTANCE once, on the first getInstance call, with no explicit locking.
     */
    private static class SingletonHolder {
        private static final EcardBagManager INSTANCE = new EcardBagManager();
    }

    public static EcardBagManager getInstance(){
        return EcardBagManager.SingletonHolder.INSTANCE;
    }

    //主动更新ecardList
    public void setEcardList(List<EcardInfoResq.EcardInfoBean> ecardList) {
        // Copies the given list so that later changes to the caller's list do not alter the cache;
        // a null argument makes addAll throw.
        this.ecardList = new ArrayList<>();
        this.ecardList.addAll(ecardList);
        EcardEventPoster.postListSorted();
    }

    /**
     * Only a null cache triggers a fetch, with no delay, so an empty cached list is returned as
     * is. A null callback is skipped on a hit but queued on a miss.
     */
    public void loadEcardList(EcardListCallback callback) {
        if (ecardList == null) {
            fetchEcardList(0, callback);
        } else {
            if (null != callback) callback.onSuccess(ecardList);
        }
    }


    public List<EcardInfoResq.EcardInfoBean> getEcardList() {
        return ecardList;
    }

    /**
     * The callback is queued even while a request is running, so it receives that request's
     * result. A new request starts only when none is active, and timeoutMills delays delivery,
     * e.g. 500 waits half a second after the response.
     */
    public void fetchEcardList(int timeoutMills, final EcardListCallback callback) {
        ecardCallbacks.add(callback);
        if (ecardListDisposable == null || ecardListDisposable.isDisposed()) {

            // EcardService already subscribes on the io scheduler, and in RxJava the subscribeOn
            // nearest the source decides, so newThread here does not move the network call.
            ecardListDisposable = EcardService.getEcardList()
                    .delay(timeoutMills, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<EcardInfoResq>() {
                        @Override
                        public void accept(EcardInfoResq ecardInfoResq) throws Exception {
                            handleEcardList(ecardInfoResq);
                        }

                        public void handleEcardList(EcardInfoResq ecardInfoResq) throws Exception {
                            // The response list replaces the cache without a copy, so a null
                            // bindCardList leaves the cache null and the next loadEcardList
                            // fetches again.
                            EcardBagManager.this.ecardList = ecardInfoResq.bindCardList;
                            for (EcardListCallback ecardCallback : ecardCallbacks) {
                                if (ecardCallback != null) {
                                    ecardCallback.onSuccess(ecardList);
                                }
                            }
                            ecardCallbacks.clear();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            ecardList = null;
                            // The queue is copied and cleared before notifying, so a callback that
                            // calls fetchEcardList again lands in the fresh queue, not the one
                            // being notified.
                            List<EcardListCallback> callbacks = new ArrayList<>(ecardCallbacks);
                            ecardCallbacks.clear();
                            for (EcardListCallback ecardCallback : callbacks) {
                                if (ecardCallback == null) {
                                    continue;
                                }
                                // Type is 2 when the network is down, or when it is up and the
                                // error is an ApiV2Error; any other error with the network up
                                // gives 1.
                                if (NetworkUtils.isNetworkAvailable()){
                                    if (throwable instanceof ApiV2Error) {
                                        ecardCallback.onFailed(2, throwable.getMessage());
                                    } else {
                                        ecardCallback.onFailed(1, throwable.getMessage());
                                    }
                                } else {
                                    ecardCallback.onFailed(2, throwable.getMessage());
                                }
                            }
                        }
                    });
        }

    }

    /**
     * Unlike loadEcardList, an empty cached list also counts as a miss, so an empty response is
     * fetched again on the next call.
     */
    public void loadUnLoginEcardList(UnLoginEcardListCallback callback){
        if (unLoginEcardList == null || unLoginEcardList.size() == 0) {
            unLoginCallbacks.add(callback);
            if (loginListDisposable == null || loginListDisposable.isDisposed()) {
                loginListDisposable = EcardService.getUnLoginEcardList()
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<UnLoginEcardInfoResq>() {
                            @Override
                            public void accept(UnLoginEcardInfoResq unLoginEcardInfoResq) throws Exception {
                                handleUnLoginEcardList(unLoginEcardInfoResq);
                            }

                            public void handleUnLoginEcardList(UnLoginEcardInfoResq unLoginEcardInfoResq) throws Exception {
                                EcardBagManager.this.unLoginEcardList = unLoginEcardInfoResq.configList;
                                for (UnLoginEcardListCallback unLoginCallback : unLoginCallbacks) {
                                    if (unLoginCallback != null) {
                                        unLoginCallback.onSuccess(unLoginEcardInfoResq.configList);
                                    }
                                }
                                unLoginCallbacks.clear();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                unLoginEcardList = null;
                                List<UnLoginEcardListCallback> callbacks = new ArrayList<>(unLoginCallbacks);
                                unLoginCallbacks.clear();
                                for (UnLoginEcardListCallback unLoginCallback : callbacks) {
                                    if (unLoginCallback == null) {
                                        continue;
                                    }
                                    // Type is 1 whenever the network is up and 2 when it is down,
                                    // whatever the error class.
                                    if (NetworkUtils.isNetworkAvailable()) {
                                        unLoginCallback.onFailed(1, throwable.getMessage());
                                    } else {
                                        unLoginCallback.onFailed(2, throwable.getMessage());
                                    }
                                }
                            }
                        });
            }
        } else {
            if (callback != null) {
                callback.onSuccess(unLoginEcardList);
            }
        }
    }

    /**
     * Cancels only the logged-in list request. Its queued callbacks stay queued and are notified
     * by the next fetch, and the handle is nulled so that fetch starts a new request.
     */
    public void cancelRequest() {
        if (ecardListDisposable != null && !ecardListDisposable.isDisposed()) {
            ecardListDisposable.dispose();
        }
        ecardListDisposable = null;
    }



    /**
     * Clears cached data only, leaving requests in flight and queued callbacks as they are, so a
     * pending success refills the cache.
     */
    public void clearCache() {
        this.ecardList = null;
        this.unLoginEcardList = null;
    }


    /**
     * Delivered on the main thread after a request, or on the caller's thread on a cache hit.
     */
    public interface EcardListCallback {
        void onSuccess(List<EcardInfoResq.EcardInfoBean> ecardList);

        /**
         * @param type 1表示普通错误；2表示没有网络或接口返回错误
         */
        void onFailed(int type, String msg);
    }

    public interface UnLoginEcardListCallback{
        void onSuccess(List<UnLoginEcardInfoResq.ConfigItem2> ecardList);

        /**
         * @param type 1表示普通错误；2表示没有网络
         */
        void onFailed(int type, String msg);
    }
}
