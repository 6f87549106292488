/*
 * Holds the settings of a confirm dialog: flags, gravities, title, description, divider and
 * animation choices, button texts and styles, and three listeners typed to ConfirmDialogFragment.
 * It is Serializable so the whole set can travel as one object. ConfirmBuilder carries the same
 * values in public fields; callers fill them and then call apply once to copy them onto a
 * controller. Apart from the accessors and that copy, no logic is kept here.
 */
package com.garneren.lib.widget.dialog.common;

import com.garneren.lib.widget.dialog.OnCloseListener;
import com.garneren.lib.widget.dialog.OnConfirmChoiceStateListener;
import com.garneren.lib.widget.dialog.OnConfirmListener;

import java.io.Serializable;

public class ConfirmController implements Serializable {
    private boolean cancelable;
    private boolean autoDismiss;
    private boolean showCloseButton;
    //内容文字布局位置
    private int contentGravity;

    /**
     * Plain int with no unit shown here; 0 is the default when the builder leaves it unset.
     */
    private int lineSpacingExtra;

    private int titleGravity;

    //标题
    private CharSequence title;

    private int titleSize;

    private int titleColor;

    private CharSequence desc;

    private int descColor;

    private int descSize;

    //是否显示分隔线
    private boolean showDivider;

    /**
     * Null unless set, because it is an object field with no default value.
     */
    private AnimationType animationType;

    //确定按钮
    private CharSequence confirmText;

    private int confirmTextColor;

    private int confirmTextSize;
    //取消按钮
    private CharSequence cancelText;

    private int cancelTextColor;

    private int cancelTextSize;

    /**
     * Listener types are generic in ConfirmDialogFragment, so callbacks receive that fragment
     * type.
     */
    private OnConfirmListener<ConfirmDialogFragment> confirmListener;

    private OnCloseListener<ConfirmDialogFragment> closeListener;

    private OnConfirmChoiceStateListener<ConfirmDialogFragment> choiceStateListener;

    /**
     * Getters and setters only store and return values; no value is checked or clamped.
     */
    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public boolean isAutoDismiss() {
        return autoDismiss;
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public boolean isShowCloseButton() {
        return showCloseButton;
    }

    public void setShowCloseButton(boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
    }

    public int getContentGravity() {
        return contentGravity;
    }

    public int getTitleGravity() {
        return titleGravity;
    }

    public void setTitleGravity(int titleGravity) {
        this.titleGravity = titleGravity;
    }

    public void setContentGravity(int contentGravity) {
        this.contentGravity = contentGravity;
    }


    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public CharSequence getDesc() {
        return desc;
    }

    public void setDesc(CharSequence desc) {
        this.desc = desc;
    }

    public int getDescColor() {
        return descColor;
    }

    public void setDescColor(int descColor) {
        this.descColor = descColor;
    }

    public int getDescSize() {
        return descSize;
    }

    public void setDescSize(int descSize) {
        this.descSize = descSize;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    public AnimationType getAnimationType() {
        return animationType;
    }

    public void setAnimationType(AnimationType animationType) {
        this.animationType = animationType;
    }

    public CharSequence getConfirmText() {
        return confirmText;
    }

    public void setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
    }

    public int getConfirmTextColor() {
        return confirmTextColor;
    }

    public void setConfirmTextColor(int confirmTextColor) {
        this.confirmTextColor = confirmTextColor;
    }

    public int getConfirmTextSize() {
        return confirmTextSize;
    }

    public void setConfirmTextSize(int confirmTextSize) {
        this.confirmTextSize = confirmTextSize;
    }

    public int getLineSpacingExtra() {
        return lineSpacingExtra;
    }

    public void setLineSpacingExtra(int lineSpacingExtra) {
        this.lineSpacingExtra = lineSpacingExtra;
    }

    public CharSequence getCancelText() {
        return cancelText;
    }

    public void setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
    }

    public int getCancelTextColor() {
        return cancelTextColor;
    }

    public void setCancelTextColor(int cancelTextColor) {
        this.cancelTextColor = cancelTextColor;
    }

    public int getCancelTextSize() {
        return cancelTextSize;
    }

    public void setCancelTextSize(int cancelTextSize) {
        this.cancelTextSize = cancelTextSize;
    }

    public OnConfirmListener<ConfirmDialogFragment> getConfirmListener() {
        return confirmListener;
    }

    public void setConfirmListener(OnConfirmListener<ConfirmDialogFragment> confirmListener) {
        this.confirmListener = confirmListener;
    }

    public OnCloseListener<ConfirmDialogFragment> getCloseListener() {
        return closeListener;
    }

    public void setCloseListener(OnCloseListener<ConfirmDialogFragment> closeListener) {
        this.closeListener = closeListener;
    }

    public OnConfirmChoiceStateListener<ConfirmDialogFragment> getChoiceStateListener() {
        return choiceStateListener;
    }

    public void setChoiceStateListener(OnConfirmChoiceStateListener<ConfirmDialogFragment> choiceStateListener) {
        this.choiceStateListener = choiceStateListener;
    }

    /**
     * Public mutable fields with no validation; int fields default to 0, booleans to false and
     * objects to null.
     */
    public static class ConfirmBuilder {

        public boolean cancelable;

        public boolean autoDismiss;

        public boolean showCloseButton;

        public int contentGravity;

        public int lineSpacingExtra;

        public int titleGravity;

        public CharSequence title;

        public int titleSize;

        public int titleColor;

        public CharSequence desc;

        public int descColor;

        public int descSize;

        public boolean showDivider;

        public AnimationType animationType;

        public CharSequence confirmText;

        public int confirmTextColor;

        public int confirmTextSize;

        public CharSequence cancelText;

        public int cancelTextColor;

        public int cancelTextSize;

        /**
         * The three listeners are copied by reference, so the controller and builder share the
         * same listener objects.
         */
        public OnConfirmListener<ConfirmDialogFragment> confirmListener;

        public OnCloseListener<ConfirmDialogFragment> closeListener;

        public OnConfirmChoiceStateListener<ConfirmDialogFragment> choiceStateListener;


        /**
         * Calls one setter per controller field, 23 in all, so it overwrites every value instead
         * of merging. Example: a builder with only the title set leaves the controller with null
         * desc, confirmText and listeners, and 0 for each size and color.
         */
        public void apply(ConfirmController params) {
            params.setCancelable(cancelable);
            params.setAutoDismiss(autoDismiss);
            params.setShowCloseButton(showCloseButton);
            params.setContentGravity(contentGravity);
            params.setTitleGravity(titleGravity);
            params.setTitle(title);
            params.setTitleSize(titleSize);
            params.setTitleColor(titleColor);
            params.setDesc(desc);
            params.setLineSpacingExtra(lineSpacingExtra);
            params.setDescColor(descColor);
            params.setDescSize(descSize);
            params.setShowDivider(showDivider);
            params.setConfirmText(confirmText);
            params.setConfirmTextColor(confirmTextColor);
            params.setConfirmTextSize(confirmTextSize);
            params.setCancelText(cancelText);
            params.setCancelTextColor(cancelTextColor);
            params.setCancelTextSize(cancelTextSize);
            // Null passes straight through when the builder's animationType was never set.
            params.setAnimationType(animationType);
            params.setConfirmListener(confirmListener);
            params.setCloseListener(closeListener);
            params.setChoiceStateListener(choiceStateListener);

        }
    }
}
