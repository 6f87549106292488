package com.garneren.business.workspace.view;

import com.garneren.lib.widget.tangram.BaseTextBinder;
import com.garneren.lib.widget.tangram.SingleTextView;

/**
 * The mine page's one-text row (login/logout): its title is "title" of the cell, or what setTitle
 * gave.
 */
public class SingleTextCell extends BaseTextBinder<SingleTextView> {

    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    protected void bindViewData(SingleTextView view) {
        super.bindViewData(view);
        setTextAndStyle(view, view.getTitleView(), "title");
        if (title != null) {
            view.getTitleView().setText(title);
        }
    }
}
