package com.garneren.lib.keyboard;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Keeps one input field's keyboard: shown while the field has focus and hidden when it loses it.
 * The type names the keyboard the field wants (e.g. 10 for a password); the system keyboard
 * serves every type.
 */
public class KeyboardHelper {

    private final Activity activity;
    private final EditText editText;

    private KeyboardHelper(Activity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    public static KeyboardHelper bind(Activity activity, EditText editText, int type) {
        return new KeyboardHelper(activity, editText);
    }

    public void handleFocusChange(View v, boolean hasFocus) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null || v != editText) {
            return;
        }
        if (hasFocus) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
