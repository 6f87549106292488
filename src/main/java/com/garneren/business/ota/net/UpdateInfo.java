package com.garneren.business.ota.net;

/**
 * The server's answer to the update check: the newest release above the app's version, if any.
 */
public class UpdateInfo {

    public boolean hasNewVersion;
    public String versionName;
    public String downloadUrl;
    public String description;
    public boolean forceUpdate;
}
