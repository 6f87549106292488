/*
 * Callback given the dialog and the list of chosen item positions.
 */
package com.garneren.business.ewallet.widget.dialog;

import android.support.v4.app.DialogFragment;

import java.util.List;

public abstract class OnMultiChoiceListener<T extends DialogFragment> extends BaseListener {
    public abstract void onMultiChoice(T dialog, List<Integer> list);
}
