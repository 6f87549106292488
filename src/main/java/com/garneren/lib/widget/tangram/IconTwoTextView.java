/*
 * Card view with an icon, a title and a description. BaseCardView's constructor calls initViews,
 * which inflates the layout into this view and keeps the three children so binders can fill them
 * through the getters.
 */
package com.garneren.lib.widget.tangram;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.lib.widget.R;

/**
 * An item of an icon, a title and a description under it.
 */
public class IconTwoTextView extends BaseCardView {

    /**
     * Assigned in initViews, which runs inside the super constructor; an initializer on these
     * fields would run afterwards and overwrite them.
     */
    private ImageView iconView;
    private TextView titleView;
    private TextView descView;

    public IconTwoTextView(Context context) {
        super(context);
    }

    public IconTwoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews(Context context) {
        // Inflated with this view as root and attached, so the layout's views become children of
        // this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.pasc_tangram_icon_two_text_view, this);
        iconView = (ImageView) getViewById(R.id.pasc_tangram_icon);
        titleView = (TextView) getViewById(R.id.pasc_tangram_title);
        descView = (TextView) getViewById(R.id.pasc_tangram_desc);
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getDescView() {
        return descView;
    }
}
