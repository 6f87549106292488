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
}
