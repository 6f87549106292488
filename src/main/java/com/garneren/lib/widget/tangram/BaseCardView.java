package com.garneren.lib.widget.tangram;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Base of the views Tangram cells bind to. The constructor calls initViews, where a subclass
 * inflates its layout into this view and looks up its children.
 */
public abstract class BaseCardView extends FrameLayout {

    public BaseCardView(Context context) {
        super(context);
        initViews(context);
    }

    public BaseCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    protected abstract void initViews(Context context);

    protected View getViewById(int id) {
        return findViewById(id);
    }
}
