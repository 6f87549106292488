/*
 * Shows the bill list screen, hosting one TradeRecordListFragment in its container with the launch
 * extras as arguments. A toolbar icon opens bill search with the same extras.
 */
package com.garneren.business.ewallet.business.traderecord.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.EwalletBaseActivity;
import com.garneren.business.ewallet.business.util.FragmentUtils;

/**
 * 账单列表页：承载分页的 TradeRecordListFragment（启动参数原样交给它，含 "memberNo"），
 * 标题栏的搜索按钮打开账单搜索。
 */
public class BillListActivity extends EwalletBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.ewallet_bill_list_activity;
    }

    @Override
    protected boolean isToolbarVisible() {
        return true;
    }

    @Override
    protected CharSequence getTitleText() {
        return getString(R.string.ewallet_bill_title);
    }

    @Override
    protected void initViews() {
        toolbar.addRightIcon(R.drawable.ewallet_bill_search_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All of the launch intent's extras are copied, so search gets the same memberNo
                // and any other extras.
                startActivity(new Intent(BillListActivity.this, BillListSearchActivity.class)
                        .putExtras(getIntent()));
            }
        });
    }

    @Override
    protected void initData(Bundle extras) {
        // After recreation the fragment manager restores the old fragment, so a new one is added
        // only when the container is empty.
        if (getSupportFragmentManager().findFragmentById(R.id.ewallet_bill_list_container) == null) {
            TradeRecordListFragment fragment = new TradeRecordListFragment();
            fragment.setArguments(extras);
            FragmentUtils.showOrAddFragment(getSupportFragmentManager(), fragment, R.id.ewallet_bill_list_container);
        }
    }
}
