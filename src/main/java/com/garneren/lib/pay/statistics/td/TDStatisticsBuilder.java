/*
 * Collects the app id, channel, log flag and debug flag through setters; build then creates a
 * TDStatistics and passes all four values to its configure method.
 */
package com.garneren.lib.pay.statistics.td;

import android.content.Context;

import com.garneren.lib.pay.statistics.IPascStatistics;

public class TDStatisticsBuilder {
    private String appId;
    private String channel;
    private boolean enableLog;
    private boolean enableDebug;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }

    public void setEnableDebug(boolean enableDebug) {
        this.enableDebug = enableDebug;
    }

    public IPascStatistics build(Context context) {
        // A null context yields null instead of a statistics object, and
        // StatisticsManager.setDelegate skips null, so nothing is installed.
        if (context != null) {
            IPascStatistics statistics = new TDStatistics(context);
            ((TDStatistics) statistics).configure(appId, channel, enableLog, enableDebug);
            return statistics;
        }
        return null;
    }
}
