/*
 * Callbacks HomePresenter uses to deliver a balance query's outcome; each query ends in exactly
 * one of them.
 */
package com.garneren.business.ewallet.business.home.view;

import com.garneren.business.ewallet.base.LoadingView;
import com.garneren.business.ewallet.business.home.api.BalanceResult;

public interface HomeView extends LoadingView{

  void queryBalanceSuccess(BalanceResult result);
  void queryBalanceError(String code, String msg);
}
