/*
 * Builds the agreement and privacy page URLs by prefixing fixed paths with the app host through
 * UserConfig.getFullUrl.
 */
package com.garneren.lib.userbase.user.config;

/**
 * The user agreement and privacy policy pages, on the app's host.
 */
public class UserUrlConfig {

    /**
     * Both paths start with '/' and not "http", so getFullUrl always prepends the host, giving the
     * host followed by "/app/protocol".
     */
    static final String USER_AGREEMENT_PATH = "/app/protocol";
    static final String PRIVACY_POLICY_PATH = "/app/privacy";

    private static final UserUrlConfig INSTANCE = new UserUrlConfig();

    public static UserUrlConfig getInstance() {
        return INSTANCE;
    }

    public String getUserAgreementUrl() {
        return UserConfig.getInstance().getFullUrl(USER_AGREEMENT_PATH);
    }

    public String getPrivacyPolicyUrl() {
        return UserConfig.getInstance().getFullUrl(PRIVACY_POLICY_PATH);
    }
}
