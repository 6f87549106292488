package com.garneren.lib.widget.dialog.common;

import com.garneren.lib.widget.dialog.DialogCallbacks;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Settings of a PermissionDialogFragment2, filled by PermissionControllerBuilder.apply. It is kept
 * in the fragment's saved state, so any non-null callback must be Serializable too.
 */
public class PermissionController2 implements Serializable {
    private boolean cancelable;
    private boolean closeVisible;
    private int iconResId;
    private CharSequence title;
    private CharSequence desc;
    /**
     * Null until PermissionFragmentBuilder.setButtons is called; the fragment needs one.
     */
    private ButtonConfig buttonConfig;

    DialogCallbacks.ButtonClickCallback<PermissionDialogFragment2> buttonClickListener;
    DialogCallbacks.CloseCallback<PermissionDialogFragment2> closeListener;
    DialogCallbacks.DismissCallback<PermissionDialogFragment2> dismissListener;

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isCloseVisible() {
        return closeVisible;
    }

    public int getIconResId() {
        return iconResId;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getDesc() {
        return desc;
    }

    public ButtonConfig getButtonConfig() {
        return buttonConfig;
    }

    /**
     * Public fields are set by PermissionDialogFragment2.PermissionFragmentBuilder. The close icon
     * shows unless it is switched off.
     */
    public static class PermissionControllerBuilder {
        public boolean cancelable;
        public boolean closeVisible = true;
        public int iconResId;
        public CharSequence title;
        public CharSequence desc;
        public ButtonConfig buttonConfig;
        public DialogCallbacks.ButtonClickCallback<PermissionDialogFragment2> buttonClickListener;
        public DialogCallbacks.CloseCallback<PermissionDialogFragment2> closeListener;

        public void apply(PermissionController2 controller) {
            controller.cancelable = cancelable;
            controller.closeVisible = closeVisible;
            controller.iconResId = iconResId;
            controller.title = title;
            controller.desc = desc;
            controller.buttonConfig = buttonConfig;
            controller.buttonClickListener = buttonClickListener;
            controller.closeListener = closeListener;
        }
    }
}
