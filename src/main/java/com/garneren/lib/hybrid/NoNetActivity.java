/*
 * Shows a network-error page and lets the user retry the web page that could not be opened.
 * HybridManager passes either a URL with type "1" or a strategy id with type "2" in the intent.
 * When the network is back, a retry calls the matching start method again and this page finishes.
 * The texts and icon come from the layout unless HybridInitConfig supplies a NetErrorConfig.
 */
package com.garneren.lib.hybrid;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.lib.base.util.NetworkUtils;
import com.garneren.lib.base.util.StatusBarUtils;
import com.garneren.lib.hybrid.widget.WebCommonTitleView;
import com.garneren.lib.smtbrowser.utils.SystemActions;

public class NoNetActivity extends FragmentActivity {
    String type;
    String url;
    int mStrategy;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.initStatusBar(this);
        setContentView(R.layout.activity_networkerror);
        SystemActions.setFullScreen(this, true);
        WebCommonTitleView titleView = findViewById(R.id.common_title);
        TextView retryBtn = findViewById(R.id.tv_retryload);
        TextView tvEmptyTips = findViewById(R.id.tv_empty_tips);
        ImageView ivNoData = findViewById(R.id.iv_empty_icon);
        // Pads the title by the status bar height so it sits below the status bar in full-screen
        // mode.
        titleView.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        if (titleView != null) {
            titleView.getLeftIv().setColorFilter(Color.parseColor("#333333"));
        }
        titleView.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        url = intent.getStringExtra("url");
        // Defaults to 0 when the page was started with a URL, where the id is not used.
        mStrategy = intent.getIntExtra("strategy", 0);
        // Reads HybridManager's init config directly, which the start methods require to be set
        // before this page can open.
        if (HybridManager.getInstance().initConfig.getNetErrorConfig() != null) {
            retryBtn.setText(HybridManager.getInstance().initConfig.getNetErrorConfig().getRetryText());
        }
        if (HybridManager.getInstance().initConfig.getNetErrorConfig() != null) {
            tvEmptyTips.setText(HybridManager.getInstance().initConfig.getNetErrorConfig().getEmptyTips());
        }
        if (HybridManager.getInstance().initConfig.getNetErrorConfig() != null) {
            ivNoData.setImageResource(HybridManager.getInstance().initConfig.getNetErrorConfig().getEmptyIcon());
        }
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While still offline a tap does nothing, and the page stays open so the user can
                // try again.
                if (NetworkUtils.isNetworkAvailable(NoNetActivity.this)) {
                    // Any type other than "1" is treated as a strategy retry.
                    if (type.equals("1")) {
                        HybridManager.getInstance().start(NoNetActivity.this, url);
                        finish();
                    } else {
                        // Looks the strategy up again by the hashCode id stored when it was first
                        // started; startStrategy registers it again under the same key.
                        HybridManager.getInstance().startStrategy(NoNetActivity.this, HybridManager.getInstance().strategies.get(mStrategy));
                        finish();
                    }
                }
            }
        });
    }

}
