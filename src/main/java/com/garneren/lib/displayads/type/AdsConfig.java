package com.garneren.lib.displayads.type;

/**
 * Server paths of the ads requests; null (the default) makes the requests use their built-in paths.
 */
public class AdsConfig {

    private static final AdsConfig INSTANCE = new AdsConfig();

    private String splashAdsServerPath;
    private String popupAdsServerPath;

    public static AdsConfig getInstance() {
        return INSTANCE;
    }

    private AdsConfig() {
    }

    public String getSplashAdsServerPath() {
        return splashAdsServerPath;
    }

    public String getPopupAdsServerPath() {
        return popupAdsServerPath;
    }
}
