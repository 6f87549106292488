package com.garneren.lib.userbase.base;

import android.graphics.Color;
import android.os.Bundle;

import com.garneren.lib.base.activity.BaseActivity;
import com.garneren.lib.base.util.StatusBarUtils;

/**
 * Screens of the account flows: a white status bar with dark icons over the base screen.
 */
public abstract class BaseStatusBarActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        StatusBarUtils.setLightStatusBar(this, true);
    }

    /**
     * A loading dialog with message that the user may cancel.
     */
    public void showLoading(String message) {
        showLoading(message, true);
    }
}
