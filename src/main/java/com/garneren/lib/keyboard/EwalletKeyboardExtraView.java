/*
 * A keypad with an extra "X" key that types into one bound EditText at its cursor. Until
 * bindEditText runs, onKey and onDeleteKey return early. Binding takes over the field's focus and
 * click listeners. Focus changes show or hide this view and are passed on to the listener from
 * setFocusChangeListener, and a click on the field shows the keypad again.
 */
package com.garneren.lib.keyboard;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

/**
 * 绑定到输入框的数字键盘（附加键 X，身份证号用）：输入框获得焦点时显示键盘并屏蔽系统输入法，
 * 失去焦点时收起；按键写入输入框的光标处。输入框的焦点变化转给 setFocusChangeListener 的监听。
 */
public class EwalletKeyboardExtraView extends EwalletKeyboardView {

    private EditText editText;
    private View.OnFocusChangeListener focusChangeListener;

    public EwalletKeyboardExtraView(Context context) {
        this(context, null);
    }

    public EwalletKeyboardExtraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getExtraKey() {
        return "X";
    }

    public void bindEditText(Activity activity, final EditText input) {
        this.editText = input;
        // Keeps the system keyboard from opening on focus, so only this keypad edits the field.
        input.setShowSoftInputOnFocus(false);
        setVisibility(input.hasFocus() ? VISIBLE : GONE);
        // This replaces any focus listener already on the field, so other code should register
        // through setFocusChangeListener.
        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setVisibility(hasFocus ? VISIBLE : GONE);
                if (focusChangeListener != null) {
                    focusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });
        input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(VISIBLE);
            }
        });
    }

    public void setFocusChangeListener(View.OnFocusChangeListener listener) {
        this.focusChangeListener = listener;
    }

    @Override
    protected void onKey(String key) {
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        // The selection is -1 when the field has none, so it is clamped to 0. Start can lie after
        // end in a backward selection, so min/max order the two: start 5 and end 2 replace 2..5
        // with the key.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        text.replace(Math.min(start, end), Math.max(start, end), key);
    }

    @Override
    protected void onDeleteKey() {
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        // A selection is deleted as a whole. Otherwise the character before the cursor goes, and
        // at position 0 nothing happens.
        if (start != end) {
            text.delete(Math.min(start, end), Math.max(start, end));
        } else if (start > 0) {
            text.delete(start - 1, start);
        }
    }
}
