/*
 * Lays out a fixed list of 12 labels as a 3-column, 4-row grid and turns taps into onKey or
 * onDeleteKey calls for subclasses. One keys list feeds both KeyboardAdapter and the click
 * handler, so a position means the same key in both.
 */
package com.garneren.lib.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * 钱包的数字键盘：1-9、附加键、0、删除，按键经 onKey / onDeleteKey 交给子类处理。
 * 附加键为空时不起作用。
 */
public class EwalletKeyboardView extends LinearLayout {

    private final ArrayList<String> keys = new ArrayList<>();

    public EwalletKeyboardView(Context context) {
        this(context, null);
    }

    public EwalletKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#D2D5DB"));
        for (int i = 1; i <= 9; i++) {
            keys.add(String.valueOf(i));
        }
        // getExtraKey is called from this constructor, before a subclass's own fields are set, so
        // overrides must not depend on them. Index 9 is the extra key, 10 is "0" and 11 is the
        // delete slot.
        keys.add(getExtraKey());
        keys.add("0");
        keys.add("");
        GridView grid = new GridView(context);
        grid.setNumColumns(3);
        // The 1px gaps let the grey background show between the white keys as grid lines.
        grid.setHorizontalSpacing(1);
        grid.setVerticalSpacing(1);
        KeyboardAdapter adapter = new KeyboardAdapter(context, keys);
        adapter.setShowDelete(true);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last position is always delete, and an empty extra key does nothing.
                if (position == keys.size() - 1) {
                    onDeleteKey();
                } else if (!keys.get(position).isEmpty()) {
                    onKey(keys.get(position));
                }
            }
        });
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 左下角附加键的文字，空串表示没有附加键。
     */
    protected String getExtraKey() {
        return "";
    }

    protected void onKey(String key) {
    }

    protected void onDeleteKey() {
    }
}
