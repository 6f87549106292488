package com.garneren.lib.keyboard;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Stands in for the keypad's native library libewalletPascPay (the JNI side of
 * {@link EwalletPwdKeyboardView}), which no JVM can load: Robolectric turns the view's
 * System.loadLibrary into nothing (its package is instrumented, see robolectric.properties) and
 * runs these Java bodies for its native methods. The digits stay in this object only and are
 * never logged; a clear overwrites them.
 */
@Implements(EwalletPwdKeyboardView.class)
public class ShadowEwalletPwdKeyboardView extends ShadowViewGroup {

    private final char[] digits = new char[32];
    private int length;

    @Implementation
    protected void nativeAddPassWord(String c) {
        if (c != null && c.length() == 1 && Character.isDigit(c.charAt(0)) && length < digits.length) {
            digits[length++] = c.charAt(0);
        }
    }

    @Implementation
    protected void nativeRemovePassWord() {
        if (length > 0) {
            digits[--length] = 0;
        }
    }

    @Implementation
    protected void nativeClearPassWord() {
        java.util.Arrays.fill(digits, (char) 0);
        length = 0;
    }

    @Implementation
    protected String nativeGetPassword() {
        return new String(digits, 0, length);
    }

    /**
     * Too simple: one digit repeated (111111), or each digit one up or one down from the last
     * (123456, 654321).
     */
    @Implementation
    protected boolean nativeIsPasswordSimple() {
        if (length < 2) {
            return length == 1;
        }
        boolean same = true;
        boolean up = true;
        boolean down = true;
        for (int i = 1; i < length; i++) {
            int step = digits[i] - digits[i - 1];
            same &= step == 0;
            up &= step == 1;
            down &= step == -1;
        }
        return same || up || down;
    }

    @Implementation
    protected int currentLength() {
        return length;
    }
}
