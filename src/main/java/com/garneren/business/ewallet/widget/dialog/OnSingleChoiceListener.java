/*
 * Callback given the dialog and the position of one chosen item.
 */
package com.garneren.business.ewallet.widget.dialog;

import android.support.v4.app.DialogFragment;

public abstract class OnSingleChoiceListener<T extends DialogFragment> extends BaseListener {

    public abstract void onSingleChoice(T dialog, int position);
}
