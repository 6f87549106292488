/*
 * A Scroller that runs every scroll over one fixed duration, whatever duration the caller asks
 * for. Both startScroll overloads pass mDuration to the superclass.
 */
package com.garneren.lib.widget.banner.tricks;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 可调整滑动时长的Scroller，所有滑动都使用固定时长
 */
public class DurationScroller extends Scroller {

    /**
     * Fixed scroll length in milliseconds; the three-argument constructor replaces this default.
     */
    private int mDuration = 1000;

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public DurationScroller(Context context, Interpolator interpolator, int duration) {
        this(context, interpolator);
        mDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is dropped on purpose, so callers cannot shorten or lengthen a
        // scroll.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
