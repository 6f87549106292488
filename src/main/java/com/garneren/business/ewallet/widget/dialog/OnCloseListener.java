/*
 * Callback run with the dialog instance when that dialog is closed.
 */
package com.garneren.business.ewallet.widget.dialog;

import android.support.v4.app.DialogFragment;

public abstract class OnCloseListener<T extends DialogFragment> extends BaseListener {

    public abstract void onClose(T dialog);
}
