/*
 * Forwards the wallet's tracking callbacks to the app's StatisticsManager singleton. Events become
 * statistics events, a page start becomes a tracked page, and resume and pause go through the
 * statistics' own onResume and onPause.
 */
package com.pingan.smt;

import android.content.Context;

import com.garneren.business.ewallet.openapi.DelegatingOpenApi;
import com.garneren.lib.statistics.StatisticsManager;

import java.util.Map;

/**
 * 钱包的埋点（EventTracker 经 DelegatingOpenApi 送出）交给应用自己的统计 StatisticsManager。
 */
public class WalletEventListener implements DelegatingOpenApi.EventListener {

    /**
     * Kept from construction for onPageStart only; the resume and pause callbacks use the Context
     * they are handed.
     */
    private final Context context;

    public WalletEventListener(Context context) {
        this.context = context;
    }

    @Override
    public void onEvent(String eventId, String label, Map<String, String> attributes) {
        // A null attribute map takes the two-argument statistics call instead of passing null on.
        if (attributes == null) {
            StatisticsManager.getInstance().onEvent(eventId, label);
        } else {
            StatisticsManager.getInstance().onEvent(eventId, label, attributes);
        }
    }

    @Override
    public void onPageStart(String pageName) {
        StatisticsManager.getInstance().trackPage(context, pageName);
    }

    @Override
    public void onPageEnd(String pageName) {
        // 应用的统计按页面的 onPause 记停留时长，页面结束无需另记
    }

    @Override
    public void onResume(Context context) {
        StatisticsManager.getInstance().onResume(context);
    }

    @Override
    public void onPause(Context context) {
        StatisticsManager.getInstance().onPause(context);
    }
}
