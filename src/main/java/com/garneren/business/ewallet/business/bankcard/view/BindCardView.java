/*
 * Callbacks a screen implements to learn how a card-bind request ended.
 */
package com.garneren.business.ewallet.business.bankcard.view;

import com.garneren.business.ewallet.base.LoadingView;

public interface BindCardView extends LoadingView{
	void bindCardSuccess();
	void bindCardError(String errorcode, String exception);
}
