/*
 * Binds the footer controller to the ewallet load-more layout and its three views; since the end
 * id is a non-zero resource id, shouldShowEnd follows setEndEnabled.
 */
package com.garneren.lib.loadmore;

import com.garneren.business.ewallet.R;

public final class LoadMoreLayout extends LoadMoreController  {

    @Override
    public int getLayoutId() {
        return R.layout.ewallet_quick_view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
