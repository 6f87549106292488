/*
 * Lays out items like LinearLayoutManager, but makes smooth scrolls run at a fixed pace and always
 * end with the target item's start at the list's start. It also keeps the recycler from the latest
 * layout pass, so getViewForPosition can hand out views outside a layout call.
 */
package com.garneren.business.ecardbag.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 平滑滚动实现
 */
public class SmoothScrollLayoutManager extends LinearLayoutManager {

    private RecyclerView.State mState;
    private RecyclerView.Recycler mRecycler;
    private float speedFactor;

    /**
     * 滚动速度系数为屏幕密度的0.2倍
     */
    public SmoothScrollLayoutManager(Context context) {
        super(context);
        // density times 0.2 is later divided by the display density, so when both come from the
        // same display metrics the pace is about 0.2 ms per pixel on any screen, for example about
        // 200 ms for 1000 px.
        speedFactor = context.getResources().getDisplayMetrics().density * 0.2f;
    }

    public SmoothScrollLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        speedFactor = context.getResources().getDisplayMetrics().density * 0.2f;
    }

    public SmoothScrollLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        speedFactor = context.getResources().getDisplayMetrics().density * 0.2f;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // Cached after every layout pass; both stay null until the first one.
        mState = state;
        mRecycler = recycler;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return speedFactor / displayMetrics.density;
            }

            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Ignores snapPreference and returns the shift that moves the view's start to the
                // parent's start; a view starting at 300 with boxStart 0 gives -300.
                return (boxStart - viewStart);
            }
        };

        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    public View getViewForPosition(int position) {
        // Returns null before any layout has run. After that, the recycler may bind or create a
        // view for that adapter position.
        if (mRecycler != null) {
            return mRecycler.getViewForPosition(position);
        }
        return null;
    }
}
