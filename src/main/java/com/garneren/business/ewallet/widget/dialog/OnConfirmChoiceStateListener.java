/*
 * Callback given the dialog and whether its confirm choice is checked.
 */
package com.garneren.business.ewallet.widget.dialog;

import android.support.v4.app.DialogFragment;

public abstract class OnConfirmChoiceStateListener<T extends DialogFragment> extends BaseListener {

    public abstract void onConfirmChoiceState(T dialog, boolean isChecked);
}
