/*
 * Runs the splash ad: loadAds asks for the "splash" module ads for the current user id, shows the
 * first one and drives a once-a-second countdown on a main-looper Handler. The countdown state is
 * remaining, which show sets and the tick Runnable counts down; the listener gets each second,
 * then countDownFinish. A tap stops the ticks and hands the ad over instead, and detach stops
 * everything and clears the listener.
 */
package com.garneren.lib.displayads.splash;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.displayads.bean.AdsBean;
import com.garneren.lib.displayads.request.AdsRequest;
import com.garneren.lib.displayads.view.AdsViewListener;

import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 启动页广告：向服务端查询启动页广告，有广告时显示图片并倒计时（每秒回调 showCountdown），
 * 倒计时结束回调 countDownFinish；没有广告或查询失败时直接 countDownFinish。
 */
public class SplashAdsPresenter {

    static final String MODULE = "splash";
    /**
     * Seconds an ad stays when the server gives no showTime.
     */
    static final int DEFAULT_SHOW_TIME = 3;

    private final FragmentActivity activity;
    private AdsViewListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Disposable request;
    private AdsBean ads;
    private long remaining;

    /**
     * Reports remaining, decrements it and reposts itself one second later; at zero it calls
     * countDownFinish instead. For showTime 3: showCountdown(3) at once, 2 after one second, 1
     * after two, countDownFinish after three.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Stops the chain once detach has cleared the listener, even if a post was already
            // queued.
            if (listener == null) {
                return;
            }
            if (remaining <= 0) {
                listener.countDownFinish();
                return;
            }
            listener.showCountdown(remaining);
            remaining--;
            handler.postDelayed(this, 1000);
        }
    };

    public SplashAdsPresenter(FragmentActivity activity, AdsViewListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAds(final ImageView imageView) {
        request = new AdsRequest().queryAds(MODULE, AppProxy.getInstance().getUserManager().getUserId())
                .subscribe(new Consumer<List<AdsBean>>() {
                    @Override
                    public void accept(List<AdsBean> list) {
                        // A null or empty list counts as no ad; only the first ad of a longer list
                        // is used.
                        if (list == null || list.isEmpty()) {
                            finish();
                        } else {
                            show(list.get(0), imageView);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        finish();
                    }
                });
    }

    private void show(AdsBean bean, ImageView imageView) {
        if (listener == null) {
            return;
        }
        // Kept so onImageClick can hand this ad to the listener.
        ads = bean;
        if (!TextUtils.isEmpty(bean.picUrl)) {
            Glide.with(activity).load(bean.picUrl).into(imageView);
        }
        // A showTime of zero or less falls back to DEFAULT_SHOW_TIME.
        remaining = bean.showTime > 0 ? bean.showTime : DEFAULT_SHOW_TIME;
        tick.run();
    }

    private void finish() {
        if (listener != null) {
            listener.countDownFinish();
        }
    }

    /**
     * A tap on the shown ad stops the countdown and hands the ad to the listener.
     */
    public void onImageClick() {
        if (ads != null && listener != null) {
            // Removing the pending tick means countDownFinish will not come from the countdown
            // after a tap.
            handler.removeCallbacks(tick);
            listener.handleClick(ads);
        }
    }

    public void detach() {
        handler.removeCallbacks(tick);
        if (request != null) {
            request.dispose();
        }
        listener = null;
    }
}
