/*
 * Shows the in-progress payment screen: getLayoutId names the paying layout, and initViews finds
 * the toolbar, loading icon, loading text and container in that layout, while createPresenter
 * returns no presenter.
 */
package com.garneren.business.ewallet.business.pay.main;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.Presenter;
import com.garneren.business.ewallet.widget.toolbar.PascToolbar;

public class PayingFragment extends BasePayFragment {

    private PascToolbar toolbar;
    private ImageView loadingIcon;
    private TextView loadingText;
    private LinearLayout containerLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_paying_view;
    }

    /**
     * Each field is looked up by id in the layout from getLayoutId; the container uses the same id
     * that the signing verification page looks up in its own layout.
     */
    @Override
    protected void initViews() {
        containerLayout = findViewById(R.id.ewallet_send_verify_code_view_contain_ll);
        toolbar = findViewById(R.id.ewallet_paying_view_toolbar);
        loadingIcon = findViewById(R.id.ewallet_paying_view_loading_iv);
        loadingText = findViewById(R.id.ewallet_paying_view_loading_tv);
    }

    @Override
    protected Presenter createPresenter() {
        return null;
    }
}
