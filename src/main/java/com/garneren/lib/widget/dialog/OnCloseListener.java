package com.garneren.lib.widget.dialog;

/**
 * Called when the close (cancel) button of a dialog is pressed, with the dialog itself as argument.
 */
public interface OnCloseListener<T> {

    void onClose(T dialog);
}
