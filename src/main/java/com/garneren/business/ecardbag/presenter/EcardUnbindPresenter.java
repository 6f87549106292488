package com.garneren.business.ecardbag.presenter;

import android.util.Log;

import com.garneren.business.ecardbag.view.EcardUnbindView;
import com.garneren.business.ecardbag.utils.EcardEventPoster;
import com.garneren.lib.ecardbag.EcardBagManager;
import com.garneren.lib.ecardbag.net.EcardService;
import com.garneren.lib.ecardbag.net.request.CredentialRequest;
import com.garneren.lib.net.ApiV2Error;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class EcardUnbindPresenter implements BasePresenter {

    private EcardUnbindView view;
    private final CompositeDisposable disposables = new CompositeDisposable();
    public EcardUnbindPresenter(EcardUnbindView view){
        this.view = view;
    }

    /**
     * position indexes the cached EcardBagManager list; the server call uses only the identifier
     * and token.
     */
    public void unbindEcard(String identifer, String token, final int position) {
        view.showLoadings();
        CredentialRequest request = new CredentialRequest();
        request.identifier = identifer;
        request.credential = token;
        disposables.add(EcardService.removeEcard(request)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object response) throws Exception {
                        view.dismissLoadings();
                        // The server unbind has already succeeded here; if the cache is null, only
                        // a log is written. If position is out of range, the cache is left as is,
                        // but the event is still posted and the view is still told.
                        if (EcardBagManager.getInstance().getEcardList() == null) {
                            Log.e(getClass().getSimpleName(), "unBind ecard failed");
                            return;
                        }
                        // The cache is updated before the unbind event is posted and before the
                        // view is told.
                        if (EcardBagManager.getInstance().getEcardList().size() > position) {
                            EcardBagManager.getInstance().getEcardList().remove(position);
                        }
                        EcardEventPoster.postListUnbind();
                        view.unBind(response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.dismissLoadings();
                        if (throwable instanceof ApiV2Error) {
                            ApiV2Error apiError = (ApiV2Error) throwable;
                            view.onError(apiError.getCode(), apiError.getMsg());
                        } else {
                            view.showServiceError(throwable.getMessage());
                        }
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
