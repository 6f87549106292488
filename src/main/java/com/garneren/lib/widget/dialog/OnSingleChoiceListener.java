package com.garneren.lib.widget.dialog;

/**
 * Reports the chosen row of a choice dialog.
 */
public interface OnSingleChoiceListener<T> {

    void onSingleChoice(T dialog, int position);
}
