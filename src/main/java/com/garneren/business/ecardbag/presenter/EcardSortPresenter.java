/*
 * Sends a new card order to the server and, once the server accepts it, stores the same list as
 * EcardBagManager's cached ecard list. The request carries only each card's identifier, wrapped in
 * an IdentifierItem, in the order of the given list. The subscription goes into a private
 * CompositeDisposable that onDestroy clears.
 */
package com.garneren.business.ecardbag.presenter;

import com.garneren.business.ecardbag.view.EcardSortView;
import com.garneren.lib.ecardbag.EcardBagManager;
import com.garneren.lib.ecardbag.net.EcardService;
import com.garneren.lib.ecardbag.net.request.IdentifierListRequest;
import com.garneren.lib.ecardbag.net.request.IdentifierListRequest.IdentifierItem;
import com.garneren.lib.ecardbag.net.resq.EcardInfoResq;
import com.garneren.lib.net.ApiV2Error;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class EcardSortPresenter implements BasePresenter {

    private EcardSortView view;
    private final CompositeDisposable disposables = new CompositeDisposable();
    public EcardSortPresenter(EcardSortView view){
        this.view = view;
    }

    /**
     * cards is final because the success consumer captures it and hands it to setEcardList.
     */
    public void sort(final List<EcardInfoResq.EcardInfoBean> cards) {
        view.showLoadings();
        IdentifierListRequest request = new IdentifierListRequest();
        request.identifierList = new ArrayList<IdentifierListRequest.IdentifierItem>();
        // Only identifiers and their order are sent. For example, cards with identifiers [x, y, z]
        // give identifierList [x, y, z]. An empty list sends an empty identifierList.
        for (EcardInfoResq.EcardInfoBean card : cards) {
            IdentifierItem item = new IdentifierItem(card.identifier);
            request.identifierList.add(item);
        }
        disposables.add(EcardService.sortEcard(request)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object response) throws Exception {
                        // The cache is replaced only after the server accepts the order. On error
                        // the cached list is left unchanged.
                        EcardBagManager.getInstance().setEcardList(cards);
                        view.dismissLoadings();
                        view.onSort(response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.dismissLoadings();
                        if (throwable instanceof ApiV2Error) {
                            ApiV2Error apiError = (ApiV2Error) throwable;
                            // ApiV2Error goes to onError with its code and message, and any other
                            // failure passes only its message to showServiceError.
                            view.onError(apiError.getCode(), apiError.getMsg());
                        }else {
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
