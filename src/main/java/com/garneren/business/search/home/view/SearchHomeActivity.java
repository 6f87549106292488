/*
 * Routed search home screen that sets the status bar, inflates a container layout and hosts
 * SearchVoiceHomeFragment in it. The launching intent's extras are handed to the fragment as its
 * arguments.
 */
package com.garneren.business.search.home.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.business.search.R;
import com.garneren.lib.search.util.FragmentUtils;
import com.garneren.lib.base.util.StatusBarUtils;

/**
 * @desc 首页activity
 */
@Route(path = "/global_search/home/main") // 注册路由
public class SearchHomeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this,true);
        setContentView(R.layout.pasc_search_content_activity);
        Intent intent = getIntent();
        // The fragment is added only when the container is empty. After recreation the manager has
        // already restored the earlier fragment, and adding another here would stack a duplicate.
        if(getSupportFragmentManager().findFragmentById(R.id.flContainer) == null) {
            Fragment voiceHomeFragment = new SearchVoiceHomeFragment();
            if(null != intent) {
                voiceHomeFragment.setArguments(intent.getExtras());
            }
            FragmentUtils.showFragment(getSupportFragmentManager(), voiceHomeFragment, R.id.flContainer);
        }
    }
}
