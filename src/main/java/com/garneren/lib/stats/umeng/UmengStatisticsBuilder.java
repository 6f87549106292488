/*
 * Collects Umeng settings and turns them into an initialized UmengStatistics. build creates the
 * instance, runs initialize with the key, channel, push secret and log flag, then configures page
 * tracking. Any setting never set is passed as null or false.
 */
package com.garneren.lib.stats.umeng;

import android.content.Context;

import com.garneren.lib.statistics.IPascStatistics;

public class UmengStatisticsBuilder{

    private String appKey;
    private String channel;
    private String pushSecret;
    private boolean logEnabled;

    /**
     * No setter exists, so this always stays true. configurePageTracking ignores it anyway and
     * always uses automatic mode.
     */
    private boolean autoPageTracking = true;

    public IPascStatistics build(Context context) {
        if (context != null) {
            UmengStatistics umengStatistics = new UmengStatistics(context);
            umengStatistics.initialize(this.appKey, this.channel, this.pushSecret, this.logEnabled);
            umengStatistics.configurePageTracking(this.autoPageTracking);
            return umengStatistics;
        }
        // A null context yields null, and Umeng is not initialized at all.
        return null;
    }

    public void setLogEnabled(boolean enabled){
        this.logEnabled = enabled;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setPushSecret(String pushSecret) {
        this.pushSecret = pushSecret;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

}
