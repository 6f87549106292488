/*
 * A loading view plus four ways of showing text; showInputState picks the warning style by
 * isWarning.
 */
package com.garneren.business.ewallet.business.pay.view;

import com.garneren.business.ewallet.base.LoadingView;

public interface PayInputView extends LoadingView {
    void showWarning(String warning);

    void showRetry(String message);

    void showMessage(String message);

    void showInputState(String message, boolean isWarning);
}
