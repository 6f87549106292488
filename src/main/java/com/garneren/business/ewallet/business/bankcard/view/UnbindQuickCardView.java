/*
 * Callbacks that report whether a quick-card unbind succeeded, or else its error code and message.
 */
package com.garneren.business.ewallet.business.bankcard.view;

import com.garneren.business.ewallet.base.LoadingView;

public interface UnbindQuickCardView extends LoadingView {
    void unBindQuickCardSuccess();
    void unBindQuickCardError(String errorcode, String exception);
}
