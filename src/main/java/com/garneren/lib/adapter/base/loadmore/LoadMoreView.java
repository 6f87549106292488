package com.garneren.lib.adapter.base.loadmore;

import android.view.View;

import com.garneren.lib.adapter.base.BaseViewHolder;
import com.garneren.lib.adapter.base.ViewController;
import com.garneren.lib.loadmore.LoadMoreController;

/**
 * The footer row of a BaseRecyclerAdapter: LoadMoreController's state (loading, failed, end)
 * shown on the footer's views, named here by the adapter's method names.
 */
public abstract class LoadMoreView extends LoadMoreController {

    protected abstract int getLoadFailViewId();

    /**
     * 0 when the footer has no end view.
     */
    protected abstract int getLoadEndViewId();

    @Override
    protected final int getFailViewId() {
        return getLoadFailViewId();
    }

    @Override
    protected final int getEndViewId() {
        return getLoadEndViewId();
    }

    public void convert(final BaseViewHolder holder) {
        applyTo(new ViewController() {
            @Override
            public void setVisible(int id, boolean visible) {
                View view = holder.getView(id);
                if (view != null) {
                    view.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            }
        });
    }
}
