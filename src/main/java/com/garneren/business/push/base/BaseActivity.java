package com.garneren.business.push.base;

import android.os.Bundle;

/**
 * Base screen of the message centre: the search module's base screen (layout, views, then data
 * from the extras), plus a status-bar hook that runs once the layout is set, and a destroyed flag
 * for results that arrive late.
 */
public abstract class BaseActivity extends com.garneren.lib.search.base.BaseActivity {

    private boolean destroyed;

    @Override
    protected void onAfterSetContent(Bundle savedInstanceState) {
        super.onAfterSetContent(savedInstanceState);
        setupStatusBar();
    }

    protected void setupStatusBar() {
    }

    public boolean isActivityDestroy() {
        return destroyed || isFinishing();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }
}
