/*
 * Shows the launch screen and decides where to go next. On first open (the welcomePage preference,
 * which defaults to true) it hands over to the welcome guide. Otherwise SplashAdsPresenter loads
 * splash ads into the background image and reports back through AdsViewListener to show the
 * countdown, handle an ad click and end the countdown. Skip, back, an ad click and the end of the
 * countdown all open MainActivity and finish this screen.
 */
package com.pingan.smt.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.garneren.lib.base.util.PreferenceUtils;
import com.garneren.lib.displayads.bean.AdsBean;
import com.garneren.lib.displayads.splash.SplashAdsPresenter;
import com.garneren.lib.displayads.view.AdsViewListener;
import com.garneren.lib.router.RouterManager;
import com.garneren.lib.statistics.StatisticsManager;
import com.pingan.smt.R;
import com.squareup.phrase.Phrase;

public class SplashActivity extends FragmentActivity implements View.OnClickListener, AdsViewListener {

    private Button skipButton;
    private ImageView backgroundImage;

    private Handler handler;
    private boolean isFirstOpen = false;
    private SplashAdsPresenter adsPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the launcher starts the app again with MAIN/LAUNCHER while a task already exists,
        // this extra instance finishes at once instead of running the splash flow.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        // requestWindowFeature must come before setContentView, so both branches call it first.
        // From 5.0 the layout extends under a transparent status bar; on 4.4 the translucent
        // status flag is used, because setStatusBarColor needs API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 5.x开始需要把状态栏颜色设置透明
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = getWindow();

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 4.4到5.0
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_splash);

        skipButton = findViewById(R.id.splash_skip_btn);
        backgroundImage = findViewById(R.id.splash_bg_img);

        initData();
    }


    private void initData() {
        // The stored value is cast to boolean, and the default of true sends a fresh install to
        // the guide.
        isFirstOpen = (boolean) PreferenceUtils.getInstance().get("welcomePage", "first_open",
                true);
        if (isFirstOpen) {
            openWelcomeGuide();
        } else {
            handler = new Handler();
            adsPresenter = new SplashAdsPresenter(this, this);

            // Two hops: first the decor view's queue, then the handler, so the
            // removeCallbacksAndMessages call in onDestroy can still cancel the second hop.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onCountdownReady();
                        }
                    });
                }
            });
            // The presenter draws into backgroundImage and calls back through showCountdown,
            // handleClick and countDownFinish.
            adsPresenter.loadAds(backgroundImage);

        }

    }

    private void openWelcomeGuide() {
        startActivity(new Intent(this, WelcomeGuideActivity.class));
        finish();
    }

    private void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }


    @Override
    public void onClick(View v) {
        if (v != null) {
            if (v.getId() == R.id.splash_skip_btn) {
                onClickSkip();
            } else if (v.getId() == R.id.splash_bg_img) {
                // adsPresenter is created only on the non-first-open path, and that is the only
                // path where this screen stays open.
                adsPresenter.onImageClick();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back skips straight to MainActivity instead of leaving the app.
        openMainActivity();
    }

    @Override
    public void showCountdown(long seconds) {
        if (skipButton != null) {
            skipButton.setVisibility(View.VISIBLE);
            // Each tick fills the count placeholder of splash_skip_count_down, so 3 renders the
            // template with "3" in place of count.
            skipButton.setText(Phrase.from(this, R.string.splash_skip_count_down).put("count",
                    String.valueOf(seconds)).format());
        }
    }

    @Override
    public void handleClick(AdsBean ads) {
        // Both branches start MainActivity first and then route to the ad URL. Ads without a URL
        // are neither opened nor counted.
        if (ads != null && !TextUtils.isEmpty(ads.picSkipUrl)) {
            if (ads.picSkipUrl.contains("http://") || ads.picSkipUrl.contains("https://")) {
                countDownFinish();
                RouterManager.getInstance().navigate(this, ads.picSkipUrl,null);
            } else {
                countDownFinish();
                RouterManager.getInstance().navigate(this, ads.picSkipUrl,null);
            }

            StatisticsManager.getInstance().onEvent("ad_full_click", ads.title,"app",null);

        }
    }

    private void onCountdownReady() {

    }

    public void onClickSkip() {
        openMainActivity();
    }


    @Override
    public void countDownFinish() {
        openMainActivity();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {

            // A null token removes every pending callback, including the queued onCountdownReady
            // post.
            handler.removeCallbacksAndMessages(null);
        }
        if (adsPresenter != null) {
            adsPresenter.detach();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        StatisticsManager.getInstance().onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        StatisticsManager.getInstance().onPause(this);
    }
}
