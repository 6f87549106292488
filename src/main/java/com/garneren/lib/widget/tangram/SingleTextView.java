/*
 * Card view of one text, inflated into this view by initViews and exposed through getTitleView.
 */
package com.garneren.lib.widget.tangram;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.garneren.lib.widget.R;

/**
 * A card of one centred text (the mine page's login/logout row).
 */
public class SingleTextView extends BaseCardView {

    private TextView titleView;

    /**
     * Only a Context constructor: TangramCard can create it this way by reflection, but inflating
     * it from XML would need an AttributeSet constructor.
     */
    public SingleTextView(Context context) {
        super(context);
    }

    @Override
    protected void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.pasc_tangram_single_text_view, this);
        titleView = (TextView) getViewById(R.id.pasc_tangram_single_text);
    }

    public TextView getTitleView() {
        return titleView;
    }
}
