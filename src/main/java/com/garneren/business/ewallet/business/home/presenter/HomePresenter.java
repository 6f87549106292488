/*
 * Runs the balance query for HomeView and routes its outcome back to the view. loadBalance
 * subscribes to BalanceService on the main thread and calls either queryBalanceSuccess or
 * queryBalanceError, closing the loading dialog first if it opened one. Each subscription is kept
 * in disposables so that detachView can dispose of any request still running.
 */
package com.garneren.business.ewallet.business.home.presenter;

import com.garneren.business.ewallet.base.BasePresenter;
import com.garneren.business.ewallet.business.home.api.BalanceResult;
import com.garneren.business.ewallet.business.home.service.BalanceService;
import com.garneren.business.ewallet.business.home.view.HomeView;
import com.garneren.lib.net.resp.ErrorHandler;

import io.reactivex.functions.Consumer;

public class HomePresenter extends BasePresenter<HomeView> {

  /**
   * Holds the subscriptions from every loadBalance call until detachView clears them.
   */
  private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();


  /**
   * The phone number is sent as the member number, with member type "1". showLoading is final so
   * both callbacks can check it and close only a dialog this call opened.
   */
  public void loadBalance(final boolean showLoading, String phone) {
    if (showLoading) {
      getView().showLoading("");
    }
    io.reactivex.disposables.Disposable disposable = BalanceService.queryBalance(phone,"1")
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
            new Consumer<BalanceResult>() {
              @Override
              public void accept(BalanceResult result) {
                if (showLoading) {
                  getView().dismissLoading();
                }
                getView().queryBalanceSuccess(result);
              }
            }, new ErrorHandler() {
              @Override
              public void onApiError(String code, String msg) {
                if (showLoading) {
                  getView().dismissLoading();
                }
                getView().queryBalanceError(code, msg);
              }
            }
        );
    disposables.add(disposable);
  }

  @Override
  public void detachView(boolean retainInstance) {
    // Disposed before super detaches the view, so a late reply does not reach a detached view.
    disposables.clear();
    super.detachView(retainInstance);
  }
}
