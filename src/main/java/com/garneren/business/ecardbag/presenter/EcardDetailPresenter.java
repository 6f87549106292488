/*
 * Loads one ecard's detail by identifier and hands it to an EcardDetailView, with a loading
 * indicator up for the whole request. The request is delayed 500 ms, subscribed on a new thread
 * and observed on the Android main thread, so every view callback runs on the main thread. Server
 * errors of type ApiV2Error report a code and message, and any other failure reports its message.
 * Each subscription goes into a private CompositeDisposable that onDestroy clears.
 */
package com.garneren.business.ecardbag.presenter;

import com.garneren.business.ecardbag.view.EcardDetailView;
import com.garneren.lib.ecardbag.net.EcardService;
import com.garneren.lib.ecardbag.net.request.IdentifierListRequest.IdentifierItem;
import com.garneren.lib.ecardbag.net.resq.EcardDetailResq;
import com.garneren.lib.net.ApiV2Error;

import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class EcardDetailPresenter implements BasePresenter {

    private EcardDetailView view;
    /**
     * This field hides the interface constant with the same name, so every use of disposables in
     * this class refers to this instance.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public EcardDetailPresenter(EcardDetailView view) {
        this.view = view;
    }

    public void loadDetail(String identifier){
        view.showLoadings();
        IdentifierItem item = new IdentifierItem(identifier);
        // The 500 ms delay holds the result back at least half a second after it arrives before
        // onDetailLoaded can run.
        disposables.add(EcardService.getEcardDetail(item)
                .delay(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The raw Consumer receives Object, and the cast expects an
                        // EcardDetailResq. In RxJava 2, an exception thrown here is passed to the
                        // error consumer below.
                        handleDetail((EcardDetailResq) o);
                    }
                    public void handleDetail(EcardDetailResq resq) throws Exception {
                        view.onDetailLoaded(resq);
                        view.dismissLoadings();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        if (throwable instanceof ApiV2Error) {
                            ApiV2Error apiError = (ApiV2Error) throwable;
                            view.onError(apiError.getCode(), apiError.getMsg());
                        } else {
                            view.showServiceError(throwable.getMessage());
                        }
                        // Runs after either error report, so the loading indicator stays up until
                        // the error has been shown.
                        view.dismissLoadings();
                    }
                })
        );
    }

    /**
     * Clears this presenter's own disposables, disposing only the pending requests it started.
     */
    public void onDestroy() {
        disposables.clear();
    }

}
