/*
 * Uses reflection to set four view-holding fields of the system InputMethodManager to null, so the
 * manager stops referencing views that may belong to a finished screen.
 */
package com.garneren.business.mine.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * EditText未清除焦点时，输入法会对view持有引用，可能导致内存泄漏。
 * 使用反射进入InputMethodManager，并将mLastSrvView、mCurRootView、mServedView、mNextServedView设为null。
 */
public class InputMethodUtils {


    private static boolean fieldLookupEnabled = true;
    private static Field field;

    public static void clearInputMethodReferences(Context context) {
        if (!fieldLookupEnabled) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        String[] arr = {"mLastSrvView", "mCurRootView", "mServedView", "mNextServedView"};
        // Each field is looked up and cleared on its own; a name absent on the running platform
        // makes getDeclaredField throw, which is printed, and the loop moves on to the next name.
        for (String param : arr) {
            try {
                field = inputMethodManager.getClass()
                        .getDeclaredField(param);
                if (field == null) {
                    fieldLookupEnabled = false;
                }
                if (field != null) {
                    field.setAccessible(true);
                    field.set(inputMethodManager, null);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
