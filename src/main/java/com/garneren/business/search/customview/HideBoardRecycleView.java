/*
 * A RecyclerView that hides the soft keyboard when the user starts dragging the list. It keeps the
 * hosting Activity, taken from the constructor context, so that the keyboard helper can be called
 * on each drag.
 */
package com.garneren.business.search.customview;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.garneren.lib.search.util.KeyboardUtils;

public class HideBoardRecycleView extends RecyclerView {

    private Activity activity;

    public HideBoardRecycleView(Context context) {
        this(context, null);
    }

    public HideBoardRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HideBoardRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The activity stays null when the view is inflated with a non-Activity context.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the start of a finger drag triggers this; flinging or settling does not.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {//开始拖动时隐藏键盘
                    KeyboardUtils.hideKeyboard(activity);
                }
            }
        });
    }

}
