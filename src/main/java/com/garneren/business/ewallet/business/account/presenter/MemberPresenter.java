/*
 * Loads member information for one member id and reports it to a member-info view. A loading
 * indicator is shown first, then dismissed before either the success callback or the API-error
 * callback runs. The subscription is kept in a container that is cleared when the view detaches,
 * so a late response is not delivered.
 */
package com.garneren.business.ewallet.business.account.presenter;

import com.garneren.business.ewallet.base.BasePresenter;
import com.garneren.business.ewallet.business.account.model.response.MemberInfo;
import com.garneren.business.ewallet.business.account.net.AccountApi;
import com.garneren.business.ewallet.business.account.view.MemberInfoView;
import com.garneren.lib.net.resp.ErrorHandler;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class MemberPresenter extends BasePresenter<MemberInfoView> {
    /**
     * Protected, so subclasses can add their own subscriptions and have them cleared on detach as
     * well.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();

    public void queryMember(String memberId) {
        getView().showLoading("");
        Disposable disposable = AccountApi.queryMember(memberId).subscribe(new Consumer<MemberInfo>() {
            @Override
            public void accept(MemberInfo o) {
                onMemberLoaded(o);
            }

            public void onMemberLoaded(MemberInfo memberInfo) {
                getView().dismissLoading();
                getView().queryQueryMemberSuccess(memberInfo);
            }

        }, new ErrorHandler() {
            @Override
            public void onApiError(String code, String message) {
                getView().dismissLoading();
                getView().queryQueryMemberError(code, message);
            }
        });
        disposables.add(disposable);
    }


    @Override
    public void detachView(boolean retainInstance) {
        // Disposes the pending member query before the base detach runs.
        disposables.clear();
        super.detachView(retainInstance);
    }
}
