/*
 * Shows a success screen that closes itself after a short countdown or when the done button is
 * tapped. onCreate posts a Runnable on a Handler one second ahead. Each run decrements mCount,
 * updates the button label and reposts itself until the count reaches zero, then finishes.
 * onDestroy removes all pending posts so no tick runs after the screen is gone.
 */
package com.garneren.business.login.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.garneren.business.login.R;
import com.garneren.lib.userbase.base.BaseStatusBarActivity;

public class ResetPWDSuccessActivity extends BaseStatusBarActivity {
    private Button doneButton;

    /**
     * Starts at 3: the first two ticks show 2 and 1, and the third tick, about three seconds after
     * onCreate, finishes the activity.
     */
    private int mCount = 3;
    private Handler mHandler;

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mCount--;
            if (mCount > 0) {
                doneButton.setText("完成" + " (" + String.valueOf(mCount) + "s)");
                mHandler.postDelayed(mRunnable, 1000);
            } else {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_reset_pwdsuccess);

        doneButton = findViewById(R.id.user_btn_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mHandler = new Handler();
        mHandler.postDelayed(mRunnable, 1000);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
