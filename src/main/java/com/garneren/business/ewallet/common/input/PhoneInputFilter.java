/*
 * Input filter that keeps digits and spaces and caps the digit count of the whole field.
 */
package com.garneren.business.ewallet.common.input;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 手机号输入：只接受数字与空格，去掉空格后最多 11 位。
 */
public class PhoneInputFilter implements InputFilter {

    private static final int MAX_DIGITS = 11;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int digits = 0;
        // Counts only the digits that survive the edit, skipping the range [dstart, dend) being
        // replaced.
        for (int i = 0; i < dest.length(); i++) {
            if ((i < dstart || i >= dend) && Character.isDigit(dest.charAt(i))) {
                digits++;
            }
        }
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (c >= '0' && c <= '9') {
                // Example: with 10 digits already in the field, typing "89" keeps only "8". Spaces
                // are always kept and never counted.
                if (digits < MAX_DIGITS) {
                    kept.append(c);
                    digits++;
                }
            } else if (c == ' ') {
                kept.append(c);
            }
        }
        return kept.length() == end - start ? null : kept;
    }
}
