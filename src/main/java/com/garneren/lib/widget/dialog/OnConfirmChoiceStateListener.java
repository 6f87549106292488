package com.garneren.lib.widget.dialog;

/**
 * Slot of ConfirmController for a listener of the confirm dialog's choice state. Nothing calls it
 * yet, so it declares no callback.
 */
public interface OnConfirmChoiceStateListener<T> {
}
