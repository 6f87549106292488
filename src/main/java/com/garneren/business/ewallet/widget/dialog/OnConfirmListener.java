/*
 * Callback run with the dialog instance when the user confirms.
 */
package com.garneren.business.ewallet.widget.dialog;

import android.support.v4.app.DialogFragment;

public abstract class OnConfirmListener<T extends DialogFragment> extends BaseListener {

    public abstract void onConfirm(T dialog);
}
