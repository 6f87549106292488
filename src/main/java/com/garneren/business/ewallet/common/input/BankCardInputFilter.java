/*
 * Input filter that keeps only ASCII digits and spaces from each inserted chunk.
 */
package com.garneren.business.ewallet.common.input;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 银行卡号输入：只接受数字与空格（空格由 SpaceEditText 分组插入）。
 */
public class BankCardInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if ((c >= '0' && c <= '9') || c == ' ') {
                kept.append(c);
            }
        }
        // Returning null accepts the source unchanged; for example, pasting "1234-5678" yields
        // "12345678".
        return kept.length() == end - start ? null : kept;
    }
}
