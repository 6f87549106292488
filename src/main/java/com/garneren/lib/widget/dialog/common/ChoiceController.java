/*
 * Holds the settings and selection state of a choice dialog: title, item and confirm-button
 * styling, the item list, the mode flags and the listener. It is Serializable so
 * ChoiceDialogFragment can put it into its saved-state bundle and read it back. The class declares
 * only getters, and nothing in it assigns the fields.
 */
package com.garneren.lib.widget.dialog.common;

import com.garneren.lib.widget.dialog.OnSingleChoiceListener;

import java.io.Serializable;
import java.util.ArrayList;

public class ChoiceController implements Serializable {
    private boolean cancelable;

    //标题
    private CharSequence title;

    /**
     * Zero is the "unset" value: the fragment applies sizes and colors only when they are nonzero.
     */
    private int titleSize;

    private int titleColor;

    //选择项文字颜色
    private int itemTextColor;

    private int itemTextSize;

    //确定按钮
    private CharSequence confirmText;

    private int confirmTextColor;

    private int confirmTextSize;

    /**
     * The fragment reads this as the row checked when the list first appears; the int default of 0
     * preselects the first row.
     */
    private int selectedPosition;

    /**
     * May be null; the fragment checks for null before comparing the size with 5.
     */
    private ArrayList<CharSequence> items;

    /**
     * Checked after singleChoice when rows are bound, so if both flags are true the rows render as
     * single choice.
     */
    private boolean multiChoice;

    private boolean singleChoice;

    //选择监听
    private OnSingleChoiceListener<ChoiceDialogFragment> listener;

    public boolean isCancelable() {
        return cancelable;
    }

    public CharSequence getTitle() {
        return title;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public int getItemTextColor() {
        return itemTextColor;
    }

    public int getItemTextSize() {
        return itemTextSize;
    }

    public CharSequence getConfirmText() {
        return confirmText;
    }

    public int getConfirmTextColor() {
        return confirmTextColor;
    }

    public int getConfirmTextSize() {
        return confirmTextSize;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public ArrayList<CharSequence> getItems() {
        return items;
    }

    public boolean isMultiChoice() {
        return multiChoice;
    }

    public boolean isSingleChoice() {
        return singleChoice;
    }

    /**
     * Called by the fragment's confirm button with the fragment itself and the currently selected
     * row index.
     */
    public OnSingleChoiceListener<ChoiceDialogFragment> getListener() {
        return listener;
    }

}
