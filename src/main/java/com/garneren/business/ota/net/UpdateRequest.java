/*
 * Request body of the update check: the installed version name and a fixed os type of "android".
 */
package com.garneren.business.ota.net;

public class UpdateRequest {

    public final String appVersion;
    public final String osType = "android";

    public UpdateRequest(String appVersion) {
        this.appVersion = appVersion;
    }
}
