package com.garneren.lib.userbase.user.config;

import com.garneren.lib.base.AppProxy;

/**
 * Settings of the user module: where its server paths and pages live.
 */
public class UserConfig {

    private static final UserConfig INSTANCE = new UserConfig();

    public static UserConfig getInstance() {
        return INSTANCE;
    }

    /**
     * A full URL as it is; a path ("/api/...") on the app's host. Whitespace around it is dropped.
     */
    public String getFullUrl(String path) {
        String trimmed = path.trim();
        return trimmed.startsWith("http") ? trimmed : AppProxy.getInstance().getHost() + trimmed;
    }

    /**
     * How the certification agreement is presented (CertSelectAgreementView): -1 and 1 hide it,
     * 0 and 2 show only the hint, 3 shows the agreement that the user ticks. This app asks for
     * the tick.
     */
    public int getCertStatus() {
        return 3;
    }

    /**
     * The user agreement that the phone binding asks the user to accept: its title and page.
     */
    public String getProtocolName() {
        return "《用户服务协议》";
    }

    public String getProtocolUrl() {
        return UserUrlConfig.getInstance().getUserAgreementUrl();
    }

    /**
     * 1 hides the agreement row of the phone binding; this app shows it.
     */
    public int getProtocolHidden() {
        return 0;
    }

    /**
     * 1 skips looking up whether a phone already accepted the agreement (it is then always
     * ticked by the user); this app looks it up.
     */
    public int getSkipAgreementCheck() {
        return 0;
    }
}
