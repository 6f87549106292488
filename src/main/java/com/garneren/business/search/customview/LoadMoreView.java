/*
 * Supplies the layout and status view ids for the list's load-more row. It also lets callers make
 * the "end" view transparent while it keeps its place in the row.
 */
package com.garneren.business.search.customview;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.garneren.business.search.R;

/**
 * load more view
 */
public class LoadMoreView extends com.chad.library.adapter.base.loadmore.LoadMoreView {
    /**
     * Read on each convert call, so a change shows up only when the row is bound again.
     */
    private boolean endViewHidden;

    @Override
    public int getLayoutId() {
        return R.layout.search_layout_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }

    @Override
    public void convert(BaseViewHolder helper) {
        int id = getLoadEndViewId();
        // An id of 0 or a missing view skips the alpha step. An alpha of 0 hides the end view but
        // keeps its space, unlike GONE. The base class's convert runs afterwards.
        if (id != 0 ) {
            View endView = helper.getView(id);
            if (endView != null) {
                endView.setAlpha(endViewHidden ? 0 : 1);
            }
        }

        super.convert(helper);
    }

    public void setEndViewHidden(boolean endViewHidden) {
        this.endViewHidden = endViewHidden;
    }
}
