/*
 * A card view holding one vertically centered TextView for the address, whose text callers set
 * through getTitleView.
 */
package com.garneren.business.workspace.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.garneren.lib.widget.tangram.BaseCardView;

/**
 * The entry of the nearby-services card: shows the current address.
 */
public class AddressView extends BaseCardView {

    private TextView titleView;

    public AddressView(Context context) {
        super(context);
    }

    public AddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews(Context context) {
        // Text size 14 is in sp, as the one-argument setTextSize uses scaled pixels.
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(14);
        addView(titleView);
    }

    /**
     * Null until initViews has run.
     */
    public TextView getTitleView() {
        return titleView;
    }
}
