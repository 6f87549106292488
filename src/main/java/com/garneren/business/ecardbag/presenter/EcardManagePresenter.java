/*
 * Drives an EcardManageView with three server calls: fetching the add list, saving a card list as
 * a BindCardRequest, and loading one card's detail for a given list position. Each call shows a
 * loading indicator and subscribes with no schedulers chosen here. It dismisses the indicator
 * before reporting and adds its Disposable to a private CompositeDisposable that onDestroy clears.
 * ApiV2Error failures carry a code and message. Each call routes other failures to its own view
 * method.
 */
package com.garneren.business.ecardbag.presenter;

import com.garneren.business.ecardbag.view.EcardManageView;
import com.garneren.lib.ecardbag.net.EcardService;
import com.garneren.lib.ecardbag.net.request.BindCardRequest;
import com.garneren.lib.ecardbag.net.request.IdentifierListRequest.IdentifierItem;
import com.garneren.lib.ecardbag.net.resq.EcardDetailResq;
import com.garneren.lib.ecardbag.net.resq.NotBindListResq;
import com.garneren.lib.ecardbag.net.resq.RelationListResq;
import com.garneren.lib.net.ApiV2Error;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class EcardManagePresenter implements BasePresenter {

    private EcardManageView view;
    /**
     * This field hides BasePresenter's constant of the same name, so this presenter's requests are
     * tracked here.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    public EcardManagePresenter(EcardManageView view){
        this.view = view;
    }

    public void loadList() {
        view.showLoadings();
        disposables.add(EcardService.getAddList()
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The cast expects NotBindListResq. If it fails, the ClassCastException is
                        // passed to the error consumer.
                        handleList((NotBindListResq) o);
                    }
                    public void handleList(NotBindListResq resq) throws Exception {
                        view.dismissLoadings();
                        view.addList(resq);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.dismissLoadings();
                        if (throwable instanceof ApiV2Error) {
                            ApiV2Error apiError = (ApiV2Error) throwable;
                            view.onListError(apiError.getCode(), apiError.getMsg());
                        } else {
                            // Failures that are not ApiV2Error reach onListError with an empty
                            // code and message, instead of going to showServiceError as in the
                            // other two calls.
                            view.onListError("","");
                        }
                    }
                })
        );
    }

    /**
     * Copies each RelationCard's cardStatus, configValue, sequence and identifier into a new
     * CardInfo, in list order, and sends them all in one BindCardRequest through authorizeEcard.
     * For example, cards [A, B] produce bindCardList [A', B']. An empty list sends an empty
     * bindCardList, and a null list throws before the loading indicator is shown.
     */
    public void saveSort(List<RelationListResq.RelationCard> cards) {
        BindCardRequest request = new BindCardRequest();
        request.bindCardList = new ArrayList<BindCardRequest.CardInfo>();
        for (int i = 0; i < cards.size(); i++) {
            BindCardRequest.CardInfo item = new BindCardRequest.CardInfo();
            RelationListResq.RelationCard relationCard = cards.get(i);
            item.cardStatus = relationCard.cardStatus;
            item.configValue = relationCard.configValue;
            item.sequence = relationCard.sequence;
            item.identifier = relationCard.identifier;
            request.bindCardList.add(item);
        }
        // The indicator is shown only after the request has been built.
        view.showLoadings();
        disposables.add(EcardService.authorizeEcard(request)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object response) throws Exception {
                        view.dismissLoadings();
                        view.onCardsBound(response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.dismissLoadings();
                        if (throwable instanceof ApiV2Error) {
                            ApiV2Error apiError = (ApiV2Error) throwable;
                            // Errors while saving go to onDialogError, not to the onError used
                            // when loading the detail.
                            view.onDialogError(apiError.getCode(), apiError.getMsg());
                        } else {
                            view.showServiceError(throwable.getMessage());
                        }
                    }
                })
        );
    }

    /**
     * position plays no part in the request. The callback captures it and passes it back unchanged
     * with the detail to onDetailLoaded.
     */
    public void loadDetail(String identifier, int position){
        view.showLoadings();
        IdentifierItem item = new IdentifierItem(identifier);
        disposables.add(EcardService.getEcardDetail(item)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleDetail((EcardDetailResq) o);
                    }
                    public void handleDetail(EcardDetailResq resq) throws Exception {
                        view.dismissLoadings();
                        view.onDetailLoaded(resq, position);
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
