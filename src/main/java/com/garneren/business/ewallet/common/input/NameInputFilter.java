/*
 * Input filter that keeps any letter (Character.isLetter, all scripts) and the two dot characters
 * from an inserted chunk, stopping once the field would exceed max.
 */
package com.garneren.business.ewallet.common.input;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 姓名输入：只接受汉字、字母与间隔号"·"，总长不超过 max。
 */
public class NameInputFilter implements InputFilter {

    private final int max;

    public NameInputFilter(int max) {
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room left after the edit: with max 10, 8 characters present and none replaced, room is
        // 2, so pasting "abc" keeps "ab".
        int room = max - (dest.length() - (dend - dstart));
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end && kept.length() < room; i++) {
            char c = source.charAt(i);
            if (Character.isLetter(c) || c == '·' || c == '•') {
                kept.append(c);
            }
        }
        return kept.length() == end - start ? null : kept;
    }
}
