/*
 * Footer for an adapter's load-more row: it names the layout and the views for the loading, failed
 * and end states, and the base class switches between them. A flag set from outside can make the
 * end view invisible while it still keeps its place in the row.
 */
package com.garneren.business.ewallet.common.customview;

import android.view.View;

import com.garneren.business.ewallet.R;
import com.garneren.lib.adapter.base.BaseViewHolder;
import com.garneren.lib.adapter.base.loadmore.LoadMoreView;

public class LoadMoreFooter extends LoadMoreView {
    private boolean endViewHidden;

    @Override
    public int getLayoutId() {
        return R.layout.ewallet_layout_load_more;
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
    public void convert(BaseViewHolder holder) {
        int id = getLoadEndViewId();
        if (id != 0) {
            View view = holder.getView(id);
            if (view != null) {
                // Applied at each bind, so a change made with setEndViewHidden shows only on the
                // next convert call; alpha 0 keeps the view in the layout but unseen.
                view.setAlpha(endViewHidden ? 0 : 1);
            }
        }
        super.convert(holder);
    }

    public void setEndViewHidden(boolean endViewHidden) {
        this.endViewHidden = endViewHidden;
    }
}
