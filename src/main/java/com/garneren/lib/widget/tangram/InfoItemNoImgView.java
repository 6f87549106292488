/*
 * Card view of a title over a description. initViews, called from BaseCardView's constructor,
 * inflates the layout and keeps both texts for the getters.
 */
package com.garneren.lib.widget.tangram;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.garneren.lib.widget.R;

/**
 * An information row without image: a title over a description.
 */
public class InfoItemNoImgView extends BaseCardView {

    /**
     * Set during the super constructor through initViews, so these fields must have no
     * initializers.
     */
    private TextView titleView;
    private TextView descView;

    public InfoItemNoImgView(Context context) {
        super(context);
    }

    public InfoItemNoImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews(Context context) {
        // Attached to this view, which becomes the parent of the layout's children.
        LayoutInflater.from(context).inflate(R.layout.pasc_tangram_info_item_no_img_view, this);
        titleView = (TextView) getViewById(R.id.pasc_tangram_title);
        descView = (TextView) getViewById(R.id.pasc_tangram_desc);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getDescView() {
        return descView;
    }
}
