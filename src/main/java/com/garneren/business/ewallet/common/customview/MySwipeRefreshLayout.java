/*
 * Swipe-to-refresh layout with one addition: showRefreshing posts setRefreshing(true) to the
 * view's message queue. The spinner therefore starts on a later main-thread turn rather than
 * during the caller's own call, for example when called from onCreate.
 */
package com.garneren.business.ewallet.common.customview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 下拉刷新布局；showRefreshing 在代码发起刷新时显示转圈（不回调 OnRefreshListener）。
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    public MySwipeRefreshLayout(Context context) {
        super(context);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showRefreshing() {
        post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
            }
        });
    }
}
