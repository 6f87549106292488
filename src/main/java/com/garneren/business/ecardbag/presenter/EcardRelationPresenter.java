/*
 * Loads the relation card list for an EcardRelationView and saves a card list back to the server
 * as a BindCardRequest. Each call shows a loading indicator, dismisses it before reporting and
 * adds its Disposable to a private CompositeDisposable that onDestroy clears. A successful save
 * also posts the list-added event through EcardEventPoster before the view is told.
 */
package com.garneren.business.ecardbag.presenter;

import com.garneren.business.ecardbag.view.EcardRelationView;
import com.garneren.business.ecardbag.utils.EcardEventPoster;
import com.garneren.lib.ecardbag.net.EcardService;
import com.garneren.lib.ecardbag.net.request.BindCardRequest;
import com.garneren.lib.ecardbag.net.resq.RelationListResq;
import com.garneren.lib.net.ApiV2Error;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class EcardRelationPresenter implements BasePresenter {

    private EcardRelationView view;
    /**
     * This field hides BasePresenter's constant of the same name, so clearing it affects only this
     * presenter.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    public EcardRelationPresenter(EcardRelationView view){
        this.view = view;
    }

    public void loadRelation() {
        view.showLoadings();
        disposables.add(EcardService.getRelationList()
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The cast expects RelationListResq. If it fails, the exception is passed
                        // to the error consumer.
                        handleRelation((RelationListResq) o);
                    }
                    public void handleRelation(RelationListResq relationList) throws Exception {
                        view.dismissLoadings();
                        view.onRelationLoaded(relationList);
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
                            // code and message.
                            view.onListError("","");
                        }
                    }
                })
        );
    }

    /**
     * Builds the request the same way as the manage presenter: each card's cardStatus,
     * configValue, sequence and identifier is copied into a CardInfo, in list order. For example,
     * three cards give a bindCardList of three entries in the same order. A null list throws
     * before loading starts.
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
        view.showLoadings();
        disposables.add(EcardService.authorizeEcard(request)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object response) throws Exception {
                        // The event is posted only on success and before the view is updated. A
                        // failed save posts nothing.
                        EcardEventPoster.postListAdded();
                        view.dismissLoadings();
                        view.onCardsBound(response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.dismissLoadings();
                        if (throwable instanceof ApiV2Error) {
                            ApiV2Error apiError = (ApiV2Error) throwable;
                            // Save errors here go to onError, while the manage presenter sends
                            // them to onDialogError.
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
