/*
 * Holds dialog settings that include single-choice items and a single-choice listener, alongside
 * title, message, icon, close icon, button texts, hide flags and confirm and close listeners.
 * DialogConfigCopier gathers the same values in public fields, and its apply writes them into a
 * DialogConfig through the setters. The listener types are tied to ConfirmDialogFragment2.
 */
package com.garneren.business.ewallet.widget.dialog.builder;

import com.garneren.business.ewallet.widget.dialog.OnCloseListener;
import com.garneren.business.ewallet.widget.dialog.OnConfirmListener;
import com.garneren.business.ewallet.widget.dialog.OnSingleChoiceListener;

import java.util.ArrayList;

/**
 * Holds the settings for a ConfirmDialogFragment2. Fields start as false, 0 and null, and are
 * normally filled in one pass by DialogConfigCopier.apply.
 */
public class DialogConfig {

    private boolean cancelable;

    /**
     * False on a bare DialogConfig, but a default DialogConfigCopier sets this and hideConfirm to
     * true when it applies.
     */
    private boolean hideCancel;
    private boolean hideConfirm;

    // 对话框图标
    private int iconRes;

    // 关闭图标
    private int closeIconRes;

    // 提示框的文字标题、按钮
    private CharSequence title;
    private CharSequence message;
    private CharSequence confirmText;

    private CharSequence cancelText;

    // 单选对话框
    private ArrayList<CharSequence> choiceItems;
    private OnSingleChoiceListener<ConfirmDialogFragment2> singleChoiceListener;

    private OnConfirmListener<ConfirmDialogFragment2> confirmListener;
    private OnCloseListener<ConfirmDialogFragment2> closeListener;

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public boolean isHideCancel() {
        return hideCancel;
    }

    public void setHideCancel(boolean hideCancel) {
        this.hideCancel = hideCancel;
    }

    public boolean isHideConfirm() {
        return hideConfirm;
    }

    public void setHideConfirm(boolean hideConfirm) {
        this.hideConfirm = hideConfirm;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setCloseIconRes(int closeIconRes) {
        this.closeIconRes = closeIconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public CharSequence getMessage() {
        return message;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public CharSequence getConfirmText() {
        return confirmText;
    }

    public void setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through this config.
     */
    public void setChoiceItems(ArrayList<CharSequence> choiceItems) {
        this.choiceItems = choiceItems;
    }

    public void setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
    }

    public void setConfirmListener(OnConfirmListener<ConfirmDialogFragment2> confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setCloseListener(OnCloseListener<ConfirmDialogFragment2> closeListener) {
        this.closeListener = closeListener;
    }

    public void setSingleChoiceListener(
            OnSingleChoiceListener<ConfirmDialogFragment2> singleChoiceListener) {
        this.singleChoiceListener = singleChoiceListener;
    }

    /**
     * Unlike the config's own defaults, hideCancel and hideConfirm start as true here. After apply
     * both buttons are hidden unless a caller sets them to false first.
     */
    public static class DialogConfigCopier {

        public boolean cancelable;
        public boolean hideCancel = true;
        public boolean hideConfirm = true;

        public int iconRes;

        public int closeIconRes;

        public CharSequence title;
        public CharSequence message;
        public CharSequence confirmText;

        public CharSequence cancelText;

        public ArrayList<CharSequence> choiceItems;
        public OnSingleChoiceListener<ConfirmDialogFragment2> singleChoiceListener;

        public OnConfirmListener<ConfirmDialogFragment2> confirmListener;
        public OnCloseListener<ConfirmDialogFragment2> closeListener;

        /**
         * Writes each of the target's 13 fields, replacing earlier values, including with null or
         * 0 for anything left unset here. Lists and listeners are passed by reference.
         */
        public void apply(DialogConfig config) {
            config.setCancelable(cancelable);
            config.setIconRes(iconRes);
            config.setCloseIconRes(closeIconRes);
            config.setTitle(title);
            config.setMessage(message);
            config.setHideCancel(hideCancel);
            config.setHideConfirm(hideConfirm);
            config.setConfirmText(confirmText);
            config.setCancelText(cancelText);
            config.setChoiceItems(choiceItems);
            config.setConfirmListener(confirmListener);
            config.setCloseListener(closeListener);
            config.setSingleChoiceListener(singleChoiceListener);
        }
    }

}
