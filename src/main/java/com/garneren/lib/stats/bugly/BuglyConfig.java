/*
 * Mutable settings holder that BuglyInitializer reads once. The app ID decides whether
 * initialization happens at all, version and channel go into the crash-report user strategy, and
 * the debug flag is passed straight to the Bugly init call.
 */
package com.garneren.lib.stats.bugly;

public class BuglyConfig {

    private boolean isDebug;
    /**
     * Must be non-empty, or BuglyInitializer returns without doing anything.
     */
    private String appID;
    private String appVersion;
    private String channel;

    public BuglyConfig() {
    }

    public boolean isDebug() {
        return this.isDebug;
    }

    public String getAppID() {
        return this.appID;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public String getChannel() {
        return this.channel;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDebug(boolean isDebug) {
        this.isDebug = isDebug;
    }
}
