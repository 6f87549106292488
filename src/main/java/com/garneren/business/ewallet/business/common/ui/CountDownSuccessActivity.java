/*
 * Base for success pages at the end of a flow: it shows the subclass's text, counts down 3 seconds
 * and then closes. Every close goes through finish(), which posts an IntEvent so pages earlier in
 * the flow can finish too. The timer starts in initData and uses countDownText, which initViews
 * sets.
 */
package com.garneren.business.ewallet.business.common.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.base.EwalletBaseActivity;
import com.garneren.business.ewallet.common.event.EventBus;
import com.garneren.business.ewallet.common.event.IntEvent;

/**
 * 流程成功页：显示成功文字，倒计时 3 秒（或点完成）后关闭，并结束前面的流程页（IntEvent）。
 */
public abstract class CountDownSuccessActivity extends EwalletBaseActivity {

    static final int COUNT_DOWN_SECONDS = 3;

    private TextView countDownText;
    private CountDownTimer timer;

    protected abstract String getSuccessText();

    @Override
    protected boolean isToolbarVisible() {
        return true;
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.ewallet_success_text)).setText(getSuccessText());
        countDownText = findViewById(R.id.ewallet_success_count_down);
        findViewById(R.id.ewallet_success_finish_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData(Bundle extras) {
        countDownText.setText(getString(R.string.ewallet_count_down_back, COUNT_DOWN_SECONDS));
        // Runs 3000 ms in total with a tick each second; the first tick can come with just under
        // 3000 ms left.
        timer = new CountDownTimer(COUNT_DOWN_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The ceiling turns the remaining milliseconds into the seconds shown: 2995
                // becomes 3 and 1002 becomes 2.
                countDownText.setText(getString(R.string.ewallet_count_down_back,
                        (int) Math.ceil(millisUntilFinished / 1000.0)));
            }

            @Override
            public void onFinish() {
                finish();
            }
        }.start();
    }

    @Override
    public void finish() {
        // Cancelling stops a pending onFinish from calling finish a second time after the user has
        // already left.
        if (timer != null) {
            timer.cancel();
        }
        // Posted on each finish call, whether it comes from the button, the timer or Back, so
        // IntEvent listeners see each close.
        EventBus.getInstance().post(new IntEvent());
        super.finish();
    }
}
