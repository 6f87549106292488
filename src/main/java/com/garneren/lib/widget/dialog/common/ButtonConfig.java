/*
 * Holds three parallel lists that describe a row of dialog buttons: the label, the text color
 * resource and the background resource, where index i of each list belongs to the same button. The
 * constructor is private, so instances come only from the static factory, which fills all three
 * lists to the same length.
 */
package com.garneren.lib.widget.dialog.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ButtonConfig implements Serializable {
    private List<CharSequence> items;
    private List<Integer> textColors;
    private List<Integer> backgroundResIds;

    public List<CharSequence> getItems() {
        return items;
    }

    public List<Integer> getTextColors() {
        return textColors;
    }

    public List<Integer> getBackgroundResIds() {
        return backgroundResIds;
    }

    private ButtonConfig(List<CharSequence> items, List<Integer> textColors, List<Integer> backgroundResIds) {
        this.textColors = textColors;
        this.backgroundResIds = backgroundResIds;
        this.items = items;
    }

    /**
     * Wraps one button, giving each list a single entry at index 0. A null label throws
     * IllegalArgumentException, while the two resource ints are stored without any check.
     */
    public static ButtonConfig ofSingle(CharSequence item, int textColorRes,
                                        int backgroundResId) {
        if (item == null) {
            throw new IllegalArgumentException("传入的参数不合法！");
        }
        List<CharSequence> items = new ArrayList<>();
        List<Integer> textColors = new ArrayList<>();
        List<Integer> backgroundResIds = new ArrayList<>();
        items.add(item);
        textColors.add(textColorRes);
        backgroundResIds.add(backgroundResId);
        return new ButtonConfig(items, textColors, backgroundResIds);
    }
}
