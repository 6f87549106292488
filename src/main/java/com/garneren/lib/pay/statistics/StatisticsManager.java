/*
 * Process-wide singleton that forwards every statistics call to one replaceable IPascStatistics
 * delegate. init builds the delegate through TDStatisticsBuilder and installs it. Until a delegate
 * is installed, every call is dropped without effect, because each method checks the delegate
 * first.
 */
package com.garneren.lib.pay.statistics;

import android.app.Application;
import android.content.Context;

import com.garneren.lib.pay.statistics.td.TDStatisticsBuilder;

import java.util.Map;

public class StatisticsManager implements IPascStatistics {

    private IPascStatistics delegate;

    /**
     * 初始化
     */
    public static void init(Application application, String channel, String appId, boolean isDebug) {
        TDStatisticsBuilder builder = new TDStatisticsBuilder();
        builder.setAppId(appId);
        builder.setChannel(channel);
        builder.setEnableLog(isDebug);
        // One isDebug flag controls both the log setting and the debug setting.
        builder.setEnableDebug(isDebug);
        IPascStatistics statistics = builder.build(application);
        StatisticsManager statisticsManager = StatisticsManager.getInstance();
        // With a null application, build returns null and setDelegate ignores it, so any earlier
        // delegate stays in place.
        statisticsManager.setDelegate(statistics);
    }

    public static StatisticsManager getInstance() {
        // SingletonHolder is loaded only on the first getInstance call, so the instance is created
        // lazily, and class initialization makes that creation thread-safe.
        return StatisticsManager.SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final StatisticsManager instance = new StatisticsManager();
    }

    public void setDelegate(IPascStatistics delegate) {
        // A null argument is ignored rather than clearing the delegate, so once a delegate is set,
        // this method cannot bring back the drop-everything state.
        if (delegate != null) {
            this.delegate = delegate;
        }
    }

    @Override
    public void onEvent(String eventId) {
        if (delegate != null) {
            delegate.onEvent(eventId);
        }
    }

    @Override
    public void onEvent(String eventId, String label) {
        if (delegate != null) {
            delegate.onEvent(eventId, label);
        }
    }

    @Override
    public void onEvent(String eventId, Map<String, String> attributes) {
        if (delegate != null) {
            delegate.onEvent(eventId, attributes);
        }
    }

    @Override
    public void onEvent(String eventId, String label, Map<String, String> attributes) {
        if (delegate != null) {
            delegate.onEvent(eventId, label, attributes);
        }
    }

    @Override
    public void onPageStart(String pageName) {
        if (delegate != null) {
            delegate.onPageStart(pageName);
        }
    }

    @Override
    public void onPageEnd(String pageName) {
        if (delegate != null) {
            delegate.onPageEnd(pageName);
        }
    }

    @Override
    public void onPause(Context context) {
        if (delegate != null) {
            delegate.onPause(context);
        }
    }

    @Override
    public void onResume(Context context) {
        if (delegate != null) {
            delegate.onResume(context);
        }
    }
}
