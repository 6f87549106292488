package com.garneren.lib.widget.dialog;

/**
 * Called when the confirm button of a dialog is pressed, with the dialog itself as argument. An
 * abstract class, not an interface, because callers extend it (DialogHelper.ConfirmDismissListener).
 */
public abstract class OnConfirmListener<T> {

    public abstract void onConfirm(T dialog);
}
