package com.garneren.lib.userbase.base.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.garneren.lib.widget.toolbar.ClearEditText;

/**
 * A digits field that shows its digits in groups: format type 0 is a phone number
 * ("138 0000 1111", 11 digits), type 1 an SMS code ("123 456", 6 digits). getOriginalText gives
 * the digits without the spaces.
 */
public class FormatEditText extends ClearEditText {

    private static final int[][] GROUPS = {{3, 4, 4}, {3, 3}};

    private int formatType = 0;
    /**
     * Set while the formatter rewrites the text, so a filter that refuses the spaces (a digits-only
     * input type) cannot make it rewrite again and again.
     */
    private boolean formatting;
    private final TextWatcher formatter = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String formatted = format(s.toString());
            if (!formatting && !formatted.equals(s.toString())) {
                formatting = true;
                s.replace(0, s.length(), formatted);
                formatting = false;
            }
        }
    };

    public FormatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.addTextChangedListener(formatter);
    }

    public void setFormatType(int formatType) {
        this.formatType = formatType;
        setText(getText());
    }

    /**
     * The formatter stays the last watcher, so the caller's watchers see one change to the
     * formatted text rather than the raw one and then the formatted one.
     */
    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        if (formatter != null && watcher != formatter) {
            super.removeTextChangedListener(formatter);
            super.addTextChangedListener(watcher);
            super.addTextChangedListener(formatter);
        } else {
            super.addTextChangedListener(watcher);
        }
    }

    public String getOriginalText() {
        return getText() == null ? "" : getText().toString().replace(" ", "");
    }

    private String format(String text) {
        String digits = text.replaceAll("[^0-9]", "");
        StringBuilder out = new StringBuilder();
        int from = 0;
        for (int size : GROUPS[formatType == 1 ? 1 : 0]) {
            if (from >= digits.length()) {
                break;
            }
            if (from > 0) {
                out.append(' ');
            }
            int to = Math.min(digits.length(), from + size);
            out.append(digits, from, to);
            from = to;
        }
        return out.toString();
    }
}
