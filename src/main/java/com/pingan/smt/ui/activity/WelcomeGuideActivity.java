/*
 * Shows the guide layout; tapping its start button opens LimitActivity and closes the guide.
 */
package com.pingan.smt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pingan.smt.R;

/**
 * 首次打开的引导页：一屏介绍，点击“立即体验”进入隐私授权页（LimitActivity）。
 */
public class WelcomeGuideActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_guide);
        findViewById(R.id.welcome_guide_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WelcomeGuideActivity.this, LimitActivity.class));
                // Finishing removes the guide from the back stack, so pressing Back in
                // LimitActivity does not return here.
                finish();
            }
        });
    }
}
