/*
 * A SwipeRefreshLayout whose progress spinner uses one colour resource for all three scheme slots,
 * so the spinner never changes colour.
 */
package com.garneren.business.search.customview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.garneren.business.search.R;

public class MySwipeRefreshLayout extends SwipeRefreshLayout {
    public MySwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeColors(getResources().getColor(R.color.search_27A5F9),
                getResources().getColor(R.color.search_27A5F9),
                getResources().getColor(R.color.search_27A5F9));
    }
}
