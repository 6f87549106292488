package com.garneren.business.mine.config;

import android.text.TextUtils;

import com.garneren.lib.base.AppProxy;

public class AboutManager {

    private AboutManager() {
    }

    /**
     * Double-checked locking: the volatile field makes the instance built inside the lock visible
     * to threads that skip the lock.
     */
    public static AboutManager getInstance() {
        if (instance == null) {
            synchronized (AboutManager.class) {
                if (instance == null) {
                    instance = new AboutManager();
                }
            }
        }
        return instance;
    }

    private static volatile AboutManager instance;

    private MineConfig.AboutConfig aboutConfig;

    public void setAboutConfig(MineConfig.AboutConfig aboutConfig) {
        this.aboutConfig = aboutConfig;
    }

    public boolean isVersionEnabled() {
        return aboutConfig == null || aboutConfig.version;
    }

    public boolean hasProtocolUrl() {
        return aboutConfig != null && !TextUtils.isEmpty(aboutConfig.protocolUrl);
    }

    public boolean isCopyrightEnabled() {
        return aboutConfig == null || aboutConfig.copyright;
    }

    public String getProtocolUrl() {
        // A relative path gets the host prepared: "/p.html" becomes host + "/p.html".
        return aboutConfig == null || aboutConfig.protocolUrl == null ? "" : aboutConfig.protocolUrl.startsWith("http") ? aboutConfig.protocolUrl : AppProxy.getInstance().getHost() + aboutConfig.protocolUrl;
    }

    public String getPrivacyPolicyUrl() {
        // Same rule as getProtocolUrl: null gives "", and anything starting with "http" (https
        // included) is returned unchanged.
        return aboutConfig == null || aboutConfig.privacyPolicy == null ? "" : aboutConfig.privacyPolicy.startsWith("http") ? aboutConfig.privacyPolicy : AppProxy.getInstance().getHost() + aboutConfig.privacyPolicy;
    }
}
