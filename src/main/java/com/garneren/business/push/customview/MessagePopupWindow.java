/*
 * Builds a focusable popup from the message_popup_window layout, which holds a delete button. The
 * caller sets that button's listener with setButtonClickListener, then shows the popup over a row
 * with showAtAnchor, which measures the content to centre it.
 */
package com.garneren.business.push.customview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.garneren.business.push.R;

/**
 * The long-press menu of a message: one "delete" button, shown over the pressed row.
 */
public class MessagePopupWindow extends PopupWindow {

    private final View deleteButton;

    public MessagePopupWindow(Context context) {
        // The last argument true makes the popup focusable, and it is sized to wrap its content.
        super(LayoutInflater.from(context).inflate(R.layout.message_popup_window, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        deleteButton = getContentView().findViewById(R.id.tv_delete);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setButtonClickListener(View.OnClickListener listener) {
        deleteButton.setOnClickListener(listener);
    }

    /** Centred horizontally over the anchor's middle. */
    public void showAtAnchor(View anchor) {
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int x = (anchor.getWidth() - content.getMeasuredWidth()) / 2;
        // Example: a 100 px anchor and 40 px content give y = -140 / 2 = -70. showAsDropDown
        // offsets from the anchor's bottom edge, so the popup's top lands 30 px below the anchor's
        // top and its middle at the anchor's middle.
        int y = -(anchor.getHeight() + content.getMeasuredHeight()) / 2;
        showAsDropDown(anchor, x, y);
    }
}
