/*
 * Callback given the dialog instance when that dialog is dismissed.
 */
package com.garneren.business.ewallet.widget.dialog;

import android.support.v4.app.DialogFragment;

public  abstract class OnDismissListener<T extends DialogFragment> extends BaseListener {

    /**
     * 取消的监听
     */
    public abstract void onDismiss(T dialog);
}
