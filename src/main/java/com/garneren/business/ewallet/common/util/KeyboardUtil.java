/*
 * Shows or hides the soft keyboard through the system InputMethodManager, either for a given field
 * or for whatever view has focus in an activity.
 */
package com.garneren.business.ewallet.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtil {
    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(EditText ev, Context context) {
        InputMethodManager mInputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the field's window token, so the field must be attached to a window; flag 0 puts no
        // condition on hiding.
        mInputMethodManager.hideSoftInputFromWindow(ev.getWindowToken(),
                0);
    }

    /**
     * 隐藏
     *
     * @param activity
     */
    public static void hideActivityKeyboard(Activity activity) {
        // Does nothing when there is no activity or no focused view, since the token comes from
        // the focused view; HIDE_NOT_ALWAYS leaves open a keyboard the user forced open.
        if (activity != null && activity.getCurrentFocus() != null) {
            // 隐藏键盘
            ((InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(activity.getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 显示键盘
     */
    public static void showKeyboard(Context ctx, View view) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Focus is requested first because the input method shows only for the view that is
            // taking input.
            view.requestFocus();
            imm.showSoftInput(view, 0);
        }

    }
}
