/*
 * Loads the user's ecard list through the EcardBagManager singleton and passes the outcome to an
 * EcardListView, forwarding the caller's update flag unchanged. The fetch uses a callback rather
 * than an Rx subscription. For that reason onDestroy also cancels the manager's request, besides
 * clearing the disposables.
 */
package com.garneren.business.ecardbag.presenter;

import android.util.Log;

import com.garneren.business.ecardbag.view.EcardListView;
import com.garneren.business.user.UserManager;
import com.garneren.lib.ecardbag.EcardBagManager;
import com.garneren.lib.ecardbag.net.resq.EcardInfoResq;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

public class EcardListPresenter implements BasePresenter {

    private EcardListView view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public EcardListPresenter(EcardListView view) {
        this.view = view;
    }

    public void loadEcards(boolean update) {

        // Fetches only for a logged-in user who is certified; otherwise it reports success
        // with a null list, which per the log shows the card description.
        if (UserManager.getInstance().isLoggedIn() && UserManager.getInstance().isCertified()) {
            view.showLoadings();
            // Both callback paths dismiss the loading indicator before they report to the view.
            EcardBagManager.getInstance().fetchEcardList(500, new EcardBagManager.EcardListCallback() {
                @Override
                public void onSuccess(List<EcardInfoResq.EcardInfoBean> response) {
                    view.dismissLoadings();
                    view.onEcardListSuccess(update,response);
                }

                @Override
                public void onFailed(int code, String msg) {
                    view.dismissLoadings();
                    view.onEcardListError(update, code, msg);
                }
            });
        } else {
            Log.i(getClass().getSimpleName(), "unlogin or uncert, show ecard desc");
            // No loading indicator is shown on this path because nothing is fetched.
            view.onEcardListSuccess(update,null);
        }
    }

    public void onDestroy() {
        disposables.clear();
        // The fetch does not go through disposables, so clearing them alone would not stop it.
        // cancelRequest is what stops the pending list request.
        EcardBagManager.getInstance().cancelRequest();
    }

}
