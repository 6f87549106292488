/*
 * Base for converters that colour part of a text with one fixed highlight colour. highlight marks
 * the first case-sensitive occurrence of a substring. highlightRange marks explicit offsets. Both
 * return an empty SpannableString for empty input.
 */
package com.garneren.lib.search;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 *  Description: 使用spannable的类
 */
public abstract class SpanConverter implements ItemConverter {

    /**
     * Only the first match is coloured. For example, with "search app" and "app", indexOf gives 7
     * and the span covers 7 to 10. If there is no match, or subStr is empty, the text comes back
     * uncoloured.
     */
    public SpannableString highlight(String str, String subStr){
        if (TextUtils.isEmpty(str)) {
            return new SpannableString("");
        }

        SpannableString result = new SpannableString(str);

        if (!TextUtils.isEmpty(subStr)) {
            int start = str.indexOf(subStr);
            if (start >= 0) {
                result.setSpan(new ForegroundColorSpan(Color.parseColor("#27A5F9")), start, start + subStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return result;
    }

    /**
     * Offsets are not checked here. start and end must satisfy 0 <= start <= end <= str.length(),
     * or setSpan throws IndexOutOfBoundsException.
     */
    public SpannableString highlightRange(String str, int start, int end){
        if (TextUtils.isEmpty(str)) {
            return new SpannableString("");
        }

        SpannableString result = new SpannableString(str);
        result.setSpan(new ForegroundColorSpan(Color.parseColor("#27A5F9")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }
}
