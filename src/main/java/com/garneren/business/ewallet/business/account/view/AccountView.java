/*
 * Account view type that adds nothing to LoadingView beyond the loading callbacks.
 */
package com.garneren.business.ewallet.business.account.view;

import com.garneren.business.ewallet.base.LoadingView;

public interface AccountView extends LoadingView {

}
