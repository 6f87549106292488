/*
 * Holds the settings the check-box confirm dialog reads when it builds and shows itself: texts,
 * text sizes and colours, icons, which buttons show, whether a check row shows, cancelability,
 * position, and three listeners. ChoiceConfigCopier gathers the same values in public fields, and
 * its apply pushes them into a config in one pass.
 * ConfirmDialogFragment2.ConfirmDialogBuilder.build does this into the new fragment's own
 * instance. The fragment then reads the values through the getters in onCreate, onCreateView and
 * onStart.
 */
package com.garneren.business.ewallet.widget.dialog.builder;

import com.garneren.business.ewallet.widget.dialog.OnCloseListener;
import com.garneren.business.ewallet.widget.dialog.OnConfirmChoiceStateListener;
import com.garneren.business.ewallet.widget.dialog.OnConfirmListener;

public class ChoiceDialogConfig {

    /**
     * Given to the dialog's setCancelable in ConfirmDialogFragment2.onStart, so it decides whether
     * the shown dialog can be cancelled, for example with the back key.
     */
    private boolean cancelable;

    /**
     * When true the fragment hides the cancel button and the divider between the buttons;
     * hideConfirm does the same for the confirm button, so with both true neither button shows.
     */
    private boolean hideCancel;
    private boolean hideConfirm;

    // 对话框图标
    private int iconRes;
    // 关闭图标
    private int closeIconRes;

    // 提示框的文字标题、按钮
    private CharSequence title;
    /**
     * 0 means unset: the fragment calls setTextSize only when the value is non-zero, so the
     * layout's size stays. Other values go to TextView.setTextSize, which reads them in sp. The
     * message, confirm and cancel sizes work the same way.
     */
    private int titleSize;
    /**
     * 0 also means unset for each colour here, so a colour of exactly 0, which is fully
     * transparent, is never applied and the layout colour stays.
     */
    private int titleColor;

    /**
     * Null hides the description view. Any non-null text, even an empty one, keeps it visible and
     * counts as present when the fragment chooses top margins.
     */
    private CharSequence message;
    private int messageSize;
    private int messageColor;
    //行间距
    private int lineSpacingExtra;
    //打钩按钮
    private boolean showCheck;


    private CharSequence confirmText;
    private int confirmSize;
    private int confirmColor;

    private CharSequence cancelText;
    private int cancelSize;
    private int cancelColor;

    /**
     * These are written only through ChoiceConfigCopier.apply. The fragment's buttons send the
     * Message objects that build stores in its arguments rather than reading these fields.
     */
    private OnConfirmListener<ConfirmDialogFragment2> confirmListener;
    private OnCloseListener<ConfirmDialogFragment2> closeListener;

    private OnConfirmChoiceStateListener<ConfirmDialogFragment2> choiceStateListener;

    //弹窗位置
    private DialogPosition position;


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

    public int getCloseIconRes() {
        return closeIconRes;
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

    public CharSequence getMessage() {
        return message;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public int getMessageSize() {
        return messageSize;
    }

    public void setMessageSize(int messageSize) {
        this.messageSize = messageSize;
    }

    public int getMessageColor() {
        return messageColor;
    }

    public void setMessageColor(int messageColor) {
        this.messageColor = messageColor;
    }

    public boolean isShowCheck() {
        return showCheck;
    }

    public void setShowCheck(boolean showCheck) {
        this.showCheck = showCheck;
    }

    public DialogPosition getPosition() {
        return position;
    }

    public void setPosition(DialogPosition position) {
        this.position = position;
    }

    public CharSequence getConfirmText() {
        return confirmText;
    }

    public void setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
    }

    public int getConfirmSize() {
        return confirmSize;
    }

    public void setConfirmSize(int confirmSize) {
        this.confirmSize = confirmSize;
    }

    public int getConfirmColor() {
        return confirmColor;
    }

    public void setConfirmColor(int confirmColor) {
        this.confirmColor = confirmColor;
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

    public int getCancelSize() {
        return cancelSize;
    }

    public void setCancelSize(int cancelSize) {
        this.cancelSize = cancelSize;
    }

    public int getCancelColor() {
        return cancelColor;
    }

    public void setCancelColor(int cancelColor) {
        this.cancelColor = cancelColor;
    }


    public void setConfirmListener(OnConfirmListener<ConfirmDialogFragment2> confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setCloseListener(OnCloseListener<ConfirmDialogFragment2> closeListener) {
        this.closeListener = closeListener;
    }

    public void setChoiceStateListener(
            OnConfirmChoiceStateListener<ConfirmDialogFragment2> choiceStateListener) {
        this.choiceStateListener = choiceStateListener;
    }

    /**
     * A mutable holder whose public fields a builder fills one value at a time; apply then copies
     * them into a ChoiceDialogConfig. Defaults are false, 0 and null, which the fragment treats as
     * unset.
     */
    public static class ChoiceConfigCopier {


        public boolean cancelable;
        public boolean hideCancel;
        public boolean hideConfirm;
        // 提示框图片
        public int iconRes;
        // 关闭图标
        public int closeIconRes;
        // 标题
        public CharSequence title;
        public int titleSize;
        public int titleColor;
        // 信息
        public CharSequence message;
        public int lineSpacingExtra;
        public int messageSize;
        public int messageColor;
        public boolean showCheck;

        public CharSequence confirmText;
        public int confirmSize;
        public int confirmColor;

        public CharSequence cancelText;
        public int cancelSize;
        public int cancelColor;

        public OnConfirmListener<ConfirmDialogFragment2> confirmListener;
        public OnCloseListener<ConfirmDialogFragment2> closeListener;
        public DialogPosition position;
        public OnConfirmChoiceStateListener<ConfirmDialogFragment2> choiceStateListener;

        /**
         * Overwrites each of the target's 23 fields, so anything set on the target earlier is
         * replaced, with null or 0 wherever this copier was left unset. Listeners and CharSequence
         * values are stored by reference, not copied.
         */
        public void apply(ChoiceDialogConfig config) {
            config.setCancelable(cancelable);
            config.setHideCancel(hideCancel);
            config.setHideConfirm(hideConfirm);
            config.setIconRes(iconRes);
            config.setCloseIconRes(closeIconRes);
            config.setTitle(title);
            config.setTitleSize(titleSize);
            config.setTitleColor(titleColor);
            config.setMessage(message);
            config.setLineSpacingExtra(lineSpacingExtra);
            config.setMessageSize(messageSize);
            config.setMessageColor(messageColor);
            config.setShowCheck(showCheck);
            config.setConfirmText(confirmText);
            config.setConfirmSize(confirmSize);
            config.setConfirmColor(confirmColor);
            config.setCancelText(cancelText);
            config.setCancelSize(cancelSize);
            config.setCancelColor(cancelColor);
            config.setPosition(position);
            config.setConfirmListener(confirmListener);
            config.setCloseListener(closeListener);
            config.setChoiceStateListener(choiceStateListener);
        }
    }


}
