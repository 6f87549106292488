package com.garneren.lib.widget.swiperefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.garneren.lib.widget.R;

/**
 * Pull-to-refresh on the support SwipeRefreshLayout. A pull past the trigger distance reports
 * onPullStateChanged(true) and then onRefresh; setRefreshing(false) ends the spinner.
 */
public class PaSwipeRefreshLayout extends SwipeRefreshLayout {

    public PaSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public PaSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeColors(getResources().getColor(R.color.pasc_widget_primary));
    }

    public void setOnPullRefreshListener(final OnPullRefreshListener listener) {
        setOnRefreshListener(listener == null ? null : new OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onPullStateChanged(true);
                listener.onRefresh();
            }
        });
    }

    public void setPullRefreshEnable(boolean enable) {
        setEnabled(enable);
    }

    /**
     * This layout has no push-up footer (its callers switch it off and page through their list's
     * own adapter), so there is nothing to turn on or off.
     */
    public void setPushLoadMoreEnable(boolean enable) {
    }

    public interface OnPullRefreshListener {
        void onRefresh();

        /**
         * enable: whether letting go now starts a refresh.
         */
        void onPullStateChanged(boolean enable);
    }
}
