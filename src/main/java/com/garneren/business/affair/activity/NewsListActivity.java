package com.garneren.business.affair.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.lib.affair.R;
import com.garneren.lib.base.activity.BaseActivity;

/**
 * The news of one column: hosts NewsFragment for the type given as extra "newscenter_column_type"
 * (the home marquee's tapped item).
 */
@Route(path = "/newscenter/main/list")
public class NewsListActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.affair_activity_news_list;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("type", getIntent().getStringExtra("newscenter_column_type"));
        NewsFragment fragment = new NewsFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.affair_news_container, fragment).commit();
    }
}
