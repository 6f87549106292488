package com.garneren.lib.widget.dialog;

/**
 * Callbacks of PermissionDialogFragment2, each handed the dialog.
 */
public final class DialogCallbacks {

    private DialogCallbacks() {
    }

    /**
     * The close icon was pressed.
     */
    public interface CloseCallback<T> {
        void onClose(T dialog);
    }

    /**
     * A button was pressed; index is its position in the ButtonConfig.
     */
    public interface ButtonClickCallback<T> {
        void onClick(T dialog, int index);
    }

    /**
     * The dialog was dismissed.
     */
    public interface DismissCallback<T> {
        void onDismiss(T dialog);
    }
}
