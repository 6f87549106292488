/*
 * Static card view that only inflates the mine_header_view layout into itself and exposes no child
 * views or setters. Its two constructors serve code and XML inflation and both defer to the base
 * class.
 */
package com.garneren.business.workspace.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.garneren.lib.widget.tangram.BaseCardView;
import com.pingan.smt.R;

public class HeaderView extends BaseCardView {

    public HeaderView(Context context) {
        super(context);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.mine_header_view, this);
    }
}
