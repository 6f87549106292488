/*
 * Sends a new password through PasswordService and reports the outcome to the SetPasswordView. The
 * view's password entry is reset whether the call succeeds or fails. PasswordService already
 * delivers results on the main thread, so these callbacks update the view directly. Pending calls
 * are disposed when the view detaches.
 */
package com.garneren.business.ewallet.business.pwd.presenter;

import com.garneren.business.ewallet.base.BasePresenter;
import com.garneren.business.ewallet.business.pwd.service.PasswordService;
import com.garneren.business.ewallet.business.pwd.view.SetPasswordView;
import com.garneren.lib.net.resp.ErrorHandler;
import com.garneren.lib.net.resp.Singleton;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class SetPasswordPresenter extends BasePresenter<SetPasswordView> {

    /**
     * Protected, so subclasses can add their own subscriptions here and have them cleared in
     * detachView.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();

    public void setPassword(String returnCode, String password) {
        getView().showLoading("");
        Disposable subscribe = PasswordService.setPassword(returnCode, password)
                .subscribe(new Consumer<Singleton>() {
                    @Override
                    public void accept(Singleton singleton) {
                       onSuccess(singleton);
                    }

                    // Loading is hidden before the success callback, and the entry is reset
                    // afterwards, in the same order as on the error path.
                    public void onSuccess(Singleton singleton) {
                        getView().dismissLoading();
                        getView().setPassWordSuccess();
                        getView().resetPassword();
                    }
                }, new ErrorHandler() {
                    @Override
                    public void onApiError(String errorCode, String errorMsg) {
                        getView().dismissLoading();
                        // For these two error codes the server message is replaced with a fixed
                        // timeout message that asks the user to go back and enter again; any other
                        // code keeps its own message.
                        if("-30021".equals(errorCode) || "-30022".equals(errorCode)){
                            errorMsg = "操作超时，请返回重新进入";
                        }
                        getView().setPassWordError(errorCode, errorMsg);
                        getView().resetPassword();
                    }
                });
        disposables.add(subscribe);
    }

    @Override
    public void detachView(boolean retainInstance) {
        disposables.clear();
        super.detachView(retainInstance);
    }
}
