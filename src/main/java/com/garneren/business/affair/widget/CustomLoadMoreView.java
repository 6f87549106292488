package com.garneren.business.affair.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.garneren.lib.affair.R;

/**
 * The news list's footer: a spinner while a page loads, "没有更多了" after the last page.
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.affair_layout_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.affair_load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.affair_load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.affair_load_more_end;
    }
}
