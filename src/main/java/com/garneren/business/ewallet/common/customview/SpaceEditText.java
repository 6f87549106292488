/*
 * Text field that reformats its content after each edit into space-separated groups and reports
 * the result. afterTextChanged strips all spaces and rebuilds the string with format; if the
 * result differs, it writes it back and moves the cursor to the end. The formatting flag makes the
 * nested afterTextChanged caused by that setText return early. setGroups and setMaxLength only
 * store values, so they take effect on the next edit.
 */
package com.garneren.business.ewallet.common.customview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 分组显示的输入框：setGroups(4,4,4,4,3) 时每组之间插入一个空格，位数以各组之和为上限；
 * 不设分组时不插空格。setMaxLength 限制显示文字（含空格）的长度。
 * 每次变化后以显示文字（含空格）回调 TextFormatListener。
 */
public class SpaceEditText extends EditText {

    public interface TextFormatListener {
        void onTextFormatted(String text);
    }

    private int[] groups = new int[0];
    private int maxLength = Integer.MAX_VALUE;
    private TextFormatListener listener;
    /**
     * True only while the watcher writes the formatted text back; it stops the watcher from
     * re-entering itself.
     */
    private boolean formatting;

    public SpaceEditText(Context context) {
        this(context, null);
    }

    public SpaceEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SpaceEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                String formatted = format(s.toString());
                if (!formatted.equals(s.toString())) {
                    formatting = true;
                    setText(formatted);
                    // The cursor goes to the end even when the edit was made in the middle of the
                    // text.
                    setSelection(formatted.length());
                    formatting = false;
                }
                if (listener != null) {
                    // Runs once per user edit: the nested pass triggered by setText returns at the
                    // flag check, so the listener never sees the unformatted text.
                    listener.onTextFormatted(formatted);
                }
            }
        });
    }

    public void setGroups(int... groups) {
        this.groups = groups;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setTextChangeListener(TextFormatListener listener) {
        this.listener = listener;
    }

    /**
     * Trace with groups 4,4,4,4,3 and input "6222021234": the groups take "6222", "0212" and "34",
     * giving "6222 0212 34". Digits beyond the sum of the groups (19 here) are dropped because the
     * loop ends with the last group. maxLength then cuts the spaced result.
     */
    String format(String text) {
        String raw = text.replace(" ", "");
        StringBuilder out = new StringBuilder();
        if (groups.length == 0) {
            out.append(raw);
        } else {
            int pos = 0;
            for (int i = 0; i < groups.length && pos < raw.length(); i++) {
                if (i > 0) {
                    out.append(' ');
                }
                int end = Math.min(raw.length(), pos + groups[i]);
                out.append(raw, pos, end);
                pos = end;
            }
        }
        if (out.length() > maxLength) {
            out.setLength(maxLength);
        }
        return out.toString();
    }
}
